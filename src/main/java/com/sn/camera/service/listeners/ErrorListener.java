/*
 * Receives the text given to ConnectionEventHub.notifyError, once per notify call.
 */
package com.sn.camera.service.listeners;

public interface ErrorListener
{
  public abstract void onError(String paramString);
}
