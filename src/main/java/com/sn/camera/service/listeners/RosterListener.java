/*
 * Receives ConnectionEventHub's roster entry, roster list and roster removal notifications in
 * registration order.
 */
package com.sn.camera.service.listeners;

import java.util.List;

public abstract interface RosterListener
{
  public abstract void onRosterEntry(String nodeId, String action);

  public abstract void onRosterList(List nodes);

  public abstract void onRosterRemoved(String nodeId);
}
