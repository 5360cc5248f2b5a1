package com.sn.camera.task.message.core;

import com.sn.camera.xml.device.ActionKind;

/**
 * action is the ActionKind the member asks for. nickname, subject and password have setters
 * only.
 */
public class MemberRequest extends BaseMessage {
    private ActionKind action = null;
    private String nickname = null, subject = null, password = null;

    public void setAction(ActionKind action) {
        this.action = action;
    }

    public ActionKind getAction() {
        return action;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
