/*
 * Holds one camera's settings and converts the text codes it receives into typed values. Each
 * field starts at a default. applySettings copies whichever DeviceSettings values are non-null
 * through the matching setters, and reset nulls most fields, so a later partial update leaves the
 * rest null. Each string setter has its own fallback: some substitute a default, some keep the
 * current value, and setMode throws on non-numeric text. Features travel as a comma-separated code
 * list that parseFeatures reads and getFeaturesString rebuilds.
 */
package com.sn.camera.model;

import com.sn.camera.xml2.DeviceSettings;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class CameraConfig implements Serializable{
    /**
     * Used as the initial input and output volume, and again whenever a string volume setter gets
     * null or blank text.
     */
    public final static Integer DEFAULT_VOLUME = 3;
    /**
     * reset leaves this alone; only setSubDid changes it, which applySettings calls when the
     * settings carry a did.
     */
    private String subDid;
    private Boolean alarm = false;
    private Boolean report = true;
    /**
     * Starts at None, the same value setMode gives for null, blank or out-of-range codes.
     */
    private RecordMode mode = RecordMode.None;
    private Integer inputVolume = DEFAULT_VOLUME;
    private Integer outputVolume = DEFAULT_VOLUME;
    /**
     * Starts at 150, but the string setter falls back to -1, not to this value.
     */
    private Integer sensitivity = 150;
    private VideoQuality quality = VideoQuality.D1;
    private Integer opticalZoom = 0;
    private Boolean flashLed = false;
    private Integer horizontalAngle = 0;
    private Integer verticalAngle = 0;
    /**
     * Ratio, camera and features are untouched by both reset and applySettings.
     */
    private AspectRatio ratio = AspectRatio.Ratio9X16;

    private PowerState timer = PowerState.off;
    /**
     * setPeriod stores any text here as is, with no format check.
     */
    private String period = "9:00-17:00";
    /**
     * Starts as Unknow; getCamera is the only member here that uses it after construction.
     */
    private CameraFacing camera = CameraFacing.Unknow;
    /**
     * Raw HashSet of FeatureType: adding a feature twice keeps one entry, and iteration order is
     * not insertion order.
     */
    private Set features = new HashSet();

    /**
     * Matches the whole code exactly and case-sensitively against the four FeatureType codes;
     * null, "D" or " f" all give null, which parseFeatures then skips.
     */
    private FeatureType parseFeature(String code) {
        FeatureType feature = null;
        if (code == null)
            return feature;

        if (code.equals(FeatureType.PTZ.getCode()))
            feature = FeatureType.PTZ;
        else if (code.equals(FeatureType.Flash.getCode()))
            feature = FeatureType.Flash;
        else if (code.equals(FeatureType.CameraSwitch.getCode()))
            feature = FeatureType.CameraSwitch;
        else if (code.equals(FeatureType.Zoom.getCode()))
            feature = FeatureType.Zoom;

        return feature;

    }

    /**
     * Nulls every setting except subDid, ratio, camera and features, so those getters return null
     * afterwards, and unboxing isAlarm() or getInputVolume() into a primitive then throws
     * NullPointerException. A following applySettings refills only the fields whose DeviceSettings
     * values are non-null.
     */
    public void reset() {

        alarm = null;
        report = null;
        mode = null;
        inputVolume = null;
        outputVolume = null;
        sensitivity = null;
        quality = null;
        opticalZoom = null;
        flashLed = null;
        horizontalAngle = null;
        verticalAngle = null;
        timer = null;
        period = null;
    }

    /**
     * Callers pass a non-null feature, because getFeaturesString calls getCode on every element.
     */
    public void addFeature(FeatureType feature) {
        features.add(feature);
    }

    public void setRatio(AspectRatio ratio) {
        this.ratio = ratio;
    }

    /**
     * Copies only values the settings carry; null values keep the current setting.
     */
    public void applySettings(DeviceSettings settings) {
        // When the settings carry a did, subDid is overwritten too; ratio, camera and features are
        // never touched here.
        if (settings.getDid() != null)
            setSubDid(settings.getDid());
        if (settings.getVerticalAngle() != null)
            setVerticalAngle(settings.getVerticalAngle());
        if (settings.getHorizontalAngle() != null)
            setHorizontalAngle(settings.getHorizontalAngle());
        if (settings.getAlarm() != null)
            setAlarm(settings.getAlarm());
        if (settings.getInputVolume() != null)
            setInputVolume(settings.getInputVolume());
        if (settings.getIsReport() != null)
            setReport(settings.getIsReport());
        if (settings.getFlashLed() != null)
            setFlashLed(settings.getFlashLed());
        if (settings.getMode() != null)
            setMode(settings.getMode());
        if (settings.getOutputVolume() != null)
            setOutputVolume(settings.getOutputVolume());
        if (settings.getSensitivity() != null)
            setSensitivity(settings.getSensitivity());
        if (settings.getPeriod() != null)
            setPeriod(settings.getPeriod());
        if (settings.getTimer() != null)
            setTimer(settings.getTimer());
        if (settings.getVideoQuality() != null)
            setQuality(settings.getVideoQuality());
        if (settings.getOpticalZoom() != null)
            setOpticalZoom(settings.getOpticalZoom());
    }

    public AspectRatio getRatio() {
        return ratio;
    }

    /**
     * Splits on commas without trimming, so "d,z" adds PTZ and Zoom while "d, z" adds only PTZ.
     * Unknown codes and empty pieces are dropped, and features already present are kept, not
     * replaced.
     */
    public void parseFeatures(String codes) {
        if (codes == null)
            return;
        String[] ss = codes.split(",");
        for (String s : ss) {
            FeatureType feature = parseFeature(s);
            if (feature != null)
                addFeature(feature);
        }
    }

    public String getSubDid() {
        return subDid;
    }

    public Boolean isAlarm() {
        return alarm;
    }

    public Boolean isReport() {
        return report;
    }

    public RecordMode getMode() {
        return mode;
    }

    public Integer getInputVolume() {
        return inputVolume;
    }

    public Integer getOutputVolume() {
        return outputVolume;
    }

    public Integer getSensitivity() {
        return sensitivity;
    }

    public VideoQuality getQuality() {
        return quality;
    }

    public Integer getOpticalZoom() {
        return opticalZoom;
    }

    public Boolean isFlashLed() {
        return flashLed;
    }

    public Integer getHorizontalAngle() {
        return horizontalAngle;
    }

    public Integer getVerticalAngle() {
        return verticalAngle;
    }

    public String getPeriod() {
        return period;
    }

    public PowerState getTimer() {
        return timer;
    }

    /**
     * Appends each feature's code followed by a comma, then cuts the last comma: {PTZ, Zoom} gives
     * "d,z" or "z,d", depending on set order. An empty set returns null, not an empty string.
     */
    public String getFeaturesString() {
        StringBuffer sb = new StringBuffer();
        Iterator iterator = features.iterator();
        while (iterator.hasNext()) {
            sb.append(((FeatureType) iterator.next()).getCode() + ',');
        }
        String featuresStr = null;
        if (sb.length() > 0)
            featuresStr = sb.substring(0, sb.length() - 1);
        return featuresStr;
    }

    public CameraFacing getCamera() {
        return camera;
    }

    public void setSubDid(String subDid) {
        this.subDid = subDid;
    }

    /**
     * Only the exact text "1" gives true; null, blank, "0", "true" and " 1" all give false.
     */
    public void setAlarm(String alarm) {
        if (alarm == null || alarm.trim().equals(""))
            this.alarm = false;
        else if (alarm.equals("1"))
            this.alarm = true;
        else
            this.alarm = false;
    }

    /**
     * Same rule as setAlarm: exactly "1" is true and anything else is false.
     */
    public void setReport(String report) {
        if (report == null || report.trim().equals(""))
            this.report = false;
        else if (report.equals("1"))
            this.report = true;
        else
            this.report = false;
    }

    /**
     * Null or blank text gives None. Otherwise the text must parse as an integer, or
     * Integer.valueOf throws NumberFormatException to the caller. Codes 0 to 5 map to the
     * RecordMode with that code ("3" gives Arecord), and any other number, 255 included, gives
     * None, so Unknown is never set here.
     */
    public void setMode(String mode) {
        if (mode == null || mode.trim().equals("")) {
            this.mode = RecordMode.None;
            return;
        }
        // The blank check trims but this parse does not, so " 2" passes the check and then throws.
        int code = Integer.valueOf(mode);
        switch (code) {
        case 0:
            this.mode = RecordMode.None;
            break;
        case 1:
            this.mode = RecordMode.Alarm;
            break;
        case 2:
            this.mode = RecordMode.Record;
            break;
        case 3:
            this.mode = RecordMode.Arecord;
            break;
        case 4:
            this.mode = RecordMode.Arecordalarm;
            break;
        case 5:
            this.mode = RecordMode.Shoot;
            break;
        default:
            this.mode = RecordMode.None;
        }

    }

    /**
     * Null or blank text resets to DEFAULT_VOLUME (3). Unparsable text such as "loud" prints a
     * stack trace and keeps the current value. No range is enforced, so "-7" is stored as -7.
     */
    public void setInputVolume(String inputVolume) {
        if (inputVolume == null || inputVolume.trim().equals(""))
            this.inputVolume = DEFAULT_VOLUME;
        else {
            try {
                this.inputVolume = Integer.valueOf(inputVolume);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public void setInputVolume(Integer inputVolume) {
        this.inputVolume = inputVolume;
    }

    /**
     * Same rules as the string setInputVolume, applied to the output volume.
     */
    public void setOutputVolume(String outputVolume) {
        if (outputVolume == null || outputVolume.trim().equals(""))
            this.outputVolume = DEFAULT_VOLUME;
        else {
            try {
                this.outputVolume = Integer.valueOf(outputVolume);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public void setOutputVolume(Integer outputVolume) {
        this.outputVolume = outputVolume;
    }

    public void setSensitivity(Integer sensitivity) {
        this.sensitivity = sensitivity;
    }

    /**
     * Null, blank or unparsable text sets -1, unlike the volume setters, which default or keep the
     * value; "200" stores 200 with no range check.
     */
    public void setSensitivity(String sensitivity) {
        if (sensitivity == null || sensitivity.trim().equals(""))
            this.sensitivity = -1;
        else {
            try {
                this.sensitivity = Integer.valueOf(sensitivity);
            } catch (Exception e) {
                this.sensitivity = -1;
            }

        }

    }

    /**
     * "0" gives CIF and "2" gives HD, matching VideoQuality's codes; null, blank, unparsable text
     * and unknown codes such as "7" all give D1.
     */
    public void setQuality(String quality) {
        if (quality == null || quality.trim().equals(""))
            this.quality = VideoQuality.D1;
        else {
            try {
                int q = Integer.valueOf(quality);
                switch (q) {
                case 0:
                    this.quality = VideoQuality.CIF;
                    break;
                case 1:
                    this.quality = VideoQuality.D1;
                    break;
                case 2:
                    this.quality = VideoQuality.HD;
                    break;
                default:
                    this.quality = VideoQuality.D1;
                }
            } catch (Exception e) {
                e.printStackTrace();
                this.quality = VideoQuality.D1;
            }

        }
    }

    /**
     * Null keeps the current zoom; blank or unparsable text fails in Integer.valueOf, is caught,
     * and also keeps it.
     */
    public void setOpticalZoom(String opticalZoom) {
        if (opticalZoom != null) {
            try {
                this.opticalZoom = Integer.valueOf(opticalZoom);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setOpticalZoom(Integer opticalZoom) {
        this.opticalZoom = opticalZoom;
    }

    /**
     * Only "1" and "0" change the flag; null or any other text, "true" included, leaves it as it
     * is.
     */
    public void setFlashLed(String flashLed) {
        if (flashLed != null) {
            if (flashLed.equals("1"))
                this.flashLed = true;
            else if (flashLed.equals("0"))
                this.flashLed = false;
        }
    }

    /**
     * Null, blank or unparsable text keeps the current horizontal angle.
     */
    public void setHorizontalAngle(String horizontalAngle) {
        if (horizontalAngle != null) {
            try {
                this.horizontalAngle = Integer.valueOf(horizontalAngle);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setHorizontalAngle(Integer horizontalAngle) {
        this.horizontalAngle = horizontalAngle;
    }

    /**
     * Same rule as the string setHorizontalAngle.
     */
    public void setVerticalAngle(String verticalAngle) {
        if (verticalAngle != null) {
            try {
                this.verticalAngle = Integer.valueOf(verticalAngle);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setVerticalAngle(Integer verticalAngle) {
        this.verticalAngle = verticalAngle;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    /**
     * "0" sets off and "1" sets on, matching PowerState's order; other numbers such as "2" and
     * unparsable text leave the timer unchanged.
     */
    public void setTimer(String timer) {
        if (timer != null) {
            try {
                int t = Integer.valueOf(timer);
                switch (t) {
                case 0:
                    this.timer = PowerState.off;
                    break;
                case 1:
                    this.timer = PowerState.on;
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Query-style dump; sensitivity, opticalZoom, flashLed, horizontalAngle, verticalAngle, ratio,
     * camera and features are not included. Values cleared by reset print as null.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        // Enum values print by name, for example niMode=Arecord and niVideoQuality=HD, not by
        // their numeric codes.
        sb.append("subDid=").append(subDid).append("&isAlarm=").append(alarm).append("&isReport=").append(report)
                .append("&niMode=").append(mode).append("&niInputVolume=").append(inputVolume).append("&niOutputVolume=")
                .append(outputVolume).append("&niVideoQuality=").append(quality).append("&timer=").append(timer)
                .append("&preiod=").append(period);

        return sb.toString();
    }

}
