/*
 * Fetches or posts to a URL and treats the reply as a status line followed by a body. The first
 * response line is parsed as an integer into the shared field result, and the rest of the stream
 * is returned as a String. Any exception is passed to parseException, which logs it and turns it
 * into a numeric code in the same field. Because result lives on the instance and is overwritten
 * by each readUrl or writeUrl call, getAccessResult must be read right after the call it belongs
 * to, and one instance should not serve overlapping calls.
 */
package com.galvovex.elecroc.common;

import com.galvovex.elecroc.common.annotation.Obsolete;
import com.galvovex.elecroc.common.util.IOStreamUtil;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;

/**
 * read or write url
 */
public class AccessURL {

    /**
     * Connection result
     */
    private int result;

    /**
     * Returns the status of the latest read or write: the integer from the first reply line, or a
     * code from 800 to 804 after a failure; 0 before any call.
     */
    public int getAccessResult() {
        return result;
    }

    /**
     * put url name and parameter:url?key1=value1&key2=value2
     */
    public String readUrl(String strUrl) {
        // Reset first so an earlier call's status cannot leak into this one.
        result = 0;
        StringBuffer strRetBuf = new StringBuffer();
        BufferedReader in = null;
        URLConnection conn = null;

        try {
            URL webUrl = new URL(strUrl);
            conn = webUrl.openConnection();
            in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            // An empty reply makes readLine return null, and parseInt then throws
            // NumberFormatException, which parseException maps to 802.
            result = Integer.parseInt(in.readLine());

            char[] buffer = new char[2048];
            int len = 0;
            // Reading starts after the status line, so the returned text never contains that line
            // or its line break.
            while ((len = in.read(buffer)) != -1) {
                strRetBuf.append(buffer, 0, len);
            }
        } catch (Exception exp) {
            exp.printStackTrace();
            result = parseException(exp, strUrl);
        } catch (Throwable th) {
            // Errors that are not Exceptions are only printed, so result keeps 0 or the status
            // already parsed.
            System.out.println("Error!!");
        } finally {
            IOStreamUtil.close(in);
        }
        // After a failure this is whatever was read so far, often "".
        return strRetBuf.toString();
    }

    /**
     * rewrites an .aspx request to the configured host, putting the session id into the path
     */
    private URL getURL(URL url) throws MalformedURLException {
        String query = url.getQuery() == null ? "" : "?" + url.getQuery();
        return (url.getPath().endsWith("aspx")
                ? new URL("http", SystemParam.getInstance().getHostName(), 80,
                url.getPath() + "//" + SystemParam.getInstance().getSessionID() + "//" + query)
                : url);
    }

    /**
     * put url , parameter and the buffer length,alwalys return "" if error
     */
    @Obsolete
    public String writeUrl(String strUrl, byte[] buffer, int len) {
        result = 0;
        StringBuffer strRetBuf = new StringBuffer();

        HttpURLConnection conn = null;
        BufferedOutputStream wr = null;
        BufferedReader rd = null;

        try {
            URL url = new URL(strUrl);
            url = getURL(url);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setRequestProperty("content-type", "application/x-www-form-urlencode");
            conn.setDoOutput(true);

            wr = new BufferedOutputStream(conn.getOutputStream());
            // Only the first len bytes are sent; a len larger than buffer throws
            // IndexOutOfBoundsException, which falls to the generic branch and yields 804.
            wr.write(buffer, 0, len);
            wr.flush();

            rd = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            String line = rd.readLine();
            // An empty reply returns "" with result left at 0; the finally block still closes both
            // streams.
            if (line == null) {
                return "";
            }
            result = Integer.parseInt(line);

            char[] charBuf = new char[2048];
            int readLen = 0;
            while ((readLen = rd.read(charBuf)) != -1) {
                strRetBuf.append(charBuf, 0, readLen);
            }
        } catch (Exception exp) {
            exp.printStackTrace();
            result = parseException(exp, strUrl);

            try {
                String str = null;
                // rd is still null when the failure happened before the reply was opened, so the
                // loop is skipped in that case.
                while (rd != null && (str = rd.readLine()) != null) {
                    System.err.println(str);
                }
            } catch (IOException ioe) {
            }
        } finally {
            IOStreamUtil.close(wr);
            IOStreamUtil.close(rd);
        }
        return strRetBuf.toString();
    }

    /**
     * public static method,the operation of String
     */
    public static final byte[] getBytes(String str) {
        try {
            // Returns an empty array if the platform lacks UTF-8; a null str throws
            // NullPointerException.
            return str.getBytes("UTF-8");
        } catch (UnsupportedEncodingException ue) {
            return new byte[0];
        }
    }

    /**
     * logs the exception and maps it to an error code, which is stored in result and returned
     */
    private int parseException(Exception exp, String info) {
        try {
            System.err.println(info);
            // Rethrowing lets the catch clauses sort the exception by type; the URL, connect and
            // host subclasses of IOException sit ahead of the IOException clause so they get their
            // own codes.
            throw exp;
        } catch (MalformedURLException mle) { //URL is not valid' exception
            result = 800;
            System.err.println("ServerConstants.INVALID_URL");
            System.err.println(mle);
        } catch (ConnectException ce) { //connect refused' exception
            result = 801;
            System.err.println("ServerConstants.CONNECT_REFUSED: please check proxy");
            System.err.println(ce);
        } catch (UnknownHostException ue) { //Server not found' exception
            result = 802;
            System.err.println("ServerConstants.SERVER_UNKNOWN: can not find the server");
            System.err.println(ue);
        } catch (IOException ie) {
            result = 803;
            System.err.println("ServerConstants.INVALID_URL_READWRITE");
            System.err.println(ie);
        } catch (NumberFormatException nfe) {
            // A status line that is not a number gets 802, the same code as an unknown host.
            result = 802;
            System.err.println("Server Reponse Error Code error");
            System.err.println(nfe);
        } catch (Exception e) {
            result = 804;
            System.err.println("ServerConstants.CLIENT_UNKNOWN");
            System.err.println(e);
        }
        return result;
    }
}
