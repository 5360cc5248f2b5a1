/*
 * Maps each gateway device-info field to the short attribute name that DeviceInfoPacket uses as a
 * key in its value map and in its col list.
 */
package com.sn.camera.xml.device;

public enum DeviceInfoField {
    gwDid("Did"), gwHardwareVersion("Hver"), gwSoftwareVersion("Sver"), gwOs("Os"), gwManufacture("Manf"), gwLanguage("Lang"), gwName("Name"), gwType("Dt"), gwDeviceType(
            "Dtype"), gwUptime("Upt"),
    gwHasNewVersion("Hasnv"), gwNewVersion("Nver"), gwNewdescription("Ndesc"), gwNewupgraderesult("Upres"), gwOwned("Owned"), gwLocation("Location"), gwPortal("Portal"), gwFlow(
            "Flow"), gwMacs("Macs"), gwFlowDown("FlowDown"), gwWanIPAddr("Wip");
    /**
     * The attribute name that getKey returns. gwWanIPAddr shares the key Wip with
     * WanField.gwWanIPAddr.
     */
    private final String key;

    private DeviceInfoField(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
