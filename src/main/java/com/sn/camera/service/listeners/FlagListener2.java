/*
 * Declares no methods; CameraEventRegistry.register files any implementation into flagListeners.
 */
package com.sn.camera.service.listeners;

public interface FlagListener2 {

}
