/*
 * Shows the dialog_xlive_code layout and hands taps on its download button to
 * XLiveOpenLinkClickListener.
 */
package com.sn.camera.ui.main;

import android.os.Bundle;

import com.sn.camera.R;
import com.sn.camera.ui.BaseActivity;

public class DialogXLiveCode extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_xlive_code);
		findViewById(R.id.xlive_download_bt).setOnClickListener(new XLiveOpenLinkClickListener(this));
	}
}
