/*
 * Stand-in for the vendor's cloud server, which commands the purifiers. It is a plain stand-in,
 * not a rebuild: the app reaches it through api_sec.php?gettype=... on the host names that
 * stubs/hosts points at 127.0.0.1, and CloudApi answers each call from the accounts, devices,
 * shares, timers and messages it keeps in memory (seeded from stubs/cloud-seed.txt). HTTPS on
 * 127.0.0.1:443 with the key the build makes (target/stub.jks), HTTP on 127.0.0.1:80. It also
 * serves the user photos in stubs/userimg/ and the user manual stubs/user_manual.pdf.
 */
package stub.cloud;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class CloudServer implements HttpHandler {
	private static boolean started;
	private final CloudApi api;
	private final File dir;

	private CloudServer(CloudApi api, File dir) {
		this.api = api;
		this.dir = dir;
	}

	public static synchronized void start() {
		if (started)
			return;
		try {
			File seed = new File(System.getProperty("cloud.seed", "stubs/cloud-seed.txt")).getAbsoluteFile();
			CloudServer handler = new CloudServer(new CloudApi(seed), seed.getParentFile());
			char[] password = "changeit".toCharArray();
			KeyStore keys = KeyStore.getInstance(KeyStore.getDefaultType());
			InputStream in = new FileInputStream(System.getProperty("cloud.keystore", "target/stub.jks"));
			try {
				keys.load(in, password);
			} finally {
				in.close();
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(keys, password);
			SSLContext ssl = SSLContext.getInstance("TLS");
			ssl.init(kmf.getKeyManagers(), null, null);
			HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
			https.setHttpsConfigurator(new HttpsConfigurator(ssl));
			final HttpServer[] servers = { https, HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0) };
			ExecutorService pool = Executors.newCachedThreadPool(new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, "cloud-stand-in");
					t.setDaemon(true);
					return t;
				}
			});
			for (HttpServer server : servers) {
				server.createContext("/", handler);
				server.setExecutor(pool);
			}
			// a server's dispatcher thread takes the daemon flag of the thread that starts it
			Thread starter = new Thread() {
				@Override
				public void run() {
					for (HttpServer server : servers)
						server.start();
				}
			};
			starter.setDaemon(true);
			starter.start();
			starter.join();
			started = true;
		} catch (Exception e) {
			throw new IllegalStateException("the cloud stand-in did not start", e);
		}
	}

	public static void main(String[] args) throws InterruptedException {
		start();
		Thread.sleep(Long.MAX_VALUE);
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getRawPath();
			if (path.endsWith("api_sec.php")) {
				String reply = api.answer(query(ex.getRequestURI().getRawQuery()));
				send(ex, 200, "application/json; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
			} else if (path.matches("/iserver/images/userimg/[0-9A-Za-z]+\\.png")) {
				file(ex, new File(dir, "userimg/" + path.substring(path.lastIndexOf('/') + 1)), "image/png");
			} else if (path.matches("/user_manual/ualpine_smart_(en|sc|tc)\\.php")) {
				file(ex, new File(dir, "user_manual.pdf"), "application/pdf");
			} else {
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} finally {
			ex.close();
		}
	}

	private static void file(HttpExchange ex, File f, String type) throws IOException {
		if (f.isFile())
			send(ex, 200, type, Files.readAllBytes(f.toPath()));
		else
			send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		if (ex.getRequestMethod().equals("HEAD")) {
			ex.sendResponseHeaders(code, -1);
			return;
		}
		ex.sendResponseHeaders(code, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	/** The first value of each key wins (the share screen sends the hash suffix twice). */
	static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<String, String>();
		if (raw == null)
			return q;
		for (String part : raw.split("&")) {
			int eq = part.indexOf('=');
			String key = decode(eq < 0 ? part : part.substring(0, eq));
			if (!q.containsKey(key))
				q.put(key, eq < 0 ? "" : decode(part.substring(eq + 1)));
		}
		return q;
	}

	/** Most values arrive unencoded: %XX and + are decoded, anything else is kept as it came. */
	static String decode(String s) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '%' && i + 2 < s.length() && Character.digit(s.charAt(i + 1), 16) >= 0
					&& Character.digit(s.charAt(i + 2), 16) >= 0) {
				bytes.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
				i += 2;
			} else if (c == '+') {
				bytes.write(' ');
			} else if (c < 0x100) {
				bytes.write(c);
			} else {
				byte[] b = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
				bytes.write(b, 0, b.length);
			}
		}
		return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
	}
}
