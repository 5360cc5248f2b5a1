/*
 * Playback lifecycle states; none is the initial state in PlaybackSettings.
 */
package com.sn.camera.model;

  public enum PlayState {
      creating,       
      running,
      stopped,
      terminate,
      pause,
      none;
  }
