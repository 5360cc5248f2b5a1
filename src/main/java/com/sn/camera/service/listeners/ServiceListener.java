/*
 * Callback that is handed a NexucService instance.
 */
package com.sn.camera.service.listeners;

import com.sn.camera.service.NexucService;

public abstract interface ServiceListener
{
  public abstract void onServiceStarted(NexucService service);
}
