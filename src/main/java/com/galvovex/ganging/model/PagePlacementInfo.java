/*
 * Records where one job resource is used: a surface name, a sheet name and the page contents on
 * that sheet that show the resource. getPlacementCount counts those contents, and
 * getPageNumberString lists their distinct page numbers.
 */
package com.galvovex.ganging.model;

import com.galvovex.elecroc.impostpl.template.elements.page.PageContent;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * 上机情况：一个资源在一个版面的一个印张上的放置
 */
public class PagePlacementInfo {

	private JobResource resource;

	private String surfaceName;

	private String sheetName;

	/**
	 * Duplicates are kept, so the same page content added twice counts twice.
	 */
	private List<PageContent> pageContents = new ArrayList<PageContent>();

	public PagePlacementInfo(JobResource resource, String surfaceName, String sheetName) {
		this.resource = resource;
		this.surfaceName = surfaceName;
		this.sheetName = sheetName;
	}

	public void addPageContent(PageContent pageContent) {
		pageContents.add(pageContent);
	}

	public JobResource getResource() {
		return resource;
	}

	public String getSurfaceName() {
		return surfaceName;
	}

	public String getSheetName() {
		return sheetName;
	}

	/**
	 * 上机次数：放置该资源的页内容数
	 */
	public int getPlacementCount() {
		// Counts entries, not pages. Contents on pages 3, 1 and 3 give 3 here but "1, 3" from
		// getPageNumberString.
		return pageContents.size();
	}

	/**
	 * The page numbers of the placements, ascending and each once, e.g. "1, 3, 8".
	 */
	public String getPageNumberString() {
		// The TreeSet removes repeated page numbers and sorts the rest ascending, so 3, 1, 3
		// becomes 1, 3.
		SortedSet<Integer> pageNos = new TreeSet<Integer>();
		for (PageContent pageContent : pageContents) {
			pageNos.add(pageContent.getPageNo());
		}
		StringBuilder buf = new StringBuilder();
		for (Integer pageNo : pageNos) {
			// The separator goes only between numbers. No page contents give an empty string.
			if (buf.length() > 0) {
				buf.append(", ");
			}
			buf.append(pageNo);
		}
		return buf.toString();
	}
}
