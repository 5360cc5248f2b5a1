package com.sn.camera.service.listeners;

/**
 * Fed by TransferHub.notifyTransferEvent, with the five strings in the caller's order.
 */
public interface TransferEventListener
{
  public abstract void onTransferEvent(String customerJid, String message, String title, String url, String id);
}
