/*
 * Collects a live title and asks the camera service to publish a live stream with it, with
 * optional WeChat chat or moments sharing toggles. Inputs are disabled and a progress dialog is
 * shown while publishing. Results arrive through CameraObserver callbacks, which post 255
 * (published) or 254 (failed) to LiveCreateHandler.
 */
package com.sn.camera.ui.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.sn.camera.R;
import com.sn.camera.model.LiveStream;
import com.sn.camera.control.WeChatShare;
import com.sn.camera.service.listeners.CameraEventDispatcher;
import com.sn.camera.service.listeners.CameraObserver;
import com.sn.camera.ui.BaseActivity;
import com.sn.camera.utils.ScreenUtils;
import com.sn.camera.utils.StringUtils;
import com.sn.camera.widgets.LoadingDialog;

/**
 * 用于开启直播，设置标题为必须项
 * 
 */
public class DialogLiveCreate extends BaseActivity implements View.OnClickListener,
		CameraObserver {

	private EditText titleEdit;

	private Button liveButton;

	LinearLayout wxShareLayout;
	LinearLayout friendShareLayout;

	/**
	 * Both flags are set once in onCreate; friendAvailable can become true only when wxAvailable
	 * is.
	 */
	boolean wxAvailable = false;
	boolean friendAvailable = false;

	private LoadingDialog progressDialog;

	private Handler handler = new LiveCreateHandler(this);

	/**
	 * Called with false just before publishLive, so the title and share choice cannot change while
	 * a request is pending.
	 */
	void setInputsEnabled(boolean enabled) {
		titleEdit.setEnabled(enabled);
		liveButton.setEnabled(enabled);
		wxShareLayout.setEnabled(enabled);
		friendShareLayout.setEnabled(enabled);
	}

	private void submitTitle() {
		final String title = titleEdit.getText().toString();

		// The rules are checked in order: empty, more than 20 characters, then
		// StringUtils.isSafeText, and only the first failure is reported. A 21-character title
		// gets the too-long toast with 20 formatted into it.
		if (title.equals(""))
		{
			showToastRes(R.string.share_live_title_toast_null);
		} else if (title.length() > 20) {
			showToastText(String
					.format(getString(R.string.share_live_title_toast_length_too_long),
							20));
		} else if (!StringUtils.isSafeText(title)) {
			showToastRes(R.string.share_live_title_toast_illegal);
		} else {
			final LiveStream live = new LiveStream();
			live.setTitle(title);

			// Without a service nothing happens: no toast, the inputs stay enabled and no progress
			// is shown.
			if (nexucService != null) {
				setInputsEnabled(false);
				nexucService.publishLive(live);
				showProgress();
			}
		}
	}

	/**
	 * If building the dialog fails, the error is printed and progressDialog stays null, which
	 * showProgress and hideProgress both tolerate.
	 */
	private void createProgressDialog() {
		try {
			progressDialog = new LoadingDialog(this,
					R.style.DefaultDialogStyle);
			progressDialog.setMessage(getString(R.string.processing));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showProgress() {
		if (progressDialog != null) {
			progressDialog.show();
		}
	}

	final void hideProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onLiveTerminated() {

	}

	@Override
	public void onLivePublished(LiveStream parameter) {
		// The callback only packs the result into a message; LiveCreateHandler does the view work.
		Message msg = handler.obtainMessage(255);
		msg.obj = parameter;
		msg.sendToTarget();
	}

	@Override
	public void onLivePublishFailed(LiveStream parameter, String errMsg) {
		Message msg = handler.obtainMessage(254);
		msg.obj = errMsg;
		msg.sendToTarget();
	}

	@Override
	public void onLiveResourceLoaded(LiveStream parameter) {

	}

	@Override
	public void onLiveResourceFailed(String errMsg) {

	}

	@Override
	public void onLiveTermFailed(String msg) {

	}

	@Override
	public void onBackPressed() {
		// 取消
		this.setResult(RESULT_OK);
		super.onBackPressed();
	}

	@Override
	public void onClick(View view) {
		// No action runs while isClickAllowed returns false.
		if (isClickAllowed()) {
			switch (view.getId()) {
			case R.id.cancel_btn: {
				// 取消
				this.setResult(RESULT_OK);
				finish();
				break;
			}
			case R.id.share_to_wx: {
				// The two share targets exclude each other: selecting one clears the other, and
				// tapping a selected one unselects it.
				if (wxAvailable) {
					wxShareLayout.setSelected(!wxShareLayout.isSelected());
					friendShareLayout.setSelected(false);
				} else {
					showToastRes(R.string.share_wx_error_not_found);
				}
				break;
			}
			case R.id.share_to_friend: {
				// Moments sharing needs WeChat present and timeline support, with a separate toast
				// for each missing condition.
				if (wxAvailable) {
					if (friendAvailable) {
						friendShareLayout
								.setSelected(!friendShareLayout.isSelected());
						wxShareLayout.setSelected(false);
					} else {
						showToastRes(R.string.share_wx_error_low_version);
					}
				} else {
					showToastRes(R.string.share_wx_error_not_found);
				}
				break;
			}
			case R.id.live_btn: {
				submitTitle();
				break;
			}
			default:
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_live_create);
		ScreenUtils.setFullWidth(getWindow());

		findViewById(R.id.cancel_btn).setOnClickListener(this);

		titleEdit = (EditText) findViewById(R.id.title_edit);

		liveButton = (Button) findViewById(R.id.live_btn);
		liveButton.setOnClickListener(this);
		// 进度窗口提示
		createProgressDialog();

		CameraEventDispatcher.getInstance().register(this);

		// 按钮设置
		wxShareLayout = (LinearLayout) findViewById(R.id.share_to_wx);
		wxShareLayout.setOnClickListener(this);
		friendShareLayout = (LinearLayout) findViewById(R.id.share_to_friend);
		friendShareLayout.setOnClickListener(this);

		// isTimelineSupported is queried only after refreshApiSupport succeeds.
		if (WeChatShare.getInstance(application).refreshApiSupport()) {
			wxAvailable = true;
			if (WeChatShare.getInstance(application).isTimelineSupported()) {
				friendAvailable = true;
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Unregistering first stops new result messages. The queued ones are then cleared, and the
		// dialog is dismissed before its window goes away with the activity.
		CameraEventDispatcher.getInstance().unregister(this);
		handler.removeCallbacksAndMessages(null);
		hideProgress();
		progressDialog = null;
		super.onDestroy();
	}
}
