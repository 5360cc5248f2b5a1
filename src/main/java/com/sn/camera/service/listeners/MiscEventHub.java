/*
 * Singleton that files objects into five lists by interface. It dispatches one event, a boolean
 * data change, to DataListener objects in registration order. register skips duplicates by equals
 * and ignores null, and unregister removes the object from every list it matches.
 */
package com.sn.camera.service.listeners;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MiscEventHub
{
  private List<MiscTertiaryListener> thirdListeners  = new ArrayList();
  private List<DataListener> dataListeners   = new ArrayList();
  private List<MiscQuaternaryListener> fourthListeners = new ArrayList();
  private List<MiscPrimaryListener> firstListeners  = new ArrayList();

  private List<MiscSecondaryListener> secondListeners = new ArrayList();
  private static MiscEventHub instance  = null;

  private MiscEventHub() {}

  public static MiscEventHub getInstance() {
    if (instance == null) {
      instance = new MiscEventHub();
    }
    return instance;
  }

  public void register(Object listener)
  {
    // Each interface is tested on its own, so an object implementing several of them joins several
    // lists in one call.
    if (((listener instanceof MiscPrimaryListener)) && (!this.firstListeners.contains(listener))) {
      this.firstListeners.add((MiscPrimaryListener)listener);
    }
    if (((listener instanceof MiscSecondaryListener)) && (!this.secondListeners.contains(listener))) {
      this.secondListeners.add((MiscSecondaryListener)listener);
    }
    if (((listener instanceof MiscTertiaryListener)) && (!this.thirdListeners.contains(listener))) {
      this.thirdListeners.add((MiscTertiaryListener)listener);
    }
    if (((listener instanceof MiscQuaternaryListener)) && (!this.fourthListeners.contains(listener))) {
      this.fourthListeners.add((MiscQuaternaryListener)listener);
    }
    if (((listener instanceof DataListener)) && (!this.dataListeners.contains(listener)))
      this.dataListeners.add((DataListener)listener); 
  }

  public void notifyDataChanged(boolean paramBoolean)
  {
    // The flag passes through unchanged; a listener that throws ends the loop, so the listeners
    // after it miss the change.
    for (Iterator iterator = this.dataListeners.iterator(); iterator.hasNext(); ) {
      DataListener dataListener = (DataListener)iterator.next();
      dataListener.onDataChanged(paramBoolean);
    }
  }

  public void unregister(Object listener)
  {
    // Removes the first equal element; since register stores no duplicates, one call is enough.
    if ((listener instanceof MiscPrimaryListener))
      this.firstListeners.remove(listener);
    if ((listener instanceof MiscSecondaryListener))
      this.secondListeners.remove((MiscSecondaryListener)listener);
    if ((listener instanceof MiscTertiaryListener))
      this.thirdListeners.remove((MiscTertiaryListener)listener);
    if ((listener instanceof MiscQuaternaryListener))
      this.fourthListeners.remove((MiscQuaternaryListener)listener);
    if ((listener instanceof DataListener))
      this.dataListeners.remove((DataListener)listener);
  }
}
