// Stand-in for the prepress workflow server that Elecroc's client talks to. It answers the
// client's *.aspx requests (plain and with the session as /x.aspx//<session>//?act=...), its
// preferences.ashx and the managers' plain /Resources/ downloads from a data folder of its own, in
// the formats the client's code parses.
// Start from the repository root: java -cp <classes> elecrocstub.StubServer [--port 80]
// [--data stubs/server/data] [--seed stubs/server/seed]; the data folder takes the seed files it
// lacks on each start.
package elecrocstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;

public final class StubServer {

	/** One client request: the page (e.g. "policy"), its query parameters and its body. */
	static final class Req {
		final String page;
		final Map<String, String> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
		final byte[] body;
		final InetAddress remote;
		/** The server name the client typed at login (the Host header, without a port). */
		String host;

		Req(String page, String query, byte[] body, InetAddress remote) {
			this.page = page;
			this.body = body;
			this.remote = remote;
			if (query != null) {
				for (String pair : query.split("&")) {
					int eq = pair.indexOf('=');
					if (pair.isEmpty()) {
						continue;
					}
					String key = eq < 0 ? pair : pair.substring(0, eq);
					params.put(decode(key), eq < 0 ? "" : decode(pair.substring(eq + 1)));
				}
			}
		}

		String param(String name) {
			return params.getOrDefault(name, "");
		}

		int intParam(String name, int def) {
			try {
				return Integer.parseInt(param(name).trim());
			} catch (NumberFormatException e) {
				return def;
			}
		}

		String act() {
			return param("act").toLowerCase();
		}

		String bodyText() {
			return new String(body, StandardCharsets.UTF_8);
		}

		/** Raised for a page or act the stand-in does not serve; it becomes a 404. */
		Unhandled unhandled() {
			return new Unhandled(page + ".aspx act=" + param("act"));
		}

		private static String decode(String s) {
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		}
	}

	static final class Unhandled extends RuntimeException {
		private static final long serialVersionUID = 1L;

		Unhandled(String what) {
			super(what);
		}
	}

	private final Store store;

	private StubServer(Store store) {
		this.store = store;
	}

	public static void main(String[] args) throws IOException {
		int port = 80;
		String data = "stubs/server/data";
		String seed = "stubs/server/seed";
		for (int i = 0; i + 1 < args.length; i += 2) {
			if (args[i].equals("--port")) {
				port = Integer.parseInt(args[i + 1]);
			} else if (args[i].equals("--data")) {
				data = args[i + 1];
			} else if (args[i].equals("--seed")) {
				seed = args[i + 1];
			} else {
				throw new IllegalArgumentException("unknown option " + args[i]);
			}
		}
		StubServer stub = new StubServer(new Store(new File(data), new File(seed)));
		HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext("/", stub::handle);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		System.out.println("Elecroc server stand-in on port " + port + ", data in " + new File(data).getAbsolutePath());
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		// The pages end in .aspx, the settings service in .ashx.
		int aspx = Math.max(path.toLowerCase().indexOf(".aspx"), path.toLowerCase().indexOf(".ashx"));
		byte[] body = ex.getRequestBody().readAllBytes();
		int code = 200;
		Object answer;
		try {
			// The managers' files are also read as plain /Resources/<folder>/<name> downloads.
			boolean file = path.startsWith("/Resources/");
			// The mark panes read the standard marks as a plain /marks/<name> download.
			boolean marks = path.startsWith("/marks/");
			// The monitor's backup reads its files as plain /tifftemp/<name> downloads.
			boolean temp = path.startsWith("/tifftemp/");
			// The job files, the marks' files and the TIFF preview images are plain downloads too (/Jobs/...,
			// /Marks/..., /TiffPreview/...).
			boolean jobFile = aspx < 0 && JobFiles.isDownload(path);
			if (aspx < 0 && !file && !marks && !temp && !jobFile) {
				throw new Unhandled(path);
			}
			// "/elecroc/policy.aspx//<session>//" and "/elecroc/policy.aspx" both name page "policy".
			String page = jobFile ? "jobfiles" : marks ? "marks" : file ? "resources" : temp ? "tifftemp"
					: path.substring(0, aspx).toLowerCase().replaceFirst("^/elecroc/", "");
			Req req = new Req(page, jobFile ? "path=" + URLEncoder.encode(path, StandardCharsets.UTF_8)
					: marks ? "path=" + URLEncoder.encode(path.substring(7), StandardCharsets.UTF_8)
					: file ? "path=" + URLEncoder.encode(path.substring(11), StandardCharsets.UTF_8)
					: temp ? "path=" + URLEncoder.encode(path.substring(10), StandardCharsets.UTF_8)
					: ex.getRequestURI().getRawQuery(), body, ex.getRemoteAddress().getAddress());
			req.host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
			synchronized (store) {
				answer = dispatch(req);
			}
		} catch (Unhandled u) {
			code = 404;
			answer = "-1\nnot served by the stand-in: " + u.getMessage();
		} catch (Exception e) {
			e.printStackTrace();
			code = 500;
			answer = "-1\n" + e;
		}
		// A page answers a file's bytes as they are, any other answer as UTF-8 text.
		byte[] bytes = answer instanceof byte[] ? (byte[]) answer : ((String) answer).getBytes(StandardCharsets.UTF_8);
		System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + code + " "
				+ (answer instanceof byte[] ? bytes.length + " bytes" : ((String) answer).split("\n", 2)[0]));
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	private Object dispatch(Req req) throws Exception {
		if (SourcePage.serves(req)) {
			return SourcePage.answer(req, store);
		}
		switch (req.page) {
		case "verify":
			return verify(req);
		case "licence":
			// Licence answers stay in force: the licence request is always refused.
			if (req.act().equals("getlicence") || req.act().equals("getextlicence")) {
				return "-1\nno licence";
			}
			throw req.unhandled();
		case "composer":
			if (req.act().equals("getcomposelicense")) {
				return "-1\nno licence";
			}
			throw req.unhandled();
		case "login":
		case "policy":
			return PolicyPage.answer(req, store);
		case "job":
			// The imposition templates of the jobs; the other acts of job.aspx are the jobs' page.
			if (TemplatePage.JOB_ACTS.contains(req.act())) {
				return TemplatePage.answer(req, store);
			}
		case "jobstatus":
			return JobPage.answer(req, store);
		case "jt":
			// The jobs' graphs; the other acts of jt.aspx are the processors' page.
			if (JobGraphPage.ACTS.contains(req.act())) {
				return JobGraphPage.answer(req, store);
			}
		case "jtpproperty":
		case "jtparam":
		case "archive/archive2":
			return ProcessorPage.answer(req, store);
		case "preferences":
			return PreferencesPage.answer(req, store);
		case "process":
		case "processop":
		case "evententry":
		case "tifftemp":
			return MonitorPage.answer(req, store);
		case "feedback":
			return FeedbackPage.answer(req, store);
		case "remotefs":
			return RemoteFsPage.answer(req, store);
		case "resources":
			return ResourcePage.answer(req, store);
		case "proofmanager":
			return ProofPage.answer(req, store);
		case "curvemanager2":
		case "loadoutputjtp":
			return CurvePage.answer(req, store);
		case "filesysutil":
			return ProfilePage.answer(req, store);
		case "specialcolor":
		case "spotcolor":
			return SpotPage.answer(req, store);
		case "namerule":
			return NameRulePage.answer(req, store);
		case "inksave":
			return InkSavePage.answer(req, store);
		case "marks":
			return MarkFontPage.mark(req, store);
		case "mark":
			return MarkFontPage.marks(req, store);
		case "template":
			return TemplatePage.answer(req, store);
		case "font":
			return MarkFontPage.font(req, store);
		case "jobfiles":
			return JobFiles.download(req, store);
		case "resourceinfo":
		case "pdfmerge":
			return ResourceInfoPage.answer(req, store);
		case "tiffpreview":
			return TiffPreviewPage.answer(req, store);
		default:
			throw req.unhandled();
		}
	}

	private String verify(Req req) throws Exception {
		switch (req.act()) {
		case "isconnectedserver":
		case "isserverrunning":
			return "0";
		case "isauthorized":
			return isAuthorized(req) ? "0" : "-3"; // -3: this client has no authority
		case "getserverosversion":
			return store.setting("ServerOSVersion");
		case "getserverdefaultencoding":
			return store.setting("DefaultEncoding");
		case "gettimedongleinfo":
			// No dongle: code -1, the date, and error 1 ("The dongle is absent").
			return "-1\n" + new java.text.SimpleDateFormat("MM/dd/yyyy").format(new java.util.Date()) + "\n1";
		case "pollasync":
			return JobPage.poll(req.param("ID").trim());
		default:
			throw req.unhandled();
		}
	}

	/** A client of this machine may connect, and so may those named in AuthorizedClients. */
	private boolean isAuthorized(Req req) throws IOException {
		if (req.remote.isLoopbackAddress() || NetworkInterface.getByInetAddress(req.remote) != null) {
			return true;
		}
		for (String name : store.setting("AuthorizedClients").split(",")) {
			if (!name.trim().isEmpty() && name.trim().equalsIgnoreCase(req.param("clientName"))) {
				return true;
			}
		}
		return false;
	}
}
