package com.sn.camera.task.message.roster;

import org.jivesoftware.smack.packet.PacketExtension;

import com.sn.camera.model.LiveStream;

/**
 * Returns "e" and null like the other elements, with getNamespace() giving "ne:m-rs". getLiveStream returns null
 * until setLiveStream is called.
 */
public class LiveStreamElement implements PacketExtension {

    private LiveStream liveStream = null;

    @Override
    public String getElementName() {
        return "e";
    }

    public void setLiveStream(LiveStream liveStream) {
        this.liveStream = liveStream;
    }

    @Override
    public String getNamespace() {
        return "ne:m-rs";
    }

    @Override
    public String toXML() {
        return null;
    }

    public LiveStream getLiveStream() {
        return liveStream;
    }

}
