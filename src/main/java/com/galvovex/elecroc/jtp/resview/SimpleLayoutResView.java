/*
 * Puts a job's input and output resource lists into one split pane and drives the right-click menu
 * shared by both. initComponent builds the two lists. createPopupMenu builds the base menu, then
 * appends items in a fixed order. Each set...ContextMenuState method resets the menu and applies
 * setCommonMenuState, which picks the active list from inInputContainer and reads selJobResource.
 * It then applies overrides for its own list, so the later settings win.
 */
package com.galvovex.elecroc.jtp.resview;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.jtp.PDFCompareDialog;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceType;
import com.galvovex.elecroc.resource.view.HorMultiSplitPane;
import com.galvovex.elecroc.resource.view.JobClipboard;
import com.galvovex.elecroc.resource.view.ResourceList;
import com.galvovex.elecroc.resource.view.ResourceViewContext;

import java.awt.BorderLayout;
import java.util.List;

public class SimpleLayoutResView extends BasicLocalResView {
	protected HorMultiSplitPane splitPane;

	public SimpleLayoutResView(ResourceViewContext ctx) {
		super(ctx);
	}

	/**
	 * irc and orc must be created before their components go into the isp and osp viewports. The
	 * input pane is added at index 0 and the output pane at index 1, both with the same 1.0F
	 * value.
	 */
	public void initComponent() {
		splitPane = new HorMultiSplitPane();

		irc = new ResourceList();
		orc = new ResourceList();
		isp.setViewportView(irc.getComponent());
		osp.setViewportView(orc.getComponent());

		splitPane.add(isp, 1.0F, 0);
		splitPane.add(osp, 1.0F, 1);
		add(splitPane, BorderLayout.CENTER);
	}

	/**
	 * Runs after setCommonMenuState, so the visibility set here replaces what the common pass
	 * chose, for example for pageRplMenu and submitMenuItem.
	 */
	protected void setInputContextMenuState() {
		resetMenus();
		setCommonMenuState();
		pageRplMenu.setVisible(true);
		pasteMenuItem.setVisible(true);
		pasteMenuItem.setEnabled(JobClipboard.getInstance().canPaste());
		submitMenuItem.setVisible(true);
		emptyMI.setEnabled(irc.elementCount() > 0);
		boolean hasSelection = irc.getSelectedResources().size() > 0;
		addToRplPageAMenuItem.setEnabled(hasSelection);
		addToRplPageBMenuItem.setEnabled(hasSelection);
		// Enabled only with exactly two selected resources; one or three selections leave it
		// disabled.
		previewCompareMenuItem.setEnabled(irc.getSelectedResources().size() == 2);
		pdfCmpMenu.setVisible(SystemParam.isPdfCompareLicenced()
				&& PDFCompareDialog.isComparable(selJobResource));
		// 共享节点时不开放排序和页换和删除功能
		boolean isNotShareRefNode = context.getJtpNode().isShareNode();
		// This block runs last, so on a share node it hides these entries even after they were
		// made visible above.
		if (isNotShareRefNode) {
			this.sortMenu.setVisible(false);
			this.pageRplMenu.setVisible(false);
			this.deleteMenuItem.setVisible(false);
			this.emptyMI.setVisible(false);
		}
	}

	/**
	 * Mirrors the input version but checks orc, and never shows paste or submit on the output
	 * list.
	 */
	protected void setOutputContextMenuState() {
		resetMenus();
		setCommonMenuState();
		pageRplMenu.setVisible(true);
		pasteMenuItem.setEnabled(false);
		pasteMenuItem.setVisible(false);
		submitMenuItem.setVisible(false);
		emptyMI.setEnabled(orc.elementCount() > 0);
		boolean hasSelection = orc.getSelectedResources().size() > 0;
		addToRplPageAMenuItem.setEnabled(hasSelection);
		addToRplPageBMenuItem.setEnabled(hasSelection);
		previewCompareMenuItem.setEnabled(orc.getSelectedResources().size() == 2);
		pdfCmpMenu.setVisible(SystemParam.isPdfCompareLicenced()
				&& PDFCompareDialog.isComparable(selJobResource));
		// 共享节点时不开放排序和页换和删除功能
		boolean isNotShareRefNode = context.getJtpNode().isShareNode();
		if (isNotShareRefNode) {
			this.sortMenu.setVisible(false);
			this.pageRplMenu.setVisible(false);
			this.deleteMenuItem.setVisible(false);
			this.emptyMI.setVisible(false);
		}
	}

	/**
	 * Both hasSelection and selectedCount follow inInputContainer, so the same rules apply to
	 * whichever list is active.
	 */
	private void setCommonMenuState() {
		boolean hasSelection = ((inInputContainer) ? irc.getSelectedResources().size() > 0 : orc
				.getSelectedResources().size() > 0);
		// The && short-circuits, so selJobResource is only read when something is selected. A
		// single PDFPage selection hides copy, delete, submit and down.
		boolean down = hasSelection && selJobResource.getType() != JobResourceType.PDFPage;
		// isMark checks for null itself because it does not depend on hasSelection.
		boolean isMark = (selJobResource != null && selJobResource.getType() == JobResourceType.PDFS);
		boolean isRootVisible = hasSelection && selJobResource.getType() != JobResourceType.PDFM;

		infoMenuItem.setText(param.getResourceString("job.JobWorkplace.PDFPageInfo"));
		infoMenuItem.setEnabled(hasSelection);
		// Always reads irc, even when the output list is active; setOutputContextMenuState hides
		// submit there anyway.
		submitMenuItem.setEnabled(irc.getSelectedResources().size() > 0);
		int selectedCount = ((inInputContainer) ? irc.getSelectedResources().size() : orc
				.getSelectedResources().size());
		copyMenuItem.setEnabled(selectedCount > 0);
		deleteMenuItem.setEnabled(hasSelection);
		selectedCount = ((inInputContainer) ? irc.getData().size() : orc.getData().size());
		List<JobResource> data = ((inInputContainer) ? irc.getData() : orc.getData());
		// An empty or null list disables sorting; a list with one element still enables it.
		boolean sortable = (data != null && !data.isEmpty());
		sortMenu.setEnabled(sortable);
		byTypeMenuItem.setVisible(false);

		infoMenuItem.setVisible(isRootVisible);
		previewMenuItem.setVisible(isRootVisible);
		markMI.setVisible(isMark);
		// The page-replace menu shows if either licence is present. The input and output methods
		// then set it visible again.
		boolean canRepl = SystemParam.isPageReplaceLicenced() || SystemParam.isPdfCompareLicenced();
		pageRplMenu.setVisible(canRepl);

		copyMenuItem.setVisible(down);
		deleteMenuItem.setVisible(down);
		submitMenuItem.setVisible(down);
		downMI.setVisible(down);
		previewMenuItem.setEnabled(hasSelection);
		markMI.setEnabled(hasSelection);
		downMI.setEnabled(hasSelection);
		pageRplMenu.setEnabled(hasSelection);
		pdfCmpMenu.setEnabled(hasSelection);
	}

	/**
	 * The base menu must exist before addPopupMenu appends these items to popupMenu.
	 */
	protected void createPopupMenu() {
		super.createPopupMenu();
		addPopupMenu();
	}

	/**
	 * Creates the down, mark and preview items; addPopupMenu adds them to popupMenu as downMI,
	 * markMI and previewMenuItem.
	 */
	protected void extendsPopupMenu() {
		createPopupMenuItem_down();
		createPopupMenuItem_mark();
		createPopupMenuItem_preview();
	}

	/**
	 * The order of the add calls sets the top-to-bottom order of the menu.
	 */
	protected void addPopupMenu() {
		popupMenu.add(infoMenuItem);
		popupMenu.add(submitMenuItem);
		popupMenu.add(previewMenuItem);
		popupMenu.add(markMI);
		popupMenu.add(downMI);
		popupMenu.add(copyMenuItem);
		popupMenu.add(pasteMenuItem);
		popupMenu.add(pdfCmpMenu);
		popupMenu.add(pageRplMenu);
		popupMenu.add(deleteMenuItem);
		popupMenu.add(emptyMI);
		popupMenu.add(sortMenu);
		popupMenu.add(refreshMI);
	}
}
