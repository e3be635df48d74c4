/*
 * Table header renderer that shows one centered check box labelled with the header value. The same
 * panel is returned for every call, so the selection state in that one check box is shared by
 * every header cell it draws. Callers change that state through togSelected and setSelectStatus.
 */
package com.galvovex.elecroc.common.widget.table;

import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.widget.checkbox.GroupCheckBox;

import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * 表格 全选 表头
 */
public class SelectAllTableRenderer extends JPanel implements TableCellRenderer{
	private GroupCheckBox selectedBox;

	public SelectAllTableRenderer(boolean selectAll) {
		selectedBox = new GroupCheckBox("", selectAll);
		selectedBox.setBorder(BorderFactory.createEmptyBorder(1, 0, 1, 0));
		this.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
		this.add(selectedBox);
		selectedBox.setOpaque(false);
		ControlUtil.setStyle(this,"TableHeaderRendererBackgroundStyle");
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
			int column) {
		// The label is reset on each call because this single instance is reused for each header
		// cell it paints.
		selectedBox.setText(value.toString());
		return this;
	}

	public void togSelected() {
		selectedBox.setSelected(!selectedBox.isSelected());
	}
	
	public void setSelectStatus(GroupCheckBox.GroupSelectStatus selectStatus){
		selectedBox.setSelectStatus(selectStatus);
	}
	
	public GroupCheckBox.GroupSelectStatus getSelectStatus(){
		return selectedBox.getSelectStatus();
	}

}
