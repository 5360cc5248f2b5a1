/*
 * Wraps the WeChat SDK for sharing. A single lazily created instance registers the app and records
 * the supported API level. shareWebpage builds a webpage message, and sendMediaMessage tags it
 * with a scene and sends it. handleResponseIntent passes returned intents to the SDK, and
 * refreshApiSupport rereads the support level.
 */
package com.sn.camera.control;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.sn.camera.utils.BitmapUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXAppExtendObject;
import com.tencent.mm.sdk.openapi.WXFileObject;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

public class WeChatShare {

	private static WeChatShare instance = null;
	/**
	 * Static, so the level is shared and stays -1 until an instance is built; refreshApiSupport
	 * updates it.
	 */
	private static int apiSupportLevel = -1;
	private IWXAPI api = null;
	private WXImageObject imageObject = null;
	private WXTextObject textObject = null;
	private WXWebpageObject webpageObject = null;
	private WXFileObject fileObject = null;
	private WXAppExtendObject appExtendObject = null;

	private WeChatShare(Context context) {
		api = WXAPIFactory.createWXAPI(context,
				"YOUR_WECHAT_APP_ID");
		api.registerApp("YOUR_WECHAT_APP_ID");
		apiSupportLevel = api.getWXAppSupportAPI();
	}

	public static WeChatShare getInstance(Context context) {
		// The first call's context builds the instance, and contexts passed later are ignored.
		if (instance == null) {
			instance = new WeChatShare(context);
		}
		return instance;
	}

	private void sendMediaMessage(WXMediaMessage mediaMessage,
			ShareScene scene) {
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.message = mediaMessage;
		// Friend goes to a chat session and FriendCircle to the timeline.
		switch (scene) {
		case Friend:
			req.scene = SendMessageToWX.Req.WXSceneSession;
			break;
		case FriendCircle:
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
			break;

		}
		// The send time in milliseconds serves as the transaction id.
		req.transaction = String.valueOf(System.currentTimeMillis());
		api.sendReq(req);
	}

	public void shareWebpage(String url, Bitmap thumb, String description,
			String title, ShareScene scene) {
		// Without a url or scene nothing is sent; thumb, description and title are optional.
		if (url == null || scene == null)
			return;
		webpageObject = new WXWebpageObject();
		webpageObject.webpageUrl = url;
		WXMediaMessage mediaMessage = new WXMediaMessage();
		mediaMessage.mediaObject = webpageObject;

		if (thumb != null) {
			// The thumbnail is passed through compressToSize with 31, then encoded as JPEG bytes.
			mediaMessage.thumbData = BitmapUtil.toBytes(BitmapUtil
					.compressToSize(thumb, 31), Bitmap.CompressFormat.JPEG);
		}
		if (description != null) {
			mediaMessage.description = description;
		}
		if (title != null) {
			mediaMessage.title = title;
		}
		sendMediaMessage(mediaMessage, scene);
	}

	public boolean isTimelineSupported() {
		// Compares the last level read against a fixed minimum.
		return apiSupportLevel >= 0x21020001;
	}

	public boolean handleResponseIntent(Intent intent,
			IWXAPIEventHandler eventHandler) {
		return api.handleIntent(intent, eventHandler);
	}

	public boolean refreshApiSupport() {
		// With no API the previous level is kept; the result is true for any level above zero.
		if (api != null) {
			apiSupportLevel = api.getWXAppSupportAPI();
		}
		return apiSupportLevel > 0;
	}
}
