/*
 * Models a PDF or PDF-page job resource. updateDetail fills it from a server detail map: it splits
 * the path name, adds a page suffix to page names, and reads page numbers, custom page data and
 * the replaced flag. Thumbnail and preview URLs are built from the path and the name without its
 * extension. Thumbnail icons go into a static WeakHashMap keyed by the resource itself. Page
 * labels for display are formatted by locale and custom page type.
 */
package com.galvovex.elecroc.resource;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.constant.JobConstants;
import com.galvovex.elecroc.common.util.Coder;

import java.awt.Toolkit;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * 该类表示一个在PDFS模式下的Job资源对象。
 * 
 */
public class PDFJobResource extends DefaultJobResource {

	/**
	 * 资源的图标对象缓存。
	 */
	private static WeakHashMap<PDFJobResource, ImageIcon> RESOURCE_ICON_CACHE = new WeakHashMap<PDFJobResource, ImageIcon>();

	/**
	 * Fetched once per object and used only to choose the label language in getCustomPageInfo.
	 */
	private SystemParam param = SystemParam.getInstance();

	/** 资源被替换。 */
	public static int REPLACED_FLAG = 0x0010;

	/**
	 * 是否被替换
	 */
	private boolean isReplaced = false;

	/**
	 * 配置在PDFS中的顺序号
	 */
	private volatile int pageNo = -1;

	/**
	 * Job Resource中的顺序号
	 */
	private int orgPageNo = -1;

	/**
	 * 自定义页面类型
	 */
	private CustomPageType customPageType = CustomPageType.DEFAULT_PAGE;

	/**
	 * 自定义页面序号
	 */
	private int customPageNo = -1;

	/**
	 * Null means not yet loaded; getDotColorList fills it on first call and reuses it afterwards.
	 */
	private List<String> dotColors = null;

	/**
	 * 返回此任务资源对象的一个克隆。
	 * 
	 * @see java.lang.Object#clone()
	 */
	@Override
	public Object clone() {
		return (PDFJobResource) super.clone();
	}

	public static void clearAllCachedIcons() {
		RESOURCE_ICON_CACHE.clear();
	}

	/**
	 * Dropping the entry makes the next getIcon call build the icon again from the thumbnail URL.
	 */
	public void clearCachedIcon() {
		RESOURCE_ICON_CACHE.remove(this);
	}

	/**
	 * 返回资源的图标对象。
	 */
	public Icon getIcon() {
		// With thumbnails turned off, every call returns null without touching the cache.
		if (SystemParam.getInstance().showThumbnail()) {
			if (JobResourceUtil.isBlankPage(this)) {
				return JobResourceUtil.icon_blank;
			}

			// fetch from cached
			ImageIcon icon = RESOURCE_ICON_CACHE.get(this);
			// A cached icon is returned as is, so no URL is built again for this resource.
			if (icon != null) {
				RESOURCE_ICON_CACHE.remove(this);
				RESOURCE_ICON_CACHE.put(this, icon);
				return icon;
			}

			if (this.name != null) {
				// A name without a dot is used whole.
				int i = this.name.lastIndexOf('.');

				// The URL is the URL form of the path, a slash, the encoded name without its last
				// extension, and "_Tmb.jpg"; for example, a name of out_p0012.pdf uses the base
				// out_p0012.
				StringBuilder sb = new StringBuilder();
				sb.append(JobResourceUtil.path2URL(this.path));
				sb.append('/').append(Coder.encodeUTF8(i < 0 ? this.name : this.name.substring(0, i)));
				sb.append("_Tmb.jpg");

				try {
					String urlStr = sb.toString();
					URL url = SystemParam.getInstance().getURL(urlStr);
					ImageIcon jrIcon = new ImageIcon(Toolkit.getDefaultToolkit().createImage(url));

					// The icon is cached once it is built; only a MalformedURLException skips the
					// cache, and it ends in the null return below.
					RESOURCE_ICON_CACHE.put(this, jrIcon);

					return jrIcon;
				} catch (MalformedURLException e) {
					System.out.println("no image");
				}
			}
		}

		return null;
	}

	/**
	 * 返回资源的URL对象。
	 */
	public URL getImageURL() {
		// Both name and path are required here, while getIcon checks only the name.
		if ((this.name == null) || (this.path == null)) {
			return null;
		} else {
			int i = this.name.lastIndexOf('.');

			StringBuilder sb = new StringBuilder();
			sb.append(JobResourceUtil.path2URL(this.path));
			sb.append('/').append(Coder.encodeUTF8(i < 0 ? this.name : this.name.substring(0, i)));
			// Same naming as the thumbnail, but with the "_Pre.jpg" suffix.
			sb.append("_Pre.jpg");

			try {
				String urlStr = sb.toString();
				return SystemParam.getInstance().getURL(urlStr);
			} catch (MalformedURLException e) {
				return null;
			}
		}
	}

	/**
	 * 获取自定义页面相关信息，格式："页面类型+第几页"。
	 */
	public String getCustomPageInfo() {
		// Only page resources get a label; every other type returns null.
		if (this.type == JobResourceType.PDFPage) {
			return getCustomPageInfo(this.customPageType, this.customPageNo, this.pageNo);
		}
		return null;
	}

	private String getCustomPageInfo(final CustomPageType customPageType, final int customPageNo, final int pageNo) {
		String ret = null;
		try {
			// The default page type shows pageNo, and other types show customPageNo; for example,
			// in English, custom page 3 of type T gives "  (Page 3 of the T)".
			if (param.isChineseLocale()) {
				ret = String.format("  (%s第%s页)", customPageType.toString(),
				        customPageType == CustomPageType.DEFAULT_PAGE ? pageNo : customPageNo);
			} else {
				ret = String.format("  (Page %s of the %s)", customPageType == CustomPageType.DEFAULT_PAGE ? pageNo
				        : customPageNo, customPageType.toString());
			}
		} catch (IndexOutOfBoundsException ex) {
			// On IndexOutOfBoundsException, the label falls back to the Chinese default-page
			// format with pageNo, whatever the locale.
			ex.printStackTrace();
			ret = String.format("  (%s第%s页)", CustomPageType.DEFAULT_PAGE.toString(), pageNo);
		}
		return ret;
	}

	/**
	 * 资源文件在服务器上的完整路径"路径\名称"
	 */
	public String getFullPath() {
		// The backslash separator matches the one updateDetail splits PathName on.
		return this.path + "\\" + this.name;
	}

	public String getRealName() {
		return this.name;
	}

	public String getSimpleRealName() {
		return getSimplifiedName();
	}

	@Override
	public String getSimplifiedName() {
		String simpName = "";
		// A null or empty simplified name falls back to getName(); otherwise, for example, PDFS
		// with "a.pdf" and orgPageNo 3 gives "a.pdf (3)".
		if (this.simplifiedName == null || "".equals(this.simplifiedName)) {
			simpName = getName();
		} else {
			switch (type) {
			case PDFS:
				simpName = this.simplifiedName + " (" + this.orgPageNo + ")";
				break;
			case PDFPage:
				// For PDFPage, getCustomPageInfo never returns null, so the label is always
				// appended here.
				simpName = this.simplifiedName + " (" + this.orgPageNo + ")" + this.getCustomPageInfo();
				break;
			default:
				simpName = this.simplifiedName;
				break;
			}
		}
		return simpName;
	}

	/**
	 * 是否被替换
	 */
	public boolean isReplaced() {
		return isReplaced;
	}

	/**
	 * 是否被替换
	 * 
	 * @param isReplaced
	 */
	public void setReplaced(boolean isReplaced) {
		this.isReplaced = isReplaced;
	}

	/**
	 * 配置在PDFS中的顺序号
	 */
	public int getPageNo() {
		return pageNo;
	}

	/**
	 * 配置在PDFS中的顺序号
	 * 
	 * @param pageNo
	 */
	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	/**
	 * Job Resource中的顺序号
	 */
	public int getOrgPageNo() {
		return orgPageNo;
	}

	/**
	 * Job Resource中的顺序号
	 * 
	 * @param orgPageNo
	 */
	public void setOrgPageNo(int orgPageNo) {
		this.orgPageNo = orgPageNo;
	}

	/**
	 * 自定义页面类型
	 */
	public CustomPageType getCustomPageType() {
		return customPageType;
	}

	/**
	 * 自定义页面类型
	 * 
	 * @param type
	 */
	public void setCustomPageType(CustomPageType type) {
		this.customPageType = type;
	}

	/**
	 * 自定义页面序号
	 */
	public int getCustomPageNo() {
		return customPageNo;
	}

	/**
	 * 自定义页面序号
	 * 
	 * @param cuspageno
	 */
	public void setCustomPageNo(int cuspageno) {
		this.customPageNo = cuspageno;

	}

	/**
	 * 使用资源信息详情对象更新该对象的内容。
	 * 
	 * @param info
	 */
	public void updateDetail(Map<String, String> info) {
		if (info == null) {
			return;
		}

		String id = this.getId();
		String pathName = info.get("PathName");

		// Blank pages only get the blank-page name; path, job ID and page fields keep their
		// earlier values.
		if (id.equalsIgnoreCase(JobResourceUtil.BLANK_PAGE_ID) || pathName == null || "".equals(pathName)) {
			this.setName(JobConstants.BLANK_PAGE);
			return;
		}

		String simplifiedName = info.get("SrcFileName");
		String jobID = info.get("JobID");
		/*
		 * 获得本文件的名称 LowRes\5304\Normal PDFOutput
		 */
		String name = pathName.substring(pathName.lastIndexOf("\\") + 1, pathName.length());
		/*
		 * 获得本文件的路径 LowRes\5304\Normal
		 */
		String path = pathName.substring(0, pathName.lastIndexOf("\\"));
		this.setSimplifiedName(simplifiedName);
		this.setName(name);
		this.setPath(path);
		// parseInt throws NumberFormatException for a missing or non-numeric JobID, which leaves
		// name and path already updated.
		this.setJobID(Integer.parseInt(jobID));

		if (this.getType() == JobResourceType.PDFPage) {
			this.setId(id);
			this.setPageNo(Integer.parseInt(info.get("PageNo")));
			this.setOrgPageNo(Integer.parseInt(info.get("OrgPageNo")));
			// A pageNo of -1 keeps the plain file name with no page suffix.
			if (this.getPageNo() != -1 && this.getType() == JobResourceType.PDFPage) {
				StringBuffer buf = new StringBuffer();
				buf.append(String.format("p%04d", this.getPageNo()));
				int i = name.lastIndexOf('.');
				// Example: "out.pdf" with pageNo 12 becomes "out_p0012.pdf"; a name without a dot
				// becomes "out_p0012".
				name = (i < 0 ? name : name.substring(0, i)) + "_" + buf.toString()
				        + (i < 0 ? "" : name.substring(i));
			}
			this.setName(name);
			this.setPath(path);
			this.setCustomPageType(CustomPageType.convert(Integer.parseInt(info.get("PageType"))));
			this.setCustomPageNo(Integer.parseInt(info.get("TypePageNo")));

			// PageFlags is a bitmask; for example, 0x0011 marks the page replaced and 0x0001 does
			// not.
			this.setReplaced((Integer.parseInt(info.get("PageFlags")) & REPLACED_FLAG) != 0);
			this.setType(JobResourceType.PDFPage);
			this.setIndex(this.index);
		} else if (this.getType() == JobResourceType.PDFS) {
			// PDFS resources keep the unsuffixed name, and their custom page fields are left
			// unchanged.
			this.setPageNo(Integer.parseInt(info.get("PageNo")));
			this.setOrgPageNo(Integer.parseInt(info.get("OrgPageNo")));

			this.setReplaced((Integer.parseInt(info.get("PageFlags")) & REPLACED_FLAG) != 0);
		}
	}

	/**
	 * The list is loaded through ResourceDataManager on the first call; a copy is returned so
	 * callers cannot change the cached list.
	 */
	public synchronized List<String> getDotColorList() {
		if (this.dotColors == null) {
			synchronized (this) {
				this.dotColors = ResourceDataManager.getDotColors(PDFJobResource.this);
			}
		}
		return new ArrayList<String>(this.dotColors);
	}

}
