package com.sn.camera.xml;

import org.jivesoftware.smack.util.Base64;

/**
 * One PHOTO of a vCard: its TYPE text and its BINVAL, kept Base64-encoded as received.
 */
public class Picture {

    String type = null;

    String encodedData = null;

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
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
