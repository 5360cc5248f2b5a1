package com.sn.camera.model;

import java.io.Serializable;

/**
 * Update package description; forced starts true and cancelled false until set.
 */
public class UpdateInfo implements Serializable {

    public TransferState state = TransferState.down;

    public String name;

    public String description;

    public String releaseTime;

    public String version;

    public int size;

    public String url;

    public String changeLog;

    public String checksumType;

    public String md5;

    public String fileName;

    public String path;

    public boolean forced = true;// 是否强制升级

    public boolean cancelled = false;

    public String extra;

    public void setState(TransferState state) {
        this.state = state;
    }

}
