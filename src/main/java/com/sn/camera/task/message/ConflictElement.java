package com.sn.camera.task.message;

import org.jivesoftware.smack.packet.PacketExtension;

/**
 * getElementName() always returns "e", getNamespace() "ne:conflict" and toXML() null. from, to, reason and detail are set here
 * but never read.
 */
public class ConflictElement implements PacketExtension {
    private String from;
    private String to;
    private String reason;
    private String detail;

    @Override
    public String getElementName() {
        return "e";
    }

    public void setFrom(String from) {
        this.from = from;
    }

    @Override
    public String getNamespace() {
        return "ne:conflict";
    }

    public void setTo(String to) {
        this.to = to;
    }

    @Override
    public String toXML() {
        return null;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

}
