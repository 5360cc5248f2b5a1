/*
 * Binder returned by the service's onBind, giving clients in the same process the service instance
 * through getService.
 */
package com.sn.camera.service;

import android.os.Binder;

public class ServiceBinder extends Binder {
	final NexucService service;
	
	public ServiceBinder(NexucService service) {
		super();
		this.service = service;
	}
	
	public NexucService getService() {
		return service;
	}
}
