/*
 * One callback, onAction, called with no arguments by EventDispatcher.notifyAction.
 */
package com.sn.camera.service.listeners;

public interface ActionListener
{
  public abstract void onAction();
}
