package com.sn.camera.xml;

/**
 * One i of an nq:roster q. Fields are named after their setters; RosterProvider passes the did
 * attribute to setRole and the role attribute to setExtra.
 */
public class RosterItem {

    String nid;

    String name;

    String avatar = null;

    String role = null;

    String subscription = null;

    String description = null;

    String extra = null;

    public RosterItem(String nid, String name) {
        this.nid = nid;
        this.name = name;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setSubscription(String subscription) {
        this.subscription = subscription;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
