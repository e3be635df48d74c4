/*
 * Job record for the archive views, filled from a row map of string values or by copying another
 * job along with its size. getValue and setValue expose the fields by column index 0 to 6.
 * toXmlDoc writes those fields, plus the size, as attributes of a single JobInfo element.
 */
package com.galvovex.elecroc.manager.archive2;

import com.galvovex.elecroc.common.util.DateUtil;
import com.galvovex.elecroc.model.job.BaseJob;

import java.math.BigDecimal;
import java.util.LinkedHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class JobInfo extends BaseJob{
	/**
	 * Stays zero for jobs built from a row map; only the copying constructor sets it.
	 */
	private BigDecimal jobSize=new BigDecimal(0);
	
	public JobInfo(LinkedHashMap<?,?> table){	
		// JobID must be a decimal integer string; a missing or non-numeric value makes parseInt
		// throw NumberFormatException.
		super.jobID=Integer.parseInt((String) table.get("JobID"));
		super.jobName=(String)table.get("JobName");
		super.creator=(String)table.get("Creator");
		super.createTime=DateUtil.parseDate((String)table.get("CreateTime"));
		super.billNo=(String)table.get("JobBillNo");
		super.description=(String)table.get("Comment");
		super.customName=(String)table.get("CustomerName");
	}
	
	public JobInfo(BaseJob baseJob,BigDecimal size){
		super.jobID=baseJob.getJobID();
		super.jobName=baseJob.getJobName();
		super.creator=baseJob.getCreator();
		super.createTime=baseJob.getCreateTime();
		super.billNo=baseJob.getBillNo();
		super.description=baseJob.getDescription();
		super.customName=baseJob.getCustomerName();
		jobSize=size;
	}
	public Object getValue(int col){
		// Columns outside 0 to 6 return null.
		Object obj=null;
		switch(col){
		case 0:
			obj=new Integer(this.getJobID());
			break;
		case 1:
			obj=this.getJobName();
			break;
		case 2:
			obj=this.getCustomerName();
			break;
		case 3:
			obj=this.getCreator();
			break;
		case 4:
			obj=getCreateTime();
			break;
		case 5:
			obj=getBillNo();
			break;
		case 6:
			obj=this.getDescription();
			break;
		}
		return obj;
	}
	public void setValue(Object obj,int col){
		// A null value leaves the field unchanged, and columns outside 0 to 6 are ignored; column
		// 0 must parse as an integer.
		if(obj==null){
			return;
		}
		switch(col){
		case 0:
			jobID=Integer.parseInt(obj.toString());
			break;
		case 1:
			jobName=obj.toString();
			break;
		case 2:
			customName=obj.toString();
			break;
		case 3:
			creator =obj.toString();
			break;
		case 4:
			createTime=DateUtil.parseDate(obj.toString());
			break;
		case 5:
			billNo=obj.toString();
			break;
		case 6:
			description=obj.toString();
			break;
		}
	}
	public Document toXmlDoc(){
		try {
			Document doc=DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root=doc.createElement("JobInfo");
			root.setAttribute("JobName", jobName);
			root.setAttribute("JobID", String.valueOf(jobID));
			root.setAttribute("CustomerName", String.valueOf(customName));
			root.setAttribute("Creator", creator);
			root.setAttribute("BillNo", billNo);
			root.setAttribute("CcreateTime", createTime.toString());
			root.setAttribute("Description", description);
			root.setAttribute("Size",jobSize.toString());
			doc.appendChild(root);
			return doc;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
