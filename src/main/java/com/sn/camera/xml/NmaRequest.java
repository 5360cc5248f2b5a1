package com.sn.camera.xml;

import com.sn.camera.xml.device.XmlPacket;

/**
 * The _niNma element of an nq:m-p q, the request for the NMA information. It has no attributes.
 */
public class NmaRequest implements XmlPacket {

    @Override
    public String toXml() {
        return "<_niNma/>";
    }
}
