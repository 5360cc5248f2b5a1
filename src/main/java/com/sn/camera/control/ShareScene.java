/*
 * Share targets; WeChatShare sends Friend to a chat session and FriendCircle to the timeline.
 */
package com.sn.camera.control;

public enum ShareScene {
    Friend,FriendCircle
}
