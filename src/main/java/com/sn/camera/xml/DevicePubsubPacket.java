/*
 * Builds the child XML of a Smack IQ: a q element in namespace nq:pubsub that wraps an e element
 * in namespace ne:m-rs, which holds one _niNma element. Setters store strings in a map keyed by
 * the attribute name itself. getChildElementXML reads the values back through the getters and
 * writes them as attributes. Any serialization error is printed, and the method then returns null
 * instead of XML.
 */
package com.sn.camera.xml;

import java.io.IOException;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.packet.IQ;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * Packet:<br/> exmple:<br/>
 * { <br />
 * {@code <q xmlns="nq:pubsub">} <br/>
 * {@code   <e xmlns="ne:m-rs">} <br/>
 * {@code     <_niNma Nat="..." Iml="0" Idl="0" Msl="0:0.0.0.0:0:0:0" />} <br />
 * {@code   </e>} <br/>
 * {@code </q>} <br/>
 * }
 * 
 */
public class DevicePubsubPacket extends IQ {

    /**
     * Keyed by the literal attribute names Nat, Iml, Idl, Msl and Map. Storing null under a key
     * makes its getter return null, so that attribute is left out of the output.
     */
    private Map values = new HashMap();

    @Override
    public String getChildElementXML() {
        StringBuilder builder = new StringBuilder();
        StringWriter writer = new StringWriter();

        try {
            // A new serializer is created on each call and writes into the local StringWriter.
            // Since startDocument is never called, no XML declaration comes before the q tag.
            XmlSerializer e = XmlPullParserFactory.newInstance().newSerializer();
            e.setOutput(writer);
            e.startTag((String) null, "q");
            e.attribute((String) null, "xmlns", "nq:pubsub");
            e.startTag((String) null, "e");
            e.attribute((String) null, "xmlns", "ne:m-rs");

            e.startTag((String) null, "_niNma");
            // Attributes are written in the fixed order Nat, Iml, Idl, Msl, Map, each only when
            // its value is non-null. With nothing set, _niNma is written with no attributes at
            // all.
            if (getNatType() != null)
                e.attribute((String) null, "Nat", getNatType());
            if (getDeviceModel() != null)
                e.attribute((String) null, "Iml", getDeviceModel());
            if (getDeviceId() != null)
                e.attribute((String) null, "Idl", getDeviceId());
            if (getMslAddress() != null)
                e.attribute((String) null, "Msl", getMslAddress());
            if (getMap() != null)
                e.attribute((String) null, "Map", getMap());
            e.endTag((String) null, "_niNma");

            e.endTag((String) null, "e");
            e.endTag((String) null, "q");
            // endDocument flushes the serializer, so the writer holds the complete text before
            // toString reads it.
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
        // Reached only after one of the exceptions above; callers then get null rather than a
        // partial element.
        return null;
    }

    public void setDeviceId(String value) {
        this.values.put("Idl", value);
    }

    public void setDeviceModel(String value) {
        this.values.put("Iml", value);
    }

    public String getDeviceId() {
        return (String) this.values.get("Idl");
    }

    public void setMslAddress(String value) {
        this.values.put("Msl", value);
    }

    public String getDeviceModel() {
        return (String) this.values.get("Iml");
    }

    public void setNatType(String value) {
        this.values.put("Nat", value);
    }

    public String getMslAddress() {
        return (String) this.values.get("Msl");
    }

    public void setMap(String value) {
        this.values.put("Map", value);
    }

    public String getNatType() {
        return (String) this.values.get("Nat");
    }

    public String getMap() {
        return (String) this.values.get("Map");
    }
}
