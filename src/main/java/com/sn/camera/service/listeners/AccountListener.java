package com.sn.camera.service.listeners;

/**
 * Both methods are fed by TransferHub's two account notify methods.
 */
public interface AccountListener
{
  public abstract void onAccountEvent(String paramString1, String paramString2);

  public abstract void onAccountEventDetail(String paramString1, String paramString2, String paramString3);
}
