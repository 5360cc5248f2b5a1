/*
 * Names the reply JSON fields code, msg, request and data; tasks read them through getValue.
 */
package com.sn.camera.http;

public enum ResponseKey
{
    Code("code"),
    Message("msg"),
    Request("request"),
    Data("data");

    private String value = null;
    private ResponseKey(String value)
    {
        this.value = value;
    }
    public String getValue()
    {
        return value;
    }
}
