/*
 * Supplies the app name string resource and an Intent that opens Main2Activity from any given
 * Context.
 */
package com.sn.camera.utils;

import android.content.Context;
import android.content.Intent;

import com.sn.camera.R;
import com.sn.camera.ui.main.Main2Activity;

public class AppUtils {

    public static int getAppNameRes(){
        return R.string.app_name;
    }

    public static Intent getMainIntent(Context context){
        return new Intent(context, Main2Activity.class);
    }
}
