/*
 * A singleton dispatcher with three listener lists. Comment events go to SessionListener objects;
 * SIP message, message-status and SIP info events go to CallListener objects; three-, four- and
 * five-string events go to StringEventListener objects. register and unregister hold a list's
 * monitor while changing it, so a contains check and the add that follows cannot interleave with
 * another thread's change to that list. The notify methods read the lists without locks.
 * getInstance builds the single instance on its first call, and the constructor is private.
 */
package com.sn.camera.service.listeners;

import com.sn.camera.control.DeviceInfo;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.starnet.vsip.events.VsipMessageStatusEventArgs;

/**
 * 会话、状态与字符串事件监听器的注册与分发中心（单例）
 */
public class EventDispatcher2 {

	/**
	 * Null until the first getInstance call.
	 */
	private static EventDispatcher2 instance=null;
	
	 /**
	  * These lists hold SessionListener, CallListener and StringEventListener objects. Each list
	  * is also the monitor that register and unregister lock while changing it; being
	  * copy-on-write, the notify loops walk them unlocked.
	  */
	 private List sessionListeners;
	 private List callListeners;
	 private List stringEventListeners;
	 
	
	/**
	 * Because the lists are copy-on-write, notify loops never throw
	 * ConcurrentModificationException. Each add or remove copies the backing array, which costs
	 * more the more listeners a list holds.
	 */
	private EventDispatcher2() {
		sessionListeners = new CopyOnWriteArrayList();
		callListeners = new CopyOnWriteArrayList();
		stringEventListeners = new CopyOnWriteArrayList();
	}

	/**
	 * 通知三个字符串参数的事件
	 */
	  public void notifyTriple(String deviceId, String deviceName, String deviceModel) {
        // Calls go out in registration order, and an empty list means no call. The loop takes no
        // lock: it walks the copy-on-write list as it was when the loop began, so a listener that
        // registers or unregisters meanwhile, on any thread, takes effect from the next call.
        for (Iterator iter = stringEventListeners.iterator(); iter.hasNext();) {
            StringEventListener element = (StringEventListener) iter.next();
            element.onTriple(deviceId, deviceName, deviceModel);
        }
    }
	 /**
	  * 通知五个字符串参数的事件
	  */
	 public void notifyExtended(String deviceId, String deviceName,String deviceModel, String extra1, String extra2) {
	        // Calls onQuint, passing extra1 and extra2 after the three device strings.
	        for (Iterator iter = stringEventListeners.iterator(); iter.hasNext();) {
	        	StringEventListener element = (StringEventListener) iter.next();
	            element.onQuint(deviceId, deviceName, deviceModel, extra1, extra2);
	        }
	    }
	 
	 public void notifyQuad(String deviceId, String deviceName,
				String deviceModel, String message) {
	        // Calls onQuad with message as the fourth string. An exception from one listener is
	        // not caught and stops delivery to the rest.
	        for (Iterator iter = stringEventListeners.iterator(); iter.hasNext();) {
	            StringEventListener element = (StringEventListener) iter.next();
	            element.onQuad(deviceId, deviceName, deviceModel, message);
	        }
	    }
  
	/**
	 * The first call constructs the dispatcher, and every later call returns it.
	 */
	public static EventDispatcher2 getInstance() {
		if (instance == null) {
			instance = new EventDispatcher2();
		}
		return instance;
	}

	/**
	 * 注册通知
	 */
    public void register(Object observer) {
    	// The lock makes the contains check and the add a single step with respect to other
    	// register and unregister calls on the same list, so two threads registering the same
    	// object leave one entry. The separate ifs let one object join several lists.
    	if(observer instanceof SessionListener){
    		synchronized (sessionListeners) {
                if (!sessionListeners.contains(observer))
                	sessionListeners.add((SessionListener) observer);
            }
    	}
     	if(observer instanceof CallListener){
     		synchronized (callListeners) {
                 if (!callListeners.contains(observer))
                 	callListeners.add((CallListener) observer);
            }
    	}
     	if(observer instanceof StringEventListener){
     		synchronized (stringEventListeners) {
                 if (!stringEventListeners.contains(observer))
                	 stringEventListeners.add((StringEventListener) observer);
            }
    	}
    }

    /**
     * 取消注册
     */
    public void unregister(Object observer) {
    	// Removal takes the same lock, so it cannot run between another thread's contains check
    	// and add. An object that was never registered leaves the list unchanged, and null matches
    	// no interface and is ignored.
    	if(observer instanceof SessionListener){
    		synchronized (sessionListeners) {
    			sessionListeners.remove(observer);
            }
    	}
     	if(observer instanceof CallListener){
     		synchronized (callListeners) {
     			callListeners.remove(observer);
            }
    	}
     	if(observer instanceof StringEventListener){
     		synchronized (stringEventListeners) {
     			stringEventListeners.remove(observer);
            }
    	}
    }
    
    public void notifyCommentFailed(String deviceId, String deviceName,String deviceModel, String message) {
	        // All three comment notifications walk sessionListeners, so each SessionListener
	        // receives failures, receipts and sends alike.
	        for (Iterator iter = sessionListeners.iterator(); iter.hasNext();) {
	        	SessionListener element = (SessionListener) iter.next();
	            element.onCommentFailed(deviceId, deviceName, deviceModel, message);
	        }
	    }
    public void notifyCommentReceived(String deviceId, String deviceName,String deviceModel, String nid,String message) {
        for (Iterator iter = sessionListeners.iterator(); iter.hasNext();) {
        	SessionListener element = (SessionListener) iter.next();
            element.onCommentReceived(deviceId, deviceName, deviceModel, nid,message);
        }
    }
    public void notifyCommentSent(String deviceId, String deviceName,String deviceModel, String message) {
        for (Iterator iter = sessionListeners.iterator(); iter.hasNext();) {
        	SessionListener element = (SessionListener) iter.next();
            element.onCommentSent(deviceId, deviceName, deviceModel, message);
        }
    }
    
    /**
     * Passes the arguments unchanged to onSipMessage of each CallListener.
     */
    public void notifySipMessage(DeviceInfo info, String contentType,
			String content) {
        for (Iterator iter = callListeners.iterator(); iter.hasNext();) {
        	CallListener element = (CallListener) iter.next();
            element.onSipMessage(info, contentType,content);
        }
    }
    public void notifyMessageStatus(DeviceInfo info, VsipMessageStatusEventArgs event) {
        // Hands the VsipMessageStatusEventArgs object straight to each CallListener, together with
        // the DeviceInfo.
        for (Iterator iter = callListeners.iterator(); iter.hasNext();) {
        	CallListener element = (CallListener) iter.next();
            element.onMessageStatus(info, event);
        }
    }
    /**
     * Passes the arguments to onSipInfo of each CallListener.
     */
    public void notifySipInfo(DeviceInfo info, String contentType,
			String content) {
        for (Iterator iter = callListeners.iterator(); iter.hasNext();) {
        	CallListener element = (CallListener) iter.next();
            element.onSipInfo(info, contentType,content);
        }
    }
    
}
