/*
 * Handles the share tap: it closes the share popup and then asks WeChatShare.refreshApiSupport.
 * When that returns true, it shares a titled link with a bundled drawable as thumbnail through
 * ShareUtils.shareToFriend and finishes the activity. Otherwise it shows a not-found toast and
 * opens DialogDownloadCode.
 */
package com.sn.camera.ui.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.sn.camera.R;
import com.sn.camera.control.WeChatShare;
import com.sn.camera.utils.ShareUtils;

class WxShareClickListener implements View.OnClickListener {
    final Main2Activity activity;

    WxShareClickListener(Main2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        activity.sharePopup.dismiss();

        WeChatShare weChatShare = WeChatShare.getInstance(activity.application);

        if (weChatShare.refreshApiSupport()) {
            Bitmap image = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_wx_share_app);
            ShareUtils.shareToFriend(activity.getApplicationContext(),
                    activity.getString(R.string.download_wx_share_title),
                    activity.getString(R.string.download_wx_share_des),
                    "http://m.camera-vendor.example/livecam.html", image);
            // finish follows the shareToFriend call directly, without waiting for any result from
            // it.
            activity.finish();
        } else {
            activity.showToastRes(R.string.share_wx_error_not_found);
            Intent intent = new Intent(activity, DialogDownloadCode.class);
            activity.startActivity(intent);
        }
    }
}
