/*
 * Draws each template entry of the selection list as a small preview beside a name label. The
 * renderer is itself the preview pane, and it sits inside one shared panel that every call
 * reconfigures and returns. Each call loads the entry's template through
 * TemplateFileConfig.getTemplate and hands it to the pane. It then rewrites the label and sets the
 * panel's background and border from the selection state.
 */
package com.galvovex.elecroc.jtp.imposer.param.template;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.module.impostpl.TemplatePane;
import com.galvovex.elecroc.module.impostpl.sheetitems.Template;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * 模板选择对话框中使用的列表项渲染器。
 */
class TPLPreviewCellRenderer extends TemplatePane implements ListCellRenderer {
	
	private SystemParam param = SystemParam.getInstance();
	
	private static final Border SAFE_NO_FOCUS_BORDER = new EmptyBorder(1, 1, 1, 1);
	
	private JPanel container = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
	private JLabel nameLabel = new JLabel();
	
	TPLPreviewCellRenderer() {
		super();
		
		// Starts at a small preview scale; TemplateSelectDialog later changes it through
		// setZoomScale.
		this.setZoomScale(0.04f);
		this.setTemplateNameVisible(false);
		// The pane and the label are shared by every cell, so each call must reset both before the
		// panel is returned.
		container.add(this);
		container.add(nameLabel);
	}
	
	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, 
			boolean isSelected, boolean cellHasFocus) {
		
		if (value != null) {
			TemplateFileConfig tplFile = (TemplateFileConfig) value;
			Template tplObj = tplFile.getTemplate();
			this.setTemplate(tplObj);
			if (tplObj != null) {
				String pageCountStr = param.getResourceString("param.Impos.pageNumber") + tplObj.getPageCount(true);	//pages
				// Names ending in .jdf, in any letter case, show only the name; all other names
				// add a second line with the page-count text.
				if (!tplObj.getName().toLowerCase().endsWith(".jdf")) {
					nameLabel.setText("<html>" + tplObj.getName() + "<br>" + pageCountStr + "</html>");
				} else {
					nameLabel.setText("<html>" + tplObj.getName() + "</html>");
				}
				container.setBackground(isSelected ? list.getSelectionBackground() : Color.WHITE);
				
				// 改自DefaultListCellRenderer.getListCellRendererComponent
				Border border = null;
				// Selected cells take the look-and-feel's selected-cell border and others a
				// one-pixel empty border; if the UIManager lookup gives null, the focus-cell
				// border is used instead.
				if (isSelected) {
					border = UIManager.getBorder("List.focusSelectedCellHighlightBorder");
				}
				else {
					border = SAFE_NO_FOCUS_BORDER;
				}
				if (border == null) {
					border = UIManager.getBorder("List.focusCellHighlightBorder");
				}
				container.setBorder(border);
				
				return container;
			}
			else {
				nameLabel.setText("<html>" + value.toString() + "</html>");
				return container;
			}
		}
		else {
			// String concatenation turns a null value into the text null.
			nameLabel.setText("<html>" + value + "</html>");
			return container;
		}
		
	}
	
}
