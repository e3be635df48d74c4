/*
 * Builds a read-only grid of rows inside a scroll pane, each row a right-aligned label followed by
 * one non-editable text field per value; rowIndex tracks the next grid row and clear resets it.
 */
package com.galvovex.common;

import com.galvovex.common.util.UIUtil;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * 一个可以显示分类表格的属性面板。本类不提供任何排序和输入验证功能。 
 *
 */
public class PropertiesPane extends JScrollPane {
	private static final long serialVersionUID = -4664272851501896936L;
	
	private JPanel viewPane;
	private int rowIndex = 0;
	
	public PropertiesPane() {
		super(new JPanel(new GridBagLayout()));
		
		viewPane = (JPanel)getViewport().getView();
		UIUtil.setGridPanelStyle(viewPane);
	}
	
	public void addTableRow(Object key, String... vals) {
		addTableRow(key.toString(), vals);
	}
	
	public void addTableRow(String key, String... vals) {
		JLabel label = new JLabel(key);
		viewPane.add(label, new GridBagConstraints(0, rowIndex, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets((rowIndex == 0) ? 5 : 0, 5, 5, 5), 0, 0));
		
		int col = 1;
		for (String val : vals) {
			JTextField tf = new JTextField(val);
			tf.setEditable(false);
			// Value fields split the spare width equally, e.g. three values get weight 1/3 each;
			// with no values the loop never runs, leaving just the label. Only the first row gets
			// a top inset.
			viewPane.add(tf, new GridBagConstraints(col++, rowIndex, 1, 1, 1.0 / vals.length, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets((rowIndex == 0) ? 5 : 0, 0, 5, 5), 0, 0));
		}
		
		rowIndex ++;
	}
	
	public JPanel getViewPane() {
		return viewPane;
	}
	
	public void clear() {
		viewPane.removeAll();
		rowIndex = 0;
		
		// After removeAll the layout must be revalidated and repainted, or the old rows stay
		// drawn.
		revalidate();
		repaint();
	}
}
