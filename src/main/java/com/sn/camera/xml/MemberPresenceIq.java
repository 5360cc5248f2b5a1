package com.sn.camera.xml;

import java.io.StringWriter;

import org.jivesoftware.smack.packet.IQ;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * Member presence in a group.<br/> exmple:<br/>
 * {@code <q xmlns="nq:mucx"><presence nid="..." tp="..." /></q>}
 */
public class MemberPresenceIq extends IQ {

    /**
     * The nid attribute.
     */
    private String nid = null;

    /**
     * The tp attribute.
     */
    private String presenceType = null;

    /**
     * Null attributes are left out. Returns null after printing the stack trace if serialization
     * fails.
     */
    @Override
    public String getChildElementXML() {
        StringWriter writer = new StringWriter();

        try {
            XmlSerializer e = XmlPullParserFactory.newInstance().newSerializer();
            e.setOutput(writer);
            e.startTag((String) null, "q");
            e.attribute((String) null, "xmlns", "nq:mucx");
            e.startTag((String) null, "presence");
            if (nid != null) {
                e.attribute((String) null, "nid", nid);
            }
            if (presenceType != null) {
                e.attribute((String) null, "tp", presenceType);
            }
            e.endTag((String) null, "presence");
            e.endTag((String) null, "q");
            e.endDocument();
            writer.flush();
            return writer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public void setPresenceType(String presenceType) {
        this.presenceType = presenceType;
    }
}
