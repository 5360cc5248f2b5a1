/*
 * Pairs a payload string with the UrlInfo it belongs to. The owner cannot be reassigned.
 */
package com.sn.camera.task.message;

class Envelope {
    final UrlInfo owner;
    String payload;

    public Envelope(UrlInfo owner, String payload) {
        this.owner = owner;
        this.payload = payload;
    }

}
