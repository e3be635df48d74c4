/*
 * Queries a server's verify.aspx page over HTTP for its connection and program status, OS version,
 * default encoding, client authorization and time-dongle information, and turns the response lines
 * into a boolean, string, string pair or day count. Each method that opens a URL itself reads only
 * the first response line and closes the reader in a finally block through IOStreamUtil. The three
 * dongle methods instead get a list of lines from HttpUtil, whose first line is a numeric return
 * code and whose next two lines are MM/dd/yyyy dates. The nested enum maps numeric dongle error
 * codes to messages for checkTimeDongle, and the class holds no state.
 */
package com.galvovex.elecroc.common.util;

import com.galvovex.elecroc.common.util.http.HttpUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public final class Verify {

    /**
     * The private constructor blocks instantiation, so every member is used statically.
     */
    private Verify() {
    }

    /**
     * <p>
     * 根据服务器名称和资源名称获得URL对象
     * </p>
     *
     * @param hostName 服务器名称
     * @param aspx 资源名
     * @return URL对象
     * @exception MalformedURLException IO异常
     */
    public static final URL getURLNoSession(String hostName, String aspx)
        throws MalformedURLException {
        // The port is fixed at 80 whatever host is given; aspx carries both the path and the query
        // string, and each URL is printed to standard output.
        URL url = new URL("http", hostName, 80, aspx);
        System.out.println(url);
        return url;
    }

    /**
     * <p>
     * 测试AS和Server的连接情况
     * @param hostName 服务器名称
     * @param msg 如果连接不上，连接异常信息
     * @return <code>true</code> AS和Server连接良好 <br>
     *          <code>false</code> AS和Server连接失败
     */
    public static final boolean isConnectedServer(String hostName, String[] msg) {
        boolean connected = false;
        String aspx = "/elecroc/verify.aspx?act=isConnectedServer";
        URL url = null;
        BufferedReader br = null;

        try {
            url = getURLNoSession(hostName, aspx);
            br = new BufferedReader(new InputStreamReader(url.openStream()));

            String result = br.readLine();

            // Either reply shows that the page answered; any other first line, or an empty
            // response (null), leaves the result false.
            if ((result != null) &&
                    (result.equals("0") || result.equals("parameter error!"))) {
                connected = true;
            }
        } catch (Exception e) {
            connected = false;

            // msg works as an optional out-parameter: only slot 0 is written, and only when the
            // caller passed a non-empty array, so null is accepted.
            if ((msg != null) && (msg.length >= 1)) {
                msg[0] = e.toString();
            }

            e.printStackTrace();
        }
        finally {
            IOStreamUtil.close(br);
        }

        return connected;
    }

    /**
     * <p>
     * 检查服务器上的电科的ASP程序的情况
     * </p>
     *
     * @param hostName 服务器名称
     * @param msg 如果调用失败，返回失败信息
     * @return <code>true</code> ASP程序运行正常<br>
     *          <code>false</code> ASP程序运行失败
     */
    public static final boolean isServerRunning(String hostName, String[] msg) {
        boolean running = false;
        String aspx = "/elecroc/verify.aspx?act=isServerRunning";
        URL url = null;
        BufferedReader br = null;

        try {
            url = getURLNoSession(hostName, aspx);
            br = new BufferedReader(new InputStreamReader(url.openStream()));

            String result = br.readLine();

            // Unlike isConnectedServer, only the reply "0" counts as running.
            if ((result != null) && result.equals("0")) {
                running = true;
            }
        } catch (Exception e) {
            running = false;

            if ((msg != null) && (msg.length >= 1)) {
                msg[0] = e.toString();
            }

            e.printStackTrace();
        }
        finally {
            IOStreamUtil.close(br);
        }

        return running;
    }

    /**
     * 判断Server的OS的版本
     * @param serverName 服务器名称
     * @return OS的版本信息
     */
    public static final String getServerOSVersion(String serverName) {
        // An unrecognised reply or an empty response keeps "2003", while an IOException below
        // reports "2000", so the two failure kinds give different answers.
        String server_os_version = "2003"; //缺省为2003操作系统
        URL url = null;
        BufferedReader reader = null;
        String aspx = "/elecroc/verify.aspx?act=getServerOSVersion";

        try {
            // This constructor leaves the port unset, so the http default port is used, matching
            // the explicit 80 in getURLNoSession.
            url = new URL("http", serverName, aspx);
            reader = new BufferedReader(new InputStreamReader(url.openStream()));

            String ver = reader.readLine();

            // A response with no lines makes ver null, which keeps the default value.
            if ((ver != null) && (ver.equals("2000") || ver.equals("2003") || ver.equals("XP") ||
                    ver.equals("win7"))) {
                server_os_version = ver;
            } else if ((ver != null) && (ver.equals("2008") || ver.equalsIgnoreCase("2008R2"))) {
                server_os_version = "2008";
            }
        } catch (IOException ioe) {
            ioe.printStackTrace(System.err);
            server_os_version = "2000";
        }
        finally {
            IOStreamUtil.close(reader);
        }

        return server_os_version;
    }

    /**
     * 取得服务器的DefaulEncoding
     * @param server 服务器名
     * @return DefaulEncoding
     */
    public static final String getServerEncoding(String server) {
        String aspx = "http://" + server +
            "/elecroc/verify.aspx?act=getServerDefaultEncoding";
        URL url = null;
        BufferedReader br = null;

        try {
            url = new URL(aspx);
            br = new BufferedReader(new InputStreamReader(url.openStream()));

            // An empty response makes readLine return null, so trim throws a NullPointerException,
            // which the catch below turns into "utf-8".
            return br.readLine().trim();
        } catch (Exception e) {
            e.printStackTrace();

            return "utf-8";
        } finally {
            IOStreamUtil.close(br);
        }
    }

    /**
     * 检查授权信息
     * @param server
     * @param clientName
     * @return String[2]，其中String[0]=Name; String[1] = 返回结果，
     * 服务器无返回时为-1，读取异常时为-2
     */
    public static final String[] checkAuthorization(String server,
                                                    String clientName) {
        String aspx = "/elecroc/verify.aspx?act=isAuthorized&clientName=" +
            Coder.encodeUTF8(clientName);
        URL url;
        BufferedReader reader = null;
        // result[0] always echoes clientName; result[1] starts at "0" but is overwritten on each
        // path: the response line, "-1" for an empty response, or "-2" for an IOException
        // (MalformedURLException included).
        String[] result = new String[] {
                                 clientName, "0"
        };

        String str = null;

        try {
            url = getURLNoSession(server, aspx);
            reader = new BufferedReader(new InputStreamReader(url.openStream()));

            if ((str = reader.readLine()) != null) {
                result[1] = str;
            } else {
                result[1] = "-1";
            }
        } catch (IOException ioe) {
            result[1] = "-2";
            ioe.printStackTrace();
        } finally {
            IOStreamUtil.close(reader);
        }

        return result;
    }

    /**
     * 获取ElecRoc加密锁剩余天数
     * @return 加密锁剩余天数
     */
    public static final int getTimeDongleInfoRemainDays() {
        int res = 15; //缺省15天
        String aspx = "/elecroc/verify.aspx?act=getTimeDongleInfo";

        List<String> strList = HttpUtil.getHttpResponseDataWithFirstLine(aspx);

        // -1 means no dongle information could be obtained, and the default of 15 is never
        // returned.
        if ((strList == null) || (strList.size() == 0)) {
            res = -1; //无法取得加密锁信息
            return res;
        }

        // A first line that is not an integer throws NumberFormatException out of this method,
        // since only ParseException is caught below.
        int retCode = Integer.parseInt(strList.get(0));

        if ((retCode == 1) || (retCode == -1)) {
            res = -1;
        } else {
            try {
                String dateStr = strList.get(1);
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
                Date today = sdf.parse(dateStr);
                dateStr = strList.get(2);
                Date endDay = sdf.parse(dateStr);

                // A date that does not parse falls to the catch and gives 0 days.
                res = DateUtil.getIntervalDays(today, endDay);
            } catch (ParseException e) {
                e.printStackTrace();
                res = 0;
            }
        }

        return res;
    }

    /**
     * 获取ElecRoc加密锁剩余天数
     * @return 加密锁剩余天数
     */
    public static final String getTimeDongleInfoDays() {
        // The outer catch turns any failure, including a non-numeric code or missing lines, into
        // an empty string.
        try {
            String aspx = "/elecroc/verify.aspx?act=getTimeDongleInfo";
            List<String> strList = HttpUtil.getHttpResponseDataWithFirstLine(aspx);

            if ((strList == null) || (strList.size() == 0)) {
                return "";
            }

            int retCode = Integer.parseInt(strList.get(0));

            // Codes 8 and -1 give an empty string; every other code is read as carrying dates.
            if (retCode == 8) {
                return "";
            } else if (retCode == -1) {
                return "";
            } else {
                try {
                    String dateStr = strList.get(1);
                    SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
                    Date today = sdf.parse(dateStr);
                    dateStr = strList.get(2);

                    Date endDay = sdf.parse(dateStr);

                    // Two days are subtracted and the result is clamped at zero; for example, an
                    // interval of 1 becomes -1 and then 0.
                    int res = DateUtil.getIntervalDays(today, endDay) - 2;

                    if (res < 0) {
                        res = 0;
                    }

                    // When a fourth line exists, the computed days are discarded and the text
                    // after its first '/' is returned: "abc/30" yields "30", and a line without
                    // '/' has indexOf -1, so the whole line is returned.
                    if (strList.size() > 3) {
                        return strList.get(3)
                                      .substring(strList.get(3)
                                                        .indexOf((int)'/') + 1);
                    } else {
                        return res + "";
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    return "";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

            return "";
        }
    }

    /**
     * 检查时间加密锁信息，出错时显示错误提示
     * @return <code>true</code> 加密锁可用；<code>false</code> 加密锁出错
     */
    @Deprecated
    public static final boolean checkTimeDongle() {
        String aspx = "/elecroc/verify.aspx?act=getTimeDongleInfo";

        List<String> strList = HttpUtil.getHttpResponseDataWithFirstLine(aspx);

        if ((strList == null) || (strList.size() == 0)) {
            // Failures here are reported through a dialog before returning false, unlike the other
            // methods, which return codes silently.
            DialogUtil.showErrorDlg(
                "Can not query the information of dongle,Please contact your local dealer for extension");

            return false;
        }

        int retCode = Integer.parseInt(strList.get(0));

        // Code 1 means the dongle is usable with no expiry check.
        if (retCode == 1) {
            return true;
        } else if (retCode == -1) {
            int code = (strList.get(2) == null) ? 0
                                                : Integer.parseInt(strList.get(2));
            String error = (DONGLERERROR.parseSaveString(code) == null)
                ? "Unknown Error"
                : DONGLERERROR.parseSaveString(code).getErrorInfo();
            DialogUtil.showErrorDlg("Error:" + error +
                ",  Please contact your local dealer for extension.");

            return false;
        } else {
            try {
                String dateStr = strList.get(1);
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
                Date today = sdf.parse(dateStr);
                dateStr = strList.get(2);

                Date endDay = sdf.parse(dateStr);

                // At this point dateStr holds the end date, so the warning names the expiry day;
                // it still returns true when 15 days or fewer remain.
                if (DateUtil.getIntervalDays(today, endDay) <= 15) {
                    DialogUtil.showWarningDlg(
                        "Your ElecRoc dongle will be expired by " + dateStr +
                        ", Please contact your local dealer for extension.");
                }

                return true;
            } catch (ParseException e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * 错误列表
     */
    public static enum DONGLERERROR {
        /**
         * Each constant is named after its hexadecimal code; the codes are distinct, so
         * parseSaveString finds at most one match.
         */
        ERR_00000001("The dongle is absent", 0x00000001)

        , ERR_00000002("Founder dongle is absent", 0x00000002)

        , ERR_00000003("The dongle does not start", 0x00000003)

        , ERR_00000084("It is not Founder dongle", 0x00000084)

        , ERR_00000086("Date file is wrong", 0x00000086)

        , ERR_00000087("The dongle battery was lost", 0x00000087)

        , ERR_00000088("The dongle was expired", 0x00000088)

        , ERR_0000008A("It is not a timer dongle", 0x0000008A)

        , ERR_00000302("The license file has already existed", 0x00000302)

        , ERR_00000303("There is no any user", 0x00000303)

        , ERR_00000304("It is an invalid license file", 0x00000304)

        , ERR_00000305("Communication Overtime", 0x00000305)

        , ERR_00000306("Communication data is wrong", 0x00000306)

        , ERR_00000307("There is no valid license file", 0x00000307)

        , ERR_00000309("Exceeding the total license count", 0x00000309)

        , ERR_00000310("Exceeding the module license count", 0x00000310)

        , ERR_00000311("Invalid Device", 0x00000311)

        , ERR_00000312("Verify the User Pin Error", 0x00000312)

        , ERR_00000324("Network Communication Overtime", 0x00000324)

        , ERR_ZERO("Command returns", 0x00000000);

        private String errorInfo;
        private int errorCode;

        private DONGLERERROR(String errorInfo, int errorCode) {
            this.errorInfo = errorInfo;
            this.errorCode = errorCode;
        }

        public String getErrorInfo() {
            return errorInfo;
        }

        public int getErrorCode() {
            return errorCode;
        }

        /**
         * toString returns the message, so string concatenation of a constant shows text rather
         * than the constant name.
         */
        @Override
        public String toString() {
            return errorInfo;
        }

        /**
         * Linear scan over values(); null is returned for an unknown code, so callers must check
         * before calling getErrorInfo.
         */
        public static DONGLERERROR parseSaveString(int code) {
            for (DONGLERERROR error : values()) {
                if (error.errorCode == code) {
                    return error;
                }
            }

            return null;
        }
    }
}
