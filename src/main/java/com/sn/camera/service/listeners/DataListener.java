/*
 * Receives MiscEventHub.notifyDataChanged's boolean unchanged; it is that hub's only callback.
 */
package com.sn.camera.service.listeners;

public interface DataListener
{
  public abstract void onDataChanged(boolean paramBoolean);
}
