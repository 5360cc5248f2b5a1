package com.sn.camera.service.listeners;

public interface SessionListener
{
  public abstract void onSessionEvent(String paramString1, String paramString2, String paramString3, String paramString4);

  public abstract void onSessionDetail(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5);

  public abstract void onSessionClosed(String paramString1, String paramString2, String paramString3, String paramString4);
}
