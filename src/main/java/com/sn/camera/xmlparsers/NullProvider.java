package com.sn.camera.xmlparsers;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

/*
 * this is an IQ provider implementation doing nothing
 */
class NullProvider implements IQProvider {

	final ProviderRouter parent;

	NullProvider(ProviderRouter parent) {
		this.parent = parent;
	}

	/**
	 * Leaves the parser where it is, so the caller goes on reading the element's children.
	 */
	public IQ parseIQ(XmlPullParser parser) {
		// do nothing
		return null;
	}

}
