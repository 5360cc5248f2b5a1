/*
 * Holds one roster entry as plain strings. Only nid and name are set at construction; the other
 * five stay null until their setters run, and RosterIq leaves null fields out of the i element.
 */
package com.sn.camera.xml;

/**
 * One i of an nq:roster q; each field holds the attribute of its name.
 */
public class RosterItem {

    String nid;

    String name;

    String avatar = null;

    String did = null;

    String subscription = null;

    String description = null;

    String role = null;

    public RosterItem(String nid, String name) {
        this.nid = nid;
        this.name = name;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setSubscription(String subscription) {
        this.subscription = subscription;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setRole(String role) {
        this.role = role;
    }
}
