/*
 * Calls the owner's launchMain when message what 0 arrives, such as the one DbDecryptTask posts;
 * other codes are ignored.
 */
package com.sn.camera.ui;

import android.os.Handler;
import android.os.Message;

class DbEncryptionHandler extends Handler {
	final DBEncryption owner;

	DbEncryptionHandler(DBEncryption owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				owner.launchMain();
				break;
		}

	}
}
