package com.sn.camera.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.view.View;

import com.sn.camera.AppHost;
import com.sn.camera.R;
import com.sn.camera.control.HeadsetReceiver;
import com.sn.camera.control.VsipManager;
import com.sn.camera.service.NexucService;
import com.sn.camera.service.network.WifiHelper;
import com.sn.camera.ui.main.Main2Activity;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.starnet.vsip.service.impl.VsipAccountService;
import org.starnet.vsip.sip.VsipAVSession;

import standin.StandIns;

/**
 * The app's life around the screens: exits, crash log, phone calls, service broadcasts (back twice
 * and the forced update's exit: CameraScreenTest, UpdateTest). The app's singletons outlive a test
 * in this JVM and an exit leaves them stopped (no XMPP session after it), so the tests run by name,
 * the exit from the settings first.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AppLifeTest {
	private final AppHost host = new AppHost();

	@After
	public void tearDown() {
		StandIns.stop();
	}

	private Main2Activity cameraScreen() throws Exception {
		StandIns.start();
		host.launch();
		assertTrue(host.runUntil(() -> host.top() instanceof Main2Activity, 30000));
		host.run(2000);
		return (Main2Activity) host.top();
	}

	/** killProcess is recorded by Robolectric's process shadow instead of ending the JVM. */
	private boolean killed() {
		return host.runUntil(() -> ShadowProcess.wasKilled(Process.myPid()), 10000);
	}

	private boolean registered(Class<?> type) {
		for (ShadowApplication.Wrapper w : shadowOf(host.app).getRegisteredReceivers()) {
			if (type.isInstance(w.getBroadcastReceiver())) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void exitFromSettingsEndsEverything() throws Exception {
		Main2Activity main = cameraScreen();
		NexucService service = host.service(NexucService.class);
		// the service's start broadcast had the receiver bind it
		assertEquals(1, shadowOf(host.app).getBoundServiceConnections().size());
		assertTrue(host.runUntil(() -> service.getConnection().isConnected(), 10000));
		VsipAVSession.receiveInvite(true);
		host.run(500);
		assertFalse(VsipAVSession.getSessions().isEmpty());
		assertFalse(VsipAccountService.accountMap.isEmpty());
		assertTrue(registered(HeadsetReceiver.class));
		host.app.getSharedPreferences("nexuc_preferences", 0).edit().remove("DOMAIN_INFO").commit();
		main.findViewById(R.id.portrait_settings_btn).performClick();
		assertTrue(host.runUntil(() -> host.top() instanceof com.sn.camera.ui.main.DialogSetting, 5000));
		host.top().findViewById(R.id.exit_btn).performClick();
		assertTrue(killed());
		assertNull(host.top());
		assertNull(host.service(NexucService.class));
		assertFalse(WifiHelper.getInstance(host.app).isWifiLockHeld());
		assertFalse(service.getConnection().isConnected());
		assertTrue(VsipAVSession.getSessions().isEmpty());
		assertTrue(VsipAccountService.accountMap.isEmpty());
		assertNotNull(host.app.getSharedPreferences("nexuc_preferences", 0).getString("DOMAIN_INFO", null));
		// VsipManager, a Stoppable of TaskHub, let go of the headset receiver
		assertFalse(registered(HeadsetReceiver.class));
		// the destroy broadcast had the receiver unbind it
		assertTrue(shadowOf(host.app).getBoundServiceConnections().isEmpty());
		assertEquals(1, shadowOf(host.app).getUnboundServiceConnections().size());
	}

	@Test
	public void exitOnSplashBackWithoutAccount() {
		// no servers: the device cannot register, so it has no account
		Activity welcome = host.launch();
		assertTrue(host.runUntil(() -> host.service(NexucService.class) != null
				&& ((VhomeApplication) host.app).getNexucService() != null, 10000));
		assertTrue(WifiHelper.getInstance(host.app).isWifiLockHeld());
		welcome.onBackPressed();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		host.step();
		assertNull(host.top());
		assertNull(host.service(NexucService.class));
		assertFalse(WifiHelper.getInstance(host.app).isWifiLockHeld());
	}

	@Test
	public void restoredCameraScreenWithoutServiceStartsTheAppAgain() {
		// as Android restores the camera screen in a new process, before the splash screen started the service
		host.app.startActivity(new Intent(host.app, Main2Activity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		assertTrue(host.runUntil(() -> host.top() instanceof Welcome && host.find(Main2Activity.class) == null, 10000));
	}

	@Test
	public void uncaughtExceptionWritesLogAndEndsProcess() throws Exception {
		Activity welcome = host.launch();
		// as the runtime hands an exception that ends the main thread to the default handler
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Looper.getMainLooper().getThread(),
				new IllegalStateException("broken on purpose"));
		assertTrue(welcome.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		File[] logs = new File(host.app.getCacheDir(), "error").listFiles();
		assertEquals(1, logs.length);
		assertTrue(logs[0].getName().matches("error_\\d+\\.cam\\.log"));
		String log = new String(Files.readAllBytes(logs[0].toPath()));
		assertTrue(log.contains("LiveCam Version: 1.0.0"));
		assertTrue(log.contains("Android Version: " + android.os.Build.VERSION.RELEASE));
		assertTrue(log.contains("java.lang.IllegalStateException: broken on purpose"));
	}

	@Test
	public void phoneCallTurnsCameraOffAndOn() throws Exception {
		Main2Activity main = cameraScreen();
		VsipManager media = host.service(NexucService.class).getVsipManager();
		VsipAVSession.receiveInvite(true);
		host.run(500);
		assertFalse(VsipAVSession.getSessions().isEmpty());
		TelephonyManager phone = (TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
		host.run(100);
		assertEquals(main.getString(R.string.call_come_in_msg), ShadowToast.getTextOfLatestToast());
		assertTrue(media.isCameraEnabled());
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, "5550100");
		host.run(500);
		assertFalse(media.isCameraEnabled());
		assertTrue(VsipAVSession.getSessions().isEmpty());
		assertEquals(View.VISIBLE, main.findViewById(R.id.portrait_camera_close_txt).getVisibility());
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, "5550100");
		host.run(500);
		assertTrue(media.isCameraEnabled());
		assertEquals(View.GONE, main.findViewById(R.id.portrait_camera_close_txt).getVisibility());
	}
}
