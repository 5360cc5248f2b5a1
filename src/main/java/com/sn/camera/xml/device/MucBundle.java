/*
 * Wraps any number of XmlPacket children in a q element of namespace nq:mucx as a Smack IQ's child
 * XML. Each child's toXml output is appended in the order the children were added, and children
 * that return null are skipped. getXmlns reports the same namespace.
 */
package com.sn.camera.xml.device;

import org.jivesoftware.smack.packet.IQ;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MucBundle extends IQ{
	
	private List children = new ArrayList();
	
	@Override
	public String getChildElementXML() {
		StringBuilder builder = new StringBuilder();
		builder.append("<").append("q")
				.append(" xmlns=\"").append("nq:mucx").append("\">");
		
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
	
	public void addChildren(XmlPacket...xmlPacket){
		for (XmlPacket element : xmlPacket) {
			this.children.add(element);
		}
	}

	@Override
	public String getXmlns() {
		return "nq:mucx";
	}
	
}
