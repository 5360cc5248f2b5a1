/*
 * Receives the string passed to EventDispatcher.notifyText, unchanged, in registration order.
 */
package com.sn.camera.service.listeners;

public interface TextListener
{
  public abstract void onText(String text);
}
