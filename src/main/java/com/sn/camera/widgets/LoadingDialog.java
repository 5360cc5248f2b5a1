/*
 * Non-cancelable dialog holding a loading message; what the back key does depends on backMode,
 * which either dismisses the dialog or passes the key to Dialog's default handling.
 */
package com.sn.camera.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sn.camera.R;

/**
 * 自定义载入框
 *
 */
public class LoadingDialog extends Dialog {

	/**
	 * 返回键（此模式会锁住页面直到返回或者操作成功为止）
	 */
	public static int MODE_LOCKED = 0;
	/**
	 * 返回键自动Dismiss加载框
	 */
	public static int MODE_BACK_DISMISS = 1;
	
	private TextView messageView;
	/**
	 * Defaults to dismissing on back, so setBackMode(MODE_LOCKED) is needed to hold the dialog
	 * open.
	 */
	private int backMode = MODE_BACK_DISMISS;
	
	public LoadingDialog(Context context, int theme) {
		super(context, theme);
		View layout = LayoutInflater.from(context).inflate(R.layout.view_dialog_loading, null);
		setContentView(layout);
		
		messageView = (TextView)layout.findViewById(R.id.loading_msg);
		
		setCancelable(false);
	}
	
	public void setMessage(int msgResId) {
		messageView.setText(msgResId);
	}
	
	public void setMessage(String msg) {
		if (messageView != null) {
			messageView.setText(msg);
		}
	}
	
	/**
	 * 设置Dialog返回模式
	 * @param backMode 目前有{@link #MODE_LOCKED}和{@link #MODE_BACK_DISMISS}两个值
	 */
	public void setBackMode(int backMode) {
		this.backMode = backMode;
	}
	
	@Override
	public void onBackPressed() {
		if (backMode == MODE_BACK_DISMISS) {
			dismiss();
		} else {
			// The constructor made the dialog non-cancelable, so Dialog's default back handling
			// does not cancel it; this is what keeps MODE_LOCKED locked.
			super.onBackPressed();
		}
	}
}
