/*
 * Runs on a background thread to move the named local stores to the encryption state given by the
 * owner's enabled flag, then schedules the owner's next step. The connection is closed first, then
 * each store is converted in turn, the flag is saved and HostCardCrypto is told the new state.
 * onPostExecute then posts message 0 to the owner's handler after 1.5 seconds.
 */
package com.sn.camera.ui;

import android.os.AsyncTask;

import com.sn.camera.database.AffiliationStore;
import com.sn.camera.database.CardStore;
import com.sn.camera.database.ConditionDao;
import com.sn.camera.database.ConversationDao;
import com.sn.camera.database.ImageStore;
import com.sn.camera.database.RosterStore;
import com.sn.camera.service.network.EncryptionState;
import com.sn.camera.service.network.HostCardCrypto;
import com.sn.camera.utils.Logger;

class DbDecryptTask extends AsyncTask<Boolean, Void, Void> {
	final DBEncryption owner;

	DbDecryptTask(DBEncryption owner) {
		this.owner = owner;
	}

	@Override
	protected Void doInBackground(Boolean... params) {
		Logger.logDebug(DBEncryption.tag, "Start decrypting database in background.");
		owner.nexucService.getConnection().close();
		new RosterStore(owner.appContext).convertEncryption(owner.enabled);

		new ConversationDao(owner.appContext).convertEncryption(owner.enabled);
		new AffiliationStore(owner.appContext).convertEncryption(owner.enabled);
		new CardStore(owner.appContext).convertEncryption(owner.enabled);
		new ConditionDao(owner.appContext)
				.convertEncryption(owner.enabled);
		new ConditionDao(owner.appContext)
				.saveFlag(owner.enabled);
		new ImageStore(owner.appContext).convertEncryption(owner.enabled);
		// Set only after every listed store has been converted, so the global state is updated
		// last.
		HostCardCrypto.setEncryptionState(owner.enabled ? EncryptionState.Encrypted
				: EncryptionState.Unencrypted);

		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		Logger.logDebug(DBEncryption.tag, "Decrypt post." + "begin reconnect server.");
		owner.handler.sendEmptyMessageDelayed(0, 1500);
		super.onPostExecute(result);
	}


}
