package com.sn.camera.widgets;

import android.app.Dialog;

/**
 * Every callback gets the dialog, the check box state at that moment, and the payload from
 * setPayload, which may be null.
 */
public interface PromptDialogListener {
	/**
	 * 左键事件
	 * @param dialog 弹框实例
	 * @param checked 选择框值
	 * @param payload 附带的用户值
	 */
	void onLeftClick(Dialog dialog, boolean checked, Object payload);
	
	/**
	 * 右键事件
	 * @param dialog 弹框实例
	 * @param checked 选择框值
	 * @param payload 附带的用户值
	 */
	void onRightClick(Dialog dialog, boolean checked, Object payload);
	
	/**
	 * 返回关闭事件
	 * @param dialog 弹框实例
	 * @param checked 选择框值
	 * @param payload 附带的用户值
	 */
	void onBackDismiss(Dialog dialog, boolean checked, Object payload);
}
