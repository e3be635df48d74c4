package com.galvovex.elecroc.manager.inksave;

import com.galvovex.elecroc.manager.icc.IccFile;

/**
 * 省墨方案中引用的ICC文件：名称、类型和修改时间，创建后不再改变。
 * In the plan's INI file it is written as "名称|类型|修改时间".
 */
public final class ImmutableIccFile {
	private final String name;
	private final String type;
	private final String date;

	public ImmutableIccFile(IccFile iccFile) {
		this(iccFile.getName(), iccFile.getType(), iccFile.getDate());
	}

	private ImmutableIccFile(String name, String type, String date) {
		this.name = name;
		this.type = type;
		this.date = date;
	}

	public String getName() {
		return name;
	}

	public String encode() {
		// Fields must not contain "|", because decode splits on it.
		return name + "|" + type + "|" + date;
	}

	/**
	 * Reads the form {@link #encode()} writes.
	 */
	public static ImmutableIccFile decode(String s) {
		// The limit -1 keeps empty trailing fields, so "a|b|" yields three parts; fewer than two
		// "|" makes sa[2] throw.
		String[] sa = s.split("\\|", -1);
		return new ImmutableIccFile(sa[0], sa[1], sa[2]);
	}

	/**
	 * 在下拉列表中显示名称
	 */
	public String toString() {
		return name;
	}
}
