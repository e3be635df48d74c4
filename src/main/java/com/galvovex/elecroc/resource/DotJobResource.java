/*
 * Job resource for one colour separation image, holding job, node and jtp IDs, the separation name
 * with a type code derived from it, a resolution and an inner flag. The separation type chooses
 * the icon and sets the sort order in compareTo. getTiffName derives and caches the source image
 * name by stripping the separation from the resource name. createThumbnail uses that name to ask
 * the server's TiffPreview.aspx page to build a thumbnail, then returns an HTTP URL under
 * /TiffPreview/jobID/nodeID/tiffName. updateDetail fills the fields from a server info map.
 */
package com.galvovex.elecroc.resource;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.StringUtils;
import com.galvovex.elecroc.common.util.http.HttpUtil;
import com.galvovex.elecroc.resource.view.DotPageJobResource;

import java.awt.Color;
import java.io.IOException;
import java.net.URL;
import java.util.Map;

import javax.swing.Icon;

public class DotJobResource extends DefaultJobResource implements
		Comparable<DotJobResource> {
	private SystemParam param = SystemParam.getInstance();
	/**
	 * Type codes kept in separation_type; their numeric order sets the compareTo order, with gray
	 * first and spot colours last.
	 */
	private static final int SEPARATION_TYPE_GRAY = 0;
	private static final int SEPARATION_TYPE_CYAN = 1;
	private static final int SEPARATION_TYPE_MAGENTA = 2;
	private static final int SEPARATION_TYPE_YELLOW = 3;
	private static final int SEPARATION_TYPE_BLACK = 4;
	private static final int SEPARATION_TYPE_SPOT = 5;

	/**
	 * Cached by getTiffName on its first call; setTiffName replaces it directly.
	 */
	private String tiffName;
	private int jobID;
	private int nodeID;
	private int jtpID;
	private String separation = "";// 分色名称 Gray|Cyan|Magenta|Yellow|Black
									// /SpotColor1|SpotColor2...
	private int separation_type = SEPARATION_TYPE_SPOT;

	private boolean isInner;

	private float resolution = 0f;

	private String pageResID;

	@Override
	public Object clone() {
		DotJobResource obj = (DotJobResource) super.clone();

		obj.tiffName = this.tiffName;
		obj.jobID = this.jobID;
		obj.nodeID = this.nodeID;
		obj.jtpID = this.jtpID;
		obj.separation = this.separation;
		obj.isInner = this.isInner;
		obj.resolution = this.resolution;

		return obj;
	}

	/**
	 * 用此方法来比较两个网点，避免和JobResource类型对象的equals方法冲突
	 * 
	 * @param dot
	 * @return 两个网点相同时返回true
	 */
	public boolean dotEquals(DotJobResource dot) {
		// Compares every listed field. The id, name, path and separation of this object must be
		// non-null, and a null tiffName here matches any tiffName on the other object.
		return this.id.equals(dot.id) && this.name.equals(dot.name)
				&& this.path.equals(dot.path) && this.jobID == dot.jobID
				&& this.nodeID == dot.nodeID && this.jtpID == dot.jtpID
				&& this.separation.equals(dot.separation)
				&& (this.tiffName == null || this.tiffName.equals(dot.tiffName))
				&& this.separation_type == dot.separation_type
				&& this.resolution == dot.resolution
				&& this.isInner == dot.isInner;
	}

	public String getSeparation() {
		return separation;
	}

	public void setSeparation(String separation) {
		this.separation = separation;
		// Case-insensitive match: "cyan" gives SEPARATION_TYPE_CYAN, and any other name, such as a
		// spot colour name, gives SEPARATION_TYPE_SPOT.
		if ("Gray".equalsIgnoreCase(separation)) {
			separation_type = SEPARATION_TYPE_GRAY;
		} else if ("Cyan".equalsIgnoreCase(separation)) {
			separation_type = SEPARATION_TYPE_CYAN;
		} else if ("Magenta".equalsIgnoreCase(separation)) {
			separation_type = SEPARATION_TYPE_MAGENTA;
		} else if ("Yellow".equalsIgnoreCase(separation)) {
			separation_type = SEPARATION_TYPE_YELLOW;
		} else if ("Black".equalsIgnoreCase(separation)) {
			separation_type = SEPARATION_TYPE_BLACK;
		} else {
			separation_type = SEPARATION_TYPE_SPOT;
		}
	}

	public void setResolution(float resolution) {
		this.resolution = resolution;
	}

	public boolean isGray() {
		return separation_type == SEPARATION_TYPE_GRAY;
	}

	public String getPageResID() {
		return pageResID;
	}

	public void setPageResID(String pageResID) {
		this.pageResID = pageResID;
	}

	@Override
	public Icon getIcon() {
		// No icon at all when thumbnails are turned off in SystemParam.
		if (param.showThumbnail()) {
			switch (separation_type) {
			case SEPARATION_TYPE_GRAY:
				return JobResourceUtil.icon_tiff_thumb_G;
			case SEPARATION_TYPE_CYAN:
				return JobResourceUtil.icon_tiff_thumb_C;
			case SEPARATION_TYPE_MAGENTA:
				return JobResourceUtil.icon_tiff_thumb_M;
			case SEPARATION_TYPE_YELLOW:
				return JobResourceUtil.icon_tiff_thumb_Y;
			case SEPARATION_TYPE_BLACK:
				return JobResourceUtil.icon_tiff_thumb_K;
			case SEPARATION_TYPE_SPOT:
			default:
				return JobResourceUtil.icon_tiff_thumb_Spot;
			}
		} else {
			return null;
		}
	}

	@Override
	public URL getImageURL() {
		try {
			// Returns null when the server request fails or an IOException is thrown; the
			// exception is only printed.
			return createThumbnail(getSeparation());
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public Color getColor() {
		return param.getTextColor3();
	}

	public float getResolution() {
		return resolution;
	}

	public String getTiffName() {
		// Computed once, so later setSeparation or setName calls do not change a cached value.
		if (tiffName == null) {
			if ("".equals(separation)) {
				tiffName = name;
			} else {
				// The same characters as in convertColorName become underscores, so the separation
				// can match its form in the file name.
				String sepName = separation.replace('*', '_');
				sepName = sepName.replace('?', '_');
				sepName = sepName.replace('\\', '_');
				sepName = sepName.replace('/', '_');
				sepName = sepName.replace(':', '_');
				sepName = sepName.replace('\"', '_');
				sepName = sepName.replace('|', '_');
				sepName = sepName.replace('<', '_');
				sepName = sepName.replace('>', '_');
				sepName = sepName.replace('=', '_');
				// The character before the separation is dropped as a separator. For example,
				// "page1_Cyan.tif" with Cyan gives "page1". A match at index 0 keeps the whole
				// name, as there is no separator before it.
				int index = StringUtils.trimPostfix(name).lastIndexOf(sepName);
				if (index > 0) {
					tiffName = name.substring(0, index - 1);
				} else {
					tiffName = name;
				}
			}
		}
		return tiffName;
	}

	@Override
	public void setName(String name) {
		super.setName(name);
	}

	public void setTiffName(String tiffName) {
		this.tiffName = tiffName;
	}

	protected URL createThumbnail(String colorComposite) throws IOException {
		// The sanitized composite goes into the thumbnail file name: "Cyan|Magenta" gives
		// "Thumb_Cyan_Magenta_default.jpeg", which is then UTF-8 encoded.
		String composite = convertColorName(colorComposite);
		String thumbnail = "Thumb_" + composite + "_default.jpeg";
		thumbnail = Coder.encodeUTF8(thumbnail);
		// Share path of the thumbnail on the host, built only to measure its length; the
		// getTiffName call here also fills the tiffName cache that the request and image location
		// below read directly.
		String fullPath = "\\\\" + SystemParam.getInstance().getHostName()
				+ "\\Elecroc\\TiffPreview\\" + jobID + "\\" + nodeID + "\\"
				+ convertColorName(getTiffName()) + "\\" + thumbnail;
		// 如果预览文件的路径超过256，就创建一个新名称的预览文件
		if (fullPath.length() > 256) {
			thumbnail = "thumb.jpeg";
		}
		// The raw path field and the unsanitized colorComposite are sent, each UTF-8 encoded.
		String aspx = "/elecroc/TiffPreview.aspx?act=getThumbImage&jobID="
				+ jobID + "&nodeID=" + nodeID + "&tiffName="
				+ Coder.encodeUTF8(tiffName) + "&tiffPath="
				+ Coder.encodeUTF8(path) + "&thumbName="
				+ Coder.encodeUTF8(thumbnail) + "&colorComposite="
				+ Coder.encodeUTF8(colorComposite);
		// A URL is built only when the server request reports success; otherwise the method
		// returns null.
		if (HttpUtil.getHttpRequest(aspx)) {
			// 生成正确的url
			// 为了避免文件名有特殊字符，对文件名进行编码
			String imageLocation = "/TiffPreview/" + jobID + "/" + nodeID + "/"
					+ Coder.encode4DownloadFile(tiffName) + "/"
					+ Coder.encode4DownloadFile(thumbnail);
			// Plain HTTP on the SystemParam host with the default port.
			return new URL("http",param.getHostName(), imageLocation);
		}
		return null;
	}

	/**
	 * 将名称中不能用于文件名的字符替换为下划线
	 * "*", "?", "\\" ,"/" ,":" ,"\"" ,"|" ,"<" ,">" ,"="
	 */
	private String convertColorName(String oldName) {
		String sepName = oldName.replace('*', '_');
		sepName = sepName.replace('?', '_');
		sepName = sepName.replace('\\', '_');
		sepName = sepName.replace('/', '_');
		sepName = sepName.replace(':', '_');
		sepName = sepName.replace('\"', '_');
		sepName = sepName.replace('|', '_');
		sepName = sepName.replace('<', '_');
		sepName = sepName.replace('>', '_');
		sepName = sepName.replace('=', '_');
		return sepName;
	}

	public URL getPreviewURLForInkHis() throws IOException {
		String sepName = getSeparation();
		// The regex class replaces ? : < > / * = and double quote; backslash and '|' stay. The
		// result is sent as the colorComposite parameter, and createThumbnail sanitizes it again
		// for the file name.
		sepName = sepName.replaceAll("[?:<>/\\*=\"]", "_");
		return createThumbnail(sepName);
	}

	/**
	 * 判断数据源同名
	 * 
	 * @param source
	 * @param data
	 * @return
	 */
	public static boolean isSameSource(String source, DotJobResource[] data) {
		// Case-insensitive, so "P1" matches a tiff name "p1"; an empty array returns true.
		boolean bRet = true;
		for (int i = 0; i < data.length; i++) {
			if (!source.equalsIgnoreCase(data[i].getTiffName())) {
				bRet = false;
				break;
			}
		}
		return bRet;
	}

	/***
	 * 与其它色含有灰色
	 * 
	 * @param data
	 * @return
	 */
	public static boolean hasGrayAndOther(DotJobResource[] data) {
		for (int i = 0; i < data.length; i++) {
			// True as soon as any element is gray and the array holds two or more, whatever the
			// other separations are: {Gray, Gray} gives true, {Gray} gives false.
			if (data[i].isGray() && data.length > 1) {
				return true;
			}
		}
		return false;
	}

	private String delTypeStr(String name, String type) {
		int index = name.indexOf(type);
		if (index != -1) {
			if (name.length() == index + type.length()) {
				name = name.substring(0, index - 1);
			} else {
				name = name.substring(0, index)
						+ name.substring(index + type.length() + 1);
			}
			return name;
		}
		return name;
	}

	@Override
	public void setJobID(int jobID) {
		this.jobID = jobID;
	}

	@Override
	public int getJobID() {
		return jobID;
	}

	@Override
	public void setNodeID(int nodeID) {
		this.nodeID = nodeID;
	}

	@Override
	public int getNodeID() {
		return nodeID;
	}

	public void setJtpID(int jtpID) {
		this.jtpID = jtpID;
	}

	public int getJtpID() {
		return jtpID;
	}

	public boolean isInner() {
		return isInner;
	}

	public void setInner(boolean isInner) {
		this.isInner = isInner;
	}

	@Override
	public void updateDetail(Map<String, String> info) {
		// PathName must contain a backslash: D:\job\p1_Cyan.tif splits into name "p1_Cyan.tif" and
		// path "D:\job"; without one, substring(0, -1) throws.
		String pathName = info.get("PathName");
		String name = pathName.substring(pathName.lastIndexOf("\\") + 1,
				pathName.length());
		String path = pathName.substring(0, pathName.lastIndexOf("\\"));
		String color = info.get("Color");
		// isInner defaults to true when the map has no isInner entry; Boolean.valueOf maps any
		// text other than "true", in any case, to false.
		Boolean isInner = true;
		String isInnerStr = info.get("isInner");
		if (isInnerStr != null) {
			isInner = Boolean.valueOf(isInnerStr);
		}
		setId(id);
		setName(name);
		setPath(path);
		// Resolution comes from the parent, which must be a DotPageJobResource, not from the map.
		setResolution(((DotPageJobResource) getParent()).getResX());
		setSeparation(color);
		setInner(isInner);
		// JobID must be a decimal integer string, or parseInt throws NumberFormatException.
		setJobID(Integer.parseInt(info.get("JobID")));
		setNodeID(nodeID);
		setJtpID(jtpID);
		setIndex(index);
		index++;
	}

	@Override
	public int compareTo(DotJobResource dot) {
		// Subtracting codes 0 to 5 cannot overflow; sorting gives Gray, Cyan, Magenta, Yellow,
		// Black, then spot colours.
		return this.separation_type - dot.separation_type;
	}
}
