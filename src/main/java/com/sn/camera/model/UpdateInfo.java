package com.sn.camera.model;

import java.io.Serializable;

/**
 * A device's record, as the device table stores it and the device list reports it; forced
 * starts true and hasNewVersion false until set.
 */
public class UpdateInfo implements Serializable {

    public TransferState state = TransferState.down;

    public String subDid;

    public String name;

    public String softwareVersion;

    public String did;

    public int deviceType;

    public String url;

    public String newVersion;

    public String hardwareVersion;

    public String deviceTypeName;

    public String ipAddress;

    public String mac;

    public boolean forced = true;// 是否强制升级

    public boolean hasNewVersion = false;

    public String newDescription;

    public void setState(TransferState state) {
        this.state = state;
    }

}
