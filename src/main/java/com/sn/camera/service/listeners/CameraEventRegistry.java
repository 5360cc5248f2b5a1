/*
 * A singleton registry that sorts listener objects into eleven lists by the interfaces they
 * implement, and broadcasts state, network, message, action, connection and WiFi events to them.
 * register and unregister test an object against every interface in turn, so one call can add an
 * object to, or remove it from, several lists. Each notify method walks one list in registration
 * order and forwards its arguments unchanged. The private constructor leaves getInstance, which
 * creates the instance on first use, as the only way to reach the lists from outside the class.
 * The lists are plain ArrayLists with no locking.
 */
package com.sn.camera.service.listeners;

import android.net.wifi.WifiInfo;

import com.sn.api.model.LoginType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 各类监听器的注册与分发中心（单例）
 */
public class CameraEventRegistry {

	/**
	 * Null until the first getInstance call.
	 */
	private static CameraEventRegistry instance=null;
	
	 /**
	  * Each list holds the type that its register branch casts to. signalListeners,
	  * markerListeners, optionalListeners, flagListeners and configListeners take SignalListener,
	  * MarkerListener, OptionalListener, FlagListener2 and ConfigListener, interfaces that declare
	  * no methods.
	  */
	 private List stateListeners;
	 private List networkListeners;
	 private List signalListeners;
	 private List connectionListeners;
	 private List markerListeners;
	 private List optionalListeners;
	 private List wifiListeners;
	 private List messageListeners;
	 private List actionListeners;
	 private List flagListeners;
	 private List configListeners;

	/**
	 * Private, so outside code can obtain the registry only through getInstance. All lists start
	 * empty, so a notify call made before any register reaches no one.
	 */
	private CameraEventRegistry() {
		stateListeners = new ArrayList();
		networkListeners = new ArrayList();
		signalListeners = new ArrayList();
		connectionListeners = new ArrayList();
		markerListeners = new ArrayList();
		optionalListeners = new ArrayList();
		wifiListeners = new ArrayList();
		messageListeners = new ArrayList();
		actionListeners = new ArrayList();
		flagListeners = new ArrayList();
		configListeners = new ArrayList();
	}

	/**
	 * The first call builds the registry; later calls return the same object.
	 */
	public static CameraEventRegistry getInstance() {
		if (instance == null) {
			instance = new CameraEventRegistry();
		}
		return instance;
	}

	/**
	 * 注册通知
	 */
    public void register(Object observer) {
    	// The ifs are separate rather than else-if, so an object that implements both
    	// StateListener2 and NetworkListener2 joins both lists. contains uses equals, so a repeat
    	// registration adds nothing. Null, or an object that matches none of the eleven
    	// interfaces, is ignored.
    	if(observer instanceof StateListener2){
                 if (!stateListeners	
                   .contains(observer))
					  stateListeners	
                	  .add((StateListener2)observer);
    	}
    	if(observer instanceof NetworkListener2){
                 if (!networkListeners.contains(observer))
					networkListeners	
                	  .add((NetworkListener2)observer);
    	}
    	if(observer instanceof SignalListener){
                 if (!signalListeners.contains(observer))
					signalListeners	
                	  .add((SignalListener)observer);
    	}
    	if(observer instanceof ConnectionListener){
                 if (!connectionListeners.contains(observer))
					connectionListeners	
                	  .add((ConnectionListener)observer);
    	}
    	if(observer instanceof MarkerListener){
                 if (!markerListeners.contains(observer))
					markerListeners	
                	  .add((MarkerListener)observer);
    	}
    	if(observer instanceof OptionalListener){
                 if (!optionalListeners.contains(observer))
                	optionalListeners	
                	  .add((OptionalListener)observer);
    	}
    	if(observer instanceof WifiStateListener){
                 if (!wifiListeners.contains(observer))
                	wifiListeners	
                	  .add((WifiStateListener)observer);
    	}
    	if(observer instanceof MessageListener2){
                 if (!messageListeners.contains(observer))
                	messageListeners	
                	  .add((MessageListener2)observer);
    	}
    	if(observer instanceof ActionListener2){
                 if (!actionListeners.contains(observer))
                	actionListeners	
                	  .add((ActionListener2)observer);
    	}
    	if(observer instanceof FlagListener2){
                 if (!flagListeners.contains(observer))
                	 flagListeners
                	  .add((FlagListener2)observer);
    	}
    	if(observer instanceof ConfigListener){
                 if (!configListeners.contains(observer))
                	 configListeners
                	  .add((ConfigListener)observer);
    	}
    }

    /**
     * 取消注册
     */
    public void unregister(Object observer) {
    	// The casts only narrow the static type. remove(Object) still matches by equals, drops the
    	// first match, and leaves the list unchanged when the object was never registered.
    	if(observer instanceof StateListener2){
    		stateListeners	
        	  .remove((StateListener2)observer);
    	}
    	if(observer instanceof NetworkListener2){
    		networkListeners	
        	  .remove((NetworkListener2)observer);
    	}
    	if(observer instanceof SignalListener){
    		signalListeners	
        	  .remove((SignalListener)observer);
    	}
    	if(observer instanceof ConnectionListener){
    		connectionListeners	
        	  .remove((ConnectionListener)observer);
    	}
    	if(observer instanceof MarkerListener){
    		markerListeners	
        	  .remove((MarkerListener)observer);
    	}
    	if(observer instanceof OptionalListener){
    		optionalListeners	
        	 .remove((OptionalListener)observer);
    	}
    	if(observer instanceof WifiStateListener){
    		wifiListeners	
        	 .remove((WifiStateListener)observer);
    	}
    	if(observer instanceof MessageListener2){
    		messageListeners	
        	 .remove((MessageListener2)observer);
    	}
    	if(observer instanceof ActionListener2){
    		actionListeners	
        	 .remove((ActionListener2)observer);
    	}
    	if(observer instanceof FlagListener2){
    		flagListeners	
        	 .remove((FlagListener2)observer);
    	}
    	if(observer instanceof ConfigListener){
    		configListeners	
        	 .remove((ConfigListener)observer);
    	}
    }

	 
    public void notifyStart(){
	     // As in every notify loop here, no exception is caught, so a listener that throws stops
	     // delivery to those after it. Registering or unregistering on stateListeners from inside
	     // the callback may make the ArrayList iterator throw ConcurrentModificationException.
	     for (Iterator iter = stateListeners.iterator(); iter.hasNext();) {
	    	 StateListener2 element = (StateListener2) iter.next();
	     element.onStart2();
	 }
    }
    
    public void notifyStop() {
           // notifyStop walks the same stateListeners list as notifyStart and notifyStateChanged,
           // so each StateListener2 receives all three calls.
           for (Iterator iter = stateListeners.iterator(); iter.hasNext();) {
        	   StateListener2 element = (StateListener2) iter.next();
               element.onStop2();
       }
   }
    
    
    			public void notifyStateChanged(String type) {
    					// The type string reaches listeners through onMessage, unchanged and with
    					// no null check.
    					for (Iterator iter = stateListeners.iterator(); iter.hasNext();) {
    						StateListener2 element = (StateListener2) iter.next();
    						element.onMessage(type);
    					}
    				}
    
    			public void notifyNetworkEvent(LoginType event) {
		    				// Network events, errors and closure all go to networkListeners; the
		    				// LoginType value is passed through as given.
		    				for (Iterator iter = networkListeners.iterator(); iter.hasNext();) {
		    					NetworkListener2 element = (NetworkListener2) iter.next();
		    					element.onNetworkEvent(event);
		    				}
		    			}
    
    			public void notifyNetworkError(String message) {
    				// Uses the same list as notifyNetworkEvent and forwards message with no null
    				// check.
    				for (Iterator iter = networkListeners.iterator(); iter.hasNext();) {
    					NetworkListener2 element = (NetworkListener2) iter.next();
    					element.onNetworkError(message);
    				}
    			}
    			
    			public void notifyNetworkClosed() {
    				// Sends no arguments; each NetworkListener2 gets only the call itself.
    				for (Iterator iter = networkListeners.iterator(); iter.hasNext();) {
    					NetworkListener2 element = (NetworkListener2) iter.next();
    					element.onNetworkClosed();
    				}
    			}
    
    			public void notifyMessageReceived(String username) {
    				// The username argument arrives in MessageListener2.onMessageReceived as its
    				// message parameter.
    				for (Iterator iter = messageListeners.iterator(); iter.hasNext();) {
    					MessageListener2 element = (MessageListener2) iter.next();
    					element.onMessageReceived(username);
    				}
    			}
    
    
    			public void notifyAction() {
    				// Makes one call with no arguments for each registered ActionListener2, in
    				// registration order.
    				for (Iterator iter = actionListeners.iterator(); iter.hasNext();) {
    					ActionListener2 element = (ActionListener2) iter.next();
    					element.onAction();
    				}
    			}
    
    			public void notifyMessageDone() {
    				// Shares messageListeners with notifyMessageReceived, so every
    				// MessageListener2 gets both calls.
    				for (Iterator iter = messageListeners.iterator(); iter.hasNext();) {
    					MessageListener2 element = (MessageListener2) iter.next();
    					element.onMessageDone();
    				}
    			}
    
    			public void notifyRegistered(String user, String did, String password) {
    				// user, did and password go to each ConnectionListener as given, so every
    				// registered connection listener receives the password string.
    				for (Iterator iter = connectionListeners.iterator(); iter.hasNext();) {
    					ConnectionListener element = (ConnectionListener) iter.next();
    					element.onRegistered(user, did, password);
    				}
    			}
    
    			public void notifyWifiStateChanged(boolean enabled, WifiInfo signal) {
    				// The enabled flag and the WifiInfo go to each WifiStateListener unchanged;
    				// the WifiInfo is not checked for null.
    				for (Iterator iter = wifiListeners.iterator(); iter.hasNext();) {
    					WifiStateListener element = (WifiStateListener) iter.next();
    					element.onWifiStateChanged(enabled, signal);
    				}
    			}
    			/**
    			 * Uses the same connectionListeners list as notifyRegistered.
    			 */
    			public void notifyDisconnected(String reason) {
    				for (Iterator iter = connectionListeners.iterator(); iter.hasNext();) {
    					ConnectionListener element = (ConnectionListener) iter.next();
    					element.onDisconnected(reason);
    				}
    			}
    
}
