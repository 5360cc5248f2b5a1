/*
 * Receives EventDispatcher.notifyVideoEnabled's flag, unchanged, through onVideoEnabledChanged.
 */
package com.sn.camera.service.listeners;

public interface VideoEnabledListener
{
  public abstract void onVideoEnabledChanged(boolean enabled);
}
