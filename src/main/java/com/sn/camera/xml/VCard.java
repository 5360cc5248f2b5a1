package com.sn.camera.xml;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * vCard reply; only the photos are kept.<br/> exmple:<br/>
 * {@code <vCard xmlns="vcard-temp"><PHOTO><TYPE>image/png</TYPE><BINVAL>...</BINVAL></PHOTO></vCard>}
 */
public class VCard extends IQ {

    private List<Picture> pictures = new ArrayList<Picture>();

    /**
     * One PHOTO per picture, in the order added; TYPE and BINVAL are left out when null. Returns
     * null after printing the stack trace if serialization fails.
     */
    @Override
    public String getChildElementXML() {
        StringWriter writer = new StringWriter();

        try {
            XmlSerializer e = XmlPullParserFactory.newInstance().newSerializer();
            e.setOutput(writer);
            e.startTag((String) null, "vCard");
            e.attribute((String) null, "xmlns", "vcard-temp");
            for (Picture picture : pictures) {
                e.startTag((String) null, "PHOTO");
                if (picture.type != null) {
                    e.startTag((String) null, "TYPE");
                    e.text(picture.type);
                    e.endTag((String) null, "TYPE");
                }
                if (picture.encodedData != null) {
                    e.startTag((String) null, "BINVAL");
                    e.text(picture.encodedData);
                    e.endTag((String) null, "BINVAL");
                }
                e.endTag((String) null, "PHOTO");
            }
            e.endTag((String) null, "vCard");
            e.endDocument();
            writer.flush();
            return writer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Appends the picture; null is ignored.
     */
    public void setPicture(Picture picture) {
        if (picture != null) {
            pictures.add(picture);
        }
    }

    /**
     * The first picture, or null when there is none.
     */
    public Picture getPicture() {
        return pictures.isEmpty() ? null : pictures.get(0);
    }

    public List<Picture> getPictures() {
        return pictures;
    }
}
