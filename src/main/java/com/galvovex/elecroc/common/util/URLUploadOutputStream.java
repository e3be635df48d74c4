/*
 * Buffers all writes in a ByteArrayOutputStream, so nothing touches the network until close; close
 * opens the connection, streams the buffer with a fixed length and reads the reply.
 */
package com.galvovex.elecroc.common.util;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 向服务器上传数据的输出流. 写入的数据先保存在内存中, {@link #close()} 时以POST请求发送到URL;
 * 服务器返回的第一行为"0"表示成功, 否则close()抛出IOException.
 */
public class URLUploadOutputStream extends OutputStream {

	private final URL url;

	private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

	private boolean closed = false;

	public URLUploadOutputStream(URL url) {
		this.url = url;
	}

	@Override
	public void write(int b) throws IOException {
		buffer.write(b);
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		buffer.write(b, off, len);
	}

	/**
	 * 发送全部数据并检查服务器的返回; 多次调用时只发送一次.
	 */
	@Override
	public void close() throws IOException {
		if (closed) {
			return;
		}
		// Set before connecting, so a second close after a failed upload returns quietly instead
		// of sending again.
		closed = true;
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		BufferedReader reader = null;
		try {
			conn.setRequestMethod("POST");
			conn.setRequestProperty("content-type", "application/x-www-form-urlencode");
			conn.setDoOutput(true);
			// The body length is known in advance, letting the connection send it without
			// buffering it again.
			conn.setFixedLengthStreamingMode(buffer.size());
			OutputStream out = conn.getOutputStream();
			try {
				buffer.writeTo(out);
			} finally {
				out.close();
			}
			reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
			String result = reader.readLine();
			// An empty reply makes readLine return null, which also counts as failure.
			if (!"0".equals(result)) {
				throw new IOException("Upload to " + url + " failed: " + result);
			}
		} finally {
			IOStreamUtil.close(reader);
			conn.disconnect();
		}
	}
}
