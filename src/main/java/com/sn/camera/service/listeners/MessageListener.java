/*
 * Receives the five kinds of callback that ConnectionEventHub sends to its MessageListener list:
 * text, message with extra, list, binary data and presence.
 */
package com.sn.camera.service.listeners;

import org.jivesoftware.smack.packet.Presence;

import java.util.List;

public interface MessageListener
{
  public abstract void onMessage(String from, String text);

  public abstract void onMessageWithExtra(String from, String status, Presence.Type mode, String extra);

  public abstract void onMessageList(String from, List list);

  public abstract void onBinaryMessage(String jid, byte[] photo, String type);

  public abstract void onPresence(String from, String text);
}
