package com.sn.camera.task.message.core;

import com.sn.camera.xml.device.ActionKind;
import com.sn.camera.xml.device.GrantResult;

/**
 * nick, action and result are readable and reason is write-only. All four start null, so each
 * getter returns null until its setter runs.
 */
public class MemberResponse extends BaseMessage {
    private ActionKind action = null;
    private GrantResult result = null;
    private String nick = null, reason = null;

    public void setAction(ActionKind action) {
        this.action = action;
    }

    public void setResult(GrantResult result) {
        this.result = result;
    }

    public String getNick() {
        return nick;
    }

    public ActionKind getAction() {
        return action;
    }

    public GrantResult getResult() {
        return result;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }
}
