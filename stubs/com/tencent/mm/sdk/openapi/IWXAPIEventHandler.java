// Stand-in for the WeChat SDK: receives WeChat's requests and responses (none arrive here).
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {
}
