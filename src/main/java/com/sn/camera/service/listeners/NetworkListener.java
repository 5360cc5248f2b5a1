/*
 * Receives the LocationInfo passed to NetworkEventHub.notifyNetworkEvent; every listener gets the
 * same object.
 */
package com.sn.camera.service.listeners;

import com.sn.camera.model.LocationInfo;

public interface NetworkListener
{
  public abstract void onNetworkEvent(LocationInfo location);
}
