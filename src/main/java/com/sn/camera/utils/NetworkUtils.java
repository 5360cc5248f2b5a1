/*
 * Checks device connectivity and interprets integer result codes: which ones mean offline, and
 * which string resource describes each.
 */
package com.sn.camera.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sn.camera.R;

public class NetworkUtils {
    /**
     * Codes 2 through 8 inclusive count as offline; any other value, including 0 and 1, does not.
     */
    public static boolean isOfflineCode(int code) {
        return code == 3
                || code == 2
                || code == 4
                || code == 6
                || code == 5
                || code == 7
                || code == 8;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        // With no active network the system returns null, which is reported as unavailable.
        if (mNetworkInfo != null) {
            return mNetworkInfo.isAvailable();
        }
        return false;
    }

    /**
     * Returns a string resource id, or -1 when no message matches; codes 3 and 6 pass
     * isOfflineCode yet still give -1, so callers must check for it.
     */
    public static int getErrorMessageRes(int gwResultCode){
        int rid = -1;
        switch (gwResultCode){
            case 2:
                rid = R.string.network_disabled;
                break;
            case 4:
                rid = R.string.gw_version_lower;
                break;
            case 5:
                rid = R.string.gw_offline;
                break;
            case 7:
                rid = R.string.ns_offline;
                break;
            case 8:
                rid = R.string.sw_offline;
                break;
        }
        return rid;
    }
}
