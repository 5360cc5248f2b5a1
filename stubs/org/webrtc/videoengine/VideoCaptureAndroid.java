// Stand-in for the VSIP SDK's WebRTC camera capture: the capture size set through org.media.engine.av.
package org.webrtc.videoengine;

public class VideoCaptureAndroid {

	private static int localWidth;
	private static int localHeight;

	public static void setLocalSize(int width, int height) {
		localWidth = width;
		localHeight = height;
	}

	public static int getLocalWidth() {
		return localWidth;
	}

	public static int getLocalHeight() {
		return localHeight;
	}
}
