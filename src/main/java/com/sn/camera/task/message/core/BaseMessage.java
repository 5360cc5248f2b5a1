/*
 * Abstract holder of sender, recipient and body strings. Only the sender can be read back here.
 */
package com.sn.camera.task.message.core;

public abstract class BaseMessage {
    private String from, to, body;

    public String getFrom() {
        return from;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
