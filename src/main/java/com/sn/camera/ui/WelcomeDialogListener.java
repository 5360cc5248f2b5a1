/*
 * Handles the buttons of the welcome screen's prompt dialogs and picks the action by the Integer
 * tag the dialog was shown with. Tag 0 is the service-error prompt, tag 1 is the prompt whose left
 * button turns Wi-Fi on, and tag 2 is the not-started notice. Null or non-Integer tags do nothing.
 */
package com.sn.camera.ui;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.sn.camera.service.network.WifiHelper;
import com.sn.camera.widgets.PromptDialogListener;

class WelcomeDialogListener implements PromptDialogListener {

	final Welcome welcome;

	WelcomeDialogListener(Welcome w) {
		this.welcome = w;
	}

	@Override
	public void onLeftClick(Dialog dialog, boolean checked, Object tag) {
		if (tag == null || !(tag instanceof Integer)) {
			return;
		}

		switch ((Integer) tag) {
		case 0: {
			// open system settings.
			Intent intent = new Intent(Settings.ACTION_SETTINGS);
			welcome.startActivity(intent);
			break;
		}

		case 1: {
			WifiHelper.getInstance(welcome.getApplicationContext())
					.setWifiEnabled(true);
			// Message 1 goes out 3000 ms after Wi-Fi is switched on, giving the connection time to
			// come up before WelcomeHandler retries registration.
			welcome.handler.sendEmptyMessageDelayed(
					1, 3000);
			welcome.progressBar.setVisibility(View.VISIBLE);
			dialog.dismiss();
			break;
		}

		case 2: {
			welcome.startNextActivity();
			dialog.dismiss();
			break;
		}

		default:
			break;
		}
	}

	@Override
	public void onRightClick(Dialog dialog, boolean checked, Object tag) {
		// The dialog is dismissed before the tag check, so even an untagged right click closes it.
		dialog.dismiss();
		if (tag == null || !(tag instanceof Integer)) {
			return;
		}

		switch ((Integer) tag) {
		case 0:
			if (welcome.nexucService != null) {
				welcome.nexucService.startRegistration();
				welcome.progressBar.setVisibility(View.VISIBLE);
			}
			break;

		case 1: {
			welcome.progressBar.setVisibility(View.VISIBLE);
			welcome.handler.sendEmptyMessageDelayed(
					1, 3000);
			break;
		}

		case 2:
			dialog.dismiss();
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackDismiss(Dialog dialog, boolean checked, Object tag) {

	}
}
