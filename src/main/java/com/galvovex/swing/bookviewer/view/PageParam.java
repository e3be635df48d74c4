/*
 * Holds one page's image path, name, origin and size, parsed from a table of ClipBox corner
 * strings and a scale. Width and height are stored unscaled and multiplied by the scale only when
 * they are read.
 */
package com.galvovex.swing.bookviewer.view;

import com.galvovex.elecroc.common.Unit;

import java.io.File;
import java.util.Hashtable;

/**
 * 页面信息类，用来存放基本格式页面的宽,高,解析表格中特殊一页的信息
 */
public class PageParam {
	private String imagePath = "";
	private String pageName = "";

	private int x;

	private int y;

	private int width;

	private int height;

	private float scale = 1;

	/**
	 * With a null table everything keeps its default: empty path and name, zero box, scale 1.
	 */
	public PageParam(Hashtable<String, String> table, float scale) {
		if (table != null) {
			String jpgName = table.get("JpgName");
			operPageName(jpgName);

			// Each corner string goes through Unit.parseToDisplayData with 2 and is then rounded
			// to the nearest int.
			String x0 = Unit.parseToDisplayData(2, table
					.get("ClipBox.x0"));
			this.x = (int) Math.round(Double.parseDouble(x0));
			String y0 = Unit.parseToDisplayData(2, table
					.get("ClipBox.y0"));
			this.y = (int) Math.round(Double.parseDouble(y0));
			String x1 = Unit.parseToDisplayData(2, table
					.get("ClipBox.x1"));
			this.width = (int) Math.round(Double.parseDouble(x1));
			// x1 and y1 are the far corners, so width = x1 − x0; e.g. x0 10 and x1 610 give 600.
			width = width - x;
			String y1 = Unit.parseToDisplayData(2, table
					.get("ClipBox.y1"));
			this.height = (int) Math.round(Double.parseDouble(y1));
			height = height - y;
			this.scale = scale;
		}
	}

	private void operPageName(String jpgName) {
		// If there is no separator, or it is the first character, the path and name stay empty; a
		// null name throws.
		int index = jpgName.lastIndexOf(File.separatorChar);
		if (index > 0) {
			this.imagePath = jpgName;
			this.pageName = jpgName.substring(index + 1);
		}

	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public int getWidth() {
		// The cast truncates, e.g. width 595 at scale 0.5 gives 297.5, which becomes 297; x and y
		// are never scaled.
		return (int) (width * this.scale);
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getHeight() {
		return (int) (height * this.scale);
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public String getPageName() {
		// Drops the last four characters, such as ".jpg". A name shorter than four characters,
		// such as the empty one left when the image name has no separator, is returned whole.
		return pageName.length() < 4 ? pageName : pageName.substring(0, pageName.length() - 4);
	}

}
