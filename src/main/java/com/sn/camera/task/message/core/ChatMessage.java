/*
 * A chat message that adds a receipt identity, a thread and text to the base sender and recipient.
 */
package com.sn.camera.task.message.core;

import com.sn.camera.xml.device.IdentityType;

public class ChatMessage extends BaseMessage {
    private IdentityType receipt = null;
    private String thread = null, text = null;

    public ChatMessage() {
        super();
    }

    /**
     * body goes into the text field, not through setBody, so the base class's body stays null.
     */
    public ChatMessage(String from, String to, IdentityType receipts, String thread, String body) {
        super();
        super.setFrom(from);
        super.setTo(to);
        this.receipt = receipts;
        this.thread = thread;
        this.text = body;
    }

    @Override
    public void setTo(String to) {
        super.setTo(to);
    }
}
