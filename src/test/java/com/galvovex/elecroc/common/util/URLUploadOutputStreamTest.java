/*
 * Runs a local JDK HttpServer that records each request's method and body and answers with a
 * status text set by each test. It checks that URLUploadOutputStream sends nothing while data is
 * written, posts everything when closed, and throws from close() when the reply's status is
 * non-zero.
 */
package com.galvovex.elecroc.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Preferences and remote files are saved by writing to this stream; the server's status line
 * says whether the save worked.
 */
public class URLUploadOutputStreamTest {

	private HttpServer server;

	/**
	 * The handler thread writes this field and the test thread reads it, so it is volatile so that
	 * the test thread sees the update.
	 */
	private volatile String received;

	private volatile String reply;

	@Before
	public void startServer() throws IOException {
		// Port 0 lets the system pick a free port, and url() reads back the port actually bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				InputStream in = ex.getRequestBody();
				byte[] buf = new byte[1024];
				int n;
				while ((n = in.read(buf)) > 0) {
					body.write(buf, 0, n);
				}
				received = ex.getRequestMethod() + " " + body.toString("UTF-8");
				// reply is set by the test before the stream is created, so it is already in place
				// when the request arrives.
				byte[] out = reply.getBytes("UTF-8");
				ex.sendResponseHeaders(200, out.length);
				OutputStream os = ex.getResponseBody();
				os.write(out);
				os.close();
			}
		});
		server.start();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private URL url() throws IOException {
		return new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/elecroc/RemoteFS.aspx?act=upload");
	}

	@Test
	public void writtenDataIsPostedOnClose() throws Exception {
		reply = "0\r\n";
		URLUploadOutputStream stream = new URLUploadOutputStream(url());
		stream.write("<prefs/>".getBytes("UTF-8"));
		// Nothing is sent while data is being written.
		assertEquals(null, received);
		stream.close();
		// The whole buffered body arrives in a single POST once the stream is closed.
		assertEquals("POST <prefs/>", received);
	}

	@Test
	public void aFailureStatusFailsTheClose() throws Exception {
		// A reply that starts with -1 instead of 0 must make close() throw an IOException.
		reply = "-1\r\n";
		URLUploadOutputStream stream = new URLUploadOutputStream(url());
		stream.write(1);
		try {
			stream.close();
			fail("a non-zero status must fail the upload");
		} catch (IOException expected) {
		}
	}
}
