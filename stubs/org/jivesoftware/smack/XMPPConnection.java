// Stand-in for the XMPP client library: connection over plain TCP (stream, SASL PLAIN, resource binding, session).
package org.jivesoftware.smack;

import java.io.EOFException;
import org.jivesoftware.smack.provider.ProviderManager;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.XMPPError;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.util.Base64;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smack.util.dns.HostAddress;
import org.jivesoftware.smack.util.dns.TypedHostEntry;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Connects over plain TCP to the first configured host that answers, opens the XMPP stream and
 * starts a daemon reader thread. The reader parses the server's stream, hands stanzas to the
 * collectors and listeners of Connection, and wakes callers waiting on the shared lock when
 * features or a SASL answer arrive. login() must follow connect(): it authenticates with SASL
 * PLAIN, waits for the restarted stream's features, binds the resource and opens a session if the
 * server offered one. Smack negotiates TLS and compression when the server and configuration allow
 * them; this class never does either.
 */
public class XMPPConnection extends Connection {

	private static final String NS_SASL = "urn:ietf:params:xml:ns:xmpp-sasl";

	private static final String NS_BIND = "urn:ietf:params:xml:ns:xmpp-bind";

	private static final String NS_SESSION = "urn:ietf:params:xml:ns:xmpp-session";

	static {
		ProviderManager.getInstance().addIQProvider("bind", NS_BIND, new IQProvider() {
			@Override
			public IQ parseIQ(XmlPullParser parser) throws IOException, XmlPullParserException {
				Bind bind = new Bind(null);
				int depth = parser.getDepth();
				int event;
				while ((event = parser.next()) != XmlPullParser.END_DOCUMENT
						&& (event != XmlPullParser.END_TAG || parser.getDepth() != depth)) {
					if (event == XmlPullParser.START_TAG && "jid".equals(parser.getName())) {
						bind.jid = parser.nextText();
					}
				}
				return bind;
			}
		});
	}

	private final ConnectionConfiguration config;

	/** Guards the stream state below; waiters for the server's answers wait on it. */
	private final Object lock = new Object();

	private final Object writeLock = new Object();

	private String serviceName;

	/**
	 * Login mode. The agreed protocol has one login, SASL PLAIN through the five-argument login(), so
	 * both modes connect alike.
	 */
	private LoginMode loginMode = LoginMode.Common;

	private Socket socket;

	private Writer writer;

	private volatile boolean connected;

	private volatile boolean authenticated;

	private Exception connectionError;

	private String connectionID;

	private String user;

	/** The ip entry reached through a domain entry, listed first by B(). */
	private TypedHostEntry reachedHost;

	/** Feature lists received, one per stream opened. */
	private int features;

	private boolean sessionOffered;

	private boolean saslAnswered;

	private String saslFailure;

	private Timer keepAlive;

	public XMPPConnection(ConnectionConfiguration config) {
		this.config = config;
		this.serviceName = config.getServiceName();
	}

	public void setLoginMode(LoginMode mode) {
		loginMode = mode;
	}

	/**
	 * Opens a socket to the first configured host that answers, in list order (a domain entry
	 * tries each of its addresses), opens the stream and waits for the server's features.
	 */
	public void connect() throws XMPPException {
		Socket opened = null;
		TypedHostEntry reached = null;
		IOException failure = null;
		hosts:
		for (TypedHostEntry host : config.getHosts()) {
			try {
				for (InetAddress address : InetAddress.getAllByName(host.getFQDN())) {
					Socket candidate = new Socket();
					try {
						candidate.connect(new InetSocketAddress(address, host.getPort()), SmackConfiguration.getPacketReplyTimeout());
						opened = candidate;
						if (host.getType() == 0) {
							reached = new TypedHostEntry(address.getHostAddress(), host.getPort(), 1, 1);
						}
						break hosts;
					} catch (IOException e) {
						candidate.close();
						failure = e;
					}
				}
			} catch (IOException e) {
				failure = e;
			}
		}
		if (opened == null) {
			throw new XMPPException("Could not connect to " + config.getHosts(), failure);
		}
		Reader in;
		XmlPullParser parser;
		synchronized (lock) {
			try {
				in = new InputStreamReader(opened.getInputStream(), StandardCharsets.UTF_8);
				parser = newParser(in);
				synchronized (writeLock) {
					writer = new OutputStreamWriter(opened.getOutputStream(), StandardCharsets.UTF_8);
				}
			} catch (IOException | XmlPullParserException e) {
				closeQuietly(opened);
				throw new XMPPException("Could not open the stream", e);
			}
			socket = opened;
			reachedHost = reached;
			serviceName = config.getServiceName();
			connectionID = null;
			user = null;
			features = 0;
			sessionOffered = false;
			connectionError = null;
			authenticated = false;
			connected = true;
		}
		startReader(opened, in, parser);
		openStream();
		awaitFeatures(0);
		startKeepAlive();
	}

	/**
	 * Logs in with SASL PLAIN, binds the resource and opens the session. The options and callback
	 * carry the app's login details; the agreed protocol has no place for them.
	 */
	public void login(String username, String password, String resource, Object options, Object callback)
			throws XMPPException {
		if (!connected) {
			throw new IllegalStateException("Not connected to server.");
		}
		if (authenticated) {
			throw new IllegalStateException("Already logged in to server.");
		}
		int seen;
		synchronized (lock) {
			seen = features;
			saslAnswered = false;
			saslFailure = null;
		}
		String credentials = Base64.encodeBytes(("\0" + username + "\0" + password)
				.getBytes(StandardCharsets.UTF_8));
		// PLAIN is always sent, without checking which mechanisms the server's features listed,
		// whereas Smack chooses from the mechanisms the server offers.
		write("<auth xmlns='" + NS_SASL + "' mechanism='PLAIN'>" + credentials + "</auth>");
		awaitSasl();
		awaitFeatures(seen);

		Bind bind = new Bind(resource);
		bind.setType(IQ.Type.SET);
		IQ bound = request(bind);
		user = bound instanceof Bind ? ((Bind) bound).jid : null;
		if (sessionOffered) {
			IQ session = new IQ() {
				@Override
				public String getChildElementXML() {
					return "<session xmlns=\"" + NS_SESSION + "\"/>";
				}
			};
			session.setType(IQ.Type.SET);
			request(session);
		}
		// Unlike Smack's login, nothing here loads the roster or sends an initial available
		// presence, so the app must send its own presence.
		authenticated = true;
	}

	@Override
	public void sendPacket(Packet packet) {
		if (!connected) {
			throw new IllegalStateException("Not connected to server.");
		}
		write(packet.toXML());
	}

	/** The service name: the configured one, then the one the server gives in its stream header. */
	public String getServiceName() {
		return serviceName;
	}

	public String getConnectionID() {
		return connectionID;
	}

	@Override
	public String getUser() {
		return user;
	}

	@Override
	public boolean isConnected() {
		return connected;
	}

	@Override
	public boolean isAuthenticated() {
		return authenticated;
	}

	@Override
	public List<HostAddress> getHostList() {
		List<HostAddress> hosts = new ArrayList<HostAddress>(config.getHosts());
		if (reachedHost != null) {
			hosts.add(0, reachedHost);
		}
		return hosts;
	}

	/** The roster entries loaded at login: none, since this library does not fetch the roster. */
	public List<Object> getRosterList() {
		return new ArrayList<Object>();
	}

	@Override
	public void disconnect() {
		// Smack's disconnect() sends an unavailable presence before closing the stream; here only
		// the closing tag is written, and only disconnectGracefully() adds that presence.
		shutdown(null, true);
	}

	@Override
	public void disconnectGracefully() {
		shutdown(new Presence(Presence.Type.unavailable), true);
	}

	@Override
	public void disconnectNow() {
		shutdown(null, false);
	}

	private static XmlPullParser newParser(Reader in) throws XmlPullParserException {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser parser = factory.newPullParser();
		parser.setInput(in);
		return parser;
	}

	private void openStream() {
		write("<?xml version='1.0'?><stream:stream to='" + StringUtils.escapeForXML(serviceName)
				+ "' xmlns='jabber:client' xmlns:stream='http://etherx.jabber.org/streams' version='1.0'>");
	}

	private void write(String xml) {
		IOException failure = null;
		Socket current;
		synchronized (writeLock) {
			current = socket;
			try {
				writer.write(xml);
				writer.flush();
			} catch (IOException e) {
				failure = e;
			}
		}
		if (failure != null) {
			connectionLost(current, failure);
		}
	}

	private IQ request(IQ iq) throws XMPPException {
		PacketCollector collector = createPacketCollector(new AndFilter(new PacketIDFilter(iq.getPacketID()),
				new PacketTypeFilter(IQ.class)));
		sendPacket(iq);
		IQ reply = (IQ) collector.nextResult(SmackConfiguration.getPacketReplyTimeout());
		collector.cancel();
		if (reply == null) {
			throw new XMPPException("No response from the server.");
		}
		if (reply.getType() == IQ.Type.ERROR) {
			throw reply.getError() == null ? new XMPPException("Error reply from the server.") : new XMPPException(reply.getError());
		}
		return reply;
	}

	/** Waits until a stream opened after seen earlier ones has sent its features. */
	private void awaitFeatures(int seen) throws XMPPException {
		long deadline = System.currentTimeMillis() + SmackConfiguration.getPacketReplyTimeout();
		synchronized (lock) {
			while (features <= seen) {
				if (!connected) {
					throw closedException();
				}
				if (!waitUntil(deadline)) {
					throw new XMPPException("No response from the server.");
				}
			}
		}
	}

	/** Waits for the server's answer to the authentication; a refusal carries its condition. */
	private void awaitSasl() throws XMPPException {
		long deadline = System.currentTimeMillis() + SmackConfiguration.getPacketReplyTimeout();
		synchronized (lock) {
			while (!saslAnswered) {
				if (!connected) {
					throw closedException();
				}
				if (!waitUntil(deadline)) {
					throw new XMPPException("No response from the server.");
				}
			}
			if (saslFailure != null) {
				throw new XMPPException(new XMPPError(401, "auth", saslFailure, null));
			}
		}
	}

	/** Waits on the lock, which the caller holds; false once the deadline has passed. */
	private boolean waitUntil(long deadline) {
		long wait = deadline - System.currentTimeMillis();
		if (wait <= 0) {
			return false;
		}
		try {
			lock.wait(wait);
			return true;
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return false;
		}
	}

	private XMPPException closedException() {
		if (connectionError instanceof XMPPException) {
			return (XMPPException) connectionError;
		}
		return new XMPPException("Connection closed.", connectionError);
	}

	private void startReader(final Socket stream, final Reader in, final XmlPullParser parser) {
		Thread reader = new Thread(new Runnable() {
			@Override
			public void run() {
				readStream(stream, in, parser);
			}
		}, "Smack Packet Reader");
		reader.setDaemon(true);
		reader.start();
	}

	/** Reads the server's stream until it ends; every stanza goes to the collectors and listeners. */
	private void readStream(Socket stream, Reader in, XmlPullParser parser) {
		try {
			int event = parser.getEventType();
			while (true) {
				if (event == XmlPullParser.START_TAG) {
					String name = parser.getName();
					if ("stream".equals(name)) {
						synchronized (lock) {
							connectionID = parser.getAttributeValue("", "id");
							String from = parser.getAttributeValue("", "from");
							if (from != null) {
								serviceName = from;
							}
						}
					} else if ("features".equals(name)) {
						readFeatures(parser);
					} else if ("success".equals(name)) {
						// The server restarts the stream once this side opens a new one.
						PacketParserUtils.skipElement(parser);
						openStream();
						parser = newParser(in);
						saslAnswered(null);
					} else if ("failure".equals(name)) {
						// Same shape as a stream error: a condition element and an optional text.
						String condition = PacketParserUtils.parseStreamError(parser).getCode();
						saslAnswered(condition == null ? "failure" : condition);
					} else if ("error".equals(name)) {
						throw new XMPPException(PacketParserUtils.parseStreamError(parser));
					} else if ("iq".equals(name)) {
						processPacket(PacketParserUtils.parseIQ(parser));
					} else if ("message".equals(name)) {
						processPacket(PacketParserUtils.parseMessage(parser));
					} else if ("presence".equals(name)) {
						processPacket(PacketParserUtils.parsePresence(parser));
					} else {
						PacketParserUtils.skipElement(parser);
					}
				} else if (event == XmlPullParser.END_TAG && "stream".equals(parser.getName())) {
					if (stream == socket) {
						disconnect();
					}
					return;
				} else if (event == XmlPullParser.END_DOCUMENT) {
					throw new EOFException("The server closed the connection.");
				}
				event = parser.next();
			}
		} catch (Exception e) {
			connectionLost(stream, e);
		}
	}

	private void readFeatures(XmlPullParser parser) throws IOException, XmlPullParserException {
		boolean session = false;
		int depth = parser.getDepth();
		int event;
		while ((event = parser.next()) != XmlPullParser.END_TAG || parser.getDepth() != depth) {
			if (event == XmlPullParser.END_DOCUMENT) {
				throw new EOFException("The server closed the connection.");
			}
			if (event == XmlPullParser.START_TAG) {
				session |= "session".equals(parser.getName()) && NS_SESSION.equals(parser.getNamespace());
				PacketParserUtils.skipElement(parser);
			}
		}
		synchronized (lock) {
			sessionOffered = session;
			features++;
			lock.notifyAll();
		}
	}

	private void saslAnswered(String failure) {
		synchronized (lock) {
			saslAnswered = true;
			saslFailure = failure;
			lock.notifyAll();
		}
	}

	private void startKeepAlive() {
		final int interval = SmackConfiguration.getKeepAliveInterval();
		if (interval <= 0) {
			return;
		}
		synchronized (lock) {
			keepAlive = new Timer("Smack Keep Alive", true);
			keepAlive.schedule(new TimerTask() {
				@Override
				public void run() {
					if (connected) {
						write(" ");
					}
				}
			}, interval, interval);
		}
	}

	/** Ends the stream (after a last packet, if any) unless forced, closes the socket and tells the listeners. */
	private void shutdown(Packet last, boolean graceful) {
		synchronized (lock) {
			if (!connected) {
				return;
			}
			connected = false;
			authenticated = false;
		}
		if (graceful) {
			write((last == null ? "" : last.toXML()) + "</stream:stream>");
		}
		synchronized (lock) {
			closeStream();
		}
		for (ConnectionListener listener : connectionListeners) {
			listener.connectionClosed();
		}
	}

	private void connectionLost(Socket stream, Exception e) {
		synchronized (lock) {
			if (stream != socket || !connected) {
				return;
			}
			connected = false;
			authenticated = false;
			connectionError = e;
			closeStream();
		}
		for (ConnectionListener listener : connectionListeners) {
			listener.connectionClosedOnError(e);
		}
	}

	/** Called with the lock held. */
	private void closeStream() {
		if (keepAlive != null) {
			keepAlive.cancel();
			keepAlive = null;
		}
		closeQuietly(socket);
		lock.notifyAll();
	}

	private static void closeQuietly(Socket stream) {
		try {
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Resource binding: the request names the resource, the result carries the full JID. */
	private static class Bind extends IQ {

		private final String resource;

		private String jid;

		Bind(String resource) {
			this.resource = resource;
		}

		@Override
		public String getChildElementXML() {
			if (resource == null) {
				return "<bind xmlns=\"" + NS_BIND + "\"/>";
			}
			return "<bind xmlns=\"" + NS_BIND + "\"><resource>" + StringUtils.escapeForXML(resource)
					+ "</resource></bind>";
		}
	}
}
