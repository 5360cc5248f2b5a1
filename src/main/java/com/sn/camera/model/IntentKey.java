/*
 * String keys, each beginning with "intent_", that getValue returns for every constant.
 */
package com.sn.camera.model;

public enum IntentKey {
    nid("intent_nid"), did("intent_did"), subDid("intent_subDid"), name("intent_name"), conversationId(
            "intent_conversationId"), localType("intent_localType"), type("intent_type"), version(
            "intent_version"), mode("intent_mode"), nick("intent_nick"), state("intent_state"), classRecord(
            "intent_class"), pid("intent_pid"), mac("intent_mac"), ip("intent_ip"), subNid(
            "intent_subNid"), password("intent_password"), jsonStr("intent_jsonStr"), linkageType(
            "intent_linkage_type"), data("intent_data"), title("intent_title"), hasNew("intent_hasNew"), newVersion(
            "intent_newVersion"), desc("intent_desc"), latitude("intent_latitude"), longtitude(
            "intent_longtitude"), address("intent_address"), fullScreen("intent_fullScreen");

    /**
     * Most values are the constant's name after the prefix, but classRecord maps to "intent_class"
     * and linkageType to "intent_linkage_type", so look keys up through getValue rather than
     * building them from name().
     */
    private String value;

    private IntentKey(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
