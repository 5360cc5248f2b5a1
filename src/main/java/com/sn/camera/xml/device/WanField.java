/*
 * Attribute keys for WanConfPacket: setWanIp writes under Wip and setExtIp under ExtIp.
 */
package com.sn.camera.xml.device;

public enum WanField {
    gwWanType("Wtype"), gwWanIPAddr("Wip"), gwExtIp("ExtIp");
    private final String key;

    private WanField(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
