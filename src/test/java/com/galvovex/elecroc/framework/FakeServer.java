package com.galvovex.elecroc.framework;

import com.galvovex.elecroc.common.SystemParam;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;


import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.rules.ExternalResource;

/**
 * Answers the client's requests to the workflow server in tests. The client always asks port 80
 * of SystemParam's host, so the server stands behind the JVM's HTTP proxy setting: the host name
 * is never resolved. Answers are set per "page.act", e.g. "policy.listaccount", or per request,
 * e.g. "filesysutil.lsdir act=lsdir&dir=Root". As a test's {@code @Rule} it gives SystemParam the
 * shipped strings before each test and stops after it.
 */
public class FakeServer extends ExternalResource {
	private HttpServer server;
	private Map<String, String> answers = new HashMap<String, String>();
	/** The requests in arrival order, as "page.act" followed by the decoded query. */
	public final List<String> requests = new ArrayList<String>();

	public FakeServer() {
		try {
			// Port 0 lets the system pick a free port, read back below for the proxy setting.
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				String path = ex.getRequestURI().getPath();
				// 9 is the length of "/elecroc/": /elecroc/Policy.aspx gives Policy, cut at the
				// first ".a".
				String page = path.substring(path.lastIndexOf("/elecroc/") + 9, path.indexOf(".a"));
				String query = ex.getRequestURI().getRawQuery();
				// Decoded whole, so answers keyed by query use its plain text.
				query = query == null ? "" : URLDecoder.decode(query, "UTF-8");
				String act = "";
				for (String pair : query.split("&")) {
					// The last act= pair wins; its name matches in any case and its value is
					// lower-cased in the key.
					if (pair.toLowerCase().startsWith("act="))
						act = pair.substring(4);
				}
				String key = page.toLowerCase() + "." + act.toLowerCase();
				// The test thread reads the list while the handler adds to it.
				synchronized (requests) {
					requests.add(key + " " + query);
				}
				// An answer for the exact request wins over one for its page.act; with neither the
				// client gets "-1".
				String answer = answers.get(key + " " + query);
				if (answer == null)
					answer = answers.containsKey(key) ? answers.get(key) : "-1\r\n";
				byte[] out = answer.getBytes("UTF-8");
				ex.sendResponseHeaders(200, out.length);
				OutputStream os = ex.getResponseBody();
				os.write(out);
				os.close();
			}
		});
		server.start();
		// Requests for the host set below go through this proxy, so the name need never resolve.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		SystemParam.getInstance().setHostName("elecroc-test");
	}

	/**
	 * @param pageAct "page.act", optionally followed by a space and the whole decoded query
	 * @param lines the answer's lines, joined with CRLF
	 */
	public void answer(String pageAct, String... lines) {
		StringBuilder sb = new StringBuilder();
		for (String line : lines)
			sb.append(line).append("\r\n");
		int space = pageAct.indexOf(' ');
		// Only page.act is lower-cased; the query stays as given, matching the key the handler
		// builds.
		String key = space < 0 ? pageAct.toLowerCase() : pageAct.substring(0, space).toLowerCase() + pageAct.substring(space);
		answers.put(key, sb.toString());
	}

	/**
	 * Gives SystemParam the shipped English strings from ../resource, as the program's start does
	 * (the tests run from target/, as the program does).
	 */
	public static void useShippedStrings() {
		SystemParam.getInstance().initLocalSystemParam();
	}

	@Override
	protected void before() {
		useShippedStrings();
	}

	@Override
	protected void after() {
		stop();
	}

	public void stop() {
		server.stop(0);
		// Cleared so later tests connect to their hosts directly again.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}
}
