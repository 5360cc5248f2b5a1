package com.sn.camera.task.message.roster;

import com.sn.camera.model.LiveStream;

import org.jivesoftware.smack.c.l;

/**
 * Returns "e" and null like the other elements, with b() giving "ne:m-rs". getRoster returns null
 * until setRoster is called.
 */
public class RosterElement implements l {

    private LiveStream roster = null;

    @Override
    public String a() {
        return "e";
    }

    public void setRoster(LiveStream roster) {
        this.roster = roster;
    }

    @Override
    public String b() {
        return "ne:m-rs";
    }

    @Override
    public String c() {
        return null;
    }

    public LiveStream getRoster() {
        return roster;
    }

}
