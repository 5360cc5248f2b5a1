/*
 * Asks the service for the vCard on creation and waits for the image to come back through
 * ConnectionEventHub. The callback does not touch views: it hands the bitmap to CodeHandler as
 * message 255. onDestroy unregisters and clears pending messages, so a late image does not reach a
 * finished activity.
 */
package com.sn.camera.ui.main;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.sn.camera.R;
import com.sn.camera.service.listeners.ConnectionEventHub;
import com.sn.camera.service.listeners.ImageListener;
import com.sn.camera.ui.BaseActivity;

/**
 * 显示二维码图片
 */
public class DialogCode extends BaseActivity implements ImageListener {

	ImageView codeImage;
	Bitmap codeBitmap;

	private void initImageView() {
		codeImage = (ImageView) findViewById(R.id.code_image);
	}

	private void requestCode() {
		if (nexucService != null) {
			nexucService.requestVCard();
		}
	}

	/**
	 * Field initialisers run before onCreate, so the handler exists before registration can
	 * deliver an image.
	 */
	private Handler handler = new CodeHandler(this);

	@Override
	public void onImageReceived(String jid, String from,
			String imgPath, Bitmap image, String type) {
		Message msg = handler.obtainMessage(255);
		msg.obj = image;
		msg.sendToTarget();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_code);
		initImageView();
		// 注冊命令监听
		ConnectionEventHub.getInstance().register(this);
		requestCode();
	}

	@Override
	protected void onDestroy() {
		// 注销监听
		ConnectionEventHub.getInstance().unregister(this);
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
