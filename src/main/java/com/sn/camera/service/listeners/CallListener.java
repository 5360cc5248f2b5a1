/*
 * Callbacks keyed by a DeviceInfo: SIP message content with its content type, message status event
 * arguments, and SIP info content with its type.
 */
package com.sn.camera.service.listeners;

import com.sn.camera.control.DeviceInfo;

import org.starnet.vsip.events.VsipMessageStatusEventArgs;

public interface CallListener
{
  public abstract void onSipMessage(DeviceInfo device, String contentType, String content);

  public abstract void onMessageStatus(DeviceInfo device, VsipMessageStatusEventArgs args);

  public abstract void onSipInfo(DeviceInfo device, String contentType, String content);
}
