package com.sn.camera.ui.main;

/**
 * Marker interface with no methods.
 */
public interface UiMarker {
}
