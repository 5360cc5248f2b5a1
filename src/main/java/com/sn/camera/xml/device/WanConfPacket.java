/*
 * Renders a _gwWanConf element describing WAN settings, with one attribute per entry in its
 * attribute map. setWanIp and setExtIp store values under the WanField keys Wip and ExtIp, while
 * putAttribute accepts any key. Each of these three methods ignores null, so no null key or value
 * reaches the serializer. toXml prints errors and returns null.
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
 * 广域网配置
 */
public class WanConfPacket implements XmlPacket {

    private List children = new ArrayList();

    private String namespace = "nq:m-p";

    /**
     * Keys are unique, so setting Wip twice keeps only the second address.
     */
    private Map attributes = new HashMap();

    public String getElementName() {
        return "_gwWanConf";
    }

    public void setWanIp(String wanIp) {
        if (wanIp != null) {
            this.attributes.put(WanField.gwWanIPAddr.getKey(), wanIp);
        }
    }

    /**
     * Both the key and the value must be non-null; otherwise the call is silently ignored.
     */
    public void putAttribute(String key, String value) {
        if (key != null && value != null) {
            this.attributes.put(key, value);
        }
    }

    public void setExtIp(String extIp) {
        if (extIp != null) {
            this.attributes.put(WanField.gwExtIp.getKey(), extIp);
        }
    }

    @Override
    public String toXml() {
        StringBuilder builder = new StringBuilder();
        StringWriter writer = new StringWriter();

        try {
            XmlSerializer e = XmlPullParserFactory.newInstance().newSerializer();
            e.setOutput(writer);
            e.startTag((String) null, getElementName());

            // Attribute order follows HashMap iteration. With an empty map, the element is written
            // with no attributes.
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
