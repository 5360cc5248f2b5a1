package com.sn.camera.xml.device;

/**
 * 操作类型 enumeration:<br/>
 * <li>1 - 添加 </li> <li>2 - 删除</li> <li>3 - 移除</li>
 */
public enum ActionKind {
    /**
     * Codes go out as GrantPacket's tp attribute; reordering constants does not change them.
     */
    add("1"),

    // 2:为删除
    del("2"),

    remove("3");

    private String code;

    ActionKind(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
