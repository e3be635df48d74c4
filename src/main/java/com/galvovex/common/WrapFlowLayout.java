/*
 * FlowLayout variant whose preferred height grows to fit wrapped rows within the parent's width,
 * so a panel can wrap its components instead of extending them along one line.
 */
package com.galvovex.common;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;

/**
 * 将一行的组件折叠成一个自动换行的布局。 使用方法, JPanel pnlWrap = new JPanel(new WrapFlowLayout());
 *
 */
public class WrapFlowLayout extends FlowLayout {

	public WrapFlowLayout() {
		super();
	}

	public WrapFlowLayout(int align) {
		super(align);
	}

	public WrapFlowLayout(int align, int hgap, int vgap) {
		super(align, hgap, vgap);
	}

	public Dimension preferredLayoutSize(Container container) {
		Container containerParent = container.getParent();

		if (containerParent == null) {
			return super.preferredLayoutSize(container);
		}

		// Lays the container out at the parent's width first; the height of 100 is only temporary,
		// since the real height is then measured from where the visible children end, plus one
		// vertical gap. Without a parent the plain FlowLayout size is used.
		container.setBounds(container.getX(), container.getY(), containerParent.getWidth(), 100);
		layoutContainer(container);

		return new Dimension(containerParent.getWidth(), getMaxY(container) + getVgap());
	}

	private int getMaxY(Container container) {

		int y = getVgap();
		int n = container.getComponentCount();

		for (int i = 0; i < n; i++) {
			Component c = container.getComponent(i);

			if (c.isVisible()) {
				// Invisible children are skipped; with none visible the result is just the
				// vertical gap.
				y = Math.max(y, c.getY() + c.getHeight());
			}
		}

		return y;
	}

	public Dimension minimumLayoutSize(Container parent) {
		return new Dimension(10, 10);
	}
}
