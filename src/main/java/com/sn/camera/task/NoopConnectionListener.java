package com.sn.camera.task;

/**
 * Declares no members of its own and implements a_2 only through that interface.
 */
public class NoopConnectionListener implements org.jivesoftware.a.b.a_2 {
}
