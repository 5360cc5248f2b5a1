package com.sn.camera.ui.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sn.camera.AppHost;
import com.sn.camera.R;
import com.sn.camera.utils.BitmapUtil;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	private AppHost host;

	@Before
	public void setUp() throws Exception {
		StandIns.start();
		WXAPIFactory.sentRequests.clear();
		host = new AppHost();
		host.launch();
		assertTrue(host.runUntil(() -> host.find(Main2Activity.class) != null, 60000));
	}

	@After
	public void tearDown() {
		// Put back here rather than in the test, so that a failing assertion cannot leave WeChat
		// marked absent.
		WXAPIFactory.installed = true;
		StandIns.stop();
	}

	/** The share popup's WeChat items: to a friend, to Moments, and WeChat absent. */
	@Test
	public void appIsSharedToWeChatFriendsAndMoments() {
		String url = "http://m.camera-vendor.example/livecam.html";
		WXAPIFactory.installed = false;
		share(R.id.share_wx_btn);
		assertEquals(host.app.getString(R.string.share_wx_error_not_found), ShadowToast.getTextOfLatestToast());
		assertTrue(host.runUntil(() -> host.top() instanceof DialogDownloadCode, 5000));
		assertTrue(WXAPIFactory.sentRequests.isEmpty());

		WXAPIFactory.installed = true;
		// Closes the download-code screen so the camera screen is on top again for share().
		host.top().finish();
		share(R.id.share_wx_btn);
		assertShared(SendMessageToWX.Req.WXSceneSession, url);

		// The camera screen closes after a share; it comes back as from the floating preview.
		host.app.startActivity(new Intent(host.app, Main2Activity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		assertTrue(host.runUntil(() -> host.top() instanceof Main2Activity, 5000));
		share(R.id.share_circle_btn);
		assertShared(SendMessageToWX.Req.WXSceneTimeline, url);
	}

	private void share(int item) {
		host.run(600);
		Main2Activity main = (Main2Activity) host.top();
		main.findViewById(R.id.portrait_share_app_btn).performClick();
		// The item is clicked in the popup's content view as soon as the share button has opened
		// it.
		main.sharePopup.getContentView().findViewById(item).performClick();
		host.step();
	}

	private void assertShared(int scene, String url) {
		// Takes the oldest request and removes it, so the next share's request is first in turn.
		SendMessageToWX.Req req = WXAPIFactory.sentRequests.remove(0);
		assertEquals(scene, req.scene);
		assertEquals(host.app.getString(R.string.download_wx_share_title), req.message.title);
		assertEquals(host.app.getString(R.string.download_wx_share_des), req.message.description);
		assertEquals(url, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
		// The expected thumbnail is the resource scaled by compressToSize(…, 31) and converted to
		// JPEG bytes, compared byte for byte.
		Bitmap thumb = BitmapFactory.decodeResource(host.app.getResources(), R.drawable.ic_wx_share_app);
		assertArrayEquals(BitmapUtil.toBytes(BitmapUtil.compressToSize(thumb, 31), Bitmap.CompressFormat.JPEG),
				req.message.thumbData);
	}
}
