package com.sn.camera.xml;

import org.jivesoftware.smack.packet.IQ;

/**
 * Version reply: uri, desc and version are held in a TripleHolder (first, second, third).<br/>
 * exmple:<br/>
 * {@code <q xmlns="nq:version"><uri>...</uri><desc>...</desc><version>...</version></q>}
 */
public class VersionResult extends IQ {

    private TripleHolder tripleHolder = null;

    /**
     * TripleHolder does not give its values back, so this is the request: an empty q.
     */
    @Override
    public String getChildElementXML() {
        return "<q xmlns=\"nq:version\"/>";
    }

    public void setTripleHolder(TripleHolder tripleHolder) {
        this.tripleHolder = tripleHolder;
    }
}
