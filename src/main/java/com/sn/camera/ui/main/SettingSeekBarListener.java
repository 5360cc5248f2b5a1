/*
 * Watches the volume seek bar and sends message 253 to dialog.handler only when a touch drag ends;
 * SettingHandler then applies the bar's progress as the volume.
 */
package com.sn.camera.ui.main;

import android.widget.SeekBar;

class SettingSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final DialogSetting dialog;

	SettingSeekBarListener(DialogSetting dialogSetting) {
		dialog = dialogSetting;
	}

	@Override
	public void onProgressChanged(SeekBar arg0, int progress, boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar arg0) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar arg0) {
		dialog.handler.sendEmptyMessage(253);
	}
}
