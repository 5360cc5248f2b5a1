/*
 * Called with no arguments by ConnectionEventHub.notifyComplete, once per registered listener.
 */
package com.sn.camera.service.listeners;

public abstract interface CompletionListener
{
  public abstract void onComplete();
}
