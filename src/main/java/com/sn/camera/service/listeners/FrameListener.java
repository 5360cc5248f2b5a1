package com.sn.camera.service.listeners;

import com.sn.camera.service.VideoDefinition;

/**
 * Every listener receives the same VideoDefinition object from
 * EventDispatcher.notifyDefinitionChanged.
 */
public interface FrameListener
{
  public abstract void onDefinitionChanged(VideoDefinition definition);
}
