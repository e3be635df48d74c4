/*
 * Static helpers for import-job HTTP work: turning backslashes into forward slashes, and sending
 * info and a path to the upload page on the host held by HostUtil.
 */
package com.galvovex.elecroc.importjob.common;

import com.galvovex.elecroc.common.util.Coder;

import java.net.URL;
import java.net.URLConnection;

public class AspUtil {

    public static final String PROTOCOL = "http";

    public static final int PORT = 80;

    public static final String Flag="\t";

    public AspUtil() {
        super();
    }

    public static String transfer(String url) {
        if (url == null) {
            return null;
        }
        // Works on a char copy, so a\b becomes a/b; null input returns null.
        char[] by = url.toCharArray();
        for (int i = 0; i < by.length; i++) {
            if (by[i] == '\\') {
                by[i] = '/';
            }
        }
        return new String(by);
    }

    public static void uploadInfo(String info, String path) {
        String urlStr = "/menu/upload.asp?strInfo=" + Coder.encode(info) +
                            "&infoPath=" + Coder.encode(path);
        try {
            URL url = HostUtil.getInstance().getURL(urlStr);
            URLConnection urlConn = url.openConnection();
            // Opening the input stream sends the request; the response body is never read, and any
            // failure is only printed.
            urlConn.getInputStream();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
