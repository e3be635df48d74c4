/*
 * Fetches PDF page and resource data from the server's resourceinfo, job and pdf pages and turns
 * the line-based replies into objects or dialogs. Every reply begins with a status line, and only
 * "0" leads to parsing the key=value or pipe-separated lines that follow. getPDFPageInfo builds a
 * PDFInfoData, using addPdfInfoData for each line and getJobName for the source job's name; the
 * two showPageResourceProperty overloads pass it with the custom spot catalog list to a
 * PDFPageInfoDlg. getPDFData reads the resource list of a job and links each row to an earlier
 * parent row.
 */
package com.galvovex.elecroc.resource.info;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.URLBufferedReader;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.model.IDataManager;
import com.galvovex.elecroc.model.manager.Info;
import com.galvovex.elecroc.model.spot.MySpotDataManager;
import com.galvovex.elecroc.model.spot.SpotColor;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceStatus;
import com.galvovex.elecroc.resource.JobResourceType;
import com.galvovex.elecroc.resource.NormPdfResource;
import com.galvovex.elecroc.resource.PDFJobResource;
import com.galvovex.elecroc.resource.view.ResourceViewContext;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

public class PDFPageDataManager implements IDataManager {
	private static SystemParam param = SystemParam.getInstance();

	public static void showPageResourceProperty(JobResource jr,
			ResourceViewContext context, boolean isInput) {
		PDFInfoData pdfInfoData = null;
		pdfInfoData = getPDFPageInfo(jr, context);
		if (pdfInfoData != null) {
			boolean isShare = false;
			if (context.getJtpNode() != null) {
				isShare = context.getJtpNode().isShareNode()
						|| context.getJtpNode().isOriginalShareNode();
			}
			PDFPageInfoDlg pageInfoDlg = new PDFPageInfoDlg("PDF info", false,
					isShare, isInput);
			Vector<Info> customSpotTableList = MySpotDataManager
					.getCustomCatalogInfoList();
			pageInfoDlg.setData(pdfInfoData, customSpotTableList);
			pageInfoDlg.setSize(710, 550);
			UIUtil.setCenterLocation(pageInfoDlg);
			pageInfoDlg.setVisible(true);
		}
	}

	/**
	 * Returns "" when the status is not 0, when no JobName line appears, or when any exception
	 * occurs. That includes an empty reply, where readLine yields null and trim throws. With
	 * several JobName lines, the last one wins.
	 */
	public static String getJobName(int jobId) {
		BufferedReader reader = null;
		String jobName = "";
		try {
			String aspx = "/elecroc/job.aspx?act=getJobInfo&jobId=" + jobId;
			URL url = SystemParam.getInstance().getURL(aspx);
			reader = new BufferedReader(new InputStreamReader(url.openStream()));
			int status = Integer.parseInt(reader.readLine().trim());

			if (status == 0) {
				String temp = null;
				while ((temp = reader.readLine()) != null) {
					if (temp.indexOf("JobName") != -1) {
						// Removes every "JobName=" in the line, not just the prefix, so
						// "JobName=Demo" gives "Demo".
						jobName = temp.replaceAll("JobName=", "");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return jobName;
		} finally {
			IOStreamUtil.close(reader);
		}
		return jobName;
	}

	public static void showPageResourceProperty(Window owner, JobResource jr) {
		PDFInfoData pdfInfoData = null;
		pdfInfoData = getPDFPageInfo(jr, SystemParam.getInstance()
				.getCurrentJobID());
		if (pdfInfoData != null) {
			PDFPageInfoDlg pageInfoDlg;
			// A Dialog owner gets a dialog-owned info window. Any other owner, including null,
			// goes through the Frame constructor.
			if (owner != null && owner instanceof Dialog) {
				pageInfoDlg = new PDFPageInfoDlg((Dialog) owner, "", false);
			} else {
				pageInfoDlg = new PDFPageInfoDlg((Frame) owner, "", false);
			}
			Vector<Info> customSpotTableList = MySpotDataManager
					.getCustomCatalogInfoList();
			pageInfoDlg.setData(pdfInfoData, customSpotTableList);
			pageInfoDlg.setSize(710, 550);
			UIUtil.setCenterLocation(owner, pageInfoDlg);
			pageInfoDlg.setVisible(true);
		}
	}

	/**
	 * Lines whose key is not listed here are ignored. A malformed number throws out of this method
	 * and makes getPDFPageInfo return null.
	 */
	private static void addPdfInfoData(String line, PDFInfoData data) {
		if (line.startsWith("PDLFile=")) {
			data.setPdlFile(line.substring("PDLFile=".length()));
		} else if (line.startsWith("PDFFile=")) {
			data.setPdfFile(line.substring("PDFFile=".length()));
		} else if (line.startsWith("PageNumber=")) {
			data.setPageNumber(line.substring("PageNumber=".length()));
		} else if (line.startsWith("PDFFileSize=")) {
			data.setPdfFileSize(line.substring("PDFFileSize=".length()));
		} else if (line.startsWith("X0=")) {
			data.setX0(Float.valueOf(line.substring("X0=".length())));
		} else if (line.startsWith("Y0=")) {
			data.setY0(Float.valueOf(line.substring("Y0=".length())));
		} else if (line.startsWith("X1=")) {
			data.setX1(Float.valueOf(line.substring("X1=".length())));
		} else if (line.startsWith("Y1=")) {
			data.setY1(Float.valueOf(line.substring("Y1=".length())));
		} else if (line.startsWith("SeparateColor=")) {
			String cs = line.substring("SeparateColor=".length());
			// "|" separates the colors, so "Cyan|Black" adds two separate colors, and empty tokens
			// are skipped.
			StringTokenizer token = new StringTokenizer(cs, "|");
			while (token.hasMoreTokens()) {
				data.addSeparateColor(token.nextToken());
			}
		} else if (line.startsWith("SpotControl=")) {
			data.setSpotControl(Integer.parseInt(line
					.substring("SpotControl=".length())));
		} else if (line.startsWith("SpotInPage=")) {
			String sc = line.substring("SpotInPage=".length());
			StringTokenizer token = new StringTokenizer(sc, "|");
			// A spot line is taken only with exactly six fields: name, the four CMYK values and
			// the angle. Other counts drop the line silently.
			if (token.countTokens() == 6) {
				SpotColor co = new SpotColor();
				String spotName = token.nextToken();
				// The "All" pseudo-spot is never added to the spot list.
				if (spotName.equalsIgnoreCase("All")) {
					return;
				}
				co.setColorName(spotName);
				co.setCyan(co.getColorValue(token.nextToken()));
				co.setMagenta(co.getColorValue(token.nextToken()));
				co.setYellow(co.getColorValue(token.nextToken()));
				co.setBlack(co.getColorValue(token.nextToken()));
				co.setAngle(Integer.parseInt(token.nextToken()));
				data.addSpotColor(co);
			}
		}
	}

	/**
	 * Returns null when the status line is not "0" or when anything throws, including a missing
	 * first line. Callers then show nothing. jobID is the job being viewed, while fromID and
	 * fromName come from the job that owns the resource.
	 */
	public static <T extends JobResource> PDFInfoData getPDFPageInfo(T jr,
			int jobID) {
		URLBufferedReader br = null;
		try {
			String act = "viewpage";
			String resID = jr.getId();
			// Normalized resources use a different action and carry their process id inside the
			// act value. For example, procID 7 gives "act=viewNormPage&procID=7&jobID=...".
			if (jr instanceof NormPdfResource) {
				int procID = ((NormPdfResource) jr).getProcID();
				act = "viewNormPage&procID=" + procID;
			}
			String aspx = "/elecroc/resourceinfo.aspx?act=" + act + "&jobID="
					+ jobID + "&resID=" + Coder.encodeUTF8(resID);
			URL url = param.getURL(aspx);
			br = new URLBufferedReader(url);
			String line = br.readLine();
			PDFInfoData data = null;
			if (line.equals("0")) {
				data = new PDFInfoData();
				data.setJobID(jobID);
				data.setFromID(jr.getJobID());
				data.setFromName(getJobName(jr.getJobID()));
				data.setResID(resID);
				while ((line = br.readLine()) != null) {
					addPdfInfoData(line, data);
				}
			}
			return data;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			IOStreamUtil.close(br);
		}
	}

	/**
	 * Resolves the job id from the view context and delegates to the public overload.
	 */
	private static <T extends JobResource> PDFInfoData getPDFPageInfo(T jr,
			ResourceViewContext context) {
		return getPDFPageInfo(jr, context.getJobID());
	}

	/**
	 * Returns an empty list when the status is not "0" or an IOException occurs. Rows read before
	 * an IOException are kept.
	 */
	public static List<JobResource> getPDFData(ResourceViewContext context) {
		List<JobResource> data = new ArrayList<JobResource>();
		Map<String, JobResource> parentMap = new LinkedHashMap<String, JobResource>();
		String aspx = "/elecroc/pdf.aspx?act=load&jobID="
				+ context.getJobID();
		URLBufferedReader br = null;
		try {
			URL url = param.getURL(aspx);
			br = new URLBufferedReader(url);
			String line = br.readLine();
			if (!line.equals("0"))
				return data;
			// index counts only accepted rows and is 1-based, so a skipped short line does not use
			// up a number.
			int index = 1;
			while ((line = br.readLine()) != null) {
				StringTokenizer token = new StringTokenizer(line, "|");
				// Expected row: id|type|version|parentId with an optional fifth status field. Rows
				// with fewer than four fields are skipped.
				if (token.countTokens() >= 4) {
					PDFJobResource res = new PDFJobResource();
					String id = token.nextToken();
					JobResourceType type = JobResourceType.paser(token
							.nextToken());
					String version = token.nextToken();
					String parentId = token.nextToken();
					JobResourceStatus status = JobResourceStatus.DEFAULT;
					if (token.countTokens() >= 1) {
						status = JobResourceStatus.parse(token.nextToken());
					}
					res.setId(id);
					res.setType(type);
					res.setVersion(version);
					res.setParentId(parentId);
					res.setIndex(index);
					res.setStatus(status);
					// Only DOTPAGE and PDFM rows can act as parents. The lookup below sees only
					// rows already read, so a parent must come before its children. An unknown
					// parentId leaves the parent null.
					if (type == JobResourceType.DOTPAGE
							|| type == JobResourceType.PDFM) {
						parentMap.put(id, res);
					}
					res.setParent(parentMap.get(parentId));
					data.add(res);
					index++;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			return data;
		} finally {
			IOStreamUtil.close(br);
			// Only the lookup map is cleared here. The resources keep their parent references.
			parentMap.clear();
		}
		return data;
	}
}
