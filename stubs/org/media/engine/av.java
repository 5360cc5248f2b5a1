// Stand-in for the VSIP SDK's native media engine: sets the camera capture capability.
package org.media.engine;

import org.webrtc.videoengine.VideoCaptureAndroid;

public class av {

	public static void ave_ViE_SetCaptureCapability(int width, int height, int fps) {
		VideoCaptureAndroid.setLocalSize(width, height);
	}
}
