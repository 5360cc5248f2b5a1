// Stand-in for the WeChat SDK: the API the app talks to WeChat through.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {

	boolean registerApp(String appId);

	int getWXAppSupportAPI();

	boolean sendReq(SendMessageToWX.Req req);

	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
