package com.sn.camera.task.message.core;

import org.jivesoftware.smack.packet.PacketExtension;

/**
 * Returns "e" and null like ConflictElement, with getNamespace() giving "ne:mucx". room stays null until
 * setRoom.
 */
public class MucxElement implements PacketExtension {

    private BaseMessage room = null;

    @Override
    public String getElementName() {
        return "e";
    }

    public void setRoom(BaseMessage room) {
        this.room = room;
    }

    @Override
    public String getNamespace() {
        return "ne:mucx";
    }

    @Override
    public String toXML() {
        return null;
    }

    public BaseMessage getRoom() {
        return room;
    }
}
