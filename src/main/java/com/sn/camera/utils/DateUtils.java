/*
 * Formats epoch-millisecond times with a caller-given SimpleDateFormat pattern, and holds a static
 * VhomeApplication set through setApp.
 */
package com.sn.camera.utils;

import com.sn.camera.ui.VhomeApplication;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    public  static  VhomeApplication app;
    public static String formatDate(long date, String format) {
        // A new formatter is built on every call, using the default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date da = new Date(date);
        return sdf.format(da);
    }
    public static void setApp(VhomeApplication app){
        DateUtils.app=app;
    }

}
