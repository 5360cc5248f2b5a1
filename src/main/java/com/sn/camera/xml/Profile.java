package com.sn.camera.xml;

/**
 * One profile of an nq:profile q: name (na), nid, phone (ph), mail and avatar (ava).
 */
public class Profile {

    String name;

    String nid;

    String phone;

    String mail;

    String avatar;

    public Profile(String name, String nid, String phone, String mail, String avatar) {
        this.name = name;
        this.nid = nid;
        this.phone = phone;
        this.mail = mail;
        this.avatar = avatar;
    }
}
