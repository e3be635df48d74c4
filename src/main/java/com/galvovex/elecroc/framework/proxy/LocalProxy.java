/*
 * Local HTTP forwarding proxy. startProxy binds a server socket on a system-chosen loopback port,
 * starts an accept thread and returns the port number. Each accepted client gets a ServerThread
 * that loops: parse a request head, send it and its body to a cached upstream socket for the
 * request's host:port, read the response head, then relay it and its body back to the client. All
 * ServerThreads share one static lock and one socket cache, so only one request/response exchange
 * runs at a time across every client. The static helpers read lines and copy Content-Length or
 * chunked bodies for both Request and Response.
 */
package com.galvovex.elecroc.framework.proxy;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

public class LocalProxy {

    /**
     * Prints the chosen port. The accept thread is not a daemon, so it keeps the JVM alive after
     * main returns.
     */
    public static void main(String[] args) throws IOException {
        System.out.println(new LocalProxy().startProxy());
    }

    public int startProxy() throws IOException {
        // Port 0 lets the system pick a free port, 50 is the backlog, and getByName(null) resolves
        // to the loopback address, so only local clients can connect.
        final ServerSocket ss = new ServerSocket(0, 50, InetAddress.getByName(null));
        new Thread("ServerSocket Thread. waitting for incoming connections") {
            public void run() {
                try {
                    Socket socket = null;
                    // The loop ends only when accept throws; the trace is printed and the thread
                    // exits.
                    while ((socket = ss.accept()) != null) {
                        new ServerThread(socket).start();
                    }
                }
                catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }.start();
        // The socket is bound before this returns, so the port is valid even though no connection
        // has been accepted yet.
        return ss.getLocalPort();
    }

    private static class ServerThread
    extends Thread {
        private static final Object LOCK = new Object();
        /**
         * Keyed by "host:port" with one socket per upstream server. Every read and write of the
         * cache happens inside the LOCK block in run.
         */
        private static Map<String, Socket> socketCache = new HashMap<String, Socket>();
        private Socket socket;

        public ServerThread(Socket socket) {
            super("Local Proxy Server Thread");
            this.socket = socket;
        }

        public void run() {
            try {
                InputStream in = new BufferedInputStream(socket.getInputStream());
                OutputStream out = new BufferedOutputStream(socket.getOutputStream());

                Request request;
                // A null request means the client closed the stream or ended inside a head; the
                // loop stops and the finally block closes the client socket.
                while ( (request = getRequest(in)) != null) {
                    String serverHost = request.getServerHost();
                    int serverPort = request.getServerPort();

                    synchronized (LOCK) { // lock shared by all server threads
                        // get (or create) socket of target server
                        Socket targetSocket = getTargetHostSocket(serverHost,
                            serverPort, false);
                        InputStream targetIn = targetSocket.getInputStream();
                        OutputStream targetOut = targetSocket.getOutputStream();
                        // output is called before the i < 5 test, so there are at most six send
                        // attempts. After each failed send the thread sleeps one second and forces
                        // a fresh upstream socket. The response is then read from whichever socket
                        // the last attempt used.
                        for (int i = 0; !request.output(in, targetOut) && i < 5; i++) {
                            Thread.sleep(1000);
                            targetSocket = getTargetHostSocket(serverHost,
                                serverPort, true);
                            targetIn =
                                targetSocket.getInputStream();
                            targetOut =
                                targetSocket.getOutputStream();
                        }
                        Response response = getResponse(targetIn);
                        // The upstream closed before sending a status line, so the cached socket
                        // is dropped and closed, and this client connection is ended.
                        if (response == null) {
                            socketCache.remove(serverHost + ":" + serverPort);
                            targetSocket.close();
                            break;
                        }
                        response.output(targetIn, out);
                    }
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            finally {
                try {
                    socket.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }

        /**
         * With forceCreateNew, the cached socket is closed and replaced, and close errors are
         * ignored. A failed connect propagates as an IOException, which ends the calling client
         * thread.
         */
        private static Socket getTargetHostSocket(String host, int port,
            boolean forceCreateNew) throws UnknownHostException, IOException {
            // mantain a socket pool, one socket for each target server
            Socket socket = socketCache.get(host + ":" + port);
            if (forceCreateNew && socket != null) {
                try {
                    socket.close();
                } catch (Exception e1) {
                }
                socket = null;
            }
            if (socket == null) {
                socket = new Socket(host, port);
                socketCache.put(host + ":" + port, socket);
            }
            return socket;
        }

        public Request getRequest(InputStream in)
            throws IOException {
            String firstLine = readLine(in);
            if (firstLine == null) {
                return null;
            }

            // A method is recognised only when a space follows it. Any other first line yields
            // Request.EMPTY and leaves the header lines that follow it unread.
            if (firstLine.startsWith("GET ")
                || firstLine.startsWith("POST ")
                || firstLine.startsWith("PUT ")
                || firstLine.startsWith("HEAD ")
                || firstLine.startsWith("DELETE ")) {
                // For "GET /a HTTP/1.1": indexOf(' ') is 3, so start is 4. Extra spaces would push
                // start further. end is 6, the URL is "/a", and the method is "GET" after
                // trimming.
                int start = firstLine.indexOf(' ') + 1;
                while (firstLine.charAt(start) == ' ') {
                    start++;
                }
                int end = firstLine.indexOf(' ', start);
                String urlString = firstLine.substring(start, end);
                String method = firstLine.substring(0, start).trim();
                Request request = new Request();
                request.setMethod(method);
                request.setUrlString(urlString);

                String line = null;
                while ( (line = readLine(in)) != null) {
                    if ("".equals(line)) { // request head finished.
                        return request;
                    } else {
                        request.addHeader(line);
                    }
                }
                // The stream ended before the blank line that closes the head; callers treat this
                // like a closed connection.
                return null;
            } else {
                return Request.EMPTY;
            }
        }

        /**
         * Keeps the status line as received. Returns null on an immediate end of stream, or when
         * the stream ends before the blank line that closes the head.
         */
        public Response getResponse(InputStream in) throws IOException {
            String firstLine = readLine(in);
            if (firstLine == null) {
                return null;
            }

            Response resp = new Response();
            resp.setFirstLine(firstLine);

            String line = null;
            while ( (line = readLine(in)) != null) {
                if ("".equals(line)) { // response head finished.
                    return resp;
                } else {
                    resp.addHeader(line);
                }
            }
            return null;
        }
    }

    /**
     * Every Java platform must support ISO-8859-1, so the catch block does not run in practice.
     */
    protected static byte[] CRLF;
    static {
        try {
            CRLF = "\r\n".getBytes("ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each thread gets its own 8 KiB buffer, reused across all its copies, so concurrent client
     * threads never share one.
     */
    private final static ThreadLocal<byte[]> BUFFER =
        new ThreadLocal<byte[]>() {
            protected byte[] initialValue() {
                return new byte[8*1024];
        };
    };

    /**
     * Copies exactly len bytes, or fewer if the input ends first; a read of 0 just loops. For len
     * 20000 the reads are at most 8192, 8192 and 3616 bytes.
     */
    public static void copyContent(InputStream in,
        OutputStream out, int len) throws IOException {
        if (len == 0) return;
        byte[] buf = BUFFER.get();
        int bufLen = buf.length;
        int count = 0;
        while (count < len) {
            int readLen = Math.min(bufLen, len - count);
            int n = in.read(buf, 0, readLen);
            if (n > 0) {
                count += n;
                out.write(buf, 0, n);
            } else if (n < 0) {
                // input stream ended early
                break;
            }
        }
    }

    /**
     * Each size line is parsed as hex and written back in normalised form: "001A" parses to 26 and
     * is written as "1a". Then come the chunk data and a CRLF, and the CRLF line after the data is
     * consumed. The size-0 chunk writes "0", two CRLFs, consumes one more line and stops.
     */
    public static void copyChunkedContents(InputStream in,
        OutputStream out) throws IOException {
        while (true) {
            //获取块长
            String chunkLenStr = readLine(in);
            int chunkLen = Integer.parseInt(chunkLenStr, 16);

            //写入输出流
            out.write(Integer.toHexString(chunkLen).getBytes("ISO-8859-1"));
            out.write(CRLF);

            //复制块体（out内）
            copyContent(in, out, chunkLen);

            //写入输出流
            out.write(CRLF);

            //输入尾行
            readLine(in);

            //块大小为0表示结束
            if (chunkLen == 0) {
                break;
            }
        }
    }

    /**
     * Use the default encoding 'ISO-8859-1' to read a line from the input
     *   stream.
     * @param in InputStream
     * @return String
     * @throws IOException
     */
    private static String readLine(InputStream in)
        throws IOException {
        // Every CR and LF byte is dropped and LF ends the line. A line of just "\r\n" returns "",
        // which callers use to detect the end of a head. Casting each byte straight to char is
        // what gives the ISO-8859-1 decoding.
        StringBuffer buf = new StringBuffer();
        int r;
        while ((r = in.read()) != -1) {
            if (r != '\r' && r != '\n') {
                buf.append( (char)r);
            }
            if (r == '\n') {
                return buf.toString();
            }
        }
        if (buf.length() == 0) {
            return null;
        }
        return buf.toString();
    }

}
