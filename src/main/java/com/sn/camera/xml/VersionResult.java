package com.sn.camera.xml;

/**
 * Version reply: uri, desc and version are held in a TripleHolder (first, second, third).<br/>
 * exmple:<br/>
 * {@code <q xmlns="nq:version"><uri>...</uri><desc>...</desc><version>...</version></q>}
 */
public class VersionResult extends org.jivesoftware.smack.c.d {

    private TripleHolder tripleHolder = null;

    /**
     * TripleHolder does not give its values back, so this is the request: an empty q.
     */
    @Override
    public String a() {
        return "<q xmlns=\"nq:version\"/>";
    }

    public void setTripleHolder(TripleHolder tripleHolder) {
        this.tripleHolder = tripleHolder;
    }
}
