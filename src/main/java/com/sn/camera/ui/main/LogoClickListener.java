/*
 * Handles a tap on the logo share item by closing the activity's share popup and then starting
 * DialogLogo with no extras.
 */
package com.sn.camera.ui.main;

import android.content.Intent;
import android.view.View;

class LogoClickListener implements View.OnClickListener {
    final Main2Activity activity;

    LogoClickListener(Main2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sharePopup.dismiss();
        Intent intent = new Intent(activity, DialogLogo.class);
        activity.startActivity(intent);
    }

}
