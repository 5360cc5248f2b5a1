package com.sn.camera.task.message;

import org.jivesoftware.smack.c.l;

/**
 * Out-of-band data (jabber:x:oob): a url and its description. a() returns "x", b() "jabber:x:oob"
 * and c() null, like the other received elements; url and desc are set but never read.
 */
public class UrlInfo implements l {
    private String url;
    private String desc;

    @Override
    public String a() {
        return "x";
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String b() {
        return "jabber:x:oob";
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public String c() {
        return null;
    }

}
