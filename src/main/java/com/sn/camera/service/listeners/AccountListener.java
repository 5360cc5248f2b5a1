package com.sn.camera.service.listeners;

/**
 * Both methods are fed by TransferHub's two download notify methods.
 */
public interface AccountListener
{
  public abstract void onDownloadDone(String url, String fileName);

  public abstract void onDownloadFailed(String url, String title, String error);
}
