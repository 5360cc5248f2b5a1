package com.sn.camera.service.listeners;

/**
 * 标记接口，无方法
 */
public interface ConfigListener {

}
