package com.sn.camera.service.listeners;

import org.jivesoftware.smack.packet.Presence;

import java.util.List;

/**
 * All five callbacks are delivered by ConnectionEventHub while it holds the lock on its message
 * list.
 */
public interface MessageListener
{
  public abstract void onMessage(String paramString1, String paramString2);

  public abstract void onMessageWithExtra(String paramString1, String paramString2, Presence.Type paramo, String paramString3);

  public abstract void onMessageList(String paramString, List paramList);

  public abstract void onBinaryMessage(String paramString1, byte[] paramArrayOfByte, String paramString2);

  public abstract void onPresence(String paramString1, String paramString2);
}
