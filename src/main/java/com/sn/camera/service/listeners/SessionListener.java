/*
 * Callbacks for a comment sent, received or failed, each carrying a device id, name and model plus
 * the message; received also carries an nid.
 */
package com.sn.camera.service.listeners;

public interface SessionListener
{
  public abstract void onCommentSent(String deviceId, String deviceName, String deviceModel, String message);

  public abstract void onCommentReceived(String deviceId, String deviceName, String deviceModel, String nid, String message);

  public abstract void onCommentFailed(String deviceId, String deviceName, String deviceModel, String message);
}
