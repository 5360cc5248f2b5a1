// Stand-in for the VSIP SDK: which of the phone's cameras the engine captures from.
package org.starnet.vsip.util;

public class CameraInfoMgr {

	private static final CameraInfoMgr instance = new CameraInfoMgr();

	private int curCameraIndex = 0;

	public static CameraInfoMgr getInstance() {
		return instance;
	}

	public int getCurCameraIndex() {
		return curCameraIndex;
	}

	public void setCurCameraIndex(int curCameraIndex) {
		this.curCameraIndex = curCameraIndex;
	}
}
