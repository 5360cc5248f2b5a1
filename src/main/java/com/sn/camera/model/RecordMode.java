/*
 * Recording modes with integer codes; CameraConfig.setMode maps codes 0 to 5 but never sets
 * Unknown (255).
 */
package com.sn.camera.model;

public enum RecordMode {
    None(0), Alarm(1), Record(2), Arecord(3), Arecordalarm(4), Shoot(5), Unknown(0xff);

    private Integer code;

    private RecordMode(Integer code) {
        this.code = code;
    }

    public Integer getCode() {
        return code;
    }
}
