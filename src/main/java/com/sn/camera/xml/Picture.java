package com.sn.camera.xml;

import org.jivesoftware.smack.util.Base64;

/**
 * One PHOTO of a vCard: its TYPE text and its BINVAL, kept Base64-encoded as received.
 */
public class Picture {

    String title = null;

    String encodedData = null;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setEncodedData(String encodedData) {
        this.encodedData = encodedData;
    }

    /**
     * Decodes BINVAL; null when the photo had none.
     */
    public byte[] getImageBytes() {
        if (encodedData == null) {
            return null;
        }
        return Base64.decode(encodedData);
    }
}
