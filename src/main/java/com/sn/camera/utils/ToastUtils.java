/*
 * Shows trimmed text in a Toast, reusing a caller-held Toast instead of making a new one, and
 * returns it so the caller can pass it back next time. The Activity overloads show it only when
 * the activity is the application's top one or showInTop is set.
 */
package com.sn.camera.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.sn.camera.ui.VhomeApplication;

public class ToastUtils {

    private static final String TAG = ToastUtils.class.getCanonicalName();

    public static Toast showToast(Toast toast, Activity activity, int msgRid, boolean showInTop){
        return showToast(toast, activity, activity.getString(msgRid), Toast.LENGTH_SHORT, showInTop);
    }

    public static Toast showToast(Toast toast, Activity activity, CharSequence msg, boolean showInTop){
        return showToast(toast, activity, msg, Toast.LENGTH_SHORT, showInTop);
    }

    public static Toast showToast(Toast toast, Activity activity, CharSequence msg, int duration, boolean showInTop){
        // Null or blank text shows nothing and returns the given toast unchanged, which may be
        // null.
        if (msg != null && !msg.toString().trim().equals("")) {
            VhomeApplication app = (VhomeApplication) activity.getApplication();
            boolean topActivity = app.isTopActivity(activity);
            // showInTop forces display even when isTopActivity reports that the activity is not on
            // top.
            if (topActivity || showInTop){
                if (toast == null) {
                    toast = Toast.makeText(activity, msg.toString().trim(), duration);
                } else {
                    // Replacing the text on the same Toast avoids queueing several toasts one
                    // after another.
                    toast.setText(msg.toString().trim());
                }
                toast.show();
            }
        }
        return toast;
    }

    public static Toast showToast(Toast toast, Context context, int msgRid){
        return showToast(toast, context, context.getString(msgRid), Toast.LENGTH_SHORT);
    }

    public static Toast showToast(Toast toast, Context context, CharSequence msg, int duration){
        if (msg != null && !msg.toString().trim().equals("")) {
            if (toast == null) {
                toast = Toast.makeText(context, msg.toString().trim(), duration);
            } else {
                toast.setText(msg.toString().trim());
            }
            toast.show();
        }
        return toast;
    }
}
