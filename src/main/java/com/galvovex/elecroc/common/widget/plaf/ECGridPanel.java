/*
 * Collects small Swing panel helpers. These include constructors that take an optional layout,
 * defaulting to FlowLayout, and static factories for a transparent spacer and a column of styled
 * buttons.
 */
package com.galvovex.elecroc.common.widget.plaf;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.LayoutManager;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class ECGridPanel extends JPanel {
	
	public ECGridPanel(LayoutManager layout,boolean isDoubleBuffered){
		super(layout);
	}
	
	public ECGridPanel(LayoutManager layout){
		this(layout,true);
	}
	
	public ECGridPanel(boolean isDoubleBuffered){
		this(new FlowLayout(),isDoubleBuffered);
	}
	
	public ECGridPanel(){
		this(true);
	}
	

	
	/**
	 * Transparent spacer whose preferred width or height is fixed only when that argument is
	 * positive, e.g. (10, 0) gives width 10 and keeps JPanel's default height.
	 */
	public static final JComponent createSeparatorPane(int w, int h) {
		JPanel pane = new JPanel() {
			@Override
			public Dimension getPreferredSize() {
				Dimension d = super.getPreferredSize();
				if (w > 0) {
					d.width = w;
				}
				if (h > 0) {
					d.height = h;
				}
				return d;
			}
		};
		pane.setOpaque(false);
		return pane;
	}
	
	public static final JPanel createCtrlPane(JButton[] btns, Dimension d) {
		return createCtrlPane(btns, d, 10, 25);
	}

	
	/**
	 * Stacks the buttons in one column with 20/10 empty border margins. The grid has one more row
	 * than buttons, so an empty cell stays below the last button.
	 */
	public static final JPanel createCtrlPane(JButton[] btns, Dimension d,int hGap,int vGap) {
		JPanel panel = new JPanel();
		panel.setBorder(BorderFactory.createEmptyBorder(20, 10, 20, 10));

		panel.setOpaque(false);
		GridLayout gridLayout = new GridLayout();
		gridLayout.setColumns(1);
		gridLayout.setHgap(hGap);
		gridLayout.setRows(btns.length+1);
		gridLayout.setVgap(vGap);
		panel.setLayout(gridLayout);
		// Each button gets the round style client property before it is added.
		ECButtonUI ui = ECButtonUI.getDefaultButtonUI();
		for (int i = 0; i < btns.length; i++) {
			JButton btn = btns[i];
			ui.installButtonUI(btn);
			panel.add(btn, null);
		}
		
		// Placing the grid at NORTH keeps it at its preferred height instead of stretching to fill
		// the parent.
		JPanel retPane = new JPanel(new BorderLayout());
		retPane.setOpaque(false);
		retPane.add(panel,BorderLayout.NORTH);
		return retPane;
	}
	
	
	
}
