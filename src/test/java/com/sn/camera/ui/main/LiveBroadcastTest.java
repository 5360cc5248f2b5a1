package com.sn.camera.ui.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.EditText;

import com.sn.camera.AppHost;
import com.sn.camera.R;
import com.sn.camera.control.RosterManager;
import com.sn.camera.model.LiveStream;
import com.sn.camera.model.SessionState;
import com.sn.camera.service.NexucService;
import com.sn.camera.service.network.XmppIdentity;
import com.sn.camera.task.XmppManager;
import com.sn.camera.utils.BitmapUtil;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class LiveBroadcastTest {
	private AppHost host;
	private Main2Activity main;

	@Before
	public void setUp() throws Exception {
		StandIns.start();
		WXAPIFactory.sentRequests.clear();
		host = new AppHost();
		host.launch();
		// On a quick network the registration and its login finish within the splash screen's
		// 500 ms; then logged in with a ticket, and the live state the server reported is shown.
		assertTrue(host.runUntil(() -> XmppIdentity.getDeviceDid(host.app) != null, 10000));
		for (int i = 0; i < 500 && StandIns.xmpp().received(XmppIdentity.getDeviceDid(host.app)).isEmpty(); i++) {
			Thread.sleep(20);
		}
		assertTrue(host.runUntil(() -> (main = host.find(Main2Activity.class)) != null
				&& XmppManager.getInstance(host.app).getTicket() != null, 60000));
		if (state() == null) {
			click(main, R.id.portrait_live_btn);
		}
		assertTrue(host.runUntil(() -> state() == SessionState.none, 10000));
	}

	@After
	public void tearDown() {
		StandIns.stop();
	}

	/**
	 * One app run (the app's singletons live as long as the process): creating, stopping,
	 * continuing a live and a rejected ticket, each against the live API stand-in.
	 */
	@Test
	public void liveBroadcastsGoThroughTheLiveApi() {
		// The title rules, each with its own text.
		DialogLiveCreate create = openCreate();
		click(create, R.id.live_btn);
		assertEquals(host.app.getString(R.string.share_live_title_toast_null), ShadowToast.getTextOfLatestToast());
		enter(create, "123456789012345678901");
		assertEquals(String.format(host.app.getString(R.string.share_live_title_toast_length_too_long), 20),
				ShadowToast.getTextOfLatestToast());
		enter(create, "say \"hi\"");
		assertEquals(host.app.getString(R.string.share_live_title_toast_illegal), ShadowToast.getTextOfLatestToast());

		// Created: live on the screen with the URL the server gave it, and shared to a WeChat
		// friend as chosen; then shared to Moments from the live share dialog.
		click(create, R.id.share_to_wx);
		enter(create, "Sun & Sea 1+1=2");
		Map<String, String> live = awaitLive();
		assertEquals("Sun & Sea 1+1=2", live.get("title"));
		assertTrue(AppHost.texts(main).contains(live.get("liveurl")));
		assertShared(SendMessageToWX.Req.WXSceneSession, live);
		click(main, R.id.share_btn);
		assertTrue(host.runUntil(() -> host.top() instanceof DialogLiveShare, 5000));
		click(host.top(), R.id.share_to_friend);
		assertShared(SendMessageToWX.Req.WXSceneTimeline, live);

		// Stopped from the live button: ended on the server, gone from the screen.
		click(main, R.id.portrait_live_btn);
		assertTrue(host.runUntil(() -> host.top() instanceof DialogLiveDelete, 5000));
		host.top().findViewById(R.id.dialog_pick_terminate).findViewById(R.id.pick_btn).performClick();
		assertTrue(host.runUntil(() -> state() == SessionState.none, 10000));
		assertEquals("4", live.get("state"));
		assertFalse(AppHost.texts(main).contains(live.get("liveurl")));

		// Suspended on the server: a refresh shows it and offers to continue it; continued, it runs.
		enter(openCreate(), "Garden");
		Map<String, String> second = awaitLive();
		second.put("state", "6");
		click(refreshAndPrompt(), R.id.prompt_btn_left);
		assertTrue(host.runUntil(() -> "2".equals(second.get("state")) && state() == SessionState.running, 10000));

		// The camera off suspends it, on again resumes it; a suspend the live API refuses (the live
		// is unknown to it) shows the refusal's text.
		RosterManager roster = RosterManager.getInstance(host.app);
		click(main, R.id.portrait_close_btn);
		assertTrue(host.runUntil(() -> "6".equals(second.get("state")), 10000));
		LiveStream held = roster.getLive();
		click(main, R.id.portrait_close_btn);
		assertTrue(host.runUntil(() -> roster.getLive() != held && roster.getLive().getState() == SessionState.running, 10000));
		String dnid = second.put("dnid", "unknown");
		String refused = String.format(host.app.getString(R.string.http_link_error_code), 404);
		click(main, R.id.portrait_close_btn);
		assertTrue(host.runUntil(() -> refused.equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertEquals(SessionState.running, state());
		// on again: the resume is refused too
		ShadowToast.reset();
		click(main, R.id.portrait_close_btn);
		assertTrue(host.runUntil(() -> refused.equals(ShadowToast.getTextOfLatestToast()), 10000));
		second.put("dnid", dnid);

		// Suspended while no camera screen was open: a newly opened one offers it. Continued, it
		// runs on the screen; cancelled, it ends and is cleared.
		second.put("state", "6");
		click(reopenAndPrompt(), R.id.prompt_btn_left);
		assertTrue(host.runUntil(() -> "2".equals(second.get("state")) && state() == SessionState.running, 10000));
		assertTrue(AppHost.texts(main).contains(second.get("liveurl")));
		second.put("state", "6");
		click(reopenAndPrompt(), R.id.prompt_btn_right);
		assertTrue(host.runUntil(() -> state() == SessionState.none, 10000));
		assertEquals("4", second.get("state"));

		// A ticket the server no longer takes: the code's text for it.
		StandIns.xmpp().revokeTickets(XmppIdentity.getDeviceDid(host.app));
		enter(openCreate(), "Garden");
		assertTrue(host.runUntil(
				() -> host.app.getString(R.string.ticket_invalid).equals(ShadowToast.getTextOfLatestToast()), 10000));
	}

	private void assertShared(int scene, Map<String, String> live) {
		assertTrue(host.runUntil(() -> !WXAPIFactory.sentRequests.isEmpty(), 5000));
		SendMessageToWX.Req req = WXAPIFactory.sentRequests.remove(0);
		assertEquals(scene, req.scene);
		assertEquals(live.get("title"), req.message.title);
		assertEquals(host.app.getString(R.string.wx_share_des), req.message.description);
		assertEquals(live.get("liveurl"), ((WXWebpageObject) req.message.mediaObject).webpageUrl);
		Bitmap thumb = BitmapFactory.decodeResource(host.app.getResources(), R.drawable.wx_share_ic);
		assertArrayEquals(BitmapUtil.toBytes(BitmapUtil.compressToSize(thumb, 31), Bitmap.CompressFormat.JPEG),
				req.message.thumbData);
	}

	/** A new ticket makes the app ask for its live; a suspended one is offered to continue. */
	private Dialog refreshAndPrompt() {
		XmppManager.getInstance(host.app).requestTicket();
		assertTrue(host.runUntil(() -> state() == SessionState.suspend && ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().isShowing(), 10000));
		return ShadowDialog.getLatestDialog();
	}

	/** The camera screen is closed, a new ticket makes the app ask for its live, then a new camera screen opens. */
	private Dialog reopenAndPrompt() {
		NexucService service = main.nexucService;
		main.finish();
		host.step();
		XmppManager.getInstance(host.app).requestTicket();
		assertTrue(host.runUntil(service::isLiveSuspended, 10000));
		host.app.startActivity(new Intent(host.app, Main2Activity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		assertTrue(host.runUntil(() -> (main = host.find(Main2Activity.class)) != null
				&& ShadowDialog.getLatestDialog().isShowing(), 10000));
		return ShadowDialog.getLatestDialog();
	}

	private Map<String, String> awaitLive() {
		assertTrue(host.runUntil(() -> state() == SessionState.running, 10000));
		return StandIns.https().live(XmppIdentity.getDeviceDid(host.app), "dev/" + XmppIdentity.getDeviceDid(host.app));
	}

	private DialogLiveCreate openCreate() {
		click(main, R.id.portrait_live_btn);
		assertTrue(host.runUntil(() -> host.top() instanceof DialogLiveCreate, 5000));
		return (DialogLiveCreate) host.top();
	}

	private void enter(DialogLiveCreate create, String title) {
		((EditText) create.findViewById(R.id.title_edit)).setText(title);
		click(create, R.id.live_btn);
	}

	private SessionState state() {
		return (SessionState) main.findViewById(R.id.landscape_live_btn).getTag();
	}

	/** Clicks as a user does: not faster than the screens take clicks. */
	private void click(Object window, int id) {
		host.run(600);
		(window instanceof Dialog ? ((Dialog) window).findViewById(id) : ((android.app.Activity) window).findViewById(id))
				.performClick();
		host.step();
	}
}
