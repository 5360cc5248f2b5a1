package com.sn.camera.task.message.core;

import org.jivesoftware.smack.packet.PacketExtension;

/**
 * Returns "e" and null like ConflictElement, with getNamespace() giving "ne:mucx". message stays null until
 * setMessage.
 */
public class MucxElement implements PacketExtension {

    private BaseMessage message = null;

    @Override
    public String getElementName() {
        return "e";
    }

    public void setMessage(BaseMessage message) {
        this.message = message;
    }

    @Override
    public String getNamespace() {
        return "ne:mucx";
    }

    @Override
    public String toXML() {
        return null;
    }

    public BaseMessage getMessage() {
        return message;
    }
}
