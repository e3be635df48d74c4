/*
 * Lays out a container's visible children in wrapping rows, or in wrapping columns when
 * verticalFlow is set. Each child gets its preferred size, or the largest preferred width or
 * height among all visible children when sameWidth or sameHeight is on. layoutContainer places
 * children in turn and collects the current row or column in a list. When the next child would
 * pass the inner edge, horMoveComponents or verMoveComponents aligns that group and returns its
 * cross-axis size, which moves the cursor on to the next row or column. preferredLayoutSize
 * instead measures every child as one unwrapped line.
 */
package com.galvovex.elecroc.common;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class FlowLayoutExt implements LayoutManager {
	/**
	 * The alignment codes share one numbering: horAlign takes LEFT, CENTER or RIGHT, and verAlign
	 * takes TOP, CENTER or BOTTOM; CENTER is the only code valid on both axes.
	 */
	public static final int LEFT = 0;
	public static final int RIGHT = 2;
	public static final int TOP = 3;
	public static final int BOTTOM = 4;
	public static final int CENTER = 1;
	private int horAlign = CENTER;
	private int verAlign = CENTER;
	private int hgap = 5;
	private int vgap = 5;
	private boolean sameWidth = false;
	private boolean sameHeight = false;
	private boolean verticalFlow = false;

	/**
	 * Shorthand that centres on both axes and applies sameSize to width and height alike.
	 */
	public FlowLayoutExt(boolean verticalFlow, int hgap, int vgap, boolean sameSize) {
		this(verticalFlow, CENTER, CENTER, hgap, vgap, sameSize, sameSize);
	}

	public FlowLayoutExt(boolean verticalFlow, int horAlign, int verAlign,
			int hgap, int vgap, boolean sameWidth, boolean sameHeight){
		// These checks run only in this constructor; the setters store values as given. An
		// alignment code that the move methods don't match leads to a zero shift, the same as LEFT
		// or TOP.
		if (!(horAlign == LEFT || horAlign == CENTER || horAlign == RIGHT))
			throw new IllegalArgumentException("Illegal horAlign");

		if (!(verAlign == TOP || verAlign == CENTER || verAlign == BOTTOM))
			throw new IllegalArgumentException("Illegal verAlign");

		if (hgap < 0)
			throw new IllegalArgumentException("hgap must >= 0");

		if (vgap < 0)
			throw new IllegalArgumentException("vgap must >= 0");

		this.horAlign = horAlign;
		this.verAlign = verAlign;
		this.hgap = hgap;
		this.vgap = vgap;
		this.sameWidth = sameWidth;
		this.sameHeight = sameHeight;
		this.verticalFlow = verticalFlow;
	}

	public int getHorAlign(){
		return horAlign;
	}

	public void setHorAlign(int horAlign){
		this.horAlign = horAlign;
	}

	public int getVerAlign(){
		return verAlign;
	}

	public void setVerAlign(int verAlign){
		this.verAlign = verAlign;
	}

	public int getHgap(){
		return hgap;
	}

	public void setHgap(int hgap){
		this.hgap = hgap;
	}

	public int getVgap(){
		return vgap;
	}

	public void setVgap(int vgap){
		this.vgap = vgap;
	}

	public boolean isSameWidth(){
		return sameWidth;
	}

	public void setSameWidth(boolean sameWidth){
		this.sameWidth = sameWidth;
	}

	public boolean isSameHeight(){
		return sameHeight;
	}

	public void setSameHeight(boolean sameHeight){
		this.sameHeight = sameHeight;
	}

	public boolean isVerticalFlow(){
		return verticalFlow;
	}

	public void setVerticalFlow(boolean verticalFlow){
		this.verticalFlow = verticalFlow;
	}

	/**
	 * No per-component state is kept, because layout reads the parent's children on every pass;
	 * this method and removeLayoutComponent therefore do nothing.
	 */
	public void addLayoutComponent(String name, Component comp){
	}

	public void layoutContainer(Container parent){
		Insets insets = parent.getInsets();
		// The usable area is the inside of the insets less one gap on each side. For example,
		// width 200 with no insets and hgap 5 gives parentX 5 and parentWidth 190, so a row may
		// extend to x = 195.
		int parentX = insets.left + hgap;
		int parentY = insets.top + vgap;
		int parentWidth = parent.getWidth() - insets.left - insets.right - hgap
				* 2;
		int parentHeight = parent.getHeight() - insets.top - insets.bottom
				- vgap * 2;

		int n = parent.getComponentCount();
		Dimension maxSize = null;

		// maxSize is built, and read, only when sameWidth or sameHeight is set. It holds the
		// largest preferred width and the largest preferred height over visible children, which
		// may come from different children.
		if (sameWidth || sameHeight) {
			maxSize = new Dimension(0, 0);

			for (int i = 0; i < n; i++) {
				Component c = parent.getComponent(i);
				if (c.isVisible()) {
					Dimension prefSize = c.getPreferredSize();
					maxSize.width = Math.max(prefSize.width, maxSize.width);
					maxSize.height = Math.max(prefSize.height, maxSize.height);
				}
			}
		}

		int x = parentX;
		int y = parentY;

		// Holds the members of the row or column being built, so they can be aligned as a group
		// once it wraps or the loop ends.
		List<Component> rowOrColCompList = new LinkedList<Component>();
		for (int i = 0; i < n; i++) {
			Component c = parent.getComponent(i);

			if (c.isVisible()) {
				int compWidth = 0;
				int compHeight = 0;

				if (sameWidth && sameHeight) {
					compWidth = maxSize.width;
					compHeight = maxSize.height;
				} else {
					Dimension prefSize = c.getPreferredSize();
					compWidth = sameWidth ? maxSize.width : prefSize.width;
					compHeight = sameHeight ? maxSize.height : prefSize.height;
				}

				if (!verticalFlow) {
					// A wrap happens only when the row already has a member, so an oversize child
					// still gets a row of its own. In the example, 80-wide children land at x 5
					// and 90; a third would end at 255, past 195, so the row is aligned and y
					// moves down by vgap plus the row height.
					if (!rowOrColCompList.isEmpty()
							&& x + compWidth > parentWidth + parentX) {
						y += vgap
								+ horMoveComponents(rowOrColCompList,
										parentWidth);
						rowOrColCompList.clear();
						x = parentX;
					}

					rowOrColCompList.add(c);
					// Bounds are set at the unaligned position first, because horMoveComponents
					// later reads them back to measure and shift the row.
					c.setBounds(x, y, compWidth, compHeight);
					x += compWidth + hgap;
				} else {
					if (!rowOrColCompList.isEmpty() && y + compHeight > parentHeight + parentY) {
						x += hgap + verMoveComponents(rowOrColCompList, parentHeight);
						rowOrColCompList.clear();
						y = parentY;
					}

					rowOrColCompList.add(c);
					c.setBounds(x, y, compWidth, compHeight);
					y += compHeight + vgap;
				}
			}
		}

		// The last row or column never triggers a wrap, so it is aligned here, and its returned
		// extent is not needed.
		if (!rowOrColCompList.isEmpty()) {
			if (!verticalFlow)
				horMoveComponents(rowOrColCompList, parentWidth);
			else
				verMoveComponents(rowOrColCompList, parentHeight);
		}
	}

	/**
	 * Column counterpart of horMoveComponents. It shifts the whole column down by the unused
	 * height (halved for CENTER, in full for BOTTOM) and shifts each member right within the
	 * column's width for CENTER or RIGHT. It returns the column width, which the caller adds to
	 * hgap to reach the next column.
	 */
	private int verMoveComponents(List<Component> compList, int parentHeight) {
		int minX = Integer.MAX_VALUE;
		int maxX = 0;
		int minY = Integer.MAX_VALUE;
		int maxY = 0;

		for (Component comp : compList) {
			minX = Math.min(comp.getX(), minX);
			maxX = Math.max(maxX, comp.getX() + comp.getWidth());

			minY = Math.min(comp.getY(), minY);
			maxY = Math.max(maxY, comp.getY() + comp.getHeight());
		}

		int dy = 0;
		if (verAlign == CENTER)
			dy = (parentHeight - (maxY - minY)) / 2;
		else if (verAlign == BOTTOM)
			dy = parentHeight - (maxY - minY);

		for (Component comp : compList) {
			int dx = 0;

			if (horAlign == CENTER)
				dx = (maxX - minX - comp.getWidth()) / 2;
			else if (horAlign == RIGHT)
				dx = maxX - minX - comp.getWidth();

			comp.setLocation(comp.getX() + dx, comp.getY() + dy);
		}

		return maxX - minX;
	}

	/**
	 * Measures the row's bounding box and shifts every member right by the unused width, halved
	 * for CENTER or in full for RIGHT. Each member is also moved down within the row height
	 * according to verAlign, and the row height is returned. In the example the row spans 5 to
	 * 170, so CENTER gives dx = (190 - 165) / 2 = 12. A lone child wider than parentWidth gets a
	 * negative dx and overhangs.
	 */
	private int horMoveComponents(List<Component> compList, int parentWidth) {
		int minX = Integer.MAX_VALUE;
		int maxX = 0;
		int minY = Integer.MAX_VALUE;
		int maxY = 0;

		for (Component comp : compList) {
			minX = Math.min(comp.getX(), minX);
			maxX = Math.max(maxX, comp.getX() + comp.getWidth());

			minY = Math.min(comp.getY(), minY);
			maxY = Math.max(maxY, comp.getY() + comp.getHeight());
		}

		int dx = 0;
		if (horAlign == CENTER)
			dx = (parentWidth - (maxX - minX)) / 2;
		else if (horAlign == RIGHT)
			dx = parentWidth - (maxX - minX);

		for (Component comp : compList) {
			int dy = 0;

			if (verAlign == CENTER)
				dy = (maxY - minY - comp.getHeight()) / 2;
			else if (verAlign == BOTTOM)
				dy = maxY - minY - comp.getHeight();

			comp.setLocation(comp.getX() + dx, comp.getY() + dy);
		}

		return maxY - minY;
	}

	/**
	 * Sizes one unwrapped row or column of all visible children. The main axis sums their sizes
	 * plus a gap before, between and after them; the cross axis takes the largest size plus two
	 * gaps. Three 80x30 children with both gaps at 5 and no insets give 260 by 40.
	 */
	public Dimension preferredLayoutSize(Container parent){
		Insets insets = parent.getInsets();
		int n = parent.getComponentCount();
		Dimension maxSize = null;
		
		if (sameWidth || sameHeight) {
			maxSize = new Dimension(0, 0);

			for (int i = 0; i < n; i++) {
				Component c = parent.getComponent(i);
				if (c.isVisible()) {
					Dimension prefSize = c.getPreferredSize();
					maxSize.width = Math.max(prefSize.width, maxSize.width);
					maxSize.height = Math.max(prefSize.height, maxSize.height);
				}
			}
		}

		Dimension size = new Dimension(0, 0);

		int visibleCompCount = 0;

		for (int i = 0; i < n; i++) {
			Component c = parent.getComponent(i);
			if (c.isVisible()) {
				visibleCompCount++;

				int compWidth = 0;
				int compHeight = 0;
				
				if (sameWidth && sameHeight) {
					compWidth = maxSize.width;
					compHeight = maxSize.height;
				} else {
					Dimension prefSize = c.getPreferredSize();
					compWidth = sameWidth ? maxSize.width : prefSize.width;
					compHeight = sameHeight ? maxSize.height : prefSize.height;
				}

				if (!verticalFlow) {
					size.width += compWidth;
					size.height = Math.max(size.height, compHeight);
				} else {
					size.width = Math.max(size.width, compWidth);
					size.height += compHeight;
				}
			}
		}

		size.width += insets.left + insets.right;
		size.height += insets.top + insets.bottom;

		if (!verticalFlow) {
			size.height += vgap * 2;
			// With no visible children, the count + 1 formula would give a single gap, so two are
			// added to keep one gap on each side.
			if (visibleCompCount == 0)
				size.width += hgap * 2;
			else
				size.width += hgap * (visibleCompCount + 1);

		} else {
			size.width += hgap * 2;
			if (visibleCompCount == 0)
				size.height += vgap * 2;
			else
				size.height += vgap * (visibleCompCount + 1);

		}

		return size;
	}

	/**
	 * Returns the unwrapped preferred size, so the minimum never takes wrapping into account.
	 */
	public Dimension minimumLayoutSize(Container parent){
		return preferredLayoutSize(parent);
	}

	public void removeLayoutComponent(Component comp){
	}

	/**
	 * Demo: a vertical flow whose columns are centred horizontally and aligned to the bottom,
	 * holding 20 buttons whose preferred sides are random values from 20 to 69.
	 */
	public static void main(String args[]){
		JPanel p = new JPanel(new FlowLayoutExt(true, CENTER, BOTTOM, 10, 10, false, false));
		int n = 20;

		Random r = new Random();
		
		for (int i = 0; i < n; i++) {
			int w = 20 + r.nextInt(50);
			int h = 20 + r.nextInt(50);
			JButton btn = new JButton();
			btn.setPreferredSize(new Dimension(w, h));
			p.add(btn);
		}

		p.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createEmptyBorder(10, 10, 10, 10), BorderFactory.createLineBorder(Color.BLACK)));
		
		JFrame f = new JFrame();
		f.getContentPane().add(p, BorderLayout.CENTER);
		f.setSize(800, 600);
		f.setLocationRelativeTo(null);
		f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		f.setVisible(true);
	}
}
