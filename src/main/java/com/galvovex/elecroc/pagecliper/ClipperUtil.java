/*
 * Helpers for the clip editor. createWorkspace builds a single-sided sheet whose root is a
 * ClipablePage sized to the page source, wraps it in a new model and a workspace in clip edit
 * mode, and adds one selected PageClipItem. The two finders walk the sheet's element tree and
 * collect PageClipItems in visit order: either all of them, or only those the selection model
 * marks as selected.
 */
package com.galvovex.elecroc.pagecliper;

import com.galvovex.elecroc.impostpl.editor.DefaultGangingModel;
import com.galvovex.elecroc.impostpl.editor.EditorSetting;
import com.galvovex.elecroc.impostpl.editor.SelectionModel;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.SheetElementVisitor;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.Surface;
import com.galvovex.elecroc.impostpl.template.WorkStyle;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.page.PageSource;

import java.awt.geom.Rectangle2D;
import java.util.LinkedList;
import java.util.List;
import java.util.prefs.Preferences;

public class ClipperUtil {

	/**
	 * 构建一个WorkSpacePane,包含一个Sheet，并在其上添加一个PageClipItem
	 */
	public static WorkSpacePane createWorkspace(Preferences prefNode,
			PageSource pageSource, boolean enableSplit) {
		float pageWidth = pageSource.getPageWidth();
		float pageHeight = pageSource.getPageHeight();

		ClipablePage clipablePage = new ClipablePage(pageWidth, pageHeight,
				pageSource.getPreviewImageSource());

		Sheet sheet = new Sheet(clipablePage,
				WorkStyle.SINGLE_SIDED);
		DefaultGangingModel model = new DefaultGangingModel(prefNode);
		model.getSignature().addSheet(sheet);

		WorkSpacePane workspace = new WorkSpacePane(model, new Surface(sheet,
				Side.FRONT), new PageClipEditMode(enableSplit));
		// The workspace starts zoomed out to one tenth. Snapping to the background, to pages and
		// other elements, and to marks is turned off for this workspace.
		workspace.setZoomScale(0.1f);

		workspace.getEditorSetting().put(
				EditorSetting.SNAP_TO_BACKGROUND_ELEMENT, false);
		workspace.getEditorSetting().put(
				EditorSetting.SNAP_TO_PAGE_AND_OTHER_ELEMENT, false);
		workspace.getEditorSetting().put(EditorSetting.SNAP_TO_MARK, false);

		// The item is created after the workspace because it needs the workspace's guide line
		// manager.
		PageClipItem pageClipItem = new PageClipItem(false, workspace
				.getGuideLineManager());
		clipablePage.addChildSheetElement(pageClipItem);

		Rectangle2D initialClipRect = pageSource.getClipRect();
		// Without a stored clip rectangle, the item covers the whole page, taken from its local
		// bounds.
		if (initialClipRect == null) {
			initialClipRect = clipablePage.getLocalBounds();
		}

		pageClipItem.setXOffset((float) initialClipRect.getX());
		pageClipItem.setYOffset((float) initialClipRect.getY());
		pageClipItem.setWidth((float) initialClipRect.getWidth());
		pageClipItem.setHeight((float) initialClipRect.getHeight());

		// Selecting the item lets actions such as AdjustClipBoxAction act on it at once.
		workspace.getSelectionModel().setSelectedElements(pageClipItem);

		return workspace;
	}

	public static List<PageClipItem> getAllPageClipItems(Sheet sheet) {

		final List<PageClipItem> pageClipItemList = new LinkedList<PageClipItem>();

		sheet.getRootSheetElement().visit(new SheetElementVisitor() {

			public void endSheetElement(SheetElement sheetElement) {
			}

			public VisitControl startSheetElement(SheetElement sheetElement) {
				// Every element is continued into and visitSheetElement returns true, so this
				// visitor never cuts a branch of the walk short.
				return VisitControl.CONTINUE;
			}

			public boolean visitSheetElement(SheetElement sheetElement) {

				if (sheetElement instanceof PageClipItem) {
					pageClipItemList.add((PageClipItem) sheetElement);
				}
				return true;
			}

		});

		return pageClipItemList;
	}

	/**
	 * 在Sheet中查找选中的PageClipItem并返回
	 */
	public static List<PageClipItem> getSelectedPageClipItems(Sheet sheet,
			SelectionModel selectionModel) {

		final List<PageClipItem> pageClipItemList = new LinkedList<PageClipItem>();

		sheet.getRootSheetElement().visit(new SheetElementVisitor() {

			public void endSheetElement(SheetElement sheetElement) {
			}

			public VisitControl startSheetElement(SheetElement sheetElement) {
				return VisitControl.CONTINUE;
			}

			// This is the same walk as getAllPageClipItems with the selection test added. The
			// result is a new list that the caller may change.
			public boolean visitSheetElement(SheetElement sheetElement) {

				if (sheetElement instanceof PageClipItem
						&& selectionModel.isSheetElementSelected(sheetElement)) {
					pageClipItemList.add((PageClipItem) sheetElement);
				}
				return true;
			}

		});

		return pageClipItemList;
	}
}
