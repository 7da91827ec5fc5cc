/*
 * Stand-in for the content server behind SplashActivity's indexURL and detailurl, which can't be
 * had here. It answers action=Index and action=ContentAll with JSON built at each request from
 * sahabas.txt beside this file; any other request gets a text holding "!Error!". start() points
 * the JVM's HTTP proxy setting at it, so the app's own URLs reach it unchanged.
 */
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentServer {
	private static final String PATH = "/admin/S_SahabasEng/SoSahabasEng_process.php";
	private static final String DATA = "stubs/server/contentserver/sahabas.txt";
	private final HttpServer server;

	private ContentServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext(PATH, this::answer);
		server.start();
	}

	/** Starts a server on a free port of 127.0.0.1 and makes it the JVM's HTTP proxy. */
	public static ContentServer start() throws IOException {
		ContentServer contentServer = new ContentServer();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(contentServer.server.getAddress().getPort()));
		return contentServer;
	}

	public void stop() {
		server.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	private void answer(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getQuery();
		int status = 200;
		String body;
		try {
			if ("action=Index".equals(query)) {
				body = readData()[0].toString();
			} else if ("action=ContentAll".equals(query)) {
				body = readData()[1].toString();
			} else {
				status = 404;
				body = "!Error! no such action: " + query;
			}
		} catch (IOException | JSONException e) {
			status = 500;
			body = "!Error! " + e;
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/**
	 * The index ({Id, Title, Topics: [{Id, C_Id, Title}]}) and the details ({T_Id, Detail}) of
	 * the data file. Sahaba ids count from 1 in file order, topic ids from 1 across all sahabas.
	 */
	private static JSONArray[] readData() throws IOException, JSONException {
		JSONArray index = new JSONArray();
		JSONArray details = new JSONArray();
		JSONArray topics = null;
		for (String line : Files.readAllLines(Paths.get(DATA), StandardCharsets.UTF_8)) {
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			if (!line.startsWith("\t")) {
				topics = new JSONArray();
				index.put(new JSONObject().put("Id", String.valueOf(index.length() + 1))
						.put("Title", line).put("Topics", topics));
			} else {
				String[] topic = line.substring(1).split("\t", 2);
				String topicId = String.valueOf(details.length() + 1);
				topics.put(new JSONObject().put("Id", topicId)
						.put("C_Id", String.valueOf(index.length())).put("Title", topic[0]));
				details.put(new JSONObject().put("T_Id", topicId).put("Detail", topic[1]));
			}
		}
		return new JSONArray[] { index, details };
	}
}
