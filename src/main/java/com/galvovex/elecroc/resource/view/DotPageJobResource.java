/*
 * Holds one DOT page resource: its page path, display name, resolution, bounding box and inner
 * flag, all filled from a string map by updateDetail. Identity rests only on the id, which both
 * equals and hashCode use, so two pages with the same id match in sets and maps. The static
 * helpers test fragments of a name (node-id prefixes, page-number tokens, same-name marks, file
 * types and appended suffixes) against the constant tables. getTiffName uses toString, and
 * getSimplifiedTiffName uses the inherited simplified name; the tree renderer picks between the
 * two.
 */
package com.galvovex.elecroc.resource.view;

import com.galvovex.elecroc.resource.DefaultJobResource;
import com.galvovex.elecroc.resource.JobResourceType;

import java.util.Map;

/**
 * DOT页面资源
 */
public class DotPageJobResource extends DefaultJobResource {

	// tiff图像的路径
	String tiffPath;
	// 是否为内部资源
	boolean isInner;

	public boolean isInner() {
		return isInner;
	}

	public void setInner(boolean isInner) {
		this.isInner = isInner;
	}

	// 例如：c:\doc\1.xls
	String pageName;
	// 页面使用的颜色
	String[] colors;
	float resX;
	float resY;
	// Bounding Box :(32 12 567.12 123.12)
	String BBox;
	// 页面名的缩略:1_xls
	String simplifiedName;
	int index;

	public DotPageJobResource(String id) {
		this.id = id;
	}

	public DotPageJobResource() {
	}

	/**
	 * 以下的常量用于简化Tiff图像文件名
	 */
	private static final String[] TYPE_STRING = { "tif", "pdf", "eps", "ps2",
			"s72", "prn", "ps", "s2" };

	private static final String[] APPENDED_STRING = { "clip", "Preflight",
			"Trap", "clipped", "PDFTools" };

	private static final String SAME_NAME_MARK_STRING = "new";

	public void setPageName(String pageName) {
		this.pageName = pageName;
	}

	public void setColors(String[] colors) {
		this.colors = colors;
	}

	public void setResX(float resX) {
		this.resX = resX;
	}

	public float getResX() {
		return resX;
	}

	public void setResY(float resY) {
		this.resY = resY;
	}

	public void setBBox(String box) {
		this.BBox = box;

	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}

		// The classes must match exactly, so a subclass instance never equals a plain page, even
		// when the ids are the same.
		if (obj.getClass() == this.getClass()) {
			DotPageJobResource id = (DotPageJobResource) obj;
			return id.id.equals(this.id);
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		// Starts from 29 and folds in the id hash, using 0 for a null id, so hashCode agrees with
		// the id-based equals.
		int r = 29;
		r = r * 37 + (id == null ? 0 : id.hashCode());
		return r;
	}

	public String getTiffName() {
		return this.toString();
	}

	public String getSimplifiedTiffName() {
		return getSimplifiedName();
	}

	/**
	 * 判断字符串是否以结点号开头：至少三位，<br>
	 * 第一位在 [4-9] 之间，第二、三位为 0-9
	 * 
	 * @param s
	 * @return
	 */
	protected static boolean isNodeIDString(String s) {
		// Only the first three characters are checked. For example, "512_a" passes (5 is in range,
		// then two digits), "312" fails on the first digit, and "45" fails on length.
		if (s == null || s.length() < 3) {
			return false;
		}
		if (s.charAt(0) >= '4' && s.charAt(0) <= '9'
				&& Character.isDigit(s.charAt(1))
				&& Character.isDigit(s.charAt(2))) {
			return true;
		} else {
			return false;
		}
	}

	protected static boolean beginWithNodeID(String s) {
		// A fourth character is required, so "512_x" and "512_" give true, while "512x" and "512"
		// give false.
		if (s.length() < 4) {
			return false;
		}

		return isNodeIDString(s.substring(0, 3)) && s.charAt(3) == '_';
	}

	/**
	 * 同名标识字符串，格式固定为“new+Digits”
	 * 
	 * @param s
	 * @return
	 */
	protected static boolean isSameNameMarkString(String s) {
		if (s == null) {
			return false;
		}
		// The loop starts after the mark, so "new" alone returns true, "new12" returns true, and
		// "new1a" fails at 'a'.
		if (s.startsWith(SAME_NAME_MARK_STRING)) {
			for (int i = SAME_NAME_MARK_STRING.length(); i < s.length(); i++) {
				if (!Character.isDigit(s.charAt(i))) {
					return false;
				}
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 判断是否为原始类型
	 * 
	 * @return
	 */
	protected static boolean isSourceTypeString(String s) {
		if (s == null) {
			return false;
		}
		// The match is case-insensitive, so "PDF" and "pdf" both count.
		for (int i = 0; i < TYPE_STRING.length; i++) {
			if (s.equalsIgnoreCase(TYPE_STRING[i])) {
				return true;
			}
		}
		return false;

	}

	/**
	 * 判断是否为图像名称中附加的后缀字符串
	 * 
	 * @return
	 */
	protected static boolean isAppendedString(String s) {
		if (s == null) {
			return false;
		}
		for (int i = 0; i < APPENDED_STRING.length; i++) {
			if (s.equalsIgnoreCase(APPENDED_STRING[i])) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 如果字符串以页码开头（如:p0001）则返回为true
	 * 
	 * @return
	 */
	protected static boolean isPageNumberString(String s) {
		// Only a lowercase 'p' counts. "p0001x" passes because only the first five characters are
		// checked, while "P0001" fails.
		if (s == null || s.length() < 5) {
			return false;
		}
		if (s.charAt(0) == 'p' && Character.isDigit(s.charAt(1))
				&& Character.isDigit(s.charAt(2))
				&& Character.isDigit(s.charAt(3))
				&& Character.isDigit(s.charAt(4))) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void updateDetail(Map<String, String> info) {
		String resX = info.get("ResX");
		String resY = info.get("ResY");
		String pageName = info.get("PageName");
		String box = info.get("BBox");
		String isInner = info.get("isInner");
		// Keeps the text after the last backslash, so "c:\doc\1.xls" gives "1.xls". With no
		// backslash, lastIndexOf is -1 and the whole name is kept.
		String name = pageName.substring(pageName.lastIndexOf("\\") + 1,
				pageName.length());

		this.setPageName(pageName);
		this.setName(name);
		this.setBBox(box);
		// A ResX or ResY that is not a number makes Float.valueOf throw NumberFormatException
		// after the page name, name and box above have already been set.
		this.setResX(Float.valueOf(resX));
		this.setResY(Float.valueOf(resY));
		// Boolean.valueOf gives true only for "true" in any case; a missing isInner gives false.
		this.setInner(Boolean.valueOf(isInner));

		String displayType = info.get("DisplayType");
		JobResourceType type = JobResourceType.paser(displayType);
		switch (type) {
		case PDFS:
		case PDFPage:
			String nameTem = info.get("DisplayName0");
			String pageNo = info.get("DisplayName1");
			// PDF pages add the raw ResX text and the page number. For example, DisplayName0
			// "book", ResX "300" and DisplayName1 "2" give "book_300 (2)".
			simplifiedName = nameTem + "_" + resX + " (" + pageNo + ")";
			break;
		default:
			simplifiedName = info.get("DisplayName0");
			break;
		}
		this.setSimplifiedName(simplifiedName);
	}
}
