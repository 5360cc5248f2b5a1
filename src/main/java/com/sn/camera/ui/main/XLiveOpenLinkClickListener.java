/*
 * On click, opens a fixed web page through an ACTION_VIEW intent started from the dialog, then
 * finishes the dialog.
 */
package com.sn.camera.ui.main;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class XLiveOpenLinkClickListener implements View.OnClickListener {
	final DialogXLiveCode dialog;

	XLiveOpenLinkClickListener(DialogXLiveCode dialogXLiveCode) {
		dialog = dialogXLiveCode;
	}

	@Override
	public void onClick(View view) {
		Uri uri = Uri.parse("http://m.camera-vendor.example/xlive/index.php");
		Intent i = new Intent(Intent.ACTION_VIEW, uri);
		dialog.startActivity(i);
		dialog.finish();
	}
}
