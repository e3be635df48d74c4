/*
 * Int status codes for server replies: 0 marks a valid action, and 800 to 804 mark URL,
 * connection, server and client failures.
 */
package com.galvovex.elecroc.common.constant;

/**
 * 服务器的返回信息(错误?)
 */
public final class ServerConstants {

    // 服务器合法访问值
    public static final int SERVER_VALID_ACTION = 0;
    // 无效的 URL
    public static final int INVALID_URL = 800;
    // 连接被拒绝
    public static final int CONNECTION_REFUSED = 801;
    // 未知的服务器错误
    public static final int SERVER_UNKNOWN = 802;

    public static final int INVALID_URL_READWRITE = 803;
    // 未知的客户错误
    public static final int CLIENT_UNKNOWN = 804;

}
