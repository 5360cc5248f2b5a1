// Stand-in for the WeChat SDK: shared app data (the app never shares one).
package com.tencent.mm.sdk.openapi;

public class WXAppExtendObject {
}
