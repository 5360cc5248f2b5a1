package com.sn.camera.service.listeners;

import java.util.List;

/**
 * Callbacks run while ConnectionEventHub holds the roster list lock.
 */
public abstract interface RosterListener
{
  public abstract void onRosterEntry(String paramString1, String paramString2);

  public abstract void onRosterList(List paramList);

  public abstract void onRosterRemoved(String paramString);
}
