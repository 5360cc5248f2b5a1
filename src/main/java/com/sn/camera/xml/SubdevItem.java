package com.sn.camera.xml;

/**
 * Null strings are left out of the i element; isNew defaults to false, which is sent as new="0".
 */
public class SubdevItem {
    /**
     * Serial Number
     */
    public String serialNumber;

    /**
     * Type Name
     */
    public String typeName;

    /**
     * Software Version
     */
    public String softwareVersion;

    /**
     * Hardware Version
     */
    public String hardwareVersion;

    /**
     * New
     */
    public boolean isNew = false;

}
