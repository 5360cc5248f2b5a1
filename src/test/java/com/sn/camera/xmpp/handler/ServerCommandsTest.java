package com.sn.camera.xmpp.handler;

import static org.junit.Assert.*;

import com.sn.camera.AppHost;

import org.jivesoftware.smack.packet.Presence;
import com.sn.camera.R;
import com.sn.camera.database.AffiliationStore;
import com.sn.camera.model.ImageItem;
import com.sn.camera.model.LiveStream;
import com.sn.camera.model.SessionState;
import com.sn.camera.service.listeners.CameraEventDispatcher;
import com.sn.camera.service.listeners.ConnectionEventHub;
import com.sn.camera.service.listeners.FrameDropListener;
import com.sn.camera.service.listeners.MessageListener;
import com.sn.camera.task.XmppManager;
import com.sn.camera.ui.main.Main2Activity;
import com.sn.camera.utils.PrefsUtils;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.starnet.vsip.service.impl.VsipAccountService;

import standin.StandIns;
import standin.XmppStandIn;

/**
 * The server's commands to the logged-in app, each pushed by the XMPP stand-in, and what the
 * handlers make of them. The app starts once (its singletons outlive a test), so one test runs
 * the commands in turn.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerCommandsTest {
	private static final String VIEWER = "viewer@ds.camsvc.example";
	private final AppHost host = new AppHost();
	/**
	 * A copy-on-write list, so event() can read it while listener callbacks add to it.
	 */
	private final List<String> events = new CopyOnWriteArrayList<String>();
	private XmppStandIn server;
	/**
	 * Read from preferences after login; mark() and sent() need it.
	 */
	private String user;

	@Before
	public void setUp() throws Exception {
		StandIns.start();
		server = StandIns.xmpp();
	}

	@After
	public void tearDown() {
		StandIns.stop();
	}

	/** Index of the next stanza the app sends. */
	private int mark() {
		// The current count of received stanzas, which is the index the next one will have; take
		// it before a push so that older replies cannot match.
		return server.received(user).size();
	}

	/** Waits for a stanza sent at or after the index that contains every text. */
	private boolean sent(int from, String... texts) {
		// Retries for up to 10 s, each time scanning from the index for a single stanza that holds
		// every text; with no texts, any stanza from the index counts.
		return host.runUntil(() -> {
			List<String> list = server.received(user);
			for (int i = from; i < list.size(); i++) {
				boolean all = true;
				for (String text : texts) {
					// Combined with &= so that a stanza only counts when each text is in it.
					all &= list.get(i).contains(text);
				}
				if (all) {
					return true;
				}
			}
			return false;
		}, 10000);
	}

	private void event(String text) {
		// On failure, the message lists every event recorded so far.
		assertTrue(events + " lacks " + text, host.runUntil(() -> events.contains(text), 10000));
	}

	/** A device-management iq is answered with a result of its id, and triggers the report. */
	private void device(String namespace, String child, String... report) {
		// The result carrying the iq's id and the report are each searched for from the same mark,
		// so they may be separate stanzas or one stanza.
		int at = mark();
		String id = server.pushDeviceIq(user, namespace, child);
		assertTrue(child, sent(at, "id=\"" + id + "\"", "type=\"result\""));
		assertTrue(child + " report", sent(at, report));
	}

	@Test
	public void serverCommandsReachTheirHandlers() throws Exception {
		host.launch();
		// When the first login ends before the splash screen moves on, DBEncryption closes that
		// session to rewrite the stores and logs in again as the main screen opens.
		assertTrue(host.runUntil(() -> host.find(Main2Activity.class) != null
				&& XmppManager.getInstance(host.app).isLoggedIn(), 60000));
		user = PrefsUtils.getPreferences("nexuc_preferences").getString("XMPP_USERNAME", null);
		Listener listener = new Listener();
		// Registered only after login, so the events come from the pushes below and not from
		// startup.
		CameraEventDispatcher.getInstance().register(listener);
		ConnectionEventHub.getInstance().register(listener);

		int at = mark();
		String id = server.pushPing(user);
		// A ping is answered with a result that repeats its id.
		assertTrue("pong", sent(at, "id=\"" + id + "\"", "type=\"result\""));

		server.pushPresence(user, VIEWER + "/v", null);
		// A presence pushed with a null third argument is reported as available.
		event("presence " + VIEWER + "/v available");

		at = mark();
		server.pushNotification(user, Map.of("id", "n1", "title", "Title", "message", "Text", "uri", "http://u/n1"));
		assertTrue("notice", host.runUntil(() -> "Title\nText".equals(ShadowToast.getTextOfLatestToast()), 10000));
		// The notification is acknowledged with an empty result iq, which is matched by its
		// closing text.
		assertTrue("ack", sent(at, "type=\"result\"></iq>"));

		at = mark();
		id = server.pushRoster(user, List.of(Map.of("nid", VIEWER, "na", "Viewer")));
		assertTrue("roster", sent(at, "id=\"" + id + "\"", "type=\"result\"", "nq:roster"));

		at = mark();
		server.pushDevset(user, "ms2.sipserver.example:5656");
		// A devset adds a VSIP account whose reg_server is the pushed address; the app then
		// reports that address back in an _niNma Map attribute.
		assertTrue("account", host.runUntil(() -> VsipAccountService.accountMap.values().stream()
				.anyMatch(a -> "ms2.sipserver.example:5656".equals(a.reg_server)), 10000));
		assertTrue("nma", sent(at, "<_niNma", "Map=\"ms2.sipserver.example:5656\""));

		device("nq:m-p", "<_niNma/>", "<_niNma ");
		device("nq:m-p", "<_gwDevinf/>", "<_gwDevinf ");
		device("nq:m-p", "<_niDefT Sens='80'/>", "<_niDefT ", "Sens=\"80\"");
		device("nq:m-op", "<_niOdlT/>", "<_niOdlT");

		// A separate store on the same application context, which reads the rows the handlers
		// write.
		AffiliationStore store = new AffiliationStore(host.app);
		at = mark();
		// The vCard is set before the bind, so when the app fetches it the photo is the three
		// bytes that the vcard event reports.
		server.setVCard("viewer", "Viewer", new byte[] { 1, 2, 3 });
		server.pushMessage(user, server.bindElement(VIEWER, "Viewer"));
		event("vcard " + VIEWER + " 3");
		ImageItem bound = store.findByJid(VIEWER);
		assertEquals("2 Viewer", bound.role + " " + bound.nick);
		// The app grants the bound viewer, and the server records the role 2 for it.
		assertTrue("granted", host.runUntil(() -> "2".equals(server.getMembers(user).get(VIEWER)), 10000));
		assertTrue("receipt", sent(at, "urn:xmpp:sm:3"));

		server.pushMessage(user, XmppStandIn.unbindElement(VIEWER));
		// After the unbind, both the local row and the server's member entry must be gone.
		assertTrue("unbound", host.runUntil(() -> store.findByJid(VIEWER) == null
				&& !server.getMembers(user).containsKey(VIEWER), 10000));

		// A pushed live state is what the camera screen shows.
		Main2Activity main = host.find(Main2Activity.class);
		// State 2 must reach the camera screen as running, together with the live URL in its
		// texts.
		server.pushMessage(user, XmppStandIn.liveStateElement(Map.of("liveid", "L1", "state", "2", "title", "Garden",
				"liveurl", "https://v.live-service.example/live/L1")));
		event("live L1 running");
		assertTrue("shown", host.runUntil(() -> main.findViewById(R.id.landscape_live_btn).getTag() == SessionState.running
				&& AppHost.texts(main).contains("https://v.live-service.example/live/L1"), 10000));

		// One batch carries a bind and a live state of 4; both have to take effect, the state as
		// terminate with L1's URL gone.
		server.pushBatch(user, server.bindElement("v2@ds.camsvc.example", "V2"),
				XmppStandIn.liveStateElement(Map.of("liveid", "L2", "state", "4")));
		event("live L2 terminate");
		assertTrue("ended", host.runUntil(() -> main.findViewById(R.id.landscape_live_btn).getTag() == SessionState.terminate
				&& !AppHost.texts(main).contains("https://v.live-service.example/live/L1"), 10000));
		assertTrue("batch bind", host.runUntil(() -> store.findByJid("v2@ds.camsvc.example") != null, 10000));

		// a batch cut short after its first message still delivers that message
		ByteArrayOutputStream zipped = new ByteArrayOutputStream();
		try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
			// The second <message> is opened but never closed, so the gzip holds one whole message
			// followed by a cut.
			gzip.write(("<messages><message>" + server.bindElement("v3@ds.camsvc.example", "V3") + "</message><message>")
					.getBytes(StandardCharsets.UTF_8));
		}
		// The cut batch goes base64-encoded inside a urn:nexuc:message body.
		server.pushMessage(user, "<body xmlns='urn:nexuc:message'>"
				+ Base64.getEncoder().encodeToString(zipped.toByteArray()) + "</body>");
		assertTrue("cut batch bind", host.runUntil(() -> store.findByJid("v3@ds.camsvc.example") != null, 10000));
	}

	/**
	 * Only the live, presence and vCard callbacks record events; the others stay empty because no
	 * check uses them.
	 */
	private class Listener implements FrameDropListener, MessageListener {
		public void onLivePushed(LiveStream live) {
			events.add("live " + live.getId() + " " + live.getState());
		}

		public void onMessageWithExtra(String from, String status, Presence.Type mode, String extra) {
			// The status and extra are not recorded; only the sender and the presence type are.
			events.add("presence " + from + " " + mode);
		}

		public void onBinaryMessage(String jid, byte[] photo, String type) {
			// A missing photo is recorded with length 0.
			events.add("vcard " + jid + " " + (photo == null ? 0 : photo.length));
		}

		public void onMessage(String from, String text) {
		}

		public void onMessageList(String from, List list) {
		}

		public void onPresence(String from, String text) {
		}
	}
}
