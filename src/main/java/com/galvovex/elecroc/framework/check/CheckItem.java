/*
 * Base class for one step of the check run. Each subclass implements check(CheckContext) and
 * records its outcome by setting a status and an optional message, which the table displays. It
 * also builds the default ordered list of steps, and some steps read values that earlier ones
 * store in the context.
 */
package com.galvovex.elecroc.framework.check;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 检查项的封装类
 * 
 */
public abstract class CheckItem {
	// 检测项名称
	private String name = "";

	// 检测结果或信息
	private String message = "";

	//工作完成需要时间
	private long time = 0;
	
	// 检查结果状态：成功・警告・未检查・出错
	private CheckStatus status = CheckStatus.DEFAULT;

	public static final int INTERVAL = 15;

	// 构造函数
	public CheckItem(String name) {
		this.name = name;
	}

	public abstract void check(CheckContext context);

	public String getName() {
		return name;
	}

	/**
	 * A null or empty message is replaced, and stored, with the generic success or failure text
	 * once the status is FINISH or ERROR. WARNING and DEFAULT keep the empty value. Once stored,
	 * the default text stays even if the status changes later.
	 */
	public String getMessage() {
		if (message == null || message.equals("")) {//设置默认的成功・错误信息
			if (getStatus() == CheckStatus.FINISH) {
				setMessage(LocaleResource.CHECK_MSG_SUCCESS);
			} else if (getStatus() == CheckStatus.ERROR) {
				setMessage(LocaleResource.CHECK_MSG_FAIL);
			}
		}
		return message;
	}

	/**
	 * Joins the parts with single spaces, so ("a", "b") gives "a b". A null array, no arguments,
	 * or a null first part sets the message to null; null parts after the first are appended as
	 * the text "null".
	 */
	public void setMessage(String ...message) {
		if (message == null || message.length == 0 || message[0] == null) {
			this.message = null;
		} else {
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < message.length; i++) {
				builder.append(message[i]);
				if (i < message.length - 1) {
					builder.append(" ");
				}
			}
			
			this.message = builder.toString();
		}
	}

	public CheckStatus getStatus() {
		return status;
	}

	public void setStatus(CheckStatus status) {
		this.status = status;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	@Override
	public String toString() {
		return "CheckItem [name=" + name + ", message=" + message
				+ ", status=" + status + "]";
	}

	/**
	 * Creates fresh item objects on each call. The order puts CheckClientHostName ahead of
	 * CheckDomainOrWorkgroup, which reads the client name it stores.
	 */
	public static List<CheckItem> getDefaultCheckItemList() {
		List<CheckItem> items = new ArrayList<CheckItem>();
		items.add(new CheckClientOSVersion());
		items.add(new CheckClientHostName());
		items.add(new CheckClientJavaVersion());
		items.add(new CheckServerHostName());
		items.add(new CheckDomainOrWorkgroup());
		items.add(new CheckConnection());
		items.add(new CheckServerOSVersion());
		items.add(new CheckServerRunning());
		items.add(new CheckClientAuth());
		items.add(new CheckUser());
		items.add(new CheckLicence());
		items.add(new CheckLoadUserConfigData());
		items.add(new CheckLoadUsers());
		items.add(new CheckUserPolicy());
		items.add(new CheckLoadJtpList());
		items.add(new CheckLoadJtpInfo());
		items.add(new CheckLoadJobs());
		return items;
	}
}
