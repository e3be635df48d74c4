/*
 * Parsed HTTP response head that LocalProxy relays back to the client. addHeader stores every line
 * and tracks body framing the same way Request does. output appends keep-alive headers, writes the
 * status line, headers and blank line, then copies a fixed-length or chunked body.
 */
package com.galvovex.elecroc.framework.proxy;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class Response {

    private String firstLine = "";
    private ArrayList<String> headerList = new ArrayList<String>();

    //缺省为无内容,(-1:块传送内容)
    private int contentLen = 0;

    public void setFirstLine(String firstLine) {
        this.firstLine = firstLine;
    }

    public void addHeader(String line) {
        headerList.add(line);
        String s = line.toLowerCase();
        if (s.startsWith("content-length:")) { //Content-Length
            this.contentLen = Integer.parseInt(line.substring(
                "content-length:".length()).trim());
        } else if (s.startsWith("transfer-encoding:")
                   && s.endsWith("chunked")) { //Transfer-Encoding
            this.contentLen = -1;
        }
    }

    public void output(InputStream in, OutputStream out)
        throws IOException {
        // These are appended to any headers the server already sent, so both versions can appear.
        // Each call to output appends them again.
        addHeader("Connection: Keep-Alive");
        addHeader("Proxy-Connection: Keep-Alive");
        //写入首行
        out.write(firstLine.getBytes("ISO-8859-1"));
        out.write(LocalProxy.CRLF);

        //遍历应答头并写入
        for (String header : headerList) {
            out.write(header.getBytes("ISO-8859-1"));
            out.write(LocalProxy.CRLF);
        }

        //写入空行
        out.write(LocalProxy.CRLF);

        //块复制应答内容至out
        if (contentLen > 0) {
            LocalProxy.copyContent(in, out, contentLen);
        } else if (contentLen == -1) {
            LocalProxy.copyChunkedContents(in, out);
        }

        out.flush();
    }

    /**
     * 0 means no body header was seen, -1 means chunked, and any other value is the byte count.
     */
    public int getContentLength() {
        return contentLen;
    }
}
