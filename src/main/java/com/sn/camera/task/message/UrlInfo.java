package com.sn.camera.task.message;

import org.jivesoftware.smack.packet.PacketExtension;

/**
 * Out-of-band data (jabber:x:oob): a url and its description. getElementName() returns "x", getNamespace() "jabber:x:oob"
 * and toXML() null, like the other received elements; url and desc are set but never read.
 */
public class UrlInfo implements PacketExtension {
    private String url;
    private String desc;

    @Override
    public String getElementName() {
        return "x";
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String getNamespace() {
        return "jabber:x:oob";
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public String toXML() {
        return null;
    }

}
