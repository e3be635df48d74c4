/*
 * Represents an imposition resource that records which sheet side it belongs to and locates its
 * preview image on the server. updateDetail fills the side, folder path, file name, display name
 * and job ID from a key-value map. getImageURL then joins the folder path, in URL form, with a
 * preview file name that getPreviewImageFileName asks the server for, using the current job ID
 * from SystemParam and this resource's id, name and simplified name.
 */
package com.galvovex.elecroc.resource;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.Coder;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Map;

import javax.swing.Icon;

public class ImposJobResource extends DefaultJobResource {
	
	/**
	 * Stays FRONT until setSide or updateDetail changes it.
	 */
	private Side side = Side.FRONT;
	
	/**
	 * @return Returns the side.
	 */
	public Side getSide() {
		return side;
	}
	
	/**
	 * @param side
	 *            The side to set.
	 */
	public void setSide(Side side) {
		this.side = side;
	}
	
	public Icon getIcon() {
		// Thumbnails show only when the global setting allows them; otherwise callers get null and
		// show no icon.
		if (SystemParam.getInstance().showThumbnail()) {
			return side.getIcon();
		}
		return null;
	}
	
	public URL getImageURL() {
		try {
			StringBuffer buf = new StringBuffer();
			buf.append(JobResourceUtil.path2URL(path)).append("/");
			buf.append(Coder.encode4DownloadFile(getPreviewImageFileName()));
			// Any exception on the way, for example a path with no backslash after the host part
			// in path2URL, ends in a null URL.
			return SystemParam.getInstance().getURL(buf.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	private String getPreviewImageFileName() {
		String preFileName = null;
		BufferedReader in = null;
		try {
			StringBuffer sb = new StringBuffer("/elecroc/impos.aspx?act=getPreviewName");
			sb.append("&jobID=" + SystemParam.getInstance().getCurrentJobID());
			sb.append("&ResID=").append(Coder.encodeUTF8(id));
			sb.append("&Name=").append(Coder.encodeUTF8(name));
			sb.append("&SimpName=").append(Coder.encodeUTF8(getSimplifiedName()));
			
			URL url = SystemParam.getInstance().getURL(sb.toString());
			in = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"));
			// A failed request or read is only printed, and preFileName stays null so the fallback
			// below applies.
			String r = in.readLine();
			// 首行为"0"时，第二行为预览文件名
			if ("0".equals(r)) {
				r = in.readLine();
				if (null != r && !"".equals(r) && !"-1".equals(r)) {
					preFileName = r;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Fallback example: name "sheet1" gives "sheet1_Pre.jpg".
		if (preFileName == null) {
			preFileName = name + "_Pre.jpg";
		}
		return preFileName;
	}
	
	public void updateDetail(Map<String, String> info) {
		String isBack = info.get("isBack");
		String pathName = info.get("PathName");
		String displayName = info.get("DisplayName");
		String jobID = info.get("JobID");
		
		Side side = Boolean.valueOf(isBack).booleanValue() ? Side.BACK : Side.FRONT;
		// Splits at the last backslash: "D:\Jobs\J1\a.imp" gives path "D:\Jobs\J1" and name
		// "a.imp"; a name with no backslash makes substring(0, -1) throw.
		int lastIndex = pathName.lastIndexOf("\\");
		String imposPath = pathName.substring(0, lastIndex);
		String imposName = pathName.substring(lastIndex + 1);
		
		setSide(side);
		setPath(imposPath);
		setName(imposName);
		setSimplifiedName(displayName);
		setJobID(Integer.parseInt(jobID));
	}
}
