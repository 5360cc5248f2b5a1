package com.sn.camera.model;

import android.graphics.Bitmap;

/**
 * A member of a conversation, as the affiliation table stores it; the short constructor leaves
 * nick, selected and avatar unset.
 */
public class ImageItem {

    public String conversationId;
    public String nick;
    public String jid;
    public String role;
    public boolean selected;
    public Bitmap avatar;

    public ImageItem() {
    }

    public ImageItem(String conversationId, String jid, String role) {
        this.conversationId = conversationId;
        this.jid = jid;
        this.role = role;
    }
}
