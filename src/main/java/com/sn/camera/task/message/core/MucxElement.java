package com.sn.camera.task.message.core;

import org.jivesoftware.smack.c.l;

/**
 * Returns "e" and null like ConflictElement, with b() giving "ne:mucx". room stays null until
 * setRoom.
 */
public class MucxElement implements l {

    private BaseMessage room = null;

    @Override
    public String a() {
        return "e";
    }

    public void setRoom(BaseMessage room) {
        this.room = room;
    }

    @Override
    public String b() {
        return "ne:mucx";
    }

    @Override
    public String c() {
        return null;
    }

    public BaseMessage getRoom() {
        return room;
    }
}
