package com.sn.camera.task.message.core;

import com.sn.camera.xml.device.ActionKind;
import com.sn.camera.xml.device.GrantResult;

/**
 * status, room and affiliation are readable and reason is write-only. All four start null, so each
 * getter returns null until its setter runs.
 */
public class PresenceMessage extends BaseMessage {
    private ActionKind room = null;
    private GrantResult affiliation = null;
    private String status = null, reason = null;

    public void setRoom(ActionKind room) {
        this.room = room;
    }

    public void setAffiliation(GrantResult affiliation) {
        this.affiliation = affiliation;
    }

    public String getStatus() {
        return status;
    }

    public ActionKind getRoom() {
        return room;
    }

    public GrantResult getAffiliation() {
        return affiliation;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
