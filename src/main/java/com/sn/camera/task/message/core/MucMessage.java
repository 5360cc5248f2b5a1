package com.sn.camera.task.message.core;

import com.sn.camera.xml.device.ActionKind;

/**
 * room here is an ActionKind, unlike MucxElement's BaseMessage room. nickname, subject and
 * password have setters only.
 */
public class MucMessage extends BaseMessage {
    private ActionKind room = null;
    private String nickname = null, subject = null, password = null;

    public void setRoom(ActionKind room) {
        this.room = room;
    }

    public ActionKind getRoom() {
        return room;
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
