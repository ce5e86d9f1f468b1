package contentserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the app's content server, which can't be had: on 127.0.0.1:port it answers
 * GET or POST /interface?interface=... from a catalog file {"modules","live","types","videos"},
 * read anew on each request. getAppModuleInfoList gives the modules whose belongsapptype is the
 * parameter, getLiveList the live categories, getVideoTypeList the video types, getVideoList
 * the videos whose typeid is the parameter; anything else is 404.
 */
public class ContentServer {

	public static HttpServer start(int port, final File catalog) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/interface", exchange -> {
			byte[] body = null;
			try {
				String query = exchange.getRequestURI().getRawQuery();
				JSONArray answer = answer(new JSONObject(new String(
						Files.readAllBytes(catalog.toPath()), StandardCharsets.UTF_8)),
						query == null ? "" : query);
				if (answer != null) {
					body = answer.toString().getBytes(StandardCharsets.UTF_8);
				}
			} catch (JSONException e) {
				throw new IOException(e);
			}
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				if (body != null) {
					out.write(body);
				}
			}
		});
		server.start();
		return server;
	}

	static JSONArray answer(JSONObject catalog, String query) throws JSONException {
		String name = param(query, "interface");
		if ("getAppModuleInfoList".equals(name)) {
			return filter(catalog.optJSONArray("modules"), "belongsapptype", param(query, "belongsapptype"));
		} else if ("getLiveList".equals(name)) {
			return filter(catalog.optJSONArray("live"), null, null);
		} else if ("getVideoTypeList".equals(name)) {
			return filter(catalog.optJSONArray("types"), null, null);
		} else if ("getVideoList".equals(name)) {
			return filter(catalog.optJSONArray("videos"), "typeid", param(query, "typeid"));
		}
		return null;
	}

	// the entries whose key holds value, or all of them when key is null
	private static JSONArray filter(JSONArray entries, String key, String value) throws JSONException {
		JSONArray result = new JSONArray();
		for (int i = 0; entries != null && i < entries.length(); i++) {
			JSONObject entry = entries.getJSONObject(i);
			if (key == null || entry.optString(key).equals(value)) {
				result.put(entry);
			}
		}
		return result;
	}

	private static String param(String query, String name) {
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0 && pair.substring(0, eq).equals(name)) {
				try {
					return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
				} catch (java.io.UnsupportedEncodingException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		return "";
	}

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), new File(args[1]));
	}
}
