/*
 * Called with no arguments each time EventDispatcher.notifyReady runs.
 */
package com.sn.camera.service.listeners;

public abstract interface ReadyListener
{
  public abstract void onReady();
}
