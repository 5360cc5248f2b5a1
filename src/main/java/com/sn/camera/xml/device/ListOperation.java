package com.sn.camera.xml.device;

/**
 * 枚举操作
 */
public enum ListOperation {
    // 增加
    add,

    // 删除
    del,

    // 修改
    mod;
}
