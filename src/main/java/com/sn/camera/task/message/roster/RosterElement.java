package com.sn.camera.task.message.roster;

import org.jivesoftware.smack.packet.PacketExtension;

import com.sn.camera.model.LiveStream;

/**
 * Returns "e" and null like the other elements, with getNamespace() giving "ne:m-rs". getRoster returns null
 * until setRoster is called.
 */
public class RosterElement implements PacketExtension {

    private LiveStream roster = null;

    @Override
    public String getElementName() {
        return "e";
    }

    public void setRoster(LiveStream roster) {
        this.roster = roster;
    }

    @Override
    public String getNamespace() {
        return "ne:m-rs";
    }

    @Override
    public String toXML() {
        return null;
    }

    public LiveStream getRoster() {
        return roster;
    }

}
