/*
 * Singleton that files objects implementing StatusMarkerListener or StatusListener into two lists.
 * It sends text and flag notifications to the StatusListener list, in registration order, on the
 * caller's thread.
 */
package com.sn.camera.service.listeners;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StatusEventHub
{
  private List<StatusMarkerListener> markerListeners = new ArrayList();
  private List<StatusListener> statusListeners = new ArrayList();
  private static StatusEventHub instance        = null;

  private StatusEventHub() {}

  public static StatusEventHub getInstance() {
    if (instance == null) {
      instance = new StatusEventHub();
    }
    return instance;
  }

  public void register(Object listener)
  {
    // null and repeat registrations are ignored; an object implementing both interfaces joins both
    // lists.
    if (((listener instanceof StatusMarkerListener)) && (!this.markerListeners.contains(listener))) {
      this.markerListeners.add((StatusMarkerListener)listener);
    }
    if (((listener instanceof StatusListener)) && (!this.statusListeners.contains(listener)))
      this.statusListeners.add((StatusListener)listener); 
  }

  public void notifyStatusText(String paramString)
  {
    for (Iterator iterator = this.statusListeners.iterator(); iterator.hasNext(); ) {
      StatusListener statusListener = (StatusListener)iterator.next();
      statusListener.onStatusText(paramString);
    }
  }

  public void notifyStatusFlag(boolean paramBoolean)
  {
    // Text and flag share one list, so every status listener receives both kinds of event.
    for (Iterator iterator = this.statusListeners.iterator(); iterator.hasNext(); ) {
      StatusListener statusListener = (StatusListener)iterator.next();
      statusListener.onStatusFlag(paramBoolean);
    }
  }

  public void unregister(Object listener)
  {
    if ((listener instanceof StatusMarkerListener))
      this.markerListeners.remove((StatusMarkerListener)listener);
    if ((listener instanceof StatusListener))
      this.statusListeners.remove((StatusListener)listener);
  }
}
