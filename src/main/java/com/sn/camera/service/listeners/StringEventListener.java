/*
 * EventDispatcher2's notifyTriple, notifyQuad and notifyExtended call onTriple, onQuad and onQuint
 * respectively, in registration order, passing their strings unchanged.
 */
package com.sn.camera.service.listeners;

/**
 * 字符串事件监听器：接收三个、四个或五个字符串参数的事件
 */
public interface StringEventListener {

    public void onTriple(String deviceId, String deviceName, String deviceModel);

    public void onQuint(String deviceId, String deviceName, String deviceModel, String extra1, String extra2);

    public void onQuad(String deviceId, String deviceName, String deviceModel, String message);

}
