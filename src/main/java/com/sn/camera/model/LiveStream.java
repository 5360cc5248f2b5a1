/*
 * Describes one live stream: its id, title, URL, resource id, state, output ratio and live type.
 * fromJson fills these from a JSONObject, turning numeric state codes and live-type codes into
 * enums and leaving the field for any absent key untouched. setRatio(String) turns an AspectRatio
 * code into the enum. isActiveState is a static helper that classifies a SessionState without
 * needing an instance, and toString renders a bracketed, comma-separated summary.
 */
package com.sn.camera.model;

import java.io.Serializable;

import com.sn.camera.http.live.LiveParam;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveStream implements Serializable {

    private String url;

    private String map;

    /** 直播id */
    private String id;

    /** 直播标题 */
    private String title;

    /** 直播状态 */
    private SessionState state = SessionState.none;

    /** 资源标识 */
    private String resId;

    /**
     * Written only through setDnid and read only by toString.
     */
    private String dnid;

    /** 输出画面比例 */
    private AspectRatio ratio = AspectRatio.Ratio9X16;

    /** 直播类型 */
    private LiveType liveType = LiveType.Live;

    /**
     * Fixed at 32; no member here changes it, and getMaxCount only reads it.
     */
    private int maxCount = 32;

    public LiveStream() {
    }

    public int getMaxCount() {
        return maxCount;
    }

    /**
     * True for creating, running, suspend and resume; null and every other state, such as stopped,
     * terminate or none, give false.
     */
    public static boolean isActiveState(SessionState state) {
        boolean isActive = false;
        if (state == null)
            return isActive;
        switch (state) {
        case creating:
        case running:
        case suspend:
        case resume:
            isActive = true;
            break;
        default:
            isActive = false;

        }
        return isActive;

    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public AspectRatio getRatio() {
        return ratio;
    }

    public String getTitle() {
        return title;
    }

    public LiveType getLiveType() {
        return liveType;
    }

    public void setRatio(AspectRatio ratio) {
        this.ratio = ratio;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLiveType(LiveType liveType) {
        this.liveType = liveType;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setState(SessionState state) {
        this.state = state;
    }

    public String getUrl() {
        return url;
    }

    public String getId() {
        return id;
    }

    /**
     * "1" gives Ratio16X9 and "3" gives Ratio5X4; null, "2" and any unknown code give Ratio9X16,
     * which is also the field's default.
     */
    public void setRatio(String ratio) {

        if (ratio == null)
            this.ratio = AspectRatio.Ratio9X16;
        else if (ratio.equals(AspectRatio.Ratio16X9.getValue())) {
            this.ratio = AspectRatio.Ratio16X9;
        } else if (ratio.equals(AspectRatio.Ratio9X16.getValue())) {
            this.ratio = AspectRatio.Ratio9X16;
        } else if (ratio.equals(AspectRatio.Ratio5X4.getValue())) {
            this.ratio = AspectRatio.Ratio5X4;
        } else
            this.ratio = AspectRatio.Ratio9X16;
    }

    public void setId(String id) {
        this.id = id;
    }

    public SessionState getState() {
        return state;
    }

    /**
     * Only keys present in json are applied, so fields missing from it keep their earlier values,
     * including those set by a previous fromJson call.
     */
    public void fromJson(JSONObject json) throws JSONException {
        if (json.has(LiveParam.title.getValue()))
            this.setTitle(json.getString(LiveParam.title.getValue()));
        if (json.has(LiveParam.state.getValue())) {
            // State codes 1 to 7 map in turn to creating, running, stopped, terminate,
            // terminating, suspend and resume. Other numbers leave the state unchanged, and
            // non-numeric text is caught and printed, which also leaves it unchanged. For example,
            // "6" sets suspend, which isActiveState counts as active.
            String status = json.getString(LiveParam.state.getValue());
            if (status != null) {
                try {
                    int code = Integer.valueOf(status);
                    switch (code) {
                    case 1:
                        this.setState(SessionState.creating);
                        break;
                    case 2:
                        this.setState(SessionState.running);
                        break;
                    case 3:
                        this.setState(SessionState.stopped);
                        break;
                    case 4:
                        this.setState(SessionState.terminate);
                        break;
                    case 5:
                        this.setState(SessionState.terminating);
                        break;
                    case 6:
                        this.setState(SessionState.suspend);
                        break;
                    case 7:
                        this.setState(SessionState.resume);
                        break;

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        if (json.has(LiveParam.liveurl.getValue()))
            this.setUrl(json.getString(LiveParam.liveurl.getValue()));
        if (json.has(LiveParam.rsid.getValue()))
            this.setResId(json.getString(LiveParam.rsid.getValue()));
        if (json.has(LiveParam.liveId.getValue()))
            this.setId(json.getString(LiveParam.liveId.getValue()));
        if (json.has(LiveParam.title.getValue()))
            this.setTitle(json.getString(LiveParam.title.getValue()));
        // "1" sets Live and "2" sets Chan; any other value keeps the current type, which is Live
        // by default.
        if (json.has(LiveParam.liveType.getValue())) {
            String mode = json.getString(LiveParam.liveType.getValue());
            if (mode != null && mode.equals(LiveType.Live.getValue())) {
                this.setLiveType(LiveType.Live);
            } else if (mode != null && mode.equals(LiveType.Chan.getValue())) {
                this.setLiveType(LiveType.Chan);
            }
        }
    }

    public String getResId() {
        return resId;
    }

    public void setDnid(String dnid) {
        this.dnid = dnid;
    }

    public void setMap(String map) {
        this.map = map;
    }

    public String getMap() {
        return map;
    }

    /**
     * Prints id, dnid, resId, state, ratio, title, map and url inside brackets; liveType and
     * maxCount are left out, and enums print by name.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("id=").append(id).append(",dnid=").append(dnid).append(",resId=").append(resId).append(",state=")
                .append(state).append(",ratio=").append(ratio).append(",title=").append(title).append(",map=")
                .append(map).append(",url=").append(url);
        return "[" + sb.toString() + "]";
    }

}
