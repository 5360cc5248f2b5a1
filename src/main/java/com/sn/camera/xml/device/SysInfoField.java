/*
 * Short attribute keys that SysInfoPacket joins into its col attribute, e.g. Nid&Bid&Ult.
 */
package com.sn.camera.xml.device;

public enum SysInfoField {
    nexhomeID("Nid"), gwBid("Bid"), gwUserLimit("Ult");
    private final String key;

    private SysInfoField(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
