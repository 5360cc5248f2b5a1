// Stand-in for the WeChat SDK: a shared image (the app never shares one).
package com.tencent.mm.sdk.openapi;

public class WXImageObject {
}
