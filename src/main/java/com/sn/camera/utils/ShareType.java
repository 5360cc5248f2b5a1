/*
 * Three share kinds: ShareTypeKey, WeChat and WeChatFrieds.
 */
package com.sn.camera.utils;

public enum ShareType {
    ShareTypeKey, WeChat, WeChatFrieds;
}
