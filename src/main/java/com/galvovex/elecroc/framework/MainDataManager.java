/*
 * Acts as the client's single in-memory cache and HTTP gateway for server-side data: users, roles,
 * job creators, permission tables, JT entries and jobs. Static helpers log in, read licence bit
 * masks, and change job status, user status or password by requesting pages under /elecroc and
 * reading the first lines of the reply. Instance data follows a load/get pattern: a Load method
 * fills a field from PolicyDataManager, ProcessDataManager, JTDataManager or a server page. The
 * matching get method, when refresh is true, clears that field and reloads it; otherwise it
 * returns the cached object. Job lists arrive as INI text with one section per job, and jobs and
 * bakJobs share state so that an incremental fetch can build on the previous result.
 */
package com.galvovex.elecroc.framework;

import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.AccessURL;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.Verify;
import com.galvovex.elecroc.composer.ElecrocLicenceService;
import com.galvovex.elecroc.framework.workplace.jtworkbench.JTDataManager;
import com.galvovex.elecroc.manager.policy.User;
import com.galvovex.elecroc.model.IDataManager;
import com.galvovex.elecroc.model.job.BaseJob;
import com.galvovex.elecroc.model.jtp.JTPObject;
import com.galvovex.elecroc.model.policy.PolicyDataManager;
import com.galvovex.elecroc.module.monitor.process.ProcessDataManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

public class MainDataManager implements IDataManager {
	
	public static final String DEFAULT_XMLFILE = "default";
	/**
	 * String forms of the flag values that checkUser reports for the online and offline server
	 * modes.
	 */
	public static final String ON_LINE = "1";
	public static final String OFF_LINE = "0";
	
	/**
	 * Shared SystemParam singleton, captured when the class loads. It resolves relative server
	 * paths via getURL and supplies the current user, the user ID and resource strings.
	 */
	private static SystemParam param = SystemParam.getInstance();
	
	/**
	 * Job list from the most recent fetch. loadJobs, getBakJobs and loadUserPolicyedJobs all write
	 * into this same Vector, so a caller holding a returned reference sees it change on the next
	 * fetch.
	 */
	private Vector<BaseJob> jobs;
	/**
	 * Separate copy of the list left by the last loadUserPolicyedJobs call. It is the base for
	 * incremental updates and the list returned unchanged for NO_UPDATE.
	 */
	private Vector<BaseJob> bakJobs;
	private Vector<User> users;
	/**
	 * Set from SystemParam by LoadSysCurRoles and LoadUserPolicys. getCurRoles queries roles with
	 * this value, so one of those must run first or the query uses an empty name.
	 */
	public static String Current_User = "";
	/**
	 * Keyed by the creator ID parsed from the first string of each PolicyDataManager entry; the
	 * value is the second string.
	 */
	private Hashtable<Integer, String> jobCreators;
	private Vector<String> sysUsers; //System user list
	private Vector<String> sysCurRoles; //系统角色分配
	/**
	 * The three policy tables are filled together by LoadPolicyTable, each keyed by an integer ID
	 * parsed from the policy string.
	 */
	private Hashtable<Integer, String> sysUserRgt; //JTPobject管理配置
	private Hashtable<Integer, String> sysJobRgt; //Job管理配置
	private Hashtable<Integer, String> sysJTRgt;		// JT管理配置
	/**
	 * Permission strings for the current user, fetched using the roles cached in sysCurRoles.
	 */
	private ArrayList<String> ptable; //用户配置信息
	private List<JTPObject> jtpList; // JT信息列表
	
	/**
	 * Created lazily by the synchronized getInstance, so concurrent first calls still produce one
	 * instance.
	 */
	private static MainDataManager mdm = null;
	
	/**
	 * Private so that instances come only from getInstance. Every collection starts empty, so a
	 * get call with refresh false before any load returns an empty collection rather than null.
	 */
	private MainDataManager(){
		jobs = new Vector<BaseJob>();
		bakJobs = new Vector<BaseJob>();
		users = new Vector<User>();
		jobCreators = new Hashtable<Integer, String>();
		sysUsers = new Vector<String>();
		sysCurRoles = new Vector<String>();
		sysUserRgt = new Hashtable<Integer, String>();
		sysJobRgt = new Hashtable<Integer, String>();
		sysJTRgt = new Hashtable<Integer, String>();
		ptable = new ArrayList<String>();
		jtpList = new ArrayList<JTPObject>();
	}
	
	public static synchronized MainDataManager getInstance() {
		if(mdm == null)
			mdm = new MainDataManager();
		
		return mdm;
	}
	
	/**
	 * Sends the server address and this machine's host name to Verify; the layout of the returned
	 * array is defined there.
	 */
	public static String[] checkAuthorization(String server){
		String clientName = SystemParam.getClientHostName();
		return Verify.checkAuthorization(server, clientName);
	}
	
	/*
	 * return parameter:
	 *  --------------------------------------------
	 * | String[0]  |  String[1]    |  String[2]    |
	 *  --------------------------------------------
	 * |   flag     |   UserName    |    pid        |
	 * -----------------------------------------------
	 * */
	
	/**
	 * <span style=background-color:#b8e3ff;color:#fff;>登录</span> 
	 * 
	 * @param server 服务器地址
	 * @param user 用户名称
	 * @param pwd 用户密码
	 * @return String[]
	 * 
	 * @deprecated
	 */
	@Deprecated
	public static String[] logon(String server, String user, String pwd) {
		// Returns an empty array on every call; checkUser performs the real login.
		return new String[]{};
	}
	
	/**
	 * <span style=background-color:#b8e3ff;color:#fff;>登录</span> 
	 * 
	 * @param server 服务器地址
	 * @param user 用户名称
	 * @param pwd 用户密码
	 * @return String[]
	 * 
	 * @see String[0]  |  String[1]    |  String[2]
	 * --------------------------------------------
	 * |   flag     |   UserName    |    pid        |
	 * -----------------------------------------------
	 * @description
	 * 
	 *     -4  This machine has no user privilege.
	 *     -1   Username and Password are not in match.
	 *      1   Server is running on onLine mode.
	 *      0   Server is running off Line mode.
	 *     -2   The Server is NOT running.
	 */
	public static String[] checkUser(String server, String user, String pwd) {
		// Defaults: flag -1 (mismatch) and userID -1 remain when the reply has an unexpected
		// shape, and userName stays null.
		String flag = "-1";
		String userName = null;
		String userID = "-1";
		
		// Unlike the other requests, the URL is built here with a fixed http scheme and port 80
		// rather than through param.getURL. The password is Base64-encoded, then URL-encoded.
		String aspx = "http://" + server + ":" + 80 + "/" +
		"elecroc" + "/login.aspx?act=login" + //$NON-NLS-1$
		"&user="+ Coder.encodeUTF8(user) + //$NON-NLS-1$
		"&pwd=" + Coder.encodeUTF8(Coder.encodeBase64(pwd)); //$NON-NLS-1$
		
		BufferedReader br = null;
		try {
			URL url = new URL(aspx);
			br = new BufferedReader(new InputStreamReader(url.openStream(), "utf-8"));
			
			String line = br.readLine();
			if(line != null) {
				
				// A reply starting with -4 is kept verbatim as the flag, with no name or ID.
				if (line.startsWith("-4")){
					flag = line;
				}
				else
				{
					// Otherwise the line is split on '@'. For example, 1@admin@12 gives flag 1,
					// name admin and ID 12. Any other token count leaves the defaults in place.
					StringTokenizer token = new StringTokenizer(line, "@");
					if(token.countTokens() == 3) {
						flag = token.nextToken();
						userName = token.nextToken();
						if(token.hasMoreTokens())
							userID = token.nextToken();
					} 
					
					// A bare -1 reply forces the mismatch flag.
					if(line.equals("-1"))
						flag = "-1";
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			// Any connection or read failure reports -2, the server-not-running code.
			flag = "-2";
		}
		finally {
			IOStreamUtil.close(br);;
		}
		// Result layout: flag, user name, user ID.
		String[] userInfo = new String[3];		
		userInfo[0] = flag;
		userInfo[1] = userName;
		userInfo[2] = userID;
			
		return userInfo;
	}

	
	/**
	 * <span style=background-color:#b8e3ff;color:#fff;>初始化License</span>
	 * 
	 * 
	 */
	public static void initLicence(String server) {
		// A relative path resolved against the configured server by param.getURL. The server
		// argument is used only later, to set the host name.
		String aspx = "/"
				+ "elecroc"
				+ "/Licence.aspx"  
				+ "?act=getLicence";
		BufferedReader br = null;
		try {
			URL url = param.getURL(aspx);			
			br = new BufferedReader( new InputStreamReader(url.openStream()));
			String line = br.readLine();
			// The reply must start with a line reading 0. The second line holds a decimal bit
			// mask.
			if (line != null && line.equals("0"))
			{
				line = br.readLine();
				if (line != null && !line.trim().equals(""))
				{
					// Each bit of val switches one licence feature. For example, val 5 (binary
					// 101) sets Ganging and HiFi true and every other feature listed false. A
					// non-numeric line throws before any flag is written.
					int val = Integer.parseInt(line);
					boolean b = (val&0x01) != 0;
					SystemParam.putLicence("Ganging", b);
					b = (val&0x02) != 0;
					SystemParam.putLicence("Clipper", b);
					b = (val&0x04) != 0;
					SystemParam.putLicence("HiFi", b);
					
					b = (val&0x08) != 0;
					SystemParam.putLicence("Preflight", b);
					b = (val&0x10) != 0;
					SystemParam.putLicence("Trap", b);
					b = (val&0x20) != 0;
					SystemParam.putLicence("Archive", b);
					b = (val&0x40) != 0;
					SystemParam.putLicence("TiffExport", b);
					b = (val&0x80) != 0;
					SystemParam.putLicence("NewFM", b);
					b = (val&0x100) != 0;
					SystemParam.putLicence("NewFAM", b);
					b = (val&0x200) != 0;
					SystemParam.putLicence("HotFolder2", b);
					b = (val&0x400) != 0;
					SystemParam.putLicence("InkSave", b);
					b = (val&0x800) != 0;
					SystemParam.putLicence("PdfCompare", b);
					
					b = (val&0x1000) != 0;
					SystemParam.putLicence("MultiSurface", b);
					b = (val&0x2000) != 0;
					SystemParam.putLicence("SingleSurface", b);
					b = (val&0x4000) != 0;
					SystemParam.putLicence("ComposePage", b);
					b = (val&0x8000) != 0;
					SystemParam.putLicence("RemoteProof", b);
					
					b = (val&0x10000) != 0;
					SystemParam.putLicence("QuickPress", b);
					b = (val&0x20000) != 0;
					SystemParam.putLicence("LuckyCloud", b);
					b = (val&0x40000) != 0;
					SystemParam.putLicence("AGS", b);
					b = (val&0x80000) != 0;
					SystemParam.putLicence("PageRePlace", b);
					b = (val&0x100000) != 0;
					SystemParam.putLicence("Babkup", b);
					b = (val&0x200000) != 0;
					SystemParam.putLicence("PartScreen ", b);
					b = (val&0x400000) != 0;
					SystemParam.putLicence("WFInterConn", b);
					b = (val&0x800000) != 0;
					SystemParam.putLicence("BookPreview", b);
					b = (val&0x1000000) != 0;
					SystemParam.putLicence("ScreenGraph", b);
					b = (val&0x2000000) != 0;
					SystemParam.putLicence("TiffExportLowRes", b);
					b = (val&0x4000000) != 0;
					SystemParam.putLicence("CoatedProof ", b);
					b = (val&0x8000000) != 0;
					SystemParam.putLicence("PostCoatedProof ", b);

					// The host name is set and the compose licence name cached before the last bit
					// is read, so if either call throws, the ScreenInkSave flag is not written.
					param.setHostName(server);
					String name = ElecrocLicenceService.getComposeLicense().getName();
					SystemParam.putGangingcache(401,name);

					b = (val&0x10000000) != 0;
					SystemParam.putLicence("ScreenInkSave ", b);
				}
			}
		}	catch (Exception ex) {
			// Every failure, including a bad number, is only printed; licence flags not yet
			// written keep whatever values they already had.
			ex.printStackTrace();
		}		
		finally {
			IOStreamUtil.close(br);
		}
	}

	
	/**
	 * Follows the same two-line reply protocol as initLicence, against getExtLicence, and maps the
	 * low four bits to extended features. For example, val 9 (binary 1001) enables FineCross and
	 * RegTrap.
	 */
	public static void initLicenceExt(String server) {
		String aspx = "/"
				+ "elecroc"
				+ "/Licence.aspx"  
				+ "?act=getExtLicence";
		BufferedReader br = null;
		try {
			URL url = param.getURL(aspx);			
			br = new BufferedReader( new InputStreamReader(url.openStream()));
			String line = br.readLine();
			if (line != null && line.equals("0"))
			{
				line = br.readLine();
				if (line != null && !line.trim().equals(""))
				{
					int val = Integer.parseInt(line);
					boolean b = (val&0x01) != 0;
					SystemParam.putLicenceExt("FineCross", b);
					b = (val&0x02) != 0;
					SystemParam.putLicenceExt("T_Shape", b);
					b = (val&0x04) != 0;
					SystemParam.putLicenceExt("HoneyComb", b);
					b = (val&0x08) != 0;
					SystemParam.putLicenceExt("RegTrap", b);
				}
			}
		}	catch (Exception ex) {
			ex.printStackTrace();
		}		
		finally {
			IOStreamUtil.close(br);
		}
	}

	/**
	 * Check time dongle's validity.
	 * 
	 * @return true or false
	 * @see DONGLERERROR
	 * @deprecated Use {@link Verify#checkTimeDongle} to check the valid status of the dongle instead.
	 */
	@Deprecated
	public static final boolean checkTimeDongle() {
		// Delegates to Verify, which now owns the dongle check.
		return Verify.checkTimeDongle();
	}
	
	public static String getServerEncoding(String server){
		// Delegates to Verify, passing the server address unchanged.
		return Verify.getServerEncoding(server);
	}
	
	public void loadUsers() {
		// Replaces the field with the list ProcessDataManager returns rather than copying into the
		// existing Vector.
		users = ProcessDataManager.getUserList();
	}
	
	public Vector<User> getUsers(boolean refresh) {
		if(refresh) {
			// The old Vector is emptied before being swapped out, so a caller still holding the
			// previous reference sees it empty.
			users.removeAllElements();
			users = ProcessDataManager.getUserList();
		}
		return users;
	}
	
	/**
	 * Adds entries without clearing, so a direct call merges with existing entries;
	 * getJobCreators(true) clears first. Each element is a String array of ID then name, and a
	 * non-numeric ID throws NumberFormatException.
	 */
	public void LoadJobCreater()
	{
		//load JobCreators
		Vector creators = PolicyDataManager.getAllJobCreator();
		if (creators != null)
		{
			for (int i = 0; i < creators.size(); i++)
			{
				String[] str = (String[])creators.elementAt(i);
				int id = Integer.parseInt(str[0]);
				jobCreators.put(Integer.valueOf(id),str[1]);
			}
		}
	}
	
	/**
	 * Get job creator IDs in a hashtable
	 * 
	 * @param refresh boolean[true] , if reload from the server and
	 * update.else return here if cache one exist;
	 * @return Job creators as Hashtable
	 */
	public Hashtable<Integer, String> getJobCreators(boolean refresh)
	{
		if (refresh)
		{
			jobCreators.clear();
			LoadJobCreater();
		}
		return jobCreators;			
	}
	
	/**
	 * LoadSystem user List
	 */
	public void LoadSysUsers()
	{
		sysUsers = PolicyDataManager.getSystemUserList();
	}
	
	public Vector<String> getSysUsers(boolean refresh) {
		if(refresh) {
			sysUsers.removeAllElements();
			sysUsers = PolicyDataManager.getSystemUserList();
		}
		return sysUsers;
	}

	/**
	 * LoadSystem current user's role
	 */
	public void LoadSysCurRoles()
	{
		// Also refreshes the static Current_User, which getCurRoles relies on.
		Current_User = SystemParam.getInstance().getCurrentUser();
		sysCurRoles = PolicyDataManager.getUserRoles(Current_User);
	}
	/**
	 * Get Current user's roles
	 * @param refresh
	 * @return
	 */
	public Vector<String> getCurRoles(boolean refresh)
	{
		if(refresh)
		{
			sysCurRoles.removeAllElements();
			// Queries with the Current_User stored by the last load, not a fresh read from
			// SystemParam.
			sysCurRoles = PolicyDataManager.getUserRoles(Current_User);
		}
		return sysCurRoles;
	}
	
	/**
	 * Load JT List
	 */
	public void LoadJtpList() {
		// Takes JTDataManager's cached list as is, replacing the field's reference.
		jtpList = JTDataManager.getSharedInstance().getCachedJTPList();
	}
	
	/**
	 * Get JT List
	 */
	public List<JTPObject> getJtps(boolean refresh) {
		if (refresh) {
			jtpList.clear();
			jtpList = JTDataManager.getSharedInstance().getCachedJTPList();
		}
		return jtpList;
	}
	
	/**
	 * Load JTP Policy table
	 */
	public void LoadPolicyTable()
	{
		// Expected shape: JT-policy entries, then '@', then job entries and JT entries separated
		// by '#', each section ending in one trailing character. For example, 1|a;2|b;@3|c;#4|d;#
		// yields sysUserRgt {1=a, 2=b}, sysJobRgt {3=c} and sysJTRgt {4=d}. None of the tables is
		// cleared here, so new entries are put over existing ones.
		String policyStr = PolicyDataManager.getAllPolicy();
		//load sysUserRgt && sysJobRgt
		if (policyStr != null)
		{
			String[] policys = policyStr.split("@");
			// Drops the final character of the first section before parsing.
			String JtpPolicy = policys[0].substring(0, policys[0].length() - 1);
			String[] tt1 = null;
			String tt = null;
			String ttt = null;
			// A second section of just '#' means there are no job or JT policies, leaving tt1 null
			// and skipping both tables.
			if(!policys[1].equals("#"))
			{
				tt1 = policys[1].split("#");
			}
			if(tt1 != null)
			{
				tt = tt1[0].substring(0, tt1[0].length() - 1);
				// JT entries exist only when the second section has exactly two '#'-separated
				// parts.
				if (tt1.length == 2)
				{
					ttt = tt1[1].substring(0, tt1[1].length() - 1);
				}
			}
			if (policys.length > 0){
				SplitStr(JtpPolicy, sysUserRgt);
				if (tt != null && tt1.length > 0)
				{
					SplitStr(tt, sysJobRgt);
				}
				if (ttt != null && tt1.length == 2)
				{
					SplitStr(ttt, sysJTRgt);
				}
			}
		}
	}
	
	/**
	 * Get JTP Policy table
	 */
	public Hashtable<Integer, String> getJTPPolicyTable(boolean refresh)
	{
		if (refresh)
		{
			// Only this table is cleared, yet LoadPolicyTable refills all three, so the job and JT
			// tables get entries put over their existing contents.
			sysUserRgt.clear();
			LoadPolicyTable();
		}
		return sysUserRgt;
	}
	
	/**
	 * Get Job Policy table 
	 * @param refresh
	 * @return
	 */
	public Hashtable<Integer, String> getJobPolicyTable(boolean refresh)
	{
		if (refresh)
		{
			sysJobRgt.clear();
			LoadPolicyTable();
		}
		return sysJobRgt;
	}
	
	/**
	 * Get JT Policy table
	 * @param refresh
	 * @return
	 */
	public Hashtable<Integer, String> getJTPolicyTable(boolean refresh) {
		if (refresh) {
			sysJTRgt.clear();
			LoadPolicyTable();
		}
		return sysJTRgt;
	}
	
	/**
	 * Load User policy string
	 */
	public void LoadUserPolicys()
	{
		 // Passes the cached roles, so LoadSysCurRoles must run first or an empty role list is
		 // sent.
		 Current_User = SystemParam.getInstance().getCurrentUser();
		 ptable = PolicyDataManager.getUserPermissionString(Current_User, sysCurRoles);
	}
	
	/**
	 * Get User policy string
	 * @return
	 */
	public ArrayList<String> getUserPolicys(boolean refresh)
	{
		if (refresh)
		{
			ptable.clear();
			LoadUserPolicys();
		}
		return ptable;
	}
	
	/**
	 * Split strings and put in to Hashtable
	 * @param entries
	 */
	private static void SplitStr(String entries, Hashtable<Integer, String> table)
	{
		// Entries are split on ';', and each trimmed piece is split on '|'. A piece with exactly
		// two tokens puts its integer key and value, so " 7|read " becomes 7 -> read. A
		// non-numeric key throws NumberFormatException to the caller.
		String[] info = null;
		String[] t1 = entries.split(";");
		
		for(int i = 0; i < t1.length; i++)
		{
			StringTokenizer token = new StringTokenizer(t1[i].trim(), "|");
			int count = token.countTokens();
			if(count == 2)
			{
				info = new String[2];
				info[0] = token.nextToken();
				info[1] = token.nextToken();				
			}
			if(info != null)
			{
				table.put(Integer.parseInt(info[0]),info[1]);
			}			
		}
	}

	/**
	 * Get the columns names of the column of the job list table from the
	 * resource file
	 * 
	 * @return the columns' name as Strings.
	 */
	public String[] getJobColumns() {
		// Header order fixed here: ID, name, customer, creator, create time, number, description.
		String[] columns = new String[7];
		columns[0] = param.getResourceString("framework.JobList.Title_ID");//$NON-NLS-1$
		columns[1] = param.getResourceString("framework.JobList.Title_Name");//$NON-NLS-1$
		columns[2] = param.getResourceString("framework.JobList.Customer");//$NON-NLS-1$
		columns[3] = param.getResourceString("framework.JobList.Title_Creator");//$NON-NLS-1$
		columns[4] = param.getResourceString("framework.JobList.Title_CreateTime");//$NON-NLS-1$
		columns[5] = param.getResourceString("framework.JobList.Title_NO");//$NON-NLS-1$
		columns[6] = param.getResourceString("framework.JobList.Title_Description");//$NON-NLS-1$
		return columns;
	}
	
	/**
	 * Load All ElecrocJobs from the server.
	 */
	public void loadJobs() {
		
		//job.aspx?act=listJob
		StringBuffer aspFile = new StringBuffer();
		// Appends to jobs without clearing it; getJobs(true) clears first.
		aspFile.append("/elecroc/job.aspx");//$NON-NLS-1$
		aspFile.append("?act=").append("listjob");//$NON-NLS-1$ //$NON-NLS-2$
		
		try {
			URL url = param.getURL(aspFile.toString());
			AccessURL accessURL = new AccessURL();
			String result = accessURL.readUrl(url.toString());
			
			INIFileAccessor iniFile = new INIFileAccessor();
			iniFile.reload(new StringReader(result));
			// The reply is INI text: section Job, key Number, gives the count, followed by
			// sections Job0 to Job(n-1), each becoming one BaseJob. Number defaults to 0, so a
			// reply without it adds nothing.
			int count = Integer.parseInt(iniFile.get("Job", "Number", "0"));
			
			for(int i = 0; i < count; i++) {
				BaseJob job = new BaseJob(iniFile.getSection("Job" + i));
				jobs.add(job);	
			}
		}
		catch(Throwable e){
			e.printStackTrace();
		}
	}
	
	/**
	 * The ids are the int values passed as policy to getJobs(int) and loadUserPolicyedJobs.
	 */
	public enum UpdatePolicy {
		
		ALL_UPDATE(0),
		INCREASE_UPDATE(1),
		NO_UPDATE(2);
		int id;
		
		UpdatePolicy(int id){
			this.id = id;
		}
		
		public int getID() {
			return id;
		}
	}
	
	/**
	 * NO_UPDATE (2) returns the cached bakJobs without a request. INCREASE_UPDATE (1) sends the
	 * largest job ID in bakJobs as startID, for example 42 when bakJobs holds jobs 17 and 42.
	 * ALL_UPDATE (0) sends getMinIDInCache's result. An unknown value such as 5 also takes the
	 * largest ID, but since only 1 merges, it returns just the fetched jobs.
	 */
	public Vector<BaseJob> getJobs(int policy){
		int startID = 0;
		
		if (UpdatePolicy.NO_UPDATE.getID() != policy){
			startID = UpdatePolicy.ALL_UPDATE.getID() == policy ? getMinIDInCache(bakJobs) : getMaxIDInCache(bakJobs);
			
			// The user name is URL-encoded, and the policy hit is always 1.
			loadUserPolicyedJobs(Coder.encodeUTF8(SystemParam.getInstance().getCurrentUser()), 1, startID, policy);
		
			return jobs;	
		}
		
		return bakJobs;
	}
	
	/**
	 * Removes each deleted job from both lists. Vector.remove matches with equals, so the outcome
	 * depends on BaseJob's equals.
	 */
	public void updateCache(BaseJob[] deletedJobs) {
		for (BaseJob baseJob : deletedJobs) {
			bakJobs.remove(baseJob);
			jobs.remove(baseJob);
		}
	}
	
	/**
	 * Starts from 0, so an empty list gives 0.
	 */
	public int getMaxIDInCache(Vector<BaseJob> jobs){
		int max = 0;
		
		for (BaseJob baseJob : jobs) {
			if (max < baseJob.getJobID()){
				max = baseJob.getJobID();
			}
		}
		
		return max;
	}
	
	/**
	 * Keeps the smallest job ID seen, with the comparison starting from 0.
	 */
	public int getMinIDInCache(Vector<BaseJob> jobs){
		int min = 0;
		
		for (BaseJob baseJob : jobs) {
			if (min > baseJob.getJobID()){
				min = baseJob.getJobID();
			}
		}
		
		return min;
	}
	
	/**
	 * Load  UserPolicyed Jobs from the server.
	 */
	public Vector<BaseJob> loadUserPolicyedJobs(String user, int policyHit, int startID, int policy) {
		
		// The shared jobs Vector is cleared at once, so callers holding it lose its old contents
		// even if the request fails.
		jobs.removeAllElements();
		
		//job.aspx?act=loadPolicyJobs&hit=1
		StringBuffer aspFile = new StringBuffer();
		aspFile.append("/elecroc/job.aspx");//$NON-NLS-1$
		aspFile.append("?act=").append("loadPolicyJobs");//$NON-NLS-1$ //$NON-NLS-2$
		aspFile.append("&user=").append(user);//$NON-NLS-1$
		aspFile.append("&hit=").append(policyHit);//$NON-NLS-1$
		aspFile.append("&startID=").append(startID);//$NON-NLS-1$
		
		try {
			URL url = param.getURL(aspFile.toString());
			AccessURL accessURL = new AccessURL();
			String result = accessURL.readUrl(url.toString());
			
			INIFileAccessor iniFile = new INIFileAccessor();
			iniFile.reload(new StringReader(result));
			int count = Integer.parseInt(iniFile.get("Job", "Number", "0"));
			
			// For INCREASE_UPDATE, the previous results come first and the newly fetched jobs
			// follow; other policies return only what the server sent.
			if (UpdatePolicy.INCREASE_UPDATE.getID() == policy){
				jobs.addAll(bakJobs);
			}
			
			for(int i = 0; i < count; i++) {
				BaseJob job = new BaseJob(iniFile.getSection("Job" + i));
				jobs.add(job);	
			}
		}
		
		catch(Throwable e){
			e.printStackTrace();
		}
		
		// bakJobs is rebuilt from jobs even after a failure, so a failed fetch also shrinks the
		// cache used by NO_UPDATE and by the next start ID.
		bakJobs.clear();
		// Copied element by element, so bakJobs stays a separate Vector and a later clear of jobs
		// does not empty it.
		for (BaseJob job : jobs) {
			bakJobs.add(job);
		}
		
		return jobs;
	}
	
	/**
	 * Returns  ElecrocJobs in Vector.
	 * 
	 * @param refresh 
	 * 			if refresh is true, load jobs from server again
	 * 			then return jobs in album list.
	 * @return Vector<ElecrocJob>
	 */
	public Vector<BaseJob> getJobs(boolean refresh) {
		// The refresh path clears first because loadJobs only appends.
		if(refresh){
			jobs.removeAllElements();
			loadJobs();
		}
		return jobs;
	}
	
	/**
	 * 
	 * @return the bak jobs
	 */
	public Vector<BaseJob> getBakJobs(){
		
		// Fills the shared jobs Vector, cleared first, with the server's type=bak list; the
		// bakJobs field is not touched.
		jobs.removeAllElements();
		
		//job.aspx?act=listJob&type=bak
		StringBuffer aspFile = new StringBuffer();
		aspFile.append("/elecroc/job.aspx");//$NON-NLS-1$
		aspFile.append("?act=").append("listjob");//$NON-NLS-1$ //$NON-NLS-2$
		aspFile.append("&type=bak");//$NON-NLS-1$

		try {
			URL url = param.getURL(aspFile.toString());
			AccessURL accessURL = new AccessURL();
			String result = accessURL.readUrl(url.toString());
			
			INIFileAccessor iniFile = new INIFileAccessor();
			iniFile.reload(new StringReader(result));
			int count = Integer.parseInt(iniFile.get("Job", "Number", "0"));
			
			for(int i = 0; i < count; i++) {
				BaseJob job = new BaseJob(iniFile.getSection("Job" + i));
				jobs.add(job);	
			}
		}
		catch(Throwable e){
			e.printStackTrace();
		}
		
		return jobs;	
	}
	
	/**
	 * <span style=background-color:#b8e3ff;color:#fff;>保存Job</span>
	 * 
	 * @param name job的名称
	 * @param desp job的描述
	 * @param no job的序号
	 * @param customer job的客户
	 * @param time job的时间
	 * @return  int
	 * 			如果返回-1,则表示保存失败
	 * 			否则为JobID的值
	 */
	public int saveJobInfo(String name, String desp, String no, String customer, String time) {
		//	Insert a new Job into the server.
		StringBuffer strBuf = new StringBuffer();
		// The bill number is sent as both jobbillno and contractno.
		strBuf.append("/elecroc/job.aspx?act=create");//$NON-NLS-1$
		strBuf.append("&jobname=").append(Coder.encodeUTF8(name));//$NON-NLS-1$
		strBuf.append("&username=").append(Coder.encodeUTF8(param.getCurrentUser()));//$NON-NLS-1$
		strBuf.append("&userid=").append(param.getCurrentUserID());//$NON-NLS-1$
		strBuf.append("&comment=").append(Coder.encodeUTF8(desp));//$NON-NLS-1$
		strBuf.append("&jobbillno=").append(Coder.encodeUTF8(no));//$NON-NLS-1$
		strBuf.append("&contractno=").append(Coder.encodeUTF8(no));//$NON-NLS-1$
		strBuf.append("&customname=").append(Coder.encodeUTF8(customer));//$NON-NLS-1$
		strBuf.append("&planfinishtime=").append(Coder.encodeUTF8(time));
		
		try {
			URL url = param.getURL(strBuf.toString());
			AccessURL accUrl = new AccessURL();
			String info = accUrl.readUrl(url.toString());
			
			// A nonzero access result from AccessURL means failure: the reply text is printed to
			// stderr and -1 is returned.
			int r = accUrl.getAccessResult();
			if(r != 0) {
				System.err.println(info);
				return -1;
			}
			
			INIFileAccessor iniFile = new INIFileAccessor();
			iniFile.reload(new StringReader(info));
			
			// On success, the reply's JobInfo section is parsed into a BaseJob and its ID
			// returned.
			BaseJob job = new BaseJob(iniFile.getSection("JobInfo"));
			return job.getJobID();
			
		}catch(Exception e) {
			e.printStackTrace();
		}
		return -1;
	}
	
	/**
	 * update by ID
	 * @param jobName
	 * @param jobID
	 * @param jobBillNo
	 * @param jobDescription
	 * @return
	 */
	public boolean updateJobInfoByID(String jobName,String jobID, 
			String jobBillNo, String jobDescription, String customer) {
		
		boolean result = false;
		//		act=update&jobid=80&jobname=Job_Name&jobbillno=Bill123abc&comment=something about this job
		StringBuffer strBuf = new StringBuffer();
		strBuf.append("/elecroc/job.aspx?act=update");//$NON-NLS-1$
		strBuf.append("&jobname=").append(Coder.encodeUTF8(jobName));//$NON-NLS-1$
		strBuf.append("&jobid=").append(Coder.encodeUTF8(jobID));//$NON-NLS-1$
		strBuf.append("&jobbillno=").append(Coder.encodeUTF8(jobBillNo));//$NON-NLS-1$
		// As in saveJobInfo, the bill number doubles as the contract number.
		strBuf.append("&contractno=").append(Coder.encodeUTF8(jobBillNo));//$NON-NLS-1$
		strBuf.append("&comment=").append(Coder.encodeUTF8(jobDescription));//$NON-NLS-1$
		strBuf.append("&customname=").append(Coder.encodeUTF8(customer));
		
		BufferedReader in = null;
		try {
			URL url = param.getURL(strBuf.toString());
			in = new BufferedReader( new InputStreamReader(url.openStream()));
			// Any non-null first line counts as success; its content is not checked.
			String read = in.readLine();
			if(read != null) {
				result = true;
			}
		} catch (Exception e){
			e.printStackTrace();
			return false;
		}
		finally{
			IOStreamUtil.close(in);
		}
		return result;
	}
	
	/**
	 * Returns false if the server reports that the job does not exist, else true
	 * @param name
	 * @return
	 */
	public boolean jobIsExist(String name) {
		// Defaults to true, so a failed request, or a reply without the exact line JOB NOT EXIST!,
		// reports the job as existing.
		boolean b = true;
		
		String aspx = "/" +
		"elecroc" + "/job.aspx?act=jobisexist" +//$NON-NLS-1$ //$NON-NLS-2$
		"&jobname=" + Coder.encodeUTF8(name);//$NON-NLS-1$
		
		BufferedReader br = null;
		try {
			URL url = param.getURL(aspx);
			br = new BufferedReader( new InputStreamReader(url.openStream()));
			String read = null;
			// Scans every reply line, stopping at the first exact match.
			while((read = br.readLine()) != null) {
				if(read.equals("JOB NOT EXIST!")){
					b = false;
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		finally {
			IOStreamUtil.close(br);;
		}
		return b;	
	}
	
	/**
	 * 
	 * @param name
	 * @return the job status reported by the server, or "" if the server
	 * reports NULL or the request fails
	 */
	public String getJobStatus(String name) {
		String s = "";
		String aspx = "/" +
		"elecroc" + "/jobStatus.aspx?act=getjobstatus" + //$NON-NLS-1$ //$NON-NLS-2$
		"&JobName=" + Coder.encodeUTF8(name);				//$NON-NLS-1$
		
		BufferedReader in = null;
		try {
			URL url = param.getURL(aspx);
			in = new BufferedReader( new InputStreamReader(url.openStream()));
			String read = in.readLine();
			// The status is on the second reply line; the first line is skipped.
			if(read != null) {
				read = in.readLine();
				// The literal NULL maps to an empty string.
				if(read.equals("NULL"))
					s = "";
				else s = read;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		finally {
			IOStreamUtil.close(in);
		}
		return s;	
	}
	
	public static boolean setJobStatus(String jobName, String status) {
		boolean b = false;
		
		BufferedReader in = null;
		try {
			URL url = param.getURL(
				"/"+ "elecroc" + "/job.aspx?act=setjobstatus" +//$NON-NLS-1$ //$NON-NLS-2$
				"&JobName=" + Coder.encodeUTF8(jobName) + //$NON-NLS-1$
				"&JobStatus=" + Coder.encodeUTF8(status));//$NON-NLS-1$

			in = new BufferedReader( new InputStreamReader(url.openStream()));
			// True when the server sent at least one line, whatever its content.
			String read = in.readLine();
			if(read != null)
				b = true;
			
		} catch (MalformedURLException malformedEx) {
			 malformedEx.printStackTrace();
		} catch (IOException ioEx) {
			ioEx.printStackTrace();
		} finally {
			IOStreamUtil.close(in);
		}
		
		return b;
	}

	/**
	 * Returns true on every path, including an I/O failure. The single reply line is read and
	 * discarded.
	 */
	public static boolean updateUserStatus(int status) {
		BufferedReader in = null;
		try {
			URL url = param.getURL("/"+ "elecroc" + "/job.aspx?" +//$NON-NLS-1$ //$NON-NLS-2$
					"act=setuserstatus&userStatus=" + status +//$NON-NLS-1$ 
					"&userName=" + Coder.encodeUTF8(param.getCurrentUser()));
			in = new BufferedReader( new InputStreamReader(url.openStream()));
			in.readLine();
		} catch (IOException e) {
			e.printStackTrace();
			return true;
		}
		finally{
			IOStreamUtil.close(in);	
		}
		return true;
	}
	
	public static boolean changePwd(String pwd) {
		boolean b = false;
		
		// The password change applies to the user in SystemParam, not to a name passed in.
		String user = param.getCurrentUser();
		
		// Encoded as in checkUser: Base64 first, then URL-encoded.
		String aspx = "/" +
				"elecroc" + "/policy.aspx?act=changepassword" +//$NON-NLS-1$//$NON-NLS-2$
				"&user="+ Coder.encodeUTF8(user) + //$NON-NLS-1$
				"&pwd="+ Coder.encodeUTF8(Coder.encodeBase64(pwd));//$NON-NLS-1$
		
		BufferedReader br = null;
		try {
			URL url = param.getURL(aspx);
			br = new BufferedReader( new InputStreamReader(url.openStream()));
			String read = br.readLine();
			// A first line of -1 means refused, and any other line means success; an I/O failure
			// leaves false.
			if(read.equals("-1")) {
				b = false;
			} else {
				b = true;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		finally {
			IOStreamUtil.close(br);
		}
		return b;
	}
		
    /**
     * Maps numeric dongle and licence error codes to messages; toString returns the message.
     */
    private enum DONGLERERROR {
    	ERR_00000001("The dongle is absent", 0x01),//$NON-NLS-1$
    	ERR_00000002("Founder dongle is absent", 0x02),//$NON-NLS-1$
    	ERR_00000003("The dongle does not start", 0x03),//$NON-NLS-1$
    	ERR_00000084("It is not Founder dongle", 0x84),//$NON-NLS-1$
    	ERR_00000086("Date file is wrong",0x86 ),//$NON-NLS-1$
		ERR_00000087("The dongle battery was lost",0x87 ),//$NON-NLS-1$
		ERR_00000088("The dongle was expired",0x88),//$NON-NLS-1$
		ERR_0000008A("It is not a timer dongle", 0x8A),//$NON-NLS-1$
		ERR_00000302("The license file has already existed", 0x302),//$NON-NLS-1$
		ERR_00000303("There is no any user", 0x303),//$NON-NLS-1$
		ERR_00000304("It is an invalid license file", 0x304),//$NON-NLS-1$
		ERR_00000305("Communication Overtime", 0x305),//$NON-NLS-1$
		ERR_00000306("Communication data is wrong", 0x306),//$NON-NLS-1$
		ERR_00000307("There is no valid license file", 0x307),//$NON-NLS-1$
		ERR_00000309("Exceeding the total license count", 0x309),//$NON-NLS-1$
		ERR_00000310("Exceeding the module license count", 0x310),//$NON-NLS-1$
		ERR_00000311("Invalid Device", 0x311),//$NON-NLS-1$
		ERR_00000312("Verify the User Pin Error", 0x312),//$NON-NLS-1$
		ERR_00000324("Network Communication Overtime", 0x324),//$NON-NLS-1$
		ERR_ZERO("Command returns", 0x00);//$NON-NLS-1$
	    	
		private String errorInfo;
		private int errorCode;
	
		DONGLERERROR(String errorInfo, int errorCode) {
			this.errorInfo = errorInfo;
			this.errorCode = errorCode;
		}
		
		public String getErrorInfo() {
			return this.errorInfo;
		}
		
		public int getErrorCode() {
			return this.errorCode;
		}
	
		@Override
		@ImplementsInterface
		public String toString() {
			return this.errorInfo;
		}
		
		/**
		 * Scans every constant in declaration order and returns the first whose code matches, or
		 * null when none does. For example, 0x305 yields ERR_00000305 and 0x00 yields ERR_ZERO.
		 */
		public static DONGLERERROR parseSaveString(int code) {
			DONGLERERROR[] values = DONGLERERROR.values();
			for (DONGLERERROR error : values) {
				if (error.errorCode == code)
					return error;
			}
			
			return null;
		}
	}
	
}
