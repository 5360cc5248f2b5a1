package com.sn.camera.task;

import org.jivesoftware.smackx.ping.PingFailedListener;

/**
 * Declares no members of its own and implements PingFailedListener only through that interface.
 */
public class NoopPingFailedListener implements PingFailedListener {
}
