/*
 * Renders one element as XML; the bundle classes append each non-null result.
 */
package com.sn.camera.xml.device;

public interface XmlPacket {

    /***
     * 类转化为XML格式
     * 
     * @return
     */
    public String toXml();
}
