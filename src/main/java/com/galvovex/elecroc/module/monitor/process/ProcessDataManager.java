/*
 * Static helper for the job-process monitor that talks to the server's /elecroc pages. Each method
 * builds a relative request, resolves it to a URL through SystemParam, reads the text reply, and
 * turns it into Vectors, Hashtables, ProcessJob arrays or a boolean. Line replies are split with
 * StringTokenizer on "|" or "@", while list replies are INI text read by INIFileAccessor into
 * ProcessUnit or BaseJob sections. Shared static state includes infoType, sent as the type
 * parameter by several requests, the lazily built jtpTable cache, and the jobs and users vectors
 * filled through reflective calls on MainDataManager. Most methods catch I/O errors, print the
 * stack trace and return an empty, false or null result instead of throwing.
 */
package com.galvovex.elecroc.module.monitor.process;

import com.galvovex.elecroc.common.AccessURL;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.URLBufferedReader;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.DateUtil;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.web.ActionName;
import com.galvovex.elecroc.common.util.web.IWebInvocation;
import com.galvovex.elecroc.common.util.web.PageName;
import com.galvovex.elecroc.common.util.web.ParamName;
import com.galvovex.elecroc.common.util.web.WebUtil;
import com.galvovex.elecroc.manager.policy.User;
import com.galvovex.elecroc.model.IDataManager;
import com.galvovex.elecroc.model.job.BaseJob;
import com.galvovex.elecroc.model.jtp.JTPInfo;
import com.galvovex.elecroc.model.jtp.JTPLabel;
import com.galvovex.elecroc.model.jtp.JTPObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * 作业监视的相关数据处理
 * */
public final class ProcessDataManager implements IDataManager {
	/**
	 * Cache keyed by Integer JTP id with the JTPObject as value. It is filled once by getJTPTable,
	 * and nothing in this class resets it afterwards.
	 */
	private static Hashtable jtpTable = null;

	/**
	 * Display text for account status, read from the resource bundle when the class is
	 * initialized; getStringStatus picks one of these two.
	 */
	public static final String STATUS_OFFLINE = SystemParam.getInstance().getResourceString(
			"policy.Status0");
	public static final String STATUS_ONLINE = SystemParam.getInstance().getResourceString(
			"policy.Status1");

	// 此变量用于存放从数据库读取的所有job，最后在传给ProcessUnit里的静态table
	static Vector<BaseJob> jobs;

	// 此变量用于存放从数据库读取的所有Users
	static Vector<User> users;

	/**
	 * Titles returned by getUserNameByID for the reserved submitter ids "0" and "250" in place of
	 * a user-table lookup.
	 */
	public static String HFTITLE = SystemParam.getInstance().getResourceString(
			"process.ProcessMonitor.ModeHotFolder");
	public static String HF2TITLE = SystemParam.getInstance().getResourceString(
			"process.ProcessMonitor.ModeHotFolder2");

	/**
	 * Sent as the type parameter by getProcessInfo, getProcessStatus, getSubProcessJob and
	 * getRefreshURL, so reassigning this public field switches all of those queries at once.
	 */
	public static String infoType = "current";

	/**
	 * No instances; every member is static.
	 */
	private ProcessDataManager() {
	}

	/**
	 * 获取JTP列表
	 * */
	public static Hashtable getJTPTable() {
		// Built only on the first call. Every element of SystemParam's JTP list is cast to
		// JTPLabel, so any other element type throws ClassCastException, and a repeated id
		// replaces the earlier entry.
		if (jtpTable == null) {
			jtpTable = new Hashtable();
			
			List<Object> v = SystemParam.getInstance().getJTPListData();
			for (int i = 0; i < v.size(); i++) {
				JTPLabel lbl = (JTPLabel) v.get(i);
				JTPObject jtp = lbl.getJTP();
				jtpTable.put(new Integer(jtp.getId()), jtp);
			}
		}

		return jtpTable;
	}

	// return:true=canceled
	public static boolean cancelJob(int pid, int jobID) {
		boolean b = false;
		String aspFile = "/elecroc/ProcessOp.aspx?act=canceljob&processid=" + pid + "&jobid="
				+ jobID;

		try {
			URL url = SystemParam.getInstance().getURL(aspFile);
			BufferedReader br = new BufferedReader(new InputStreamReader(url.openStream()));

			// read result
			String read = br.readLine();
			// NO throw exception.
			if (read != null)
				b = true;

			br.close();
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		} catch (IOException e2) {
			e2.printStackTrace();
		}

		return b;
	}

	/**
	 * 获取作业拆分信息，通过访问web的process.aspx实现
	 * */
	public static Vector getProcessInfo(ProcessInfoFrame pif, ProcessJob procJob) {
		boolean b = false;
		Vector data = new Vector();

		String infoID = "0";
		String aspx = "/elecroc/process.aspx?act=getruninfo&jobid=" + procJob.getJobID()
				+ "&processid=" + procJob.getProcID() + "&infoid=" + pif.getInfoID();
		aspx = aspx + "&type=" + infoType;

		// access aspx
		BufferedReader br = null;
		try {
			URL url = SystemParam.getInstance().getURL(aspx);
			br = new BufferedReader(new InputStreamReader(url.openStream(), "utf-8"));

			// read file
			String read = null;

			String[] info = null;
			while ((read = br.readLine()) != null) {
				StringTokenizer token = new StringTokenizer(read, "|");
				int count = token.countTokens();

				// Only lines with exactly five "|" fields are parsed. For example, "12|a|b|c|d"
				// sets infoID to "12" and builds info {"a","b","c","d"}.
				if (count == 5) // New Format
				{
					info = new String[4]; // 分割的信息有四个

					infoID = token.nextToken();
					info[0] = token.nextToken();

					info[1] = token.nextToken();
					info[2] = token.nextToken();
					info[3] = token.nextToken();
				}

				if (info != null)
					data.addElement(info);
			}

			b = true;
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		} catch (IOException e2) {
			e2.printStackTrace();
		} finally {
			IOStreamUtil.close(br);
		}

		// A null return marks a failed request, while an empty Vector means a successful reply
		// with no lines. The frame's info id is advanced to the last parsed id only on success and
		// only when that id is not "0".
		if (b) {
			if (infoID.equals("0") == false)
				pif.setInfoID(infoID);
			return data;
		} else
			return null;
	}

	// 取消此Job
	// return:true=canceled
	public static boolean cancelJob(int pid) {
		boolean b = false;
		String aspFile = "/elecroc/ProcessOp.aspx?act=canceljob&processid=" + pid;

		try {
			URL url = SystemParam.getInstance().getURL(aspFile);
			BufferedReader br = new BufferedReader(new InputStreamReader(url.openStream()));

			// read result
			String read = br.readLine();
			// NO throw exception.
			if (read != null)
				b = true;

			br.close();
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		} catch (IOException e2) {
			e2.printStackTrace();
		}

		return b;
	}

	/**
	 * 获取所有JTP列表，将所有JTP添加到JTPLabel中
	 * @return 封装了JTPInfo的JTPLabel对象列表
	 * */
	public static Vector getJtpList() {
		Vector jtpLabelList = new Vector(); // contains JTPLabel
		List<JTPInfo> jtpInfoList = JTPInfo.getJTPList();
		for (JTPInfo jtpInfo : jtpInfoList) {
			jtpLabelList.addElement(new JTPLabel(jtpInfo));
		}
		return jtpLabelList;
	}

	/**
	 * 获取用户和相应的ID，并保存在用户表中
	 * @param table 用户表，将所有用户ID和用户名以键值对方式保存在此表中
	 * */
	public static void getUserTable(Hashtable table) {
		users = new Vector();

		try {
			Class MainDataManagerClass = Class
					.forName("com.galvovex.elecroc.framework.MainDataManager");
			Method getJobs = MainDataManagerClass.getMethod("getUsers", new Class[] { boolean.class });
			users = (Vector) getJobs.invoke(MainDataManagerClass.getMethod("getInstance",
					null).invoke(null, null), new Object[] { Boolean.valueOf(false) });

			int count = users.size();
			for (int i = 0; i < count; i++) {
				User user = users.get(i);
				table.put(user.getId(), user.getName());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// 根据用户ID获取用户名称: return userName
	public static String getUserNameByID(String id) {
		// id must be a non-null decimal string; null throws NullPointerException here and a
		// non-number throws NumberFormatException in the parseInt lookup below.
		if (id.equals("0"))
			return HFTITLE; // hot folder

		if (id.equals("250"))
			return HF2TITLE; // hot folder 2

		// 先从Static Table中取，若没有取到，重新读取表
		Object obj = ProcessMonitor.getInstance().getUserTable().get(Integer.parseInt(id));

		// A hit in ProcessMonitor's user table returns at once. On a miss, users are reloaded
		// through getUsers(true) before the table is refreshed and searched again.
		if (obj != null)
			return (String) obj;
		else {
			try {
				Class MainDataManagerClass = Class
						.forName("com.galvovex.elecroc.framework.MainDataManager");
				Method getJobs = MainDataManagerClass.getMethod("getUsers", new Class[] { boolean.class });
				users = (Vector) getJobs.invoke(MainDataManagerClass.getMethod(
						"getInstance", null).invoke(null, null), new Object[] { Boolean.valueOf(true) });
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Runs even when the reflective reload failed. The second lookup returns an empty string
		// rather than null if the id is still unknown.
		ProcessMonitor.getInstance().refreshUserTable();

		Object name = ProcessMonitor.getInstance().getUserTable().get(Integer.parseInt(id));
		return name != null ? name.toString() : "";
	}

	/**
	 * 获取作业列表数据
	 * @param jtpID JTP作用域
	 * @param jobID 作业作用域
	 * @param status 作业状态 （0未执行；1执行中；4执行完成；2出错；3取消）
	 * @param userID 用户作用域
	 * @return 符合过滤条件的作业对象列表
	 * */
	public static Vector getProcessList(int jtpID, int jobID, int status, int userID) {
		// Refreshes ProcessMonitor's user table before fetching. An AccessURL result of 0 is
		// success, and the reply is INI text with [ProcessList] Number=N and sections Process0 to
		// Process(N-1), each turned into a ProcessUnit. Any other result or exception yields an
		// empty Vector.
		ProcessMonitor.getInstance().refreshUserTable();

		Vector data = new Vector();
		// getRefreshURL sits outside the try, so its IllegalArgumentException reaches the caller.
		String url = getRefreshURL(jtpID, jobID, status, userID);

		try {
			AccessURL au = new AccessURL();

			String strRet = au.readUrl(url);
			int result = au.getAccessResult();
			if (result == 0) {
				INIFileAccessor iniFile = new INIFileAccessor();
				iniFile.reload(new StringReader(strRet));

				int count = Unit.getInteger(iniFile.get("ProcessList", "Number", "0"));
				for (int i = 0; i < count; i++) {
					LinkedHashMap<String, String> table = iniFile.getSection("Process" + i);
					data.addElement(new ProcessUnit(table));
				}

				// Important, clear history table to avoid error!
				ProcessUnit.clearHistoryJobTable();
			}
		} catch (Exception exp) {
			exp.printStackTrace();
		}

		return data;
	}

	/**
	 * 获取作业状态及停靠状态列表
	 * @param procid 作业ID
	 * @return Hashtable 操作(节点)ID和状态键值对
	 */
	public static Hashtable<String, String> getProcessStatus(int procid) {
		// The first reply line is skipped as a header. Each later "operID@status" line is stored,
		// so a reply line "7@1" puts key "7" with value "1". Lines without exactly two fields are
		// ignored, and a repeated operID keeps its last status.
		Hashtable<String, String> table = new Hashtable<String, String>(); // result table
		String aspFile = "/elecroc/ProcessOP.aspx?act=loadtreestatus&procid=" + procid;
		aspFile = aspFile + "&type=" + infoType;

		// access aspFile
		URLBufferedReader br = null;
		try {
			URL url = SystemParam.getInstance().getURL(aspFile);
			br = new URLBufferedReader(url);

			// read result
			String read = null;
			int lineNum = 0;
			String operID = null;
			String status = null;

			// read status
			while ((read = br.readLine()) != null) {
				if (lineNum == 0) {
					lineNum++;
					continue;
				}

				StringTokenizer token = new StringTokenizer(read, "@");
				if (token.countTokens() == 2) {
					operID = token.nextToken();
					status = token.nextToken();

					// Each record is stored under its own operation (node) id.
					table.put(operID, status);
				}
				lineNum++;
			} // end of while
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		} catch (IOException e2) {
			e2.printStackTrace();
		} finally {
			IOStreamUtil.close(br);
		}

		return table;
	}

	/*
	 * @return Vector contains User info
	 */
	public static Vector getUserList() {
		// Each line must have six "@" fields: an integer id, two strings, a date parsed by
		// DateUtil, another string, and a status code mapped by getStringStatus. Only IOException
		// is caught here, so a non-numeric id throws NumberFormatException to the caller.
		Vector<User> v = new Vector<User>();
		// build aspx url
		String aspx = "/elecroc/policy.aspx?act=listaccount";

		// access aspx
		BufferedReader br = null;
		try {
			URL url = SystemParam.getInstance().getURL(aspx);
			br = new BufferedReader(new InputStreamReader(url.openStream(), "utf-8"));

			// read file
			String read = null;
			while ((read = br.readLine()) != null) {
				StringTokenizer token = new StringTokenizer(read, "@");
				if (token.countTokens() == 6) {
					User user = new User(Integer.parseInt(token.nextToken()), token.nextToken(),
							token.nextToken(), DateUtil.parseDate(token.nextToken()), token
									.nextToken(), getStringStatus(token.nextToken()));
					v.addElement(user);
				}
			}
		} catch (IOException e2) {
			e2.printStackTrace();
		} finally {
			IOStreamUtil.close(br);
		}
		return v;
	}

	// 中文显示状态
	public static String getStringStatus(String id) {
		// Any code other than "0", including an empty string, is shown as online; a null id throws
		// NullPointerException.
		if (id.equals("0"))
			return STATUS_OFFLINE;
		else
			return STATUS_ONLINE;
	}

	/**
	 * 根据作业ID获取服务器列表，以在树上显示
	 * */
	public static Vector getResourceList(int jobID, int processID) {
		// Skips the first reply line and adds every later line trimmed, so a blank line becomes an
		// empty string in the list.
		Vector list = new Vector();
		// build aspx url
		String aspx = "/elecroc/process.aspx?act=getresourcelist&jobid=" + jobID + "&procid="
				+ processID;

		// access aspx
		BufferedReader br = null;
		try {
			URL url = SystemParam.getInstance().getURL(aspx);
			br = new BufferedReader(new InputStreamReader(url.openStream(), "utf-8"));

			// read file
			String read = null;
			int lineNum = 0;
			while ((read = br.readLine()) != null) {
				if (lineNum == 0) {
					lineNum++;
					continue;
				}

				list.addElement(read.trim());
				lineNum++;
			}
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		} catch (IOException e2) {
			e2.printStackTrace();
		} finally {
			IOStreamUtil.close(br);
		}

		return list;
	}

	/**
	 * 更新作业单元优先级
	 * @param processID 作业ID
	 * @param priority 作业优先级值
	 * @return true表示更新成功，false表示更新失败
	 * */
	public static boolean updatePriority(int processID, int priority) {
		// Returns true whenever the server sends any line, without checking its content; an empty
		// reply or an I/O failure gives false.
		String aspFile = "/elecroc/ProcessOp.aspx?act=promonitor&processID=" + processID
				+ "&priority=" + priority;

		try {
			URL url = SystemParam.getInstance().getURL(aspFile);
			BufferedReader br = new BufferedReader(new InputStreamReader(url.openStream()));

			// read result
			String read = br.readLine();

			if (read != null) {
				br.close();
				return true;
			}

			br.close();
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		} catch (IOException e2) {
			e2.printStackTrace();
		}

		return false;
	}

	/**
	 * 获取某作业的所有子作业
	 * @param superJob 父作业
	 * @return 所有子作业对象的数组
	 * */
	public static ProcessJob[] getSubProcessJob(ProcessJob superJob) {
		// This local array is separate from the static jobs field. The result is never null: it is
		// empty on a nonzero access result or on any exception, and those exceptions are dropped
		// without a stack trace.
		ProcessJob[] jobs = null;

		StringBuffer strBuf = new StringBuffer();
		try {
			// Appends the resolved URL's string form, so the request string passed to AccessURL is
			// absolute.
			strBuf.append(SystemParam.getInstance().getURL("/elecroc/process.aspx"));
			strBuf.append("?act=").append("subprocess");
			strBuf.append("&procID=").append(superJob.getProcID());
			strBuf.append("&type=").append(infoType);

			AccessURL au = new AccessURL();
			String strRet = au.readUrl(strBuf.toString());
			int result = au.getAccessResult();

			if (result == 0) {
				INIFileAccessor iniFile = new INIFileAccessor();
				iniFile.reload(new StringReader(strRet));

				int count = Unit.getInteger(iniFile.get("ProcessList", "Number", "0"));
				jobs = new ProcessJob[count];

				for (int i = 0; i < count; i++) {
					LinkedHashMap<String, String> table = iniFile.getSection("Process" + i);
					jobs[i] = new ProcessUnit(table);
				}

				// Important, clear history table to avoid error!
				ProcessUnit.clearHistoryJobTable();
			} else
				jobs = new ProcessJob[0];
		} catch (Exception exp) {
			jobs = new ProcessJob[0];
		}

		return jobs;
	}

	/**
	 * 将当前作业列表和相应状态下作业备份至数据库中。<br>
	 * 此方法是通过访问web中的aspx文件完成备份，<br>process.aspx
	 * @param jtpID
	 * @param jobID
	 * @param status
	 * @param submitMode
	 * @param backupName 保存到数据库中的备份文件名
	 * @return true表示保存成功，false表示保存失败
	 */
	public static boolean backupProcessInfo(int jtpID, int jobID, int status, int submitMode,
			String backupName) {
		// backupName is UTF-8 encoded by Coder before it is put in the query. The other arguments
		// are sent as plain numbers.
		boolean bRet = true;
		StringBuffer buf = new StringBuffer();

		buf.append("/elecroc/process.aspx?act=backup&jtpID=" + jtpID);
		buf.append("&jobID=" + jobID + "&status=" + status);
		buf.append("&submitMode=" + submitMode);
		buf.append("&backupName=" + Coder.encodeUTF8(backupName));

		try {
			URL url = SystemParam.getInstance().getURL(buf.toString());
			BufferedReader br = new BufferedReader(new InputStreamReader(url.openStream()));

			String read = br.readLine();

			// Comparing in this order handles a null line. A first line of "0" gives true, and any
			// other line or an empty reply gives false.
			if ("0".equals(read))
				bRet = true;
			else
				bRet = false;

			br.close();
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		} catch (IOException e2) {
			e2.printStackTrace();
		}

		return bRet;
	}

	/**
	 * 删除指定名的备份文件
	 * @param name 指定的备份文件名
	 * @return true表示删除成功，false表示删除失败
	 * */
	public static boolean deleteBackupFile(String name) {
		// An empty reply makes readLine return null, and the resulting NullPointerException is
		// caught below, so the method returns false. Only a first line of "0" gives true.
		boolean bRet = false;
		BufferedReader br = null;

		try {
			String aspx = "/elecroc/process.aspx?act=manager&type=del&file="
					+ Coder.encodeUTF8(name);
			URL url = SystemParam.getInstance().getURL(aspx);
			br = new BufferedReader(new InputStreamReader(url.openStream()));

			if (br.readLine().equals("0")) {
				bRet = true;
			}

		} // end of try
		catch (Exception ex) {
			ex.printStackTrace();

		} finally {
			IOStreamUtil.close(br);
		}

		return bRet;
	}

	/**
	 * 获取备份文件列表
	 * @return 0是文件名，1是备份日期
	 * */
	public static Vector getBackupFileList() {
		// The first reply line is consumed as a header. Each later "name|time" line becomes
		// {fileName, time}, and lines without exactly two fields are skipped.
		Vector v = new Vector();
		StringBuffer aspFile = new StringBuffer();
		aspFile.append("/elecroc/process.aspx");
		aspFile.append("?act=").append("manager");
		aspFile.append("&type=").append("list");

		SystemParam param = SystemParam.getInstance();

		try {
			URL url = param.getURL(aspFile.toString());
			BufferedReader br = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"));

			String read = br.readLine();
			if (read != null) {
				while ((read = br.readLine()) != null) {
					StringTokenizer token = new StringTokenizer(read, "|");
					if (token.countTokens() == 2) {
						String fileName = token.nextToken();

						String lastModifiedTime = token.nextToken();
						// if modified time can not be parsed, use an empty string
						try {
							DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							lastModifiedTime = formatter.format(formatter.parse(lastModifiedTime));
						} catch (ParseException exp) {
							DateFormat formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
							try {
								lastModifiedTime = formatter.format(formatter
										.parse(lastModifiedTime));
							} catch (ParseException exp2) {
								lastModifiedTime = "";
							}
						}

						v.addElement(new String[] { fileName, lastModifiedTime });
					}
				}
			}
			br.close();
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		} catch (IOException e2) {
			e2.printStackTrace();
		}

		return v;
	}

	// 组合刷新作业列表的URL
	private static String getRefreshURL(int jtpID, int jobID, int status, int userID) {
		// refresh process list info
		StringBuffer strBuf = new StringBuffer();

		try {
			strBuf.append(SystemParam.getInstance().getURL("/elecroc/process.aspx"));
			strBuf.append("?act=").append("runlist");
			strBuf.append("&jtpID=").append(jtpID);
			strBuf.append("&jobID=").append(jobID);

			strBuf.append("&status=").append(status);
			strBuf.append("&submitMode=").append(userID);
			strBuf.append("&type=").append(infoType);
		} catch (Exception exp) {
			throw new IllegalArgumentException("Could not create url for param request: "
					+ exp.getMessage());
		}

		return strBuf.toString();
	}

	/**
	 * 获取所有备份作业对象
	 * @return 存有所有作业对象的向量
	 * */
	public static Vector<BaseJob> getBakJobs() {
		// Reads INI text with [Job] Number and sections Job0 onward, building one BaseJob per
		// section. The access result is not checked, and because Throwable is caught, a parse
		// failure returns the jobs built so far.
		Vector<BaseJob> jobs = new Vector<BaseJob>();

		StringBuffer aspFile = new StringBuffer();
		aspFile.append("/elecroc/job.aspx?act=listjob&type=bak");

		try {
			URL url = (SystemParam.getInstance().getURL(aspFile.toString()));
			AccessURL accessURL = new AccessURL();
			String result = accessURL.readUrl(url.toString());

			INIFileAccessor iniFile = new INIFileAccessor();
			iniFile.reload(new StringReader(result));

			int count = Integer.parseInt(iniFile.get("Job", "Number", "0"));
			for (int i = 0; i < count; ++i) {
				BaseJob job = new BaseJob(iniFile.getSection("Job" + i));
				jobs.add(job);
			}

		} catch (Throwable e2) {
			e2.printStackTrace();
		}
		return jobs;
	}

	/**
	 * 获取作业列表
	 * */
	public static Vector getJobs() {
		// Reflectively calls MainDataManager.getInstance().getJobs(2) and stores the result in the
		// static jobs vector. Each job is put into ProcessUnit's current table by job id,
		// replacing same-id entries and leaving other entries there.
		jobs = new Vector();

		try {
			Class<?> MainDataManagerClass = Class
					.forName("com.galvovex.elecroc.framework.MainDataManager");
			Method getJobs = MainDataManagerClass.getMethod("getJobs", new Class[] { int.class });
			jobs = (Vector) getJobs.invoke(MainDataManagerClass.getMethod("getInstance",
					null).invoke(null, null), new Object[] { new Integer(2) });

			int count = jobs.size();
			for (int i = 0; i < count; i++) {
				BaseJob job = jobs.get(i);
				ProcessUnit.getCurrentTable().put(job.getJobID(), job);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return jobs;
	}
	
	/**
	 * Same result as getJobs, including its side effects on the static vector and ProcessUnit's
	 * table.
	 */
	public static Vector getJobList(){
		return getJobs();
	}
	
	/**
	 * Issues two full list requests, first with status 0 and then with status 1, passing -1 for
	 * the JTP, job and user arguments. Waiting entries come before running ones, and each call
	 * also refreshes the user table.
	 */
	public static Vector getActiveProcess() {
		Vector waitingProcessor = ProcessDataManager.getProcessList(-1, -1, 0, -1);
		Vector runningProcessor = ProcessDataManager.getProcessList(-1, -1, 1, -1);
		waitingProcessor.addAll(runningProcessor);
		return waitingProcessor;
	}
	
	/**
	 * Joins the process ids with commas and drops the trailing comma, so ids 5 and 8 give "5,8"
	 * and an empty collection sends "". The call goes through a proxy that WebUtil builds from
	 * ProcessWebInterface, and its Integer reply is returned unchanged.
	 */
	public static Integer deleteAbnormalProcessRecord(Collection<ProcessJob> puSet){
		StringBuilder processIDs = new StringBuilder();
		for (ProcessJob processJob : puSet) {
			processIDs.append(processJob.getProcID()).append(',');
		}
		if (processIDs.length() > 0) {
			processIDs.setLength(processIDs.length() - 1);
		}

		ProcessDataManager.ProcessWebInterface procInterface = WebUtil
				.getHTTPProxyInstance(ProcessDataManager.ProcessWebInterface.class);
		return procInterface.deleteAbnormalProcessRecord(processIDs.toString());
	}

	/**
	 * The annotations give the proxy its page, action and parameter name for this one call.
	 */
	@PageName("/elecroc/process.aspx")
	public static interface ProcessWebInterface extends IWebInvocation {
		@ActionName("deleteRecord")
		public Integer deleteAbnormalProcessRecord(
				@ParamName("processIDs") String processIDs);
	}
}
