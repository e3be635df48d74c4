/*
 * Clears the page source of selected pages on the active surface side, and enables itself only
 * when at least one such source exists. updateState rejects locked or background roots, and pages
 * whose Impose parent is locked. It then walks each selected root with a reverse visitor that sets
 * the shared existPage flag when a page has a source on the active side. actionPerformed walks the
 * same elements with the same skip table. It registers each affected PageContent with the undo
 * manager before nulling its source, then closes the undo operation, fires a structure change and
 * repaints both sides.
 */
package com.galvovex.elecroc.impostpl.editor.actions;

import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.SelectionModel;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.SheetStructureChangeEvent;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.template.LockState;
import com.galvovex.elecroc.impostpl.template.SheetElementVisitor;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.elements.AbstractSheetElementGroup;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.BackgroundSheetElement;
import com.galvovex.elecroc.impostpl.template.elements.impose.Impose;
import com.galvovex.elecroc.impostpl.template.elements.marks.Mark;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.elecroc.impostpl.template.elements.page.PageContent;
import com.galvovex.elecroc.impostpl.template.elements.page.PageSource;
import com.galvovex.elecroc.impostpl.template.undo.SheetUndoManager;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;

/**
 * 删除页面中选择的源
 * 
 */
@SuppressWarnings("serial")
public class DeletePageSourceAction extends AbstractUpdateAction {

	/**
	 * Kept as a field rather than a local so the anonymous visitor in updateState can assign it;
	 * it ends each scan holding the enabled state.
	 */
	private boolean existPage;//是否存在页面源

	/**
	 * 初始化删除页源action
	 */
	public DeletePageSourceAction() {
		putValue(AbstractAction.NAME, R.GANGING_PAGE_DEL);
		putValue(AbstractAction.SMALL_ICON,
				ResourceLoader.getImageIcon("/images/ganging/delete_page.png"));
		putValue(AbstractAction.SHORT_DESCRIPTION, R.GANGING_SELPAGE_DEL);
		putValue(ACTION_COMMAND_KEY, "impostpl.delete_pagesource"); //$NON-NLS-1$
		UIUtil.installAccelerator(this);
	}

	@SuppressWarnings("serial")
	@Override
	@ImplementsInterface
	public void updateState(StateChangeEvent event) {
		EventType eventType = event.getEventType();
		// Any other event type leaves the current enabled state unchanged.
		if (eventType == EventType.ALL_STATE
				|| eventType == EventType.SELECTION_CHANGE
				|| eventType == EventType.UNDO_REDO
				|| eventType == EventType.SHEET_STRUCTURE_CHANGE) {
			if (!checkContext()) {
				setEnabled(false);
				return;
			}

			WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
			SelectionModel selectionModel = workspace.getSelectionModel();
			if (selectionModel.isSelectionEmpty()) {
				this.setEnabled(false);
				return;
			}

			List<SheetElement> selectedElements = selectionModel
					.getSelectedRootSheetElementList();
			if (selectedElements.isEmpty()) {
				setEnabled(false);
				return;
			}
			// Reset before scanning, so a source found by an earlier update cannot leave the
			// action enabled after the selection changes.
			this.existPage = false;
			for (SheetElement element : selectedElements) {
				// One locked or background root disables the whole action, even if other roots
				// carry page sources.
				if (element.getLockState() == LockState.LOCKED
						|| element instanceof BackgroundSheetElement) {
					setEnabled(false); // 已锁定或背景
					return;
				}

				// A page directly under a locked Impose counts as locked here, even when the page
				// itself is not locked.
				if (element instanceof Page
						&& element.getParent() instanceof Impose
						&& element.getParent().getLockState() == LockState.LOCKED) {
					setEnabled(false); // 对于图纸模式，图纸已锁定
					return;
				}

				element.reverseVisit(new SheetElementVisitor() {
					// The side is read when the visitor is created, so once per selected root, not
					// once per element.
					private Side side = workspaceContext.getActiveWorkspace()
							.getGangingModel().getActiveSurfaceSide().getSide();

					@Override
					@ImplementsInterface
					public boolean visitSheetElement(SheetElement sheetElement) {
						// After the first source is found, later pages are not examined.
						if (!existPage
								&& sheetElement instanceof Page) {
							PageSource pageSource = ((Page) sheetElement)
									.getPageContent(side).getPageSource();
							if (pageSource != null) {
								existPage = true;
							}
						}
						return true;
					}

					@ImplementsInterface
					@Override
					public VisitControl startSheetElement(
							SheetElement sheetElement) {
						//已经存在，结束
						if (existPage) {
							return VisitControl.SKIP_CHILDREN_AND_SELF;
						}

						//如果是页面跳过子项
						if (sheetElement instanceof Page) {
							return VisitControl.SKIP_CHILDREN;
						} else if (sheetElement instanceof AbstractSheetElementGroup
								|| sheetElement instanceof BackgroundSheetElement) {
							// Groups and backgrounds return SKIP_SELF, marks return
							// SKIP_CHILDREN_AND_SELF and any other element returns CONTINUE.
							// actionPerformed uses the same table, so the enable check and the
							// deletion reach the same pages.
							return VisitControl.SKIP_SELF;
						} else if (sheetElement instanceof Mark) {
							return VisitControl.SKIP_CHILDREN_AND_SELF;
						}
						return VisitControl.CONTINUE;

					}

					@Override
					@ImplementsInterface
					public void endSheetElement(SheetElement sheetElement) {
					}
				});
			}
			// Example: two selected pages, one with a source on the front only. If the active side
			// is the back, no source is found and the action stays disabled.
			setEnabled(existPage);
		}

	}

	@Override
	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
		WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
		SelectionModel selectionModel = workspace.getSelectionModel();
		final SheetUndoManager undoManager = workspace.getUndoManager();
		// The undo operation is opened before the walk, and each PageContent is registered just
		// before its source is cleared, so undo covers exactly the contents that changed.
		undoManager.beginUndoableOperation(selectionModel);

		List<SheetElement> selectedElements = selectionModel
				.getSelectedRootSheetElementList();
		for (SheetElement element : selectedElements) {
			element.reverseVisit(new SheetElementVisitor() {

				// As in updateState, the active side is captured once per selected root.
				private Side side = workspaceContext.getActiveWorkspace()
						.getGangingModel().getActiveSurfaceSide().getSide();
				@Override
				@ImplementsInterface
				public boolean visitSheetElement(SheetElement sheetElement) {
					if (sheetElement instanceof Page) {
						PageContent pageContent = ((Page) sheetElement).getPageContent(side);
						// Pages without a source on this side are neither changed nor added to the
						// undo operation.
						if (pageContent.getPageSource() != null) {
							undoManager.addOperationTargets(pageContent);
							pageContent.setPageSource(null);
						}
					}
					return true;
				}

				@ImplementsInterface
				@Override
				public VisitControl startSheetElement(SheetElement sheetElement) {
					if (sheetElement instanceof Page) {
						return VisitControl.SKIP_CHILDREN;
					} else if (sheetElement instanceof AbstractSheetElementGroup
							|| sheetElement instanceof BackgroundSheetElement) {
						return VisitControl.SKIP_SELF;
					} else if (sheetElement instanceof Mark) {
						return VisitControl.SKIP_CHILDREN_AND_SELF;
					}
					return VisitControl.CONTINUE;

				}

				@Override
				@ImplementsInterface
				public void endSheetElement(SheetElement sheetElement) {
				}
			});
		}
		undoManager.finishUndoableOperation(R.GANGING_PAGE_DEL);
		// The structure change event carries the selected roots and is fired only after the undo
		// operation is closed.
		workspace.getGangingModel().fireStateChanged(
				new SheetStructureChangeEvent(workspace.getGangingModel(),
						selectedElements));
		workspace.repaintBothSides();
	}
}
