package com.sn.camera.xml;

/**
 * One member of a group: the i of an nq:mucx member list. label is the member's nid, group its
 * name (na) and memo its avatar (ava); role is "1" for an admin and "2" for a member.
 */
public class Buddy {

    String role;

    String label = null;

    String group = null;

    String memo = null;

    public Buddy(String role) {
        this.role = role;
    }

    public String getRole() {
        return role;
    }

    public String getLabel() {
        return label;
    }

    public String getGroup() {
        return group;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }
}
