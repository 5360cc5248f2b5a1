// Stand-in for the HTTPS services on port 8443: the live API (v.live-service.example, /nl/live2/*)
// that net/ServerClient posts to with the ticket the XMPP stand-in issued, the device registration
// (ds.camsvc.example, /register) that creates an account on the XMPP stand-in, and update files
// published under a path.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.SSLContext;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

public class HttpsStandIn implements HttpHandler {

	public static final int PORT = 8443;

	public static final String BASE = "https://v.live-service.example:" + PORT;

	private final XmppStandIn xmpp;

	/** dnid + "/" + rsid -> the resource's current live: liveid, rsid, dnid, title, state, liveurl, livetype, ratio, map */
	private final Map<String, Map<String, String>> lives = new ConcurrentHashMap<String, Map<String, String>>();

	private final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();

	private final AtomicLong liveIds = new AtomicLong(1000);

	private final SecureRandom random = new SecureRandom();

	private HttpsServer server;

	public HttpsStandIn(XmppStandIn xmpp) {
		this.xmpp = xmpp;
	}

	/** Uses the JVM's default key pair (javax.net.ssl.keyStore / keyStorePassword). */
	public void start() throws IOException, NoSuchAlgorithmException {
		server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
		server.createContext("/", this);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/** Serves bytes at the path (e.g. "/update/camera-2.0.apk"); returns the file's URL. */
	public String publish(String path, byte[] bytes) {
		files.put(path, bytes);
		return BASE + path;
	}

	/** The current live of a resource, or null. */
	public Map<String, String> live(String dnid, String rsid) {
		return lives.get(dnid + "/" + rsid);
	}

	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		try {
			if (path.startsWith("/nl/live2/")) {
				liveApi(exchange, path.substring("/nl/live2/".length()), form(exchange));
			} else if (path.equals("/register")) {
				register(exchange, form(exchange));
			} else {
				file(exchange, files.get(path));
			}
		} finally {
			exchange.close();
		}
	}

	private void liveApi(HttpExchange exchange, String route, Map<String, String> form) throws IOException {
		// pub_live, get_resource and term_live read the body's code; edit, resume and suspend only the status
		boolean bodyRead = route.equals("pub_live") || route.equals("get_resource") || route.equals("term_live");
		if (!bodyRead && !route.equals("edit_live") && !route.equals("resume_live") && !route.equals("suspend_live")) {
			exchange.sendResponseHeaders(404, -1);
			return;
		}
		String user = xmpp.ticketUser(form.get("ticket"));
		String dnid = form.get("dnid");
		if (user == null) {
			reply(exchange, bodyRead ? 200 : 401, "20001", "ticket invalid", null);
			return;
		}
		if (!user.equals(dnid)) {
			reply(exchange, bodyRead ? 200 : 403, "20002", "auth miss", null);
			return;
		}
		if (route.equals("pub_live")) {
			String title = form.get("title");
			String ratio = form.get("ratio");
			if (title == null || title.isEmpty() || title.equals("null") || !"1".equals(ratio) && !"2".equals(ratio)
					&& !"3".equals(ratio)) {
				reply(exchange, 200, "10001", "invalid parameter", null);
				return;
			}
			String liveid = String.valueOf(liveIds.incrementAndGet());
			Map<String, String> live = new LinkedHashMap<String, String>();
			live.put("liveid", liveid);
			live.put("rsid", form.get("rsid"));
			live.put("dnid", dnid);
			live.put("title", title);
			live.put("state", "2");
			live.put("liveurl", BASE + "/live/" + liveid);
			live.put("livetype", "1");
			live.put("ratio", ratio);
			live.put("map", form.get("map"));
			lives.put(dnid + "/" + form.get("rsid"), live);
			reply(exchange, 200, "0", "ok", live);
			return;
		}
		if (route.equals("get_resource")) {
			reply(exchange, 200, "0", "ok", live(dnid, form.get("rsid")));
			return;
		}
		Map<String, String> live = findLive(dnid, form.get("liveid"));
		if (live == null) {
			reply(exchange, bodyRead ? 200 : 404, "10002", "no such live", null);
			return;
		}
		if (route.equals("term_live")) {
			live.put("state", "4");
		} else if (route.equals("edit_live")) {
			if (form.containsKey("livetype"))
				live.put("livetype", form.get("livetype"));
			if (form.containsKey("ratio"))
				live.put("ratio", form.get("ratio"));
		} else if (route.equals("resume_live")) {
			live.put("state", "2");
		} else {
			live.put("state", "6");
		}
		reply(exchange, 200, "0", "ok", null);
	}

	private Map<String, String> findLive(String dnid, String liveid) {
		for (Map<String, String> live : lives.values()) {
			if (live.get("dnid").equals(dnid) && live.get("liveid").equals(liveid))
				return live;
		}
		return null;
	}

	/** did=DID -> data {user: the DID, password}: a new XMPP stand-in account, the same one again for a known DID. */
	private void register(HttpExchange exchange, Map<String, String> form) throws IOException {
		String did = form.get("did");
		if (did == null || did.isEmpty()) {
			reply(exchange, 200, "10001", "invalid parameter", null);
			return;
		}
		if (xmpp.getPassword(did) == null)
			xmpp.addAccount(did, Long.toString(random.nextLong() & Long.MAX_VALUE, 36));
		Map<String, String> account = new LinkedHashMap<String, String>();
		account.put("user", did);
		account.put("password", xmpp.getPassword(did));
		reply(exchange, 200, "0", "ok", account);
	}

	/** GET or HEAD of a published file, with its length and a single byte range; 404 when unknown. */
	private void file(HttpExchange exchange, byte[] bytes) throws IOException {
		if (bytes == null) {
			exchange.sendResponseHeaders(404, -1);
			return;
		}
		int start = 0;
		int status = 200;
		String range = exchange.getRequestHeaders().getFirst("Range");
		// Only one open-ended form is honoured. For bytes=100-199 the end is ignored and bytes 100
		// to the last are sent, where an HTTP server that honours the range sends just bytes 100
		// to 199. Suffix ranges such as bytes=-500 and multi-part ranges get the whole file with
		// 200.
		if (range != null && range.matches("bytes=\\d+-\\d*")) {
			// A start at or past the end is clamped to the length, so the reply is 206 with an
			// empty body, where HTTP answers an unsatisfiable range with 416.
			start = Math.min(Integer.parseInt(range.substring(6, range.indexOf('-'))), bytes.length);
			status = 206;
			exchange.getResponseHeaders().set("Content-Range",
					"bytes " + start + "-" + (bytes.length - 1) + "/" + bytes.length);
		}
		exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
		if (exchange.getRequestMethod().equals("HEAD")) {
			exchange.getResponseHeaders().set("Content-Length", String.valueOf(bytes.length - start));
			exchange.sendResponseHeaders(status, -1);
			return;
		}
		exchange.sendResponseHeaders(status, bytes.length - start);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes, start, bytes.length - start);
		out.close();
	}

	/** The form as ServerClient writes it: split on '&' and the first '=', each side URL-decoded. */
	private static Map<String, String> form(HttpExchange exchange) throws IOException {
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		in.transferTo(body);
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.toString(StandardCharsets.UTF_8).split("&")) {
			int equals = pair.indexOf('=');
			if (equals > 0)
				form.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
		}
		return form;
	}

	/** The envelope the live tasks read: code, msg and data (an object of strings, or null), all as strings. */
	private static void reply(HttpExchange exchange, int status, String code, String msg, Map<String, String> data)
			throws IOException {
		StringBuilder json = new StringBuilder("{\"code\":\"").append(code).append("\",\"msg\":\"").append(json(msg))
				.append("\",\"data\":");
		if (data == null) {
			json.append("null");
		} else {
			String separator = "{";
			for (Map.Entry<String, String> entry : data.entrySet()) {
				json.append(separator).append('"').append(entry.getKey()).append("\":");
				json.append(entry.getValue() == null ? "null" : "\"" + json(entry.getValue()) + "\"");
				separator = ",";
			}
			json.append(data.isEmpty() ? "{}" : "}");
		}
		byte[] bytes = json.append('}').toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static String json(String text) {
		StringBuilder escaped = new StringBuilder();
		for (char c : text.toCharArray()) {
			if (c == '"' || c == '\\')
				escaped.append('\\').append(c);
			else if (c < 0x20)
				escaped.append(String.format("\\u%04x", (int) c));
			else
				escaped.append(c);
		}
		return escaped.toString();
	}
}
