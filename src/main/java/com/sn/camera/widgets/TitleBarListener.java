/*
 * Callbacks from TitleBar for taps on its left, right and refresh buttons, each given the tapped
 * view.
 */
package com.sn.camera.widgets;

import android.view.View;

public interface TitleBarListener {
	/**
	 * 左键事件
	 */
	void onLeftClick(View view);
	
	/**
	 * 右键事件
	 */
	void onRightClick(View view);
	
	/**
	 * 刷新键
	 */
	void onRefreshClick(View view);
}
