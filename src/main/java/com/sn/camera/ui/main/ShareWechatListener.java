/*
 * Shares the app's download page to the WeChat timeline on a tap, or falls back to the
 * download-code screen. The share popup is dismissed first. WeChatShare is then asked whether its
 * API is supported and whether timeline sharing is supported. Only when both hold are the bitmap,
 * title and description shared and the activity finished.
 */
package com.sn.camera.ui.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.sn.camera.R;
import com.sn.camera.control.WeChatShare;
import com.sn.camera.utils.ShareUtils;

class ShareWechatListener implements View.OnClickListener {
    final Main2Activity activity;

    ShareWechatListener(Main2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sharePopup.dismiss();
        boolean exist = WeChatShare.getInstance(activity.application).refreshApiSupport();
        // Missing app support and a version that is too old both end at DialogDownloadCode, each
        // with its own toast.
        if (!exist) {
            activity.showToastRes(R.string.share_wx_error_not_found);
            Intent downloadIntent = new Intent(activity, DialogDownloadCode.class);
            activity.startActivity(downloadIntent);
        } else {
            boolean timelineSupported = WeChatShare.getInstance(activity.application).isTimelineSupported();
            if (timelineSupported) {
                Bitmap bm = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_wx_share_app);
                ShareUtils.shareToFriendCircle(activity.getApplicationContext(), activity.getString(R.string.download_wx_share_title), activity.getString(R.string.download_wx_share_des), "http://m.camera-vendor.example/livecam.html", bm);
                activity.finish();
            } else {
                activity.showToastRes(R.string.share_wx_error_low_version);
                Intent downloadIntent = new Intent(activity, DialogDownloadCode.class);
                activity.startActivity(downloadIntent);
            }
        }
    }
}
