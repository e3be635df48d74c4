/*
 * Holds the sheet elements copied to the clipboard, together with the workspace context they came
 * from, and decides whether they can be pasted. A paste into a different context is always
 * allowed. Within the same context, the job resources of copied pages and custom marks are checked
 * against the active sheet's front and back through SurfaceUtil. The answer is returned as soon as
 * a side mismatches or both sides have been checked.
 */
package com.galvovex.elecroc.impostpl.editor;

import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.marks.CustomMark;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.elecroc.impostpl.template.elements.page.PageSource;
import com.galvovex.ganging.etools.SurfaceUtil;
import com.galvovex.ganging.model.JobResource;
import com.galvovex.ganging.model.PagePlacement;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 存储自己的系统剪切板中的内容
 * 
 */
public class ClipboardContent {

	/**
	 * Compared by reference in checkJobResourceType, so only this exact instance counts as the
	 * same workspace.
	 */
	private WorkspaceContext workspaceContext; // 该组Sheet元素是从哪个工作区获得的

	/**
	 * The paste check scans only the value lists; the keys are not inspected.
	 */
	private Map<SheetElement, List<SheetElement>> sheetElementMap; // 复制到剪切板的Sheet元素

	/**
	 * @param workspaceContext
	 *            Sheet元素来源的工作区
	 * @param sheetElementMap
	 *            被拷贝的Sheet元素
	 */
	public ClipboardContent(WorkspaceContext workspaceContext, Map<SheetElement, List<SheetElement>> sheetElementMap) {
		super();
		this.workspaceContext = workspaceContext;
		this.sheetElementMap = sheetElementMap;
	}

	public WorkspaceContext getWorkspaceContext() {
		return workspaceContext;
	}

	public Map<SheetElement, List<SheetElement>> getSheetElementMap() {
		return sheetElementMap;
	}

	/**
	 * 判断是否可以粘贴
	 * 
	 * @param workspaceContext
	 * @return true:能粘贴 false:不能粘贴
	 */
	public boolean checkJobResourceType(WorkspaceContext workspaceContext) {
		boolean copyPageContent = this.getWorkspaceContext() == workspaceContext;
		if (!copyPageContent) {
			// 复制不同版面
			return true;
		} else {// 同一版面
			Map<SheetElement, List<SheetElement>> copiedElementsMap = this.getSheetElementMap();
			WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
			Sheet sheet = workspace.getSheet();
			boolean isFrontSameType = true;
			boolean isBackSameType = true;
			boolean isCheckedFront = false;
			boolean isCheckedBack = false;
			// If no copied element yields a JobResource, nothing is checked and the scan ends at
			// the final return true.
			Iterator<Map.Entry<SheetElement, List<SheetElement>>> ite = copiedElementsMap.entrySet().iterator();
			while (ite.hasNext()) {
				Map.Entry<SheetElement, List<SheetElement>> temp = ite.next();
				Iterator<SheetElement> iterator = temp.getValue().iterator();
				while (iterator.hasNext()) {
					SheetElement element = iterator.next();

					// 正面和背面都已比较过则不再比较
					boolean b = !isCheckedFront || !isCheckedBack;
					// 选取的元素是Page
					if (b && element instanceof Page) {
						Page page = (Page) element;
						// The front is settled by the first page whose front source is a
						// PagePlacement; later pages skip it.
						if (!isCheckedFront) {
							// 正面
							PageSource frontPageSource = page.getFrontPageContent().getPageSource();

							if (frontPageSource != null && frontPageSource instanceof PagePlacement) {
								JobResource resource = ((PagePlacement) frontPageSource).getJobResource();
								isFrontSameType = SurfaceUtil.checkJobResourceType(sheet, Side.FRONT, resource);
								isCheckedFront = true;
							}
						}

						// The back is examined only while the front still matches; a front
						// mismatch leads straight to a false return below.
						if (isFrontSameType) {
							if (!isCheckedBack) {
								// 背面
								PageSource backPageSource = page.getBackPageContent().getPageSource();
								if (backPageSource != null && backPageSource instanceof PagePlacement) {
									JobResource resource = ((PagePlacement) backPageSource).getJobResource();
									isBackSameType = SurfaceUtil.checkJobResourceType(sheet, Side.BACK, resource);
									isCheckedBack = true;
								}
							}
						}
					}
					// 选取的元素是CustomMark
					else if (b && element instanceof CustomMark) {
						// 同时进行正面和背面的比较
						JobResource resource = ((CustomMark) element).getCustomMarkResource();
						// A custom mark with a resource checks both sides, even if a page has
						// already checked the front.
						if (resource != null) {
							isFrontSameType = SurfaceUtil.checkJobResourceType(sheet, Side.FRONT, resource);
							isCheckedFront = true;
							if (isFrontSameType) {
								isBackSameType = SurfaceUtil.checkJobResourceType(sheet, Side.BACK, resource);
								isCheckedBack = true;
							}
						}
					}

					// 是否可以退出循环，还是继续循环看有没有其它元素
					if (isFrontSameType && isBackSameType && (!isCheckedFront || !isCheckedBack)) {
						continue;
					} else {
						return (isFrontSameType && isBackSameType);
					}
				}
			}
			// Reached when the scan ends with a side still unchecked and no mismatch found, e.g.
			// with an empty map or only a matching front.
			return true;
		}
	}

}
