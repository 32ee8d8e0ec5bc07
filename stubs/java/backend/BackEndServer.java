// Stand-in for the app's back end (deliver/*, images/, media/) and, as the JVM's HTTP proxy, for the Flickr and LinkedIn APIs.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves everything from a data folder:
 * apps/NAME/{indexJSON,dashboardJSON,mapCoordinates}.json, images/..., media/...,
 * flickr/NSID.json (a JSON array of flat photo objects: id, secret, server, farm, title) with the
 * photo files flickr/ID_SECRET[_SIZE].png, and linkedin/TOKEN/{person,network}.xml.
 * The text {base} in served JSON and XML becomes this server's URL, ending in "/".
 */
public class BackEndServer {
	private static final Pattern SAFE = Pattern.compile("[\\w .@-]+");
	private static final Map<String, String> TYPES = Map.of("png", "image/png", "jpg", "image/jpeg",
			"gif", "image/gif", "mp3", "audio/mpeg", "mp4", "video/mp4", "3gp", "video/3gpp",
			"json", "application/json; charset=UTF-8", "xml", "text/xml; charset=UTF-8", "html", "text/html; charset=UTF-8");
	private final HttpServer server;
	private final ExecutorService pool;
	private final File data;

	private BackEndServer(HttpServer server, File data) {
		this.server = server;
		this.data = data;
		pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "backend"); t.setDaemon(true); return t; });
		server.setExecutor(pool);
		server.createContext("/", this::handle);
	}

	/** Starts serving dataDir on the port (0: a free one). */
	public static BackEndServer start(int port, File dataDir) throws IOException {
		BackEndServer b = new BackEndServer(HttpServer.create(new InetSocketAddress(port), 0), dataDir);
		b.server.start();
		return b;
	}

	public int getPort() { return server.getAddress().getPort(); }

	public void stop() { server.stop(0); pool.shutdownNow(); }

	public static void main(String[] args) throws Exception {
		BackEndServer b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, new File(args.length > 1 ? args[1] : "stubs/data"));
		System.out.println("Back end at http://localhost:" + b.getPort() + "/ serving " + b.data.getAbsolutePath());
		Thread.currentThread().join();
	}

	private void handle(HttpExchange x) throws IOException {
		try {
			x.getRequestBody().readAllBytes();
			// A proxied request carries an absolute URI. A direct one may start with "//", which
			// URI would take for an authority, so its raw text is split by hand.
			URI u = x.getRequestURI();
			boolean proxied = u.getScheme() != null;
			String raw = u.toString(), host = proxied ? u.getHost() : null;
			int q = raw.indexOf('?');
			String path = proxied ? u.getRawPath() : q < 0 ? raw : raw.substring(0, q);
			Map<String, String> p = query(proxied ? u.getRawQuery() : q < 0 ? null : raw.substring(q + 1));
			path = path.replaceAll("/+", "/");
			String hostHeader = x.getRequestHeaders().getFirst("Host");
			String base = "http://" + (proxied || hostHeader == null ? "localhost:" + getPort() : hostHeader) + "/";
			if (host == null || host.equals("localhost") || host.startsWith("127.")) local(x, path, p, base);
			else if (host.matches("farm\\d+\\.static\\.?flickr\\.com")) flickrImage(x, path);
			else if (host.endsWith("flickr.com")) flickr(x, p);
			else if (host.equals("api.linkedin.com")) linkedIn(x, path, p, base);
			else send(x, 502, "text/plain", "no stand-in for " + host);
		} catch (Exception e) {
			send(x, 500, "text/plain", String.valueOf(e));
		} finally {
			x.close();
		}
	}

	private void local(HttpExchange x, String path, Map<String, String> p, String base) throws IOException {
		Matcher m = Pattern.compile("/deliver/(indexJSON|dashboardJSON|mapCoordinates)").matcher(path);
		if (m.matches()) {
			String name = p.getOrDefault("name", "");
			File f = new File(data, "apps/" + name + "/" + m.group(1) + ".json");
			if (SAFE.matcher(name).matches() && f.isFile()) sendFile(x, f, base);
			else send(x, 404, "text/plain", "unknown app " + name);
		} else if ((path.startsWith("/images/") || path.startsWith("/media/")) && !path.contains("..")) {
			sendFile(x, new File(data, path.substring(1)), base);
		} else {
			send(x, 404, "text/plain", "not found " + path);
		}
	}

	/** farmF.static.flickr.com/SERVER/ID_SECRET[_SIZE].jpg; a size without its own file gets the plain one. */
	private void flickrImage(HttpExchange x, String path) throws IOException {
		// A .jpg request is answered with PNG bytes under image/png, and a size with no file of
		// its own gets the plain photo unscaled, whereas Flickr serves JPEG images at the asked
		// size.
		String name = path.substring(path.lastIndexOf('/') + 1).replaceFirst("\\.jpg$", "");
		File f = new File(data, "flickr/" + name + ".png");
		if (!f.isFile()) f = new File(data, "flickr/" + name.replaceFirst("^([^_]+_[^_]+)_.*", "$1") + ".png");
		sendFile(x, f, null);
	}

	/** flickr.people.getPublicPhotos in the JSON format, paged by per_page and page. */
	private void flickr(HttpExchange x, Map<String, String> p) throws IOException {
		String method = p.getOrDefault("method", ""), nsid = p.getOrDefault("user_id", ""), body;
		File f = new File(data, "flickr/" + nsid + ".json");
		if (!method.equals("flickr.people.getPublicPhotos")) {
			body = fail(112, "Method \\\"" + method + "\\\" not found");
		} else if (!SAFE.matcher(nsid).matches() || !f.isFile()) {
			body = fail(1, "User not found");
		} else {
			int per = Math.min(Math.max(num(p.get("per_page"), 100), 1), 500), page = Math.max(num(p.get("page"), 1), 1);
			Matcher m = Pattern.compile("\\{[^{}]*\\}").matcher(read(f, null));
			StringBuilder photos = new StringBuilder();
			int total = 0;
			while (m.find()) {
				if (total++ / per + 1 != page) continue;
				photos.append(photos.length() == 0 ? "" : ",").append("{\"owner\":\"").append(nsid)
						.append("\",\"ispublic\":1,\"isfriend\":0,\"isfamily\":0,").append(m.group().substring(1));
			}
			body = "{\"photos\":{\"page\":" + page + ",\"pages\":" + ((total + per - 1) / per) + ",\"perpage\":" + per
					+ ",\"total\":\"" + total + "\",\"photo\":[" + photos + "]},\"stat\":\"ok\"}";
		}
		if (!"1".equals(p.get("nojsoncallback"))) body = "jsonFlickrApi(" + body + ")";
		send(x, 200, TYPES.get("json"), body);
	}

	private static String fail(int code, String message) {
		return "{\"stat\":\"fail\",\"code\":" + code + ",\"message\":\"" + message + "\"}";
	}

	/** /v1/people/~... and /v1/people/~/network for the access token the OAuth header names. */
	private void linkedIn(HttpExchange x, String path, Map<String, String> p, String base) throws IOException {
		String auth = x.getRequestHeaders().getFirst("Authorization"), token = p.get("oauth_token");
		Matcher m = Pattern.compile("oauth_token=\"([^\"]*)\"").matcher(auth == null ? "" : auth);
		if (m.find()) token = URLDecoder.decode(m.group(1), StandardCharsets.UTF_8);
		File dir = new File(data, "linkedin/" + token);
		if (token == null || !SAFE.matcher(token).matches() || !dir.isDirectory()) {
			send(x, 401, TYPES.get("xml"), error(401, "[unauthorized]. The token used in the OAuth request is not valid. " + token));
		} else if (path.equals("/v1/people/~/network")) {
			sendFile(x, new File(dir, "network.xml"), base);
		} else if (path.startsWith("/v1/people/~") && !path.startsWith("/v1/people/~/")) {
			// Any path under /v1/people/~ that is not a sub-resource, field selectors included,
			// gets the whole person.xml here, while LinkedIn's v1 API returned only the fields the
			// selector named.
			sendFile(x, new File(dir, "person.xml"), base);
		} else {
			send(x, 404, TYPES.get("xml"), error(404, "Could not find " + path));
		}
	}

	private static String error(int status, String message) {
		// The request-id is always STANDIN here, unlike LinkedIn, which sent an id for each
		// request.
		return "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n<error><status>" + status + "</status><timestamp>"
				+ System.currentTimeMillis() + "</timestamp><request-id>STANDIN</request-id><error-code>0</error-code><message>"
				+ message.replace("&", "&amp;").replace("<", "&lt;") + "</message></error>";
	}

	private static Map<String, String> query(String q) {
		Map<String, String> m = new HashMap<>();
		if (q != null) for (String kv : q.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
		}
		return m;
	}

	private static int num(String s, int dflt) {
		try { return Integer.parseInt(s); } catch (Exception e) { return dflt; }
	}

	private static String read(File f, String base) throws IOException {
		String s = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
		return base == null ? s : s.replace("{base}", base);
	}

	/** Text files (json, xml, html) get {base} replaced; others go out as bytes. */
	private static void sendFile(HttpExchange x, File f, String base) throws IOException {
		String n = f.getName(), type = TYPES.getOrDefault(n.substring(n.lastIndexOf('.') + 1).toLowerCase(), "application/octet-stream");
		if (!f.isFile()) send(x, 404, "text/plain", "not found " + n);
		else if (type.contains("charset")) send(x, 200, type, read(f, base));
		else send(x, 200, type, Files.readAllBytes(f.toPath()));
	}

	private static void send(HttpExchange x, int code, String type, String body) throws IOException {
		send(x, code, type, body.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange x, int code, String type, byte[] body) throws IOException {
		x.getResponseHeaders().set("Content-Type", type);
		boolean head = x.getRequestMethod().equals("HEAD");
		x.sendResponseHeaders(code, head || body.length == 0 ? -1 : body.length);
		if (!head) x.getResponseBody().write(body);
	}
}
