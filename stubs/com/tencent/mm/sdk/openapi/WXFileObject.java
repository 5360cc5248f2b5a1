// Stand-in for the WeChat SDK: a shared file (the app never shares one).
package com.tencent.mm.sdk.openapi;

public class WXFileObject {
}
