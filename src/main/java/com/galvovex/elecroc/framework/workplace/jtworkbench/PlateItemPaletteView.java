/*
 * Builds a two-row panel that stacks the template palette above the shared-node palette, each
 * under a caption and inside a borderless scroll pane. The GridLayout gives both sections the same
 * height with a 5-pixel gap between them. Every layer is left non-opaque so the parent's
 * background shows through.
 */
package com.galvovex.elecroc.framework.workplace.jtworkbench;

import com.galvovex.elecroc.common.SystemParam;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * 共享资源调色板：上部为作业模板列表，下部为其它作业共享的全局节点列表，均可拖入流程图。
 */
public class PlateItemPaletteView extends JPanel {

	private TemplatePalette templatePalette = new TemplatePalette();

	private ShareNodePalette shareNodePalette = new ShareNodePalette();

	public PlateItemPaletteView() {
		super(new GridLayout(2, 1, 0, 5));
		setOpaque(false);
		SystemParam param = SystemParam.getInstance();
		add(createSection(param.getResourceString("jt.Template.templateList"), templatePalette));
		add(createSection(param.getString("sharenode.title", "Shared Nodes"), shareNodePalette));
	}

	private JPanel createSection(String title, JComponent list) {
		JPanel pane = new JPanel(new BorderLayout());
		pane.setOpaque(false);
		JLabel label = new JLabel(title);
		// Pads the caption 5 pixels above and 8 on each side so it lines up with the list below
		// it.
		label.setBorder(BorderFactory.createEmptyBorder(5, 8, 0, 8));
		JScrollPane scrollPane = new JScrollPane(list);
		scrollPane.setOpaque(false);
		// The viewport paints its own background apart from the scroll pane, so it must also be
		// non-opaque for the transparency to reach the list.
		scrollPane.getViewport().setOpaque(false);
		scrollPane.setBorder(null);
		pane.add(label, BorderLayout.NORTH);
		pane.add(scrollPane, BorderLayout.CENTER);
		return pane;
	}
}
