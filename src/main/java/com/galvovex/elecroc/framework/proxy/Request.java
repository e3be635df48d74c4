/*
 * Parsed HTTP request head, filled line by line by LocalProxy.getRequest and replayed upstream by
 * output. addHeader takes the target host and port from the Host header and the body framing from
 * Content-Length or chunked Transfer-Encoding, and it drops Proxy-Connection. output rebuilds the
 * request line as HTTP/1.1, writes the kept headers and a blank line, then copies the body from
 * the client stream.
 */
package com.galvovex.elecroc.framework.proxy;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.util.ArrayList;

public class Request {

    /**
     * Shared instance returned for unrecognised first lines; its method, URL and host are null and
     * its port is 0.
     */
    public static final Request EMPTY = new Request();

    private String method;
    private String urlString;
    private ArrayList<String> headerList = new ArrayList<String>();

    //缺省为无内容,(-1:块传送内容)
    private int contentLen = 0;
    private String serverName;
    private int serverPort;

    /**
     * Returns false only on SocketException; any other IOException propagates. The body is read
     * from the same client stream the head came from.
     */
    public boolean output(InputStream in, OutputStream out)
        throws IOException {
        try {
            // The version is always written as HTTP/1.1, whatever the client sent.
            String firstLine = method + ' ' + urlString + " HTTP/1.1";
            //写入首行
            out.write(firstLine.getBytes("ISO-8859-1"));
            out.write(LocalProxy.CRLF);

            //遍历请求头并写入
            for (String header : headerList) {
                out.write(header.getBytes("ISO-8859-1"));
                out.write(LocalProxy.CRLF);
            }

            //写入空行
            out.write(LocalProxy.CRLF);

            //块复制请求内容至out
            if (contentLen > 0) {
                LocalProxy.copyContent(in, out, contentLen);
            } else if (contentLen == -1) {
                LocalProxy.copyChunkedContents(in, out);
            }
            out.flush();
        } catch (SocketException ex) {
            return false;
        }
        return true;
    }

    /**
     * add new request header line to request
     * @param line String
     * @throws UnsupportedEncodingException
     */
    public void addHeader(String line) throws
        UnsupportedEncodingException {
        // Matching uses a lowercased copy, while the original line is what gets stored. "Host:
        // db01:8080" gives server db01 and port 8080, and "Host: db01" gives port 80. A
        // non-numeric port throws NumberFormatException.
        String s = line.toLowerCase();
        if (s.startsWith("host:")) {
            //取出主机部分
            String host = line.substring("host:".length()).trim();
            //是否有端口设定,无则缺省为80
            int t = host.indexOf(':');
            if (t == -1) {
                this.serverName = host;
                this.serverPort = 80;
            } else {
                this.serverName = host.substring(0, t);
                this.serverPort = Integer.parseInt(host.substring(t + 1));
            }
        } else if (s.startsWith("content-length:")) {
            this.contentLen = Integer.parseInt(line.substring(
                "content-length:".length()).trim());
        } else if (s.startsWith("transfer-encoding:")
                   && s.endsWith("chunked")) {
            // -1 marks a chunked body. Framing headers overwrite each other, so the last
            // Content-Length or chunked header wins.
            this.contentLen = -1;
        } else if (s.startsWith("proxy-connection:")) {
            // Returning before the add keeps Proxy-Connection out of the forwarded headers.
            return;
        }
        headerList.add(line);
    }

    public void setMethod(String method) throws
        UnsupportedEncodingException {
        this.method = method;
    }

    public void setUrlString(String urlString) {
        this.urlString = urlString;
    }

    public String getUrlString() {
        return this.urlString;
    }

    public int getServerPort() {
        return serverPort;
    }

    public String getServerHost() {
        return serverName;
    }
}
