package com.sn.camera.service.listeners;

/**
 * Fed by TransferHub.notifyTransferUpdate, with the five strings in the caller's order.
 */
public interface TransferListener
{
  public abstract void onTransferUpdate(String title, String description, String uri, String version, String auto);
}
