/*
 * Handler that takes a Bitmap from message 255, stores it in the dialog's codeBitmap and shows it
 * in codeImage; a null obj and other messages are ignored.
 */
package com.sn.camera.ui.main;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

class CodeHandler extends Handler {
	final DialogCode dialog;

	CodeHandler(DialogCode dialogCode) {
		dialog = dialogCode;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 255:
			if (msg.obj != null) {
				dialog.codeBitmap = (Bitmap) msg.obj;
				dialog.codeImage.setImageBitmap(dialog.codeBitmap);
			}
			break;
		}
	}
}
