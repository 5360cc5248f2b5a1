/*
 * Holds one device's camera settings as a string map from ParamKey codes to wire values, and
 * DefenceMessage writes that map out directly as XML attributes. The typed setters convert model
 * values into strings and skip null input, so an absent key means the setting was not given.
 * Booleans and PowerState become "1" or "0", enums become their codes or values, and numbers
 * become their decimal form. loadCameraConfig copies a whole CameraConfig through those setters.
 * Most getters return the raw stored string, or null when the key is missing; getCamera alone maps
 * the string back to a CameraFacing.
 */
package com.sn.camera.xml2;

import com.sn.camera.model.AspectRatio;
import com.sn.camera.model.CameraConfig;
import com.sn.camera.model.CameraFacing;
import com.sn.camera.model.PowerState;
import com.sn.camera.model.RecordMode;
import com.sn.camera.model.VideoQuality;

import java.util.HashMap;
import java.util.Map;

public class DeviceSettings {

	/**
	 * Package-visible so DefenceMessage can write each entry as an attribute; because it is a
	 * HashMap, its iteration order, and so the attribute order, is not tied to insertion order.
	 */
	Map<String, String> values=new HashMap<>();

	public String getDid() {
		return values.get(ParamKey.niDid.getCode());
	}

	/**
	 * Each setter ignores null, so a field that cfg leaves null keeps whatever value was stored
	 * before.
	 */
	public void loadCameraConfig(CameraConfig cfg) {
		setDid(cfg.getSubDid());
		setAlarm(cfg.isAlarm());
		setPeriod(cfg.getPeriod());
		setInputVolume(cfg.getInputVolume());
		setOutputVolume(cfg.getOutputVolume());
		setIsReport(cfg.isReport());
		setMode(cfg.getMode());
		setSensitivity(cfg.getSensitivity());
		setTimer(cfg.getTimer());
		setVideoQuality(cfg.getQuality());
		setOpticalZoom(cfg.getOpticalZoom());
		setFlashLed(cfg.isFlashLed());
		setHorizontalAngle(cfg.getHorizontalAngle());
		setVerticalAngle(cfg.getVerticalAngle());
		// getCamera() is dereferenced before setCamera's null check, so cfg must return a non-null
		// camera here.
		setCamera(cfg.getCamera().getValue());
		setRatio(cfg.getRatio());
		setCapability(cfg.getFeaturesString());
	}

	/**
	 * Stores the mode's code as text.
	 */
	public void setMode(RecordMode mode) {
		if (mode != null)
			values.put(ParamKey.niMode.getCode(), "" + mode.getCode());
	}

	/**
	 * on becomes "1" and off becomes "0"; any other state leaves niTimer unchanged.
	 */
	public void setTimer(PowerState state) {
		if (state != null) {
			switch (state) {
			case on:
				values.put(ParamKey.niTimer.getCode(), "1");
				break;
			case off:
				values.put(ParamKey.niTimer.getCode(), "0");
				break;
			default:
				break;
			}
		}
	}

	public void setVideoQuality(VideoQuality quality) {
		if (quality != null)
			values.put(ParamKey.niVideoQuality.getCode(), String.valueOf(quality.getCode()));
	}

	/**
	 * Only these three ratios are stored, as their getValue text; any other AspectRatio leaves
	 * niRatio unchanged.
	 */
	public void setRatio(AspectRatio ratio) {
		if (ratio != null) {
			switch (ratio) {
			case Ratio5X4:
				values.put(ParamKey.niRatio.getCode(), AspectRatio.Ratio5X4.getValue());
				break;
			case Ratio9X16:
				values.put(ParamKey.niRatio.getCode(), AspectRatio.Ratio9X16.getValue());

				break;
			case Ratio16X9:
				values.put(ParamKey.niRatio.getCode(), AspectRatio.Ratio16X9.getValue());
				break;

			default:
				break;
			}
		}
	}

	/**
	 * true becomes "1" and false becomes "0"; setIsReport and setFlashLed use the same encoding.
	 */
	public void setAlarm(Boolean flag) {
		if (flag != null) {
			if (flag == true) {
				values.put(ParamKey.niAlarm.getCode(), "1");
			} else {
				values.put(ParamKey.niAlarm.getCode(), "0");
			}
		}
	}

	/**
	 * Numbers are stored in decimal, so 50 becomes "50".
	 */
	public void setInputVolume(Integer inputVolume) {
		if (inputVolume != null) {
			values.put(ParamKey.niInputVolume.getCode(), String.valueOf(inputVolume));
		}
	}

	public void setDid(String did) {
		if (did != null) {
			values.put(ParamKey.niDid.getCode(), did);
		}
	}

	/**
	 * Unlike the typed setters, this does no conversion or null check and accepts any key, so it
	 * can overwrite a ParamKey entry.
	 */
	public void putValue(String key, String value) {
		values.put(key, value);
	}

	public String getAlarm() {
		return values.get(ParamKey.niAlarm.getCode());
	}

	public void setIsReport(Boolean isreport) {
		if (isreport != null) {
			if (isreport == true) {
				values.put(ParamKey.niIsReport.getCode(), "1");
			} else {
				values.put(ParamKey.niIsReport.getCode(), "0");
			}
		}
	}

	public void setOutputVolume(Integer outputVolume) {
		if (outputVolume != null) {
			values.put(ParamKey.niOutputVolume.getCode(), String.valueOf(outputVolume));
		}
	}

	public void setPeriod(String period) {
		if (period != null) {
			values.put(ParamKey.niPeriod.getCode(), period);
		}
	}

	public String getIsReport() {
		return values.get(ParamKey.niIsReport.getCode());
	}

	public void setFlashLed(Boolean enable) {
		if (enable != null) {
			if (enable) {
				values.put(ParamKey.niFlashLED.getCode(), "1");
			} else {
				values.put(ParamKey.niFlashLED.getCode(), "0");
			}
		}
	}

	public void setSensitivity(Integer sensitivity) {
		if (sensitivity != null) {
			values.put(ParamKey.niSensitivity.getCode(), String.valueOf(sensitivity));
		}
	}

	/**
	 * Stores the raw facing value, which getCamera later matches against the CameraFacing values.
	 */
	public void setCamera(String cam) {
		if (cam != null) {
			values.put(ParamKey.niCamera.getCode(), cam);
		}
	}

	public String getMode() {
		return values.get(ParamKey.niMode.getCode());
	}

	public void setOpticalZoom(Integer opticalZoom) {
		if (opticalZoom != null) {
			values.put(ParamKey.niOpticalZoom.getCode(), String.valueOf(opticalZoom));
		}
	}

	public void setCapability(String capability) {
		if (capability != null) {
			values.put(ParamKey.niCapability.getCode(), capability);
		}
	}

	public String getInputVolume() {
		return values.get(ParamKey.niInputVolume.getCode());
	}


	
	public void setHorizontalAngle(Integer horizontalAngle) {
		if (horizontalAngle != null) {
			values.put(ParamKey.niHorizontalAngle.getCode(), String.valueOf(horizontalAngle));
		}
	}

	public String getOutputVolume() {
		return values.get(ParamKey.niOutputVolume.getCode());
	}

	public void setVerticalAngle(Integer verticalAngle) {
		if (verticalAngle != null) {
			values.put(ParamKey.niVerticalAngle.getCode(), String.valueOf(verticalAngle));
		}
	}

	public String getVideoQuality() {
		return values.get(ParamKey.niVideoQuality.getCode());
	}

	public String getSensitivity() {
		return values.get(ParamKey.niSensitivity.getCode());
	}

	public String getTimer() {
		return values.get(ParamKey.niTimer.getCode());
	}

	public String getOpticalZoom() {
		if (values.containsKey(ParamKey.niOpticalZoom.getCode())) {
			return values.get(ParamKey.niOpticalZoom.getCode());
		} else {
			return null;
		}
	}

	public String getFlashLed() {
		if (values.containsKey(ParamKey.niFlashLED.getCode())) {
			return values.get(ParamKey.niFlashLED.getCode());

		} else {
			return null;

		}
	}

	public String getHorizontalAngle() {
		if (values.containsKey(ParamKey.niHorizontalAngle.getCode())) {
			return values.get(ParamKey.niHorizontalAngle.getCode());

		} else {
			return null;

		}
	}

	public String getVerticalAngle() {
		if (values.containsKey(ParamKey.niVerticalAngle.getCode())) {
			return values.get(ParamKey.niVerticalAngle.getCode());

		} else {
			return null;
		}
	}

	/**
	 * Compares the stored text with the getValue of Front, Rear and Reversal; a missing key or any
	 * other text yields Unknow.
	 */
	public CameraFacing getCamera() {
		CameraFacing facing = CameraFacing.Unknow;
		String camera = values.get(ParamKey.niCamera.getCode());
		if (camera != null) {
			if (camera.equals(CameraFacing.Front.getValue())) {
				facing = CameraFacing.Front;
			} else if (camera.equals(CameraFacing.Rear.getValue())) {
				facing = CameraFacing.Rear;
			} else if (camera.equals(CameraFacing.Reversal.getValue())) {
				facing = CameraFacing.Reversal;
			}
		}
		return facing;
	}

	public String getPeriod() {
		return values.get(ParamKey.niPeriod.getCode());
	}


}
