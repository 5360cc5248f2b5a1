/*
 * A singleton list of ServiceListener objects; notifyServiceReady passes a NexucService to each of
 * them in registration order. register skips duplicates by equals and ignores objects of other
 * types, and unregister removes by equals.
 */
package com.sn.camera.service.listeners;

import com.sn.camera.service.NexucService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * ServiceListener 的注册与分发中心（单例）
 */
public class ServiceRegistry {

	private static ServiceRegistry instance=null;
	
	 private List serviceListeners;
	
	private ServiceRegistry() {
		serviceListeners = new ArrayList();
	}

	/**
	 * Created on the first call; later calls return the same instance.
	 */
	public static ServiceRegistry getInstance() {
		if (instance == null) {
			instance = new ServiceRegistry();
		}
		return instance;
	}

	/**
	 * 注册通知
	 */
    public void register(Object observer) {
    	if(observer instanceof ServiceListener){
                 if (!serviceListeners.contains(observer))
                	 serviceListeners.add((ServiceListener) observer);
    	}
    }

    /**
     * 取消注册
     */
    public void unregister(Object observer) {
     	if(observer instanceof ServiceListener){
			serviceListeners.remove(observer);
    	}
    }
	 
    //  把 service 传给各监听器
    public void notifyServiceReady(NexucService service) {
        // The service is not stored, so a listener registered after this call never receives it.
        for (Iterator iter = serviceListeners.iterator(); iter.hasNext();) {
        	ServiceListener element = (ServiceListener) iter.next();
        	element.onServiceStarted(service);
        }
    }
	
	
}
