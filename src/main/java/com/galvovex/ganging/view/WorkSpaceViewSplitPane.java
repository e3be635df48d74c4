/*
 * Horizontal split with the workspace scroll pane on the left and a preview on the right.
 * setComponents must run first. adjust() sets a flag and revalidates, and the next validate with a
 * positive size gives the right side its preferred width, fits the workspace to the space that is
 * left, and clears the flag.
 */
package com.galvovex.ganging.view;

import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;

import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

/**
 * 主窗口中间视图区左侧拼版视图和右侧预览视图的分割面板。
 * 
 */
public class WorkSpaceViewSplitPane extends JSplitPane {
	private static final long serialVersionUID = 4382953115802515526L;

	/** 左侧的拼版视图拼版视图 */
	private WorkSpacePane workspace;

	/** 作为左侧的拼版视图的容器 */
	private JScrollPane workspaceScrollPane;

	/** 右侧预览视图组建的首选宽度 */
	private int rightComponentPreferredWidth;

	/** 在自动调整预览区大小时作为标识变量 */
	private boolean adjust = false;

	/**
	 * 构造函数。
	 */
	public WorkSpaceViewSplitPane() {
		super(JSplitPane.HORIZONTAL_SPLIT);
	}

	/**
	 * 设置组件。
	 * 
	 * @param workspace
	 *            左侧的拼版视图
	 * @param workspaceScrollPane
	 *            左侧拼版视图的容器
	 * @param rightComponent
	 *            右侧的预览视图
	 * @param rightComponentPreferredWidth
	 *            右侧预览视图的首选宽度
	 */
	public void setComponents(WorkSpacePane workspace, JScrollPane workspaceScrollPane, JComponent rightComponent, int rightComponentPreferredWidth) {
		this.workspace = workspace;
		this.rightComponentPreferredWidth = rightComponentPreferredWidth;
		this.workspaceScrollPane = workspaceScrollPane;

		setLeftComponent(workspaceScrollPane);
		setRightComponent(rightComponent);
	}

	/**
	 * 设置标识变量以实现在{@link #adjustSplitPaneAndWorkspace()}中自动调整预览区大小。
	 */
	public void adjust() {
		adjust = true;
		revalidate();
	}

	/**
	 * 自动调整预览区大小。
	 */
	private void adjustSplitPaneAndWorkspace() {
		Insets insets = getInsets();

		// Example: a width of 1000, zero insets, a 10-pixel divider and a preferred width of 300
		// put the divider at 690.
		int leftComponentWidth = getWidth() - insets.left - insets.right - dividerSize - rightComponentPreferredWidth;
		setDividerLocation(leftComponentWidth);

		// Requires the scroll pane to have both a row header and a column header. The row header
		// width and 2 more pixels come off the width, and the column header height comes off the
		// height.
		int viewWidth = leftComponentWidth - workspaceScrollPane.getRowHeader().getWidth() - 2;
		int viewHeight = getHeight() - insets.top - insets.bottom - workspaceScrollPane.getColumnHeader().getHeight();
		workspace.fitDimension(viewWidth, viewHeight);
	}

	// //////////////////////////////////////////////////////////////////////////////////////////////////
	// // 以下是从父类到方法覆盖 ////////////////////////////////////////////////////////////////////////////////////////////////
	// //////////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * 按条件触发预览视图区大小调整逻辑。
	 */
	@Override
	public void validate() {
		super.validate();

		// If the pane has no size yet, the flag stays set and the adjustment runs on a later
		// validate.
		if (adjust && getWidth() > 0 && getHeight() > 0) {
			adjustSplitPaneAndWorkspace();
			// Cleared so that later validations leave the divider where it is.
			adjust = false;
		}
	}
}
