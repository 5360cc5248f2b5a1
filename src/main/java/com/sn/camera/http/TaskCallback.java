/*
 * Declares an empty interface, the type of HttpTask's private listener field.
 */
package com.sn.camera.http;

public interface TaskCallback
{
}
