/*
 * A BufferedReader that opens the URL's stream when constructed and decodes it as UTF-8.
 */
package com.galvovex.elecroc.common;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

public class URLBufferedReader extends BufferedReader {
    public URLBufferedReader(URL url) throws IOException {
        super(new InputStreamReader(url.openStream(), "UTF-8"));
    }
}
