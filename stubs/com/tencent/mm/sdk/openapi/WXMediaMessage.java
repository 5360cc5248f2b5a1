// Stand-in for the WeChat SDK: a shared message with its title, description, thumbnail and content.
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {

	public interface IMediaObject {
	}

	public IMediaObject mediaObject;
	public byte[] thumbData;
	public String description;
	public String title;
}
