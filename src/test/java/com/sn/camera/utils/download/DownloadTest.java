/*
 * Runs DownloadService against a local HttpServer that answers every request with a 64 KB body
 * sent in two 32 KB halves. The first request gets both halves; every later one waits for the
 * secondHalf latch before its second half. That pause lets the test see the notification at 50 %
 * and a partial file of 32768 bytes, and then send the notification's close broadcast. It then
 * releases the rest and expects the service to stop itself and delete the file. tearDown opens the
 * latch before stopping the server so that no handler thread stays blocked.
 */
package com.sn.camera.utils.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import com.sn.camera.AppHost;
import com.sn.camera.R;
import com.sn.camera.service.NexucService;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
	private HttpServer server;
	private final CountDownLatch secondHalf = new CountDownLatch(1);

	@Before
	public void setUp() throws Exception {
		StandIns.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registers stats for the external storage directory, so StatFs queries on it report
		// 100000 blocks.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		// Sends a 64 KB file; the download's own request gets its second half only when the test says so.
		AtomicInteger requests = new AtomicInteger();
		// Port 0 lets the system choose a free port, which the test reads back with
		// getAddress().getPort().
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		// A cached pool gives each exchange its own thread, so a handler waiting on the latch
		// holds up no other request.
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/", exchange -> {
			// Only the first request is sent in full without waiting; every request after it
			// counts as the download.
			boolean download = requests.incrementAndGet() > 1;
			// The full length of 65536 is declared up front, so half of it received reads as 50 %.
			exchange.sendResponseHeaders(200, 65536);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(new byte[32768]);
				// Flushing sends the first half before the wait, so the client can write those
				// 32768 bytes to the file.
				out.flush();
				if (download)
					secondHalf.await();
				out.write(new byte[32768]);
			} catch (Exception e) {
				// the size request is closed early
			}
		});
		server.start();
	}

	@After
	public void tearDown() {
		secondHalf.countDown();
		server.stop(0);
		StandIns.stop();
	}

	@Test
	public void notificationShowsProgressAndItsCloseButtonStopsTheDownload() {
		AppHost host = new AppHost();
		host.launch();
		assertTrue(host.runUntil(() -> host.service(NexucService.class) != null, 30000));
		host.app.startService(new Intent(host.app, DownloadService.class).putExtra("version", "3.0")
				.putExtra("uri", "m.camera-vendor.example:" + server.getAddress().getPort() + "/livecam-3.0.apk")
				.putExtra("isNotifyUI", true));
		NotificationManager manager = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification id 0 is polled until its percent text reads 50%, which is 32768 of 65536
		// bytes.
		assertTrue(host.runUntil(() -> "50%".equals(percent(shadowOf(manager).getNotification(0))), 20000));
		File file = new File(Environment.getExternalStorageDirectory(), "livecam/download/livecam-3.0");
		assertEquals(32768, file.length());
		// After the close broadcast, host.step lets the receiver run before the notification is
		// checked.
		host.app.sendBroadcast(new Intent("vhome_download_notification_close_click"));
		host.step();
		assertNull(shadowOf(manager).getNotification(0));
		// Lets the blocked handler finish, so the download's read returns and the service can
		// notice that it was closed.
		secondHalf.countDown();
		assertTrue(host.runUntil(() -> shadowOf(host.service(DownloadService.class)).isStoppedBySelf(), 10000));
		assertFalse(file.exists());
	}

	private static String percent(Notification notification) {
		// Returns null when nothing is posted under id 0, before the first update or after the
		// close.
		if (notification == null)
			return null;
		// Applies the RemoteViews into a throwaway parent to read the percent TextView as it is
		// displayed.
		FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
		return ((TextView) notification.contentView.apply(parent.getContext(), parent)
				.findViewById(R.id.notificationPercent)).getText().toString();
	}
}
