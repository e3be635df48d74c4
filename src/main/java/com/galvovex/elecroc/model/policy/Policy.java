/*
 * Holds the permission state shared by the whole class and answers "may the current user do this?"
 * queries as PolicyMsg results. The static initializer loads the policy definitions, then fetches
 * users, roles, job creators and the per-object right tables by reflection from MainDataManager's
 * singleton. validate(id, type, hit) lets administrators through at once, otherwise dispatches by
 * type to checks that combine job ownership, per-object right strings (validateObject) and the
 * user's own permission table (validate(type, hit)). A denial can carry the failing target's id,
 * type or required level.
 */
package com.galvovex.elecroc.model.policy;

import com.galvovex.elecroc.common.SystemParam;

import java.awt.Component;
import java.awt.Frame;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.SwingUtilities;

public class Policy {
	//拼版权限管理
	public static final int TYPE_USER_MGR        	= 1;
	public static final int TYPE_JOB_MGR            = 2;
	public static final int TYPE_JT_MGR             = 3;
	public static final int TYPE_JTP_MGR            = 4;
	
	public static final int TYPE_OUTPUT_MGR         = 6;
	public static final int TYPE_FILE_MGR           = 7;
	public static final int TYPE_ROLE_MGR           = 8;
	
	public static final int TYPE_PDF_MGR            = 10;
	
	public static final int TYPE_ARCH_MGR           = 13;
	public static final int TYPE_BACKUP_MGR         = 14;
	
	public static final int TYPE_TPL_MGR            = 15;
	public static final int TYPE_MARK_MGR           = 16;
	
	public static final int TYPE_MONITOR_MGR        = 17;
	
	public static final int TYPE_PROOF_MGR          = 19;
	
	public static final int TYPE_DELJOBRES_MGR      = 23;

	public static final int TYPE_GANGING_MGR 		= 100;
	
	
	public static String Policy_IMAGEPATH = "/images/policy/";

	public static String USER_ADMINISTRATOR = "administrator";
	
	//所有权限项的定义
	private static Vector policyDef;
	
	/**
	 * Read once when the class initializes, so every ownership and right-string comparison below
	 * uses the user current at that moment.
	 */
	private static final String CURRENT_USER = SystemParam.getInstance().getCurrentUser();
	
	/**
	 * These empty collections stay in place if the reflective load below fails before reaching the
	 * matching assignment.
	 */
	public static Vector<String> users = new Vector<String>();
	public static Vector<String> roles = new Vector<String>();
	public static Hashtable<Integer,String> jobCreators = new Hashtable<Integer,String>();
	//用户管理的权限
	public static Hashtable<Integer,String> sysUserRgt = new Hashtable<Integer,String>();
	//任务管理的权限
	public static Hashtable<Integer,String> sysJobRgt = new Hashtable<Integer,String>();
	//印前设备任务管理的权限
	public static Hashtable<Integer,String> sysJTRgt = new Hashtable<Integer,String>();
	//用户拼版权限
	public static ArrayList<String> usersPoliys = new ArrayList<String>();
	/**
	 * 类初始化方法
	 */
	static{
		//初始化定义信息以及各种权限表
		policyDef = PolicyDataManager.loadPolicyDef();
		
		//通过反射从MainDataManager取得用户、角色、任务创建者及各权限表
		try{
			// Each getter takes one boolean argument, and getInstance is looked up and invoked
			// again for every call. sysUserRgt is the only table fetched with true; it is filled
			// from getJTPPolicyTable and is what validateObject reads for TYPE_JTP_MGR ids.
			Class MainDataManagerClass = Class.forName("com.galvovex.elecroc.framework.MainDataManager");
			Method getJobCreators = MainDataManagerClass.getMethod("getJobCreators",new Class[]{boolean.class});
			Method getUsers = MainDataManagerClass.getMethod("getSysUsers",new Class[]{boolean.class});
			Method getRoles = MainDataManagerClass.getMethod("getCurRoles",new Class[]{boolean.class});
			Method getJTPPolicys = MainDataManagerClass.getMethod("getJTPPolicyTable",new Class[]{boolean.class});
			Method getJobPolicys = MainDataManagerClass.getMethod("getJobPolicyTable",new Class[]{boolean.class});
			Method getJTPolicys = MainDataManagerClass.getMethod("getJTPolicyTable",new Class[]{boolean.class});			
			Method getUserPolicys = MainDataManagerClass.getMethod("getUserPolicys",new Class[]{boolean.class});
			
			// Assignments run in this order, so if the roles call throws, users is already
			// replaced while every later field keeps its empty default.
			users = (Vector)getUsers.invoke(MainDataManagerClass.getMethod("getInstance", new Class[]{}).invoke(null,new Object[]{}),new Object[]{false});
			roles = (Vector)getRoles.invoke(MainDataManagerClass.getMethod("getInstance", new Class[]{}).invoke(null,new Object[]{}),new Object[]{false});
			jobCreators = (Hashtable)getJobCreators.invoke(MainDataManagerClass.getMethod("getInstance", new Class[]{}).invoke(null,new Object[]{}),new Object[]{false});
			sysUserRgt = (Hashtable)getJTPPolicys.invoke(MainDataManagerClass.getMethod("getInstance", new Class[]{}).invoke(null,new Object[]{}),new Object[]{true});
			sysJobRgt = (Hashtable)getJobPolicys.invoke(MainDataManagerClass.getMethod("getInstance", new Class[]{}).invoke(null,new Object[]{}),new Object[]{false});
			sysJTRgt = (Hashtable)getJTPolicys.invoke(MainDataManagerClass.getMethod("getInstance", new Class[]{}).invoke(null,new Object[]{}),new Object[]{false});			
			usersPoliys = (ArrayList)getUserPolicys.invoke(MainDataManagerClass.getMethod("getInstance", new Class[]{}).invoke(null,new Object[]{}),new Object[]{false});
		}catch(Exception e){
			// A failure is only printed and class initialization still completes, so checks then
			// run against whatever was loaded.
			e.printStackTrace();
		}
	}


	/**
	 * Linear scan keeping definition order; a pid with no children gives an empty Vector, not
	 * null.
	 */
	public static Vector getSubPolicyList(int pid){
    	Vector<PolicyUnit> v = new Vector<PolicyUnit>();
    	Enumeration enumer = policyDef.elements();
    	while(enumer.hasMoreElements()){
    		PolicyUnit pu = (PolicyUnit)enumer.nextElement();
    		if(pu.getPid()==pid) v.addElement(pu);
    	}
    	return v;
    }
	
	
	/**
	 * Returns the first unit with a matching id, or null when none matches.
	 */
	public static PolicyUnit getPolicyUnit(int id){
		Enumeration enumer = policyDef.elements();
    	while(enumer.hasMoreElements()){
    		PolicyUnit pu = (PolicyUnit)enumer.nextElement();
    		if(pu.getId()==id) return pu;
    	}
    	return null;
	}

	
	/**
	 * Starts at 1, so a parent with no children, or only children of hit 1 or less, yields 1;
	 * children with hits 2 and 4 yield 4.
	 */
	public static int getMaxPolicyHit(int id){
    	int max = 1 ;
    	Enumeration enumer = policyDef.elements();
    	while(enumer.hasMoreElements()){
    		PolicyUnit pu = (PolicyUnit)enumer.nextElement();
    		if(pu.getPid()==id) {
    			int hit = pu.getHit();
    			if( hit > max ) max = hit;
    		}
    	}
    	return max ;
    }
    
   
   /**
    * 验证拼版权限
    * @param id 对象ID
    * @param type 对象类型
    * @param hit 要求的权限级别
    * @return 返回验证结果
    */
   public static PolicyMsg validate(int id, int type, int hit) {
	   //如果是管理员身份则直接避过验证
	   if(validateAdministrator()) return PolicyMsg.createValidatePolicyMsg();
	   
	   // The administrator check above runs first, so an administrator passes even for a type this
	   // dispatch does not handle; anyone else gets IllegalArgumentException for types such as
	   // TYPE_USER_MGR.
	   if(type==TYPE_JT_MGR) {
		   return validateJT(id, hit) ;
	   }
	   else if(type==TYPE_JTP_MGR) {
		   return validateJTP(id, hit);
	   }
	   else if(type==TYPE_JOB_MGR) {
		   return validateJob(id, hit);
	   }
	   //删除分辨率资源
	   else if(type==TYPE_DELJOBRES_MGR){
		   return validateResDel(id,hit);
	   }
	   else{
		   throw new IllegalArgumentException("invalid argument!") ;
	   }
   }
   
   /**
    * 任务的所有者直接通过，否则按类型权限验证
    * @param jobID 任务ID
    * @param type 对象类型
    * @param hit 要求的权限级别
    * @return 返回验证结果
    */
   public static PolicyMsg validate2(int jobID, int type, int hit){
	   // A job missing from jobCreators is looked up through PolicyDataManager, as validateJob does.
	   String creator = jobCreators.get(jobID);
	   // When neither lookup finds a creator, control goes to the type-level table check. No
	   // administrator shortcut is applied on this path.
	   if(creator == null) creator = PolicyDataManager.getJobCreator(jobID);
	   //允许任务的所有者进行操作
	   if(creator != null && creator.equals(CURRENT_USER)){
		   return PolicyMsg.createValidatePolicyMsg();
	   }
	   else
		   return validate(type, hit);
	   
   }
   
   /**
    * 验证停止任务操作
    * @param jobID 任务ID
    * @return 返回验证结果
    */
   public static PolicyMsg validateStopProcess(int jobID) {
	   //如果是管理员身份或任务ID为-1则直接避过验证
	   if(validateAdministrator() || jobID == -1) return PolicyMsg.createValidatePolicyMsg();
	   //允许任务的所有者进行操作
	   String creator = jobCreators.get(jobID);
	   // A jobID of -1 passes without any lookup. A non-owner is denied with no target type or
	   // level set.
	   if(creator == null) creator = PolicyDataManager.getJobCreator(jobID);
	   if(creator != null && creator.equals(CURRENT_USER)){
		   return PolicyMsg.createValidatePolicyMsg();	   
	   }else{
		   PolicyMsg pm = new PolicyMsg();
		   pm.setValidate(false);
		   return pm;
	   }
   }
   
   /**
    * 从PolicyDataManager中取得当前用户的权限表，读取当前
    * 用户对应type类型的hit值，再进行比较
    * @param type
    * @param hit
    * @return
    */
   public static PolicyMsg validate(int type,int hit){
	   // The table maps the type as a decimal string to a level string; with entry "2" to "3", a
	   // request of hit 2 passes because 3 >= 2. A missing key denies, and a non-numeric level
	   // makes parseInt throw.
	   HashMap<String, String> ptable = PolicyDataManager.getUserPermission(CURRENT_USER);
	   Object obj = ptable.get(String.valueOf(type));
	   if(obj != null){
		   int phit =Integer.parseInt((String)obj);
		   if(phit >= hit){
			   return PolicyMsg.createValidatePolicyMsg(); 
		   }
	   }
	   // The denial records the type and required level so the caller can report which right was
	   // lacking.
	   PolicyMsg  pm = new PolicyMsg() ; 
	   pm.setValidate(false) ;
	   pm.setTargetType(type) ;
	   pm.setTargetHit(hit) ;
	   return pm ;
   }
   
   private static boolean validateAdministrator(){
	   return PolicyDataManager.isAdministratorRole();
   }
    
   /**
    * The right string is comma-separated "name=level" pairs, for example "u1=3,r1=2". With hit 2,
    * the pair for u1 grants when u1 is the current user. A name that is not the current user
    * grants only when it is not found in users but is found in roles. Pairs below hit are skipped.
    */
   private static boolean validateObject(Vector users, Vector roles, int id, int type, int hit){
	   //验证管理员权限
	   if (PolicyDataManager.isAdministratorRole()) return true;
	  
       String rightString = null ;
       if ( type == TYPE_JTP_MGR ) {rightString = sysUserRgt.get(Integer.valueOf(id)) ;}
       else if ( type == TYPE_JOB_MGR ) {rightString = sysJobRgt.get(Integer.valueOf(id)) ;}
       else if ( type == TYPE_JT_MGR ){ rightString = sysJTRgt.get(Integer.valueOf(id)) ; }
       else {rightString = PolicyDataManager.getUserRight(id,type); }
       if ( rightString != null ) {
           int pos = rightString.indexOf("=") ;
           // A right string with no "=" at all denies outright.
           if ( pos < 0 ) return false;
           StringTokenizer token = new StringTokenizer(rightString,",") ;
           while (token.hasMoreElements())   {
               String s = token.nextToken() ;
               int index = s.indexOf("=") ;
               String hs = s.substring(index+1) ;
               if ( Integer.parseInt(hs) >= hit) {
                   String us = s.substring(0,index) ;
                   if (us.equals(CURRENT_USER)){
                       return true;
                   }
                   if (!PolicyDataManager.isUser(users,us) && PolicyDataManager.isInRoles(roles,us))
                       return true;

               }
           }
       }
       return false;
   }

   /**
    * A hit of 1 or less passes, as does a job-level right of at least hit. Otherwise every JTP id
    * on the job ticket must pass validateObject, and the first failing id is returned as the
    * target. An empty list passes.
    */
   private static PolicyMsg validateJT(int id, int hit) {
	    //如果等级小于等于1则直接通过
    	if(hit<=1) return PolicyMsg.createValidatePolicyMsg();   	
    	//先进行任务管理权限的验证
    	if(validate(TYPE_JOB_MGR,hit).isValidate()) return PolicyMsg.createValidatePolicyMsg() ;
    
    	// Ids arrive as strings and are parsed to int below; a non-numeric entry throws
    	// NumberFormatException.
    	ArrayList<String> v = (ArrayList)PolicyDataManager.getJtpListFromJobTicket(id);
    	int n = v.size();
    	//印前设备列表，如果有则循环验证 
    	if(n>0) {
    		for ( String sID : v ) { 
    			//不需要进行权限验证的跳过
    			if ( isHoldJTP(sID) ) continue ;
    			//验证
    			int jtpid= Integer.parseInt(sID) ;
    			if ( validateObject(users,roles,jtpid,TYPE_JTP_MGR,hit) == false ) {
    				PolicyMsg pm = new PolicyMsg() ;
                    pm.setValidate(false) ;
                    pm.setTargetID(jtpid) ;
                    pm.setTargetType(TYPE_JTP_MGR) ;
                    return pm;
    			}
    		}
    	}
    	return PolicyMsg.createValidatePolicyMsg();
    }

   private static PolicyMsg validateJTP(int id, int hit){
	   // These ids (-1, -4, -2, 301, 401) pass without consulting any right table.
	   if(id == -1 || id == -4) return PolicyMsg.createValidatePolicyMsg(); 
	   if(id == -2) return PolicyMsg.createValidatePolicyMsg();
	   if(id == 301) return PolicyMsg.createValidatePolicyMsg();
	   if(id == 401) return PolicyMsg.createValidatePolicyMsg();
	   if(validateObject(users,roles,id,TYPE_JTP_MGR,hit)) return PolicyMsg.createValidatePolicyMsg();
	   PolicyMsg pm = new PolicyMsg() ;
	   pm.setValidate(false) ;
	   pm.setTargetID(id) ;
	   pm.setTargetType(TYPE_JTP_MGR);
	   return pm;
   }
    
   /**
    * A job whose creator is found neither in jobCreators nor through PolicyDataManager is denied
    * at once, skipping the object and table checks. The owner passes. Anyone else passes through
    * an object right, then through the user's table.
    */
   private static PolicyMsg validateJob(int id, int hit){
	   //当该任务的创建者与当前用户相等时，不进行验证
	   if(!jobCreators.containsKey(id)){
		   //在任务创建者表中找不到，通过PolicyDataManager查询
		   if(PolicyDataManager.getJobCreator(id) == null){
			   return new PolicyMsg(false);
		   }
		   else if(PolicyDataManager.getJobCreator(id).equals(CURRENT_USER)){
			   return PolicyMsg.createValidatePolicyMsg();
		   }
	   }else{
		   if(jobCreators.get(id).equals(CURRENT_USER)){
		       return PolicyMsg.createValidatePolicyMsg();  
		   }
	   }
	   //进行任务对象级验证
	   if(validateObject(users,roles,id,TYPE_JOB_MGR,hit)) return PolicyMsg.createValidatePolicyMsg();
	   //如果对象验证没通过，则进行角色级验证
	   return validate(TYPE_JOB_MGR,hit) ;
   }
   
   //验证分辨率资源删除
   private static PolicyMsg validateResDel(int id,int hit){
	   //当该任务的创建者与当前用户相等时，不进行验证
	   String creator = jobCreators.get(id);
	   // Unlike validateJob, a job with no known creator is not denied here; it falls through to
	   // the object and table checks. Object rights for this type come from
	   // PolicyDataManager.getUserRight.
	   if(creator == null) creator = PolicyDataManager.getJobCreator(id);
	   if(creator != null && creator.equals(CURRENT_USER)){
		   return PolicyMsg.createValidatePolicyMsg();
	   }
	   //进行任务对象级验证
	   if(validateObject(users,roles,id,TYPE_DELJOBRES_MGR,hit)) return PolicyMsg.createValidatePolicyMsg();	   
	   return validate(TYPE_DELJOBRES_MGR,hit) ;
   }

   /**
    * Returns false for every id, so validateJT checks each JTP id on the ticket.
    */
   public static boolean isHoldJTP(String id){
	   return false ;
   }
   
   /**
    * Returns the shared Vector itself, not a copy, so changes made by a caller are seen by every
    * lookup in this class.
    */
   public static Vector getPolicyDef(){
	   return Policy.policyDef;
   }
   
   
   /**
	 * 显示授权对话框，dlgType用于区分对话框类型
	 * @param type
	 * @param id
	 * @param name
	 * @param owner
	 * @param dlgType
	 */	

	public static void createAuthorizeDialog(int type,int id,String name, Component owner,int dlgType) {
		// getAncestorOfClass returns null when owner has no Frame ancestor; the dialog is then
		// unowned and setLocationRelativeTo(null) centres it on screen. Data is set before
		// setVisible, which blocks until the modal dialog closes.
		Frame frame = (Frame)SwingUtilities.getAncestorOfClass(Frame.class, owner);
		AuthorizeDialog ad = new AuthorizeDialog(frame,SystemParam.getInstance().getResourceString("policy.AuthorizeDialog.Title"), true,dlgType);
		ad.initData(type, id, name);
		ad.setobjectName(name);
		ad.setSize(480, 420);
		ad.setLocationRelativeTo(frame);
		ad.setVisible(true);

	}  

}
