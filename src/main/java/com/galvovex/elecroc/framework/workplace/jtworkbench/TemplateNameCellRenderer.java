/*
 * Renders template names with a template icon that is enlarged for rows near the rollover row
 * stored in the list's client property, and shows the cell text as the tooltip.
 */
package com.galvovex.elecroc.framework.workplace.jtworkbench;

import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.widget.icon.ScaledIcon;
import com.galvovex.painter.PaletteListCellRenderer;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JList;

/**
 * 作业模板列表自定义列表项单元格绘制器。
 */

class TemplateNameCellRenderer extends PaletteListCellRenderer {
	/**
	 * Loaded once and shared by every cell and every renderer instance.
	 */
	private static final Icon TEMPLATE_ICON = ResourceLoader.getImageIcon("/images/framework/template.png");
	
	public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected,
			boolean cellHasFocus) {
		super.getListCellRendererComponent(list, value, index, isSelected,
				cellHasFocus);
		Object o = null;
		Integer rolloverIndex = (Integer) list.getClientProperty("PaletteListCellRenderer.RolloverRowIndex");
		// With no rollover (null or -1), or a row more than 3 away, the icon is drawn at its base
		// size.
		if (rolloverIndex == null || rolloverIndex.intValue() == -1
				|| (Math.abs(rolloverIndex.intValue() - index)) - 3 > 0) {
			o = TEMPLATE_ICON;//不是rollover的
		} else {
			// The scale is 1.5 - 0.12 × distance: 0 gives 1.5, 2 gives 1.26, and 3 gives 1.14.
			int t = Math.abs(rolloverIndex.intValue() - index);
			ScaledIcon sicon = new ScaledIcon(TEMPLATE_ICON, 1.5F
					- t * 0.12F);
			sicon.setSmoothImage(true);
			o = sicon;
		}
		
		setIcon((Icon) o);
		setToolTipText(this.getText());
		return this;
	}
}
