/*
 * Displays the dialog_code_download layout and adds no behaviour beyond BaseActivity.
 */
package com.sn.camera.ui.main;

import android.os.Bundle;

import com.sn.camera.R;
import com.sn.camera.ui.BaseActivity;

public class DialogDownloadCode extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_code_download);
		
		
	}

}
