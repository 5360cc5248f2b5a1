package com.sn.camera.xml;

import com.sn.camera.xml.device.DeviceInfoPacket;
import com.sn.camera.xml.device.PacketBundle;

/**
 * Device information report: a PacketBundle holding one DeviceInfoPacket.<br/> exmple:<br/>
 * {@code <q xmlns="nq:m-p"><_gwDevinf Lang="..." Sver="..." Os="Android 9" Hver="..." Manf="..." Did="..." Dtype="..." /></q>}<br/>
 * Null values are not stored, so their attributes are left out.
 */
public class DeviceInfoIq extends PacketBundle {

    private DeviceInfoPacket info = new DeviceInfoPacket();

    public DeviceInfoIq() {
        addChildren(info);
    }

    public void setLanguage(String value) {
        if (value != null)
            info.setLanguage(value);
    }

    public void setSoftwareVersion(String value) {
        if (value != null)
            info.setSoftwareVersion(value);
    }

    public void setOs(String value) {
        if (value != null)
            info.setOs(value);
    }

    public void setHardwareVersion(String value) {
        if (value != null)
            info.setHardwareVersion(value);
    }

    public void setManufacture(String value) {
        if (value != null)
            info.setManufacture(value);
    }

    /**
     * The serial number is the device's Did.
     */
    public void setSerialNumber(String value) {
        if (value != null)
            info.setDid(value);
    }

    public void setTypeName(String value) {
        if (value != null)
            info.setDeviceType(value);
    }
}
