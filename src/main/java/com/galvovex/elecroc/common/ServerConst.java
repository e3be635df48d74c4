/*
 * Status codes for request outcomes: 0 for a valid action, and 800 to 804 for URL, connection,
 * read/write and unknown server or client failures, plus the NONE marker string.
 */
package com.galvovex.elecroc.common;

public final class ServerConst {
    //服务器常量
    /**Valid response code.*/
    public static final int SERVER_VALID_ACTION = 0;

    /**无效的URL*/
    public static final int INVALID_URL = 800;

    /**无法连接指定的 url*/
    public static final int CONNECTION_REFUSED = 801;

    /**未知的服务器错误*/
    public static final int SERVER_UNKNOWN = 802;

    /**URL中的读写出错*/
    public static final int INVALID_URL_READWRITE = 803;

    /**未知的客户端错误*/
    public static final int CLIENT_UNKNOWN = 804;

    public static final String NONE = "NONE";
}
