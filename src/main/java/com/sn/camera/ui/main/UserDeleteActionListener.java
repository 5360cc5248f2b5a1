package com.sn.camera.ui.main;

import org.jivesoftware.smack.util.StringUtils;

import com.sn.camera.R;
import com.sn.camera.model.ImageItem;

class UserDeleteActionListener implements UserDeleteListener {
	final DialogSetting dialog;

	UserDeleteActionListener(DialogSetting dialogSetting) {
		dialog = dialogSetting;
	}

	@Override
	public void onDelete(ImageItem user) {
		// Asks for confirmation, naming the user as the grid does (nick, else the user string
		// and the account name) and passing the item as data for the confirm callback.
		if (user != null) {
			dialog.showMessageDialog(dialog.getString(R.string.delete_user),
					String.format(dialog.getString(R.string.delete_user_message),
							user.nick != null ? user.nick
									: dialog.getString(R.string.user) + StringUtils.parseName(user.jid)), user);
		}
	}
}
