/*
 * Stand-in for the services the app talks to (the analytics collector, the promo API, the ad
 * manager file host): a small HTTP server on this machine. GET serves files from a folder; POST
 * parses the body as a JSON batch, keeps it for the run to read and answers OK when it parsed.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StubServer {
	private final HttpServer server;
	private final File root;
	private final List<JSONObject> batches = Collections.synchronizedList(new ArrayList<JSONObject>());

	/** Starts serving the files under root on a free port of 127.0.0.1. */
	public StubServer(File root) throws IOException {
		this(root, 0);
	}

	/** Starts serving the files under root on the given port of 127.0.0.1. */
	public StubServer(File root, int port) throws IOException {
		this.root = root;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	/** The JSON batches POSTed so far, in the order they came. */
	public List<JSONObject> batches() {
		synchronized (batches) {
			return new ArrayList<JSONObject>(batches);
		}
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		int status = 200;
		byte[] body;
		if ("POST".equals(exchange.getRequestMethod())) {
			String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			try {
				batches.add(new JSONObject(text));
				body = "OK".getBytes(StandardCharsets.UTF_8);
			} catch (Exception e) {
				status = 400;
				body = ("ERROR " + e.getMessage()).getBytes(StandardCharsets.UTF_8);
			}
		} else {
			File file = new File(root, exchange.getRequestURI().getPath());
			if (file.isFile() && file.getCanonicalPath().startsWith(root.getCanonicalPath())) {
				body = Files.readAllBytes(file.toPath());
			} else {
				status = 404;
				body = "Not found".getBytes(StandardCharsets.UTF_8);
			}
		}
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
