/*
 * Video quality levels; CameraConfig.setQuality maps the codes 0, 1 and 2 to them.
 */
package com.sn.camera.model;

public enum VideoQuality {
    CIF(0), D1(1), HD(2);

    private Integer code;

    private VideoQuality(Integer code) {
        this.code = code;
    }

    public Integer getCode() {
        return code;
    }
}
