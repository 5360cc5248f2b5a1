package com.sn.camera.xml;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * Group member list, sent to report the members and received as the server's list.<br/> exmple:<br/>
 * {@code <q xmlns="nq:mucx"><member><i role="1" nid="..." na="..." ava="..." /></member></q>}
 */
public class MemberList extends IQ {

    /**
     * Buddy objects in insertion order.
     */
    private List members = new ArrayList();

    /**
     * One i per member inside member; null values are left out, and no members give an empty
     * member. Returns null after printing the stack trace if serialization fails.
     */
    @Override
    public String getChildElementXML() {
        StringWriter writer = new StringWriter();

        try {
            XmlSerializer e = XmlPullParserFactory.newInstance().newSerializer();
            e.setOutput(writer);
            e.startTag((String) null, "q");
            e.attribute((String) null, "xmlns", "nq:mucx");
            e.startTag((String) null, "member");

            for (Iterator iter = members.iterator(); iter.hasNext();) {
                Buddy buddy = (Buddy) iter.next();
                e.startTag((String) null, "i");
                if (buddy.role != null) {
                    e.attribute((String) null, "role", buddy.role);
                }
                if (buddy.nid != null) {
                    e.attribute((String) null, "nid", buddy.nid);
                }
                if (buddy.name != null) {
                    e.attribute((String) null, "na", buddy.name);
                }
                if (buddy.avatar != null) {
                    e.attribute((String) null, "ava", buddy.avatar);
                }
                e.endTag((String) null, "i");
            }

            e.endTag((String) null, "member");
            e.endTag((String) null, "q");
            e.endDocument();
            writer.flush();
            return writer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void add(Buddy buddy) {
        this.members.add(buddy);
    }

    public List getMembers() {
        return this.members;
    }
}
