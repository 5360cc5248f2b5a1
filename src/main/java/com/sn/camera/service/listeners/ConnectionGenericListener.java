/*
 * Declares no methods; ConnectionEventHub.register files any implementing object in its generic
 * list.
 */
package com.sn.camera.service.listeners;

public interface ConnectionGenericListener
{
}
