/*
 * Robolectric tests of the viewer-side rules that VsipManager and its helpers keep. They cover
 * turning INFO command text into a key/value map, the account cache's names, accounts and flags,
 * listing that cache while another thread fills it, stopping with no camera or engine, a
 * dispatcher that gains a listener during a delivery, and the two session filters. Each test takes
 * the VsipManager singleton in setUp. tearDown empties the static session list, so sessions made
 * in one test never reach another.
 */
package com.sn.camera.control;

import static org.junit.Assert.*;

import com.sn.camera.service.listeners.EventDispatcher2;
import com.sn.camera.service.listeners.SessionListener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.starnet.vsip.model.Account;
import org.starnet.vsip.sip.VsipAVSession;

/**
 * The rules a viewer's call rests on: reading INFO commands, keeping SIP accounts, picking calls.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewerRulesTest {
	/**
	 * A singleton, so state such as accountManager carries from one test to the next within this
	 * JVM.
	 */
	private VsipManager manager;

	@Before
	public void setUp() {
		manager = VsipManager.getInstance(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() {
		// receiveInvite adds to a static list; without this, sessionFilters' sessions would stay
		// for later tests.
		VsipAVSession.getSessions().clear();
	}

	@Test
	public void infoParams() {
		// Lines split on both "\r\n" and "\n"; "f=" keeps an empty value, the blank line and
		// "noequals" are dropped, "=lead" with no key is dropped, and "c=n1:aGk=" splits only at
		// its first '=', so the value keeps its trailing '='.
		assertEquals(Map.of("a", "viewer1", "f", "", "z", "i", "c", "n1:aGk="),
				manager.parseParams("a=viewer1\r\nf=\nz=i\r\n\r\nnoequals\n=lead\nc=n1:aGk="));
		// Null gives an empty map rather than an exception.
		assertTrue(manager.parseParams(null).isEmpty());
		assertTrue(manager.parseParams(" \r\n").isEmpty());
	}

	@Test
	public void accountBookkeeping() {
		AccountCache cache = new AccountCache(manager);
		Account account = new Account();
		cache.putName(1, "ms.sipserver.example:5656");
		// A blank name does not replace the one already stored at index 1, as the lookups below
		// show.
		cache.putName(1, " ");
		cache.putAccount(1, account);
		// Matches on the host alone or on host and port together, but a different port finds
		// nothing.
		assertSame(account, cache.getAccount("ms.sipserver.example"));
		assertSame(account, cache.getAccount("ms.sipserver.example:5656"));
		assertNull(cache.getAccount("ms.sipserver.example:5657"));
		assertEquals(1, cache.indexOfName("ms.sipserver.example:5656"));
		assertEquals(-1, cache.indexOfName("ms2.sipserver.example:5656"));
		// Flags are keyed by the pair of camera address and server name; an unset pair reads
		// false.
		cache.setFlag("cam@ds.camsvc.example", "ms.sipserver.example:5656", true);
		assertTrue(cache.getFlag("cam@ds.camsvc.example", "ms.sipserver.example:5656"));
		assertFalse(cache.getFlag("cam2@ds.camsvc.example", "ms.sipserver.example:5656"));
		// Empties the accounts, the names and the flags together.
		cache.clear();
		assertTrue(cache.getAccounts().isEmpty());
		assertEquals(-1, cache.indexOfName("ms.sipserver.example:5656"));
		assertFalse(cache.getFlag("cam@ds.camsvc.example", "ms.sipserver.example:5656"));
	}

	@Test
	public void accountsListedWhileAdded() throws Exception {
		AccountCache cache = new AccountCache(manager);
		Thread adder = new Thread(() -> {
			for (int i = 0; i < 20000; i++) {
				cache.putName(i, "ms" + i + ".sipserver.example:5656");
				cache.putAccount(i, new Account());
			}
		});
		adder.start();
		// Listing keeps running while the adder writes, so any exception getAccounts throws on a
		// concurrent put fails the test.
		while (adder.isAlive()) {
			cache.getAccounts();
		}
		// After join every write is visible, and the count checks that none of the 20000 was lost.
		adder.join();
		assertEquals(20000, cache.getAccounts().size());
	}

	/** With no camera open and the engine never started, a zoom does nothing and stop ends cleanly. */
	@Test
	public void noCameraNoEngine() {
		manager.adjustZoom(1);
		manager.accountManager.putName(1, "ms.sipserver.example:5656");
		manager.stop();
		// stop cleared the account manager's names even though the engine never started.
		assertEquals(-1, manager.accountManager.indexOfName("ms.sipserver.example:5656"));
	}

	/** A listener that joins while another thread hands out a viewer's comment hears the next one. */
	@Test
	public void listenerJoinsWhileACommentIsHandedOut() throws Exception {
		EventDispatcher2 dispatcher = EventDispatcher2.getInstance();
		Comments first = new Comments();
		Comments second = new Comments();
		// The second listener's latch is already open, so it never blocks.
		second.go.countDown();
		dispatcher.register(first);
		try {
			// Wrapping the call in a FutureTask lets get() wait with a timeout and rethrow
			// anything the delivery thread threw.
			FutureTask<Void> delivery = new FutureTask<Void>(() -> dispatcher.notifyCommentReceived("d", "n", "m", "n1", "hi"), null);
			new Thread(delivery).start();
			// The first listener is now inside its callback, holding the delivery of "hi" open.
			assertTrue(first.reached.await(5, TimeUnit.SECONDS));
			// Registered mid-delivery, so it must miss "hi" but hear the next comment.
			dispatcher.register(second);
			first.go.countDown();
			delivery.get(5, TimeUnit.SECONDS);
			dispatcher.notifyCommentReceived("d", "n", "m", "n1", "again");
			assertEquals(List.of("hi", "again"), first.heard);
			assertEquals(List.of("again"), second.heard);
		} finally {
			// Frees the delivery thread if an assertion failed before the latch was opened;
			// unregistering matters because the dispatcher singleton outlives the test.
			first.go.countDown();
			dispatcher.unregister(first);
			dispatcher.unregister(second);
		}
	}

	/** Notes each comment it hears; the first waits until let go. */
	private static class Comments implements SessionListener {
		/**
		 * Written on the delivery thread and read by the test thread, hence a copy-on-write list.
		 */
		final List<String> heard = new CopyOnWriteArrayList<String>();
		final CountDownLatch reached = new CountDownLatch(1);
		final CountDownLatch go = new CountDownLatch(1);

		public void onCommentReceived(String id, String name, String model, String nid, String text) {
			heard.add(text);
			reached.countDown();
			try {
				// The timeout keeps a never-released latch from hanging the delivery thread for
				// longer than 5 s.
				go.await(5, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				// Restores the interrupt flag that await cleared.
				Thread.currentThread().interrupt();
			}
		}

		public void onCommentSent(String id, String name, String model, String text) {}
		public void onCommentFailed(String id, String name, String model, String text) {}
	}

	@Test
	public void sessionFilters() {
		VsipAVSession video = VsipAVSession.receiveInvite(true);
		VsipAVSession audio = VsipAVSession.receiveInvite(false);
		// Filtering by the first session's id (with null as the other argument) leaves only the
		// other session.
		assertEquals(List.of(audio), VsipAVSession.getAllSpecialSessions(new SessionIdFilter(null, video.getId())));
		// Only the session received with true passes this filter.
		assertEquals(List.of(video), VsipAVSession.getAllSpecialSessions(new DefinitionSessionFilter(manager)));
	}
}
