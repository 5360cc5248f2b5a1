package com.sn.camera.xml;

/**
 * One member of a group: the i of an nq:mucx member list, with the member's nid, name (na) and
 * avatar (ava); role is "1" for an admin and "2" for a member.
 */
public class Buddy {

    String role;

    String nid = null;

    String name = null;

    String avatar = null;

    public Buddy(String role) {
        this.role = role;
    }

    public String getRole() {
        return role;
    }

    public String getNid() {
        return nid;
    }

    public String getName() {
        return name;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
