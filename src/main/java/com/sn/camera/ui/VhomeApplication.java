/*
 * Application object that sets up logging, installs itself as the default handler for uncaught
 * exceptions and runs first-run setup. It also listens for the service start and destroy
 * broadcasts and initializes the map SDK and location service. It keeps a list of live activities,
 * guarded by locking on the list, which exitProcess uses to finish them all before killing the
 * process. exitApp tears down the service, binding and tasks. uncaughtException writes a crash log
 * and then calls exitProcess, so every uncaught exception ends the process.
 */
package com.sn.camera.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;

import com.baidu.mapapi.SDKInitializer;
import com.sn.logging.AppLogger;
import com.sn.camera.binding.ServiceBinding;
import com.sn.camera.control.LocationService;
import com.sn.camera.database.AccountDatabaseHelper;
import com.sn.camera.service.NexucService;
import com.sn.camera.service.ServiceLauncher;
import com.sn.camera.service.listeners.TaskHub;
import com.sn.camera.utils.CacheUtil;
import com.sn.camera.utils.DateUtils;
import com.sn.camera.utils.FileUtils;
import com.sn.camera.utils.Logger;
import com.sn.camera.utils.PrefsUtils;
import com.sn.camera.widgets.NotificationHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.starnet.vsip.VsipApplication;

@TargetApi(9)
public class VhomeApplication extends VsipApplication implements
		Thread.UncaughtExceptionHandler {
	static final String tag = VhomeApplication.class.getCanonicalName();

	/**
	 * Assigned in onCreate after super.onCreate, so getInstance returns null before that point.
	 */
	private static VhomeApplication instance;
	public boolean enabledFlag = false;
	private boolean enabled = true;
	/**
	 * Ordered by addActivity calls; isTopActivity treats the last element as the top.
	 */
	private List<Activity> activities = new ArrayList<Activity>();

	private SharedPreferences preferences;

	private Handler handler = new AppHandler(this);

	private ServiceLauncher serviceLauncher;
	/**
	 * Returned by getNexucService. This class never assigns it, so it stays null until other code
	 * in the package does.
	 */
	NexucService nexucService;

	ServiceConnection serviceConnection = new NexucServiceConnection(this);
	
	private long startTime;
		
	private BroadcastReceiver serviceStartReceiver = new NexucServiceReceiver(this);
	
	public static VhomeApplication getInstance() {
		return instance;
	}

	/**
	 * Writes to external storage when it is mounted, otherwise under the app cache dir. The
	 * millisecond time in the name keeps each crash file distinct; append mode matters only if two
	 * crashes share a millisecond. Every exception is caught, so logging cannot throw inside the
	 * crash handler.
	 */
	private void saveErrorLog(Throwable error) {
		Logger.logInfo(tag, "start save log....." + Environment.getExternalStorageState());
        try{
	        FileOutputStream fos;
	        long now  = System.currentTimeMillis();
	        String storePath;
	        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
	        	storePath = getApplicationContext().getCacheDir() + "/error/error_" +now + ".cam.log";
	        }else{
	        	storePath = Environment.getExternalStorageDirectory()+ "/livecam/error/error_" +now + ".cam.log";
	        }
	        
	        File f = new File(storePath);
	        if(!f.getParentFile().exists()){
	        	f.getParentFile().mkdirs();
	        }
	        
	        fos = new FileOutputStream(storePath, true);
	        PrintStream ps = new PrintStream(fos);
	        // Writes a header of crash time, app version, Android release, device model and brand,
	        // then a blank line before the stack trace.
	        ps.append("Error Time: "+DateUtils.formatDate(now, "yyyy-MM-dd HH:mm:ss"))
	        	.append("\n LiveCam Version: "+this.getAppPackageInfo().versionName)
	        	.append("\n Android Version: "+android.os.Build.VERSION.RELEASE)
	        	.append("\n Mode: "+ android.os.Build.MODEL)
	        	.append("\n Brand: "+android.os.Build.BRAND).append("\n\n");
	        error.printStackTrace(ps);
	        ps.flush();
	        ps.close();
	        fos.close();
	        Logger.logInfo(tag, "save log success :" + storePath);
        }catch (FileNotFoundException e) {
        	e.printStackTrace();
        } catch (PackageManager.NameNotFoundException e) {
        	e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}catch(Exception e){
        	e.printStackTrace();
        }
    }

	private void init() {

	}

	/**
	 * Clears the cache before storing the flag as false. It is only called from the first-run
	 * branch, so the clear happens at most once per preferences lifetime.
	 */
	private void markFirstRunDone() {
		
		CacheUtil.clearCache(getApplicationContext());
		
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("com.sn.camera.first.run", false);
		editor.commit();
	}
	
	private void setupModules() {
	}

	private PackageInfo getAppPackageInfo() throws PackageManager.NameNotFoundException {
		return getPackageManager().getPackageInfo(getPackageName(),
				0);
	}

	public void addActivity(Activity activity) {
		synchronized (activities) {
			activities.add(activity);
		}
		Logger.logInfo(tag, "add an activity:" + activity.getLocalClassName());
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void startServices() {
		// Only the first call creates and starts the launcher. stopServices keeps the reference,
		// so later calls do nothing.
		if (serviceLauncher == null) {
			serviceLauncher = ServiceLauncher.getInstance(this);
			serviceLauncher.startServiceDelayed();
			Logger.logDebug(tag, "startServices");
		}
		return;
	}

	public void removeActivity(Activity activity) {
		synchronized (activities) {
			activities.remove(activity);
		}
		Logger.logInfo(tag, "remove an activity:" + activity.getLocalClassName());
	}

	public void stopServices() {
		// Calls onDestroy on the service object directly after stopping it; failures are printed,
		// not raised.
		if (serviceLauncher != null) {
			serviceLauncher.stopService();
			try {
				if (nexucService != null)
					nexucService.onDestroy();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * True only when the list is non-empty and its last element equals the argument. With [A, B],
	 * B is top and A is not.
	 */
	public boolean isTopActivity(Activity activity) {
		boolean isTop;
		synchronized (activities) {
			if (activities != null && activities.size() != 0) {
				if (activity.equals(activities.get(activities.size() - 1))) {
					isTop = true;
				} else {
					isTop = false;
				}
			} else {
				isTop = false;
			}
		}

		return isTop;
	}

	public NexucService getNexucService() {
		return nexucService;
	}
	
	
	public void restartApp() {
		Logger.logError(tag, "restart app!!!!!!!!!!!!!!!!!!");
       	Intent intent = this
       			.getPackageManager()
       			.getLaunchIntentForPackage( this.getPackageName());
       	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
       	this.startActivity(intent);
	}
	
	public void finishAllActivities() {
		Logger.logError(tag, "finish all activity!!!!!!!!!!!!!!!!!!");
		// The lock is held while every activity is finished, so add and remove calls from other
		// threads wait until the list is cleared.
		synchronized (activities) {
			for (Iterator<Activity> iterator = activities.iterator(); iterator.hasNext();) {
				Activity activity = iterator.next();
				if (activity != null) {
					Logger.logInfo(tag, "finish activity:" + activity.getLocalClassName());
					activity.finish();
				}
			}
			Logger.logInfo(tag, "clear all activitys:" + activities.size());
			activities.clear();
		}
	}

	public void exitApp() {
		Logger.logError(tag, "exitApp!!!!!!!!!!!!!!!!");
		// Service cleanup runs first, while nexucService is still live, because stopServices at
		// the end calls its onDestroy.
		setEnabled(false);
		NotificationHelper.cancelNotification();
		if (nexucService != null) {
			nexucService.dismissPopScreen();
			nexucService.releaseWifiLock();
			nexucService.getConnection().stop();
			nexucService.refreshAccounts();
			nexucService.saveDomainInfo();
		}
		
		ServiceBinding.getInstance(this.getApplicationContext())
				.stop();
		
		TaskHub.getInstance().stopAll();

		stopServices();
	}

	public void exitProcess() {
		finishAllActivities();		
		// Nothing after this call runs; activities get their finish requests first.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public long getStartTime() {
		return startTime;
	}

	@Override
    public void onCreate() {
        // Logging is configured before init and super.onCreate, so the start event is written with
        // the log path and level already set.
        AppLogger.getInstance().setLogPath(FileUtils.getLogDirectory(getApplicationContext()));
        AppLogger.getInstance().setLogLevel(2);
        AppLogger.getInstance().setConsoleEnabled(false);
        AppLogger.getInstance().logEvent("NexhomeStart", "VhomeApplication onCreate " + System.currentTimeMillis());

        init();

		super.onCreate();
		instance = this;
		AppLogger.getInstance().logInfo(tag, "@@@@@@@@@    application oncreate=======");
		// Replaces the previous default handler without keeping it, so uncaughtException alone
		// decides what happens on a crash.
		Thread.setDefaultUncaughtExceptionHandler(this);

		PrefsUtils.setAppContext(this.getApplicationContext());
		preferences = PrefsUtils.getPreferences("nexuc_preferences");

		// Defaults to true, so only a launch with no stored flag sets FIRST_START_DEFINITION and
		// clears the cache.
		if(preferences.getBoolean("com.sn.camera.first.run", true)) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("FIRST_START_DEFINITION", true);
			editor.commit();
			markFirstRunDone();
		}
		
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.sn.camera.ACTION_NEXUC_SERVICE_START");
		intentFilter.addAction("com.sn.camera.ACTION_NEXUC_SERVICE_DESTORY");
		this.registerReceiver(serviceStartReceiver, intentFilter);
		
		NotificationHelper.setApplication(this);
		
		DateUtils.setApp(this);
		

		setupModules();

		SDKInitializer.initialize(this.getApplicationContext()); 
		LocationService.getInstance(
				this.getApplicationContext()); 
		
		startTime = System.currentTimeMillis();
        AppLogger.getInstance().logEvent("NexhomeStart", "VhomeApplication onCreate end " + System.currentTimeMillis());
	}
	
	@Override
	public void onTerminate() {
		SharedPreferences settings = PrefsUtils.getPreferences("nexuc_preferences");
        // The account database helper is keyed by the stored XMPP_USERNAME, falling back to vhome,
        // and is closed before termination.
        final String uri = settings.getString("XMPP_USERNAME", "vhome");
        AccountDatabaseHelper helper = AccountDatabaseHelper.getInstance(getApplicationContext(), uri);
        helper.close();
		super.onTerminate();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Runs on the crashing thread. The log file is written before exitProcess because killing
		// the process ends all further work.
		ex.printStackTrace();
		Logger.logError(tag, "uncaughtException:"+ ex.getMessage());
		saveErrorLog(ex);
		exitProcess();
	}

	
}
