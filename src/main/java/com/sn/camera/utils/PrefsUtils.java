/*
 * Opens private SharedPreferences by name through an application Context, which setAppContext must
 * supply before any getPreferences call.
 */
package com.sn.camera.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtils {
    private static Context appContext;

    public static SharedPreferences getPreferences(String key){
        return appContext.getSharedPreferences(key, Context.MODE_PRIVATE);
    }

    public static void setAppContext(Context context){
        appContext = context;
    }
}
