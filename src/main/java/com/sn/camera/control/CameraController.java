package com.sn.camera.control;

import android.content.Context;
import android.hardware.Camera.Parameters;

import com.sn.camera.http.HttpTaskQueue;
import com.sn.camera.model.AspectRatio;
import com.sn.camera.model.CameraConfig;
import com.sn.camera.model.FeatureType;
import com.sn.camera.model.LiveStream;
import com.sn.camera.utils.FileComparator;
import com.sn.camera.utils.FileUtils;
import com.sn.camera.utils.SortOrder;

import java.io.File;
import java.util.Arrays;

import org.starnet.vsip.service.impl.VsipSipService;

/**
 * The camera's output settings: aspect ratio and the features a viewer may use. The camera itself
 * is driven by VsipManager.
 */
public class CameraController {
	private static CameraController instance;

	final Context context;
	private final CameraConfig config = new CameraConfig();

	private CameraController(Context context) {
		this.context = context;
	}

	public static CameraController getInstance(Context context) {
		if (instance == null) {
			instance = new CameraController(context);
		}
		return instance;
	}

	public AspectRatio getRatio() {
		return config.getRatio();
	}

	public void setRatio(AspectRatio ratio) {
		config.setRatio(ratio);
	}

	public boolean isRatio16X9() {
		return getRatio() == AspectRatio.Ratio16X9;
	}

	/**
	 * Comma-separated FeatureType codes: camera switch, torch and zoom, as far as this phone has
	 * them.
	 */
	public String getFeatures() {
		VsipManager vsipManager = VsipManager.getInstance(context);
		if (vsipManager.hasFrontAndBackCamera()) {
			config.addFeature(FeatureType.CameraSwitch);
		}
		if (vsipManager.isFlashlightSupported()) {
			config.addFeature(FeatureType.Flash);
		}
		Parameters params = VsipSipService.mVoiceVideoEngine.getCameraParams();
		if (params != null && params.isZoomSupported()) {
			config.addFeature(FeatureType.Zoom);
		}
		return config.getFeaturesString();
	}

	/**
	 * Fills in the stream's ratio, resource and owner, then queues its publication.
	 */
	public void publishLive(String user, String token, String deviceId, LiveStream stream) {
		stream.setRatio(getRatio());
		stream.setResId("dev/" + deviceId);
		stream.setDnid(user);
		HttpTaskQueue.getInstance(context).addLivePub(user, token, deviceId, stream);
	}

	/**
	 * The newest file in the save directory, or null when there is none.
	 */
	public String getLatestPhotoPath(String token, String deviceId) {
		File[] files = FileUtils.getSaveDir(context).listFiles();
		if (files == null || files.length == 0) {
			return null;
		}
		Arrays.sort(files, new FileComparator(SortOrder.LastModifiedDes));
		return files[0].getAbsolutePath();
	}
}
