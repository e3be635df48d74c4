/*
 * Static helpers that fetch the basic naming rule files and rules from the server and upload
 * edited rules back, all through namerule.aspx with different act values. getBasicRuleFile feeds
 * the BasicPane table, and getBasicRule parses rule lines into BasicRuleUnit objects.
 * saveBasicRule turns those units into INI text and writes it as BasicRule.ini.
 * getExtNameRuleParam only reads the extension rule INI and prints it.
 */
package com.galvovex.elecroc.manager.proof.naming;

import com.galvovex.elecroc.common.AccessURL;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.URLUploadOutputStream;
import com.galvovex.elecroc.common.util.http.HttpUtil;
import com.galvovex.elecroc.manager.proof.naming.basic.BasicRuleUnit;
import com.galvovex.elecroc.model.IDataManager;
import com.galvovex.elecroc.model.manager.FileInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.Writer;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * 获取命名规则文件，和保存命名规则文件
 */
public class NamingDataManager implements IDataManager {
	private static SystemParam param = SystemParam.getInstance();

	/**
	 * 获取基本命名规则文件
	 * @return Vector<FileInfo>
	 */
	public static Vector<FileInfo> getBasicRuleFile() {
		String aspx = "/elecroc/namerule.aspx?act=getBasicRuleFile";
		List<String> strList = HttpUtil.getHttpResponseData(aspx);
		// A null response is treated as no files, so the table ends up empty instead of an
		// exception being raised.
		if(strList==null){
			return new Vector<FileInfo>(0);
		}
		Vector<FileInfo> data = new Vector<FileInfo>(strList.size());
		for(String str: strList){
			// Each line must have the form name@time; a line without "@" makes sa[1] throw
			// ArrayIndexOutOfBoundsException.
			String[] sa = str.split("@");
			FileInfo info = new FileInfo(sa[0],sa[1]);
			data.add(info);
		}
		return data;
	}

	/**
	 * 获取基本命名规则数据
	 * @return Vector<BasicRuleUnit>
	 */
	public static Vector<BasicRuleUnit> getBasicRule() {
		Vector<BasicRuleUnit> unitVector = new Vector<BasicRuleUnit>();
		String aspFile = "/elecroc/namerule.aspx?act=getbasicrule";
		BufferedReader br = null;
		try {
			URL url = param.getURL(aspFile);
			br = new BufferedReader(new InputStreamReader(url.openStream(),
					"UTF-8"));
			// The first line is skipped as a header; an empty response yields an empty vector.
			String read = br.readLine();
			if (read != null) {
				int i = 1;

				while ((read = br.readLine()) != null) {
					StringTokenizer st = new StringTokenizer(read, ";");
					String c = "";
					String m = "";
					String y = "";
					String k = "";
					// Each line needs at least four ";"-separated fields. With fewer, nextToken
					// throws NoSuchElementException; any fields beyond four are ignored.
					c = st.nextToken();
					m = st.nextToken();
					y = st.nextToken();
					k = st.nextToken();
					BasicRuleUnit unit = new BasicRuleUnit(c, m, y, k);
					i++;
					unitVector.add(unit);
				}
			}

		} catch (MalformedURLException e1) {
			// Unlike NameRuleParam, failures are rethrown unchecked so the caller sees a failed
			// load; the finally block still closes the reader.
			throw new RuntimeException(e1);
		} catch (IOException e2) {
			throw new RuntimeException(e2);
		} finally {
			IOStreamUtil.close(br);
		}

		return unitVector;
	}

	/**
	 * 保存基本命名规则文件
	 * @param data Vector<BasicRuleUnit>
	 */
	public static void saveBasicRule(Vector<BasicRuleUnit> data) {
		StringReader buffer = new StringReader("");
		INIFileAccessor ruleFile = new INIFileAccessor(buffer);
		// The INI text holds a Number section whose value is the row count, then sections
		// BasicRule1 to BasicRuleN, each with name = c;m;y;k. For two units that is value 2
		// followed by sections BasicRule1 and BasicRule2.
		ruleFile.addSection("Number");
		int row = data.size();
		ruleFile.add("Number", "value", row);
		for (int i = 0; i < row; i++) {
			int id = i+1;
			String str = String.valueOf(id);
			ruleFile.add("BasicRule" + str, "name",
					data.get(i).getC() + ";"
							+ data.get(i).getM() + ";"
							+ data.get(i).getY() + ";"
							+ data.get(i).getK());
		}

		String aspx = "/elecroc/namerule.aspx?act=writefile&&filename=BasicRule.ini";
		try {
			URL url = SystemParam.getInstance().getURL(aspx);
			// The upload is assumed to happen as the writer is flushed and closed. An IOException
			// is rethrown unchecked, so the caller learns that the save failed.
			URLUploadOutputStream urlStream = new URLUploadOutputStream(url);
			Writer writer = new OutputStreamWriter(
					urlStream, "UTF-8");
			writer.write(ruleFile.dumpObject());
			writer.close();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 获取外加命名规则文件元数据
	 */
	public static void getExtNameRuleParam() {
		String aspFile = "/elecroc/namerule.aspx?act=readextrule";
		try {
			URL url = param.getURL(aspFile.toString());
			AccessURL accessURL = new AccessURL();
			// The whole response is read into a string and parsed as INI, and the result is only
			// printed to standard output; any Throwable is caught and printed.
			String result = accessURL.readUrl(url.toString());
			INIFileAccessor iniFile = new INIFileAccessor();
			iniFile.reload(new StringReader(result));
			System.out.println(iniFile.dumpObject());
		} catch (Throwable e2) {
			e2.printStackTrace();
		}
	}
}
