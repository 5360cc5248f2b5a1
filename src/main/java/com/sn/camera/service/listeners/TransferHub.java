package com.sn.camera.service.listeners;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Singleton with unsynchronized lists, so all calls need to come from one thread. One object
 * implementing several interfaces is kept in each matching list.
 */
public class TransferHub
{
  private List<TransferEventListener> transferEventListeners = new ArrayList();
  private List<TransferMarkerListener> markerListeners = new ArrayList();
  private List<TransferListener> transferListeners = new ArrayList();
  private List<TransferSpareListener> spareListeners  = new ArrayList();
  private List<TransferOtherListener> otherListeners  = new ArrayList();
  private List<AccountListener> accountListeners = new ArrayList();
  private static TransferHub instance;

  private TransferHub() {}

  public static TransferHub getInstance()
  {
    if (instance == null) {
      instance = new TransferHub();
    }
    return instance;
  }

  /**
   * Duplicates are skipped by equals. Null and unrelated objects are ignored.
   */
  public void register(Object paramObject)
  {
    if (((paramObject instanceof TransferEventListener)) && (!this.transferEventListeners.contains(paramObject))) {
      this.transferEventListeners.add((TransferEventListener)paramObject);
    }
    if (((paramObject instanceof TransferMarkerListener)) && (!this.markerListeners.contains(paramObject))) {
      this.markerListeners.add((TransferMarkerListener)paramObject);
    }
    if (((paramObject instanceof TransferListener)) && (!this.transferListeners.contains(paramObject))) {
      this.transferListeners.add((TransferListener)paramObject);
    }
    if (((paramObject instanceof TransferSpareListener)) && (!this.spareListeners.contains(paramObject))) {
      this.spareListeners.add((TransferSpareListener)paramObject);
    }
    if (((paramObject instanceof TransferOtherListener)) && (!this.otherListeners.contains(paramObject))) {
      this.otherListeners.add((TransferOtherListener)paramObject);
    }
    if (((paramObject instanceof AccountListener)) && (!this.accountListeners.contains(paramObject)))
      this.accountListeners.add((AccountListener)paramObject); 
  }

  /**
   * Both account notify methods go to the same AccountListener list, in registration order.
   */
  public void notifyAccountEvent(String paramString1, String paramString2)
  {
    for (Iterator localIterator = this.accountListeners.iterator(); localIterator.hasNext(); ) {
      AccountListener localAccountListener = (AccountListener)localIterator.next();
      localAccountListener.onAccountEvent(paramString1, paramString2);
    }
  }

  public void notifyAccountEventDetail(String paramString1, String paramString2, String paramString3)
  {
    for (Iterator localIterator = this.accountListeners.iterator(); localIterator.hasNext(); ) {
      AccountListener localAccountListener = (AccountListener)localIterator.next();
      localAccountListener.onAccountEventDetail(paramString1, paramString2, paramString3);
    }
  }

  /**
   * Goes to TransferEventListener objects only. With none registered, nothing happens.
   */
  public void notifyTransferEvent(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5)
  {
    for (Iterator localIterator = this.transferEventListeners.iterator(); localIterator.hasNext(); ) {
      TransferEventListener localTransferEventListener = (TransferEventListener)localIterator.next();
      localTransferEventListener.onTransferEvent(paramString1, paramString2, paramString3, paramString4, paramString5);
    }
  }

  /**
   * Removing an object that isn't present, or null, changes nothing.
   */
  public void unregister(Object paramObject)
  {
    if ((paramObject instanceof TransferEventListener))
      this.transferEventListeners.remove((TransferEventListener)paramObject);
    if ((paramObject instanceof TransferMarkerListener))
      this.markerListeners.remove((TransferMarkerListener)paramObject);
    if ((paramObject instanceof TransferListener))
      this.transferListeners.remove((TransferListener)paramObject);
    if ((paramObject instanceof TransferSpareListener))
      this.spareListeners.remove((TransferSpareListener)paramObject);
    if ((paramObject instanceof TransferOtherListener))
      this.otherListeners.remove((TransferOtherListener)paramObject);
    if ((paramObject instanceof AccountListener))
      this.accountListeners.remove((AccountListener)paramObject);
  }

  /**
   * Goes to the TransferListener list, which is separate from the TransferEventListener list used
   * by notifyTransferEvent.
   */
  public void notifyTransferUpdate(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5) {
    for (Iterator localIterator = this.transferListeners.iterator(); localIterator.hasNext(); ) {
      TransferListener localTransferListener = (TransferListener)localIterator.next();
      localTransferListener.onTransferUpdate(paramString1, paramString2, paramString3, paramString4, paramString5);
    }
  }
}
