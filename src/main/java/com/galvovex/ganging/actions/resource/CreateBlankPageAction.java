/*
 * Asks the user for the name, count and size of blank pages and has the job resource service
 * create them. It then places one page per returned resource on the paper of the active workspace,
 * as a single undoable step. Each page takes its bleed, content origin, crop marks and white
 * substrate from the workspace's editor settings, and its mark parameters from user preferences
 * and the licence. Pages are staggered diagonally and then selected. updateState enables the
 * action only while the context check passes and the active sheet has paper.
 */
package com.galvovex.ganging.actions.resource;

import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.EditorSetting;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.actions.AbstractUpdateAction;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.template.MarkParams;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.WorkStyle;
import com.galvovex.elecroc.impostpl.template.elements.background.Paper;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.elecroc.impostpl.template.undo.SnapshotType;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;
import com.galvovex.ganging.editor.PageNumberManager;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.manager.resource.CreateBlankPageDialog;
import com.galvovex.ganging.model.JobResource;
import com.galvovex.ganging.service.JobResourceService;
import com.galvovex.ganging.service.LicenceService;
import com.galvovex.ganging.service.PreferencesService;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

public class CreateBlankPageAction extends AbstractUpdateAction {
	private static final long serialVersionUID = 3950991380639052856L;

	/**
	 * Services are fetched once from the context's service factory at construction and reused on
	 * every action.
	 */
	private JobResourceService jobResourceService;
	private PreferencesService prefService;
	private LicenceService licenceService;

	public CreateBlankPageAction(GangingContext gangingContext) {
		jobResourceService = gangingContext.getServiceFactory().getJobResourceService();
		prefService = gangingContext.getServiceFactory().getPreferencesService();
		licenceService = gangingContext.getServiceFactory().getLicenceService();
		putValue(NAME, R.COMMAND_BLANK_NEW);
		putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/blankpage_create.png"));
		putValue(SHORT_DESCRIPTION, getValue(NAME));
		putValue(ACTION_COMMAND_KEY, "ganging.resource.create_blankpage");
		UIUtil.installAccelerator(this);
	}

	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
		// The owner window's type picks the dialog constructor; any non-Dialog owner is cast to
		// Frame.
		Window owner = UIUtil.windowForEvent(e);
		CreateBlankPageDialog dialog;
		if (owner instanceof Dialog)
			dialog = new CreateBlankPageDialog((Dialog) owner, null);
		else
			dialog = new CreateBlankPageDialog((Frame) owner, null);
		dialog.showMe();
		// A cancelled dialog creates no resources and adds no pages.
		if (dialog.isOkPressed()) {
			String pageName = dialog.getPageName();
			int pageCount = dialog.getPageCount();
			float pageWidth = dialog.getPageWidth();
			float pageHeight = dialog.getPageHeight();
			List<JobResource> jobResources = jobResourceService.createBlankPages(pageName, pageCount, pageWidth,
					pageHeight);
			// add to workspace
			addBlankPage(jobResources);
		}
	}

	/**
	 * Returns without changes when no resources were created, no workspace is active, or the
	 * active sheet has no paper. In those cases no undo operation is opened.
	 */
	private void addBlankPage(List<JobResource> jobResources) {
		if (jobResources.size() == 0)
			return;
		WorkSpacePane workSpacePane = workspaceContext.getActiveWorkspace();
		if (workSpacePane == null)
			return;
		Paper paper = workSpacePane.getSheet().getPaper();
		if (paper == null)
			return;

		// create page bleed and offset
		EditorSetting editorSetting = workSpacePane.getEditorSetting();
		float defaultPageBleed = editorSetting.getFloat(EditorSetting.DEFAULT_PAGE_BLEED);
		// One FixedValue instance serves all four bleed sides of every page created in this call.
		FixedValue defaultBleedValue = new FixedValue(defaultPageBleed);
		ReferencePoint refPoint = (ReferencePoint) editorSetting.get(EditorSetting.PAGECONTENT_ORIGIN);
		boolean addPageInnerMark = editorSetting.getBoolean(EditorSetting.ADD_PAGE_INNERCROPMARK);
		boolean addPageMark = editorSetting.getBoolean(EditorSetting.ADD_PAGE_CROPMARK);
		boolean addPageWhiteSubstrate = editorSetting.getBoolean(EditorSetting.ADD_PAGE_WHITESUBSTRATE);
		// get mark params
		Preferences userRootNode = prefService.userRootNode();
		boolean isGanging = licenceService.isGanging();
		MarkParams markParams = new MarkParams(userRootNode, isGanging);

		// create pages
		PageNumberManager pageNumberManager = new PageNumberManager(workSpacePane);
		List<Page> pages = new ArrayList<>();
		int n = 0;
		WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
		// The paper structure and selection are captured before any page is added.
		// finishUndoableOperation below then records all the pages as one undo entry.
		workspace.getUndoManager().beginUndoableOperation(SnapshotType.STRUCTURE, paper,
				workspace.getSelectionModel());
		// n counts the pages placed so far and is advanced only in the y-offset statements, after
		// its value is used.
		for (JobResource resource : jobResources) {
			float pageWidth = resource.getResourceWidth();
			float pageHeight = resource.getResourceHeight();
			Page page = new Page();
			page.setParentAnchorPoint(ReferencePoint.BOTTOM_LEFT);
			page.setElementAnchorPoint(ReferencePoint.BOTTOM_LEFT);
			// set front and back pagecontent position
			setPagePosition(page, refPoint);
			page.setWidth(pageWidth);
			page.setHeight(pageHeight);
			// add offset to each page
			float offset = pageHeight / 5.0f;
			page.setXOffset(0.0f + offset * n);
			// Under WORK_AND_TUMBLE, pages step upward from the bottom edge. Otherwise they start
			// at paper height minus page height and step down. For example, paper 700, page 100
			// and n = 2 give a y offset of 700 - 100 - 40 = 560.
			if (workSpacePane.getSheet().getWorkStyle() == WorkStyle.WORK_AND_TUMBLE)
				page.setYOffset(0.0f + offset * n++);
			else
				page.setYOffset(paper.getHeight() - pageHeight - offset * n++);
			
			page.setTopBleed(defaultBleedValue);
			page.setLeftBleed(defaultBleedValue);
			page.setBottomBleed(defaultBleedValue);
			page.setRightBleed(defaultBleedValue);
			page.addCropMarks(addPageMark, markParams);
			page.addInnerCropMarks(addPageInnerMark, markParams);
			page.setWhiteSubstrate(addPageWhiteSubstrate);
			// The page number comes from a manager built once for this workspace, and is set
			// before the page joins the paper.
			pageNumberManager.setPageNo(page);
			paper.addChildSheetElement(page);
			pages.add(page);
		}
		
		// set selection
		workSpacePane.getSelectionModel().setSelectedElements(pages);
		// add to undo
		workspace.getUndoManager().finishUndoableOperation(R.COMMAND_BLANK_ADD);
		workspace.requestFocusInWindow();
	}

	/**
	 * Anchors both the front and back page content to the configured origin point with zero
	 * offset, so each content sits at that reference position of the page.
	 */
	private static void setPagePosition(Page page, ReferencePoint refPoint) {
		page.getFrontPageContent().setParentAnchorPoint(refPoint);
		page.getFrontPageContent().setElementAnchorPoint(refPoint);
		page.getFrontPageContent().setXOffset(0.0f);
		page.getFrontPageContent().setYOffset(0.0f);
		page.getBackPageContent().setParentAnchorPoint(refPoint);
		page.getBackPageContent().setElementAnchorPoint(refPoint);
		page.getBackPageContent().setXOffset(0.0f);
		page.getBackPageContent().setYOffset(0.0f);
	}

	/**
	 * These conditions match the early returns in addBlankPage: the action is disabled when the
	 * context check fails or the active sheet has no paper.
	 */
	@Override
	public void updateState(StateChangeEvent event) {
		if(!this.checkContext()) {
			this.setEnabled(false);
			return;
		}
		Paper paper = workspaceContext.getActiveWorkspace().getSheet().getPaper();
		if(paper == null) {
			this.setEnabled(false);
			return;
		}
		this.setEnabled(true);
	}
}
