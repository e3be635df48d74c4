/*
 * Shows the input and output PDF resource containers and an image preview side by side, and
 * manages the right-click menu for them. createPopupMenu lets the superclass build the items, then
 * addPopupMenu fixes their order. Before the menu is shown, setInputContextMenuState or
 * setOutputContextMenuState runs setCommonMenuState, then resetMenus, then container-specific
 * rules, so later settings override earlier ones. The containers, scroll panes, menu items,
 * selJobResource and inInputContainer all come from the superclass.
 */
package com.galvovex.elecroc.jtp.inksave.res;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.jtp.PDFCompareDialog;
import com.galvovex.elecroc.jtp.resview.PreviewableResView;
import com.galvovex.elecroc.model.ImagePanel;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceType;
import com.galvovex.elecroc.resource.view.HorMultiSplitPane;
import com.galvovex.elecroc.resource.view.JobClipboard;
import com.galvovex.elecroc.resource.view.PDFResourceContainer;
import com.galvovex.elecroc.resource.view.ResourceViewContext;

import java.awt.BorderLayout;
import java.util.List;

/**
 * 作业下资源浏览部件
 */
public class InkSaveResView extends PreviewableResView {

	// 显示数据的组件部分
	protected HorMultiSplitPane splitPane;

	public InkSaveResView(ResourceViewContext ctx) {
		super(ctx);
	}

	public void initComponent() {

		// irc and orc are the input and output containers, and their components fill the inherited
		// scroll panes isp and osp.
		imgPane = new ImagePanel();

		splitPane = new HorMultiSplitPane();
		irc = new PDFResourceContainer();
		orc = new PDFResourceContainer();
		isp.setViewportView(irc.getComponent());
		osp.setViewportView(orc.getComponent());

		// The three panes get equal weight 1.0 at positions 0, 1 and 2: input, output and preview.
		splitPane.add(isp, 1.0F, 0);
		splitPane.add(osp, 1.0F, 1);
		splitPane.add(imgPane, 1.0F, 2);
		add(splitPane, BorderLayout.CENTER);
	}

	/**
	 * 设置输入界面中鼠标右键弹出菜单的状态
	 */
	protected void setInputContextMenuState() {

		setCommonMenuState();

		resetMenus();

		// Runs after setCommonMenuState, so it replaces the licence-based visibility chosen there.
		pageRplMenu.setVisible(true);
		// 根据剪贴板中资源状态设置粘贴是否有效
		pasteMenuItem.setEnabled(JobClipboard.getInstance().canPaste());

		// 当前仅当输入容器非空时，清空菜单才有效
		emptyMI.setEnabled(irc.elementCount() > 0);

		// 有选择时，增加菜单才有效
		boolean hasSelection = irc.getSelectedResources().size() > 0;
		addToRplPageAMenuItem.setEnabled(hasSelection);
		addToRplPageBMenuItem.setEnabled(hasSelection);

		// 必须选中两个资源，页面对比才有效
		previewCompareMenuItem.setEnabled(irc.getSelectedResources().size() == 2);

		// 根据资源是否可被PDFCompare对比，和License中是否包含PDFCompare产品来决定是否显示PDF对比菜单项
		pdfCmpMenu.setVisible(PDFCompareDialog.isComparable(selJobResource)
				&& SystemParam.isPdfCompareLicenced());

		// Holds the result of isShareNode(); when it is true, the sort, page-replace, delete and
		// empty items are hidden, whatever was set above.
		boolean isNotShareRefNode = context.getJtpNode().isShareNode();

		if (isNotShareRefNode) {
			sortMenu.setVisible(false);
			pageRplMenu.setVisible(false);
			deleteMenuItem.setVisible(false);
			emptyMI.setVisible(false);
		}
	}

	/**
	 * 设置输出界面中鼠标右键弹出菜单的状态
	 */
	protected void setOutputContextMenuState() {

		setCommonMenuState();

		resetMenus();

		pageRplMenu.setVisible(true);
		// 输出容器不可粘贴
		pasteMenuItem.setEnabled(false);
		// Overrides the visibility set in setCommonMenuState, so submit never shows for the output
		// container.
		submitMenuItem.setVisible(false);
		// 当前仅当输出容器非空时，清空菜单才有效
		emptyMI.setEnabled(orc.elementCount() > 0);

		// 有选择时，增加菜单才有效
		boolean hasSelection = orc.getSelectedResources().size() > 0;
		addToRplPageAMenuItem.setEnabled(hasSelection);
		addToRplPageBMenuItem.setEnabled(hasSelection);

		// 必须选中两个资源，页面对比才有效
		previewCompareMenuItem.setEnabled(orc.getSelectedResources().size() == 2);

		// 根据资源是否可被PDFCompare对比，和License中是否包含PDFCompare产品来决定是否显示PDF对比菜单项
		pdfCmpMenu.setVisible(PDFCompareDialog.isComparable(selJobResource)
				&& SystemParam.isPdfCompareLicenced());

		boolean isNotShareRefNode = context.getJtpNode().isShareNode();

		if (isNotShareRefNode) {
			sortMenu.setVisible(false);
			pageRplMenu.setVisible(false);
			deleteMenuItem.setVisible(false);
			emptyMI.setVisible(false);
		}
	}

	/**
	 * 创建鼠标右键弹出菜单
	 */
	@Override
	protected void createPopupMenu() {

		super.createPopupMenu();

		addPopupMenu();
	}

	/**
	 * 创建鼠标右键弹出菜单扩展项
	 */
	protected void extendsPopupMenu() {

		createPopupMenuItem_down();
		createPopupMenuItem_mark();
		createPopupMenuItem_preview();
	}

	// 为所有的右键菜单初始化状态
	protected void setCommonMenuState() {

		// The choice between irc and orc follows inInputContainer, and the rules below follow that
		// choice except submitMenuItem, which always looks at irc.
		boolean hasSelection = inInputContainer ? irc.getSelectedResources().size() > 0 : orc.getSelectedResources().size() > 0;

		// Because hasSelection is tested first, getType is only called when something is selected;
		// down excludes PDFPage, isRootVisible excludes PDFM, and isMark is true only for PDFS.
		boolean down = (hasSelection && (selJobResource.getType() != JobResourceType.PDFPage));

		boolean isRootVisible = (hasSelection && (selJobResource.getType() != JobResourceType.PDFM));

		boolean isMark = hasSelection && selJobResource.getType() == JobResourceType.PDFS ? true
				: false;

		// 设置文件属性菜单
		infoMenuItem.setText(param
				.getResourceString("job.JobWorkplace.PDFPageInfo"));
		infoMenuItem.setEnabled(hasSelection);
		// 提交有选择后才能有效
		submitMenuItem.setEnabled(irc.getSelectedResources().size() > 0);

		int count = inInputContainer ? irc.getSelectedResources().size() : orc
				.getSelectedResources().size();
		copyMenuItem.setEnabled(count > 0);

		deleteMenuItem.setEnabled(hasSelection);

		pageRplMenu.setEnabled(hasSelection);

		count = inInputContainer ? irc.getData().size() : orc.getData().size();

		// 排序菜单与容器下元素数关联，与有无选择无关
		List<JobResource> data = inInputContainer ? irc.getData() : orc
				.getData();
		// A null or empty data list disables sorting instead of throwing.
		boolean sort = data != null && !data.isEmpty() ? true : false;
		sortMenu.setEnabled(sort);
		byTypeMenuItem.setVisible(false);

		infoMenuItem.setVisible(isRootVisible);
		previewMenuItem.setVisible(isRootVisible);
		markMI.setVisible(isMark);

		// 页面替换菜单需有页面替换或PDF对比License
		boolean canRepl = SystemParam.isPageReplaceLicenced()
				|| SystemParam.isPdfCompareLicenced();
		// Visible with either licence; both container-specific methods later force it visible
		// anyway unless the node is a share node.
		pageRplMenu.setVisible(canRepl);

		// 复制菜单始终显示
		copyMenuItem.setVisible(true);

		// These visibility settings come after the enabled ones, so selecting a PDFPage hides
		// delete and submit even though delete was enabled above.
		deleteMenuItem.setVisible(down);
		submitMenuItem.setVisible(down);
		previewMenuItem.setEnabled(hasSelection);
		markMI.setEnabled(hasSelection);

		// 初始化预览抽稀
		downMI.setVisible(down);
		downMI.setEnabled(down);
	}

	// 将扩展的菜单加入到右键弹出菜单列表中
	protected void addPopupMenu() {

		// The order of these add calls sets the top-to-bottom order of the popup; each item must
		// already exist, which the super.createPopupMenu call before this is relied on to ensure.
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
