/*
 * Holds one row of the job list: ID, name, customer, creator, creation time, bill number and
 * description. A job is built either from an ID and a name or from a key-value section of the
 * server's job list. getValue exposes the fields by column index for the sortable table, and
 * setValue ignores writes. Equality and hash code use only the job ID, so two objects with the
 * same ID but different names are equal.
 */
package com.galvovex.elecroc.model.job;

import com.galvovex.elecroc.common.util.DateUtil;
import com.galvovex.elecroc.common.widget.sort.Indexable;

import java.util.Date;
import java.util.Map;

/**
 * 作业的基本信息，作业列表的一行。
 * <p>
 * 服务器的作业列表(job.aspx?act=listjob)中每个作业为一节"Job序号"，键为JobID、JobName、
 * CustomerName、Creator、CreateTime、JobBillNo和Comment。
 */
public class BaseJob implements Indexable {

	/**
	 * Stays -1 until an ID is set. The string fields start empty and createTime starts as null.
	 */
	protected int jobID = -1;

	protected String jobName = "";

	protected String customName = "";

	protected String creator = "";

	protected Date createTime;

	protected String billNo = "";

	protected String description = "";

	protected BaseJob() {
	}

	public BaseJob(int jobID, String jobName) {
		this.jobID = jobID;
		this.jobName = jobName;
	}

	/**
	 * 由服务器作业列表中的一节构造；JobID不是整数时抛出NumberFormatException
	 * 
	 * @param section 作业信息节
	 */
	public BaseJob(Map<String, String> section) {
		this.jobID = Integer.parseInt(section.get("JobID").trim());
		// Keys missing from the section set the matching fields to null, replacing the empty
		// defaults.
		this.jobName = section.get("JobName");
		this.customName = section.get("CustomerName");
		this.creator = section.get("Creator");
		setCreateTime(section.get("CreateTime"));
		this.billNo = section.get("JobBillNo");
		this.description = section.get("Comment");
	}

	public int getJobID() {
		return jobID;
	}

	public void setJobID(int jobID) {
		this.jobID = jobID;
	}

	public String getJobName() {
		return jobName;
	}

	public void setJobName(String jobName) {
		this.jobName = jobName;
	}

	public String getCustomerName() {
		return customName;
	}

	public void setCustomerName(String customName) {
		this.customName = customName;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	/**
	 * @param createTime 服务器格式的时间，不能解析时为null
	 */
	public void setCreateTime(String createTime) {
		// The text is trimmed before parsing, and a null string clears the time.
		this.createTime = createTime == null ? null : DateUtil.parseDate(createTime.trim());
	}

	public String getBillNo() {
		return billNo;
	}

	public void setBillNo(String billNo) {
		this.billNo = billNo;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * 列的顺序：ID、名称、客户、创建者、创建时间、单号、描述
	 */
	public Object getValue(int col) {
		// The indices match the column classes of JobListTableModel, and any other index gives
		// null.
		switch (col) {
		case 0:
			return Integer.valueOf(jobID);
		case 1:
			return jobName;
		case 2:
			return customName;
		case 3:
			return creator;
		case 4:
			return createTime;
		case 5:
			return billNo;
		case 6:
			return description;
		default:
			return null;
		}
	}

	/**
	 * 作业列表只读，不改变作业信息
	 */
	public void setValue(Object val, int col) {
	}

	/**
	 * 同一作业ID即为同一作业
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof BaseJob) {
			return jobID == ((BaseJob) obj).jobID;
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Hashes by ID to stay consistent with equals.
		return jobID;
	}

	@Override
	public String toString() {
		return jobName;
	}
}
