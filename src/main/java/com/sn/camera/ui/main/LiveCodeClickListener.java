/*
 * Handles a tap on the live-code share item: it closes the activity's share popup and opens
 * DialogXLiveCode, passing the activity's current landscape state under the fullScreen intent key.
 */
package com.sn.camera.ui.main;

import android.content.Intent;
import android.view.View;

import com.sn.camera.model.IntentKey;

class LiveCodeClickListener implements View.OnClickListener {
    final Main2Activity activity;

    LiveCodeClickListener(Main2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sharePopup.dismiss();
        Intent intent = new Intent(activity, DialogXLiveCode.class);
        intent.putExtra(IntentKey.fullScreen.getValue(), activity.isLandscape());
        activity.startActivity(intent);
    }
}
