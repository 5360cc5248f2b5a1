package com.sn.camera.service.listeners;

/**
 * Fed by TransferHub.notifyTransferEvent, with the five strings in the caller's order.
 */
public interface TransferEventListener
{
  public abstract void onTransferEvent(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5);
}
