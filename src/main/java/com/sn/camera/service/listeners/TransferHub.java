/*
 * Singleton that files objects into six lists by interface and forwards three kinds of event.
 * Download results go to AccountListener objects, server notices to TransferEventListener objects
 * and update offers to TransferListener objects. register checks each interface separately, skips
 * duplicates by equals and ignores null; unregister undoes it list by list. Every notify call runs
 * listeners on the caller's thread in registration order, and an exception from one ends that
 * delivery for the rest.
 */
package com.sn.camera.service.listeners;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TransferHub
{
  private List<TransferEventListener> transferEventListeners = new ArrayList();
  private List<TransferMarkerListener> markerListeners = new ArrayList();
  private List<TransferListener> transferListeners = new ArrayList();
  private List<TransferSpareListener> spareListeners  = new ArrayList();
  private List<TransferOtherListener> otherListeners  = new ArrayList();
  /**
   * Receives both the download-done and the download-failed events.
   */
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

  public void register(Object listener)
  {
    // An object implementing, for example, AccountListener and TransferListener joins both lists
    // with this single call.
    if (((listener instanceof TransferEventListener)) && (!this.transferEventListeners.contains(listener))) {
      this.transferEventListeners.add((TransferEventListener)listener);
    }
    if (((listener instanceof TransferMarkerListener)) && (!this.markerListeners.contains(listener))) {
      this.markerListeners.add((TransferMarkerListener)listener);
    }
    if (((listener instanceof TransferListener)) && (!this.transferListeners.contains(listener))) {
      this.transferListeners.add((TransferListener)listener);
    }
    if (((listener instanceof TransferSpareListener)) && (!this.spareListeners.contains(listener))) {
      this.spareListeners.add((TransferSpareListener)listener);
    }
    if (((listener instanceof TransferOtherListener)) && (!this.otherListeners.contains(listener))) {
      this.otherListeners.add((TransferOtherListener)listener);
    }
    if (((listener instanceof AccountListener)) && (!this.accountListeners.contains(listener)))
      this.accountListeners.add((AccountListener)listener); 
  }

  /**
   * Both download notify methods go to the same AccountListener list, in registration order.
   */
  public void notifyDownloadDone(String url, String fileName)
  {
    // url and fileName pass through unchanged; with no account listeners nothing happens.
    for (Iterator iterator = this.accountListeners.iterator(); iterator.hasNext(); ) {
      AccountListener accountListener = (AccountListener)iterator.next();
      accountListener.onDownloadDone(url, fileName);
    }
  }

  public void notifyDownloadFailed(String url, String title, String error)
  {
    // A failure carries url, title and error text, forwarded in that order.
    for (Iterator iterator = this.accountListeners.iterator(); iterator.hasNext(); ) {
      AccountListener accountListener = (AccountListener)iterator.next();
      accountListener.onDownloadFailed(url, title, error);
    }
  }

  public void notifyServerNotice(String customerJid, String message, String title, String url, String id)
  {
    // The five strings reach each listener in the order given here; none is checked for null.
    for (Iterator iterator = this.transferEventListeners.iterator(); iterator.hasNext(); ) {
      TransferEventListener transferEventListener = (TransferEventListener)iterator.next();
      transferEventListener.onServerNotice(customerJid, message, title, url, id);
    }
  }

  public void unregister(Object listener)
  {
    // Each remove drops at most one entry, since register stores no duplicates; an object that was
    // never registered changes nothing.
    if ((listener instanceof TransferEventListener))
      this.transferEventListeners.remove((TransferEventListener)listener);
    if ((listener instanceof TransferMarkerListener))
      this.markerListeners.remove((TransferMarkerListener)listener);
    if ((listener instanceof TransferListener))
      this.transferListeners.remove((TransferListener)listener);
    if ((listener instanceof TransferSpareListener))
      this.spareListeners.remove((TransferSpareListener)listener);
    if ((listener instanceof TransferOtherListener))
      this.otherListeners.remove((TransferOtherListener)listener);
    if ((listener instanceof AccountListener))
      this.accountListeners.remove((AccountListener)listener);
  }

  /**
   * Goes to the TransferListener list, which is separate from the TransferEventListener list used
   * by notifyServerNotice.
   */
  public void notifyUpdateAvailable(String title, String description, String uri, String version, String auto) {
    // The auto string is passed through as text, not parsed, along with the other four.
    for (Iterator iterator = this.transferListeners.iterator(); iterator.hasNext(); ) {
      TransferListener transferListener = (TransferListener)iterator.next();
      transferListener.onUpdateAvailable(title, description, uri, version, auto);
    }
  }
}
