package com.sn.camera.ui;

/**
 * Marker for activities that handle screen rotation themselves.
 */
public interface RotationCapable {
}
