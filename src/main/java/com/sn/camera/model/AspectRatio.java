/*
 * Output aspect ratios, each paired with the code string that LiveStream.setRatio(String) matches
 * against.
 */
package com.sn.camera.model;

/**
 * "1"=16:9 ; "2"=9:16 ; "3"=5:4
 */
public enum AspectRatio {
    Ratio16X9("1"), Ratio9X16("2"), Ratio5X4("3");

    private final String value;

    private AspectRatio(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
