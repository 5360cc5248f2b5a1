package com.sn.camera.service.listeners;

import android.graphics.Bitmap;
import org.jivesoftware.smack.packet.Presence;

import com.sn.camera.model.RosterEntry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Unlike the other hubs, every list is accessed under a lock on that list, so register, unregister
 * and notify may come from different threads. Callbacks run with the lock held. A listener that
 * blocks holds up every other call on that list. A listener that waits on another thread working
 * on a different list can deadlock.
 */
public class ConnectionEventHub
{
  private List<MessageListener> messageListeners = new ArrayList();
  private List<ConnectionMarkerListener> markerListeners  = new ArrayList();
  private List<ConnectionBlankListener> blankListeners   = new ArrayList();
  private List<ConnectionGenericListener> genericListeners = new ArrayList();
  private List<ImageListener> imageListeners    = new ArrayList();
  private List<ErrorListener> errorListeners   = new ArrayList();
  private List<StateListener> stateListeners   = new ArrayList();
  private List<RosterListener> rosterListeners  = new ArrayList();
  private List<CompletionListener> completionListeners   = new ArrayList();
  private static ConnectionEventHub instance            = null;

  private ConnectionEventHub() {}

  public static synchronized ConnectionEventHub getInstance() {
    if (instance == null) {
      instance = new ConnectionEventHub();
    }
    return instance;
  }

  /**
   * The list is passed to each listener as is, so a change made by one listener is seen by the
   * next.
   */
  public void notifyRosterList(List paramList) {
    synchronized (this.rosterListeners) {
      // Iterating inside the lock stops other threads from changing the list mid-loop. Java locks
      // are reentrant, so a callback on this same thread can still register or unregister, and the
      // iterator then throws ConcurrentModificationException.
      for (Iterator localIterator = this.rosterListeners.iterator(); localIterator.hasNext(); ) {
        RosterListener localRosterListener = (RosterListener)localIterator.next();
        localRosterListener.onRosterList(paramList);
      }
      return;
    }

  }

  /**
   * Each list's contains check and add run under that list's own lock, so two threads can't both
   * add the same object. Null and unrelated objects are ignored.
   */
  public void register(Object paramObject)
  {
    if ((paramObject instanceof ConnectionMarkerListener)) {
      synchronized (this.markerListeners) {
        if (!this.markerListeners.contains(paramObject)) {
          this.markerListeners.add((ConnectionMarkerListener)paramObject);
        }
      }
    }
    if ((paramObject instanceof MessageListener)) {
      synchronized (this.messageListeners) {
        if (!this.messageListeners.contains(paramObject))
          this.messageListeners.add((MessageListener)paramObject); 
      }
    }
      if ((paramObject instanceof ConnectionBlankListener)) {
        synchronized (this.blankListeners) {
          if (!this.blankListeners.contains(paramObject)) {
            this.blankListeners.add((ConnectionBlankListener)paramObject);
          }
        }
      }

    if ((paramObject instanceof ConnectionGenericListener)) {
      synchronized (this.genericListeners) {
        if (!this.genericListeners.contains(paramObject))
          this.genericListeners.add((ConnectionGenericListener)paramObject); 
      }
    }

    if ((paramObject instanceof ImageListener)) {
      synchronized (this.imageListeners) {
        if (!this.imageListeners.contains(paramObject)) {
          this.imageListeners.add((ImageListener)paramObject);
        }
      }
    }
    if ((paramObject instanceof ErrorListener)) {
      synchronized (this.errorListeners) {
        if (!this.errorListeners.contains(paramObject))
          this.errorListeners.add((ErrorListener)paramObject); 
      }
    }

      if ((paramObject instanceof StateListener)) {
        synchronized (this.stateListeners) {
          if (!this.stateListeners.contains(paramObject)) {
            this.stateListeners.add((StateListener)paramObject);
          }
        }
      }

    if ((paramObject instanceof RosterListener)) {
      synchronized (this.rosterListeners) {
        if (!this.rosterListeners.contains(paramObject)) {
          this.rosterListeners.add((RosterListener)paramObject);
        }
      }
    }
    if ((paramObject instanceof CompletionListener)) {
      synchronized (this.completionListeners) {
        if (!this.completionListeners.contains(paramObject))
          this.completionListeners.add((CompletionListener)paramObject); 
      }
    }
  }

  /**
   * The string goes to each ErrorListener in registration order, under the error list lock.
   */
  public void notifyError(String paramString)
  {
    synchronized (this.errorListeners) {
      for (Iterator localIterator = this.errorListeners.iterator(); localIterator.hasNext(); ) {
        ErrorListener errorListener = (ErrorListener)localIterator.next();
        errorListener.onError(paramString);
      }

    }
  }

  /**
   * The list argument is shared by all listeners, not copied.
   */
  public void notifyMessageList(String paramString, List paramList)
  {
    synchronized (this.messageListeners) {

      for (Iterator localIterator = this.messageListeners.iterator(); localIterator.hasNext(); ) {
        MessageListener messageListener = (MessageListener)localIterator.next();
        messageListener.onMessageList(paramString, paramList);
      }
    }

  }

  /**
   * notifyMessage, notifyMessageList, notifyMessageWithExtra, notifyBinaryMessage and
   * notifyPresence share one lock. Calls from different threads therefore run one after another.
   */
  public void notifyMessage(String paramString1, String paramString2)
  {
    synchronized (this.messageListeners) {
      for (Iterator localIterator = this.messageListeners.iterator(); localIterator.hasNext(); ) {
        MessageListener messageListener = (MessageListener)localIterator.next();
        messageListener.onMessage(paramString1, paramString2);
      }

    }
  }

  /**
   * Every ImageListener gets the same Bitmap instance. One that recycles it leaves it unusable for
   * the listeners after it.
   */
  public void notifyImage(String paramString1, String paramString2, String paramString3, Bitmap paramBitmap, String paramString4)
  {
    synchronized (this.imageListeners) {
      for (Iterator localIterator = this.imageListeners.iterator(); localIterator.hasNext(); ) {
        ImageListener imageListener = (ImageListener)localIterator.next();
        imageListener.onImageReceived(paramString1, paramString2, paramString3, paramBitmap, paramString4);
      }

    }
  }

  public void notifyMessageWithExtra(String paramString1, String paramString2, Presence.Type paramo, String paramString3)
  {
    synchronized (this.messageListeners) {

      for (Iterator localIterator = this.messageListeners.iterator(); localIterator.hasNext(); ) {
        MessageListener messageListener = (MessageListener)localIterator.next();
        messageListener.onMessageWithExtra(paramString1, paramString2, paramo, paramString3);
      }
    }

  }

  /**
   * The byte array is passed by reference to every listener, and no copy is made here.
   */
  public void notifyBinaryMessage(String paramString1, byte[] paramArrayOfByte, String paramString2)
  {
    synchronized (this.messageListeners) {

      for (Iterator localIterator = this.messageListeners.iterator(); localIterator.hasNext(); ) {
        MessageListener messageListener = (MessageListener)localIterator.next();
        messageListener.onBinaryMessage(paramString1, paramArrayOfByte, paramString2);
      }
    }

  }

  /**
   * The same RosterEntry object reaches every StateListener in registration order.
   */
  public void notifyStateChanged(RosterEntry paramRosterEntry)
  {
    synchronized (this.stateListeners) {

      for (Iterator localIterator = this.stateListeners.iterator(); localIterator.hasNext(); ) {
        StateListener stateListener = (StateListener)localIterator.next();
        stateListener.onStateChanged(paramRosterEntry);
      }
    }

  }

  /**
   * No argument. Each CompletionListener is called once, under the completion list lock.
   */
  public void notifyComplete()
  {
    synchronized (this.completionListeners) {

      for (Iterator localIterator = this.completionListeners.iterator(); localIterator.hasNext(); ) {
        CompletionListener completionListener = (CompletionListener)localIterator.next();
        completionListener.onComplete();
      }
    }
  }

  /**
   * Each removal takes the lock used by notify, so it waits for a running notify on that list to
   * finish.
   */
  public void unregister(Object paramObject)
  {
    if ((paramObject instanceof ConnectionMarkerListener)) {
      synchronized (this.markerListeners) {
        this.markerListeners.remove((ConnectionMarkerListener)paramObject);
      } 
    }
    if ((paramObject instanceof MessageListener)) {
      synchronized (this.messageListeners) {
        this.messageListeners.remove((MessageListener)paramObject);
      } 
    }
    if ((paramObject instanceof ConnectionGenericListener)) {
      synchronized (this.genericListeners) {
        this.genericListeners.remove((ConnectionGenericListener)paramObject);
      } 
    }
    if ((paramObject instanceof ConnectionBlankListener)) {
      synchronized (this.blankListeners) {
        this.blankListeners.remove(paramObject);
      } 
    }
    if ((paramObject instanceof ImageListener)) {
      synchronized (this.imageListeners) {
        this.imageListeners.remove((ImageListener)paramObject);
      } 
    }
    if ((paramObject instanceof ErrorListener)) {
      synchronized (this.errorListeners) {
        this.errorListeners.remove((ErrorListener)paramObject);
      } 
    }
    if ((paramObject instanceof StateListener)) {
      synchronized (this.stateListeners) {
        this.stateListeners.remove((StateListener)paramObject);
      } 
    }
    if ((paramObject instanceof RosterListener)) {
      synchronized (this.rosterListeners) {
        this.rosterListeners.remove((RosterListener)paramObject);
      } 
    }
    if ((paramObject instanceof CompletionListener)) {
      synchronized (this.completionListeners) {
        this.completionListeners.remove((CompletionListener)paramObject);
      } 
    }
  }

  /**
   * Shares the roster lock with notifyRosterList and notifyRosterEntry.
   */
  public void notifyRosterRemoved(String paramString)
  {
    synchronized (this.rosterListeners) {

      for (Iterator localIterator = this.rosterListeners.iterator(); localIterator.hasNext(); ) {
        RosterListener rosterListener = (RosterListener)localIterator.next();
        rosterListener.onRosterRemoved(paramString);
      }
    }
  }

  public void notifyPresence(String paramString1, String paramString2)
  {
    synchronized (this.messageListeners) {

      for (Iterator localIterator = this.messageListeners.iterator(); localIterator.hasNext(); ) {
        MessageListener messageListener = (MessageListener)localIterator.next();
        messageListener.onPresence(paramString1, paramString2);
      }
    }
  }

  /**
   * Both strings are passed unchanged to each RosterListener in registration order.
   */
  public void notifyRosterEntry(String paramString1, String paramString2)
  {
    synchronized (this.rosterListeners) {
      for (Iterator localIterator = this.rosterListeners.iterator(); localIterator.hasNext(); ) {
        RosterListener localRosterListener = (RosterListener)localIterator.next();
        localRosterListener.onRosterEntry(paramString1, paramString2);
      }

    }
  }
}
