/*
 * Groups separation resources that share one tiff name and serves them as a single ImageSource.
 * createDotJobResourceGroup is the only way to build one, so the array is never empty and every
 * entry is a DotJobResource with the same tiff name, ignoring case. getImageURL joins the
 * separation names with '|' and asks the first resource to create the thumbnail for that
 * composite. The first resource also supplies the tiff name and the toString text.
 */
package com.galvovex.elecroc.resource;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.http.HttpUtil;
import com.galvovex.elecroc.model.ImageSource;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DotJobResourceGroup implements ImageSource {
	private DotJobResource[] resources = null;

	private DotJobResourceGroup(DotJobResource[] resources) {
		this.resources = resources;
	}

	public static DotJobResourceGroup createDotJobResourceGroup(
			List<JobResource> resList) {
		// Null, empty or mixed lists give null instead of a group.
		if (resList == null || resList.isEmpty() || !isSameSource(resList)) {
			return null;
		}
		DotJobResource[] resources = new DotJobResource[resList.size()];
		// arraycopy checks element types at runtime; isSameSource has already confirmed that each
		// entry is a DotJobResource.
		System.arraycopy(resList.toArray(), 0, resources, 0, resList.size());
		return new DotJobResourceGroup(resources);
	}

	public static boolean isSameSource(List<? extends JobResource> data) {
		String tiffName = null;
		// Returns false at the first entry that is not a DotJobResource, and an empty list returns
		// true; tiff names are compared against the first entry's name.
		for (JobResource res : data) {
			if (!(res instanceof DotJobResource)) {
				return false;
			}
			if (tiffName == null) {
				tiffName = ((DotJobResource) res).getTiffName();
			} else if (!tiffName
					.equalsIgnoreCase(((DotJobResource) res).getTiffName())) {
				return false;
			}
		}
		return true;
	}

	private URL processOutDot(boolean isInner) {
		URL aURL = null;
		try {
			if (isInner) {
				String colorComposite = "";
				List<String> colorNames = getRealColorComposite();
				for (int i = 0; i < colorNames.size(); i++) {
					colorComposite += colorNames.get(i);
					if (i < colorNames.size() - 1) {
						colorComposite += "|";
					}
				}
				aURL = resources[0].createThumbnail(colorComposite);
			} else {
				aURL = createGroupThumbnail();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return aURL;
	}

	private URL processInnerDot() {
		URL aURL = null;
		try {
			// Real names are joined by '|': Cyan and Magenta give "Cyan|Magenta", which
			// createThumbnail turns into the file name "Thumb_Cyan_Magenta_default.jpeg".
			String colorComposite = "";
			List<String> colorNames = getRealColorComposite();
			for (int i = 0; i < colorNames.size(); i++) {
				colorComposite += colorNames.get(i);
				if (i < colorNames.size() - 1) {
					colorComposite += "|";
				}
			}
			aURL = resources[0].createThumbnail(colorComposite);
		} catch (Exception e) {
			// Exceptions are only printed, leaving a null URL.
			e.printStackTrace();
		}

		return aURL;
	}

	@Override
	public URL getImageURL() {
		return processInnerDot();
	}

	private URL createGroupThumbnail() throws MalformedURLException {
		int jobID = resources[0].getJobID();
		int nodeID = resources[0].getNodeID();
		String tiffName = resources[0].getTiffName();
		String thumbnail = "thumb.jpeg";
		String aspx = "/elecroc/TiffPreview.aspx?act=getThumbImage2&jobID="
				+ jobID + "&nodeID=" + nodeID + "&tiffName="
				+ Coder.encodeUTF8(tiffName) + "&thumbName="
				+ Coder.encodeUTF8(thumbnail);
		String[] resParam = new String[resources.length];
		for (int i = 0; i < resources.length; i++) {
			resParam[i] = resources[i].getPath() + "\\"
					+ resources[i].getName() + "|"
					+ resources[i].getSeparation();
		}
		if (HttpUtil.writeCharData(aspx, resParam)) {
			// 生成正确的url
			// 为了避免文件名有特殊字符，对文件名进行编码
			String imageLocation = "/TiffPreview/" + jobID + "/" + nodeID + "/"
					+ Coder.encode4DownloadFile(tiffName) + "/"
					+ Coder.encode4DownloadFile(thumbnail);
			return SystemParam.getInstance().getURL(imageLocation);
		}
		return null;
	}

	/**
	 * 判断是否同时含有灰色和CMYK分色
	 * 
	 * @param data
	 * @return
	 */
	public static boolean hasGrayAndOther(List<? extends JobResource> data) {
		// Every entry must be a DotJobResource or the cast throws. Gray is found
		// case-insensitively through isGray, but the CMYK check is an exact, case-sensitive match,
		// so a separation named "cyan" counts as neither.
		List<String> cmykList = Arrays.asList(new String[] { "Cyan", "Magenta",
				"Yellow", "Black" });
		boolean hasGray = false;
		boolean hasCMYK = false;
		for (JobResource res : data) {
			DotJobResource dotJobRes = (DotJobResource) res;
			if (dotJobRes.isGray()) {
				hasGray = true;
				continue;
			}
			if (cmykList.contains(dotJobRes.getSeparation())) {
				hasCMYK = true;
			}
		}

		// True only when at least one gray and at least one CMYK separation are present.
		return hasGray && hasCMYK == true;
	}

	public List<String> getColorComposite() {
		// The same characters as in convertColorName in DotJobResource become underscores, giving
		// file-name-safe names in resource order.
		List<String> colorNames = new ArrayList<String>();
		for (DotJobResource res : resources) {
			String sepName = res.getSeparation();
			sepName = sepName.replace('*', '_');
			sepName = sepName.replace('?', '_');
			sepName = sepName.replace('\\', '_');
			sepName = sepName.replace('/', '_');
			sepName = sepName.replace(':', '_');
			sepName = sepName.replace('\"', '_');
			sepName = sepName.replace('|', '_');
			sepName = sepName.replace('<', '_');
			sepName = sepName.replace('>', '_');
			sepName = sepName.replace('=', '_');
			colorNames.add(sepName);
		}
		return colorNames;
	}

	public List<String> getRealColorComposite() {
		// Unchanged separation names in resource order, used for the thumbnail composite.
		List<String> colorNames = new ArrayList<String>();
		for (DotJobResource res : resources) {
			String sepName = res.getSeparation();
			colorNames.add(sepName);
		}
		return colorNames;
	}

	public String getTiffName() {
		// The first resource stands for the group, since all share its tiff name up to case.
		return resources[0].getTiffName();
	}

	public String toString() {
		return resources[0].getName();
	}
}
