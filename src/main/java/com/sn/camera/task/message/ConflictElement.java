package com.sn.camera.task.message;

import org.jivesoftware.smack.c.l;

/**
 * a() always returns "e", b() "ne:conflict" and c() null. from, to, reason and detail are set here
 * but never read.
 */
public class ConflictElement implements l {
    private String from;
    private String to;
    private String reason;
    private String detail;

    @Override
    public String a() {
        return "e";
    }

    public void setFrom(String from) {
        this.from = from;
    }

    @Override
    public String b() {
        return "ne:conflict";
    }

    public void setTo(String to) {
        this.to = to;
    }

    @Override
    public String c() {
        return null;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

}
