package com.sn.camera.service.listeners;

import com.sn.camera.control.DeviceInfo;

import org.starnet.vsip.events.VsipMessageStatusEventArgs;

public interface CallListener
{
  public abstract void onCallStateChanged(DeviceInfo paramDeviceInfo, String paramString1, String paramString2);

  public abstract void onMessageStatus(DeviceInfo paramDeviceInfo, VsipMessageStatusEventArgs paramVsipMessageStatusEventArgs);

  public abstract void onCallRequest(DeviceInfo paramDeviceInfo, String paramString1, String paramString2);
}
