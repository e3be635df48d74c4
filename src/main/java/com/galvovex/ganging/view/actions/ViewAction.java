/*
 * Toolbar action that asks a Viewable to show the ViewTypeEnum it was built for and keeps a
 * selected flag in its SELECTED_KEY property. Its name, tooltip and icon all come from that enum
 * value.
 */
package com.galvovex.ganging.view.actions;

import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.ganging.view.model.ViewTypeEnum;
import com.galvovex.ganging.view.model.Viewable;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

/**
 * 工作界面切换按钮
 */
public class ViewAction extends AbstractAction {
	private static final long serialVersionUID = 4661744028673865708L;

	@ImplementsInterface
	@Override
	public void actionPerformed(ActionEvent e) {
		this.view.showView(this.viewType);
	}

	public Icon getIcon() {
		// The path uses the lower-cased constant name, so a constant named Page loads
		// /images/ganging/page.png.
		return ResourceLoader.getImageIcon("/images/ganging/" + viewType.name().toLowerCase() + ".png");
	}

	/** 设置选中状态 */
	public void setSelected(boolean b) {
		this.putValue(SELECTED_KEY, b);
	}

	public boolean isSelected() {
		Object value = this.getValue(SELECTED_KEY);
		// A missing or non-Boolean SELECTED_KEY value reads as not selected.
		return Boolean.TRUE.equals(value);
	}

	public ViewAction(Viewable view, ViewTypeEnum viewType) {
		this.view = view;
		this.viewType = viewType;
		putValue(Action.NAME, viewType.getName());
		// The tooltip is the view name followed by R.WORD_VIEW.
		putValue(Action.SHORT_DESCRIPTION, getValue(Action.NAME) + R.WORD_VIEW);
		putValue(SMALL_ICON, getIcon());
	}

	private Viewable view;
	private ViewTypeEnum viewType;

}
