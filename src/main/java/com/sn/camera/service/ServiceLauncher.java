/*
 * Keeps one shared launcher. When first built, it writes the API key, the default server, the
 * callback activity and the app version into shared preferences. It then starts or stops
 * NexucService with intents limited to this app's package. getInstance creates it once, and
 * startServiceDelayed hands a StartServiceTask to a Handler; that task reads the launcher's
 * context when it runs.
 */
package com.sn.camera.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.sn.camera.utils.PrefsUtils;

public final class ServiceLauncher
{
  private static final String                tag = ServiceLauncher.class.getCanonicalName();
 
  /**
   * Package-private so StartServiceTask can read it; it holds the context from the first
   * getInstance call, and later contexts are ignored.
   */
  Context                       context;
  private SharedPreferences     preferences;
  private String                apiKey;
  private String                xmppHost;
  private String                xmppPort;
  private String                packageName;
  private String                activityClassName;
  private static ServiceLauncher instance;

  /**
   * Returns null for a null context, so callers must check the result. Otherwise it returns the
   * stored instance, or builds and stores a launcher whose constructor rewrites the preferences.
   */
  public static ServiceLauncher getInstance(Context context)
  {
    if (context == null) {
      return null;
    }
    if (instance != null) {
      return instance;
    }
    instance = new ServiceLauncher(context);
    return instance;
  }

  private ServiceLauncher(Context context)
  {
    this.context = context;
    this.preferences = PrefsUtils.getPreferences("nexuc_preferences");
    // A non-Activity context leaves both callback names null; Android's putString treats a null
    // value like remove, so the later writes clear those two keys.
    if ((context instanceof Activity)) {
      packageName = ((Activity)context).getPackageName();
      activityClassName = ((Activity)context).getClass().getName();
    }
    this.apiKey = "1234567890";
    this.xmppHost = "xmpp.example";
    this.xmppPort = "5223";
    PackageManager packageManager = this.context.getPackageManager();
    int versionCode = 0;
    String versionName = "";
    // If the lookup throws, the stack trace is printed and versionCode stays 0.
    try
    {
      PackageInfo packageInfo = packageManager.getPackageInfo(this.context.getPackageName(), 0);
      versionCode = packageInfo.versionCode;
      versionName = packageInfo.versionName;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    SharedPreferences.Editor editor = this.preferences.edit();
    editor.putString("API_KEY", this.apiKey);
  
    // The default server is stored only while no host or port has been saved yet
    if ((!this.preferences.contains("XMPP_HOST")) || (!this.preferences.contains("XMPP_PORT")))
    {
      // If only one of the two keys exists, both are rewritten; for example, a saved host with no
      // saved port is replaced by the default host too.
      editor.putString("XMPP_HOST", this.xmppHost);
      // The port is parsed from the string field and stored as an int, so readers must use getInt
      // for this key.
      editor.putInt("XMPP_PORT", Integer.parseInt(this.xmppPort));
    }
    editor.putString("CALLBACK_ACTIVITY_PACKAGE_NAME", this.packageName);
    editor.putString("CALLBACK_ACTIVITY_CLASS_NAME", this.activityClassName);
    editor.putString("PACKAGE_VERSIONAME", versionName);
    editor.putInt("PACKAGE_VERSIONCODE", versionCode);
    // commit writes synchronously, so the values are stored before getInstance returns.
    editor.commit();
  }

  public void startServiceDelayed()
  {
    // The no-argument Handler binds to the calling thread's Looper, so this must be called on a
    // thread that has one; the task runs there after 100 ms.
    Handler handler = new Handler();
    handler.postDelayed(new StartServiceTask(this), 100L);
  }

  public void stopService()
  {
    Intent intent = NexucService.newServiceIntent();
    intent.setPackage(this.context.getPackageName());
    this.context.stopService(intent);
  }
}
