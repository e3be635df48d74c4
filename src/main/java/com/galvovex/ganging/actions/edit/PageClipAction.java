/*
 * Enables page clipping only when the primary selection is a page whose content on the selected
 * side has a page source, and on use shows a modal clip editor for that source. If the editor
 * returns a rectangle, the source's clip rectangle is replaced. Unless the page's parent is an
 * Impose, the page is then resized and moved so it covers the clipped area. Snapshots of the
 * source, the page and the content on both sides are taken before and after the change and
 * recorded as one undoable edit, then both sides are repainted.
 */
package com.galvovex.ganging.actions.edit;

import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.util.ModalFrameUtil;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.actions.AbstractUpdateAction;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.Rotation;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.impose.Impose;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.elecroc.impostpl.template.elements.page.PageContent;
import com.galvovex.elecroc.impostpl.template.elements.page.PageSource;
import com.galvovex.elecroc.impostpl.template.snapshot.PageSourceSnapShot;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.undo.SnapshotUndoableEdit;
import com.galvovex.elecroc.pagecliper.PageClipDialog;
import com.galvovex.elecroc.pagecliper.PageClipFrame;
import com.galvovex.ganging.service.PreferencesService;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

import javax.swing.SwingUtilities;

/**
 * 页面裁切插件
 */
public class PageClipAction extends AbstractUpdateAction {
	private static final long serialVersionUID = -2760156536032602675L;
	/**
	 * Supplies the preferences root; the clip editor is given its "PageClipDialog" child node.
	 */
	private PreferencesService prefService;
	
	public PageClipAction(PreferencesService prefService) {
		this.prefService = prefService;
		putValue(NAME, GANGING_PAGE_CUT);
		putValue(SMALL_ICON, ResourceLoader
				.getImageIcon("/images/ganging/pageclip.png"));
		putValue(SHORT_DESCRIPTION, getValue(NAME));
		putValue(ACTION_COMMAND_KEY, "ganging.edit.clip_page"); //$NON-NLS-1$
		UIUtil.installAccelerator(this);
	}
	

	@ImplementsInterface
	public void updateState(StateChangeEvent event) {
		EventType eventType = event.getEventType();
		// Only these event types recompute the enabled state; any other event leaves it as it was.
		if (eventType == EventType.ALL_STATE
				|| eventType == EventType.SELECTION_CHANGE
				|| eventType == EventType.SHEET_ELEMENT_CHANGE
				|| eventType == EventType.SHEET_STRUCTURE_CHANGE) {
			if (!checkContext()) {
				setEnabled(false);
				return;
			}
			WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
			ElementView sel = workspace.getPrimarySelectionView();
			if(sel!=null&&sel.getSheetElement() instanceof Page){
				Page page=(Page)sel.getSheetElement();
				// A page with no source on the selected side has nothing to clip, so the action
				// stays disabled for it.
				setEnabled(page.getPageContent(sel.getSide()).getPageSource()!=null);
			}
			else{
				setEnabled(false);
			}
		}
	}

	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
		WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
		ElementView sel = workspace.getPrimarySelectionView();
		PageSource pageSource=null;
		Page page=null;
		PageContent pageContent=null;
		// Repeats the checks from updateState, so an invocation while the selection is not a page
		// with a source does nothing.
		if(sel!=null&&sel.getSheetElement() instanceof Page){
			page=(Page)sel.getSheetElement();
			pageContent=page.getPageContent(sel.getSide());
			pageSource=pageContent.getPageSource();
		}
		if(pageSource!=null){
			startClipPage(page, pageContent,pageSource, sel.getSide());
		}
	}


	/**
	 * 开始页面裁切
	 */
	private void startClipPage(Page page,PageContent pageContent,
			PageSource pageSource, Side side) {
		WorkSpacePane workspace = this.workspaceContext.getActiveWorkspace();
		// getAncestorOfClass gives null when the workspace has no Frame ancestor, and the editor
		// is then built with a null owner.
		Frame owner = (Frame) SwingUtilities.getAncestorOfClass(Frame.class,
				workspace);
		
		Rectangle2D newPageClip=null;
		// On macOS with a JDK version of 1.6 or later, a frame made modal through ModalFrameUtil
		// is used instead of a dialog. Both variants get the same preferences node, and a null
		// rectangle from either leaves the document unchanged.
		if(UIUtil.isMacOS()&&UIUtil.getJDKVersion()>=1.6F){
			PageClipFrame pageClipFrame = new PageClipFrame(owner, GANGING_PAGE_CUT,
					pageSource, prefService.userRootNode().node("PageClipDialog")); //$NON-NLS-1$
			ModalFrameUtil.showAsModal(pageClipFrame, owner);
			newPageClip=pageClipFrame.getPageClipRect();
		}else{
			PageClipDialog pageClipDialog = new PageClipDialog(owner, GANGING_PAGE_CUT,
					pageSource, prefService.userRootNode().node("PageClipDialog")); //$NON-NLS-1$
			pageClipDialog.setVisible(true);
			newPageClip=pageClipDialog.getPageClipRect();
		}
		
		if (newPageClip != null) {
			
			// The opposite side's content is snapshotted too, so undo restores it together with
			// the edited side.
			PageContent pageContentOfOtherSide=page.getPageContent(side.getOtherSide());
			
			final Rectangle2D pageClipRectInPlate;
			
			SnapshotUndoableEdit edit = new SnapshotUndoableEdit(GANGING_PAGE_CUT);
			// The initial snapshots must be taken before setClipRect and the size and position
			// changes below, or undo would restore the already modified state.
			Snapshot initialPageSourceSnapshot = new PageSourceSnapShot(
					pageSource);
			Snapshot initialPageSnapshot = page.createSnapshot();
			Snapshot initialPageContentSnapshot=pageContent.createSnapshot();
			Snapshot initialPageContentSnapshotOfOtherSide=pageContentOfOtherSide.createSnapshot();
			
			// This must run before setClipRect, because it measures how far the new clip origin
			// moved from the old clip rectangle.
			pageClipRectInPlate=getPageClipRectInPlate(pageSource.getClipRect(), newPageClip, pageSource, pageContent, side);
			// 设置新的裁切框
			pageSource.setClipRect(newPageClip);
			// 新内容框的位置偏移量都为0，并且大小为裁切框的大小
			if(!(page.getParent() instanceof Impose)){
				
				// These bounds are read after the new clip is set and become the page size,
				// matching the comment above that the content box takes the clip's size.
				Rectangle2D newPageContentBounds = pageContent.getElementView(side).getBounds();
				
				ElementView pageView = page.getElementView(side);
				Rotation pageRotate=pageView.getRotationRelativeToRoot();
				// The bounds follow the root orientation, so width and height are swapped unless
				// the page's rotation relative to the root is horizontal; e.g. bounds of 200×300
				// under a non-horizontal rotation give page width 300 and height 200.
				if(pageRotate.isHorizontal()){
					page.setWidth((float)newPageContentBounds.getWidth());
					page.setHeight((float)newPageContentBounds.getHeight());
				}else{
					page.setWidth((float)newPageContentBounds.getHeight());
					page.setHeight((float)newPageContentBounds.getWidth());
				}
				pageContent.setXOffset(0);
				pageContent.setYOffset(0);
				// 设置新的位置
				pageView.setX(ReferencePoint.BOTTOM_LEFT, (float)pageClipRectInPlate.getX());
				pageView.setY(ReferencePoint.BOTTOM_LEFT, (float)pageClipRectInPlate.getY());
				page.synchPageContents(side);
			}
			
			// The end snapshots are taken only after every change, including synchPageContents, so
			// redo reproduces the full result.
			Snapshot endPageSourceSnapshot = new PageSourceSnapShot(pageSource);
			Snapshot endPageSnapshot = page.createSnapshot();
			Snapshot endPageContentSnapshot=pageContent.createSnapshot();
			Snapshot endPageContentSnapshotOfOtherSide=pageContentOfOtherSide.createSnapshot();
			edit.add(pageSource,
					initialPageSourceSnapshot, endPageSourceSnapshot);
			edit.add(page, initialPageSnapshot,
					endPageSnapshot);
			edit.add(pageContent, initialPageContentSnapshot, endPageContentSnapshot);
			edit.add(pageContentOfOtherSide, initialPageContentSnapshotOfOtherSide,endPageContentSnapshotOfOtherSide);
			
			edit.addPropertiesChangedElement(page);
			
			// The edit is registered once, after both snapshot sets exist, so a single undo
			// reverts the whole clip.
			workspace.getUndoManager().addEdit(edit);
			workspace.repaintBothSides();
		}
	}
	


	/**
	 * 获取裁切框在面内的位置
	 */
	private Rectangle2D getPageClipRectInPlate(Rectangle2D oldPageClip,
			Rectangle2D newPageClip, PageSource pageSource,PageContent pageContent,
			Side side) {
		// Scales the shift of the clip origin and the new clip size by the source's horizontal and
		// vertical scale, then maps that rectangle through the content view's transform. Example:
		// old x 10, new x 30, new width 100, horScale 0.5 give x 10 and width 50 before the
		// transform.
		ElementView pageContentView = pageContent.getElementView(side);
		// 内容框的变换矩阵
		AffineTransform tranform = pageContentView.getTransform();
		
		float horScale = pageSource.getHorScale();
		float verScale = pageSource.getVerScale();
		Rectangle2D rect = new Rectangle2D.Double(
				(newPageClip.getX() - oldPageClip.getX()) * horScale,
				(newPageClip.getY() - oldPageClip.getY()) * verScale,
				newPageClip.getWidth() * horScale,
				newPageClip.getHeight() * verScale);
		return Util.transformRectangle(tranform, rect);
	}

}
