// Stand-in for the WeChat SDK: a shared text (the app never shares one).
package com.tencent.mm.sdk.openapi;

public class WXTextObject {
}
