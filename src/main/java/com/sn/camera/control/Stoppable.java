package com.sn.camera.control;

/**
 * Parts registered with TaskHub; TaskHub.stopAll calls stop() on each.
 */
public interface Stoppable {

	public void stop();
}
