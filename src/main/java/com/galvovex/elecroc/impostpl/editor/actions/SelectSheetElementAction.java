/*
 * Menu actions that replace the workspace selection with the elements passing a SelectType filter.
 * getChildrenElementList walks the sheet tree on each call to collect candidates. It keeps pages
 * and groups whole and leaves out backgrounds, guide lines, and center and central marks. Each
 * SelectType decides through accept which candidates are chosen, and through checkContext whether
 * its action is enabled. SAME_TYPE overrides both steps to work from the primary selection.
 * createActionGroup bundles several of these actions into one popup menu.
 */
package com.galvovex.elecroc.impostpl.editor.actions;

import com.galvovex.common.PopupMenuAction;
import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.SelectionModel;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.WorkspaceContext;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.template.SheetElementFilter;
import com.galvovex.elecroc.impostpl.template.SheetElementVisitor;
import com.galvovex.elecroc.impostpl.template.elements.AbstractSheetElementGroup;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.BackgroundSheetElement;
import com.galvovex.elecroc.impostpl.template.elements.marks.Mark;
import com.galvovex.elecroc.impostpl.template.elements.marks.platemarks.CenterMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.platemarks.CentralMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.platemarks.GuideLine;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;

public class SelectSheetElementAction extends AbstractUpdateAction {

	private static final long serialVersionUID = -4246407852993522036L;
	/**
	 * Decides which elements this action selects and when the action is enabled.
	 */
	private SelectType selectType;

	public SelectSheetElementAction(SelectType selectType) {
		putValue(NAME, selectType.getName());
		putValue(SHORT_DESCRIPTION, selectType.getName());
		putValue(ACTION_COMMAND_KEY, selectType.getActionCommandKey());
		this.selectType = selectType;
		UIUtil.installAccelerator(this);
	}

	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
		WorkSpacePane workspace = workspaceContext
				.getActiveWorkspace();
		SelectionModel selectionModel = workspace.getSelectionModel();
		// The list is rebuilt from the current sheet on each invocation, so it reflects elements
		// added since the action was last enabled.
		List<SheetElement> needToSelectedList = selectType
				.getNeedToSelected(workspaceContext);
		selectionModel.setSelectedElements(needToSelectedList);
		// Keyboard focus is handed back to the workspace after the selection changes.
		workspace.requestFocusInWindow();

	}

	@ImplementsInterface
	public void updateState(StateChangeEvent event) {
		EventType eventType = event.getEventType();
		// 当选择改变时，刷新状态
		if (eventType == EventType.ALL_STATE
				|| eventType == EventType.SELECTION_CHANGE) {
			if (!checkContext()) {
				setEnabled(false);
				return;
			}
			// Only global and selection events refresh the enabled state, which then depends on
			// whether the filter finds anything to select.
			boolean b = selectType.checkContext(workspaceContext);
			setEnabled(b);
		}
	}

	/**
	 * Each constant is a SheetElementFilter. The shared checkContext and getNeedToSelected apply
	 * accept to the collected candidates, and the lower-cased constant name builds the icon path
	 * and the command key.
	 */
	enum SelectType implements SheetElementFilter {
		ALL(R.WORD_SELECTALL) {

			@ImplementsInterface
			public boolean accept(SheetElement element) {
				return true;
			}
		},
		ALL_PAGE(R.COMMAND_PAGES_SELECTALL) {
			@ImplementsInterface
			public boolean accept(SheetElement element) {
				return element instanceof Page;
			}
		},
		ALL_ACCESSORY_PAGE(R.COMMAND_GUTTER_SELECTALL) {
			@ImplementsInterface
			public boolean accept(SheetElement element) {
				return false;
			}
		},
		ALL_MARK(R.COMMAND_MARKS_SELECTALL) {
			@ImplementsInterface
			public boolean accept(SheetElement element) {
				return element instanceof Mark;
			}
		},
		SAME_TYPE(R.COMMAND_ELEMENTS_SLECTALL) {

			@Override
			public boolean checkContext(WorkspaceContext workspaceContext) {
				WorkSpacePane activeWorkspace = workspaceContext
						.getActiveWorkspace();
				SelectionModel selectionModel = activeWorkspace
						.getSelectionModel();
				// The action is enabled only while a primary selection exists and that element
				// itself passes accept, unlike the default check, which scans all candidates.
				if (!selectionModel.isSelectionEmpty()) {
					SheetElement primaryElement = selectionModel
							.getPrimarySelection();
					return accept(primaryElement);
				}
				return false;
			}

			@Override
			public List<SheetElement> getNeedToSelected(
					WorkspaceContext workspaceContext) {
				WorkSpacePane workspace = workspaceContext
						.getActiveWorkspace();
				SelectionModel selectionModel = workspace.getSelectionModel();
				SheetElement primaryElement = selectionModel
						.getPrimarySelection();
				List<SheetElement> needToSelectedList = new ArrayList<>();
				// The primary element is added first and skipped among the candidates, so it is
				// listed once.
				needToSelectedList.add(primaryElement);
				List<SheetElement> childrenList = getChildrenElementList(workspaceContext);
				for (SheetElement sheetElement : childrenList) {
					// Candidates must have exactly the primary's runtime class, so a subclass
					// instance does not match an element of its parent class. The matches follow
					// the primary in traversal order.
					if (sheetElement != primaryElement
							&& sheetElement.getClass() == primaryElement.getClass()) {
						needToSelectedList.add(sheetElement);
					}
				}
				return needToSelectedList;
			}

			@ImplementsInterface
			public boolean accept(SheetElement primaryElement) {
				// Here accept judges the primary element: null, backgrounds, guide lines, center
				// marks and any element whose parent is a group are rejected. A CentralMark
				// primary passes, but the traversal never yields CentralMarks, so the result holds
				// only the primary.
				boolean b = (primaryElement != null)
						&& !(primaryElement instanceof BackgroundSheetElement)
						&& !(primaryElement instanceof GuideLine)
						&& !(primaryElement instanceof CenterMark)
						&& !(primaryElement.getParent() instanceof AbstractSheetElementGroup);
				return b;
			}
		};

		private String name;

		public boolean checkContext(WorkspaceContext workspaceContext) {
			List<SheetElement> childrenList = getChildrenElementList(workspaceContext);
			// An empty candidate list disables the action; otherwise the first accepted candidate
			// is enough to enable it.
			boolean b = childrenList != null && !childrenList.isEmpty();
			if (b) {
				for (SheetElement element : childrenList) {
					if (accept(element)) 
						return true;
				}
			}
			return false;
		}

		public List<SheetElement> getNeedToSelected(
				WorkspaceContext workspaceContext) {
			List<SheetElement> needToSelectedList = new ArrayList<>();
			List<SheetElement> childrenList = getChildrenElementList(workspaceContext);
			// Candidates that pass accept are kept in traversal order.
			for (SheetElement sheetElement : childrenList) {
				if (accept(sheetElement)) {
					needToSelectedList.add(sheetElement);
				}
			}
			return needToSelectedList;

		}

		public ImageIcon getImageIcon() {
			// For example, ALL_PAGE loads /images/template/select_all_page.png.
			return ResourceLoader.getImageIcon("/images/template/select_"
					+ name().toLowerCase() + ".png");
		}

		public String getActionCommandKey() {
			// For example, SAME_TYPE gives impostpl.select.same_type.
			return "impostpl.select." + name().toLowerCase();
		}

		SelectType(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}

	private static List<SheetElement> getChildrenElementList(WorkspaceContext workspaceContext) {
		WorkSpacePane workspace = workspaceContext
				.getActiveWorkspace();
		// A fresh list is built on every call, so callers see the sheet as it is now.
		SheetElement rootElement = workspace.getSheet().getRootSheetElement();
		List<SheetElement> childrenList = new ArrayList<>();
		// As the VisitControl values name: backgrounds are skipped while their children are still
		// visited. Guide lines, and center and central marks, are dropped with everything beneath
		// them. Pages and groups are collected without their children, so elements inside a page
		// or group never become candidates.
		rootElement.reverseVisit(new SheetElementVisitor() {

			@ImplementsInterface
			public boolean visitSheetElement(SheetElement sheetElement) {
				// Every element that reaches this visit is collected; all filtering happens in
				// startSheetElement.
				childrenList.add(sheetElement);
				return true;
			}

			@ImplementsInterface
			public SheetElementVisitor.VisitControl startSheetElement(SheetElement sheetElement) {
				if (sheetElement instanceof BackgroundSheetElement) {
					return VisitControl.SKIP_SELF;
				}
				if (sheetElement instanceof GuideLine
						|| sheetElement instanceof CenterMark
						|| sheetElement instanceof CentralMark) {
					return VisitControl.SKIP_CHILDREN_AND_SELF;
				}
				if (sheetElement instanceof Page
						|| sheetElement instanceof AbstractSheetElementGroup) {
					return VisitControl.SKIP_CHILDREN;
				}
				return VisitControl.CONTINUE;
			}

			@ImplementsInterface
			public void endSheetElement(SheetElement sheetElement) {

			}
		});
		return childrenList;
	}

	/**
	 * Builds the popup group with one action per listed type, each with its own accelerator and
	 * command key, under a single select icon.
	 */
	public static PopupMenuAction createActionGroup() {
		// 组合菜单项
		PopupMenuAction actGroup = new PopupMenuAction(
				new SelectSheetElementAction(SelectType.ALL),
				new SelectSheetElementAction(SelectType.ALL_PAGE),
				new SelectSheetElementAction(SelectType.ALL_MARK),
				new SelectSheetElementAction(SelectType.SAME_TYPE));
		actGroup.setName(WORD_CHOOSE);
		actGroup.setToolTipText(WORD_CHOOSE);
		actGroup.setIcon(ResourceLoader
				.getImageIcon("/images/template/select.png"));
		return actGroup;
	}
}
