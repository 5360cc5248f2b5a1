package com.sn.camera.service.listeners;

/**
 * Whether the flashlight is on, from EventDispatcher.notifyFlashlight, passed through unchanged.
 */
public interface FlagListener
{
  public abstract void onFlashlightChanged(boolean on);
}
