package com.sn.camera.xml;

import java.io.StringWriter;

import org.jivesoftware.smack.packet.IQ;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * Devset request, and the server's reply or push.<br/> exmple:<br/>
 * {@code <q xmlns="nq:notify"><ipc msl="host:port" /></q>}<br/>
 * The request carries no msl and is just an empty q.
 */
public class DevsetIq extends IQ {

    /**
     * Media server address, "host:port".
     */
    private String msl = null;

    /**
     * Writes the ipc element only when msl is set. Returns null after printing the stack trace if
     * serialization fails.
     */
    @Override
    public String getChildElementXML() {
        StringWriter writer = new StringWriter();

        try {
            XmlSerializer e = XmlPullParserFactory.newInstance().newSerializer();
            e.setOutput(writer);
            e.startTag((String) null, "q");
            e.attribute((String) null, "xmlns", "nq:notify");
            if (msl != null) {
                e.startTag((String) null, "ipc");
                e.attribute((String) null, "msl", msl);
                e.endTag((String) null, "ipc");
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

    public void setMsl(String msl) {
        this.msl = msl;
    }

    /**
     * Returns the msl address.
     */
    public String getMsl() {
        return msl;
    }
}
