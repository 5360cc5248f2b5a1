package com.sn.camera.xml;

import java.io.StringWriter;

import org.jivesoftware.smack.packet.IQ;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * Ticket request and reply.<br/> exmple:<br/>
 * {@code <q xmlns="nq:ticket"><ticket>...</ticket></q>}<br/>
 * The request carries no ticket and is just an empty q.
 */
public class Ticket extends IQ {

    private String ticket = null;

    /**
     * Writes the ticket element only when a ticket is set. Returns null after printing the stack
     * trace if serialization fails.
     */
    @Override
    public String getChildElementXML() {
        StringWriter writer = new StringWriter();

        try {
            XmlSerializer e = XmlPullParserFactory.newInstance().newSerializer();
            e.setOutput(writer);
            e.startTag((String) null, "q");
            e.attribute((String) null, "xmlns", "nq:ticket");
            if (ticket != null) {
                e.startTag((String) null, "ticket");
                e.text(ticket);
                e.endTag((String) null, "ticket");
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

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getValue() {
        return ticket;
    }
}
