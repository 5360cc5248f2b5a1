package com.sn.camera.service.listeners;

/**
 * The boolean comes from EventDispatcher.notifyFlag, passed through unchanged.
 */
public interface FlagListener
{
  public abstract void onFlagChanged(boolean paramBoolean);
}
