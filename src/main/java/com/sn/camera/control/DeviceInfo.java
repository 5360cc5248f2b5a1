/*
 * Plain holder for a device's id, model and name.
 */
package com.sn.camera.control;

public class DeviceInfo extends Object {
    public String deviceId;

    public String deviceModel;

    public String deviceName;
}
