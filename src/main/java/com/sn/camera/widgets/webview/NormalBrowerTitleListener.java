/*
 * Title bar actions for NormalBrower: the left button finishes the activity, refresh calls
 * reloadPage without the click gate the error view uses, and the right button does nothing.
 */
package com.sn.camera.widgets.webview;

import android.view.View;

import com.sn.camera.widgets.TitleBarListener;

class NormalBrowerTitleListener implements TitleBarListener {
	final NormalBrower brower;
	
	NormalBrowerTitleListener(NormalBrower brower) {
		this.brower = brower;
	}
	
	public void onRightClick(View view) {
		// do nothing
	}
	
	public void onRefreshClick(View view) {
		brower.reloadPage();
	}
	
	public void onLeftClick(View view) {
		brower.finish();
	}

}
