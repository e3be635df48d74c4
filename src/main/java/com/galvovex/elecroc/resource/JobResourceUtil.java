/*
 * Static helpers for job resource views: icons loaded once at class init and chosen by file
 * extension or status text, preview checks against a configured list of data types, blank page
 * detection, comparators by name, extension, index or PDF page order, and conversion of job folder
 * paths to URL paths. Configuration from SystemParam.JOBCONFIG is read twice: the previewable
 * types at class load, and the "jtp" entries of the Resource section on the first
 * getJTPResourceMap call, whose map acceptable uses to check that all resources in a list have
 * allowed types.
 */
package com.galvovex.elecroc.resource;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.constant.JobConstants;
import com.galvovex.elecroc.common.util.CalculateUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class JobResourceUtil {
	
	// server icon
	public static final Icon icon_surface;
	
	public static final Icon icon_bsurface;
	
	public static final ImageIcon icon_tiff;
	
	public static final ImageIcon icon_tiff_thumb;
	
	public static final ImageIcon icon_tiff_thumb_C;
	
	public static final ImageIcon icon_tiff_thumb_M;
	
	public static final ImageIcon icon_tiff_thumb_Y;
	
	public static final ImageIcon icon_tiff_thumb_K;
	
	public static final ImageIcon icon_tiff_thumb_Spot;
	
	public static final ImageIcon icon_tiff_thumb_G;
	
	public static final ImageIcon icon_pdf;
	
	public static final ImageIcon icon_eps;
	
	public static final ImageIcon icon_s2;
	
	public static final ImageIcon icon_prn;
	
	public static final ImageIcon icon_s72;
	
	public static final ImageIcon icon_ps2;
	
	public static final ImageIcon icon_ps;
	
	public static final ImageIcon icon_tpl;
	
	public static final ImageIcon icon_x;
	
	public static final ImageIcon icon_blank;
	
	/**
	 * cacheableIcon matches only these by identity; the C, M, Y, K, Spot and G thumbnails and the
	 * status icons are not in it.
	 */
	public static final Icon[] ICON_LIST;
	
	/**
	 * Filled at class load; previewable compares each entry exactly and case-sensitively.
	 */
	private static final String[] previewDataType;// 作业配置中可预览的数据类型
	
	/**
	 * Parallel to STATUSICONS: the text at index i selects the icon at index i.
	 */
	public static String[] STATUSLIST = { "Wait", "Finish", "Deleted" };
	
	public static final ImageIcon[] STATUSICONS = {
		ResourceLoader.getImageIcon("/images/res/icon_file_wait.png"),
		ResourceLoader.getImageIcon("/images/res/icon_file_finish.png"),
		ResourceLoader.getImageIcon("/images/res/icon_file_delete.png") };
	
	/**
	 * Index 1 is "Finish", also the icon getStatusIcon falls back to.
	 */
	public static final String STATUS_DEFAULT = STATUSLIST[1];
	
	static {
		
		icon_surface = ResourceLoader.getImageIcon("/images/res/surface.png");
		
		icon_bsurface = ResourceLoader.getImageIcon("/images/res/bsurface.png");
		
		icon_tiff = ResourceLoader.getImageIcon("/images/res/icon_file_tif.png");
		
		icon_tiff_thumb = ResourceLoader.getImageIcon("/images/res/icon_tiff_thumb.png");
		
		icon_tiff_thumb_C = ResourceLoader.getImageIcon("/images/res/icon_tiff_thumb_C.png");
		
		icon_tiff_thumb_M = ResourceLoader.getImageIcon("/images/res/icon_tiff_thumb_M.png");
		
		icon_tiff_thumb_Y = ResourceLoader.getImageIcon("/images/res/icon_tiff_thumb_Y.png");
		
		icon_tiff_thumb_K = ResourceLoader.getImageIcon("/images/res/icon_tiff_thumb_K.png");
		
		icon_tiff_thumb_Spot = ResourceLoader.getImageIcon("/images/res/icon_tiff_thumb_Spot.png");
		
		icon_tiff_thumb_G = ResourceLoader.getImageIcon("/images/res/icon_tiff_thumb_G.png");
		
		icon_pdf = ResourceLoader.getImageIcon("/images/res/icon_file_pdf.png");
		
		icon_eps = ResourceLoader.getImageIcon("/images/res/icon_file_eps.png");
		
		icon_s2 = ResourceLoader.getImageIcon("/images/res/icon_file_s2.png");
		
		icon_prn = ResourceLoader.getImageIcon("/images/res/icon_file_prn.png");
		
		icon_s72 = ResourceLoader.getImageIcon("/images/res/icon_file_s72.png");
		
		icon_ps2 = ResourceLoader.getImageIcon("/images/res/icon_file_ps2.png");
		
		icon_ps = ResourceLoader.getImageIcon("/images/res/icon_file_ps.png");
		
		icon_tpl = ResourceLoader.getImageIcon("/images/res/icon_file_tpl.png");
		
		icon_x = ResourceLoader.getImageIcon("/images/res/xhi.gif");
		
		icon_blank = ResourceLoader.getImageIcon("/images/res/icon_file_blank.png");
		
		ICON_LIST = new Icon[] { icon_surface, icon_bsurface, icon_tiff, icon_tiff_thumb, icon_pdf, icon_eps, icon_s2,
				icon_s72, icon_ps2, icon_ps, icon_prn, icon_tpl, icon_x, icon_blank };
		
		// Tokens keep surrounding spaces, so a value "PDF, TIFF" yields "PDF" and " TIFF", and the
		// second never equals "TIFF".
		previewDataType = getPreviewableDataType();
		
	}
	
	/**
	 * Declared after the static block, so it is set once that block has run.
	 */
	public static String BLANK_PAGE_ID = ResourceDataManager.getBlankPageID();
	
	private static String[] getPreviewableDataType() {
		String s = SystemParam.JOBCONFIG.get("Resource", "PreviewDataType");
		StringTokenizer token = new StringTokenizer(s, ",");
		int cnt = token.countTokens();
		String[] dts = new String[cnt];
		int n = 0;
		while (token.hasMoreTokens()) {
			dts[n] = token.nextToken();
			n++;
		}
		return dts;
	}
	
	/**
	 * 根据元数据的状态值返回表示该状态值的图标
	 * 
	 * @param status
	 *            Wait/Finish/Deleted
	 * @return the icon representing the status value
	 */
	public static ImageIcon getStatusIcon(String status) {
		// Ignores case; a null status throws NullPointerException, and unknown text falls through
		// to the Finish icon.
		for (int i = 0; i < STATUSLIST.length; i++) {
			if (status.equalsIgnoreCase(STATUSLIST[i])) {
				return STATUSICONS[i];
			}
		}
		return STATUSICONS[1];
	}
	
	/**
	 * 根据状态返回相应的文本颜色
	 */
	public static Color getStatusColor(String status) {
		// "Wait" is blue, "Finish" dark gray, and anything else, "Deleted" or unknown text alike,
		// red; null throws.
		if (status.equalsIgnoreCase(STATUSLIST[0])) {
			return Color.blue;
		} else if (status.equalsIgnoreCase(STATUSLIST[1])) {
			return Color.darkGray;
		} else {
			return Color.red;
		}
	}
	
	/**
	 * 根据作业单元文件名取得系统图标
	 * 
	 * @param name
	 *            the name of the job resource
	 * @return the icon in the icon list
	 */
	public static ImageIcon parseIcon(String name) {
		if (name == null) {
			return null;
		}
		// The blank page name is checked before the extension, so it gets its own icon.
		if (name.equalsIgnoreCase(JobConstants.BLANK_PAGE)) {
			return icon_blank;
		}
		// The extension is the text after the last dot: "a.TIF" gives "TIF" and the TIFF icon,
		// while a name with no dot gives "" and icon_x.
		String ext = getFileExt(name);
		if (ext.equalsIgnoreCase("tif") || ext.equalsIgnoreCase("tiff")) {
			return icon_tiff;
		} else if (ext.equalsIgnoreCase("pdf")) {
			return icon_pdf;
		} else if (ext.equalsIgnoreCase("eps")) {
			return icon_eps;
		} else if (ext.equalsIgnoreCase("s2")) {
			return icon_s2;
		} else if (ext.equalsIgnoreCase("s72")) {
			return icon_s72;
		} else if (ext.equalsIgnoreCase("ps2")) {
			return icon_ps2;
		} else if (ext.equalsIgnoreCase("prn")) {
			return icon_prn;
		} else if (ext.equalsIgnoreCase("tpl")) {
			return icon_tpl;
		} else if (ext.equalsIgnoreCase("ps")) {
			return icon_ps;
		} else {
			return icon_x;
		}
	}
	
	/**
	 * 判断作业单元是否可预览
	 * 
	 * @param jr
	 *            a job resource
	 * @return true if the resource can be preview or <code>false</code> otherwise
	 */
	public static boolean previewable(JobResource jr) {
		// Blank pages are never previewable even when their data type is listed; a null data type
		// also gives false.
		if (isBlankPage(jr)) {
			return false;
		}
		String s = jr.getDataType();
		if (s != null) {
			int n = previewDataType.length;
			for (int i = 0; i < n; i++) {
				if (s.equals(previewDataType[i])) {
					return true;
				}
			}
		}
		return false;
	}
	
	public static boolean isBlankPage(JobResource jr) {
		// The id is compared first, so a non-null resource needs a non-null id; the name test
		// tolerates a null name.
		if (jr != null
				&& (jr.getId().equals(BLANK_PAGE_ID)
				|| (jr.getName() != null && jr.getName().equalsIgnoreCase(JobConstants.BLANK_PAGE)))) {
			return true;
		}
		return false;
	}
	
	/**
	 * 得到所有的可预览页面
	 * 
	 * @param data
	 *            the source page data
	 * @return all pages can be preview
	 */
	public static List<JobResource> getPreviewableData(List<JobResource> data) {
		// Keeps the input order of the resources that pass.
		List<JobResource> prevList = new ArrayList<JobResource>();
		for (JobResource resource : data) {
			if (previewable(resource)) {
				prevList.add(resource);
			}
		}
		return prevList;
	}
	
	private static String getFileExt(String name) {
		int index = name.lastIndexOf('.');
		if (index == -1) {
			return "";
		} else {
			return name.substring(index + 1);
		}
	}
	
	public static boolean cacheableIcon(Icon icon) {
		for (int i = 0; i < ICON_LIST.length; i++) {
			if (ICON_LIST[i] == icon) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Names must be non-null; descending order just negates the result.
	 */
	public static Comparator<JobResource> compareByName(final boolean ignoreCase, final boolean ascending) {
		return new Comparator<JobResource>() {
			
			public int compare(JobResource jr1, JobResource jr2) {
				int result = doCompare(jr1, jr2);
				if (ascending) {
					return result;
				} else {
					return -result;
				}
			}
			
			private int doCompare(JobResource jr1, JobResource jr2) {
				String o1 = jr1.getName();
				String o2 = jr2.getName();
				if (ignoreCase) {
					o1 = o1.toLowerCase();
					o2 = o2.toLowerCase();
				}
				// Walks both names together; when one ends first, the shorter sorts first, e.g.
				// "ab" before "abc" gives -1.
				for (int i = 0; i < o1.length() || i < o2.length(); i++) {
					if ((i == o1.length()) && i < o2.length()) {
						return -1;
					}
					if ((i == o2.length()) && i < o1.length()) {
						return 1;
					}
					char ch1 = o1.charAt(i);
					char ch2 = o2.charAt(i);
					// When this holds, the numbers starting at i are compared by value: "p2" vs
					// "p10" reaches '2' and '1' at i = 1 and returns 2 - 10 = -8. Equal numbers
					// let the loop go on with the next character.
					if (ch1 >= '0' && ch2 <= '9') {
						int i1 = getNumber(o1.substring(i));
						int i2 = getNumber(o2.substring(i));
						if (i1 != i2) {
							return i1 - i2;
						}
					} else {
						if (ch1 != ch2) {
							return ch1 - ch2;
						}
					}
				}
				return 0;
			}
			
			// Counts the leading digits and parses them, e.g. "12ab" gives 12; no leading digit
			// gives Integer.MAX_VALUE, and a digit run beyond int range makes parseInt throw
			// NumberFormatException.
			private int getNumber(String str) {
				int num = Integer.MAX_VALUE;
				int bits = 0;
				for (int i = 0; i < str.length() && str.charAt(i) >= '0' && str.charAt(i) <= '9'; i++, bits++)
					;
				if (bits > 0) {
					num = Integer.parseInt(str.substring(0, bits));
				}
				return num;
			}
		};
	}
	
	/**
	 * Compares only the lowercased suffix from the last dot, dot included; a name with no dot has
	 * suffix "" and sorts first, and ".eps" sorts before ".pdf".
	 */
	public static Comparator<JobResource> compareByType() {
		return new Comparator<JobResource>() {
			
			public int compare(JobResource jr1, JobResource jr2) {
				String name1 = jr1.getName().toLowerCase();
				String name2 = jr2.getName().toLowerCase();
				String suffix1 = "";
				String suffix2 = "";
				int index1 = name1.lastIndexOf('.');
				int index2 = name2.lastIndexOf('.');
				if (index1 != -1) {
					suffix1 = name1.substring(index1).toLowerCase();
				}
				if (index2 != -1) {
					suffix2 = name2.substring(index2).toLowerCase();
				}
				return suffix1.compareTo(suffix2);
			}
		};
	}
	
	public static Comparator<JobResource> compareByIndex() {
		return new Comparator<JobResource>() {
			
			public int compare(JobResource o1, JobResource o2) {
				// Every element must be a DefaultJobResource, or the cast throws
				// ClassCastException.
				DefaultJobResource jr1 = (DefaultJobResource) o1;
				DefaultJobResource jr2 = (DefaultJobResource) o2;
				int index1 = jr1.getIndex();
				int index2 = jr2.getIndex();
				return index1 - index2;
			}
		};
	}
	
	/**
	 * PDF资源按自定义页类型、自定义页号、页号排序，其他资源按名称排序
	 * 
	 * @return the comparator
	 */
	public static Comparator<JobResource> compareByAliasName() {
		return new Comparator<JobResource>() {
			
			public int compare(JobResource jr1, JobResource jr2) {
				int result = 0;
				// PDF ordering applies only when both sides are PDFJobResource; a mixed pair is
				// compared by lowercased name.
				if (jr1 instanceof PDFJobResource && jr2 instanceof PDFJobResource) {
					CustomPageType customPageType1 = ((PDFJobResource) jr1).getCustomPageType();
					CustomPageType customPageType2 = ((PDFJobResource) jr2).getCustomPageType();
					// Custom page types follow their enum declaration order, then custom page
					// number, then page number.
					result = customPageType1.ordinal() - customPageType2.ordinal();
					if (result == 0) {
						int customPageNo1 = ((PDFJobResource) jr1).getCustomPageNo();
						int customPageNo2 = ((PDFJobResource) jr2).getCustomPageNo();
						result = customPageNo1 - customPageNo2;
						if (result == 0) {
							int pageNo1 = ((PDFJobResource) jr1).getPageNo();
							int pageNo2 = ((PDFJobResource) jr2).getPageNo();
							result = pageNo1 - pageNo2;
						}
					}
				} else {
					String name1 = jr1.getName().toLowerCase();
					String name2 = jr2.getName().toLowerCase();
					result = name1.compareTo(name2);
				}
				return result;
				
			}
			
		};
	}
	
	public static String getJobIDHexString(int jobID) {
		return CalculateUtil.formatHexJobID(jobID);
	}
	
	/**
	 * Builds "\\host\Jobs\" plus the job ID in CalculateUtil's hex form, with the host from
	 * SystemParam.
	 */
	public static String getJobPath(int jobID) {
		StringBuffer jobPath = new StringBuffer();
		jobPath.append("\\\\" + SystemParam.getInstance().getHostName() + "\\Jobs");
		jobPath.append("\\" + getJobIDHexString(jobID));
		return jobPath.toString();
	}
	
	/**
	 * Drops a leading double backslash, then everything before the next backslash, and turns
	 * backslashes into slashes: "\\srv\Jobs\J1\a.pdf" gives "/Jobs/J1/a.pdf". A path with no
	 * backslash left after stripping makes substring(-1) throw.
	 */
	public static String path2URL(String s) {
		if (s.startsWith("\\\\")) {
			s = s.substring(2);
		}
		s = s.substring(s.indexOf('\\'));
		char[] cs = s.toCharArray();
		int n = cs.length;
		for (int i = 0; i < n; i++) {
			if (cs[i] == '\\') {
				cs[i] = '/';
			}
		}
		return String.valueOf(cs);
	}
	
	/**
	 * Distinct types only, in no set order.
	 */
	public static Set<JobResourceType> getAllJobResourceType(List<? extends JobResource> jobResourceList) {
		Set<JobResourceType> typeSet = new HashSet<JobResourceType>();
		for (JobResource jobResource : jobResourceList) {
			typeSet.add(jobResource.getType());
		}
		return typeSet;
	}
	
	/**
	 * Built on the first getJTPResourceMap call and reused after that, so later configuration
	 * changes are not read.
	 */
	private static Map<Integer, List<JobResourceType>> jtpResourceMap = null;
	
	public static Map<Integer, List<JobResourceType>> getJTPResourceMap() {
		if (jtpResourceMap == null) {
			jtpResourceMap = new Hashtable<Integer, List<JobResourceType>>();
			LinkedHashMap<String, String> table = SystemParam.JOBCONFIG.getSection("Resource");
			Iterator<Map.Entry<String, String>> iterator = table.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, String> entry = iterator.next();
				// Keys are lowercased, so "JTP3" maps to 3; a non-numeric rest such as "jtpx"
				// throws NumberFormatException.
				String key = entry.getKey().toLowerCase();
				if (key.startsWith("jtp")) {
					int keyInt = Integer.parseInt(key.replaceFirst("jtp", ""));
					String value = entry.getValue();
					// The value splits on '|': "PDFS|PDFPage" gives [PDFS, PDFPage], and an
					// unknown name is stored as DEFAULT.
					String[] Types = value.split("\\|");
					List<JobResourceType> typeList = new ArrayList<JobResourceType>(Types.length);
					for (String type : Types) {
						typeList.add(JobResourceType.parseToType(type));
					}
					jtpResourceMap.put(keyInt, typeList);
				}
			}
		}
		return jtpResourceMap;
	}
	
	public static boolean acceptable(List<? extends JobResource> jobResourceList, int jtpType) {
		// False for a null or empty list, or when jtpType has no entry or an empty one; otherwise
		// true only if the type of every resource appears in that entry.
		if (jobResourceList == null || jobResourceList.isEmpty()) {
			return false;
		}
		List<JobResourceType> typeList = getJTPResourceMap().get(jtpType);
		if (typeList != null && !typeList.isEmpty()) {
			for (JobResource jobResource : jobResourceList) {
				if (!typeList.contains(jobResource.getType())) {
					return false;
				}
			}
		} else {
			return false;
		}
		return true;
	}
	
	public static String getAllDataType(List<JobResource> data) {
		// Each data type is added once, followed by ':', so PDF, TIFF, PDF gives "PDF:TIFF:"; a
		// null or empty list gives null, not "".
		if (data != null && data.size() > 0) {
			JobResource jr = null;
			String type = "";
			for (int i = 0; i < data.size(); i++) {
				jr = data.get(i);
				if (type.indexOf(jr.getDataType()) == -1) {
					type = type + jr.getDataType() + ":";
				}
			}
			return type;
		}
		return null;
	}
}
