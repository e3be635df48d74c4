/*
 * Pairs a byte sequence with the charset name used to decode it and a double-byte flag.
 * Constructors without a charset argument take the file.encoding system property, and toString
 * decodes with the stored charset, falling back to the platform default when that name is
 * unsupported.
 */
package com.galvovex.elecroc.common;

import java.io.UnsupportedEncodingException;

public class MyCharacter {
    private byte[] bts;
    private String encoding;
    private boolean isDoubleByte;

    public MyCharacter() {
        bts = new byte[0];
        encoding = System.getProperty("file.encoding");
        isDoubleByte = false;
    }

    public MyCharacter(byte[] bts) {
        this.bts = bts;
        encoding = System.getProperty("file.encoding");
        // Without an explicit flag, an array longer than one byte counts as double-byte; an empty
        // or single-byte array does not.
        isDoubleByte = (bts.length > 1);
    }

    public MyCharacter(byte[] bts, boolean isDoubleByte) {
        this.bts = bts;
        encoding = System.getProperty("file.encoding");
        this.isDoubleByte = isDoubleByte;
    }

    public MyCharacter(byte[] bts, String encoding, boolean isDoubleByte) {
        this.bts = bts;
        this.encoding = encoding;
        this.isDoubleByte = isDoubleByte;
    }

    public boolean isDoubleByte() {
        return isDoubleByte;
    }

    public void setDoubleByte(boolean isDoubleByte) {
        this.isDoubleByte = isDoubleByte;
    }

    public String getEncoding() {
        return encoding;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public byte[] getByteArray() {
        return bts;
    }

    public void setByteArray(byte[] bts) {
        this.bts = bts;
    }

    public String toString() {
        String retStr = null;
        try {
            retStr = new String(bts, encoding);
        } catch (UnsupportedEncodingException e) {
            retStr = new String(bts);
        }

        return retStr;
    }
}
