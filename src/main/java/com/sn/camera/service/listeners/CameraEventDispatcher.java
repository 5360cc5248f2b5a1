package com.sn.camera.service.listeners;

import com.sn.camera.model.LiveStream;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 摄像头相关监听器的注册与分发中心
 */
public class CameraEventDispatcher {

	 private List suspendListeners;
	 private List resumeListeners;
	 private List frameListeners;
	 private List frameDropListeners;
	 private List silentListeners;
	 private List resultListeners;
	 /**
	  * observers holds CameraObserver objects. register fills observerTags and silentListeners,
	  * but no notify method here reads either list.
	  */
	 private List observers;
	 private List observerTags;
	
	 /**
	  * The shared instance returned by getInstance, created on its first call.
	  */
	 private static  CameraEventDispatcher instance = null;

	 /**
	  * The constructor is public, so an instance made with new gets its own empty lists, separate
	  * from the getInstance one. Listeners registered on one instance are never notified by the
	  * other.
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
	    	
	    	// The checks are independent, so an object that implements several interfaces goes
	    	// into every matching list. contains uses equals, so each list holds it once. null
	    	// matches nothing and is ignored. None of these lists is locked.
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
	    	// Each if guards only the statement that follows it. Removing an absent object changes
	    	// nothing.
	    	if(observer instanceof CameraObserver)
	    		observers.remove(observer);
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
		  * Each notify method walks one list in registration order, without locking. If a callback
		  * registers or unregisters here during the loop, the ArrayList iterator throws
		  * ConcurrentModificationException.
		  */
		 public void notifyStarted() {
		        for (Iterator iter = observers.iterator(); iter.hasNext();) {
		            CameraObserver element = (CameraObserver) iter.next();
		            element.onStarted();
		        }
		    }
		 public void notifyFrameReady(LiveStream texture) {
		        for (Iterator iter = observers.iterator(); iter.hasNext();) {
		            CameraObserver element = (CameraObserver) iter.next();
		            element.onFrameReady(texture);
		        }
		    }
		 public void notifyLiveSuspended(String liveId) {
		        for (Iterator iter = suspendListeners.iterator(); iter.hasNext();) {
		        	ProgressListener element = (ProgressListener) iter.next();
		            element.onLiveSuspended(liveId);
		        }
		    }
		 public void notifyLiveSuspendFailed(String liveId, String message) {
		        for (Iterator iter = suspendListeners.iterator(); iter.hasNext();) {
		        	ProgressListener element = (ProgressListener) iter.next();
		            element.onLiveSuspendFailed(liveId,message);
		        }
		    }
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
		  * This goes to FrameListener2 objects only. CameraObserver objects get frames through
		  * notifyFrameReady instead.
		  */
		 public void notifyFrameListeners(LiveStream fra) {
		        for (Iterator iter = frameListeners.iterator(); iter.hasNext();) {
		        	FrameListener2 element = (FrameListener2) iter.next();
		            element.onFrame(fra);
		        }
		    }
		 /**
		  * Only FrameDropListener objects receive this. notifyFrameRemoved is the matching call
		  * for CameraObserver.
		  */
		 public void notifyFrameDropped(LiveStream fra) {
		        for (Iterator iter = frameDropListeners.iterator(); iter.hasNext();) {
		        	FrameDropListener element = (FrameDropListener) iter.next();
		            element.onFrameDropped(fra);
		        }
		    }
		  public void notifyCameraMessage(String text) {
		        for (Iterator iter = observers.iterator(); iter.hasNext();) {
		            CameraObserver element = (CameraObserver) iter.next();
		            element.onCameraMessage(text);
		        }
		    }
		  public void notifyFrameReadyWithText(LiveStream frame, String info) {
		        for (Iterator iter = observers.iterator(); iter.hasNext();) {
		        	 CameraObserver element = (CameraObserver) iter.next();
		            element.onFrameReadyWithText(frame,info);
		        }
		    }
		  public void notifyCameraError(String text) {
		        for (Iterator iter = observers.iterator(); iter.hasNext();) {
		            CameraObserver element = (CameraObserver) iter.next();
		            element.onCameraError(text);
		        }
		    }
		  public void notifyFrameRemoved(LiveStream frame) {
		        for (Iterator iter = observers.iterator(); iter.hasNext();) {
		            CameraObserver element = (CameraObserver) iter.next();
		            element.onFrameRemoved(frame);
		        }
		    }
		  /**
		   * ResultListener has its own list, separate from the CameraObserver frame callbacks.
		   */
		  public void notifyResult(LiveStream frame) {
		        for (Iterator iter = resultListeners.iterator(); iter.hasNext();) {
		            ResultListener element = (ResultListener) iter.next();
		            element.onResult(frame);
		        }
		    }
			  public void notifyResultWithText(LiveStream frame, String info) {
			        for (Iterator iter = resultListeners.iterator(); iter.hasNext();) {
			        	ResultListener element = (ResultListener) iter.next();
			            element.onResultWithText(frame,info);
			        }
			    }


}
