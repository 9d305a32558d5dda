package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's backend server (the real one is not available): a small HTTPS server on
 * the address the *.example host names resolve to (port 443, or -Dbackend.port; plain HTTP on port
 * 80, or -Dbackend.http.port, takes the app's multipart uploads, the pages it gives at http addresses
 * (agreement, help, about and share links) and the routes a scanned code names, and refuses the rest),
 * answering the app's index.php?r=default/... routes from state kept in memory (seeded from stubs/server/data.txt,
 * or -Dbackend.data), and serving uploaded files, generated pictures, PDFs and the update apk.
 * SMS codes are not sent: they are written to the log (stdout and the file {@link #logFile()}).
 * Its certificate and key are in the PKCS12 file -Dbackend.keystore (password -Dbackend.keystore.password),
 * which the build makes for the host names of the hosts file and the tests trust.
 */
public final class BackendServer {
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	private static BackendServer running;
	/** Routes plain HTTP answers too: pages the app gives at http addresses, and those a scanned code names. */
	private static final List<String> HTTP_ROUTES = List.of("login/userAgreement", "login/aboutMe", "tracesource/shareModel",
			"tracesource/tracepropage", "tracesource/code_tracepro", "tracesource/reportcontrast", "tracesource/certification");

	final int port;
	final String base;
	final Path uploads;
	private final Path log;
	private final Routes routes;
	private HttpsServer https;
	private HttpServer http;

	private BackendServer() throws IOException {
		port = Integer.getInteger("backend.port", 443);
		int httpPort = Integer.getInteger("backend.http.port", 80);
		InetAddress address;
		try {
			address = InetAddress.getByName("app.backend.example");
		} catch (UnknownHostException e) {
			address = InetAddress.getLoopbackAddress();
		}
		base = "https://app.tracing.example" + (port == 443 ? "" : ":" + port);
		log = Paths.get(System.getProperty("java.io.tmpdir"), "backend-stub-" + address.getHostAddress() + "-" + port + ".log");
		uploads = Files.createTempDirectory("backend-uploads");
		routes = new Routes(this, readData());
		try {
			https = HttpsServer.create(new InetSocketAddress(address, port), 50);
			http = HttpServer.create(new InetSocketAddress(address, httpPort), 50);
		} catch (BindException e) {
			// 已有一个替身在此地址上运行（同一JVM的另一个类加载器，或另一进程）：沿用它和它的日志
			System.out.println("[backend] " + address.getHostAddress() + ":" + port + " already served, using that server");
			if (https != null) https.stop(0);
			return;
		}
		Files.write(log, new byte[0]);
		https.setHttpsConfigurator(new HttpsConfigurator(tls()));
		for (HttpServer server : new HttpServer[]{https, http}) {
			server.createContext("/", this::handle);
			server.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "backend-stub");
				t.setDaemon(true);
				return t;
			}));
			server.start();
		}
		log("Backend stand-in listening on https://" + address.getHostAddress() + ":" + port + "/ and http://" + address.getHostAddress() + ":" + httpPort
				+ "/ (log " + log + ")");
	}

	private static SSLContext tls() throws IOException {
		char[] password = System.getProperty("backend.keystore.password", "changeit").toCharArray();
		try (InputStream in = Files.newInputStream(Paths.get(System.getProperty("backend.keystore", "target/backend-tls.p12")))) {
			KeyStore keys = KeyStore.getInstance("PKCS12");
			keys.load(in, password);
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(keys, password);
			SSLContext tls = SSLContext.getInstance("TLS");
			tls.init(kmf.getKeyManagers(), null, null);
			return tls;
		} catch (GeneralSecurityException e) {
			throw new IOException("backend keystore", e);
		}
	}

	/** Starts the stand-in once in this class loader and returns it. */
	public static synchronized BackendServer start() {
		if (running == null) {
			try {
				running = new BackendServer();
			} catch (IOException e) {
				throw new IllegalStateException("backend stand-in did not start", e);
			}
		}
		return running;
	}

	public static void main(String[] args) {
		start();
	}

	/** The log file the SMS lines go to. */
	public Path logFile() {
		return log;
	}

	/** The last SMS code the server logged for this phone (any type), or null. */
	public String lastCode(String phone) {
		try {
			String code = null;
			Matcher m = Pattern.compile("SMS to " + Pattern.quote(phone) + ": code (\\d+)").matcher(new String(Files.readAllBytes(log), StandardCharsets.UTF_8));
			while (m.find()) code = m.group(1);
			return code;
		} catch (IOException e) {
			return null;
		}
	}

	void log(String line) {
		System.out.println("[backend] " + line);
		try {
			Files.write(log, (line + "\n").getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		} catch (IOException ignored) {
		}
	}

	private List<String> readData() throws IOException {
		String p = System.getProperty("backend.data");
		Path path = Paths.get(p != null ? p : "stubs/server/data.txt");
		if (p == null && !Files.exists(path)) path = Paths.get("data.txt");
		return Files.readAllLines(path, StandardCharsets.UTF_8);
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			Map<String, String> q = new LinkedHashMap<>();
			Map<String, Upload> files = new LinkedHashMap<>();
			decodeInto(ex.getRequestURI().getRawQuery(), q);
			byte[] body = ex.getRequestBody().readAllBytes();
			String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			boolean upload = type.startsWith("multipart/form-data");
			if (upload) multipart(body, type, q, files);
			else if (body.length > 0) decodeInto(new String(body, StandardCharsets.ISO_8859_1), q);
			String path = ex.getRequestURI().getPath();
			boolean index = path.equals("/index.php") || path.equals("/");
			String r = q.getOrDefault("r", ""), route = r.startsWith("default/") ? r.substring(8) : r;
			if (!(ex instanceof HttpsExchange) && !upload && !(index && HTTP_ROUTES.contains(route))) {
				// plain HTTP takes the app's uploads and the routes above only: every other request goes over HTTPS
				send(ex, 403, "text/plain", "use https".getBytes());
			} else if (path.startsWith("/upload/")) {
				Path f = uploads.resolve(path.substring(8)).normalize();
				if (f.startsWith(uploads) && Files.isRegularFile(f)) send(ex, 200, mime(f.toString()), Files.readAllBytes(f));
				else send(ex, 404, "text/plain", "not found".getBytes());
			} else if (index) {
				Object out = routes.call(route, q, files);
				log(ex.getRequestMethod() + " " + r + " " + q.keySet() + (out instanceof Map ? " -> state " + ((Map<?, ?>) out).get("state") : ""));
				if (out instanceof String) send(ex, 200, "text/html; charset=utf-8", ((String) out).getBytes(StandardCharsets.UTF_8));
				else send(ex, 200, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
			} else {
				byte[] made = routes.file(path);
				if (made == null) send(ex, 404, "text/plain", "not found".getBytes());
				else send(ex, 200, mime(path), made);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, data.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(data);
		}
	}

	private static String mime(String name) {
		String n = name.toLowerCase();
		if (n.endsWith(".png")) return "image/png";
		if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
		if (n.endsWith(".gif")) return "image/gif";
		if (n.endsWith(".pdf")) return "application/pdf";
		if (n.endsWith(".apk")) return "application/vnd.android.package-archive";
		return "application/octet-stream";
	}

	/** Decodes a query or form body; percent escapes and raw bytes are read as UTF-8. */
	static void decodeInto(String raw, Map<String, String> into) {
		if (raw == null) return;
		for (String pair : raw.split("&")) {
			if (pair.isEmpty()) continue;
			int eq = pair.indexOf('=');
			into.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
		}
	}

	private static String decode(String s) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '+') out.write(' ');
			else if (c == '%' && i + 2 < s.length()) {
				try {
					out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
					i += 2;
				} catch (NumberFormatException e) {
					out.write('%');
				}
			} else if (c < 256) out.write(c);
			else out.writeBytes(String.valueOf(c).getBytes(StandardCharsets.UTF_8));
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	/** An uploaded file part. */
	static final class Upload {
		final String filename;
		final byte[] data;

		Upload(String filename, byte[] data) {
			this.filename = filename;
			this.data = data;
		}
	}

	private static void multipart(byte[] body, String type, Map<String, String> q, Map<String, Upload> files) {
		Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
		if (!b.find()) return;
		byte[] sep = ("--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
		int at = indexOf(body, sep, 0);
		while (at >= 0) {
			int start = at + sep.length;
			int next = indexOf(body, sep, start);
			if (next < 0) break;
			int head = indexOf(body, "\r\n\r\n".getBytes(), start);
			if (head > 0 && head < next) {
				String headers = new String(body, start, head - start, StandardCharsets.ISO_8859_1);
				int end = next - 2 >= head + 4 ? next - 2 : head + 4; // 去掉分隔符前的 CRLF
				byte[] data = java.util.Arrays.copyOfRange(body, head + 4, end);
				Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
				Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
				if (name.find()) {
					if (file.find()) files.put(name.group(1), new Upload(file.group(1), data));
					else q.put(name.group(1), new String(data, headers.toLowerCase().contains("charset=iso-8859-1") ? StandardCharsets.ISO_8859_1 : StandardCharsets.UTF_8));
				}
			}
			at = next;
		}
	}

	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer:
		for (int i = from; i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
			return i;
		}
		return -1;
	}

	/** A small PNG: a frame and a stripe pattern in colours taken from the key. */
	static byte[] png(String key) {
		int w = 96, h = 96, hash = key.hashCode();
		int[] fg = {64 + (hash & 0x7f), 64 + (hash >> 8 & 0x7f), 64 + (hash >> 16 & 0x7f)};
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < h; y++) {
			raw.write(0);
			for (int x = 0; x < w; x++) {
				boolean on = x < 4 || y < 4 || x >= w - 4 || y >= h - 4 || ((x + y + (hash & 15)) / 12) % 2 == 0;
				for (int c = 0; c < 3; c++) raw.write(on ? fg[c] : 255 - fg[c] / 4);
			}
		}
		Deflater d = new Deflater();
		d.setInput(raw.toByteArray());
		d.finish();
		byte[] buf = new byte[raw.size() + 64];
		byte[] z = java.util.Arrays.copyOf(buf, d.deflate(buf));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
		chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
		chunk(out, "IDAT", z);
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		CRC32 crc = new CRC32();
		byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
		crc.update(t);
		crc.update(data);
		writeInt(out, data.length);
		out.writeBytes(t);
		out.writeBytes(data);
		writeInt(out, (int) crc.getValue());
	}

	private static void writeInt(ByteArrayOutputStream out, int v) {
		out.write(v >>> 24);
		out.write(v >>> 16);
		out.write(v >>> 8);
		out.write(v);
	}

	/** A one-page PDF showing the lines (Chinese text through the standard STSong-Light CID font). */
	static byte[] pdf(List<String> lines) {
		StringBuilder text = new StringBuilder("BT /F1 14 Tf 20 TL 50 790 Td\n");
		for (String line : lines) {
			text.append('<');
			for (char c : line.toCharArray()) text.append(String.format("%04X", (int) c));
			text.append("> Tj T*\n");
		}
		text.append("ET");
		String[] objects = {
				"<< /Type /Catalog /Pages 2 0 R >>",
				"<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
				"<< /Type /Font /Subtype /Type0 /BaseFont /STSong-Light /Encoding /UniGB-UCS2-H /DescendantFonts [6 0 R] >>",
				"<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
				"<< /Type /Font /Subtype /CIDFontType0 /BaseFont /STSong-Light /CIDSystemInfo << /Registry (Adobe) /Ordering (GB1) /Supplement 2 >> /FontDescriptor 7 0 R >>",
				"<< /Type /FontDescriptor /FontName /STSong-Light /Flags 6 /FontBBox [-25 -254 1000 880] /ItalicAngle 0 /Ascent 880 /Descent -120 /CapHeight 880 /StemV 93 >>"};
		StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
		StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
		for (int i = 0; i < objects.length; i++) {
			xref.append(String.format("%010d 00000 n \n", pdf.length()));
			pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
		}
		int start = pdf.length();
		pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
		return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
	}
}
