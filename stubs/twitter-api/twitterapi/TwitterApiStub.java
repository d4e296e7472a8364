// Stand-in for the Twitter API, for the runs here (the tests and the start run), not part of the app.
// It serves the OAuth 1.0a and statuses/update calls that twitter4j makes, on this machine's loopback
// address, and points twitter4j at itself through twitter4j's own system properties. OAuth signatures
// are not checked: the consumer key and secret are placeholders.
package twitterapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TwitterApiStub {
	private static final Pattern OAUTH_PARAM = Pattern.compile("(\\w+)=\"([^\"]*)\"");
	private static TwitterApiStub instance;

	/** The status texts posted, oldest first. */
	public final List<String> statuses = new CopyOnWriteArrayList<>();
	private final Map<String, String> callbacks = new ConcurrentHashMap<>();
	private final Map<String, String> verifiers = new ConcurrentHashMap<>();
	private final Map<String, String> accessTokens = new ConcurrentHashMap<>();

	private static String base;

	/**
	 * Starts the stand-in once for each class loader (each Robolectric sandbox has its own) and
	 * points twitter4j at it on every call, since the system properties are shared by the JVM.
	 */
	public static synchronized TwitterApiStub start() throws IOException {
		if (instance == null) {
			instance = new TwitterApiStub();
			HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			server.createContext("/", instance::handle);
			server.start();
			base = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort();
		}
		System.setProperty("twitter4j.restBaseURL", base + "/1.1/");
		System.setProperty("twitter4j.oauth.requestTokenURL", base + "/oauth/request_token");
		System.setProperty("twitter4j.oauth.authorizationURL", base + "/oauth/authorize");
		System.setProperty("twitter4j.oauth.accessTokenURL", base + "/oauth/access_token");
		return instance;
	}

	private void handle(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<>();
		parseForm(ex.getRequestURI().getRawQuery(), p);
		parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
		String auth = ex.getRequestHeaders().getFirst("Authorization");
		if (auth != null) {
			Matcher m = OAUTH_PARAM.matcher(auth);
			while (m.find()) p.put(m.group(1), URLDecoder.decode(m.group(2), StandardCharsets.UTF_8));
		}
		String token = p.get("oauth_token");
		switch (ex.getRequestURI().getPath()) {
		case "/oauth/request_token": {
			String requestToken = UUID.randomUUID().toString();
			callbacks.put(requestToken, p.get("oauth_callback"));
			// The request token secret is always rs, whereas Twitter returns a random secret with
			// each token.
			send(ex, 200, "oauth_token=" + requestToken + "&oauth_token_secret=rs&oauth_callback_confirmed=true");
			return;
		}
		case "/oauth/authorize":
			if (token != null && callbacks.containsKey(token)) {
				// Redirects straight to the callback with a verifier, whereas Twitter first shows
				// a sign-in page where the user approves the app.
				String verifier = UUID.randomUUID().toString();
				verifiers.put(token, verifier);
				String callback = callbacks.get(token);
				ex.getResponseHeaders().set("Location", callback + (callback.contains("?") ? "&" : "?")
						+ "oauth_token=" + token + "&oauth_verifier=" + verifier);
				send(ex, 302, "");
				return;
			}
			break;
		case "/oauth/access_token":
			if (token != null && verifiers.containsKey(token) && verifiers.get(token).equals(p.get("oauth_verifier"))) {
				verifiers.remove(token);
				callbacks.remove(token);
				String accessToken = UUID.randomUUID().toString(), secret = UUID.randomUUID().toString();
				accessTokens.put(accessToken, secret);
				send(ex, 200, "oauth_token=" + accessToken + "&oauth_token_secret=" + secret + "&user_id=1&screen_name=soine");
				return;
			}
			break;
		case "/1.1/statuses/update.json":
			// Any status is accepted, however long and even when repeated, whereas Twitter rejects
			// text over its length limit and duplicate statuses.
			if (token != null && accessTokens.containsKey(token) && p.get("status") != null) {
				String status = p.get("status");
				statuses.add(status);
				// Ids count up from 1 with each post and created_at never changes, unlike the ids
				// and times Twitter returns.
				send(ex, 200, "{\"id\":" + statuses.size() + ",\"text\":\"" + status.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n")
						+ "\",\"created_at\":\"Mon Dec 14 05:00:00 +0000 2026\"}");
				return;
			}
			break;
		}
		send(ex, 401, "{\"errors\":[{\"code\":89,\"message\":\"Invalid or expired token.\"}]}");
	}

	private static void parseForm(String form, Map<String, String> into) {
		if (form == null || form.isEmpty()) return;
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
					URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange ex, int code, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}
}
