package com.sn.camera.xml;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * Roster push and its answer.<br/> exmple:<br/>
 * {@code <q xmlns="nq:roster"><i nid="..." na="..." ava="..." did="..." role="..." sub="..." dt="..." /></q>}<br/>
 * The answer carries no items and is just an empty q.
 */
public class RosterIq extends IQ {

    /**
     * RosterItem objects in insertion order.
     */
    private List items = new ArrayList();

    /**
     * One i per item, with the attribute names RosterProvider reads; null values are left out.
     * Returns null after printing the stack trace if serialization fails.
     */
    @Override
    public String getChildElementXML() {
        StringWriter writer = new StringWriter();

        try {
            XmlSerializer e = XmlPullParserFactory.newInstance().newSerializer();
            e.setOutput(writer);
            e.startTag((String) null, "q");
            e.attribute((String) null, "xmlns", "nq:roster");

            for (Iterator iter = items.iterator(); iter.hasNext();) {
                RosterItem item = (RosterItem) iter.next();
                e.startTag((String) null, "i");
                attribute(e, "nid", item.nid);
                attribute(e, "na", item.name);
                attribute(e, "ava", item.avatar);
                attribute(e, "did", item.did);
                attribute(e, "role", item.role);
                attribute(e, "sub", item.subscription);
                attribute(e, "dt", item.description);
                e.endTag((String) null, "i");
            }

            e.endTag((String) null, "q");
            e.endDocument();
            writer.flush();
            return writer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void attribute(XmlSerializer e, String name, String value) throws Exception {
        if (value != null) {
            e.attribute((String) null, name, value);
        }
    }

    public void addItem(RosterItem item) {
        this.items.add(item);
    }

    /**
     * Returns the RosterItem list.
     */
    public List getItems() {
        return items;
    }
}
