/*
 * On a long press, decodes the bundled code image, saves it as a JPEG in the app's save directory,
 * and shows a toast with the saved path.
 */
package com.sn.camera.ui.main;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.sn.camera.R;
import com.sn.camera.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class LogoLongClickListener implements View.OnLongClickListener {
	final DialogLogo dialog;

	LogoLongClickListener(DialogLogo dialogLogo) {
		dialog = dialogLogo;
	}

	@Override
	public boolean onLongClick(View view) {
		Bitmap bitmap = BitmapFactory.decodeResource(dialog.getResources(),
				R.drawable.smart_home_sq2);
		if (bitmap != null) {
			try {
				// The file name is fixed, so each long press overwrites the copy saved before.
				File file = new File(FileUtils.getSaveDir(dialog
						.getApplicationContext()), "smart_home_code.jpeg");
				FileOutputStream outputStream = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
				outputStream.close();
				dialog.showToastText(dialog.getString(R.string.qr_code_save)
						+ file.getPath());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// Returning false reports the long press as not consumed.
		return false;
	}
}
