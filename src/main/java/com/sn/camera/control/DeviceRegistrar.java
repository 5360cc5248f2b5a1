/*
 * Keeps one registrar per process, built from the first non-null context it is given. Construction
 * installs a default TLS socket factory for HttpsURLConnection and registers the instance with the
 * TaskHub. startRegistration runs a RegisterTask on its own named thread. Helpers generate random
 * alphanumeric strings and store a device id in shared preferences.
 */
package com.sn.camera.control;

import android.content.Context;
import android.content.SharedPreferences;

import com.sn.camera.service.listeners.TaskHub;
import com.sn.camera.utils.PrefsUtils;

import java.security.SecureRandom;
import java.util.Random;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

 /**
  * Device registration.
  *
  */
public class DeviceRegistrar implements Stoppable{

    static final String logTag = DeviceRegistrar.class.getCanonicalName();
    boolean registered = false;
    
    private DeviceRegistrar(Context context){
        this.context = context;
        this.setupSsl();
        TaskHub.getInstance().register(this);
    }
    
    private static DeviceRegistrar instance;
    public static DeviceRegistrar getInstance(Context ctx){
        // A null context yields null and creates nothing; once built, the same instance is
        // returned and later contexts are ignored.
        if(ctx == null) return null;
        if(instance == null){
            instance = new DeviceRegistrar(ctx);
        }
        return instance;
    }
    
    
    Context context;
    
    /**
     * Generate random string.
     */
    String randomString(int length) {
        // Each of the length characters is drawn uniformly from the 62 letters and digits; a
        // length of zero or less gives an empty string.
        Random rand = new Random();
        StringBuffer sb = new StringBuffer();
        String ss = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        int range = ss.length();
        for (int i = 0; i < length; i++) {
            sb.append(
                    ss.charAt(rand.nextInt(range))
            );
        }
        return sb.toString();
    }
    
    

    /**
     * Save DID.
     */
    void saveDid(String did) {
        SharedPreferences prefs = PrefsUtils.getPreferences("nexuc_preferences");
        SharedPreferences.Editor editor = prefs.edit();
        // commit writes synchronously, so the value is on disk when saveDid returns.
        editor.putString("DEVICE_DID_SN", did);
        editor.commit();
    }
    
	/**
	 * Start SSL access options.
	 */
	private void setupSsl() {
		try {
			SSLContext sc;
			sc = SSLContext.getInstance("TLS");
			// Null key and trust managers make the platform defaults apply.
			sc.init(null, null, new SecureRandom());
			// Install the socket factory as default
			HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
		} catch (Exception e) {
			// On failure the error is only printed and the existing default socket factory stays
			// in place.
			e.printStackTrace();
		}

	}

	@Override
	public void stop() {
	}
	
	public void startRegistration(){
       // Every call starts a new thread, so repeated calls run several registration tasks at once.
       new Thread(new RegisterTask(this), "Register task.")
                .start();
	}
	
}
