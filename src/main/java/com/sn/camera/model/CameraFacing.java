/*
 * Camera facing values, each paired with the string code that getValue returns.
 */
package com.sn.camera.model;

public enum CameraFacing {
    Front("0"), Rear("1"), Unknow("-1"), Reversal("255");
    private String value;

    private CameraFacing(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
