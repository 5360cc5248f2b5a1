/*
 * Receives the four strings and the bitmap from ConnectionEventHub.notifyImage, unchanged and in
 * order.
 */
package com.sn.camera.service.listeners;

import android.graphics.Bitmap;

public interface ImageListener
{
  public abstract void onImageReceived(String paramString1, String paramString2, String paramString3, Bitmap paramBitmap, String paramString4);
}
