package com.galvovex.elecroc.framework.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

/**
 * The local proxy passes a request on to the server with the headers it came with, less the
 * proxy's own.
 */
public class RequestTest {

	@Test
	public void ordinaryHeadersAreForwardedAndProxyConnectionIsNot() throws Exception {
		Request request = new Request();
		request.setMethod("GET");
		request.setUrlString("/elecroc/job.aspx?act=list");
		request.addHeader("Host: server:8080");
		request.addHeader("Cookie: session=1");
		request.addHeader("Proxy-Connection: keep-alive");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The request has no body, so the input stream is empty.
		assertTrue(request.output(new ByteArrayInputStream(new byte[0]), out));
		// The request line uses HTTP/1.1 and the headers keep the order they were added in.
		// Proxy-Connection is left out, and a blank line ends the headers.
		assertEquals("GET /elecroc/job.aspx?act=list HTTP/1.1\r\nHost: server:8080\r\nCookie: session=1\r\n\r\n",
				out.toString("ISO-8859-1"));
	}
}
