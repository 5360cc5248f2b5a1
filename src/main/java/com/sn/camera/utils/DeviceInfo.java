/*
 * Static lookups for device identity: model, OS release, telephony device id, Wi-Fi MAC and a
 * combined unique id. getMacAddress tries the static cachedWifiMac first, then the WIFI_MAC entry
 * in nexuc_preferences, then WifiHelper, and can fall back to a generated value. A value taken
 * from WifiHelper or generated is saved to preferences. getDeviceUniqueId prefers an existing
 * InstallationId file, then the telephony id, then the MAC, and only after those creates an
 * installation id.
 */
package com.sn.camera.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.sn.camera.service.network.WifiHelper;

public class DeviceInfo {
    private static final String TAG = DeviceInfo.class.getCanonicalName();
    /**
     * Set on every getMacAddress call that gets past the cache check; a null result is stored too,
     * so the next call looks again.
     */
    public static String cachedWifiMac = null;

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getDeviceId(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? null : tm.getDeviceId();
    }

    public static String getMacAddress(Context context, boolean falseMac) {
        //		 获取mac地址：
        if (cachedWifiMac != null) {
            return cachedWifiMac;
        }

        SharedPreferences prefsManager = PrefsUtils.getPreferences("nexuc_preferences");
        String mac = prefsManager.getString("WIFI_MAC", null);
        if (mac == null) {
            mac = WifiHelper.getInstance(context).getMacAddress();
            // A generated MAC replaces a missing hardware MAC only when falseMac is true. Once
            // saved, it is returned on later calls, including from getWifiMac, which passes false.
            if (mac == null && falseMac) {
                mac = generateFalseMac();
            }
            if (mac != null) {
                SharedPreferences.Editor editor = prefsManager.edit();
                editor.putString("WIFI_MAC", mac);
                editor.commit();
            }
        }
        cachedWifiMac = mac;
        return mac;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceUniqueId(Context context) {
        String deviceId;
        if (InstallationId.hasInstallationId(context)) {
            deviceId = InstallationId.getInstallationId(context);
        } else {
            deviceId = DeviceInfo.getDeviceId(context);
            // At each step, a blank or whitespace-only id counts as missing.
            if (deviceId == null || "".equals(deviceId.trim())) {
                deviceId = WifiHelper.getInstance(context).getMacAddress();
                if (deviceId == null || "".equals(deviceId.trim())) {
                    deviceId = InstallationId.getInstallationId(context);
                }
            }
        }
        return deviceId;
    }

    /**
     * Builds wt followed by five groups from StringUtils.randomString(2), each preceded by a
     * colon, and logs the result at warn level.
     */
    private static String generateFalseMac() {
        StringBuilder buf = new StringBuilder();
        buf.append("wt");
        for (int i = 0; i < 5; i++) {
            buf.append(":");
            buf.append(StringUtils.randomString(2));
        }
        Logger.logWarn(TAG, "False Wifi Mac : " + buf.toString());
        return buf.toString();
    }

    public static String getWifiMac(Context context) {
        return getMacAddress(context, false);
    }
}
