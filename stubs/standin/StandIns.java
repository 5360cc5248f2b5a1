// Stand-in servers for the outside services the app talks to: starts and stops the XMPP stand-in
// (127.0.0.1:5223) and the HTTPS stand-in (127.0.0.1:8443) together in this JVM, sharing accounts
// and tickets.
package standin;

import java.io.File;

public final class StandIns {

	private static XmppStandIn xmpp;

	private static HttpsStandIn https;

	private StandIns() {
	}

	public static synchronized void start() throws Exception {
		start(null);
	}

	/** As start(), keeping the XMPP accounts in stateDir between runs (in memory only when null). */
	public static synchronized void start(File stateDir) throws Exception {
		if (xmpp != null)
			return;
		if (stateDir != null)
			stateDir.mkdirs();
		XmppStandIn newXmpp = new XmppStandIn(stateDir == null ? null : new File(stateDir, "xmpp-accounts.properties"));
		newXmpp.start();
		HttpsStandIn newHttps = new HttpsStandIn(newXmpp);
		try {
			newHttps.start();
		} catch (Exception e) {
			newXmpp.stop();
			throw e;
		}
		xmpp = newXmpp;
		https = newHttps;
	}

	public static synchronized void stop() {
		if (xmpp == null)
			return;
		https.stop();
		xmpp.stop();
		xmpp = null;
		https = null;
	}

	public static XmppStandIn xmpp() {
		return xmpp;
	}

	public static HttpsStandIn https() {
		return https;
	}
}
