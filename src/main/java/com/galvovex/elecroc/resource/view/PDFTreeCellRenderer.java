/*
 * Draws each node of a PDFResourceContainer tree as a numbered caption and, when thumbnails are
 * on, a CompoundIcon combining type and status icons. Captions number pages across top-level
 * nodes: getCountOfPreTreeNode counts each earlier PDFS as one page and any other earlier node by
 * its child count. One CompoundIcon instance is reused and refilled for every cell. A change in
 * the shared simplify-display setting schedules a tree UI refresh, and null backgrounds keep
 * unselected cells transparent.
 */
package com.galvovex.elecroc.resource.view;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.icon.CompoundIcon;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceStatus;
import com.galvovex.elecroc.resource.JobResourceType;
import com.galvovex.elecroc.resource.PDFJobResource;

import java.awt.Color;
import java.awt.Component;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

public class PDFTreeCellRenderer extends DefaultResTreeCellRender {
	
	/*获取系统参数管理器*/
	private static SystemParam param = SystemParam.getInstance();
	
	/**
	 * 组件图标
	 */
	private CompoundIcon compoundIcon = new CompoundIcon();

	/**
	 * Cached at construction and compared on every render to detect a change of the setting.
	 */
	private boolean simplifyDisplay = param.isSimplifyDisplay();
	
	/**
	 * 是否显示作业状态
	 */
	private boolean showStatus = true; 
	
	public PDFTreeCellRenderer() {
		this(true);
	} 
	
	public PDFTreeCellRenderer(boolean showStatus) {
		this.showStatus = showStatus;
	}

	@Override
	public Component getTreeCellRendererComponent(final JTree tree, Object value, boolean sel, 
			boolean expanded, boolean leaf, int row, boolean hasFocus) {
		String text = null;
		Icon icon = null;
		
		// The root gets a fresh empty label rather than this renderer, so it shows no text or
		// icon.
		if(tree.getModel().getRoot() == value) {
			//空根节点不显示，返回一个空的JLable
			return new JLabel();
		}
		
		if(value instanceof PDFJobResource) {
			
			PDFJobResource jr = (PDFJobResource) value;

			if(param.showThumbnail()) {
				
				compoundIcon.statusIcon = showStatus ? jr.getStatusIcon() : null;
				
				switch(jr.getType()) {//jr.getType() 返回资源类型
				
					case PDFM: {//作业节点图标
						compoundIcon.jobResIcon = null;
						
						if(showStatus) {
							// A PDFM shows the FINISH icon only when every child is FINISH; with
							// no children the flag stays true, so an empty PDFM shows FINISH too.
							boolean isAllFinished = true;
							List<JobResource> children = ((ResourceTreeModel)tree.getModel()).getChildren(jr);
							for(JobResource jobResource : children) {
								if(((PDFJobResource)jobResource).getStatus() != JobResourceStatus.FINISH) {
									isAllFinished = false;
									break;
								}
							}
							
							if(isAllFinished) {
								compoundIcon.statusIcon = JobResourceStatus.FINISH.getStatusIcon();
							}
						}
						break;
					}
					case PDFS: 
					case PDFPage: {//页节点图标
						compoundIcon.jobResIcon = jr.getIcon();
						
						if(showStatus) {
							// A page or PDFS takes the FINISH icon from a finished PDFJobResource
							// parent, overriding its own status icon.
							JobResource parent = ((ResourceTreeModel)tree.getModel()).getParentNode(jr);

							if(parent instanceof PDFJobResource && ((PDFJobResource)parent).getStatus() == JobResourceStatus.FINISH) {
								compoundIcon.statusIcon = JobResourceStatus.FINISH.getStatusIcon();
							}
						}
						break;
					}
					default : {
						compoundIcon.jobResIcon = null;
						compoundIcon.statusIcon = null;
						break;
					}
				}
				
				icon = compoundIcon;
			} else {
				icon = null;
			}
			
			// Set on every call because one renderer serves all rows; replaced resources draw
			// magenta when not selected.
			textNonSelectionColor = jr.isReplaced() ? Color.magenta : Color.black;
			
			if (param.isSimplifyDisplay()) {
				text = jr.getSimplifiedName();
			} else {
				text = jr.getName();
				if (jr.getType() == JobResourceType.PDFPage && jr instanceof PDFJobResource) {
					text += jr.getCustomPageInfo();
				}
			}
			
			if (text == null) {
				text = jr.getId();//如果获取的Name为空，则显示资源id
			}
			
			int index = 0;
			int indexSub = 0;		
			//获取作业的树形结构
			ResourceTreeModel model = (ResourceTreeModel)((PDFResourceContainer)tree).getModel();
			if (jr.getType() != JobResourceType.PDFS) {//当前节点不是PDFS节点
				if (jr.getType() == JobResourceType.PDFPage) { //当前节点为页节点+1,前面的为文件数目+该页所在文件的页码
					int preCount = 0;
					// Example: root children [PDFS, PDFM with 3 pages, PDFM with 2]; for the
					// second page of the last node, indexSub is 1, index is 2 and preCount is 1 +
					// 3 = 4, giving "6. name".
					indexSub = model.getIndexOfChild(jr.getParent(), jr);
					index = model.getIndexOfChild(model.getRoot(), jr.getParent());
					preCount = getCountOfPreTreeNode(model, index);
					text = preCount + indexSub + 1 + ". " + text;
				}
				if (jr.getType() == JobResourceType.PDFM) {
					int preCount = 0;
					index = model.getIndexOfChild(model.getRoot(), jr);
					int count = model.getChildCount(jr);
					preCount = getCountOfPreTreeNode(model, index);
					// For that last PDFM, preCount is 4 and count is 2, so the caption starts
					// "5-6.", the range of its pages.
					text = preCount  + 1 + "-" + (preCount + count) + "." + text; 
				}
			} else { /*否则前面的内容为文件数目"+1*/
				int preCount = 0;
				index = model.getIndexOfChild(model.getRoot(), jr);
				preCount = getCountOfPreTreeNode(model, index);
				text = preCount  + 1 + ". " + text; 
			}
		}
		
		boolean newSimplifyDisplay = param.isSimplifyDisplay();
		if (newSimplifyDisplay != simplifyDisplay) {
			simplifyDisplay = newSimplifyDisplay;
			// Deferred with invokeLater so the whole tree is refreshed after the current rendering
			// pass, not inside it.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					tree.updateUI();
				}
			});
		}
		
		super.getTreeCellRendererComponent(tree, text, sel, expanded, leaf, row, hasFocus);

		//设置背景透明
		this.setOpaque(false);
		
		this.setToolTipText(text);
		
		// Set after the base call so the compound icon, or none, replaces the icon the base
		// renderer chose.
		setIcon(icon);
		
		return this;
	}

	/**
	 * 统计根节点下位于index之前的节点所包含的页数，PDFS节点计为1，其它节点计其子节点数
	 * @param model 树模型
	 * @param index 节点在根节点下的索引
	 * @return 之前的页数
	 */
	private int getCountOfPreTreeNode(ResourceTreeModel model, int index) {
		int preCount = 0;
		// Sums nodes 0 to index-1 under the root; an index of 0 or -1 skips the loop and returns
		// 0.
		for (int i = index; i > 0; i--) {
			JobResource jr = (JobResource) model.getChild(model.getRoot(), i - 1);
			if (jr.getType() == JobResourceType.PDFS) {
				preCount += 1;
			} else {
				preCount += model.getChildCount(model.getChild(model.getRoot(), i - 1));
			}
		}
		return preCount;
	}

	@Override
	public Color getBackgroundSelectionColor() {
		// Selection colour only while this cell is selected; otherwise no fill.
		if(selected) {
			return super.getBackgroundSelectionColor();
		}
		return null;
	}

	
	public Color getBackgroundNonSelectionColor() {
		return null;
	}

	@Override
	public Color getBackground() {
		return null;
	}
	
	

	
}
