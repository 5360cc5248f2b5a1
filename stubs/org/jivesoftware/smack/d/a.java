// Stand-in for the XMPP client library: iq provider, parses an iq's child element.
package org.jivesoftware.smack.d;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public interface a {

	/**
	 * Called with the parser on the child's start tag; returns at its end tag, or without moving
	 * when the element is empty.
	 */
	org.jivesoftware.smack.c.d a(XmlPullParser parser) throws IOException, ClassNotFoundException,
			IllegalAccessException, InstantiationException, NoSuchMethodException,
			InvocationTargetException, XmlPullParserException;
}
