/*
 * Puts the graph in a borderless scroll pane and hands tool changes and job data through to it.
 * The scrolled area follows the graph's preferred size, which grows as nodes are placed farther
 * out.
 */
package com.galvovex.elecroc.framework.workplace.jtworkbench;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * 放置作业流程图的容器：带滚动条的{@link JTGraph}，并切换移动、连线两种工具状态。
 */
public class JTWorkbench extends JPanel {

	private JTGraph jtGraph = new JTGraph();

	public JTWorkbench() {
		setLayout(new BorderLayout());
		JScrollPane scrollPane = new JScrollPane(jtGraph);
		scrollPane.setBorder(BorderFactory.createEmptyBorder());
		add(scrollPane, BorderLayout.CENTER);
	}

	public JTGraph getJTGraph() {
		return jtGraph;
	}

	public void setStateToMove() {
		// Changing the tool drops any connection still being drawn.
		jtGraph.setState(JTGraph.STATE_MOVE);
	}

	public void setStateToLine() {
		jtGraph.setState(JTGraph.STATE_LINE);
	}

	/**
	 * Shows the current job's graph laid out as its preferences say.
	 */
	public void setData(JTPPreferences nodePref) {
		// Preferences from another job also clear the current node selection.
		jtGraph.setData(nodePref);
	}

	public void clearData() {
		jtGraph.clearData();
	}
}
