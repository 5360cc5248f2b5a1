// Stand-in for the XMPP client library: message stanza.
package org.jivesoftware.smack.c;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class f extends k {

	private final List<h> bodies = new CopyOnWriteArrayList<h>();

	public f() {
	}

	/** The body in the language, or with a null language the first body; null when none. */
	public h b(String language) {
		for (h body : bodies) {
			if (language == null || language.equals(body.language)) {
				return body;
			}
		}
		return null;
	}

	public void addBody(h body) {
		bodies.add(body);
	}

	@Override
	public String toXML() {
		StringBuilder buf = new StringBuilder("<message");
		buf.append(attributesXML()).append(">");
		for (h body : bodies) {
			buf.append(body.toXML());
		}
		return buf.append(extensionsXML()).append("</message>").toString();
	}
}
