/*
 * Lists the selectable file types, each with a numeric ID and a "*.ext" pattern that doubles as
 * its toString. accept drops the asterisk and compares the rest with the end of the lower-cased
 * file name. findByID maps a stored ID back to its type.
 */
package com.galvovex.elecroc.framework.workplace.resmanage;

/**
 * 作业文件选择对话框中的文件类型，按扩展名过滤；ID保存在用户偏好中
 */
public enum FileTypeEnum implements FileNodeFilter {
	ALLTYPE(0, "*.*"),
	PDF(1, "*.pdf"),
	PS(2, "*.ps"),
	EPS(3, "*.eps"),
	TIF(4, "*.tif"),
	PRN(5, "*.prn"),
	PS2(6, "*.ps2"),
	S2(7, "*.s2"),
	S72(8, "*.s72"),
	PDS(9, "*.pds");

	private int id;
	private String pattern;

	private FileTypeEnum(int id, String pattern) {
		this.id = id;
		this.pattern = pattern;
	}

	public int getID() {
		return id;
	}

	/**
	 * An unknown ID gives ALLTYPE.
	 */
	public static FileTypeEnum findByID(int id) {
		for (FileTypeEnum type : values()) {
			if (type.id == id)
				return type;
		}
		return ALLTYPE;
	}

	/**
	 * Directories never match; files match by extension, ignoring case.
	 */
	public boolean accept(FileNode file) {
		if (file.isDirectory())
			return false;
		// pattern.substring(1) of "*.pdf" is ".pdf", so "A.PDF" lowers to "a.pdf" and matches.
		// ALLTYPE accepts every file without looking at the pattern.
		return this == ALLTYPE || file.getName().toLowerCase().endsWith(pattern.substring(1));
	}

	public String toString() {
		return pattern;
	}
}
