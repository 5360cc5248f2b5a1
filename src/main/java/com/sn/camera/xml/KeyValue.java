/*
 * Holds a package-private pair of key and value strings; it has no methods.
 */
package com.sn.camera.xml;

public class KeyValue {
    String key;
    String value;
}
