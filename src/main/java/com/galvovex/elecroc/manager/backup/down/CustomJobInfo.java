/*
 * Adds three backup flags to a JobInfo row and exposes the row as ten columns by index. Index 0 is
 * the backup-job flag, 1 to 7 are the inherited job fields, 8 is the PDF flag and 9 is the TIFF
 * flag. getValue and setValue use the same mapping, which must match the column order and classes
 * in CustomTableModel. The one-argument constructor starts with all three flags true.
 */
package com.galvovex.elecroc.manager.backup.down;

import com.galvovex.elecroc.common.util.DateUtil;
import com.galvovex.elecroc.manager.archive2.JobInfo;

import java.util.LinkedHashMap;

/**
 * this class extend JobInfo,to support show "PDF&signature" and "1-bit TIF"
 * hold columns
 */
public class CustomJobInfo extends JobInfo {
	private boolean holdJob;
	private boolean holdpdf;
	private boolean holdTiff;

	public CustomJobInfo(LinkedHashMap<String, String> table) {
		this(table, true, true, true);
	}

	public CustomJobInfo(LinkedHashMap<String, String> table, boolean holdJob,
			boolean holdpdf, boolean holdTiff) {
		super(table);
		this.holdJob = holdJob;
		this.holdpdf = holdpdf;
		this.holdTiff = holdTiff;
	}

	@Override
	public Object getValue(int index) {
		Object obj = null;
		switch (index) {
		case 0:
			obj = holdJob;
			break;
		case 1:
			obj = new Integer(getJobID());
			break;
		case 2:
			obj = getJobName();
			break;
		case 3:
			obj = getCustomerName();
			break;
		case 4:
			obj = getCreator();
			break;
		case 5:
			obj = getCreateTime();
			break;
		case 6:
			obj = getBillNo();
			break;
		case 7:
			obj = getDescription();
			break;
		case 8:
			obj = holdpdf;
			break;
		case 9:
			obj = holdTiff;
			break;
		default:
			break;
		}
		return obj;
	}

	/**
	 * call by CustomTableModel#setValueAt
	 */
	@Override
	public void setValue(Object value, int index) {
		// A null value is ignored, so no field can be cleared this way. A non-Boolean value for 0,
		// 8 or 9 throws ClassCastException, and non-numeric text for index 1 throws
		// NumberFormatException.
		if (value == null)
			return;
		switch (index) {
		case 0:
			this.holdJob = (Boolean) value;
			break;
		case 1:
			this.jobID = Integer.parseInt(value.toString());
			break;
		case 2:
			this.jobName = value.toString();
			break;
		case 3:
			this.customName = value.toString();
			break;
		case 4:
			this.creator = value.toString();
			break;
		case 5:
			this.createTime = DateUtil.parseDate(value.toString());
			break;
		case 6:
			this.billNo = value.toString();
			break;
		case 7:
			this.description = value.toString();
			break;
		case 8:
			this.holdpdf = (Boolean) value;
			break;
		case 9:
			this.holdTiff = (Boolean) value;
			break;
		default:
			break;
		}
	}

	public boolean isBackupJob() {
		return this.holdJob;
	}

	public boolean isBackupTiff() {
		return this.holdTiff;
	}

	public boolean isBackUpPDF() {
		return this.holdpdf;
	}
}
