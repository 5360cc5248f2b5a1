/*
 * Collects XmlPacket children, such as DeviceInfoPacket and SysInfoPacket, and writes them in
 * insertion order inside a q element of namespace nq:m-p. Any child whose toXml returns null is
 * dropped.
 */
package com.sn.camera.xml.device;

import org.jivesoftware.smack.packet.IQ;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PacketBundle extends IQ {

    private List children = new ArrayList();

    @Override
    public String getChildElementXML() {
        StringBuilder builder = new StringBuilder();
        builder.append("<").append("q").append(" xmlns=\"").append("nq:m-p").append("\">");

        for (Iterator i = this.getChildren().iterator(); i.hasNext();) {
            XmlPacket element = (XmlPacket) i.next();
            String xml = element.toXml();
            if (xml != null) {
                builder.append(xml);
            }
        }
        builder.append("</").append("q").append(">");
        return builder.toString();
    }

    public void addChildren(XmlPacket... elements) {
        for (XmlPacket element : elements) {
            this.children.add(element);
        }
    }

    @Override
    public String getXmlns() {
        return "nq:m-p";
    }

    /**
     * Returns the live list, not a copy, so additions or removals by a caller change what the next
     * getChildElementXML writes.
     */
    public List getChildren() {
        return this.children;
    }
}
