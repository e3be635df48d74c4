/*
 * Shows a job node's resources in three side-by-side panes: input PDF pages, dot output, and PDF
 * output. Keyboard, mouse and menu actions go to whichever pane the user last touched. setData and
 * updateData fetch the input data and a single output list, and that output list is split by
 * resource type between the dot pane and the PDF pane. The shared select field is set by per-pane
 * mouse, key and resource listeners, and it decides which container getData, getSelectData, copy,
 * delete, save, sort and the popup menu act on; selJobResource holds the resource under the
 * pointer. Old/new page marking feeds the global compare-and-replace instance, and dot preview
 * opens a TIFF preview frame for a selection drawn from one source.
 */
package com.galvovex.elecroc.jtp.dotcompare.res;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.CursorUtil;
import com.galvovex.elecroc.common.util.KeyboardUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.jtp.PDFCompareDialog;
import com.galvovex.elecroc.jtp.resview.OutputResView;
import com.galvovex.elecroc.model.policy.Policy;
import com.galvovex.elecroc.module.tiffpreview.TiffPreviewFrame;
import com.galvovex.elecroc.resCompareAndReplace.GobalCompareAndReplaceRes;
import com.galvovex.elecroc.resource.DefaultJobResource;
import com.galvovex.elecroc.resource.DotJobResource;
import com.galvovex.elecroc.resource.DotJobResourceGroup;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceType;
import com.galvovex.elecroc.resource.JobResourceUtil;
import com.galvovex.elecroc.resource.PDFJobResource;
import com.galvovex.elecroc.resource.ResourceDataManager;
import com.galvovex.elecroc.resource.SortType;
import com.galvovex.elecroc.resource.event.ResourceDoubleClickEvent;
import com.galvovex.elecroc.resource.event.ResourceEventAdapter;
import com.galvovex.elecroc.resource.event.ResourcePopupMenuEvent;
import com.galvovex.elecroc.resource.view.DotPageJobResource;
import com.galvovex.elecroc.resource.view.DotResourceContainer;
import com.galvovex.elecroc.resource.view.HorMultiSplitPane;
import com.galvovex.elecroc.resource.view.JobClipboard;
import com.galvovex.elecroc.resource.view.PDFPageResourceContainer;
import com.galvovex.elecroc.resource.view.PDFResourceContainer;
import com.galvovex.elecroc.resource.view.ResourceContainer;
import com.galvovex.elecroc.resource.view.ResourceList;
import com.galvovex.elecroc.resource.view.ResourceViewContext;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

public class DotCompareResView extends OutputResView {


	/**
	 * Scroll pane for the third, PDF-output container. It is created in initComponent, unlike the
	 * other two scroll panes.
	 */
	private JScrollPane outpdfSP;

	/**
	 * Third container, holding only the PDFJobResource items of the output list (see
	 * setPdfOutData).
	 */
	protected ResourceContainer outpdfRC;

	/**
	 * Pane that the latest mouse entry, key press, double click or popup came from. Nearly every
	 * action handler branches on it, so it must be set before a handler reads the selection. It
	 * starts on the input pane.
	 */
	private ContainerSelectStatus select = ContainerSelectStatus.FIRST;

	/**
	 * Dot preview item. It is built in extendsPopupMenu, and the menu-state methods dereference
	 * it, so that method must run before any popup is prepared.
	 */
	protected JMenuItem dotMenuItem;

	/**
	 * Full output list from the last fetch. Each fetch clears the previous list and then replaces
	 * the reference with the newly fetched one.
	 */
	private List<JobResource> outResourceData = new ArrayList<JobResource>();

	
	/**
	 * FIRST is the input pane, SECOND the dot output pane, and THIRD the PDF output pane, matching
	 * split-pane positions 0, 1 and 2.
	 */
	public enum ContainerSelectStatus
	{
		FIRST,SECOND,THIRD
	}
	
	public void setSelectedStatus(ContainerSelectStatus status)
	{
		// Returning early only skips an assignment that would not change the value.
		if(select == status)
		{
			return ;
		}
		select = status;
	}

	public DotCompareResView(ResourceViewContext ctx) {
		super(ctx);
	}
	
	/**
	 * Each container is wrapped in a scroll pane and added to the split pane with weight 1.0 at
	 * positions 0, 1 and 2. isp and osp are used as they are, and only outpdfSP is created here,
	 * so the first two must already exist when this runs.
	 */
	public void initComponent() {
		splitPane = new HorMultiSplitPane();
		outpdfSP = new JScrollPane();
		outpdfSP.setBorder(null);

		//input
		irc = new PDFPageResourceContainer();
		isp.setViewportView(irc.getComponent());

		//dot
		orc = new DotResourceContainer();
		osp.setViewportView(orc.getComponent());
		
		//pdf
		outpdfRC = new PDFPageResourceContainer();
		outpdfSP.setViewportView(outpdfRC.getComponent());
		
		splitPane.add(isp, 1.0f, 0);
		splitPane.add(osp, 1.0f, 1);
		splitPane.add(outpdfSP, 1.0f, 2);

		add(splitPane, BorderLayout.CENTER);
	}
	
	/**
	 * With a context, each container receives it, the input pane is loaded, and the output list is
	 * split between the two output panes. Without one, all three panes are given null data.
	 */
	public void setData() {
		if (context != null) 
		{	
			((PDFResourceContainer)irc).setContext(context);
			((DotResourceContainer)orc).setContext(context);
			((PDFResourceContainer)outpdfRC).setContext(context);
			
			irc.setData(ResourceDataManager.getInputData(context));
			
			setOutData();

		} else {
			irc.setData(null);
			orc.setData(null);
			outpdfRC.setData(null);
		}
	}
	
	/**
	 * A single output fetch feeds both output panes, so the dot and PDF panes always reflect the
	 * same snapshot.
	 */
	private void setOutData()
	{
		outResourceData.clear();
		outResourceData = ResourceDataManager.getOutputData(context);
		
		//dot
		setDotOutData(outResourceData );
		
		//pdf
		setPdfOutData(outResourceData);
	}
	
	/**
	 * Keeps only DotJobResource and DotPageJobResource items. For example, an output list [dot,
	 * pdf, dotPage] gives this pane [dot, dotPage], and setPdfOutData gives the PDF pane [pdf].
	 * Items of any other type appear in neither pane.
	 */
	private void setDotOutData(List<JobResource> data)
	{
		List<JobResource> pdfResourceData = new ArrayList<>();
		for(JobResource resource : data)
		{
			if(resource instanceof DotJobResource || resource instanceof DotPageJobResource)
			{
				pdfResourceData.add(resource);
			}
		}
		orc.setData(pdfResourceData);
	}
	
	/**
	 * Keeps only PDFJobResource items, in their original order, for the third pane.
	 */
	private void setPdfOutData(List<JobResource> data)
	{
		List<JobResource> pdfResourceData = new ArrayList<>();
		for(JobResource resource : data)
		{
			if(resource instanceof PDFJobResource)
			{
				pdfResourceData.add(resource);
			}
		}
		outpdfRC.setData(pdfResourceData);
	}

	/**
	 * Works on the active pane's selection. It needs exactly two PDF resources, and the second
	 * size test rejects a selection larger than the PDFs found: three selected items with two PDFs
	 * fail 2 >= 3 and show the warning instead of the compare frame.
	 */
	protected void pageCompare() {
		List<JobResource> selectedResources = getSelectData(select);

		List<JobResource> pdf = ResourceDataManager.filterSelectedResources(selectedResources, PDFJobResource.class);
		if (pdf != null && pdf.size() == 2 && pdf.size() >= selectedResources.size()) 
		{
			GobalCompareAndReplaceRes.setResViewAndGetInstance(this).showPageCompareFrame(ResourceList.class, pdf, inInputContainer, "Local");
		} else 
		{
			JOptionPane.showMessageDialog(UIUtil.getRootFrame(), param.getString("page.previewCompareAlert", "只能对小页进行比较，并且一次只能对两个小页进行比较！"), param
					.getString("page.previewCompare", "快速替换"), JOptionPane.WARNING_MESSAGE);
		}
	
	}
	
	
	/**
	 * The previewer is chosen by the runtime type of rc, which is orc for the dot pane and irc
	 * otherwise. Nothing opens unless the resource under the pointer exists and is previewable.
	 * The full list passed on is cut down to previewable items first.
	 */
	protected void previewResource() {
		
		List<JobResource> data = getData(select);
		data = JobResourceUtil.getPreviewableData(data);
		
		ResourceContainer rc = irc;
		
		if(select == ContainerSelectStatus.SECOND)
		{
			rc = orc;
		}

		List<JobResource> selectedResources = getSelectData(select);

		if (selJobResource != null && JobResourceUtil.previewable(selJobResource)) {
			if (rc instanceof DotResourceContainer) {
				
				ResourceDataManager.showResourcePreviewer(DotResourceContainer.class, data, selectedResources,
												context, inInputContainer, "Local");
			}
			else if (rc instanceof PDFResourceContainer) {
				
				ResourceDataManager.showResourcePreviewer(PDFResourceContainer.class, data, selectedResources,
						context, inInputContainer, "Local");
			} 
			else {
								
				ResourceDataManager.showResourcePreviewer(data, selJobResource, context, inInputContainer, "Local");
			}
		}
	}


	protected void addToComparedPageA() {
		// Any answer but Yes, including closing the dialog, cancels the marking.
		if (JOptionPane.YES_OPTION != JOptionPane.showConfirmDialog(UIUtil.getRootFrame(), param.getString("page.suremarkAsFinishedProduct", "您确定要将选中的资源标记为旧页面吗?"),
				param.getString("jt.JTGraph.msgtitle1", "消息"), JOptionPane.YES_NO_OPTION)) {
			
			return;
		}
		// The selection is passed through the active container's filter before marking, so only
		// the items that filter returns are considered.
		List<JobResource> data = getSelectData(select);

		ResourceContainer container = getContainder(select);

		data = filterJobResource(data, container);

		GobalCompareAndReplaceRes cpr = GobalCompareAndReplaceRes.setResViewAndGetInstance(this);

		List<JobResource> comparedPageA = cpr.getComparedPageA();
		List<JobResource> comparedPageB = cpr.getComparedPageB();

		List<JobResource> existedInComparedPageB = new ArrayList<JobResource>();
		

		List<JobResource> others = new ArrayList<JobResource>();

		// Only B is checked for null here, because it is read only when it has entries. A is
		// dereferenced below without a check.
		boolean b = (comparedPageB != null && comparedPageB.size() != 0);

		for (JobResource res : data) {
			if (b && comparedPageB.contains(res)) {
				existedInComparedPageB.add(res);
			} else {
				others.add(res);
			}
		}

		int n = existedInComparedPageB.size();

		if (n > 0) {

			StringBuilder bd = new StringBuilder();
			bd.append(param.getString("page.havedMarksFinishedProduct", "以下页面已经增加为新页面中，无法再增加为旧页面！\n"));

			// At most ten conflicting names are listed. With n = 12, ten names are printed
			// followed by "... ...". Each item is cast to DefaultJobResource to get its name.
			for (int i = 0; i < Math.min(10, n); i++) {
				DefaultJobResource jr = (DefaultJobResource) existedInComparedPageB.get(i);
				String str = SystemParam.getInstance().isSimplifyDisplay() ? jr.getSimplifiedName() : jr.getName();

				bd.append(str).append("\n");
			}
			if (n > 10) {
				bd.append("... ...");
			}
			JOptionPane.showMessageDialog(UIUtil.getRootFrame(), bd.toString(), param.getString("word.alert", "警告"), JOptionPane.ERROR_MESSAGE);
		}

		// Items already in A are skipped, so marking the same page twice adds it only once. Items
		// found in B were already set aside above.
		for (JobResource jr : others) {
			if (!comparedPageA.contains(jr)) {
				cpr.addComparedPageA(jr);
			}
		}
		
		data = null;
		cpr = null;
		comparedPageA = null;
		comparedPageB = null;
	}

	/**
	 * Mirror of addToComparedPageA. Items already marked A are reported (up to ten names) and the
	 * rest are added to B when not already present.
	 */
	protected void addToComparedPageB() {
		if (JOptionPane.YES_OPTION != JOptionPane.showConfirmDialog(UIUtil.getRootFrame(), param.getString("page.suremarkAsModifiedProduct", "您确定要将选中的资源标记为新页面吗?"),
				param.getString("jt.JTGraph.msgtitle1", "消息"), JOptionPane.YES_NO_OPTION)) {
			
			return;
		}
		List<JobResource> data = getSelectData(select);

		ResourceContainer container = getContainder(select);

		data = filterJobResource(data, container);

		GobalCompareAndReplaceRes cpr = GobalCompareAndReplaceRes.setResViewAndGetInstance(this);

		List<JobResource> comparedPageA = cpr.getComparedPageA();
		List<JobResource> comparedPageB = cpr.getComparedPageB();

		List<JobResource> existedInComparedPageA = new ArrayList<JobResource>();

		List<JobResource> others = new ArrayList<JobResource>();

		// Only A is checked for null, because it is read only when it has entries. B is
		// dereferenced below without a check.
		boolean b = (comparedPageA != null && comparedPageA.size() != 0);

		for (JobResource res : data) {
			if (b && comparedPageA.contains(res)) {
				existedInComparedPageA.add(res);
			} else {
				others.add(res);
			}
		}

		int n = existedInComparedPageA.size();

		if (n > 0) {

			StringBuilder bd = new StringBuilder();
			bd.append(param.getString("page.havedMarksModifiedProduct", "以下页面已经增加为旧页面中，无法再增加为新页面！\n"));

			for (int i = 0; i < Math.min(10, n); i++) {
				DefaultJobResource jr = (DefaultJobResource) existedInComparedPageA.get(i);
				String str = SystemParam.getInstance().isSimplifyDisplay() ? jr.getSimplifiedName() : jr.getName();

				bd.append(str).append("\n");
			}
			if (n > 10) {
				bd.append("... ...");
			}
			JOptionPane.showMessageDialog(UIUtil.getRootFrame(), bd.toString(), param.getString("word.alert", "警告"), JOptionPane.ERROR_MESSAGE);
		}

		// Items already in B are skipped, so a repeated mark does not add duplicates.
		for (JobResource jr : others) {
			if (!comparedPageB.contains(jr)) {
				cpr.addComparedPageB(jr);
			}
		}
		
		data = null;
		cpr = null;
		comparedPageA = null;
		comparedPageB = null;

	}
	
	
	/**
	 * Input data is always fetched but applied only when the input pane is active. The output list
	 * is always refetched, but only the active output pane is refilled, so the other output pane
	 * keeps its older contents.
	 */
	protected void refreshResource() {
		
		List<JobResource>  inData = ResourceDataManager.getInputData(context);

		if(select == ContainerSelectStatus.FIRST)
		{
			irc.setData(inData);
		}
		outResourceData.clear();
		outResourceData = ResourceDataManager.getOutputData(context);
		
		if(select == ContainerSelectStatus.SECOND)
		{
			setDotOutData(outResourceData);
		}else if(select == ContainerSelectStatus.THIRD){
			setPdfOutData(outResourceData);
		}
		
	}
	
	/**
	 * Prepares the popup for the dot pane. The actual item states come from
	 * setDotOutputContextMenuState.
	 */
	protected void setOutputContextMenuState()
	{
		submitMenuItem.setVisible(false);
		setDotOutputContextMenuState();
	}
	
	/**
	 * Order matters: common state first, then resetMenus, then the input-specific values. The
	 * second setCommonMenuState call further down sets the visibility of submit, mark, page
	 * replace, info, preview, copy and down again, so for those items only the enabled states set
	 * here survive.
	 */
	protected void setInputContextMenuState() {
		
		setCommonMenuState();
		resetMenus();
		pageRplMenu.setVisible(true);
		submitMenuItem.setVisible(true);
		submitMenuItem.setEnabled(irc.getSelectedResources().size() > 0);
		pageRplMenu.setVisible(false);

		markMI.setVisible(true);
		pasteMenuItem.setVisible(true);
		dotMenuItem.setVisible(false);
		
		infoMenuItem.setText(param.getResourceString("job.JobWorkplace.PDFPageInfo"));

		boolean b = selJobResource != null;
		infoMenuItem.setEnabled(b);

		downMI.setEnabled(b);
		markMI.setEnabled(b);
		// For a Surface resource the info text changes and both download and mark are disabled.
		// Page keeps the PDF page text, and any other type leaves the defaults from above.
		if (b) {
			String dt = selJobResource.getDataType();
			if (dt.equals("Page")) {
				infoMenuItem.setText(param.getResourceString("job.JobWorkplace.PDFPageInfo"));
			} else if (dt.equals("Surface")) {
				infoMenuItem.setText(param.getResourceString("job.JobWorkplace.ImposPageInfo"));
				downMI.setEnabled(false);
				markMI.setEnabled(false);
			}
		}
		previewMenuItem.setEnabled(b);
		
		copyMenuItem.setEnabled(irc.getSelectedResources().size() > 0);
		pasteMenuItem.setEnabled(JobClipboard.getInstance().canPaste());
		deleteMenuItem.setEnabled(b);

		// The by-type item is shown only when the node's jtp type equals 46.
		int type = context.getJtpNode().getJtpType();
		byTypeMenuItem.setVisible(type == 46);

		// 其他操作菜单
		setCommonMenuState();

		pdfCmpMenu.setVisible(PDFCompareDialog.isComparable(selJobResource) && SystemParam.isPdfCompareLicenced());

		// Preview compare is enabled only when exactly two items are selected in the active pane.
		boolean isPreviewCompare = (getSelectData(select).size() == 2);
		previewCompareMenuItem.setEnabled(isPreviewCompare);

		emptyMI.setEnabled(irc.elementCount() > 0);
		
		// When the node's isShareNode() returns true, sorting, page replace, delete and empty are
		// hidden regardless of the states set above.
		boolean isNotShareRefNode = context.getJtpNode().isShareNode();

		if (isNotShareRefNode) {
			
			sortMenu.setVisible(false);
			pageRplMenu.setVisible(false);
			deleteMenuItem.setVisible(false);
			emptyMI.setVisible(false);
		}
	}
	
	/**
	 * Popup state for the PDF output pane. setCommonMenuState runs only once, at the start, so the
	 * values set afterwards are final. Visibility of info and preview depends only on the resource
	 * under the pointer, not on the pane having a selection.
	 */
	private void setPdfOutputContextMenuState() {
		
		setCommonMenuState();
		resetMenus();		
		pageRplMenu.setVisible(true);

		submitMenuItem.setVisible(false);

		boolean b = selJobResource != null;
		boolean isRootVisible = (b && selJobResource.getType() != JobResourceType.PDFM);
		// Download is offered for any resource under the pointer except a single PDF page. Info
		// and preview are hidden for PDFM resources.
		boolean down = (b && selJobResource.getType() != JobResourceType.PDFPage);

		infoMenuItem.setText(param.getResourceString("job.JobWorkplace.PDFPageInfo"));
		infoMenuItem.setVisible(isRootVisible);
		infoMenuItem.setEnabled(b);
		
		previewMenuItem.setVisible(isRootVisible);
		
		List<JobResource> selData = getSelectData(select);
		previewMenuItem.setEnabled(selData.size() > 0);

		markMI.setVisible(false);
		markMI.setEnabled(b);
		downMI.setVisible(down);
		downMI.setEnabled(down);

		copyMenuItem.setEnabled(outpdfRC.getSelectedResources().size() > 0);
		copyMenuItem.setVisible(true);

		pasteMenuItem.setVisible(false);
		deleteMenuItem.setEnabled(b);
		byTypeMenuItem.setVisible(false);

		dotMenuItem.setVisible(false);

		pdfCmpMenu.setVisible(PDFCompareDialog.isComparable(selJobResource) && SystemParam.isPdfCompareLicenced());

		List<JobResource> data = getData(select);
		boolean sortable = (data != null && !data.isEmpty());
		sortMenu.setEnabled(sortable);
		sortMenu.setVisible(false);

		boolean isPreviewCompare = (getSelectData(select).size() == 2);
		previewCompareMenuItem.setEnabled(isPreviewCompare);

		// Page replace is shown when either the page-replace or the PDF-compare licence is
		// present.
		boolean canPrl = SystemParam.isPageReplaceLicenced() || SystemParam.isPdfCompareLicenced();
		pageRplMenu.setVisible(canPrl);

		emptyMI.setEnabled(outpdfRC.elementCount() > 0);
		
		boolean isNotShareRefNode = context.getJtpNode().isShareNode();

		if (isNotShareRefNode) {
			
			sortMenu.setVisible(false);
			pageRplMenu.setVisible(false);
			deleteMenuItem.setVisible(false);
			emptyMI.setVisible(false);
		}

	}
	
	/**
	 * Popup state for the dot pane. Preview and dot preview are enabled only when the selected dot
	 * items share one TIFF, and the info item shows TIFF information.
	 */
	private void setDotOutputContextMenuState()
	{
		setCommonMenuState();
		resetMenus();
		// The dot item is added on every popup. Swing's Container.add first removes a component
		// from its current parent, so repeated calls do not duplicate it.
		popupMenu.add(dotMenuItem);
		
		submitMenuItem.setVisible(false);
		pageRplMenu.setVisible(false);
		boolean b = selJobResource != null;
		

		infoMenuItem.setText(param.getResourceString("resource.tiff.tiffInfo"));
		infoMenuItem.setEnabled(b);
		
		downMI.setVisible(false);
		boolean sameTiff = isSelectSameTiff();
		previewMenuItem.setVisible(true);
		previewMenuItem.setEnabled(sameTiff);

		copyMenuItem.setEnabled(orc.getSelectedResources().size() > 0);

		pasteMenuItem.setVisible(false);
		deleteMenuItem.setEnabled(b);
		dotMenuItem.setVisible(true);
		dotMenuItem.setEnabled(sameTiff);
		
		markMI.setVisible(false);
		byTypeMenuItem.setVisible(false);
		pdfCmpMenu.setVisible(false);
		
		infoMenuItem.setVisible(true);
		List<JobResource> data = getData(select);
		boolean sortable = (data != null && !data.isEmpty());
		sortMenu.setEnabled(sortable);
		sortMenu.setVisible(false);

		emptyMI.setEnabled(orc.elementCount() > 0);
		
		// Same share-node rule as the other panes, except page replace is already hidden above.
		boolean isNotShareRefNode = context.getJtpNode().isShareNode();

		if (isNotShareRefNode) {
			
			sortMenu.setVisible(false);
			deleteMenuItem.setVisible(false);
			emptyMI.setVisible(false);
		}
	}
	
	/**
	 * Sets the items shared by all panes. b is true when the active pane has a selection, and
	 * THIRD is reached through the else branch. For example, with a selection and a PDFPage under
	 * the pointer, submit and download are hidden; a PDFM hides info and preview; a PDFS shows
	 * mark.
	 */
	private void setCommonMenuState() {
		boolean b = true;
		
		if(select == ContainerSelectStatus.FIRST)
		{
			b = irc.getSelectedResources().size() > 0;
		}else if(select == ContainerSelectStatus.SECOND)
		{
			b= orc.getSelectedResources().size() > 0;
		}else{
			b= outpdfRC.getSelectedResources().size() > 0;
		}
		// selJobResource is dereferenced only when the chosen container has a selection; the menu
		// handlers set it from the point under the mouse, which can be null even with a selection,
		// so it is also checked for null.
		boolean down = (b && selJobResource != null && selJobResource.getType() != JobResourceType.PDFPage);
		boolean isRootVisible = (b && selJobResource != null && selJobResource.getType() != JobResourceType.PDFM);
		boolean isMark = (b && selJobResource != null && selJobResource.getType() == JobResourceType.PDFS);

		infoMenuItem.setVisible(isRootVisible);

		previewMenuItem.setVisible(isRootVisible);

		markMI.setVisible(isMark);

		boolean canPrl = SystemParam.isPageReplaceLicenced() || SystemParam.isPdfCompareLicenced();
		pageRplMenu.setVisible(canPrl);
		copyMenuItem.setVisible(true);

		submitMenuItem.setVisible(down);
		downMI.setVisible(down);

		pageRplMenu.setEnabled(b);
		List<JobResource> data = getData(select);
		boolean sortable = (data != null && !data.isEmpty());
		sortMenu.setEnabled(sortable);
		// Sorting is only enabled here, never shown. Every caller keeps the sort menu hidden.
		sortMenu.setVisible(false);

	}
	
	
	/**
	 * Builds the dot preview item after the parent's menu but does not add it.
	 * setDotOutputContextMenuState adds it only when the dot pane's popup opens.
	 */
	@Override
	protected void extendsPopupMenu() {
		super.extendsPopupMenu();

		dotMenuItem = new JMenuItem(param.getResourceString("resource.tiff.preview"));

		dotMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dotPreview();
			}
		});
	}
	
	/**
	 * Opens a TIFF preview for the active pane's selection. The resource under the pointer must be
	 * a dot type, the selection must come from one source and must not mix gray with other
	 * colours, and then path and resolution are read from the first selected item.
	 */
	private void dotPreview() 
	{
		if ((selJobResource != null)) 
		{
			if(!(selJobResource instanceof DotJobResource) && !(selJobResource instanceof DotPageJobResource))
			{
				return;
			}
			
			List<JobResource> data = null;
			
			data = getSelectData(select);
		
			if (!DotJobResourceGroup.isSameSource(data)) 
			{
				JOptionPane.showMessageDialog(null, param.getString("dmp.preview.DifferenceSourceError", param
						.getResourceString("output.screen.tiffPreviewError")), param.getString("message.error",
						"Error"), JOptionPane.ERROR_MESSAGE);
				return;
			}
			
			if (DotJobResourceGroup.hasGrayAndOther(data)) 
			{
				JOptionPane.showMessageDialog(null, param.getResourceString("output.screen.colorPreviewError"),
						param.getString("message.error", "Error"), JOptionPane.ERROR_MESSAGE);
				return;
			}
			
			int jobID = context.getJobID();
			int nodeID = context.getJtpNode().getNodeID();
			// The first selected item is cast to DotJobResource, and its path and resolution are
			// used for the whole group.
			DotJobResource dotRes = (DotJobResource) data.get(0);
			String tiffPath = dotRes.getPath();
			float resolution = dotRes.getResolution();
			DotJobResourceGroup group = DotJobResourceGroup.createDotJobResourceGroup(data);
			// Any open TIFF preview frames are closed first, so only the new frame remains.
			TiffPreviewFrame.closeTiffPreviewFrames();
			TiffPreviewFrame tiffPrevFrame = new TiffPreviewFrame(jobID, nodeID, group.getTiffName(), tiffPath,
					resolution, group.getRealColorComposite());
			tiffPrevFrame.setVisible(true);
		}
	}
	
	/**
	 * Tags the input component's listeners with FIRST. Double click and popup set select and
	 * selJobResource before doing anything else, because the menu state and the action handlers
	 * read both.
	 */
	protected void inputEventHandle(Component comp) {
		comp.addMouseListener(new DotMouseListener(ContainerSelectStatus.FIRST));
		comp.addKeyListener(new DotKeyListener(ContainerSelectStatus.FIRST));
		
		irc.addResourceEventListener(new ResourceEventAdapter() {
			public void doubleClicked(ResourceDoubleClickEvent e) {
				select = ContainerSelectStatus.FIRST;
				selJobResource = e.getDoubleClickedResource();
				doubleClickResource();
			}

			public void showPopupMenu(ResourcePopupMenuEvent e) {
				select = ContainerSelectStatus.FIRST;
				// This may be null when the click lands on empty space. The menu-state code checks
				// for that.
				selJobResource = irc.resourceAtPoint(e.getMouseEvent().getPoint());
				setInputContextMenuState();
				DotCompareResView.this.showPopupMenu(DotCompareResView.this.popupMenu, e.getMouseEvent());
			}
		});
	}

	
	@Override
	protected void showResourceInfo() {

		// Nothing is shown when no resource is under the pointer, even if the active pane has a
		// selection.
		if (selJobResource == null) {
			return;
		}
		
			if(select == ContainerSelectStatus.FIRST)
			{
				super.showResourceInfo();
			}else 
				if(select == ContainerSelectStatus.SECOND)
			{
					// The whole dot selection goes to one property call. The PDF pane below opens
					// one property view per selected resource.
					List<JobResource> selection = orc.getSelectedResources();
					JobResource[] jrs = selection.toArray(new JobResource[selection.size()]);
					ResourceDataManager.showDotResourceProperty(jrs, context, false);
			}else {
				
				List<JobResource> selection = outpdfRC.getSelectedResources();

				JobResource[] jrs = selection.toArray(new JobResource[selection.size()]);
				for(JobResource jrss : jrs)
				{
					ResourceDataManager.showResourceProperty(jrss, context, false);
				}
			}
	
	}
	
	/**
	 * Copies the active pane's selection to the job clipboard and warns when the container reports
	 * failure. Pasting is wired only for the input pane.
	 */
	protected void copyResource() {
		
		ResourceContainer resourceContainer = irc;
		
		if(select == ContainerSelectStatus.FIRST)
		{
			resourceContainer = irc;
			
		}else if(select == ContainerSelectStatus.SECOND)
		{
			resourceContainer = orc;
		}else{
			resourceContainer = outpdfRC;
		}
		
		// 复制到剪贴板
		boolean b = resourceContainer.copyResource();
		

		if (!b) {
			JOptionPane.showMessageDialog(null, param.getResourceString("page.msg2"), param.getResourceString("jt.JTGraph.msgtitle1"),
					JOptionPane.WARNING_MESSAGE);
		}
	}
	
	@Override
	protected void doubleClickResource() {
		super.doubleClickResource();
	}
	
	/**
	 * One instance per container, fixed to that container's status. Entering a pane makes it the
	 * active one, and pressing the mouse records the resource under the pointer.
	 */
	protected  class DotMouseListener extends MouseAdapter
	{
		private ContainerSelectStatus selected;
		protected DotMouseListener(ContainerSelectStatus isInput)
		{
			selected = isInput;
		}
		public void mouseEntered(MouseEvent e) {
			select = selected;
			// Focus is requested only while the root frame is active, so that the pane's key
			// listener receives shortcuts. Any exception is printed rather than thrown.
			try {
				if (UIUtil.getRootFrame().isActive()) {
					if(selected == ContainerSelectStatus.FIRST)
					{
						irc.getComponent().requestFocusInWindow();
					}else if(selected == ContainerSelectStatus.SECOND){
						orc.getComponent().requestFocusInWindow();
					}else {
						outpdfRC.getComponent().requestFocusInWindow();
					}
				}
			} catch (Exception ee) {
				ee.printStackTrace(System.err);
			}
		}

		/**
		 * Updates selJobResource on every press, so it is null after a press on empty space.
		 */
		public void mousePressed(MouseEvent e) {
			if(selected == ContainerSelectStatus.FIRST)
			{
				selJobResource = irc.resourceAtPoint(e.getPoint());
			}else if(selected == ContainerSelectStatus.SECOND){
				selJobResource = orc.resourceAtPoint(e.getPoint());
			}else{
				selJobResource = outpdfRC.resourceAtPoint(e.getPoint());
			}
		}
	}

	/**
	 * Returns the full list held by the chosen container. A null index throws from the enum
	 * switch.
	 */
	public List<JobResource> getData(ContainerSelectStatus index)
	{
		List<JobResource> data = null;
		switch(index)
		{
		case FIRST:
			data = irc.getData();
			break;
		case SECOND:
			data = orc.getData();
			break;
		case THIRD:
			data = outpdfRC.getData();
			break;
		}
		
		return data;
	}
	
	/**
	 * Returns the chosen container's current selection. The action handlers call it with the
	 * shared select value.
	 */
	public List<JobResource> getSelectData(ContainerSelectStatus index)
	{
		List<JobResource> data = null;
		
		switch(index)
		{
		case FIRST:
			data = irc.getSelectedResources();
			break;
		case SECOND:
			data = orc.getSelectedResources();
			break;
		case THIRD:
			data = outpdfRC.getSelectedResources();
			break;
		
		}
		
		return data;
	}
	
	/**
	 * Maps a status to its container. The switch covers all three values, so the result is null
	 * only if a new constant is added without a case here.
	 */
	public ResourceContainer getContainder(ContainerSelectStatus index)
	{
		ResourceContainer container =null;
		switch(index)
		{
		case FIRST:
			container = irc;
			break;
		case SECOND:
			container = orc;
			break;
		case THIRD:
			container = outpdfRC;
			break;
		}
		
		return container;
	}
	


	/**
	 * Saves the active pane's list and resets that pane's sort slot (0, 1 or 2) to natural
	 * ascending. The input pane saves getSubmitData(), while each output pane saves only its own
	 * container's list as output data.
	 */
	public void saveData() {

		if (select == ContainerSelectStatus.FIRST) {
			List<JobResource> v = getSubmitData();
			ResourceDataManager.saveInputData(v, context);
			context.setDescending(0, false);
			context.setSortType(0, SortType.NATURAL);
		} else if (select == ContainerSelectStatus.SECOND){
			List<JobResource> v = orc.getData();
			ResourceDataManager.saveOutputData(v, context);
			context.setDescending(1, false);
			context.setSortType(1, SortType.NATURAL);
		}else{
			List<JobResource> v = outpdfRC.getData();
			ResourceDataManager.saveOutputData(v, context);
			context.setDescending(2, false);
			context.setSortType(2, SortType.NATURAL);
		}
	}
	
	/**
	 * Deletes either the whole list or the selection of the active pane. Nothing happens when it
	 * is empty. Two policy checks must pass, the user must confirm with OK, and the busy cursor is
	 * shown until the work ends.
	 */
	protected void deleteResource(boolean deleteAll) {
		
		List<JobResource> data;
		if(deleteAll)
		{
			data = getData(select);
		}else{
			data = getSelectData(select);
		}
		
		if (data.size() > 0) {

			if (!Policy.validate(param.getCurrentJobID(), 2, 1).isValidate()) {

				JOptionPane
						.showMessageDialog(null, param.getResourceString("policy.ClearJobResourceInvalid"), param
								.getResourceString("message.info"), JOptionPane.WARNING_MESSAGE);
				return;
			}
			if (!Policy.validate(param.getCurrentJobID(), 23, 2).isValidate()) {

				JOptionPane.showMessageDialog(null, param.getResourceString("policy.deleteJobResourceInvalid"), param
						.getResourceString("message.info"), JOptionPane.WARNING_MESSAGE);
				UIUtil.setUICursor(CursorUtil.CURSOR_DEFAULT);
				return;
			}

			int result = JOptionPane.showConfirmDialog(null, param.getResourceString("page.msg1"), param
					.getResourceString("jt.JTGraph.msgtitle1"), JOptionPane.OK_CANCEL_OPTION);

			UIUtil.setUICursor(CursorUtil.CURSOR_BUSY);

			if (result == JOptionPane.OK_OPTION) {

				int jobID = context.getJobID();
				int nodeID = context.getJtpNode().getNodeID();

				// Input deletions are removed from the container, deleted as manual resources, and
				// then saved. Output deletions go to the resource manager, and all panes are
				// reloaded through setData even if the delete reports an error.
				if (select == ContainerSelectStatus.FIRST) {
					irc.removeData(data);
					ResourceDataManager.deleteManualRes(data, nodeID, jobID);
					saveData();
				} else {

					if (!ResourceDataManager.deleteNormOutputResource(data, nodeID, jobID)) {
						JOptionPane.showMessageDialog(null, param.getResourceString("fm.msg.delResourceError"), param
								.getResourceString("message.error"), JOptionPane.ERROR_MESSAGE);
					}
					if (context != null) {
						setData();
					}
				}
			}

			UIUtil.setUICursor(CursorUtil.CURSOR_DEFAULT);
		}
	}

	/**
	 * Like setData, but the input pane takes the data through updateData instead of setData, and
	 * the output list is refetched and split again.
	 */
	public void updateData() {
		irc.setContext(context);
		irc.updateData(ResourceDataManager.getInputData(context));
		setOutData();
	}
	
	/**
	 * The input pane uses sort slot 0 and reloads only when the fetch returns data. Both output
	 * panes write slot 1, refetch the output list, and refill only the active output pane.
	 */
	protected void sortResource(SortType sortType, boolean isDescending) {
		
		if (select == ContainerSelectStatus.FIRST) {
			
			context.setDescending(0, isDescending);
			context.setSortType(0, sortType);
			
			List<JobResource> data = ResourceDataManager.getInputData(context);
			if (data != null) {
				irc.setData(data);
			}
		} else if(context != null){
			
			context.setDescending(1, isDescending);
			context.setSortType(1, sortType);
			
			outResourceData.clear();
			outResourceData = ResourceDataManager.getOutputData(context);
			if(select == ContainerSelectStatus.SECOND)
			{
				setDotOutData(outResourceData);
			}else{
				setPdfOutData(outResourceData);
			}
		}
	}
	
	/**
	 * Keyboard shortcuts for one container. Any key press makes that container active. Delete and
	 * Backspace delete the selection, Ctrl-A selects all, Ctrl-C copies, and Ctrl-V pastes only in
	 * the input pane.
	 */
	private class DotKeyListener extends KeyAdapter {

		private ContainerSelectStatus selected;
		
		protected DotKeyListener(ContainerSelectStatus isInput)
		{
			selected = isInput;
		}
		public void keyPressed(KeyEvent evt) {
			
			select = selected;
			
			int keyCode = evt.getKeyCode();
			switch (keyCode) {
			case KeyEvent.VK_DELETE:
			case KeyEvent.VK_BACK_SPACE:
				// delete
				deleteResource(false);
				break;
			case KeyEvent.VK_A:
				if (KeyboardUtil.isControlDown(evt)) {
					// Ctrl-A
					if(selected == ContainerSelectStatus.FIRST)
					{
						irc.selectAll();
					}else if(selected == ContainerSelectStatus.SECOND)
					{
						orc.selectAll();
					}else {
						outpdfRC.selectAll();
					}
				}
				
				break;
			case KeyEvent.VK_C:
				if (KeyboardUtil.isControlDown(evt)) {
					copyResource();
				}
				break;
			case KeyEvent.VK_V:
				if(selected == ContainerSelectStatus.FIRST)
				{
					if (KeyboardUtil.isControlDown(evt)) {
						pasteResource();
					}
				}
				break;
			}
		}
	}

	/**
	 * Wires the dot pane with SECOND-tagged listeners. Its popup uses setOutputContextMenuState.
	 */
	protected void outputEventHandle(JComponent comp) {
		comp.addMouseListener(new DotMouseListener(ContainerSelectStatus.SECOND));
		comp.addKeyListener(new DotKeyListener(ContainerSelectStatus.SECOND));
		orc.addResourceEventListener(new ResourceEventAdapter() {
			public void doubleClicked(ResourceDoubleClickEvent e) {
				select = ContainerSelectStatus.SECOND;
				selJobResource = e.getDoubleClickedResource();
				doubleClickResource();
			}

			public void showPopupMenu(ResourcePopupMenuEvent e) {
				select = ContainerSelectStatus.SECOND;
				selJobResource = orc.resourceAtPoint(e.getMouseEvent().getPoint());
				setOutputContextMenuState();
				DotCompareResView.this.showPopupMenu(DotCompareResView.this.popupMenu, e.getMouseEvent());
			}
		});
	}
	
	/**
	 * Wires the PDF output pane with THIRD-tagged listeners. Its popup uses
	 * setPdfOutputContextMenuState.
	 */
	protected void outputPdfEventHandle(JComponent comp)
	{
		comp.addMouseListener(new DotMouseListener(ContainerSelectStatus.THIRD));
		comp.addKeyListener(new DotKeyListener(ContainerSelectStatus.THIRD));
		outpdfRC.addResourceEventListener(new ResourceEventAdapter() {
			public void doubleClicked(ResourceDoubleClickEvent e) {
				select = ContainerSelectStatus.THIRD;
				selJobResource = e.getDoubleClickedResource();
				doubleClickResource();
			}

			public void showPopupMenu(ResourcePopupMenuEvent e) {
				select = ContainerSelectStatus.THIRD;
				selJobResource = outpdfRC.resourceAtPoint(e.getMouseEvent().getPoint());
				
				setPdfOutputContextMenuState();
				DotCompareResView.this.showPopupMenu(DotCompareResView.this.popupMenu, e.getMouseEvent());
			}
		});
	}
	
	/**
	 * Attaches listeners to each container that exists. It must run after initComponent has
	 * created them.
	 */
	protected void eventHandler() {
		if (irc != null) {
			inputEventHandle(irc.getComponent());
		}

		if (orc != null) {
			outputEventHandle(orc.getComponent());
		}

		
		if (outpdfRC != null) {
			outputPdfEventHandle(outpdfRC.getComponent());
		}
	}
	
	/**
	 * Reads the dot pane's selection regardless of select. It is false when nothing is selected,
	 * and otherwise true only when all selected items share the first item's TIFF name. Every item
	 * must be a DotJobResource, or the cast or the typed toArray throws.
	 */
	private boolean isSelectSameTiff() {
		List<JobResource> selectedResources = orc.getSelectedResources();
		if (selectedResources.isEmpty()) {
			return false;
		}
		DotJobResource res = (DotJobResource) selectedResources.get(0);
		String tiffName = res.getTiffName();
		DotJobResource[] dotResArray = selectedResources.toArray(new DotJobResource[selectedResources.size()]);
		if (DotJobResource.isSameSource(tiffName, dotResArray)) {
			return true;
		}
		return false;
	}

}
