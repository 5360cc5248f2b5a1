package com.sn.camera.service.listeners;

/**
 * 空类，无成员
 */
public class EmptyCarrier {

}
