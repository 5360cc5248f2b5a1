/*
 * Receives the RosterEntry given to ConnectionEventHub.notifyStateChanged; every listener gets the
 * same object.
 */
package com.sn.camera.service.listeners;

import com.sn.camera.model.RosterEntry;

public interface StateListener
{
  public abstract void onStateChanged(RosterEntry entry);
}
