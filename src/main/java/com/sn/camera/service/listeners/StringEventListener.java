package com.sn.camera.service.listeners;

/**
 * 字符串事件监听器：接收三个、四个或五个字符串参数的事件
 */
public interface StringEventListener {

    /**
     * Called by EventDispatcher2.notifyTriple on each registered listener, in registration order.
     */
    public void onTriple(String source, String path, String target);

    public void onQuint(String from, String route, String to, String date, String order);

    public void onQuad(String initiator, String middle, String terminal, String outcome);

}
