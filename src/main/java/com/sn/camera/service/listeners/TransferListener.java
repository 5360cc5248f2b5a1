package com.sn.camera.service.listeners;

/**
 * Fed by TransferHub.notifyUpdateAvailable, with the five strings in the caller's order.
 */
public interface TransferListener
{
  public abstract void onUpdateAvailable(String title, String description, String uri, String version, String auto);
}
