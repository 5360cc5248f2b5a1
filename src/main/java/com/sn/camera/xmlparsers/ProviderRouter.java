/*
 * Routes the children of a q element to IQ providers chosen by tag name; the constructor registers
 * providers for presence and member. Providers read from the same parser, so events they consume
 * are never seen by this loop, which stops at the closing q.
 */
package com.sn.camera.xmlparsers;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import com.sn.camera.utils.Logger;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ProviderRouter implements IQProvider {

	private static String logTag = ProviderRouter.class.getCanonicalName();

	private Map providers = new HashMap();

	public ProviderRouter() {
		providers.put("presence", new PresenceProvider());
		providers.put("member", new MemberListProvider());
	}

	private IQProvider findProvider(String elementName) {
		IQProvider retProvider = (IQProvider) providers.get(elementName);
		// A name with no entry is logged at debug level and gets a fresh NullProvider, so the
		// caller never receives a null provider.
		if (retProvider == null) {
			Logger.logDebug(logTag, "unable to find the IQProvider of " + elementName);
			// if not found provider, just return the NullProvider, to avoid the NPE!
			retProvider = new NullProvider(this);
		}
		return retProvider;
	}

	public IQ parseIQ(XmlPullParser parser) throws IOException, ClassNotFoundException, IllegalAccessException,
			InstantiationException, NoSuchMethodException, InvocationTargetException, XmlPullParserException {
		IQ iq = null;

		boolean done = false;

		while (!done) {
			int eventType = parser.next();
			String elementName = parser.getName();
			if (eventType == XmlPullParser.START_TAG) {
				if (elementName != null) {
					IQProvider provider = findProvider(elementName);
					// Each start tag replaces iq, so the provider for the last start tag before
					// the closing q decides the result, even when that provider returns null.
					iq = provider.parseIQ(parser);

				}

			} else if (eventType == XmlPullParser.END_TAG) {
				if (elementName.equals("q")) {
					done = true;
				}
			}
		}

		return iq;
	}

}
