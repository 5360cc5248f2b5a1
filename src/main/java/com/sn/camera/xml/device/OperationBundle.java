/*
 * Has the same structure as MucBundle but uses namespace nq:m-op. Children are rendered in
 * insertion order inside one q element, and a child whose toXml returns null is left out. With no
 * children, the result is an empty q element written as an open tag followed by a close tag.
 */
package com.sn.camera.xml.device;

import org.jivesoftware.smack.packet.IQ;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OperationBundle extends IQ {

    private List children = new ArrayList();

    @Override
    public String getChildElementXML() {
        StringBuilder builder = new StringBuilder();
        builder.append("<").append("q").append(" xmlns=\"").append("nq:m-op").append("\">");

        for (Iterator i = this.children.iterator(); i.hasNext();) {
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
        return "nq:m-op";
    }
}
