package com.sn.camera.service.listeners;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Singleton registry. One object implementing several of the interfaces is filed in each matching
 * list, with no duplicates. The lists are unsynchronized, so all calls need to come from one
 * thread.
 */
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

  /**
   * Null, or an object implementing none of the interfaces, is ignored. The duplicate check uses
   * equals.
   */
  public void register(Object paramObject)
  {
    if (((paramObject instanceof MiscPrimaryListener)) && (!this.firstListeners.contains(paramObject))) {
      this.firstListeners.add((MiscPrimaryListener)paramObject);
    }
    if (((paramObject instanceof MiscSecondaryListener)) && (!this.secondListeners.contains(paramObject))) {
      this.secondListeners.add((MiscSecondaryListener)paramObject);
    }
    if (((paramObject instanceof MiscTertiaryListener)) && (!this.thirdListeners.contains(paramObject))) {
      this.thirdListeners.add((MiscTertiaryListener)paramObject);
    }
    if (((paramObject instanceof MiscQuaternaryListener)) && (!this.fourthListeners.contains(paramObject))) {
      this.fourthListeners.add((MiscQuaternaryListener)paramObject);
    }
    if (((paramObject instanceof DataListener)) && (!this.dataListeners.contains(paramObject)))
      this.dataListeners.add((DataListener)paramObject); 
  }

  /**
   * Each DataListener gets the same boolean in registration order. Registering or unregistering
   * from inside the callback can throw ConcurrentModificationException.
   */
  public void notifyDataChanged(boolean paramBoolean)
  {
    for (Iterator localIterator = this.dataListeners.iterator(); localIterator.hasNext(); ) {
      DataListener localDataListener = (DataListener)localIterator.next();
      localDataListener.onDataChanged(paramBoolean);
    }
  }

  /**
   * Removing null, or an object that isn't present, changes nothing.
   */
  public void unregister(Object paramObject)
  {
    if ((paramObject instanceof MiscPrimaryListener))
      this.firstListeners.remove(paramObject);
    if ((paramObject instanceof MiscSecondaryListener))
      this.secondListeners.remove((MiscSecondaryListener)paramObject);
    if ((paramObject instanceof MiscTertiaryListener))
      this.thirdListeners.remove((MiscTertiaryListener)paramObject);
    if ((paramObject instanceof MiscQuaternaryListener))
      this.fourthListeners.remove((MiscQuaternaryListener)paramObject);
    if ((paramObject instanceof DataListener))
      this.dataListeners.remove((DataListener)paramObject);
  }
}
