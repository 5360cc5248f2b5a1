/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package com.sn.camera.service.listeners;

public class ConnectionEvents
{
}
