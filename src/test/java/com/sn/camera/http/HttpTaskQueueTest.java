package com.sn.camera.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sn.camera.R;
import com.sn.camera.model.LiveStream;
import com.sn.camera.net.ApiException;
import com.sn.camera.net.ServerClient;
import com.sn.camera.service.NexucService;
import com.sn.camera.service.listeners.CameraEventDispatcher;
import com.sn.camera.service.listeners.CameraObserver;
import com.sn.camera.service.listeners.ErrorListener2;
import com.sn.camera.task.XmppManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Semaphore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class HttpTaskQueueTest {
	private NexucService service;
	private HttpTaskQueue queue;

	@Before
	public void setUp() throws Exception {
		StandIns.start();
		service = Robolectric.buildService(NexucService.class).create().get();
		queue = HttpTaskQueue.getInstance(service);
	}

	@After
	public void tearDown() {
		StandIns.stop();
	}

	/**
	 * Five tasks at once; a unique task added again replaces the queued one and waits behind the
	 * tasks queued before it. The live API's answers come back as the code's texts.
	 */
	@Test
	public void repeatedTaskReplacesTheQueuedOneAndGoesLast() throws Exception {
		XmppManager.getInstance(service).setTicket("not-issued");
		// No permits, so each resume failure blocks its worker until the test releases one.
		Semaphore release = new Semaphore(0);
		List<String> done = new CopyOnWriteArrayList<String>();
		Listener listener = new Listener(release, done);
		CameraEventDispatcher.getInstance().register(listener);
		try {
			for (int i = 0; i < 5; i++) {
				queue.addResumeLive("dn", null, "live" + i, "1");
			}
			// All five report while none is released, so five workers ran at once.
			assertTrue(await(() -> done.size() == 5));
			String linkError = String.format(service.getString(R.string.http_link_error_code), 401);
			// The first resume got HTTP 401, formatted into the link-error text.
			assertTrue(done.get(0).endsWith(" " + linkError));

			queue.addLivePub("dn", "a", "b", titled("first"));
			queue.addLiveGetResource("dn", "a", "b", "dev/b");
			// Replaces the queued "first" publish and now waits behind the resource task.
			queue.addLivePub("dn", "a", "b", titled("second"));
			Thread.sleep(300);
			// With all five workers blocked, none of the three new tasks has run.
			assertEquals(5, done.size());
			// One freed worker runs the queued tasks, the resource task before "second".
			release.release();
			String ticketInvalid = service.getString(R.string.ticket_invalid);
			assertTrue(await(() -> done.size() == 7));
			// Waits again so that a late report, such as one for "first", would show up in the
			// list.
			Thread.sleep(300);
			assertEquals(Arrays.asList("resource " + ticketInvalid, "second " + ticketInvalid), done.subList(5, done.size()));
		} finally {
			// Frees the four workers still blocked so they don't stay held after the test.
			release.release(4);
			CameraEventDispatcher.getInstance().unregister(listener);
		}
	}

	@Test
	public void failuresGiveTheCodesTexts() {
		XmppManager.getInstance(service).setTicket(null);
		try {
			new ServerClient(service).post("https://v.live-service.example:8443/nl/live2/get_resource", new HashMap());
			fail();
		} catch (ApiException e) {
			// Nothing is sent without a ticket.
			assertEquals(service.getString(R.string.http_link_error), queue.getErrorText(e));
		}
		// 20002 maps to auth_miss, 20003 to level_low, and other codes to request_failure with the
		// code appended: 10002 gives "…(10002)".
		assertEquals(service.getString(R.string.auth_miss), queue.getErrorText(new ApiException("auth miss", 20002)));
		assertEquals(service.getString(R.string.level_low), queue.getErrorText(new ApiException("level", 20003)));
		assertEquals(service.getString(R.string.request_failure) + "(10002)",
				queue.getErrorText(new ApiException("no such live", 10002)));
	}

	private static LiveStream titled(String title) {
		LiveStream stream = new LiveStream();
		stream.setTitle(title);
		return stream;
	}

	private static boolean await(java.util.function.BooleanSupplier condition) throws InterruptedException {
		// Polls up to 500 times every 20 ms, about 10 s, then reports the condition's final value.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
		}
		return condition.getAsBoolean();
	}

	/** Notes each task's outcome on its worker; a resume's holds its slot until released. */
	private static class Listener implements ErrorListener2, CameraObserver {
		private final Semaphore release;
		private final List<String> done;

		Listener(Semaphore release, List<String> done) {
			this.release = release;
			this.done = done;
		}

		public void onLiveResumeFailed(String liveId, String text) {
			done.add(liveId + " " + text);
			// Blocks this worker on the semaphore shared with the test; an interrupt does not end
			// the wait.
			release.acquireUninterruptibly();
		}

		public void onLiveResourceFailed(String text) {
			done.add("resource " + text);
		}

		public void onLivePublishFailed(LiveStream stream, String text) {
			done.add(stream.getTitle() + " " + text);
		}

		public void onLiveResumed(String liveId) {
		}

		public void onLiveTerminated() {
		}

		public void onLivePublished(LiveStream stream) {
		}

		public void onLiveTermFailed(String text) {
		}

		public void onLiveResourceLoaded(LiveStream stream) {
		}
	}
}
