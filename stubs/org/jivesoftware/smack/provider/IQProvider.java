// Stand-in for the XMPP client library: iq provider, parses an iq's child element.
package org.jivesoftware.smack.provider;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import org.jivesoftware.smack.packet.IQ;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public interface IQProvider {

	/**
	 * Called with the parser on the child's start tag; returns at its end tag, or without moving
	 * when the element is empty.
	 */
	IQ parseIQ(XmlPullParser parser) throws IOException, ClassNotFoundException,
			IllegalAccessException, InstantiationException, NoSuchMethodException,
			InvocationTargetException, XmlPullParserException;
}
