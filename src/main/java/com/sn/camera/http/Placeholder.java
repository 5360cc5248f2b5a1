/*
 * Declares an empty public class with no fields or methods.
 */
package com.sn.camera.http;

public class Placeholder
{
}
