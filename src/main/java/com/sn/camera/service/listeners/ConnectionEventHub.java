/*
 * Singleton fan-out point for connection events. Objects are registered by type, and each notify
 * method forwards its arguments, unchanged and in registration order, to every listener on one
 * list. register and unregister test each interface separately, so an object implementing several
 * of them joins or leaves several lists in one call. Each list has its own lock, held both while
 * it changes and while its listeners are called, so a registration from another thread waits until
 * the current delivery ends. Listeners run on the notifying thread.
 */
package com.sn.camera.service.listeners;

import android.graphics.Bitmap;
import org.jivesoftware.smack.packet.Presence;

import com.sn.camera.model.RosterEntry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ConnectionEventHub
{
  /**
   * Serves five notify methods: plain text, list, message with extra, binary and presence.
   */
  private List<MessageListener> messageListeners = new ArrayList();
  private List<ConnectionMarkerListener> markerListeners  = new ArrayList();
  private List<ConnectionBlankListener> blankListeners   = new ArrayList();
  private List<ConnectionGenericListener> genericListeners = new ArrayList();
  private List<ImageListener> imageListeners    = new ArrayList();
  private List<ErrorListener> errorListeners   = new ArrayList();
  private List<StateListener> stateListeners   = new ArrayList();
  /**
   * Serves three roster notifications: full list, single entry and removal.
   */
  private List<RosterListener> rosterListeners  = new ArrayList();
  private List<CompletionListener> completionListeners   = new ArrayList();
  private static ConnectionEventHub instance            = null;

  private ConnectionEventHub() {}

  /**
   * synchronized makes concurrent first calls share one instance.
   */
  public static synchronized ConnectionEventHub getInstance() {
    if (instance == null) {
      instance = new ConnectionEventHub();
    }
    return instance;
  }

  public void notifyRosterList(List nodes) {
    synchronized (this.rosterListeners) {
      // A roster listener that registers or unregisters on the same thread from inside this
      // callback passes the reentrant lock, and the ArrayList iterator then throws
      // ConcurrentModificationException on its next step.
      for (Iterator iterator = this.rosterListeners.iterator(); iterator.hasNext(); ) {
        RosterListener rosterListener = (RosterListener)iterator.next();
        // No notify method here catches exceptions, so a listener that throws ends the loop and
        // the listeners after it miss the event.
        rosterListener.onRosterList(nodes);
      }
      return;
    }

  }

  public void register(Object listener)
  {
    // null fails every instanceof test, so register(null) does nothing; the equals-based contains
    // check keeps one entry per listener, so a second register is a no-op.
    if ((listener instanceof ConnectionMarkerListener)) {
      synchronized (this.markerListeners) {
        if (!this.markerListeners.contains(listener)) {
          this.markerListeners.add((ConnectionMarkerListener)listener);
        }
      }
    }
    if ((listener instanceof MessageListener)) {
      synchronized (this.messageListeners) {
        if (!this.messageListeners.contains(listener))
          this.messageListeners.add((MessageListener)listener); 
      }
    }
      if ((listener instanceof ConnectionBlankListener)) {
        synchronized (this.blankListeners) {
          if (!this.blankListeners.contains(listener)) {
            this.blankListeners.add((ConnectionBlankListener)listener);
          }
        }
      }

    if ((listener instanceof ConnectionGenericListener)) {
      synchronized (this.genericListeners) {
        if (!this.genericListeners.contains(listener))
          this.genericListeners.add((ConnectionGenericListener)listener); 
      }
    }

    if ((listener instanceof ImageListener)) {
      synchronized (this.imageListeners) {
        if (!this.imageListeners.contains(listener)) {
          this.imageListeners.add((ImageListener)listener);
        }
      }
    }
    if ((listener instanceof ErrorListener)) {
      synchronized (this.errorListeners) {
        if (!this.errorListeners.contains(listener))
          this.errorListeners.add((ErrorListener)listener); 
      }
    }

      if ((listener instanceof StateListener)) {
        synchronized (this.stateListeners) {
          if (!this.stateListeners.contains(listener)) {
            this.stateListeners.add((StateListener)listener);
          }
        }
      }

    if ((listener instanceof RosterListener)) {
      synchronized (this.rosterListeners) {
        if (!this.rosterListeners.contains(listener)) {
          this.rosterListeners.add((RosterListener)listener);
        }
      }
    }
    if ((listener instanceof CompletionListener)) {
      synchronized (this.completionListeners) {
        if (!this.completionListeners.contains(listener))
          this.completionListeners.add((CompletionListener)listener); 
      }
    }
  }

  public void notifyError(String paramString)
  {
    synchronized (this.errorListeners) {
      for (Iterator iterator = this.errorListeners.iterator(); iterator.hasNext(); ) {
        ErrorListener errorListener = (ErrorListener)iterator.next();
        errorListener.onError(paramString);
      }

    }
  }

  /**
   * The raw List is handed over as is, so every listener sees the same list object.
   */
  public void notifyMessageList(String from, List list)
  {
    synchronized (this.messageListeners) {

      for (Iterator iterator = this.messageListeners.iterator(); iterator.hasNext(); ) {
        MessageListener messageListener = (MessageListener)iterator.next();
        messageListener.onMessageList(from, list);
      }
    }

  }

  public void notifyMessage(String from, String text)
  {
    synchronized (this.messageListeners) {
      for (Iterator iterator = this.messageListeners.iterator(); iterator.hasNext(); ) {
        MessageListener messageListener = (MessageListener)iterator.next();
        messageListener.onMessage(from, text);
      }

    }
  }

  /**
   * Passes the four strings and the bitmap in the caller's order; every listener gets the same
   * Bitmap object, so one that recycles or changes it affects the listeners after it.
   */
  public void notifyImage(String paramString1, String paramString2, String paramString3, Bitmap paramBitmap, String paramString4)
  {
    synchronized (this.imageListeners) {
      for (Iterator iterator = this.imageListeners.iterator(); iterator.hasNext(); ) {
        ImageListener imageListener = (ImageListener)iterator.next();
        imageListener.onImageReceived(paramString1, paramString2, paramString3, paramBitmap, paramString4);
      }

    }
  }

  /**
   * Presence.Type comes from the Smack library and passes through unchanged along with the three
   * strings.
   */
  public void notifyMessageWithExtra(String from, String status, Presence.Type mode, String extra)
  {
    synchronized (this.messageListeners) {

      for (Iterator iterator = this.messageListeners.iterator(); iterator.hasNext(); ) {
        MessageListener messageListener = (MessageListener)iterator.next();
        messageListener.onMessageWithExtra(from, status, mode, extra);
      }
    }

  }

  /**
   * The same byte array reaches each listener, so changes made by one are seen by the listeners
   * after it.
   */
  public void notifyBinaryMessage(String jid, byte[] photo, String type)
  {
    synchronized (this.messageListeners) {

      for (Iterator iterator = this.messageListeners.iterator(); iterator.hasNext(); ) {
        MessageListener messageListener = (MessageListener)iterator.next();
        messageListener.onBinaryMessage(jid, photo, type);
      }
    }

  }

  /**
   * Every state listener receives the same RosterEntry object.
   */
  public void notifyStateChanged(RosterEntry entry)
  {
    synchronized (this.stateListeners) {

      for (Iterator iterator = this.stateListeners.iterator(); iterator.hasNext(); ) {
        StateListener stateListener = (StateListener)iterator.next();
        stateListener.onStateChanged(entry);
      }
    }

  }

  /**
   * Completion listeners get no arguments, one call each per notifyComplete.
   */
  public void notifyComplete()
  {
    synchronized (this.completionListeners) {

      for (Iterator iterator = this.completionListeners.iterator(); iterator.hasNext(); ) {
        CompletionListener completionListener = (CompletionListener)iterator.next();
        completionListener.onComplete();
      }
    }
  }

  /**
   * List.remove drops the first equal element; since register allows no duplicates, one call fully
   * removes a listener, and an unknown or null object changes nothing.
   */
  public void unregister(Object listener)
  {
    if ((listener instanceof ConnectionMarkerListener)) {
      synchronized (this.markerListeners) {
        this.markerListeners.remove((ConnectionMarkerListener)listener);
      } 
    }
    if ((listener instanceof MessageListener)) {
      synchronized (this.messageListeners) {
        this.messageListeners.remove((MessageListener)listener);
      } 
    }
    if ((listener instanceof ConnectionGenericListener)) {
      synchronized (this.genericListeners) {
        this.genericListeners.remove((ConnectionGenericListener)listener);
      } 
    }
    if ((listener instanceof ConnectionBlankListener)) {
      synchronized (this.blankListeners) {
        this.blankListeners.remove(listener);
      } 
    }
    if ((listener instanceof ImageListener)) {
      synchronized (this.imageListeners) {
        this.imageListeners.remove((ImageListener)listener);
      } 
    }
    if ((listener instanceof ErrorListener)) {
      synchronized (this.errorListeners) {
        this.errorListeners.remove((ErrorListener)listener);
      } 
    }
    if ((listener instanceof StateListener)) {
      synchronized (this.stateListeners) {
        this.stateListeners.remove((StateListener)listener);
      } 
    }
    if ((listener instanceof RosterListener)) {
      synchronized (this.rosterListeners) {
        this.rosterListeners.remove((RosterListener)listener);
      } 
    }
    if ((listener instanceof CompletionListener)) {
      synchronized (this.completionListeners) {
        this.completionListeners.remove((CompletionListener)listener);
      } 
    }
  }

  public void notifyRosterRemoved(String nodeId)
  {
    synchronized (this.rosterListeners) {

      for (Iterator iterator = this.rosterListeners.iterator(); iterator.hasNext(); ) {
        RosterListener rosterListener = (RosterListener)iterator.next();
        rosterListener.onRosterRemoved(nodeId);
      }
    }
  }

  /**
   * Presence text goes to the message listener list rather than a list of its own, so every
   * MessageListener receives it.
   */
  public void notifyPresence(String from, String text)
  {
    synchronized (this.messageListeners) {

      for (Iterator iterator = this.messageListeners.iterator(); iterator.hasNext(); ) {
        MessageListener messageListener = (MessageListener)iterator.next();
        messageListener.onPresence(from, text);
      }
    }
  }

  /**
   * The node id and action strings are forwarded unchanged; their values are not checked.
   */
  public void notifyRosterEntry(String nodeId, String action)
  {
    synchronized (this.rosterListeners) {
      for (Iterator iterator = this.rosterListeners.iterator(); iterator.hasNext(); ) {
        RosterListener rosterListener = (RosterListener)iterator.next();
        rosterListener.onRosterEntry(nodeId, action);
      }

    }
  }
}
