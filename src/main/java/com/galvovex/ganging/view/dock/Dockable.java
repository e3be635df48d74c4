/*
 * Contract for a view that DockPane can dock: its type, toolbar name and icon, and the component
 * shown in the panel.
 */
package com.galvovex.ganging.view.dock;

import com.galvovex.ganging.view.model.ViewTypeEnum;

import javax.swing.Icon;
import javax.swing.JComponent;

public interface Dockable {

	public ViewTypeEnum getViewType();

	public String getViewName();

	public Icon getViewIcon();

	public JComponent getViewComponent();
}
