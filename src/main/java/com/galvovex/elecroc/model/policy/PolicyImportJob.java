package com.galvovex.elecroc.model.policy;

import com.galvovex.elecroc.common.SystemParam;

import java.awt.Component;
import java.awt.Frame;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * Permission checks for import jobs. Only the job-management type is handled by validate(id, type,
 * hit, ...); the other type codes serve as keys into the permission table.
 */
public class PolicyImportJob {
	public final static int TYPE_USER_MGR = 1;      // 用户管理设置,删除,修改
	public final static int TYPE_JOB_MGR  = 2;;     // 作业管理
	public final static int TYPE_JT_MGR  = 3;       // 任务管理
	public final static int TYPE_JTP_MGR  = 4;      // 任务处理
	public final static int TYPE_OUTPUT_MGR = 6;    // 输出管理
	public final static int TYPE_FILE_MGR = 7;      // 文件管理
	public final static int TYPE_ROLE_MGR = 8;      // 角色管理
	public final static int TYPE_PDF_MGR  = 10;      // PDF实例管理
	public final static int TYPE_ARCH_MGR = 13;      // 任务归档
	public final static int TYPE_BACKUP_MGR = 14;    // 系统备份
	public final static int TYPE_TPL_MGR = 15;       // 作业模板管理
	public final static int TYPE_MARK_MGR = 16;      // 打印标记管理
	public final static int TYPE_MONITOR_MGR = 17;  // 监控
	public final static int TYPE_PROOF_MGR = 19;    // 校对
	public final static int TYPE_DELJOBRES_MGR = 23;// 删除作业资源

	public static String Policy_IMAGEPATH = "/images/policy/";
	public static  String USER_ADMINISTRATOR = "administrator";

	static public synchronized void setServer(String server) {
		PolicyImportJob.server = server;
	}

	static public synchronized void setCURRENT_USER(String cURRENTUSER) {
		CURRENT_USER = cURRENTUSER;
	}

	/**
	 * Loaded once when the class initializes, then shared by every caller.
	 */
	private static Vector policyDef = PolicyDataImportJobManager.loadPolicyDef();
	private static String CURRENT_USER;
	private static String server;
/**
 *
 * @param id 操作实例的ID
 * @param type 操作的类型
 * @param hit 操作的具体权限
 * @param userName 操作的用户
 * @param server 操作的服务器
 * @return
 */
	public static synchronized PolicyMsg validate(int id,int type,int hit,String userName,String server){
		// The user and server are stored in statics, so later checks, including the two-argument
		// validate, use the most recent caller's values. Concurrent callers are serialized on the class lock.
		setCURRENT_USER(userName);
		setServer(server);
		switch(type){
			case TYPE_JOB_MGR:   //作业管理
			{
				return validateJob(id, hit);
			}
		}
		// Any type other than TYPE_JOB_MGR ends up here.
		throw new IllegalArgumentException("invalid argument!");
	}
/**
 *
 * @param type 操作的类型(作业,任务，实例，用户管理，角色管理,输出管理,文件管理,备份管理,监控管理,归档管理)
 * @param hint 操作的权限（修改，暂停，追加作业,输出设备)
 * @return
 */
	public static PolicyMsg validate(int type,int hint){
		//当前用户权限		
		HashMap<String, String> ptable = PolicyDataImportJobManager.getUserPermission(CURRENT_USER,server);
		// The permission table is keyed by the type code as a string, and each value is a numeric
		// level. A missing key means no permission.
		Object obj = ptable.get(String.valueOf(type));
		if(obj != null){
			int phit = Integer.parseInt((String)obj);
			// Levels are ordered, so a stored level of 3 satisfies a request for 1, 2 or 3.
			if(phit >= hint){
				return PolicyMsg.createValidatePolicyMsg();
			}
		}
		// The denial records the type and level that were requested, so the caller can report what
		// was missing.
		PolicyMsg pm = new PolicyMsg();
		pm.setValidate(false);
		pm.setTargetType(type);
		pm.setTargetHit(hint);
		return pm;
	}	
	
	private static boolean validateAdministrator(){
		return PolicyDataImportJobManager.isAdministratorRole();
	}
/**
 * 
 * @param user 系统用户列表
 * @param roles  当前用户的角色
 * @param id 操作实例的ID
 * @param type 操作的种类(作业,任务，实例""(用户管理 角色管理 不用操作))
 * @param hit 操作的权限
 * @return
 */
	private static boolean validateObject(Vector user,Vector roles,int id,int type,int hit){
		//检查某个独特对象的权限
		String rightString = PolicyDataImportJobManager.getUserRight(id, type,server);
		if(rightString != null){
			int pos = rightString.indexOf("=");
			// A right string with no "=" grants nothing. The expected form is
			// "name=level,name=level".
			if(pos<0)return false;
			StringTokenizer token = new StringTokenizer(rightString,",");
			while(token.hasMoreElements()){
				String s = token.nextToken();
				int index = s.indexOf("=");
				// Each token is "name=level". A token without "=" gives index -1, so the whole
				// token is parsed as the level.
				String hs = s.substring(index+1);
				// Entries below the requested level are skipped before the name is checked.
				if(Integer.parseInt(hs)<hit){continue;}
				String us = s.substring(0,index);
				if(us.equals(CURRENT_USER)){return true;}
				// A name that matches a system user other than the current user is skipped. Only
				// names that are not users are then checked as roles.
				if(PolicyDataImportJobManager.isUser(user, us)) continue;
				if(PolicyDataImportJobManager.isInRoles(roles,us)){return true;}
			}
		}
		return false;
		
	}
/**
 * 
 * @param id 作业ID
 * @param hit操作权限
 * @return
 */
	private static PolicyMsg validateJob(int id,int hit){	
	
		//如果是创建者就不需要权限
		if(PolicyDataImportJobManager.getJobCreator(id,server).equals(CURRENT_USER)) return PolicyMsg.createValidatePolicyMsg();
		
		//System user list
		Vector systemuserlist = PolicyDataImportJobManager.getSystemUserList(server);
		
		//user role
		Vector roles = PolicyDataImportJobManager.getUserRoles(CURRENT_USER,server);
		
		// The literal 2 here matches TYPE_JOB_MGR.
		if(validateObject(systemuserlist,roles,id,2,hit)){
			return PolicyMsg.createValidatePolicyMsg();
		}		
		// If no per-object right matches, the check falls back to the user's general permission
		// level for job management.
		return validate(TYPE_JOB_MGR,hit);
	}
	
	public static boolean isHoldJTP(String id){
		return false;
	}
	
	public static Vector getPolicyDef(){
		return policyDef;
	}

	/**
	 * 创建校验授权窗口
	 */

	public static void createAuthorizeDialog(int type, int hit, String objectName, Component comp,int listMark) {
		SystemParam systemParam = SystemParam.getInstance();
		
		// The dialog is owned by the nearest Frame ancestor of comp, which may be null.
		Frame frame = (Frame) SwingUtilities.getAncestorOfClass(Frame.class, comp);
		AuthorizeDialog ad = new AuthorizeDialog(frame, systemParam.getResourceString("policy.AuthorizeDialog.Title"),
				true, listMark);

		ad.initData(type, hit, objectName);
		ad.setobjectName(objectName);
		ad.setSize(480, 420);
		ad.setLocationRelativeTo(frame);
		ad.setVisible(true);
	}
}
