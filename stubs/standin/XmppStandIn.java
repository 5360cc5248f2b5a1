// Stand-in for the cloud XMPP service (ds.camsvc.example:5223): plain XMPP over TCP as agreed with
// the client stub in stubs/org/jivesoftware (stream, SASL PLAIN, bind, session), accounts (kept in a
// properties file between runs when given one), tickets,
// answers to the IQs the app sends, and pushes of the server-side packets that xmpp/handler/* handle.
package standin;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XmppStandIn {

	public static final int PORT = 5223;

	private static final String SASL = "urn:ietf:params:xml:ns:xmpp-sasl";

	private static final Pattern TO = Pattern.compile("\\sto=['\"]([^'\"]*)['\"]");

	private final Map<String, String> accounts = new ConcurrentHashMap<String, String>();

	/** ticket -> user it was issued to */
	private final Map<String, String> tickets = new ConcurrentHashMap<String, String>();

	/** user -> members (nid -> role) */
	private final Map<String, Map<String, String>> members = new ConcurrentHashMap<String, Map<String, String>>();

	/** viewer nid -> nick, given in member lists as na */
	private final Map<String, String> names = new ConcurrentHashMap<String, String>();

	/** user (node) -> vCard photo: {type, Base64 data} */
	private final Map<String, String[]> vcards = new ConcurrentHashMap<String, String[]>();

	/** user -> media server address (msl) last set by pushDevset */
	private final Map<String, String> msl = new ConcurrentHashMap<String, String>();

	/** bound user -> its session */
	private final Map<String, Session> sessions = new ConcurrentHashMap<String, Session>();

	private final Set<Session> connections = ConcurrentHashMap.newKeySet();

	private final Map<String, List<String>> received = new ConcurrentHashMap<String, List<String>>();

	private final AtomicInteger ids = new AtomicInteger();

	private final SecureRandom random = new SecureRandom();

	private ServerSocket serverSocket;

	private Thread acceptThread;

	/** The properties file that keeps the accounts between runs, or null to keep them in memory only. */
	private final File accountsFile;

	public XmppStandIn() {
		this(null);
	}

	public XmppStandIn(File accountsFile) {
		this.accountsFile = accountsFile;
	}

	public void start() throws IOException {
		if (accountsFile != null && accountsFile.exists()) {
			Properties saved = new Properties();
			try (InputStream in = new FileInputStream(accountsFile)) {
				saved.load(in);
			}
			for (String user : saved.stringPropertyNames())
				accounts.put(user, saved.getProperty(user));
		}
		serverSocket = new ServerSocket(PORT, 50, InetAddress.getLoopbackAddress());
		acceptThread = new Thread(new Runnable() {
			public void run() {
				while (!serverSocket.isClosed()) {
					try {
						Session session = new Session(serverSocket.accept());
						Thread thread = new Thread(session, "standin-xmpp-session");
						thread.setDaemon(true);
						thread.start();
					} catch (IOException e) {
						// closed by stop()
					}
				}
			}
		}, "standin-xmpp");
		acceptThread.setDaemon(true);
		acceptThread.start();
	}

	public void stop() {
		try {
			serverSocket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		for (Session session : connections) {
			session.close();
		}
		try {
			acceptThread.join(2000);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	public void addAccount(String user, String password) {
		accounts.put(user, password);
		if (accountsFile == null)
			return;
		Properties saved = new Properties();
		saved.putAll(accounts);
		try (OutputStream out = new FileOutputStream(accountsFile)) {
			saved.store(out, null);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public String getPassword(String user) {
		return accounts.get(user);
	}

	/** Closes the user's connection, as a server that drops a session does. */
	public void drop(String user) {
		session(user).close();
	}

	/** The user a ticket was issued to, or null for a ticket never issued or revoked. */
	public String ticketUser(String ticket) {
		return ticket == null ? null : tickets.get(ticket);
	}

	public void revokeTickets(String user) {
		tickets.values().removeIf(user::equals);
	}

	public void setVCard(String user, String type, byte[] photo) {
		vcards.put(user, new String[] { type, Base64.getEncoder().encodeToString(photo) });
	}

	/** A device's binding code, for viewers to scan: a QR code of its JID as a PNG vCard photo. */
	private static String[] bindingCode(String jid) {
		try {
			BitMatrix matrix = new QRCodeWriter().encode(jid, BarcodeFormat.QR_CODE, 200, 200);
			BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
			for (int x = 0; x < matrix.getWidth(); x++)
				for (int y = 0; y < matrix.getHeight(); y++)
					image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(image, "png", png);
			return new String[] { "image/png", Base64.getEncoder().encodeToString(png.toByteArray()) };
		} catch (WriterException | IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The members the server keeps for a user (nid -> role), as reported by the app. */
	public Map<String, String> getMembers(String user) {
		return members.computeIfAbsent(user, k -> new ConcurrentHashMap<String, String>());
	}

	/** Every stanza the user's connections sent after binding, as received. */
	public List<String> received(String user) {
		return received.computeIfAbsent(user, k -> new CopyOnWriteArrayList<String>());
	}

	/** Waits for a stanza from the user that contains the text; null when none came in time. */
	public String await(String user, String text, long timeoutMillis) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMillis;
		List<String> list = received(user);
		while (true) {
			for (String stanza : list) {
				if (stanza.contains(text))
					return stanza;
			}
			if (System.currentTimeMillis() >= end)
				return null;
			Thread.sleep(20);
		}
	}

	public String pushPing(String user) {
		String id = nextId();
		send(user, "<iq type='get' id='" + id + "'" + addresses(user) + "><ping xmlns='urn:xmpp:ping'/></iq>");
		return id;
	}

	public void pushPresence(String user, String from, String type) {
		send(user, "<presence from='" + escape(from) + "'" + (type == null ? "" : " type='" + escape(type) + "'")
				+ "/>");
	}

	/** fields: id, apiKey, command, appName, title, message, uri, auto, additional, hardware, vcode */
	public String pushNotification(String user, Map<String, String> fields) {
		StringBuilder xml = new StringBuilder("<notification xmlns='StarClouders:iq:notification'>");
		for (Map.Entry<String, String> field : fields.entrySet()) {
			String value = field.getValue();
			if ("title".equals(field.getKey()) || "message".equals(field.getKey()))
				value = Base64.getEncoder().encodeToString(value.getBytes(StandardCharsets.UTF_8));
			xml.append('<').append(field.getKey()).append('>').append(escape(value)).append("</")
					.append(field.getKey()).append('>');
		}
		return pushIq(user, "set", xml.append("</notification>").toString());
	}

	/** items: attributes nid, na, ava, did, role, sub, dt of each roster item */
	public String pushRoster(String user, List<Map<String, String>> items) {
		StringBuilder xml = new StringBuilder("<q xmlns='nq:roster'>");
		for (Map<String, String> item : items) {
			xml.append(element("i", item));
		}
		return pushIq(user, "set", xml.append("</q>").toString());
	}

	public String pushDevset(String user, String address) {
		msl.put(user, address);
		return pushIq(user, "set", "<q xmlns='nq:notify'><ipc msl='" + escape(address) + "'/></q>");
	}

	/** namespace nq:m-p or nq:m-op; children e.g. {@code <_niNma/>} or {@code <_niOdlT Did='..'/>} */
	public String pushDeviceIq(String user, String namespace, String children) {
		return pushIq(user, "set", "<q xmlns='" + escape(namespace) + "'>" + children + "</q>");
	}

	public String pushIq(String user, String type, String child) {
		String id = nextId();
		send(user, "<iq type='" + type + "' id='" + id + "'" + addresses(user) + ">" + child + "</iq>");
		return id;
	}

	/** One message carrying the given extension elements. */
	public void pushMessage(String user, String... elements) {
		send(user, message(user, elements));
	}

	/** One message whose body (urn:nexuc:message) is Base64 of the gzipped messages, one per element. */
	public void pushBatch(String user, String... elements) throws IOException {
		StringBuilder xml = new StringBuilder("<messages>");
		for (String element : elements) {
			xml.append(message(user, element));
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		GZIPOutputStream gzip = new GZIPOutputStream(bytes);
		gzip.write(xml.append("</messages>").toString().getBytes(StandardCharsets.UTF_8));
		gzip.close();
		send(user, "<message id='" + nextId() + "'" + addresses(user) + "><body xmlns='urn:nexuc:message'>"
				+ Base64.getEncoder().encodeToString(bytes.toByteArray()) + "</body></message>");
	}

	/** ne:mucx: the viewer nid is bound to the device (a response, read as a MemberResponse: tp add, res allow, na nick). */
	public String bindElement(String nid, String nick) {
		names.put(nid, nick);
		return "<e xmlns='ne:mucx'><response nid='" + escape(nid) + "' tp='1' res='1' na='" + escape(nick)
				+ "'/></e>";
	}

	/** ne:mucx: the viewer nid asks to be unbound (a request, read as a MemberRequest: tp del). */
	public static String unbindElement(String nid) {
		return "<e xmlns='ne:mucx'><request nid='" + escape(nid) + "' tp='2'/></e>";
	}

	/** ne:m-rs: live state, attributes named as LiveParam (liveid, dnid, rsid, state, title, liveurl, ...). */
	public static String liveStateElement(Map<String, String> live) {
		return "<e xmlns='ne:m-rs'>" + element("live", live) + "</e>";
	}

	private String message(String user, String... elements) {
		StringBuilder xml = new StringBuilder("<message id='" + nextId() + "'" + addresses(user) + ">");
		for (String element : elements) {
			xml.append(element);
		}
		return xml.append("</message>").toString();
	}

	private String addresses(String user) {
		Session session = session(user);
		return " from='" + escape(session.domain) + "' to='" + escape(session.jid) + "'";
	}

	private void send(String user, String stanza) {
		session(user).write(stanza);
	}

	private Session session(String user) {
		Session session = sessions.get(user);
		if (session == null)
			throw new IllegalStateException(user + " is not connected");
		return session;
	}

	private String nextId() {
		return "s" + ids.incrementAndGet();
	}

	private static String element(String name, Map<String, String> attributes) {
		StringBuilder xml = new StringBuilder("<").append(name);
		for (Map.Entry<String, String> attribute : attributes.entrySet()) {
			if (attribute.getValue() != null)
				xml.append(' ').append(attribute.getKey()).append("='").append(escape(attribute.getValue())).append('\'');
		}
		return xml.append("/>").toString();
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&apos;")
				.replace("\"", "&quot;");
	}

	private static String node(String jid) {
		int at = jid.indexOf('@');
		int slash = jid.indexOf('/');
		return at >= 0 ? jid.substring(0, at) : slash >= 0 ? jid.substring(0, slash) : jid;
	}

	private static Element child(Element element) {
		for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element)
				return (Element) node;
		}
		return null;
	}

	private static List<Element> children(Element element, String name) {
		List<Element> list = new ArrayList<Element>();
		for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element && name.equals(node.getLocalName()))
				list.add((Element) node);
		}
		return list;
	}

	/** One client connection: reads the stream stanza by stanza and answers it. */
	private class Session implements Runnable {
		private final Socket socket;
		private Writer out;
		private String domain = "";
		private String user;
		private String jid;
		private boolean bound;

		Session(Socket socket) {
			this.socket = socket;
			connections.add(this);
		}

		public void run() {
			try {
				out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
				read(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
			} catch (IOException e) {
				// connection closed
			} finally {
				close();
			}
		}

		synchronized void write(String xml) {
			try {
				out.write(xml);
				out.flush();
			} catch (IOException e) {
				close();
			}
		}

		void close() {
			connections.remove(this);
			if (user != null && bound)
				sessions.remove(user, this);
			try {
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		/** Splits the stream into stream headers and top-level stanzas (depth 1 children). */
		private void read(Reader in) throws IOException {
			StringBuilder stanza = new StringBuilder();
			int depth = 0;
			int c;
			while ((c = in.read()) != -1) {
				if (c != '<') {
					if (depth > 1)
						stanza.append((char) c);
					continue;
				}
				String tag = readTag(in);
				// Comments, processing instructions and DOCTYPEs are skipped here. RFC 6120
				// servers instead close the stream with a restricted-xml error for anything
				// besides the XML declaration.
				if (tag.startsWith("<?") || tag.startsWith("<!")) {
					continue;
				} else if (tag.startsWith("</")) {
					if (depth <= 1) {
						write("</stream:stream>");
						return;
					}
					stanza.append(tag);
					if (--depth == 1) {
						handle(stanza.toString());
						stanza.setLength(0);
					}
				} else if (tag.startsWith("<stream:stream")) {
					Matcher to = TO.matcher(tag);
					// Any to domain is taken and echoed back as the server's own, with no
					// host-unknown error such as an XMPP server gives for a domain it does not
					// serve. A header without to keeps the previous domain.
					domain = to.find() ? to.group(1) : domain;
					depth = 1;
					openStream();
				} else {
					stanza.append(tag);
					if (tag.endsWith("/>")) {
						if (depth == 1) {
							handle(stanza.toString());
							stanza.setLength(0);
						}
					} else {
						depth++;
					}
				}
			}
		}

		private String readTag(Reader in) throws IOException {
			StringBuilder tag = new StringBuilder("<");
			char quote = 0;
			int c;
			while ((c = in.read()) != -1) {
				tag.append((char) c);
				if (quote != 0) {
					if (c == quote)
						quote = 0;
				} else if (c == '\'' || c == '"') {
					quote = (char) c;
				} else if (c == '>') {
					break;
				}
			}
			return tag.toString();
		}

		private void openStream() {
			StringBuilder xml = new StringBuilder("<?xml version='1.0'?><stream:stream xmlns='jabber:client'"
					+ " xmlns:stream='http://etherx.jabber.org/streams' version='1.0' from='" + escape(domain)
					+ "' id='" + nextId() + "'><stream:features>");
			if (user == null) {
				// Only SASL PLAIN is offered, never STARTTLS, so the stream stays plain TCP
				// throughout, whereas RFC 6120 servers must support TLS.
				xml.append("<mechanisms xmlns='" + SASL + "'><mechanism>PLAIN</mechanism></mechanisms>");
			} else {
				xml.append("<bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'/>"
						+ "<session xmlns='urn:ietf:params:xml:ns:xmpp-session'/>");
			}
			write(xml.append("</stream:features>").toString());
		}

		private void handle(String text) throws IOException {
			Element stanza;
			try {
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				factory.setNamespaceAware(true);
				String wrapped = "<w xmlns:stream='http://etherx.jabber.org/streams'>" + text + "</w>";
				stanza = child(factory.newDocumentBuilder()
						.parse(new ByteArrayInputStream(wrapped.getBytes(StandardCharsets.UTF_8))).getDocumentElement());
			} catch (Exception e) {
				// A stanza that does not parse is printed and dropped and the stream stays open,
				// where an XMPP server closes it with a not-well-formed stream error.
				e.printStackTrace();
				return;
			}
			String name = stanza.getLocalName();
			if (user == null) {
				if ("auth".equals(name))
					authenticate(stanza.getTextContent().trim());
				return;
			}
			if (bound)
				received(user).add(text);
			// Messages are recorded but never routed to their addressee, unlike on an XMPP server;
			// only iq and presence stanzas get answers.
			if ("iq".equals(name)) {
				iq(stanza);
			} else if ("presence".equals(name)) {
				presence(stanza);
			}
			// messages, receipts and other elements are recorded only
		}

		private void authenticate(String encoded) throws IOException {
			String[] parts = new String(Base64.getDecoder().decode(encoded), StandardCharsets.UTF_8).split("\0", -1);
			String name = parts.length == 3 ? node(parts[1]) : null;
			String password = name == null ? null : accounts.get(name);
			// Neither the mechanism attribute nor the authorization identity in parts[0] is
			// checked. One failure ends the stream through the IOException, where RFC 6120 lets a
			// client retry SASL a few times.
			if (password == null || !password.equals(parts[2])) {
				write("<failure xmlns='" + SASL + "'><not-authorized/></failure></stream:stream>");
				throw new IOException("not-authorized");
			}
			user = name;
			write("<success xmlns='" + SASL + "'/>");
		}

		private void iq(Element iq) {
			String type = iq.getAttribute("type");
			if (!"get".equals(type) && !"set".equals(type))
				return;
			Element query = child(iq);
			String namespace = query == null ? "" : query.getNamespaceURI();
			String payload = "";
			if ("urn:ietf:params:xml:ns:xmpp-bind".equals(namespace)) {
				List<Element> resource = children(query, "resource");
				jid = user + "@" + domain + "/"
						+ (resource.isEmpty() ? "r" + nextId() : resource.get(0).getTextContent().trim());
				bound = true;
				// A second bind for the same user replaces the first in sessions, so pushes and
				// member presence go only to the newest connection while the older one stays open.
				// An XMPP server keeps routing to each bound resource by its full JID.
				sessions.put(user, this);
				payload = "<bind xmlns='" + namespace + "'><jid>" + escape(jid) + "</jid></bind>";
			} else if ("nq:ticket".equals(namespace)) {
				String ticket = new BigInteger(128, random).toString(16);
				tickets.put(ticket, user);
				payload = "<q xmlns='nq:ticket'><ticket>" + ticket + "</ticket></q>";
			} else if ("vcard-temp".equals(namespace)) {
				String node = iq.hasAttribute("to") ? node(iq.getAttribute("to")) : user;
				String[] photo = vcards.get(node);
				if (photo == null && accounts.containsKey(node))
					photo = bindingCode(node + "@" + domain);
				payload = "<vCard xmlns='vcard-temp'>" + (photo == null ? "" : "<PHOTO><TYPE>" + escape(photo[0])
						+ "</TYPE><BINVAL>" + photo[1] + "</BINVAL></PHOTO>") + "</vCard>";
			} else if ("nq:notify".equals(namespace)) {
				String address = msl.get(user);
				payload = "<q xmlns='nq:notify'>" + (address == null ? "" : "<ipc msl='" + escape(address) + "'/>")
						+ "</q>";
			} else if ("nq:mucx".equals(namespace)) {
				payload = mucx(type, query);
			}
			// A get or set whose child is in a namespace not matched above, or that has no child,
			// gets an empty result here, where RFC 6120 requires a service-unavailable error.
			String from = iq.getAttribute("to");
			write("<iq type='result' id='" + escape(iq.getAttribute("id")) + "'"
					+ (from.isEmpty() ? "" : " from='" + escape(from) + "'") + " to='" + escape(jid) + "'>" + payload
					+ "</iq>");
		}

		/** Member lists: a get lists them, a set of members replaces them, a grant adds or removes one. */
		private String mucx(String type, Element query) {
			Map<String, String> list = getMembers(user);
			if ("get".equals(type)) {
				StringBuilder xml = new StringBuilder("<q xmlns='nq:mucx'><member>");
				for (Map.Entry<String, String> entry : list.entrySet()) {
					Map<String, String> attributes = new LinkedHashMap<String, String>();
					attributes.put("role", entry.getValue());
					attributes.put("nid", entry.getKey());
					attributes.put("na", names.get(entry.getKey()));
					xml.append(element("i", attributes));
				}
				return xml.append("</member></q>").toString();
			}
			for (Element member : children(query, "member")) {
				list.clear();
				for (Element i : children(member, "i")) {
					list.put(i.getAttribute("nid"), i.getAttribute("role"));
					if (i.hasAttribute("na"))
						names.put(i.getAttribute("nid"), i.getAttribute("na"));
				}
			}
			for (Element grant : children(query, "grant")) {
				if ("1".equals(grant.getAttribute("res"))) {
					if ("1".equals(grant.getAttribute("tp")))
						list.put(grant.getAttribute("nid"), "2");
					else
						list.remove(grant.getAttribute("nid"));
				}
			}
			return "";
		}

		/** An available presence is answered with the presence of each member that is connected. */
		private void presence(Element presence) {
			// Presence with any type, unavailable included, is ignored, and the user's own
			// presence is never passed to its members, where an XMPP server broadcasts it to the
			// contacts as RFC 6121 requires.
			if (presence.hasAttribute("type"))
				return;
			for (String nid : getMembers(user).keySet()) {
				Session member = sessions.get(node(nid));
				if (member != null)
					write("<presence from='" + escape(member.jid) + "' to='" + escape(jid) + "'/>");
			}
		}
	}
}
