/*
 * Builds the child XML of an IQ from Profile objects: setProfile appends to a list, and
 * getChildElementXML walks that list in order, writing one profile element per entry inside a q
 * element of namespace nq:profile. The serializer writes into a StringWriter, whose text is the
 * result. Profile's fields are read directly, which works because both classes share the package.
 */
package com.sn.camera.xml;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * Profiles.<br/> exmple:<br/>
 * {@code <q xmlns="nq:profile"><profile na="..." nid="..." ph="..." mail="..." ava="..." /></q>}
 */
public class ProfileIq extends IQ {

    /**
     * Profile objects in insertion order.
     */
    private List profiles = new ArrayList();

    /**
     * One profile per stored Profile; null values are left out. Returns null after printing the
     * stack trace if serialization fails.
     */
    @Override
    public String getChildElementXML() {
        StringWriter writer = new StringWriter();

        try {
            // A new serializer is made on each call, so calls share no state beyond the profiles
            // list and each call gives the whole document again.
            XmlSerializer e = XmlPullParserFactory.newInstance().newSerializer();
            e.setOutput(writer);
            e.startTag((String) null, "q");
            e.attribute((String) null, "xmlns", "nq:profile");

            // With no profiles stored, the loop is skipped and the result is an empty q element
            // carrying only the namespace.
            for (Iterator iter = profiles.iterator(); iter.hasNext();) {
                // setProfile also accepts null, and a null entry makes profile.name throw; the
                // catch below then turns that into a null result for the whole element.
                Profile profile = (Profile) iter.next();
                e.startTag((String) null, "profile");
                if (profile.name != null) {
                    e.attribute((String) null, "na", profile.name);
                }
                if (profile.nid != null) {
                    e.attribute((String) null, "nid", profile.nid);
                }
                if (profile.phone != null) {
                    e.attribute((String) null, "ph", profile.phone);
                }
                if (profile.mail != null) {
                    e.attribute((String) null, "mail", profile.mail);
                }
                if (profile.avatar != null) {
                    e.attribute((String) null, "ava", profile.avatar);
                }
                e.endTag((String) null, "profile");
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

    /**
     * Appends the profile.
     */
    public void setProfile(Profile profile) {
        this.profiles.add(profile);
    }
}
