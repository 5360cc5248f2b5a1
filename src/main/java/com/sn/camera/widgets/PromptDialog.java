/*
 * Non-cancelable prompt with a title, a scrollable message, a checkbox and two buttons, which
 * reports button taps and back dismissal to a PromptDialogListener. Each report carries the
 * dialog, the checkbox state read at that moment and the payload set by the caller, so one
 * listener can serve several prompts. Button taps do not close the dialog, and the listener must
 * dismiss it. Only the back key in MODE_BACK_DISMISS closes it by itself.
 */
package com.sn.camera.widgets;

import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sn.camera.R;

public class PromptDialog extends Dialog implements View.OnClickListener {

	/**
	 * 返回键（此模式会锁住页面直到返回或者操作成功为止）
	 */
	public static int MODE_LOCKED = 0;
	/**
	 * 返回键自动Dismiss弹出框
	 */
	public static int MODE_BACK_DISMISS = 1;
	
	private PromptDialogListener listener;
	
	private TextView messageView;
	private int backMode = MODE_BACK_DISMISS;
	private Button leftButton;
	private TextView titleView;
	private Button rightButton;
	private View checkLayout;
	private CheckBox checkBox;
	private View buttonLayout;
	private TextView checkText;
	
	
	public PromptDialog(Context context, int theme) {
		super(context, theme);
		View layout = LayoutInflater.from(context).inflate(R.layout.view_dialog_prompt, null);
		setContentView(layout);
		
		messageView = (TextView)layout.findViewById(R.id.prompt_msg);
		// Lets a message taller than the view scroll inside the TextView.
		messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
		
		leftButton = (Button)layout.findViewById(R.id.prompt_btn_left);
		titleView = (TextView)layout.findViewById(R.id.prompt_title);
		leftButton.setOnClickListener(this);
		
		rightButton = (Button)layout.findViewById(R.id.prompt_btn_right);
		rightButton.setOnClickListener(this);
		
		checkLayout = layout.findViewById(R.id.prompt_check_lyt);
		checkBox = (CheckBox)layout.findViewById(R.id.prompt_check);
		
		// Looked up on the dialog rather than on the inflated layout; both lookups work once
		// setContentView has run.
		buttonLayout = findViewById(R.id.prompt_btn_view);
		checkText = (TextView)findViewById(R.id.prompt_check_text);
		setCancelable(false);
	}
	
	/**
	 * Gives the right button and the button row the same visibility; for example, View.GONE takes
	 * the row out of the layout.
	 */
	public void setButtonsVisibility(int visibility) {
		rightButton.setVisibility(visibility);
		buttonLayout.setVisibility(visibility);
	}
	
	/**
	 * 设置消息Listener
	 */
	public void setListener(PromptDialogListener listener) {
		this.listener = listener;
	}

	/**
	 * Handed back unchanged in every listener call; it stays null until setPayload is used.
	 */
	private Object payload = null;
	
	/**
	 * @param payload the payload to deliver back to a listener when any event happens.
	 */
	public void setPayload(Object payload) {
		this.payload = payload;
	}
	
	public void setMessage(String msg) {
		messageView.setText(msg);
	}
	
	public void setMessage(int stringId) {
		messageView.setText(stringId);
	}
	
	public void setPromptTitle(String title) {
		titleView.setText(title);
	}
	
	@Override
	public void setTitle(int titleId) {
		titleView.setText(titleId);
	}
	
	public void setLeftButtonText(int textId) {
		leftButton.setText(textId);
	}
	
	public void setLeftButtonText(String text) {
		leftButton.setText(text);
	}
	
	public void setRightButtonText(int textId) {
		rightButton.setText(textId);
	}
	
	public void setRightButtonText(String text) {
		rightButton.setText(text);
	}
	
	/**
	 * 设置Dialog返回模式
	 * @param backMode 目前有{@link #MODE_LOCKED}和{@link #MODE_BACK_DISMISS}两个值
	 */
	public void setBackMode(int backMode) {
		this.backMode = backMode;
	}
	
	public void onBackPressed() {
		if (backMode == MODE_BACK_DISMISS) {
			// Dismisses first and then tells the listener. In MODE_LOCKED the listener hears
			// nothing, and because the dialog is non-cancelable, Dialog's default handling does
			// not close it.
			dismiss();
			
			if (listener != null) {
				listener.onBackDismiss(PromptDialog.this, checkBox.isChecked(), payload);
			}
		} else {
			super.onBackPressed();
		}
	}
	
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.prompt_btn_left:
			if (listener != null) {
				listener.onLeftClick(PromptDialog.this, checkBox.isChecked(), payload);
			}
			
			break;
			
		case R.id.prompt_btn_right:
			if (listener != null) {
				listener.onRightClick(PromptDialog.this, checkBox.isChecked(), payload);
			}
			
			break;
		}
	}
}
