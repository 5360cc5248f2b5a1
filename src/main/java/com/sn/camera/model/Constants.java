/*
 * Empty class; it declares no constants or other members.
 */
package com.sn.camera.model;

public class Constants {
}
