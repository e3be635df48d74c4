/*
 * Holds the server, client and login details that check items read while running. It copies user,
 * user ID and password into the SystemParam singleton, so code that reads global settings sees the
 * same values. Building a context overwrites those global values at once.
 */
package com.galvovex.elecroc.framework.check;

import com.galvovex.elecroc.common.SystemParam;

/**
 * 检查上下文，设置客户端检查机等服务器信息
 * 
 * 
 */
public class CheckContext {
	private SystemParam param = SystemParam.getInstance();
	private String client;//客户机名
	private String server;//服务器名
	private String userName;//服务器上的用户名
	private int userID;
	private String pwd;//用户密码
	
	public CheckContext(String server, String userName, String pwd) {
		// The three-argument form passes -1 as the user ID, which setUserID can replace later.
		this(server, userName, -1, pwd);
	}

	public CheckContext(String server, String userName, int userID, String pwd) {
		this.server = server;
		this.userName = userName;
		this.userID = userID;
		this.pwd = pwd;
		setGlobalInfo();
	}
	
	private void setGlobalInfo() {
		this.param.setCurrentUser(this.userName);
		this.param.setCurrentUserID(this.userID);
		this.param.setPwd(this.pwd);
	}
	
	/**
	 * Unlike the constructor, this also updates the global host name; constructing a context
	 * leaves that global value untouched.
	 */
	public void setServer(String server) {
		this.server = server;
		this.param.setHostName(this.server);
	}
	
	public void setUserID(int userID) {
		this.userID = userID;
		this.param.setCurrentUserID(this.userID);
	}

	/**
	 * The client name is kept only in this object, not in SystemParam, and stays null until a
	 * check item sets it.
	 */
	public void setClient(String client) {
		this.client = client;
	}

	public String getClient() {
		return client;
	}

	public String getServer() {
		return server;
	}

	public String getUserName() {
		return userName;
	}

	public int getUserID() {
		return userID;
	}

	public String getPwd() {
		return pwd;
	}

}
