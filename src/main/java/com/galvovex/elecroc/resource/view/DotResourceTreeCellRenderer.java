/*
 * Draws tree cells for DOT resources: separation leaves show their compound icon and separation
 * name, and page nodes show their full or simplified name. With showForeground set, the text
 * colour reflects status: finishColor when a leaf is FINISH or when every leaf of a page is, and
 * waitColor otherwise. Each call also compares the simplify-display setting with the value last
 * seen, and if it has changed, schedules a tree updateUI so the rows are redrawn with the new
 * labels.
 */
package com.galvovex.elecroc.resource.view;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.icon.CompoundIcon;
import com.galvovex.elecroc.resource.DotJobResource;
import com.galvovex.elecroc.resource.JobResourceStatus;

import java.awt.Color;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

/**
 * DOT资源树显示组件
 * 
 */

public class DotResourceTreeCellRenderer extends DefaultResTreeCellRender {

	private SystemParam param;
	private boolean showStatusIcon = true;

	private boolean showForeground = false;

	/**组合Icon */
	private CompoundIcon compoundIcon;
	
	private boolean simplifyDisplay;
	
	private final Color finishColor = new Color(69,139,0);
	private final Color waitColor = new Color(238,173,14);

	/**
	 * 显示资源的状态图标，不按状态着色
	 */
	public DotResourceTreeCellRenderer() {
		this(true, false);
	}
	
	public DotResourceTreeCellRenderer(boolean showForeground) {
		this(true, showForeground);
	}

	/**
	 * @param showStatusIcon
	 *            是否显示状态图表
	 * @param showForeground
	 *            是否按状态设置文字颜色
	 */
	public DotResourceTreeCellRenderer(boolean showStatusIcon, boolean showForeground) {
		this.showStatusIcon = showStatusIcon;
		this.showForeground = showForeground;
		// One CompoundIcon is shared by every cell. Its two icons are overwritten on each call,
		// and the result is used for the cell being painted at that moment.
		compoundIcon = new CompoundIcon();

		param = SystemParam.getInstance();
		// Records the setting at build time so that a later change can be detected while
		// rendering.
		simplifyDisplay = param.isSimplifyDisplay();
	}

	@Override
	public Component getTreeCellRendererComponent(final JTree tree,
			Object value, boolean sel, boolean expanded, boolean leaf,
			int row, boolean hasFocus) {
		Icon icon = null;
		String text = null;

		// The root gets an empty label so it never shows.
		if(tree.getModel().getRoot() == value){
			//根节点不显示
			return new JLabel();
		}
		
		if (value instanceof DotJobResource) {
			DotJobResource dotRes = (DotJobResource) value;

			compoundIcon.jobResIcon = dotRes.getIcon();
			compoundIcon.statusIcon = showStatusIcon ? dotRes.getStatusIcon()
					: null;
			// Without a resource icon no icon is drawn, even when a status icon exists.
			icon = (compoundIcon.jobResIcon == null) ? null : compoundIcon;
			text = dotRes.getSeparation();
			if(showForeground){
				textNonSelectionColor = dotRes.getStatus() == JobResourceStatus.FINISH ? finishColor :waitColor;
			}

		} else {
			// Every non-root node that is not a DotJobResource is cast to DotPageJobResource, so
			// the model must hold only these two kinds below the root.
			int n = tree.getModel().getChildCount(value);
			icon = null;
			if(param.isSimplifyDisplay()){
				text = ((DotPageJobResource) value).getSimplifiedTiffName();
			}else{
				text = ((DotPageJobResource) value).getTiffName();
			}
			
			if(showForeground){
				boolean isAllFinished = true;
				// Stops at the first unfinished child; a page with no children counts as finished.
				for (int i = 0; i < n; i++) {
					DotJobResource dot = (DotJobResource) tree.getModel().getChild(value, i);
					if(dot.getStatus() != JobResourceStatus.FINISH) {
						isAllFinished = false;
						break;
					}
				}
				textNonSelectionColor = isAllFinished ? finishColor : waitColor;
			}
			
		}
		
		boolean newSimplifyDisplay = param.isSimplifyDisplay();
		// updateUI runs later on the event thread, outside this painting call, so every row
		// re-renders with the new label choice.
		if (newSimplifyDisplay != simplifyDisplay) {
		    simplifyDisplay = newSimplifyDisplay;			    
		    SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        tree.updateUI();
                    }
                    
                });
		}

		// The text is passed on in place of the resource, so the base renderer shows the chosen
		// label. The tooltip and icon are set afterwards so they replace whatever the base call
		// set.
		super.getTreeCellRendererComponent(tree, text, sel, expanded, leaf, row, hasFocus);
		setOpaque(false);
		this.setToolTipText(text);
		this.setIcon(icon);
		return this;

	}

	@Override
	public Color getBackgroundSelectionColor() {
		// A background is returned only while the cell is selected; otherwise it is null, so the
		// non-opaque cell shows the tree behind it.
		if (selected) {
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
