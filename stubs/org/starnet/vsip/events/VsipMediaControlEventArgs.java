// Stand-in for the VSIP SDK: a media event, with the view it concerns.
package org.starnet.vsip.events;

import android.view.SurfaceView;

public class VsipMediaControlEventArgs {

	private final VsipMediaControlEventTypes eventType;
	private final int sessionId;
	private final SurfaceView surfaceView;
	private final int arg0;

	public VsipMediaControlEventArgs(VsipMediaControlEventTypes eventType, int sessionId, SurfaceView surfaceView, int arg0) {
		this.eventType = eventType;
		this.sessionId = sessionId;
		this.surfaceView = surfaceView;
		this.arg0 = arg0;
	}

	public VsipMediaControlEventTypes getEventType() {
		return eventType;
	}

	public int getSessionId() {
		return sessionId;
	}

	public SurfaceView getSurfaceView() {
		return surfaceView;
	}

	public int getArg0() {
		return arg0;
	}
}
