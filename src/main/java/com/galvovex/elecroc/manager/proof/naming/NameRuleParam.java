/*
 * Client for the server's naming-rule page that lists rule files and asks for one to be deleted.
 * getNamingRuleList fetches a pipe-separated listing, rewrites each time in yyyy-MM-dd HH:mm:ss
 * form and keeps only entries of the requested kind. delFile sends a del request by opening the
 * URL. I/O failures are printed rather than thrown, so callers get whatever entries were collected
 * before the failure.
 */
package com.galvovex.elecroc.manager.proof.naming;

import com.galvovex.elecroc.common.SystemParam;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * 命名规则文件
 * 
 * 读取服务器上的命名规则文件
 */
public class NameRuleParam {
	private SystemParam param = SystemParam.getInstance();

	public Vector getNamingRuleList(String ruleType) {
		Vector v = new Vector();
		BufferedReader br = null;
		StringBuffer aspFile = new StringBuffer();
		aspFile.append("/elecroc/namerule.aspx");
		aspFile.append("?act=").append("filelist");
		aspFile.append("&type=").append("list");

		try {
			URL url = param.getURL(aspFile.toString());
			br = new BufferedReader(new InputStreamReader(url.openStream(),
					"UTF-8"));
			// The first line is read and discarded as a header; an empty response gives an empty
			// vector.
			String read = br.readLine();
			if (read != null) {
				while ((read = br.readLine()) != null) {
					StringTokenizer st = new StringTokenizer(read, "|");
					// Lines without exactly two fields are skipped; for example "a|b|c" has three.
					if (st.countTokens() != 2)
						continue;
					String fileName = st.nextToken();
					String createtime = st.nextToken();
					DateFormat formatter;
					try {
						// The time is parsed as yyyy-MM-dd HH:mm:ss first, then as MM/dd/yyyy
						// HH:mm:ss, and reformatted with whichever pattern matched; a value that
						// matches neither becomes an empty string.
						formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						createtime = formatter.format(formatter
								.parse(createtime));
					} catch (ParseException pe) {
						formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
						try {
							createtime = formatter
									.format(formatter.parse(createtime));
						} catch (ParseException pe2) {
							createtime = "";
						}
					}

					// "ext" keeps every .nrl file, "basic" keeps only BasicRule.ini, and any other
					// type leaves the vector empty; each element is a two-item array of name and
					// time.
					if (ruleType.equals("ext")) {
						if (fileName.endsWith(".nrl")) {
							v.addElement(new String[] { fileName, createtime });
						}
					} else if (ruleType.equals("basic")) {
						if (fileName.equals("BasicRule.ini")) {
							v.addElement(new String[] { fileName, createtime });
						}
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

	public void delFile(String fileName) {
		StringBuffer aspFile = new StringBuffer();
		aspFile.append("/elecroc/namerule.aspx");
		aspFile.append("?act=").append("filelist");
		aspFile.append("&type=").append("del");
		aspFile.append("&filename=").append(fileName);

		try {
			// The request is issued by opening the stream; the response is not read.
			URL url = param.getURL(aspFile.toString());
			BufferedReader br = new BufferedReader(new InputStreamReader(url.openStream(),
					"UTF-8"));
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		} catch (IOException e2) {
			e2.printStackTrace();
		}
	}
}
