// Stand-in for the VSIP SDK's SIP service: keeps the added callbacks and delivers the engine's events to them.
package org.starnet.vsip.service.impl;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import org.starnet.vsip.VsipCallback;
import org.starnet.vsip.media.VoiceVideoEngine;

public class VsipSipService {

	public static VoiceVideoEngine mVoiceVideoEngine = new VoiceVideoEngine();

	private static final List<VsipCallback> callbacks = new CopyOnWriteArrayList<VsipCallback>();

	public void addCallback(VsipCallback callback) {
		callbacks.add(callback);
	}

	/**
	 * Drops the added callbacks.
	 */
	public void stop() {
		callbacks.clear();
	}

	/**
	 * Posts an event on the main looper, where it reaches every callback added by then.
	 */
	public static void notifyCallbacks(final Consumer<VsipCallback> event) {
		new Handler(Looper.getMainLooper()).post(() -> {
			for (VsipCallback callback : callbacks) {
				event.accept(callback);
			}
		});
	}
}
