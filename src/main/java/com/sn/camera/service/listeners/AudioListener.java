/*
 * Receives EventDispatcher.notifyAudioMute's mute flag, unchanged, through onMuteChanged.
 */
package com.sn.camera.service.listeners;

public interface AudioListener
{
  public abstract void onMuteChanged(boolean muted);
}
