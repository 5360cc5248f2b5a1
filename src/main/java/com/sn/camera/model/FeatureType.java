/*
 * Optional camera capabilities, each with the one-letter code that CameraConfig parses and joins.
 */
package com.sn.camera.model;

public enum FeatureType {
    PTZ("d"), Flash("f"), CameraSwitch("s"), Zoom("z");

    private String code;

    private FeatureType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
