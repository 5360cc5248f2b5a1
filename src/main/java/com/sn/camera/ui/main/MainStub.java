/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.sn.camera.ui.main;

class MainStub {
}
