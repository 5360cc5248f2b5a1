package com.sn.camera.xmlparsers;

import org.jivesoftware.smack.c.d;
import org.jivesoftware.smack.d.a;
import org.xmlpull.v1.XmlPullParser;

/*
 * this is an IQ provider implementation doing nothing
 */
class NullProvider implements a {

	final ProviderRouter parent;

	NullProvider(ProviderRouter parent) {
		this.parent = parent;
	}

	/**
	 * Leaves the parser where it is, so the caller goes on reading the element's children.
	 */
	public d a(XmlPullParser parser) {
		// do nothing
		return null;
	}

}
