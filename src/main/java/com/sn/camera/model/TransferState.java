/*
 * Transfer kinds with integer codes from getCode; unknown uses -1, and UpdateInfo starts at down.
 */
package com.sn.camera.model;

public enum TransferState {
    /** 下载 */
    down(0),
    /** 上传 */
    up(1),
    /** 预览 */
    preview(2),
    /** 升级 */
    update(3),
    /** 未知 */
    unknown(-1);

    private final int code;

    private TransferState(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
