// Stand-in for the WeChat SDK's API factory: an installed WeChat that keeps every request sent to it.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WXAPIFactory {

	/** Support level of a WeChat that shares to chats and to Moments. */
	private static final int TIMELINE_SUPPORT_API = 0x21020001;

	/** Whether WeChat is installed; false makes it report support level 0 and take no request. */
	public static volatile boolean installed = true;

	/** Every request WeChat took, oldest first. */
	public static final List<SendMessageToWX.Req> sentRequests = new CopyOnWriteArrayList<SendMessageToWX.Req>();

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {

			@Override
			public boolean registerApp(String appId) {
				return installed;
			}

			@Override
			public int getWXAppSupportAPI() {
				return installed ? TIMELINE_SUPPORT_API : 0;
			}

			@Override
			public boolean sendReq(SendMessageToWX.Req req) {
				if (!installed) {
					return false;
				}
				sentRequests.add(req);
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				return false;
			}
		};
	}
}
