/*
 * Renders a _gwSysinfo system-info element. It carries an optional op attribute, an optional col
 * list of SysInfoField keys and any raw attributes stored through putAttribute. Only the element
 * itself is written, with no XML declaration, so bundles such as PacketBundle can embed it.
 * Serializer errors are printed and make the result null.
 */
package com.sn.camera.xml.device;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * 系统信息获取<br/>
 */
public class SysInfoPacket implements XmlPacket {

    private List columns = new ArrayList();

    private ListOperation operation = null;

    private String namespace = "nq:m-p";

    /**
     * Maps raw attribute names to values. putAttribute does no null check, and a repeated key
     * replaces the earlier value.
     */
    private Map attributes = new HashMap();

    public String getElementName() {
        return "_gwSysinfo";
    }

    public void putAttribute(String key, String value) {
        this.attributes.put(key, value);
    }

    @Override
    public String toXml() {
        StringBuilder builder = new StringBuilder();
        StringWriter writer = new StringWriter();

        try {
            XmlSerializer e = XmlPullParserFactory.newInstance().newSerializer();
            e.setOutput(writer);
            e.startTag((String) null, getElementName());

            if (this.operation != null) {
                e.attribute((String) null, "op", operation.toString());
            }
            // With columns nexhomeID and gwUserLimit, the buffer becomes Nid&Ult& and the last
            // character is cut, giving col="Nid&Ult". The size check avoids calling substring(0,
            // -1) on an empty list.
            if (this.columns.size() > 0) {
                StringBuffer temp = new StringBuffer();

                for (Iterator i = columns.iterator(); i.hasNext();) {
                    SysInfoField field = (SysInfoField) i.next();
                    temp.append(field.getKey()).append("&");
                }

                String str = temp.toString();
                e.attribute((String) null, "col", str.substring(0, str.length() - 1));
            }

            // Raw attributes follow op and col, in HashMap iteration order.
            for (Iterator itr = attributes.entrySet().iterator(); itr.hasNext();) {
                Map.Entry entry = (Map.Entry) itr.next();

                e.attribute((String) null, (String) entry.getKey(), (String) entry.getValue());
            }
            e.endTag((String) null, getElementName());
            e.endDocument();
            writer.flush();
            builder.append(writer.toString());
            return builder.toString();

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
