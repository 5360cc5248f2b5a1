package com.sn.camera.service.listeners;

/**
 * Fed by TransferHub.notifyServerNotice, with the five strings in the caller's order.
 */
public interface TransferEventListener
{
  public abstract void onServerNotice(String customerJid, String message, String title, String url, String id);
}
