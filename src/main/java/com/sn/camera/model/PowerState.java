/*
 * Two-value switch; CameraConfig.setTimer maps "0" to off and "1" to on.
 */
package com.sn.camera.model;

/**
 * 开启|关闭状态
 */
public enum PowerState {
    off, on
};
