/*
 * Background thread that compares a cached update description with the installed version and tells
 * the UpgradeManager's notifier when an update is pending. The JSON stored under
 * NEW_VERSION_INFO_AUTO_TRUE is parsed. A newer version becomes owner.pendingInfo and is written
 * into this device's roster entry, while an older or equal one is dropped together with the
 * preference. The final step reads pendingInfo, so a value set before run() still triggers the
 * notification when no cached JSON exists.
 */
package com.sn.camera.control;

import android.content.SharedPreferences;

import com.sn.camera.database.RosterStore;
import com.sn.camera.model.RosterEntry;
import com.sn.camera.service.network.XmppIdentity;
import com.sn.camera.utils.PrefsUtils;
import com.sn.camera.utils.VersionNumber;

import org.json.JSONObject;

class UpdateChecker extends Thread {
    final UpgradeManager owner;

    UpdateChecker(UpgradeManager upgradeManager) {
        this.owner = upgradeManager;
    }

    @Override
    public void run() {
        SharedPreferences preferences = PrefsUtils.getPreferences("nexuc_preferences");
        String versionInfo = preferences.getString("NEW_VERSION_INFO_AUTO_TRUE", null);
        if(versionInfo != null) {
            try {
                // A missing installed version defaults to 1.0.0, so any cached version newer than
                // that counts as an update.
                String currentVersion = preferences.getString("PACKAGE_VERSIONAME", "1.0.0");
                JSONObject json = new JSONObject(versionInfo);
                String newVersion = json.getString("version");
                if(new VersionNumber(newVersion).isNewerThan(currentVersion)) {
                    this.owner.pendingInfo = new UpgradeInfo(json.getString("title"), json.getString("description"), json.getString("uri"), json.getString("version"), json.getString("auto"));
                    RosterStore store = new RosterStore(this.owner.context);
                    // If findByDid gives null, the field write throws after pendingInfo is already
                    // set. The catch prints the error and the notification below still fires.
                    RosterEntry entry = store.findByDid(XmppIdentity.getDeviceDid(this.owner.context));
                    entry.newVersion = json.getString("version");
                    entry.newFlag = 1;
                    entry.newDescription = json.getString("description");
                    store.saveEntry(entry);
                }
                else {
                    // The stored update is not newer than the installed version: drop it.
                    this.owner.pendingInfo = null;
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.remove("NEW_VERSION_INFO_AUTO_TRUE");
                    editor.commit();
                }
            }
            catch(Exception e) {
                // A parse error, such as a missing key, is printed, and pendingInfo stays as it
                // was when the error came before the assignment.
                e.printStackTrace();
            }
        }

        if(this.owner.pendingInfo != null) {
            this.owner.notifier.notifyUpdateAvailable(this.owner.pendingInfo.title, this.owner.pendingInfo.description, this.owner.pendingInfo.uri, this.owner.pendingInfo.version, this.owner.pendingInfo.auto);
        }
    }
}
