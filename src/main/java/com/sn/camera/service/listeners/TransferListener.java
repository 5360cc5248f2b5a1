package com.sn.camera.service.listeners;

/**
 * Fed by TransferHub.notifyTransferUpdate, with the five strings in the caller's order.
 */
public interface TransferListener
{
  public abstract void onTransferUpdate(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5);
}
