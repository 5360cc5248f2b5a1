/*
 * Singleton that routes video, audio, preview and control events to listeners filed by interface
 * type. register adds an object to every list whose interface it implements, skipping duplicates
 * by equals, and unregister removes it from the same lists. Each notify method walks one list in
 * registration order and calls each listener on the caller's thread; no method here takes a lock.
 * An exception from a listener ends the loop, so the listeners after it miss that event.
 */
package com.sn.camera.service.listeners;

import android.view.SurfaceView;

import com.sn.camera.service.VideoDefinition;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EventDispatcher
{
  /**
   * Receives six events: preview start and stop, connection lost, hang-up, disconnect and reset.
   */
  private List<VideoViewListener> videoListeners   = new ArrayList();
  private List<VideoGenericListener> genericListeners = new ArrayList();
  private List<VideoExtraListener> extraListeners  = new ArrayList();
  private List<TextListener> textListeners = new ArrayList();
  private List<ActionListener> actionListeners = new ArrayList();
  private List<ReadyListener> readyListeners = new ArrayList();
  private List<AudioListener> audioListeners = new ArrayList();
  private List<VideoEnabledListener> videoEnabledListeners = new ArrayList();
  private List<FlagListener> flagListeners   = new ArrayList();
  /**
   * Fed by notifyPreviewListeners and notifyMessage, not by notifyPreviewStart.
   */
  private List<PreviewListener> previewListeners = new ArrayList();
  private List<FrameListener> frameListeners   = new ArrayList();
  /**
   * Created on the first getInstance call and not replaced or cleared afterwards.
   */
  private static EventDispatcher instance        = null;

  private EventDispatcher() {}

  public static EventDispatcher getInstance() {
    if (instance == null) {
      instance = new EventDispatcher();
    }
    return instance;
  }

  /**
   * Goes to VideoViewListener objects, not PreviewListener ones (see notifyPreviewListeners). Surface
   * and both ints are passed through unchanged.
   */
  public void notifyPreviewStart(SurfaceView surfaceView, int width, int height)
  {
    // An object implementing both VideoViewListener and PreviewListener has a single
    // onPreviewStart method serving both interfaces, so both this method and
    // notifyPreviewListeners call it.
    for (Iterator iterator = this.videoListeners.iterator(); iterator.hasNext(); ) {
      VideoViewListener videoViewListener = (VideoViewListener)iterator.next();
      videoViewListener.onPreviewStart(surfaceView, width, height);
    }
  }

  public void notifyDefinitionChanged(VideoDefinition definition)
  {
    // Every frame listener receives the same VideoDefinition object.
    for (Iterator iterator = this.frameListeners.iterator(); iterator.hasNext(); ) {
      FrameListener frameListener = (FrameListener)iterator.next();
      frameListener.onDefinitionChanged(definition);
    }
  }

  public void register(Object listener)
  {
    // Each test is independent, so one object implementing, for example, AudioListener and
    // FlagListener lands in both lists; null passes no test and is ignored.
    if (((listener instanceof VideoViewListener)) && (!this.videoListeners.contains(listener))) {
      this.videoListeners.add((VideoViewListener)listener);
    }
    if (((listener instanceof VideoGenericListener)) && (!this.genericListeners.contains(listener))) {
      this.genericListeners.add((VideoGenericListener)listener);
    }
    if (((listener instanceof VideoExtraListener)) && (!this.extraListeners.contains(listener))) {
      this.extraListeners.add((VideoExtraListener)listener);
    }
    if (((listener instanceof TextListener)) && (!this.textListeners.contains(listener))) {
      this.textListeners.add((TextListener)listener);
    }
    if (((listener instanceof ActionListener)) && (!this.actionListeners.contains(listener))) {
      this.actionListeners.add((ActionListener)listener);
    }
    if (((listener instanceof ReadyListener)) && (!this.readyListeners.contains(listener))) {
      this.readyListeners.add((ReadyListener)listener);
    }
    if (((listener instanceof AudioListener)) && (!this.audioListeners.contains(listener))) {
      this.audioListeners.add((AudioListener)listener);
    }
    if (((listener instanceof VideoEnabledListener)) && (!this.videoEnabledListeners.contains(listener))) {
      this.videoEnabledListeners.add((VideoEnabledListener)listener);
    }
    if (((listener instanceof FlagListener)) && (!this.flagListeners.contains(listener))) {
      this.flagListeners.add((FlagListener)listener);
    }
    if (((listener instanceof PreviewListener)) && (!this.previewListeners.contains(listener))) {
      this.previewListeners.add((PreviewListener)listener);
    }
    if (((listener instanceof FrameListener)) && (!this.frameListeners.contains(listener))) {
      this.frameListeners.add((FrameListener)listener);
    }
  }

  public void notifyConnectionLost(String text)
  {
    // The text passes through unchanged; with no video listeners the call does nothing.
    for (Iterator iterator = this.videoListeners.iterator(); iterator.hasNext(); ) {
      VideoViewListener videoViewListener = (VideoViewListener)iterator.next();
      videoViewListener.onConnectionLost(text);
    }
  }

  public void notifyAudioMute(boolean muted)
  {
    // The mute flag goes only to AudioListener objects, unchanged.
    for (Iterator iterator = this.audioListeners.iterator(); iterator.hasNext(); ) {
      AudioListener audioListener = (AudioListener)iterator.next();
      audioListener.onMuteChanged(muted);
    }
  }

  /**
   * Reaches the same VideoViewListener list as connection lost, disconnect, reset and preview
   * start/stop.
   */
  public void notifyHangUp()
  {
    for (Iterator iterator = this.videoListeners.iterator(); iterator.hasNext(); ) {
      VideoViewListener videoViewListener = (VideoViewListener)iterator.next();
      videoViewListener.onHangUp();
    }
  }

  public void notifyPreviewStop(SurfaceView surfaceView, int width, int height)
  {
    for (Iterator iterator = this.videoListeners.iterator(); iterator.hasNext(); ) {
      VideoViewListener videoViewListener = (VideoViewListener)iterator.next();
      videoViewListener.onPreviewStop(surfaceView, width, height);
    }
  }

  /**
   * Removes at most one entry per list, because register never stores duplicates; an unknown
   * object leaves every list unchanged.
   */
  public void unregister(Object listener)
  {
    if ((listener instanceof VideoViewListener)) {
      this.videoListeners.remove((VideoViewListener)listener);
    }
    if ((listener instanceof VideoGenericListener)) {
      this.genericListeners.remove((VideoGenericListener)listener);
    }
    if ((listener instanceof VideoExtraListener)) {
      this.extraListeners.remove((VideoExtraListener)listener);
    }
    if ((listener instanceof TextListener)) {
      this.textListeners.remove((TextListener)listener);
    }
    if ((listener instanceof ActionListener)) {
      this.actionListeners.remove((ActionListener)listener);
    }
    if ((listener instanceof ReadyListener)) {
      this.readyListeners.remove((ReadyListener)listener);
    }
    if ((listener instanceof AudioListener)) {
      this.audioListeners.remove((AudioListener)listener);
    }
    if ((listener instanceof VideoEnabledListener)) {
      this.videoEnabledListeners.remove((VideoEnabledListener)listener);
    }
    if ((listener instanceof FlagListener)) {
      this.flagListeners.remove((FlagListener)listener);
    }
    if ((listener instanceof PreviewListener)) {
      this.previewListeners.remove((PreviewListener)listener);
    }
    if ((listener instanceof FrameListener))
      this.frameListeners.remove((FrameListener)listener);
  }

  public void notifyDisconnected(String reason)
  {
    for (Iterator iterator = this.videoListeners.iterator(); iterator.hasNext(); ) {
      VideoViewListener videoViewListener = (VideoViewListener)iterator.next();
      videoViewListener.onDisconnected(reason);
    }
  }

  public void notifyVideoEnabled(boolean enabled)
  {
    // The enabled flag reaches only VideoEnabledListener objects, a list separate from the video
    // view list.
    for (Iterator iterator = this.videoEnabledListeners.iterator(); iterator.hasNext(); ) {
      VideoEnabledListener videoEnabledListener = (VideoEnabledListener)iterator.next();
      videoEnabledListener.onVideoEnabledChanged(enabled);
    }
  }

  public void notifyReset() {
    // A listener that calls register or unregister from inside this callback changes the list
    // being walked, and the ArrayList iterator then throws ConcurrentModificationException on its
    // next step.
    for (Iterator iterator = this.videoListeners.iterator(); iterator.hasNext(); ) {
      VideoViewListener videoViewListener = (VideoViewListener)iterator.next();
      videoViewListener.onReset();
    }
  }

  /**
   * Calls PreviewListener.onPreviewStart, passing surface and both ints unchanged.
   */
  public void notifyPreviewListeners(SurfaceView surfaceView, int width, int height)
  {
    for (Iterator iterator = this.previewListeners.iterator(); iterator.hasNext(); ) {
      PreviewListener previewListener = (PreviewListener)iterator.next();
      previewListener.onPreviewStart(surfaceView, width, height);
    }
  }

  public void notifyText(String text)
  {
    // Text goes only to TextListener objects, unchanged.
    for (Iterator iterator = this.textListeners.iterator(); iterator.hasNext(); ) {
      TextListener textListener = (TextListener)iterator.next();
      textListener.onText(text);
    }
  }

  public void notifyFlashlight(boolean on)
  {
    // Flashlight state goes only to the FlagListener list.
    for (Iterator iterator = this.flagListeners.iterator(); iterator.hasNext(); ) {
      FlagListener flagListener = (FlagListener)iterator.next();
      flagListener.onFlashlightChanged(on);
    }
  }

  public void notifyAction()
  {
    // Action listeners are called with no arguments, once each per call.
    for (Iterator iterator = this.actionListeners.iterator(); iterator.hasNext(); ) {
      ActionListener actionListener = (ActionListener)iterator.next();
      actionListener.onAction();
    }
  }

  /**
   * Uses the same PreviewListener list as notifyPreviewListeners.
   */
  public void notifyMessage(String message)
  {
    for (Iterator iterator = this.previewListeners.iterator(); iterator.hasNext(); ) {
      PreviewListener previewListener = (PreviewListener)iterator.next();
      previewListener.onMessage(message);
    }
  }

  public void notifyReady()
  {
    // Ready listeners are called with no arguments, in registration order.
    for (Iterator iterator = this.readyListeners.iterator(); iterator.hasNext(); ) {
      ReadyListener readyListener = (ReadyListener)iterator.next();
      readyListener.onReady();
    }
  }
}
