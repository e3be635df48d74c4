/*
 * Static helpers that query and update policy, user, role and job data over HTTP, reading
 * plain-text, line-based replies from the policy.aspx and job.aspx endpoints. Some calls resolve a
 * relative path through SystemParam.getURL, and others build an absolute URL from a caller-given
 * server and the HostUtil HTTP port. Most methods swallow or print I/O failures and return an
 * empty collection, null or false instead of throwing. getUserPermission chains getUserRoles,
 * getUserPermissionString and getOperatorPolicy to fold several permission strings into one
 * key-to-level map. Loading the class performs a request, because ROLE_ADMINISTRATOR is filled in
 * by a static initializer.
 */
package com.galvovex.elecroc.model.policy;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.importjob.common.HostUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Holds no instance state; every member is static, and the private constructor stops
 * instantiation.
 */
public class PolicyDataImportJobManager {

    public static final int POLICY_DIR_ID = 0;

    public static final String USER_ADMINISTRATOR = "administrator";
    /**
     * Evaluated once at class initialization by calling the server, so it is null if that request
     * fails, and it does not change if the language setting changes later.
     */
    public static final String ROLE_ADMINISTRATOR = getAdministratorRoleName();

    private PolicyDataImportJobManager() {}

    /**
     * These three ids are the same values that getOperatorPolicy returns, and the ones
     * getUserPermissionString rewrites for users without roles.
     */
    public static final int ARCHIEVE = 13;
    public static final int TEMPLATE = 15;
    public static final int MARK = 16;

    /**
     * 
     * @return Vector
     */
    public static Vector loadPolicyDef() {

        // Each reply line must split on "@" into exactly four tokens: an int id, an int, a string
        // and an int. Any other count skips the line, and ids 10, 13 and 14 are kept only when the
        // matching utility licence check passes.
        Vector<PolicyUnit> policyDef = new Vector<PolicyUnit>();
        String aspx = "/elecroc/policy.aspx" + "?act=getpolicydef";
        BufferedReader br = null;
        try {
            URL url = SystemParam.getInstance().getURL(aspx);
            br = new BufferedReader(new InputStreamReader(url.openStream(), "utf-8"));
            String read;
            while ((read = br.readLine()) != null) {
                StringTokenizer token = new StringTokenizer(read, "@");
                if (token.countTokens() == 4) {
                    String id = token.nextToken();

                    PolicyUnit pu =
                            new PolicyUnit(Integer.parseInt(id), Integer.parseInt(token.nextToken()), (token
                                    .nextToken()), Integer.parseInt(token.nextToken()));
                    // Id 10 is kept if either the preflight or the trap licence is present. Every
                    // id other than 10, 13 and 14 is always kept.
                    if (pu.getId() == 10) {
                        if (SystemParam.isPreflightUtilityLicenced() || SystemParam.isTrapUtilityLicenced()) {
                            policyDef.addElement(pu);
                        }
                    } else if (pu.getId() == 13) {
                        if (SystemParam.isArchiveUtilityLicenced()) {
                            policyDef.addElement(pu);
                        }
                    } else if (pu.getId() == 14) {
                        if (SystemParam.isBakupUtilityLicenced()) {
                            policyDef.addElement(pu);
                        }
                    } else {
                        policyDef.addElement(pu);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IOStreamUtil.close(br);
        }
        // On an I/O failure partway through, the definitions parsed so far are still returned.
        return policyDef;
    }

    /**
     * 获取该服务器上用户或组对某一定义的权限
     * 
     * @param id
     *            int
     * @param type
     *            int
     * @param server
     *            服务器
     * @return String
     */
    public static String getUserRight(int id, int type, String server) {
        String ur = null;
        StringBuffer aspFile = new StringBuffer();
        // Unlike the SystemParam.getURL calls, this targets the given server by host name on the
        // HostUtil port, so server must be a bare host with no scheme or port.
        aspFile.append("http://" + server + ":" + HostUtil.getInstance().getHttpPort());
        String aspx = "/elecroc/policy.aspx" + "?act=getuserright&type=" + type + "&id=" + id;
        aspFile.append(aspx);

        BufferedReader br = null;

        try {
            URL url = new URL(aspFile.toString());
            br = new BufferedReader(new InputStreamReader(url.openStream(), "utf-8"));
            String read;
            // Each pass consumes two lines and keeps only the second, so ur ends as the trimmed
            // last even-numbered line. For the lines "a", "b", "c", ur is "b"; for a single line
            // it stays null.
            while ((read = br.readLine()) != null) {
                if ((read = br.readLine()) != null) {
                    ur = read.trim();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IOStreamUtil.close(br);
        }
        return ur;
    }

    /**
     * 判断当前用户是否是administrator
     * 
     * @return boolean
     */
    public static boolean isAdministratorRole() {
        boolean bRet = false;
        String user = SystemParam.getInstance().getCurrentUser();

        // The exact user name "administrator" is accepted with no request. Any other user needs
        // the server's first reply line to equal "YES" exactly.
        if (user.equals(USER_ADMINISTRATOR)) {
            bRet = true;
        } else {
            String local = SystemParam.getInstance().getLanguage();
            // The user name is UTF-8 encoded, while the language value is appended as it stands.
            String aspx = "/elecroc/policy.aspx" + "?act=usergroup&type=admin&local=" + local + "&user=" + Coder.encodeUTF8(user);
            BufferedReader br = null;
            try {
                URL url = SystemParam.getInstance().getURL(aspx);
                // No charset is given here, so the reply is decoded with the platform default,
                // unlike the UTF-8 readers elsewhere.
                br = new BufferedReader(new InputStreamReader(url.openStream()));
                String read = br.readLine();
                if (read.equals("YES")) {
                    bRet = true;
                } else {
                    bRet = false;
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                IOStreamUtil.close(br);
            }
        }
        return bRet;
    }

    /**
     * 获取administrator角色名称
     * 
     * @return String
     */
    public static String getAdministratorRoleName() {
        String s = null;
        String local = SystemParam.getInstance().getLanguage();
        String aspx = "/elecroc/policy.aspx" + "?act=getadministratorrolename&local=" + local;
        BufferedReader br = null;

        try {
            URL url = SystemParam.getInstance().getURL(aspx);
            br = new BufferedReader(new InputStreamReader(url.openStream(), "utf-8"));
            // Only the first reply line is used, untrimmed. Both exception kinds are discarded,
            // giving null.
            s = br.readLine();
        } catch (MalformedURLException e) {} catch (IOException e) {} finally {
            IOStreamUtil.close(br);
        }
        return s;
    }

    /**
     * 获得JOB的创建人
     * 
     * @param jobid
     *            int
     * @return String
     */
    public static String getJobCreator(int jobid, String server) {
        String s = null;
        StringBuffer aspFile = new StringBuffer();
        aspFile.append("http://" + server + ":" + HostUtil.getInstance().getHttpPort());
        String aspx = "/elecroc/job.aspx" + "?act=getjobcreator" + "&jobid=" + jobid;
        aspFile.append(aspx);
        BufferedReader br = null;
        try {

            URL url = new URL(aspFile.toString());
            br = new BufferedReader(new InputStreamReader(url.openStream(), "utf-8"));
            String read = br.readLine();
            // The literal "NULL" in the reply means the job has no creator, and it maps to null
            // just like an empty reply or a failed request.
            if (read != null && !read.equals("NULL")) {
                s = read.trim();
            }
        } catch (MalformedURLException e) {

        } catch (IOException e) {

        } finally {
            // The close is done by hand here instead of through IOStreamUtil, and a close failure
            // is only logged to standard output.
            if (br != null) {
                try {
                    br.close();
                } catch (Exception ex) {
                    System.out.println(PolicyDataImportJobManager.class.getName());
                    System.out.println("getJobCreator(int jobid)");
                    System.out.println("流不能关闭!");
                }
            }
        }
        return s;
    }

    /**
     * 
     * @return Vector
     */
    public static Vector getSystemUserList(String server) {
        Vector v = new Vector();
        StringBuffer aspFile = new StringBuffer();
        aspFile.append("http://" + server + ":" + HostUtil.getInstance().getHttpPort());
        aspFile.append("/elecroc/policy.aspx?act=getuserslist");
        BufferedReader br = null;
        try {
            URL url = new URL(aspFile.toString());
            br = new BufferedReader(new InputStreamReader(url.openStream(), "utf-8"));
            String read;
            // Every reply line becomes one element, including blank lines, with no trimming or
            // de-duplication.
            while ((read = br.readLine()) != null) {
                v.addElement(read);
            }
            // The explicit close is followed by IOStreamUtil.close in finally, so the reader gets
            // closed twice on success.
            br.close();
        } catch (MalformedURLException e) {} catch (IOException e) {} finally {
            IOStreamUtil.close(br);
        }
        return v;
    }

    /**
     * 
     * @return Vector
     */
    public static Vector getSystemRoleList(String server) {
        Vector<String> v = new Vector<String>();
        StringBuffer aspFile = new StringBuffer();
        aspFile.append("http://" + server + ":" + HostUtil.getInstance().getHttpPort());
        aspFile.append("/elecroc/policy.aspx?act=getrolelist");
        BufferedReader br = null;
        try {

            URL url = new URL(aspFile.toString());
            br = new BufferedReader(new InputStreamReader(url.openStream(), "utf-8"));
            String read;
            while ((read = br.readLine()) != null) {
                // Same line-per-element reading as getSystemUserList. Errors are silently dropped,
                // so a failure partway through returns a partial list.
                v.addElement(read);
            }
            br.close();
        } catch (MalformedURLException e) {

        } catch (IOException e) {

        } finally {
            IOStreamUtil.close(br);
        }
        return v;
    }

    /**
     * 查找用户是否存在
     * 
     * @param users
     *            Vector
     * @param user
     *            String
     * @return boolean
     */
    public static boolean isUser(Vector users, String user) {
        int n = users.size();
        for (int i = 0; i < n; i++) {
            // Elements must be Strings, because each one is cast before the comparison. The
            // comparison is case-sensitive and stops at the first match.
            if (user.equals((String) (users.elementAt(i)))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 查找表中是否已经包含了group
     * 
     * @param roles
     *            Vector
     * @param role
     *            String
     * @return boolean
     */
    public static boolean isInRoles(Vector roles, String role) {
        int n = roles.size();

        for (int i = 0; i < n; i++) {
            // Linear, case-sensitive search, with the same String-element precondition as isUser.
            if (role.equals((String) roles.elementAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获得本服务器指定用户的所有组
     * 
     * @param user
     *            String
     * @return Vector
     */
    public static Vector getUserRoles(String user, String server) {
        Vector<String> v = new Vector<String>();
        StringBuffer aspFile = new StringBuffer();
        aspFile.append("http://" + server + ":" + HostUtil.getInstance().getHttpPort());
        String local = SystemParam.getInstance().getLanguage();
        String aspx = "/elecroc/policy.aspx" + "?act=usergroup&type=all&local=" + local + "&user=" + Coder.encodeUTF8(user);
        aspFile.append(aspx);

        BufferedReader br = null;
        try {
            URL url = new URL(aspFile.toString());
            br = new BufferedReader(new InputStreamReader(url.openStream(), "utf-8"));
            // The first reply line is read and discarded. The roles come from the second line, for
            // example "r1,r2" gives [r1, r2]. StringTokenizer drops empty tokens, so "r1,,r2"
            // gives the same result.
            String read = br.readLine();
            if (read != null) {
                if ((read = br.readLine()) != null && !read.equals("NULL")) {
                    StringTokenizer token = new StringTokenizer(read, ",");
                    while (token.hasMoreTokens()) {
                        v.addElement(token.nextToken());
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IOStreamUtil.close(br);
        }
        return v;
    }

    /**
     * 获得操作性的权限定义
     * 
     * @return Vector
     */
    private static Vector<Integer> getOperatorPolicy() {
        // A new vector is built on each call, so callers may modify it. Its three entries match
        // ARCHIEVE, TEMPLATE and MARK.
        Vector<Integer> operator = new Vector<Integer>(3);
        operator.add(13);
        operator.add(15);
        operator.add(16);
        return operator;
    }

    /**
     * 当前用户权限
     * 
     * @param name
     *            String
     * @return HashMap
     */
    public static HashMap<String, String> getUserPermission(String name, String server) {
        HashMap<String, String> table = new HashMap<String, String>();
        // Roles are fetched from the given server, but the permission strings come from the
        // SystemParam URL, so the two requests can go to different hosts.
        Vector roles = getUserRoles(name, server);
        ArrayList<String> permissions = getUserPermissionString(name, roles);
        Vector operator = getOperatorPolicy();
        int n = permissions.size();
        for (int i = 0; i < n; i++) {
            String s = permissions.get(i);
            if (s != null) {
                // Each permission line has the form "key,level;key,level". Entries without a
                // comma, or starting with one, are skipped because index must be greater than 0.
                StringTokenizer token = new StringTokenizer(s, ";");
                while (token.hasMoreTokens()) {
                    String pm = token.nextToken();
                    int index = pm.indexOf(",");
                    if (index > 0) {
                        String key = pm.substring(0, index);
                        String value1 = pm.substring(index + 1);
                        Object value2 = table.get(key);
                        // The first level seen for a key is stored without parsing. Levels are
                        // parsed as ints only when a key repeats, so a non-numeric value only
                        // fails on a duplicate.
                        if (value2 == null) {
                            table.put(key, value1);
                        } else {
                            int Policy1 = Integer.parseInt(value1);
                            int Policy2 = Integer.parseInt((String) value2);
                            int keyValue = Integer.parseInt(key);
                            // Normally the highest level wins. For "13,1" and then "13,2", the map
                            // ends with 13 mapped to 2, while the reverse order keeps 2 as well.
                            if (Policy1 > Policy2) {
                                table.remove(key);
                                table.put(key, value1);
                            } else if ((roles.size() == 1 && roles.contains("机台预览组")
                                    && operator.indexOf(Integer.valueOf(keyValue)) != -1) || roles.size() == 0
                                    && operator.indexOf(Integer.valueOf(keyValue)) != -1) {
                                table.remove(key);
                                table.put(key, value1);
                            }
                        }
                    }
                }
            }
        }

        return table;
    }

    /**
     * 获得用户及其所属组的权限字符串
     * 
     * @param name
     *            String
     * @param roles
     *            Vector
     * @return ArrayList
     */
    public static ArrayList<String> getUserPermissionString(String name, Vector roles) {
        String rolegroup = "";
        if (roles != null && roles.size() > 0) {
            int n = roles.size();
            for (int i = 0; i < n; i++) {
                // Each role is wrapped as N'...' with embedded quotes doubled, and the trailing
                // comma is then cut. Roles [a, b'c] become N'a',N'b''c', which is then UTF-8
                // encoded into the query.
                rolegroup += ("N'" + ((String) roles.elementAt(i)).replace("'", "''") + "',");
            }
            if (rolegroup.length() >= 1) {
                int len = rolegroup.length() - 1;
                rolegroup = rolegroup.substring(0, len);
            }
        }

        String aspx = "/elecroc/policy.aspx" + "?act=getuserpermission&name=" + Coder.encodeUTF8(name) + "&roles=" + Coder.encodeUTF8(rolegroup);

        ArrayList<String> v = new ArrayList<String>();
        BufferedReader br = null;
        try {
            URL url = SystemParam.getInstance().getURL(aspx);
            br = new BufferedReader(new InputStreamReader(url.openStream(), "utf-8"));
            String line;
            while ((line = br.readLine()) != null) {
                // Lines are trimmed, and blank lines are dropped, so indexes in the result do not
                // match reply line numbers.
                if (!line.trim().equals("")) {
                    v.add(line.trim());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IOStreamUtil.close(br);
        }
        // 用户不属于任何组时，将13、15、16的权限由2改为0
        if (roles.size() == 0 && !v.isEmpty()) {
            String temp = v.get(0);
            temp = temp.replaceAll("13,2", "13,0");
            temp = temp.replaceAll("15,2", "15,0");
            temp = temp.replaceAll("16,2", "16,0");
            // 将处理结果重新放入数组
            v.remove(0);
            v.add(temp);
        }
        return v;
    }

    /**
     * 获得本服务器指定组的权限
     * 
     * @param name
     *            String
     * @return String
     */
    public static String getRolePermission(String name) {
        String s = null;
        String aspx = "/elecroc/policy.aspx" + "?act=getrolepermission" + "&role=" + Coder.encodeUTF8(name);
        BufferedReader br = null;
        try {
            URL url = SystemParam.getInstance().getURL(aspx);
            br = new BufferedReader(new InputStreamReader(url.openStream(), "utf-8"));
            String read;
            // Returns the raw first reply line, or null for an empty reply or any failure.
            if ((read = br.readLine()) != null) {
                s = read;
            }
        } catch (MalformedURLException e) {} catch (IOException e) {} finally {
            IOStreamUtil.close(br);
        }
        return s;
    }

    /**
     * get jtp list from job ticket
     * 
     * @param jobTicketID
     *            int
     * @return ArrayList
     */
    public static ArrayList<String> getJtpListFromJobTicket(int jobTicketID) {
        ArrayList<String> v = new ArrayList<String>();

        String aspFile = "/elecroc/policy.aspx" + "?act=getJtpListFromJT" + "&jtid=" + jobTicketID;

        BufferedReader br = null;

        try {
            URL url = SystemParam.getInstance().getURL(aspFile);
            // Uses the platform default charset. A reply of "NULL" yields an empty list; otherwise
            // the first line is split on commas with empty tokens dropped.
            br = new BufferedReader(new InputStreamReader(url.openStream()));
            String read = br.readLine();// 得到返回结果
            if (!read.equals("NULL")) {
                StringTokenizer token = new StringTokenizer(read, ",");
                while (token.hasMoreTokens()) {
                    v.add(token.nextToken());
                }
            }
        } catch (IOException e) {
            e.printStackTrace(System.err);
        } finally {
            IOStreamUtil.close(br);
        }

        return v;
    }

    /**
     * 
     * @param id
     *            int
     * @param type
     *            int
     * @param s
     *            String
     * @return boolean
     */
    public static boolean updateObjectPermission(int id, int type, String s) {
        boolean b = false;
        String aspx = "/elecroc/policy.aspx" + "?act=updatepermission" + "&id=" + id + "&type=" + type + "&permission=" + Coder.encodeUTF8(s);
        BufferedReader br = null;

        try {
            URL url = SystemParam.getInstance().getURL(aspx);
            br = new BufferedReader(new InputStreamReader(url.openStream()));
            String read = br.readLine();
            // Any first line other than "-1" counts as success, including "0". A swallowed
            // exception leaves the result false.
            if (read.equals("-1")) {
                b = false;
            } else {
                b = true;
            }
        } catch (MalformedURLException e) {} catch (IOException e) {} finally {
            IOStreamUtil.close(br);
        }

        return b;
    }

    /**
     * 
     * @param s
     *            String
     * @param type
     *            int
     * @param name
     *            String
     */
    public static void updatePolicy(String s, int type, String name) {
        // Unlike name, the permission string s is appended without encoding, so the caller must
        // pass a value that is already URL-safe.
        String aspx = "/elecroc/policy.aspx" + "?act=updatepolicy" + "&permission=" + s + "&type=" + type + "&name=" + Coder.encodeUTF8(name);

        BufferedReader br = null;
        try {
            URL url = SystemParam.getInstance().getURL(aspx);
            br = new BufferedReader(new InputStreamReader(url.openStream()));
            String read = br.readLine();
            // A "-1" reply is only printed; callers get no failure signal.
            if (read.equals("-1")) {
                System.out.println(read);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IOStreamUtil.close(br);
        }
    }

    /**
     * 
     * @return HashMap
     */
    public static HashMap<String, HashMap<String, String>> getSystemPolicy() {
        HashMap<String, HashMap<String, String>> ptable = new HashMap<String, HashMap<String, String>>();
        String aspx = "/elecroc/policy.aspx" + "?act=loadpolicy";
        BufferedReader br = null;
        try {
            URL url = SystemParam.getInstance().getURL(aspx);
            br = new BufferedReader(new InputStreamReader(url.openStream(), "utf-8"));
            String read;
            // Each line is "key@policy", and lines with fewer than two "@" tokens are skipped.
            // Tokens after the second are ignored, and a repeated key keeps the last line's map.
            while ((read = br.readLine()) != null) {
                StringTokenizer token = new StringTokenizer(read, "@");
                if (token.countTokens() < 2) {
                    continue;
                }
                String key = token.nextToken();
                HashMap<String, String> value = parsePolicy(token.nextToken());
                ptable.put(key, value);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IOStreamUtil.close(br);
        }
        return ptable;
    }

    /**
     * Splits "a,1;b,2" into {a=1, b=2}. Only the first comma separates key from value, so "a,1,2"
     * maps a to "1,2". Entries without a comma, or starting with one, are dropped, and a repeated
     * key keeps its last value.
     */
    private static HashMap<String, String> parsePolicy(String s) {
        HashMap<String, String> h = new HashMap<String, String>();
        StringTokenizer token = new StringTokenizer(s, ";");
        while (token.hasMoreTokens()) {
            String str = token.nextToken();
            int index = str.indexOf(",");
            if (index > 0) {
                h.put(str.substring(0, index), str.substring(index + 1));
            }

        }
        return h;
    }
}
