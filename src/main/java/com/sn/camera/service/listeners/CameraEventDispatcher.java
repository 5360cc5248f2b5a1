/*
 * Fans live-stream events out to listener objects, grouped by the interface each implements.
 * register puts an object into one list for each interface it implements, so one object can sit in
 * several lists, and unregister takes it back out of each. Each notify method walks a single list
 * in registration order and calls one callback with its arguments unchanged. The lists are plain
 * ArrayLists with no locking, shared by every caller of the same instance. getInstance hands out
 * one shared instance, but the public constructor also lets separate instances with their own
 * lists be built.
 */
package com.sn.camera.service.listeners;

import com.sn.camera.model.LiveStream;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 摄像头相关监听器的注册与分发中心
 */
public class CameraEventDispatcher {

	 /**
	  * Each list holds the type that its register branch casts to: suspendListeners holds
	  * ProgressListener, resumeListeners ErrorListener2, frameListeners FrameListener2,
	  * frameDropListeners FrameDropListener, silentListeners SilentListener, resultListeners
	  * ResultListener, observers CameraObserver and observerTags ObserverTag.
	  */
	 private List suspendListeners;
	 private List resumeListeners;
	 private List frameListeners;
	 private List frameDropListeners;
	 private List silentListeners;
	 private List resultListeners;
	 private List observers;
	 private List observerTags;
	
	 /**
	  * Null until the first getInstance call; later calls return that same object.
	  */
	 private static  CameraEventDispatcher instance = null;

	 /**
	  * Every list starts empty, so a notify call made before any register reaches no one.
	  */
	 public CameraEventDispatcher() {
		observers = new ArrayList();
		observerTags = new ArrayList();	
		suspendListeners = new ArrayList();
		resumeListeners = new ArrayList();
		frameListeners = new ArrayList();
		frameDropListeners = new ArrayList();
		silentListeners = new ArrayList();
		resultListeners = new ArrayList();
	}
	 
	 
	 /**
	  * The first call creates the instance lazily, and every later call returns it. An instance
	  * built with new is a different object with its own lists.
	  */
	 public static CameraEventDispatcher getInstance() {
			if (instance == null) {
				instance = new CameraEventDispatcher();
			}
			return instance;
		}
	   /**
		 * 注册通知
		 */
	    public void register(Object observer) {
	    	
	    	// The ifs are separate, not else-if, so an object that implements both CameraObserver
	    	// and ResultListener lands in both observers and resultListeners. contains uses
	    	// equals, so registering the same object twice keeps one entry. Null, and any object
	    	// that matches none of the interfaces, falls through every branch and is ignored.
	    	if(observer instanceof CameraObserver){
	                 if (!observers.contains(observer))
	                	 observers.add((CameraObserver) observer);
	    	}
		   if (observer instanceof ObserverTag){
		                if (!observerTags	
		                  .contains(observer))
		                	observerTags	
		                	  .add((ObserverTag) observer);
		   	}
	   	if(observer instanceof ProgressListener){
	               if (!suspendListeners.contains(observer))
	            	  suspendListeners.add((ProgressListener) observer);
	   	}
	   	if(observer instanceof ErrorListener2){
	            if (!resumeListeners.contains(observer))
	            	resumeListeners.add((ErrorListener2) observer);
	   	}
	   	if(observer instanceof FrameListener2){
	            if (!frameListeners.contains(observer))
	            	frameListeners.add((FrameListener2) observer);
	   	}
	   	if(observer instanceof FrameDropListener){
	            if (!frameDropListeners.contains(observer))
	            	frameDropListeners.add((FrameDropListener) observer);
	   	}
	   	if(observer instanceof SilentListener){
	            if (!silentListeners.contains(observer))
	            	silentListeners.add((SilentListener) observer);
	   	}
	   	if(observer instanceof ResultListener){
	            if (!resultListeners.contains(observer))
	            	resultListeners.add((ResultListener) observer);
	   	}
	    }

	    /**
	     * 取消注册
	     */
	    public void unregister(Object observer) {
	    	// remove(Object) drops the first equal entry in each matching list; an object that was
	    	// never registered leaves the lists unchanged.
	    	if(observer instanceof CameraObserver)
	    		observers.remove(observer);
	    		// Despite its indentation, this test does not depend on the one above and runs for
	    		// every object.
	    		if(observer instanceof ObserverTag)
	    			observerTags.remove(observer);
	    	if(observer instanceof ProgressListener)
	    		suspendListeners.remove(observer);
	    	if(observer instanceof ErrorListener2)
	    		resumeListeners.remove(observer);
	    	if(observer instanceof FrameListener2)
	    		frameListeners.remove(observer);
	    	if(observer instanceof FrameDropListener)
	    		frameDropListeners.remove(observer);
	    	if(observer instanceof SilentListener)
	    		silentListeners.remove(observer);
	    	if(observer instanceof ResultListener)
	    		resultListeners.remove(observer);
	    }
		 /**
		  * As in every notify method here, no exception is caught, so an observer that throws
		  * stops delivery to the observers after it. A callback that registers or unregisters on
		  * the list being walked may make the ArrayList iterator throw
		  * ConcurrentModificationException.
		  */
		 public void notifyLiveTerminated() {
		        for (Iterator iter = observers.iterator(); iter.hasNext();) {
		            CameraObserver element = (CameraObserver) iter.next();
		            element.onLiveTerminated();
		        }
		    }
		 /**
		  * Each observer in turn receives the same LiveStream reference, so any change one
		  * observer makes to it is visible to the ones that follow.
		  */
		 public void notifyLivePublished(LiveStream live) {
		        for (Iterator iter = observers.iterator(); iter.hasNext();) {
		            CameraObserver element = (CameraObserver) iter.next();
		            element.onLivePublished(live);
		        }
		    }
		 /**
		  * Both the success and the failure of a suspend walk suspendListeners, so a
		  * ProgressListener must handle both calls.
		  */
		 public void notifyLiveSuspended(String liveId) {
		        for (Iterator iter = suspendListeners.iterator(); iter.hasNext();) {
		        	ProgressListener element = (ProgressListener) iter.next();
		            element.onLiveSuspended(liveId);
		        }
		    }
		 /**
		  * liveId and message are forwarded as given, with no null check.
		  */
		 public void notifyLiveSuspendFailed(String liveId, String message) {
		        for (Iterator iter = suspendListeners.iterator(); iter.hasNext();) {
		        	ProgressListener element = (ProgressListener) iter.next();
		            element.onLiveSuspendFailed(liveId,message);
		        }
		    }
		 /**
		  * Resume results go to resumeListeners, which register fills with ErrorListener2 objects,
		  * not to the CameraObserver list.
		  */
		 public void notifyLiveResumed(String liveId) {
		        for (Iterator iter = resumeListeners.iterator(); iter.hasNext();) {
		        	ErrorListener2 element = (ErrorListener2) iter.next();
		            element.onLiveResumed(liveId);
		        }
		    }
			 public void notifyLiveResumeFailed(String liveId, String message) {
			        for (Iterator iter = resumeListeners.iterator(); iter.hasNext();) {
			        	ErrorListener2 element = (ErrorListener2) iter.next();
			            element.onLiveResumeFailed(liveId,message);
			        }
			    }
		 /**
		  * This goes to FrameListener2 objects only. CameraObserver objects get a published live
		  * through notifyLivePublished instead.
		  */
		 public void notifyLiveChanged(LiveStream live) {
		        for (Iterator iter = frameListeners.iterator(); iter.hasNext();) {
		        	FrameListener2 element = (FrameListener2) iter.next();
		            element.onLiveChanged(live);
		        }
		    }
		 /**
		  * Only FrameDropListener objects receive this. notifyLiveResourceLoaded is the matching call
		  * for CameraObserver.
		  */
		 public void notifyLivePushed(LiveStream live) {
		        for (Iterator iter = frameDropListeners.iterator(); iter.hasNext();) {
		        	FrameDropListener element = (FrameDropListener) iter.next();
		            element.onLivePushed(live);
		        }
		    }
		  /**
		   * A termination failure reaches the same observers list as notifyLiveTerminated, so each
		   * CameraObserver gets both outcomes.
		   */
		  public void notifyLiveTermFailed(String text) {
		        for (Iterator iter = observers.iterator(); iter.hasNext();) {
		            CameraObserver element = (CameraObserver) iter.next();
		            element.onLiveTermFailed(text);
		        }
		    }
		  /**
		   * Each observer gets the failing LiveStream together with the info text.
		   */
		  public void notifyLivePublishFailed(LiveStream live, String info) {
		        for (Iterator iter = observers.iterator(); iter.hasNext();) {
		        	 CameraObserver element = (CameraObserver) iter.next();
		            element.onLivePublishFailed(live,info);
		        }
		    }
		  /**
		   * Walks observers, the same list that receives the loaded case through
		   * notifyLiveResourceLoaded.
		   */
		  public void notifyLiveResourceFailed(String text) {
		        for (Iterator iter = observers.iterator(); iter.hasNext();) {
		            CameraObserver element = (CameraObserver) iter.next();
		            element.onLiveResourceFailed(text);
		        }
		    }
		  public void notifyLiveResourceLoaded(LiveStream live) {
		        for (Iterator iter = observers.iterator(); iter.hasNext();) {
		            CameraObserver element = (CameraObserver) iter.next();
		            element.onLiveResourceLoaded(live);
		        }
		    }
		  /**
		   * ResultListener has its own list, separate from the CameraObserver live callbacks.
		   */
		  public void notifyLiveEdited(LiveStream live) {
		        for (Iterator iter = resultListeners.iterator(); iter.hasNext();) {
		            ResultListener element = (ResultListener) iter.next();
		            element.onLiveEdited(live);
		        }
		    }
			  /**
			   * Shares resultListeners with notifyLiveEdited, passing the LiveStream and info
			   * unchanged.
			   */
			  public void notifyLiveEditFailed(LiveStream live, String info) {
			        for (Iterator iter = resultListeners.iterator(); iter.hasNext();) {
			        	ResultListener element = (ResultListener) iter.next();
			            element.onLiveEditFailed(live,info);
			        }
			    }


}
