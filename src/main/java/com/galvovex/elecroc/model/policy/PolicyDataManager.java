/*
 * Reads and updates user, role and policy permission data on a server over HTTP, with only static
 * methods on a class that cannot be instantiated. Each method builds a query path, resolves it
 * with SystemParam.getURL, reads the reply line by line, and closes the reader in a finally block.
 * Permission data travels as strings of "key,value" items joined by ';', which getUserPermission
 * and parsePolicy split into maps. The cached Policy.roles and Policy.usersPoliys are read for the
 * current user. Most failures are printed or swallowed, leaving an empty collection, null or false
 * as the result.
 */
package com.galvovex.elecroc.model.policy;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.IOStreamUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;

public class PolicyDataManager {
	
	public static final int POLICY_DIR_ID	=0;
		
	public static final String USER_ADMINISTRATOR = "administrator";	
	/**
	 * Set when the class is initialized, by a server request through getAdministratorRoleName, so
	 * SystemParam must be ready before this class is first used; on any I/O failure the field
	 * stays null.
	 */
	public static final String ROLE_ADMINISTRATOR = getAdministratorRoleName();	
	/**
	 * Together with TEMPLATE and MARK, these ids make up the set returned by getOperatorPolicy,
	 * which gets special merge handling in getUserPermission.
	 */
	public static final int ARCHIEVE = 13;
	public static final int TEMPLATE = 15;
	public static final int MARK = 16;
	
	private PolicyDataManager(){}
	
	/**
	 * Keeps only reply lines with exactly four '@'-separated tokens, parsing the first, second and
	 * fourth as ints; a non-numeric field throws NumberFormatException out of the method. On an
	 * IOException, the entries read so far are returned.
	 */
	public static Vector loadPolicyDef()
	{
		Vector<PolicyUnit> policyDef = new Vector<PolicyUnit>();
		String aspx = "/elecroc/policy.aspx?act=getpolicydef";
		BufferedReader br = null;
		
		try {
			URL url = SystemParam.getInstance().getURL(aspx);
			br = new BufferedReader(new InputStreamReader(url.openStream(), "utf-8"));
			String read;
			while((read = br.readLine())!=null){
				StringTokenizer token = new StringTokenizer(read, "@");
				// StringTokenizer merges adjacent delimiters, so a line with an empty field yields
				// three tokens and is skipped.
				if(token.countTokens()==4){
					String id = token.nextToken();
					PolicyUnit pu = new PolicyUnit(
							Integer.parseInt(id),
							Integer.parseInt(token.nextToken()),
							token.nextToken(),
							Integer.parseInt(token.nextToken()));
					
					// For example, an entry with id 10 is kept when either the preflight or the
					// trap licence check passes; ids not listed in this chain are always kept.
					if(pu.getId()==10){//预飞许可证
						//如果没有预飞或拦截任意一个许可证，那么预飞工具不能使用。
						if(SystemParam.isPreflightUtilityLicenced() ||
								SystemParam.isTrapUtilityLicenced())
							policyDef.addElement(pu);
					}else if(pu.getId()==13){//存档证许可
						if(SystemParam.isArchiveUtilityLicenced()) policyDef.addElement(pu);
					}else if(pu.getId()==14){//备份证许可
						if(SystemParam.isBakupUtilityLicenced()) policyDef.addElement(pu);
					}else if(pu.getId()==100){//拼大版许可
						if(SystemParam.isGangingLicenced()) policyDef.addElement(pu);
					}else{						
						policyDef.addElement(pu);
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			IOStreamUtil.close(br);
		}
		return policyDef;
	}
		
	//获取用户或用户组权限
	public static String getUserRight(int id, int type)
	{
		String value = null;
		String aspx = "/elecroc/policy.aspx?act=getuserright&type="+type+
			"&id="+id;
		BufferedReader br = null;
		try {
			URL url = SystemParam.getInstance().getURL(aspx);
			br = new BufferedReader(new InputStreamReader(url.openStream(), "utf-8"));
			String read;
			while((read = br.readLine())!=null)
				if((read = br.readLine())!=null) value = read.trim();
			
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			IOStreamUtil.close(br);
		}
		return value;
	}
	//获取所有Job的创建者
	public static Vector getAllJobCreator()
	{
		boolean ok = false;
		String value = null;
		Vector retVec = new Vector();

		String aspx = "/elecroc/job.aspx?act=getAllJobCreator";
		BufferedReader br = null;
		try {
			URL url = SystemParam.getInstance().getURL(aspx);
			br = new BufferedReader(new InputStreamReader(url.openStream(), "utf-8"));
			String[] info = null;
			String read = br.readLine();
			while((read = br.readLine())!=null)
			{
				if(read!=null) {
					value = read.trim();
					
					StringTokenizer token = new StringTokenizer(value, "|");
					int count = token.countTokens();
					if (count == 2) {
						// 由于信息为jobid|jobcreator形式
						info = new String[2];
						info[0] = token.nextToken();//jobid
						info[1] = token.nextToken();//jobcreator
					}
					if (info != null) {
						retVec.addElement(info);
					}
				}
			}
			ok = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally{
			IOStreamUtil.close(br);
		}
		if (ok) {
			return retVec;
		} else {
			return null;
		}
		
	}
	
	/**
	 * Skips the first reply line and returns the trimmed last line after it, or null if there was
	 * none or the request failed.
	 */
	public static String getAllPolicy()
	{
		boolean ok = false;
		String value = null;
		
		String aspx = "/elecroc/policy.aspx?act=getAllPolicy";
		BufferedReader br = null;
		try {
			URL url = SystemParam.getInstance().getURL(aspx);
			br = new BufferedReader(new InputStreamReader(url.openStream(), "utf-8"));
			String read = br.readLine();
			while((read = br.readLine())!=null)
				if(read!=null) value = read.trim();
			ok = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally{
			IOStreamUtil.close(br);
		}
		if (ok) {
			return value;
		} else {
			return null;
		}
		
	}
		
	//是否为管理员组
	public static boolean isAdministratorRole(){
		boolean bRet = false;
		
		String user = SystemParam.getInstance().getCurrentUser();
		if(user.equals(PolicyDataManager.USER_ADMINISTRATOR) ||
				Policy.roles.contains("管理员组") ||
				Policy.roles.contains("Administrators"))
		{
			bRet = true;
		}
		
		return bRet;
	}
	//管理员角组
	public static String getAdministratorRoleName(){
		String roleName = null;
		String local = SystemParam.getInstance().getLanguage();		
		String aspx = "/elecroc/policy.aspx?act=getadministratorrolename&local="+local;
		BufferedReader br = null;
		try {
			URL url = SystemParam.getInstance().getURL(aspx);
			br = new BufferedReader(new InputStreamReader(url.openStream(), "utf-8"));
			roleName = br.readLine();
		} catch (MalformedURLException e) {
		} catch (IOException e) {
		}finally{
			IOStreamUtil.close(br);
		}
		return roleName;
	}
	
	/**
	 * A literal "NULL" first line means no creator and yields null; the reader is closed here
	 * directly, printing a message if closing fails.
	 */
	public static String getJobCreator(int jobid){
		String s = null;

		String aspx = "/elecroc/job.aspx?act=getjobcreator&jobid="+jobid;
		
		BufferedReader br = null;
		try {

			URL url = SystemParam.getInstance().getURL(aspx);
			br = new BufferedReader(new InputStreamReader(url.openStream(), "utf-8"));
			String read = br.readLine();
			if (read != null && !read.equals("NULL")) {
				s = read.trim();
			}
		} catch (MalformedURLException e) {
		} catch (IOException e) {
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (Exception e) {
					 System.out.println(PolicyDataManager.class.getName());
					 System.out.println("getJobCreator(int jobid)");
					 System.out.println("流不能关闭!");
				}
			}
		}
		return s;
	}	
	
	// 获取系统所有用户
	public static Vector getSystemUserList() {
		Vector v = new Vector();

		String aspx = "/elecroc/policy.aspx?act=getuserslist";
		BufferedReader br = null;
		try {

			URL url = SystemParam.getInstance().getURL(aspx);
			br = new BufferedReader(new InputStreamReader(url.openStream(), "utf-8"));
			String read;
			while ((read = br.readLine()) != null) {
				v.addElement(read);
			}
			br.close();
		} catch (MalformedURLException e) {
		} catch (IOException e) {
		} 
		finally{
			IOStreamUtil.close(br);
		}
		return v;
	}
	//系统所有用户角色列表
	public static Vector getSystemRoleList() {
		Vector<String> v = new Vector<String>();
		String aspx = "/elecroc/policy.aspx?act=getrolelist";

		BufferedReader br = null;
		try {
			URL url = SystemParam.getInstance().getURL(aspx);
			br = new BufferedReader(new InputStreamReader(url.openStream(), "utf-8"));
			String read;
			while ((read = br.readLine()) != null) {
				v.addElement(read);
			}
			br.close();
		} catch (MalformedURLException e) {
		} catch (IOException e) {
		} 
		finally{
			IOStreamUtil.close(br);
		}
		return v;
	}
	
	/**
	 * Compares by user.equals, so user must be non-null, while null elements simply do not match.
	 */
	public static boolean isUser(Vector users, String user)
	{
		//是否为系统中的一个用户
		int n = users.size();
		for(int i=0; i<n; i++){
			if(user.equals(users.elementAt(i)))
				return true;
		}
		return false;
	}
	
	/**
	 * Each element is cast to String, so a non-String element throws ClassCastException.
	 */
	public static boolean isInRoles(Vector roles, String role)
	{
		//是否在组中
		int n = roles.size();
		for(int i=0; i<n; i++){
			if(role.equals((String)roles.elementAt(i))) return true;
		}
		return false;
	}
	
	//获取用户所在的所有组
	public static Vector getUserRoles(String user)
	{		
		Vector<String> v = new Vector<String>();
		 
		String local = SystemParam.getInstance().getLanguage();	
		
		String aspx = "/elecroc/policy.aspx?act=usergroup&type=all&local="+local+
			"&user=" + Coder.encodeUTF8(user);

		BufferedReader br = null;
		try {
			URL url = SystemParam.getInstance().getURL(aspx);
			br = new BufferedReader(new InputStreamReader(url.openStream(), "utf-8"));
			String read = br.readLine();
			 
			if (read != null) {
				read = br.readLine();
				 
				if (read != null &&!read.equals("NULL")) {					
					StringTokenizer token = new StringTokenizer(read, ",");
					while (token.hasMoreTokens()) {
						v.addElement(token.nextToken());
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		finally{
			IOStreamUtil.close(br);
		}
		return v;
	}
	
	/**
	 * Builds a new vector on each call, holding 13, 15 and 16.
	 */
	private static Vector<Integer> getOperatorPolicy()
	{
		Vector<Integer> operator = new Vector<Integer>(3);
		operator.add(Integer.valueOf(PolicyDataManager.ARCHIEVE));
		operator.add(Integer.valueOf(PolicyDataManager.TEMPLATE));
		operator.add(Integer.valueOf(PolicyDataManager.MARK));
		return operator;
	}
	
	//获取用户权限，由于用户可以在多个组中，所以权限进行合并处理
	public static HashMap<String, String> getUserPermission(String name)
	{
		HashMap<String, String> table = new HashMap<String, String>();
		Vector roles = null;
		ArrayList<String> permissions = null;
		if(name.equals(SystemParam.getInstance().getCurrentUser()))
		{
			roles = Policy.roles;
			permissions = Policy.usersPoliys;
		}else{
			roles = getUserRoles(name);
			permissions = getUserPermissionString(name, roles);
		}
		
		Vector operator = getOperatorPolicy();
		int n = permissions.size();
		for(int i=0; i<n; i++)
		{
			String entry = permissions.get(i);
			if(entry!=null){
				StringTokenizer token = new StringTokenizer(entry, ";");
				while(token.hasMoreTokens())
				{
					String item = token.nextToken();
					int index = item.indexOf(",");
					// Items with no comma, or with a comma in first position, are skipped; values
					// are only parsed as ints when a key repeats.
					if(index>0){
						String key = item.substring(0,index);
						String value1 = item.substring(index+1);
						Object existing = table.get(key);
						if(existing==null)
							table.put(key, value1);
						else{
							int policy1 = Integer.parseInt(value1);
							int policy2 = Integer.parseInt((String)existing);
							int keyValue = Integer.parseInt(key);
							if(policy1>policy2)
							{
								table.remove(key);
								table.put(key, value1);
							}else if((roles.size()==1 && roles.contains("机台预览组") && operator.indexOf(Integer.valueOf(keyValue))!=-1) ||
									(roles.size()==0 && operator.indexOf(Integer.valueOf(keyValue))!=-1)){//机台预览组和其他权限组中允许操作包括预览、模板、归档，
								// 如果同时有这两个权限需要取小权限，只有作业路单配置是有这三项权限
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
	//获取用户权限的字符串表达	
	public static ArrayList<String> getUserPermissionString(String name, Vector roles){		
		String rolegroup = "";
		if(roles!=null && roles.size()>0){
			int n = roles.size();
			for(int i=0; i<n; i++)
				rolegroup += ("N'"+ quoteLiteral((String)roles.elementAt(i))+"',");
			// Drops the trailing comma left by the loop.
			if(rolegroup.length()>=1){
				int len = rolegroup.length()-1;
				rolegroup = rolegroup.substring(0, len);
			}
		}
		
		String aspx = "/elecroc/policy.aspx?act=getuserpermission&name="+
		Coder.encodeUTF8(name)+"&roles="+Coder.encodeUTF8(rolegroup);	
				
		ArrayList<String> v = new  ArrayList<String>();
		
		BufferedReader br = null;		
		try {
			URL url = SystemParam.getInstance().getURL(aspx);
			br = new BufferedReader(new InputStreamReader(url.openStream(), "utf-8"));
			String line;
			while((line = br.readLine())!=null){
				if(!line.trim().equals(""))
					v.add(line.trim());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		finally{
			IOStreamUtil.close(br);
		}
		return v;
	}
	
	/**
	 * Doubles each single quote, so O'b becomes O''b; null is returned unchanged.
	 */
	private static String quoteLiteral(String s)
	{
		if(s==null) return s;
		return s.replace("'", "''");
	}
	
	//获取组的权限
	public static String getRolePermission(String name)
	{
		String s = null;
		String aspx = "/elecroc/policy.aspx?act=getrolepermission&role=" + 
			Coder.encodeUTF8(name);
		BufferedReader br = null;
		try {
			URL url = SystemParam.getInstance().getURL(aspx);
			br = new BufferedReader(new InputStreamReader(url.openStream(), "utf-8"));
			String read;
			if((read = br.readLine())!=null){
				s = read;
			}
		} catch (MalformedURLException e) {
		} catch (IOException e) {
		}
		finally{
			IOStreamUtil.close(br);
		}
		return s;
	}

	/**
	 * Reads the reply in the platform default charset, since no charset is given; the first line
	 * is split on commas, and "NULL" gives an empty list.
	 */
	public static ArrayList<String> getJtpListFromJobTicket(int jobTicketID)
	{
		ArrayList<String> v = new ArrayList<String>();
		String aspFile = "/elecroc/policy.aspx?act=getJtpListFromJT&jtid=" + jobTicketID;

		BufferedReader br = null;
		
		try {
			URL url = SystemParam.getInstance().getURL(aspFile);
			br = new BufferedReader(new InputStreamReader(url.openStream()));
			String read = br.readLine();
			if(read!=null && !read.equals("NULL")){
				StringTokenizer token = new StringTokenizer(read, ",");
				while(token.hasMoreTokens())
					v.add(token.nextToken());
			}
		} catch (IOException e) {
			e.printStackTrace(System.err);
		}
		finally{
			IOStreamUtil.close(br);
		}
		
		return v;
	}
	
	//把权限更新到用户或组
	public static boolean updateObjectPermission(int id, int type, String s)
	{
		boolean ok = false;
		String aspx = "/elecroc/policy.aspx?act=updatepermission&id="+id+
		"&type="+type+"&permission="+Coder.encodeUTF8(s);
		BufferedReader br = null;
		try {
			URL url = SystemParam.getInstance().getURL(aspx);
			br = new BufferedReader(new InputStreamReader(url.openStream()));
			String read = br.readLine();
			if(read.equals("-1"))
				ok = false;
			else
				ok = true;
		} catch (MalformedURLException e) {
		} catch (IOException e) {
		}
		finally{
			IOStreamUtil.close(br);
		}
		return ok;
	}
	
	//更新系统的权限设置
	public static void updatePolicy(String s, int type, String name){
		String aspx = "/elecroc/policy.aspx?act=updatepolicy&permission="+s+
		"&type="+type+"&name="+Coder.encodeUTF8(name);
		BufferedReader br = null;
		try {
			URL url = SystemParam.getInstance().getURL(aspx);
			br = new BufferedReader(new InputStreamReader(url.openStream()));
			String read = br.readLine();
			if(read.equals("-1"))
			{
				System.out.println(read);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally{
			IOStreamUtil.close(br);
		}
	}	
	
	//加载系统的权限设置数据，包括用户和用户组
	public static HashMap<String, HashMap<String, String>> getSystemPolicy(){
		HashMap<String, HashMap<String, String>> ptable = new HashMap<String, HashMap<String, String>>();
		
		String aspx = "/elecroc/policy.aspx?act=loadpolicy";
		BufferedReader br = null;		
		try {
			
			URL url =SystemParam.getInstance().getURL(aspx);
			br = new BufferedReader(new InputStreamReader(url.openStream(), "utf-8"));
			String read;
			while((read = br.readLine())!=null){
				StringTokenizer token = new StringTokenizer(read, "@");
				// Lines with fewer than two '@' tokens, such as a blank line, are skipped. A
				// repeated key replaces the earlier map.
				if(token.countTokens() < 2){
					continue;
				}
				String key = token.nextToken();
				HashMap<String, String> value = parsePolicy(token.nextToken());
				ptable.put(key, value);
			}		    
		} catch (IOException e) {
			e.printStackTrace();
		} finally{
			IOStreamUtil.close(br);
		}
		return ptable;	
	}
	/**
	 * Splits each item at its first comma, so "3,1;7,2,5" gives {3=1, 7=2,5}. A later item with
	 * the same key overwrites the earlier one.
	 */
	private static HashMap<String, String> parsePolicy(String s)
	{
		HashMap<String, String> h = new HashMap<String, String>();
		StringTokenizer token = new StringTokenizer(s, ";");
		while(token.hasMoreTokens())
		{
			String str = token.nextToken();
			int index = str.indexOf(",");
			if(index>0)
			{
				h.put(str.substring(0,index), 
						str.substring(index+1));
			}
		}
		return h;
	}
}
