/*
 * Singleton holding a NetworkListener list. notifyNetworkEvent hands the same LocationInfo object
 * to each listener in list order and does nothing when the list is empty.
 */
package com.sn.camera.service.listeners;

import com.sn.camera.model.LocationInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NetworkEventHub
{
  private List<NetworkListener> networkListeners = new ArrayList();
  private List pendingListeners = new ArrayList();
  private static NetworkEventHub instance = null;

  private NetworkEventHub() {}

  public static NetworkEventHub getInstance() {
    if (instance == null) {
      instance = new NetworkEventHub();
    }
    return instance;
  }

  public void notifyNetworkEvent(LocationInfo location)
  {
    for (Iterator iterator = this.networkListeners.iterator(); iterator.hasNext(); ) {
      NetworkListener networkListener = (NetworkListener)iterator.next();
      networkListener.onNetworkEvent(location);
    }
  }
}
