/*
 * Builds the rows of the processor management table from two server lists. getJTPList asks for the
 * JTP list, and asks for the JTP info only when that list has lines. parseJTPList then joins the
 * two by ID, so a row gets its server name and version only when the info has a matching ID.
 * Static factories build stand-alone processors for clipping, ganging and unknown IDs. getValue
 * maps a row to its six columns, and isEditable returns false for the client-local IDs.
 */
package com.galvovex.elecroc.model.jtp;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.http.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 处理器信息，处理器管理表格的一行。
 * <p>
 * 列表读自服务器的JTP列表(jt.aspx?act=jtplist，每行"ID|名称|类型|状态|二级类型")，
 * 服务器名和版本取自JTP信息(archive2.aspx?act=getJtpInfo，每行"ID|名称|类型|二级类型|服务器|版本")。
 */
public class JTPInfo extends JTPObject {

	private static final long serialVersionUID = 1L;

	private static final SystemParam param = SystemParam.getInstance();

	public static final String JTP_LIST_ASPX = "/elecroc/jt.aspx?act=jtplist";
	public static final String JTP_INFO_ASPX = "/elecroc/archive/archive2.aspx?act=getJtpInfo";

	/**
	 * PDF裁切的JTP ID及类型
	 */
	public static final int CLIP_JTP = 301;
	/**
	 * 合版的JTP ID及类型
	 */
	public static final int GANGING_JTP = 401;

	/**
	 * 客户端本地的处理器ID：热文件夹、组版、热文件夹2、未知、PDF裁切与合版，这些处理器没有可管理的参数
	 */
	private static final int[] LOCAL_JTP_IDS = new int[] { -1, -2, -4, -5, CLIP_JTP, GANGING_JTP };

	public JTPInfo() {
	}

	public JTPInfo(int id, String name, int type) {
		super(id, name, type);
	}

	/**
	 * 从服务器读取所有处理器；读取失败时返回空表
	 */
	public static List<JTPInfo> getJTPList() {
		List<String> lines = HttpUtil.getHttpResponseData(JTP_LIST_ASPX);
		// Stays null when the list is null or empty; parseJTPList treats a null info list as "no
		// server or version for any row".
		List<String> infoLines = null;
		if (lines != null && !lines.isEmpty()) {
			infoLines = HttpUtil.getHttpResponseData(JTP_INFO_ASPX);
		}
		return parseJTPList(lines, infoLines);
	}

	/**
	 * 解析JTP列表，并按ID填入JTP信息中的服务器名和版本。只取字段数正确的行。
	 * 
	 * @param lines JTP列表的各行(不含状态行)，可以为null
	 * @param infoLines JTP信息的各行(不含状态行)，可以为null
	 */
	static List<JTPInfo> parseJTPList(List<String> lines, List<String> infoLines) {
		List<JTPInfo> jtpList = new ArrayList<JTPInfo>();
		if (lines == null) {
			return jtpList;
		}
		// Map from ID to the six info fields; if an ID appears twice, the later line overwrites
		// the earlier one.
		Map<Integer, String[]> infos = new HashMap<Integer, String[]>();
		if (infoLines != null) {
			for (String line : infoLines) {
				// String.split drops trailing empty fields, so a line such as "7|x|1|0|" gives 4
				// fields and is skipped at the length check below.
				String[] sa = line.split("\\|");
				if (sa.length == 6) {
					// A non-numeric ID here throws NumberFormatException out of parseJTPList, as
					// do the numeric fields of list lines.
					infos.put(Integer.valueOf(sa[0].trim()), sa);
				}
			}
		}
		for (String line : lines) {
			String[] sa = line.split("\\|");
			if (sa.length != 5) {
				continue;
			}
			JTPInfo info = new JTPInfo();
			// Numeric fields are trimmed but the name is kept as sent, so "12| Proc |3|0|1" gives
			// ID 12 and name " Proc ".
			info.setId(Integer.parseInt(sa[0].trim()));
			info.setName(sa[1]);
			info.setType(Integer.parseInt(sa[2].trim()));
			info.setStatus(Integer.parseInt(sa[3].trim()));
			info.setType2(Integer.parseInt(sa[4].trim()));
			String[] detail = infos.get(info.getId());
			if (detail != null) {
				// Without a matching info line, server and version keep the empty strings set in
				// JTPObject.
				info.setJtpServer(detail[4]);
				info.setJtpVersion(detail[5]);
			}
			jtpList.add(info);
		}
		return jtpList;
	}

	/**
	 * 处理器类型的显示名，取资源"jtp.type.类型"，没有时显示类型号
	 */
	public static String getDisplayType(int jtpType) {
		// For example, type 301 with no "jtp.type.301" resource displays as "301".
		return param.getString("jtp.type." + jtpType, String.valueOf(jtpType));
	}

	/**
	 * 合版处理器，名称为合版许可的名称
	 */
	public static JTPObject getGangingJTP() {
		return new JTPInfo(GANGING_JTP, SystemParam.getGangingName(), GANGING_JTP);
	}

	/**
	 * PDF裁切处理器
	 */
	public static JTPObject getClipJTP() {
		return new JTPInfo(CLIP_JTP, getDisplayType(CLIP_JTP), CLIP_JTP);
	}

	/**
	 * 服务器列表中找不到的处理器，用其ID和给定的类型占位
	 */
	public static JTPObject getUnkownJTP(int jtpID, int jtpType) {
		// The empty name makes toString and column 1 show nothing for such a placeholder.
		return new JTPInfo(jtpID, "", jtpType);
	}

	/**
	 * 是否在处理器管理中列出：客户端本地的处理器不列出
	 */
	public boolean isEditable() {
		for (int id : LOCAL_JTP_IDS) {
			if (getId() == id) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 处理器管理表格的列值：ID、名称、类型、版本、服务器、状态
	 */
	public Object getValue(int col) {
		switch (col) {
		case 0:
			return Integer.valueOf(getId());
		case 1:
			return getName();
		case 2:
			return getDisplayType(getType());
		case 3:
			return getJtpVersion();
		case 4:
			return getJtpServer();
		case 5:
			// Any status other than 0 shows as disabled; only the disabled word has a fallback
			// text.
			return getStatus() == 0 ? param.getResourceString("word.enable") : param.getString("word.disable",
					"Disable");
		default:
			return "";
		}
	}
}
