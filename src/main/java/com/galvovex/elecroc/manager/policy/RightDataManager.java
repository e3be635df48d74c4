/*
 * Wraps the server's policy endpoint in static helpers that manage user accounts and roles
 * (groups). Most calls build a query on "/elecroc/policy.aspx" with an act parameter, resolve it
 * through SystemParam into a URL, read the reply and turn it into a boolean, a User or Role, or a
 * Vector of them. List and create replies are '@'-separated records, while the change, update and
 * delete calls treat an empty reply or "-1" as failure. A user's roles travel as one
 * comma-separated string, which the role-membership helpers edit and send back through updateUser.
 * The only shared state is the status labels and the default role, all read once when the class
 * loads.
 */
package com.galvovex.elecroc.manager.policy;

import com.galvovex.elecroc.common.AccessURL;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.DateUtil;
import com.galvovex.elecroc.common.util.IOStreamUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.StringTokenizer;
import java.util.Vector;

/** *//**
 *
 * 处理用户/用户组数据相关信息
 */
public class RightDataManager {

    /**
     * Display labels for the two account states, looked up from resources once when the class
     * initializes; getIntStatus maps a label back by comparing it with STATUS_OFFLINE.
     */
    public static final String STATUS_OFFLINE =
    		SystemParam.getInstance().getResourceString("policy.Status0");
    public static final String STATUS_ONLINE =
    		SystemParam.getInstance().getResourceString("policy.Status1");

    public static final int TYPE_USER = 0;
    public static final int TYPE_ROLE = 1;
    /**
     * Fetched from the server's "DefaultGroup" policy during class initialization, so loading this
     * class makes a network request; it is null when that request fails, and saveUser falls back
     * to it when no role is given.
     */
    public static final String DEFAULT_ROLE = getDefaultRole();

    /** *//**
     * 根据状态ID获得状态文字
     * @param id String 状态ID（"0"为离线）
     * @return String
     */
    public static String getStringStatus(String id) {
        // Only "0" maps to the offline label; every other id counts as online, and a null id
        // throws NullPointerException.
        return (id.equals("0") ? STATUS_OFFLINE : STATUS_ONLINE);
    }

    public static int getIntStatus(String status) {
        // Inverse of getStringStatus: any text other than the offline label, including unknown
        // text, maps to 1.
        return (status.equals(STATUS_OFFLINE) ? 0 : 1);
    }

    /** *//**
     * 用户修改用户密码
     * @param user 用户名
     * @param pwd 新的密码
     * @return boolean
     */
    public static boolean changePwd(String user, String pwd) {
        boolean b = false;
        // The password is Base64-encoded and then URL-encoded, so the '+', '/' and '=' characters
        // Base64 can produce survive in the query string.
        String aspx = "/elecroc/policy.aspx" + "?act=changepassword"
                      + "&user=" + Coder.encodeUTF8(user) +
                      "&pwd=" + Coder.encodeUTF8(Coder.encodeBase64(pwd));

        BufferedReader br = null;
        try {
            URL url = SystemParam.getInstance().getURL(aspx);
            br = new BufferedReader(new InputStreamReader(url.openStream()));
            String read = br.readLine();
            // A missing first line or the text "-1" means failure; any other first line counts as
            // success.
            if (read == null || read.equals("-1")) {
                b = false;
            } else {
                b = true;
            }
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (Exception ex) {
                    System.out.println(RightDataManager.class.getName());
                    System.out.println("changePwd(String pwd)");
                    System.out.println("stream can not be closed!");
                }
            }
        }

        return b;
    }

    /** *//**
     * 获取所有的用户列表
     * @return
     */
    public static Vector getUserList() {
        Vector<User> v = new Vector<User>();
        String aspx = "/elecroc/policy.aspx?act=listaccount";

        BufferedReader br = null;
        try {
            URL url = SystemParam.getInstance().getURL(aspx);
            // Read as UTF-8 so non-ASCII names and comments decode correctly, whereas changePwd
            // and the update and delete calls read with the platform default charset.
            br = new BufferedReader(new InputStreamReader(url.openStream(), "utf-8"));
            String read;

            while ((read = br.readLine()) != null) {
                // Each line must hold exactly six '@'-separated fields: a numeric id, two text
                // fields, a date, another text field and a status id, passed in that order to the
                // User constructor. StringTokenizer merges adjacent separators, so an empty field
                // lowers the count and the line is skipped; "1@a@@2020@r@0" yields five tokens.
                StringTokenizer token = new StringTokenizer(read, "@");
                if (token.countTokens() != 6) {
                    continue;
                }
                // A non-numeric id throws NumberFormatException, which the IOException handler
                // does not catch, so it propagates to the caller after the finally block closes
                // the reader.
                User user = new User(Integer.parseInt(token.nextToken()),
                                     token.nextToken(),
                                     token.nextToken(),
                                     DateUtil.parseDate(token.nextToken()),
                                     token.nextToken(),
                                     getStringStatus(token.nextToken()));
                v.addElement(user);
            }
        } catch (IOException e2) {
            e2.printStackTrace();
        } finally {
            // The reader is closed whether or not reading failed; an IOException mid-stream
            // returns the users parsed so far.
            IOStreamUtil.close(br);
        }

        return v;
    }

    /** *//**
     * 获取所有的用户组列表
     * @return Vector
     */
    public static Vector getRoleList() {
        Vector<Role> v = new Vector<Role>();
        String aspx = "/elecroc/policy.aspx?act=listrole";

        BufferedReader br = null;
        try {
            URL url = SystemParam.getInstance().getURL(aspx);
            br = new BufferedReader(new InputStreamReader(url.openStream(),
                    "utf-8"));
            String read;

            while ((read = br.readLine()) != null) {
                StringTokenizer token = new StringTokenizer(read, "@");
                // Role records need exactly four fields: a numeric id, two text fields and a date,
                // in the Role constructor's order.
                if (token.countTokens() != 4) {
                    continue;
                }
                Role role = new Role(Integer.parseInt(token.nextToken()),
                                     token.nextToken(),
                                     token.nextToken(),
                                     DateUtil.parseDate(token.nextToken()));
                v.addElement(role);
            }
        } catch (IOException e2) {
            e2.printStackTrace();
        } finally {
            IOStreamUtil.close(br);
        }

        return v;
    }

    /** *//**
     * 用户名是否已经存在
     * @param name String
     * @return boolean
     */
    public static boolean nameExist(String name) {
        // Starts true, so the name counts as taken unless the server answers "NO"; a failed
        // request also reports the name as existing.
        boolean b = true;
        String aspx = "/elecroc/policy.aspx?act=isnameexist&name=" +
                      Coder.encodeUTF8(name);

        BufferedReader br = null;
        try {
            URL url = SystemParam.getInstance().getURL(aspx);
            br = new BufferedReader(new InputStreamReader(url.openStream()));
            String read;

            // Every line is scanned, and any line equal to "NO" clears the flag.
            while ((read = br.readLine()) != null) {
                if (read.equals("NO")) {
                    b = false;
                }
            }
            br.close();
        } catch (IOException e2) {
            e2.printStackTrace();
        } finally {
            IOStreamUtil.close(br);
        }

        return b;
    }

    public static int getAccountLimit() {
    	// 100 is returned when the policy value is missing or not an integer; a null from
    	// getPolicy makes parseInt throw, which lands in the catch.
    	int count = 100;
    	String temp = getPolicy("AccountLimit");
    	try{
    		count = Integer.parseInt(temp);
    	}catch(Exception exp){
    		System.err.println("Get Account Limit Error");
    	}
    	return count;
    }

    public static int getAccountNumber(){
    	// Falls back to 1 when the request throws or AccessURL reports a non-zero access result.
    	int count = 1;
    	try{
	    	StringBuffer buf = new StringBuffer();
	    	// The URL is resolved through SystemParam and then turned back into text, because
	    	// AccessURL.readUrl takes a string.
	    	buf.append(SystemParam.getInstance().getURL("/elecroc/policy.aspx?act=AccountNumber"));
	    	String result ;
	    	AccessURL url = new AccessURL();
	    	result = url.readUrl(buf.toString());
	    	if(url.getAccessResult() == 0)
	    		count = Integer.parseInt(result);
    	}catch(Exception exp){
    		System.err.println("Get Account Number Error");
    	}
    	return count;
    }

    public static String getDefaultRole(){
    	return getPolicy("DefaultGroup");
    }

    /**
     * Reads one named policy value for the current language; for example "AccountLimit" builds
     * "...policy.aspx?act=policy&local=<language>&key=AccountLimit". It returns null when
     * AccessURL reports a non-zero result or any exception occurs, and the key is appended without
     * URL encoding.
     */
    private static String getPolicy(String nodeName) {
		StringBuffer buf = new StringBuffer();
    	try{
	    	buf.append( SystemParam.getInstance().getURL("/elecroc/policy.aspx"));
	    	buf.append("?act=").append("policy");
	    	buf.append("&local=").append(SystemParam.getInstance().getLanguage());
	    	buf.append("&key=").append(nodeName);
	    	String result ;
	    	AccessURL url = new AccessURL();
	    	result = url.readUrl(buf.toString());
	    	if(url.getAccessResult() != 0)
	    		return null;
	    	return result;
    	}catch(Exception exp){
    		System.err.println("Get Policy Error");
    		return null;
    	}
    }
    /** *//**
     * 保存用户
     * @param name
     * @param desp
     * @param pwd
     * @return
     */
    public static User saveUser(String name, String desp, String pwd, String role) {

        User user = null;
        StringBuffer strBuf = new StringBuffer();
        strBuf.append("/elecroc/policy.aspx?act=createaccount&UserName=");
        strBuf.append(Coder.encodeUTF8(name));
        strBuf.append("&UserPassword=");
        strBuf.append(Coder.encodeUTF8(Coder.encodeBase64(pwd)));
        strBuf.append("&UserComment=");
        strBuf.append(Coder.encodeUTF8(desp));
        strBuf.append("&UserRole=");
        // A null or empty role falls back to DEFAULT_ROLE, the value fetched when the class
        // loaded.
        if(role == null || role.equals(""))
        	strBuf.append(Coder.encodeUTF8(DEFAULT_ROLE));
        else
        	strBuf.append(Coder.encodeUTF8(role));

        BufferedReader br = null;
        try {
            URL url = SystemParam.getInstance().getURL(strBuf.toString());
            br = new BufferedReader(new InputStreamReader(url.openStream(),"utf-8"));
            // The server replies with the created account as one six-field record. Only the first
            // line is read, and a reply of any other shape leaves user null after the raw text is
            // printed.
            String read = br.readLine();
            if (read != null) {
                StringTokenizer token = new StringTokenizer(read, "@");
                if (token.countTokens() == 6) {
                    // Unlike getUserList, the status here is mapped by getUserStatus, where "1" is
                    // online and every other value is offline.
                    user = new User(Integer.parseInt(token.nextToken()),
                                    token.nextToken(),
                                    token.nextToken(),
                                    DateUtil.parseDate(token.nextToken()),
                                    token.nextToken(),getUserStatus(token.nextToken()));
                }
                else{
                	System.out.println("创建用户返回的信息不完整！");
                	System.out.println(read);
                }
            }
        } catch (IOException e2) {
            e2.printStackTrace();
        } finally {
            IOStreamUtil.close(br);
        }

        return user;
    }

	/**
	 * 编辑用户
	 *
	 */
	public static boolean updateUser(String name,String role,String comment)
	{
        boolean b = false;
        // The role argument is sent as one comma-separated string, the form built by
        // updateUserRoles, removeUsersRole and deleteUserRoles.
        String aspx = "/elecroc/policy.aspx" +
    			 "?act=updateaccount" +
    			 "&username=" + Coder.encodeUTF8(name) +
    			 "&userrole=" + Coder.encodeUTF8(role) +
    			 "&usercomment=" + Coder.encodeUTF8(comment);
        BufferedReader br = null;
        try {
            URL url = SystemParam.getInstance().getURL(aspx);
            br = new BufferedReader(new InputStreamReader(url.openStream()));
            String read= br.readLine();
            // Same reply rule as changePwd, a missing line or "-1" is failure; exceptions are
            // swallowed without output and also return false.
            if (read == null || read.equals("-1"))
            {
            	System.out.println("更新用户失败！");
            	b=false;
            }else{
            	b=true;
            }
        } catch (MalformedURLException e1) {
        } catch (IOException e2) {
        } finally {
            IOStreamUtil.close(br);
        }
        return b;
	}

	public static boolean deleteUser(String name)
	{
		boolean b=false;
		 String aspx = "/elecroc/policy.aspx?act=deleteaccount" +
         "&username=" + Coder.encodeUTF8(name);
         BufferedReader br = null;
        try {
            URL url = SystemParam.getInstance().getURL(aspx);
            br = new BufferedReader(new InputStreamReader(url.openStream()));
            String read= br.readLine();
            if (read == null || read.equals("-1"))
            {
            	System.out.println("remove account："+name+"failed!");
            	b=false;
            }else{
            	b=true;
            }
        } catch (IOException e2) {
            e2.printStackTrace();
        } finally {
            IOStreamUtil.close(br);
        }
        return b;
	}

	/**
	 * 删除组
	 *
	 */
	public static boolean deleteRole(String name)
	{
		boolean b =false;
		// Removes only the role itself; members' role strings are cleaned separately, as
		// RoleManagePane does with deleteUserRoles after this call succeeds.
		String aspx="/elecroc/policy.aspx" +
					"?act=deleterole"+
					"&rolename="+Coder.encodeUTF8(name);

        BufferedReader br = null;
        try{
            URL url = SystemParam.getInstance().getURL(aspx);
            br = new BufferedReader(new InputStreamReader(url.openStream()));
            String read= br.readLine();
            if (read == null || read.equals("-1"))
            {
            	b=false;
            }else{
            	b=true;
            }
        }catch(IOException e2){
            e2.printStackTrace();
        } finally {
            IOStreamUtil.close(br);
        }
        return b;
	}

	/**
	 * 添加组
	 *
	 */
	public static Role saveRole(String name, String desp)
	{
		Role role = null;
		String aspx="/elecroc/policy.aspx" +
					"?act=createrole"+
					"&RoleName=" + Coder.encodeUTF8(name) +
					"&RoleComment=" + Coder.encodeUTF8(desp);
		BufferedReader br = null;
		try{
			URL url = SystemParam.getInstance().getURL(aspx);
            br = new BufferedReader(new InputStreamReader(url.openStream(),  "utf-8"));
            String read= br.readLine();
            if (read != null) {
                StringTokenizer token = new StringTokenizer(read, "@");
                // A reply that is not exactly one four-field record leaves role null.
                if (token.countTokens() == 4) {
                    role = new Role(Integer.parseInt(token.nextToken()),
                                    token.nextToken(),
                                    token.nextToken(),
                                    DateUtil.parseDate(token.nextToken()));
                }
            }
		}catch(IOException e2){
            e2.printStackTrace();
        } finally {
            IOStreamUtil.close(br);
        }
        return role;

	}

	/**
	 * 编辑组
	 *
	 */
	public static boolean updateRole(String roleName, String comment)
	{
		boolean b =false;
		String aspx="/elecroc/policy.aspx" +
					"?act=updaterole"+
					"&rolename="+Coder.encodeUTF8(roleName)+
					"&rolecomment="+Coder.encodeUTF8(comment);
        BufferedReader br = null;
        try{
            URL url = SystemParam.getInstance().getURL(aspx);
            br = new BufferedReader(new InputStreamReader(url.openStream()));
            String read= br.readLine();
            if (read == null || read.equals("-1"))
            {
            	b=false;
            }else{
            	b=true;
            }
        }catch(IOException e2){
            e2.printStackTrace();
        } finally {
            IOStreamUtil.close(br);
        }
        return b;
	}

	/**
	 * 更新属于组的用户信息
	 * @param roleName 组名
	 * @param users 属于该组的所有用户
	 */
	public static void updateUserRoles(String roleName, Vector users)
	{
		// users must be non-null and each User's role string non-null, since both are dereferenced
		// without checks.
		int n = users.size();
		for(int i = 0; i < n; i++)
		{
			User user = (User)users.elementAt(i);
			String roles = user.getRole();
			// Skips users already in the role: the name is the whole string, the first entry, the
			// last entry or a middle one. For "A,B,C" and roleName "B" the middle test finds ",B,"
			// at index 1.
			if(roles.equals(roleName) || roles.startsWith(roleName + ",") ||
			   roles.endsWith("," + roleName) || roles.indexOf("," + roleName + ",") > 0)
			   continue;

			// A blank role string becomes just the role name; otherwise the name is appended after
			// a comma, so "A" plus "B" gives "A,B".
			if(roles.trim().equals(""))
				roles = roleName;
			else
				roles += "," + roleName;
			// One server request per user that gains the role; the boolean results are ignored.
			updateUser(user.getName(),roles,user.getDescription());
		}
	}

	/**
	 * 移除属于组的用户信息
	 * @param roleName String
	 * @param users Vector
	 */
	public static void removeUsersRole(String roleName, Vector users){
        // A null list does nothing.
        if(users != null){
            int index;
    		int len = roleName.length();
    		int n = users.size();
    		for(int i = 0; i < n; i++){
    			User user = (User)users.elementAt(i);
    			String roles = user.getRole();
                boolean changed = false;
    			// These checks run in sequence on the shrinking string rather than as
    			// alternatives, so one pass can strip several occurrences; "B,A,B" with roleName
    			// "B" first loses "B," giving "A,B", then the trailing ",B" giving "A".
    			if(roles.equals(roleName)){roles = "";changed = true;}
    			if(roles.startsWith(roleName + ",")){roles = roles.substring(len + 1);changed = true;}
    			if(roles.endsWith("," + roleName)){roles = roles.substring(0, roles.length() - len - 1);changed = true;}
                // Cutting at index and resuming at index + len + 1 drops ",B" but keeps the
                // following comma: "A,B,C" becomes "A" + ",C" = "A,C".
                if((index = roles.indexOf("," + roleName + ",")) > 0){roles = roles.substring(0, index) + roles.substring(index + len + 1);changed = true;}
    			// Only users whose string changed are sent back to the server.
    			if(changed){updateUser(user.getName(), roles, user.getDescription());}
    		}
        }
	}

	public static void deleteUserRoles(String roleName)
	{
		// Unlike removeUsersRole, this fetches every account from the server itself and applies
		// the same removal forms as mutually exclusive cases, so only the first matching form is
		// removed.
		Vector users = getUserList();
		int index;
		int len = roleName.length();
		int n = users.size();
		for(int i = 0; i < n; i++)
		{
			User user = (User)users.elementAt(i);
			String roles = user.getRole();
			String newRoles;
			if(roles.equals(roleName))
				newRoles = "";
			else
			if(roles.startsWith(roleName + ","))
				newRoles = roles.substring(len + 1);
			else
			if(roles.endsWith("," + roleName))
				newRoles = roles.substring(0, roles.length() - len - 1);
			else
			if((index = roles.indexOf("," + roleName + ",")) > 0)
				newRoles = roles.substring(0, index) + roles.substring(index + len + 1);
			else
				newRoles = roles;
			// Users without the role keep an identical string and cause no request.
			if(!newRoles.equals(roles))
				updateUser(user.getName(), newRoles, user.getDescription());
		}

	}

    /**
     * Used by saveUser; "1" maps to online and any other value, including null, to offline, with
     * built-in default texts passed to SystemParam.getString.
     */
    private static String getUserStatus(String status){
        if("1".equals(status)){
            return SystemParam.getInstance().getString("policy.Status1", "Online");
        }else{
            return SystemParam.getInstance().getString("policy.Status0", "Offline");
        }
    }
}
