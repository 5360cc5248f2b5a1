/*
 * Maps each form field the live tasks post to its wire name, read through getValue; for example
 * liveId is posted as "liveid" and liveType as "livetype".
 */
package com.sn.camera.http.live;

public enum LiveParam {
    liveId("liveid"),
    unid("unid"),
    liveurl("liveurl"),
    dnid("dnid"),
    rsid("rsid"),
    rstype("rstype"),
    ticket("ticket"),
    map("map"),
    title("title"),
    desc ("desc"),
    cover("cover"),
    chash("chash"),
    liveType("livetype"),
    state("state"),
    ratio("ratio");

    private String value;

    private LiveParam(String value){
        this.value = value;
    }

    public String getValue(){
        return value;
    }


}
