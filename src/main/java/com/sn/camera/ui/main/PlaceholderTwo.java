/*
 * Empty class with no fields or methods, so it carries no behavior.
 */
package com.sn.camera.ui.main;

class PlaceholderTwo {
}
