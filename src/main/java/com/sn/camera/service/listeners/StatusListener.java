/*
 * Receives StatusEventHub's text and flag notifications, both sent to its one StatusListener list.
 */
package com.sn.camera.service.listeners;

public abstract interface StatusListener
{
  public abstract void onStatusText(String paramString);

  public abstract void onStatusFlag(boolean paramBoolean);
}
