/*
 * The outcomes GrantPacket writes as res: allow 1, notAllow 0, running 2.
 */
package com.sn.camera.xml.device;

public enum GrantResult {
    allow,

    notAllow,

    running; // 执行中
}
