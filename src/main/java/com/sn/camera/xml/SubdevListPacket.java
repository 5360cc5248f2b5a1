/*
 * Builds the child XML of a Smack IQ: a q element in namespace nq:subdev with one i element per
 * SubdevItem, in the order the items were passed to addItem. Each item's serial number, type name,
 * software version and hardware version become the sn, tn, sv and hv attributes, and its boolean
 * flag becomes new. Errors during serialization are printed and make the result null.
 */
package com.sn.camera.xml;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * Subdevice list reuqest.<br/> exmple:<br/>
 * {@code <q xmlns="nq:subdev"><i sn="0302E0" tn="IPC10_T_NIP" sv="0" hv="0" new="1" /></q>}
 * 
 */
public class SubdevListPacket extends IQ {

    /**
     * Holds SubdevItem objects; getChildElementXML casts each element back to that type.
     */
    private List items = new ArrayList();

    @Override
    public String getChildElementXML() {
        StringBuilder builder = new StringBuilder();
        StringWriter writer = new StringWriter();

        try {
            XmlSerializer e = XmlPullParserFactory.newInstance().newSerializer();
            e.setOutput(writer);
            e.startTag((String) null, "q");
            e.attribute((String) null, "xmlns", "nq:subdev");

            Iterator iter = items.iterator();

            while (iter.hasNext()) {
                SubdevItem items = (SubdevItem) iter.next();
                e.startTag((String) null, "i");

                // Null string fields are skipped, so an item with only a serial number set yields
                // an i element carrying just sn and new.
                if (items.serialNumber != null) {
                    e.attribute((String) null, "sn", items.serialNumber);
                }

                if (items.typeName != null) {
                    e.attribute((String) null, "tn", items.typeName);
                }

                if (items.softwareVersion != null) {
                    e.attribute((String) null, "sv", items.softwareVersion);
                }

                if (items.hardwareVersion != null) {
                    e.attribute((String) null, "hv", items.hardwareVersion);
                }

                // new is written for every item, since a boolean has no null case: 1 when isNew is
                // true, 0 otherwise.
                e.attribute((String) null, "new", items.isNew ? "1" : "0");
                e.endTag((String) null, "i");
            }

            e.endTag((String) null, "q");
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

        // Returned after any caught exception, including the NullPointerException raised when a
        // null item was passed to addItem.
        return null;
    }

    public void addItem(SubdevItem item) {
        this.items.add(item);
    }

}
