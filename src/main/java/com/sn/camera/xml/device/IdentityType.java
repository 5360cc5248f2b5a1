package com.sn.camera.xml.device;

/**
 * 身份选择
 */
public enum IdentityType {
    // 路由器
    rooter,

    // 设备远程连接

    device;
}
