package com.galvovex.elecroc.module.impostpl.sheetitems.marks;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.Coder;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * 服务器上的一个自定义标记：标识、文件名及所在路径。
 * 
 * @see MarkDataManager#getMarkList()
 */
public class MarkUnit {

	private String id;

	private String name;

	private String path;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String toString() {
		return name;
	}

	/**
	 * URL of the mark's preview image on the server, "Marks/&lt;name without its extension&gt;_Pre.jpg".
	 * The name is assumed to end in a four-character extension such as ".pdf".
	 */
	public URL getImageURL() throws MalformedURLException {
		// Only the name part goes through Coder.encode4DownloadFile; "logo.pdf" gives
		// "logo_Pre.jpg" before encoding. A name under four characters throws
		// StringIndexOutOfBoundsException, and a null name throws NullPointerException.
		String s = "Marks/" + Coder.encode4DownloadFile(name.substring(0, name.length() - 4) + "_Pre.jpg");
		return SystemParam.getInstance().getURL("/" + s);
	}
}
