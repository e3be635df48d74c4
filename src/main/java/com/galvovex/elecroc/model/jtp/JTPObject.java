/*
 * Holds one processor's fields as read from the server, with plain setters and no validation.
 * Equality and the hash use only ID, type, second-level type and name. Status, server, version and
 * the share flag can therefore differ between equal objects. toString returns the name, so lists
 * and combo boxes show it.
 */
package com.galvovex.elecroc.model.jtp;

import java.io.Serializable;

/**
 * 处理器(JTP)对象
 * <p>
 * 服务器JTP列表(jt.aspx?act=jtplist)的每一行为"ID|名称|类型|状态|二级类型"；
 * 归档时的JTP信息另有服务器名和版本。状态为0时处理器可用。
 */
public class JTPObject implements Serializable {

	private static final long serialVersionUID = 1L;

	// JTP ID
	private int id;
	// JTP名称
	private String name = "";
	// JTP类型
	private int type;
	// JTP二级类型
	private int type2;
	// JTP状态，0为可用
	private int status;
	// JTP所在服务器
	private String jtpServer = "";
	// JTP版本
	private String jtpVersion = "";
	// 是否为外部共享节点
	private boolean shareObject = false;

	public JTPObject() {
	}

	public JTPObject(int id, String name, int type) {
		// Second-level type and status stay 0, and server and version stay empty strings.
		this.id = id;
		this.name = name;
		this.type = type;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getType2() {
		return type2;
	}

	public void setType2(int type2) {
		this.type2 = type2;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getJtpServer() {
		return jtpServer;
	}

	public void setJtpServer(String jtpServer) {
		this.jtpServer = jtpServer;
	}

	public String getJtpVersion() {
		return jtpVersion;
	}

	public void setJtpVersion(String jtpVersion) {
		this.jtpVersion = jtpVersion;
	}

	public boolean isShareObject() {
		return shareObject;
	}

	public void setShareObject(boolean shareObject) {
		this.shareObject = shareObject;
	}

	/**
	 * 输出设备的描述文件名，即"JTP名称.xml"
	 */
	public String getXmlFileName() {
		// For example, a processor named "Proof" gives "Proof.xml".
		return name + ".xml";
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof JTPObject) {
			JTPObject jo = (JTPObject) obj;
			// The name comparison allows null on either side: two null names are equal.
			return id == jo.id && type == jo.type && type2 == jo.type2
					&& (name == null ? jo.name == null : name.equals(jo.name));
		}
		return false;
	}

	@Override
	public int hashCode() {
		int hash = 1;
		// Combines exactly the fields equals compares, in a fixed order, so equal objects always
		// get equal hashes.
		hash = hash * 31 + id;
		hash = hash * 31 + type;
		hash = hash * 31 + type2;
		hash = hash * 31 + (name == null ? 0 : name.hashCode());
		return hash;
	}

	/**
	 * 列表和下拉框中显示JTP名称
	 */
	@Override
	public String toString() {
		return name;
	}
}
