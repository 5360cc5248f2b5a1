/*
 * Stream types with string codes that LiveStream.fromJson matches: "1" for Live, "2" for Chan.
 */
package com.sn.camera.model;

public enum LiveType {
    Live("1"), Chan("2");

    private String value;

    private LiveType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
