/*
 * Builds a job from one line of the server's job list by removing the optional prefix and
 * splitting the rest on '@'.
 */
package com.galvovex.elecroc.importjob;

import com.galvovex.elecroc.model.job.BaseJob;

/**
 * Easiprint服务器上的作业。
 * <p>
 * 作业列表(getjoblistinfo.aspx)中每个作业为一行"Job detail:@ID@名称@客户@创建者@创建时间@单号@描述"，
 * 字段以'@'分隔，顺序与作业列表的列相同，ID之后的字段可以缺少。
 */
public class Job extends BaseJob {

	public static final String JOB_DETAIL_PREFIX = "Job detail:@";

	/**
	 * @param line 作业列表中的一行；ID不是整数时抛出NumberFormatException
	 */
	public Job(String line) {
		String detail = line.startsWith(JOB_DETAIL_PREFIX) ? line.substring(JOB_DETAIL_PREFIX.length()) : line;
		// A limit of -1 keeps trailing empty fields, so "5@a@@" gives four fields, with an empty
		// customer and creator.
		String[] sa = detail.split("@", -1);
		setJobID(Integer.parseInt(sa[0].trim()));
		// Each optional field is set only when present; missing ones keep the values BaseJob
		// already has.
		if (sa.length > 1)
			setJobName(sa[1]);
		if (sa.length > 2)
			setCustomerName(sa[2]);
		if (sa.length > 3)
			setCreator(sa[3]);
		if (sa.length > 4)
			setCreateTime(sa[4]);
		if (sa.length > 5)
			setBillNo(sa[5]);
		if (sa.length > 6)
			setDescription(sa[6]);
	}
}
