// Stand-in for the VSIP SDK's media engine: captures from the phone's camera for the channels started on it.
package org.starnet.vsip.media;

import android.hardware.Camera;
import android.view.SurfaceView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.starnet.vsip.VsipApplication;
import org.starnet.vsip.events.VsipErrorMsgEventArgs;
import org.starnet.vsip.events.VsipErrorMsgEventTypes;
import org.starnet.vsip.events.VsipMediaControlEventArgs;
import org.starnet.vsip.events.VsipMediaControlEventTypes;
import org.starnet.vsip.service.impl.VsipSipService;
import org.starnet.vsip.util.CameraInfoMgr;

public class VoiceVideoEngine {

	/** Channel of the local preview, shown while no call takes the camera. */
	private static final int PREVIEW_CHANNEL = 8888;

	private final Set<Integer> startedChannels = new HashSet<Integer>();
	private Camera camera;

	public static void setVideoType(int type, int mode, Integer[] channels) {
	}

	public void reset() {
	}

	/**
	 * Starts capturing for the channel. The preview channel hands the project a new view for it.
	 */
	public void StartCamera(final int channel) {
		if (camera == null && !openCamera()) {
			return;
		}
		startedChannels.add(channel);
		if (channel == PREVIEW_CHANNEL) {
			VsipSipService.notifyCallbacks(callback -> callback.callbackMediaControl(new VsipMediaControlEventArgs(
					VsipMediaControlEventTypes.addLocalPreView, channel, new SurfaceView(VsipApplication.getApplication()), 0)));
		}
	}

	/**
	 * Stops capturing for the channel. The camera is released once no channel captures.
	 */
	public void StopCamera(int channel) {
		startedChannels.remove(channel);
		if (startedChannels.isEmpty() && camera != null) {
			camera.release();
			camera = null;
		}
	}

	public boolean isStartCamera(int channel) {
		return startedChannels.contains(channel);
	}

	public void restartCamera(int channel) {
		if (camera != null) {
			camera.release();
			camera = null;
			openCamera();
		}
	}

	/**
	 * Switches between the back (0) and front (1) camera.
	 */
	public void changeCamera(int channel) {
		CameraInfoMgr cameraInfoMgr = CameraInfoMgr.getInstance();
		cameraInfoMgr.setCurCameraIndex(cameraInfoMgr.getCurCameraIndex() == 0 ? 1 : 0);
		restartCamera(channel);
	}

	public void changeCameraOrientation(int orientation) {
	}

	public void setSpeakerOn(int on) {
	}

	public void startAudioPlayout(int voiceChannel) {
	}

	public void stopAudioPlayout(int voiceChannel) {
	}

	public void autoFocus() {
	}

	public void autoAreasFocus(List<Camera.Area> areas) {
	}

	/**
	 * The open camera's parameters, null while no channel captures.
	 */
	public Camera.Parameters getCameraParams() {
		return camera == null ? null : camera.getParameters();
	}

	public void setCameraParams(Camera.Parameters params) {
		if (camera != null) {
			camera.setParameters(params);
		}
	}

	/**
	 * Opens the camera CameraInfoMgr names. A camera that cannot be opened is reported as a CAMERA
	 * error and stops every channel.
	 */
	private boolean openCamera() {
		try {
			camera = Camera.open(CameraInfoMgr.getInstance().getCurCameraIndex());
			return true;
		} catch (RuntimeException e) {
			startedChannels.clear();
			VsipSipService.notifyCallbacks(callback -> callback.callbackErrorMsg(new VsipErrorMsgEventArgs(VsipErrorMsgEventTypes.CAMERA)));
			return false;
		}
	}
}
