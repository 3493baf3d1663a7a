/*
 * The backend replacement: a small working stand-in for the app's server, which can't be had.
 * It answers getString(R.string.api) + "/xxxOpt.do?optType=…" from data held in memory, loaded from
 * seed.json beside it, and serves the pages and uploaded files under the same base.
 * A plain HTTP/1.1 server of its own: the app puts raw JSON and raw UTF-8 in its query strings,
 * which the JDK's HttpServer refuses.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class Backend {

	/** One area's requests: "userOpt.getPin" → handler. */
	public interface Handler {
		/** A JsonObject answers JSON; a String answers plain ASCII text. */
		Object handle(Request request) throws Exception;
	}

	public static class Request {
		public final String path;
		public final Map<String, String> params;
		public final byte[] body;
		public final String contentType;

		Request(String path, Map<String, String> params, byte[] body, String contentType) {
			this.path = path;
			this.params = params;
			this.body = body;
			this.contentType = contentType;
		}

		/** The query parameter, or "" when absent. */
		public String param(String name) {
			String value = params.get(name);
			return value == null ? "" : value;
		}

		public int intParam(String name, int fallback) {
			try {
				return Integer.parseInt(param(name).trim());
			} catch (NumberFormatException e) {
				return fallback;
			}
		}

		/** The content of the multipart part named field, or null. */
		public byte[] file(String field) {
			int at = contentType == null ? -1 : contentType.indexOf("boundary=");
			if (at < 0) {
				return null;
			}
			byte[] boundary = ("--" + contentType.substring(at + 9).trim()).getBytes(StandardCharsets.ISO_8859_1);
			String text = new String(body, StandardCharsets.ISO_8859_1);
			String marker = new String(boundary, StandardCharsets.ISO_8859_1);
			for (int start = text.indexOf(marker); start >= 0; start = text.indexOf(marker, start + 1)) {
				int headersEnd = text.indexOf("\r\n\r\n", start);
				int next = text.indexOf(marker, start + 1);
				if (headersEnd < 0 || next < 0) {
					break;
				}
				if (text.substring(start, headersEnd).contains("name=\"" + field + "\"")) {
					int end = next - 2; // the CRLF before the boundary
					byte[] part = new byte[Math.max(0, end - headersEnd - 4)];
					System.arraycopy(body, headersEnd + 4, part, 0, part.length);
					return part;
				}
			}
			return null;
		}
	}

	public final Store store = new Store();
	/** Files that were uploaded, by the path that is handed back. */
	public final Map<String, byte[]> files = new HashMap<>();
	private final Map<String, Handler> handlers = new HashMap<>();
	private ServerSocket socket;
	private final java.util.concurrent.atomic.AtomicInteger busy = new java.util.concurrent.atomic.AtomicInteger();

	/** Whether a request is being answered. */
	public boolean busy() {
		return busy.get() > 0;
	}

	private static Backend running;

	public Backend() {
		UserApi.register(this);
		AddressApi.register(this);
		ServiceApi.register(this);
		CompanyApi.register(this);
		JudgmentApi.register(this);
		OrderApi.register(this);
		CollectionApi.register(this);
		AboutApi.register(this);
		AdvApi.register(this);
		PoiApi.register(this);
		LegacyApi.register(this);
	}

	/** The replacement answering at the app's base URL (its R.string.api), started on first use. */
	public static synchronized Backend forApp(String api) throws IOException {
		if (running == null) {
			running = new Backend().start(java.net.URI.create(api).getPort());
		}
		return running;
	}

	public void on(String opt, String optType, Handler handler) {
		handlers.put(opt + "." + optType, handler);
	}

	/** Starts answering on 127.0.0.1:port, in background threads. */
	public Backend start(int port) throws IOException {
		socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		Thread accept = new Thread(() -> {
			while (!socket.isClosed()) {
				try {
					Socket client = socket.accept();
					busy.incrementAndGet();
					Thread worker = new Thread(() -> {
						serve(client);
						busy.decrementAndGet();
					}, "backend-request");
					worker.setDaemon(true);
					worker.start();
				} catch (IOException e) {
					// closed
				}
			}
		}, "backend");
		accept.setDaemon(true);
		accept.start();
		return this;
	}

	/** The absolute base URL it answers at, e.g. http://127.0.0.1:18080. */
	public String base() {
		return "http://127.0.0.1:" + (socket == null ? 18080 : socket.getLocalPort());
	}

	public void stop() throws IOException {
		socket.close();
	}

	private void serve(Socket client) {
		try (Socket c = client) {
			InputStream in = c.getInputStream();
			String requestLine = readLine(in);
			if (requestLine == null || requestLine.isEmpty()) {
				return;
			}
			Map<String, String> headers = new HashMap<>();
			for (String line = readLine(in); line != null && !line.isEmpty(); line = readLine(in)) {
				int colon = line.indexOf(':');
				if (colon > 0) {
					headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
				}
			}
			int length = headers.containsKey("content-length") ? Integer.parseInt(headers.get("content-length")) : 0;
			byte[] body = in.readNBytes(length);
			String target = requestLine.substring(requestLine.indexOf(' ') + 1, requestLine.lastIndexOf(' '));
			int q = target.indexOf('?');
			String path = q < 0 ? target : target.substring(0, q);
			Map<String, String> params = parse(q < 0 ? "" : target.substring(q + 1));
			String contentType = headers.get("content-type");
			if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
				params.putAll(parse(new String(body, StandardCharsets.ISO_8859_1)));
			}
			respond(c.getOutputStream(), answer(new Request(path, params, body, contentType)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** What the request gets: a JsonObject, a String, bytes of a file, or null for 404. */
	Object answer(Request request) throws Exception {
		String path = request.path;
		String key = null;
		if (path.endsWith(".do")) {
			key = path.substring(path.lastIndexOf('/') + 1, path.length() - 3) + "." + request.param("optType");
		} else if (path.equals("/SoqzServlet")) { // the legacy password host
			key = "SoqzServlet." + request.param("act");
		}
		if (key != null) {
			Handler handler = handlers.get(key);
			if (handler == null) {
				return null;
			}
			synchronized (store) {
				return handler.handle(request);
			}
		}
		if (files.containsKey(path)) {
			return files.get(path);
		}
		InputStream page = Backend.class.getResourceAsStream("/pages" + path);
		return page == null ? null : page.readAllBytes();
	}

	private static void respond(OutputStream out, Object answer) throws IOException {
		String status = "200 OK";
		String type;
		byte[] bytes;
		if (answer instanceof JsonObject) {
			type = "application/json;charset=UTF-8";
			bytes = new Gson().toJson((JsonObject) answer).getBytes(StandardCharsets.UTF_8);
		} else if (answer instanceof String) {
			type = "text/plain;charset=US-ASCII";
			bytes = ((String) answer).getBytes(StandardCharsets.US_ASCII);
		} else if (answer instanceof byte[]) {
			bytes = (byte[]) answer;
			type = bytes.length > 0 && bytes[0] == '<' ? "text/html;charset=UTF-8" : "application/octet-stream";
		} else {
			status = "404 Not Found";
			type = "text/plain";
			bytes = new byte[0];
		}
		out.write(("HTTP/1.1 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + bytes.length
				+ "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
		out.write(bytes);
		out.flush();
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		for (int b = in.read(); b != '\n'; b = in.read()) {
			if (b < 0) {
				return line.size() == 0 ? null : line.toString(StandardCharsets.UTF_8);
			}
			if (b != '\r') {
				line.write(b);
			}
		}
		return line.toString(StandardCharsets.UTF_8);
	}

	/** Query parameters; raw UTF-8 and raw JSON pass as they are, %-escapes and '+' are decoded. */
	static Map<String, String> parse(String query) {
		Map<String, String> params = new LinkedHashMap<>();
		for (String pair : query.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			try {
				value = URLDecoder.decode(value, StandardCharsets.UTF_8);
			} catch (IllegalArgumentException e) {
				// a stray '%': keep the raw text
			}
			params.put(name, value);
		}
		return params;
	}
}
