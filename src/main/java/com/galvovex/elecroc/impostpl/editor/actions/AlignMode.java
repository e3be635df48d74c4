/*
 * Defines the six alignment directions used by AlignSheetElementAction. Each constant reads the
 * coordinate of one reference point of an element's view, and can move another element so that the
 * same point lands on that coordinate. Top and Bottom work on Y, Left and Right work on X, and the
 * two centre modes work on the view's centre. For a given element, getAlignLocation and
 * setAlignLocation of one constant pick the same reference point, so a value read from the primary
 * element is applied to the matching point of every other element. Each constant also supplies its
 * label, description, command key and icon path.
 */
package com.galvovex.elecroc.impostpl.editor.actions;

import com.galvovex.common.R;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.Rotation;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;

import javax.swing.Icon;

enum AlignMode {
	Top(R.COMMAND_ALIGNMENT_TOP) {
		@Override
		public float getAlignLocation(Side side, SheetElement element, boolean isTrimToTrim) {
			ElementView view = getAlignElementView(side, element, isTrimToTrim);
			Rotation rotation = element.getRotation();

			// 线对齐，对齐方向要怪
			if ("Line".equals(element.getDefaultElementTagName()) && (rotation == Rotation.R0 || rotation == Rotation.R180)) {
				return view.getY(ReferencePoint.CENTER);
			} else if ("VerticalLine".equals(element.getDefaultElementTagName())
					&& (rotation == Rotation.R90 || rotation == Rotation.R270)) {
				return view.getY(ReferencePoint.CENTER);
			} else {
				return view.getY(ReferencePoint.TOP_CENTER);
			}
		}

		@Override
		public void setAlignLocation(Side side, SheetElement element, float location, boolean isTrimToTrim) {
			ElementView view = getAlignElementView(side, element, isTrimToTrim);
			Rotation rotation = element.getRotation();

			// 线对齐，对齐方向要怪
			if ("Line".equals(element.getDefaultElementTagName()) && (rotation == Rotation.R0 || rotation == Rotation.R180)) {
				// Must mirror the branch in getAlignLocation. Otherwise an element moved to a
				// location would not read that same location back.
				view.setY(ReferencePoint.CENTER, location);
			} else if ("VerticalLine".equals(element.getDefaultElementTagName())
					&& (rotation == Rotation.R90 || rotation == Rotation.R270)) {
				view.setY(ReferencePoint.CENTER, location);
			} else {
				view.setY(ReferencePoint.TOP_CENTER, location);
			}
		}
	},

	Left(R.COMMAND_ALIGNMENT_LEFT) {
		@Override
		public float getAlignLocation(Side side, SheetElement element, boolean isTrimToTrim) {
			ElementView view = getAlignElementView(side, element, isTrimToTrim);
			Rotation rotation = element.getRotation();
			// 线对齐，对齐方向要怪
			if ("VerticalLine".equals(element.getDefaultElementTagName())
					&& (rotation == Rotation.R0 || rotation == Rotation.R180)) {
				return view.getX(ReferencePoint.CENTER);
			} else if ("Line".equals(element.getDefaultElementTagName()) && (rotation == Rotation.R90 || rotation == Rotation.R270)) {
				return view.getX(ReferencePoint.CENTER);
			} else {
				return view.getX(ReferencePoint.CENTER_LEFT);
			}
		}

		@Override
		public void setAlignLocation(Side side, SheetElement element, float location, boolean isTrimToTrim) {
			ElementView view = getAlignElementView(side, element, isTrimToTrim);
			Rotation rotation = element.getRotation();

			// 线对齐，对齐方向要怪
			if ("VerticalLine".equals(element.getDefaultElementTagName())
					&& (rotation == Rotation.R0 || rotation == Rotation.R180)) {
				view.setX(ReferencePoint.CENTER, location);
			} else if ("Line".equals(element.getDefaultElementTagName()) && (rotation == Rotation.R90 || rotation == Rotation.R270)) {
				view.setX(ReferencePoint.CENTER, location);
			} else {
				view.setX(ReferencePoint.CENTER_LEFT, location);
			}
		}
	},

	Bottom(R.COMMAND_ALIGNMENT_BOTTOM) {
		@Override
		public float getAlignLocation(Side side, SheetElement element, boolean isTrimToTrim) {
			ElementView view = getAlignElementView(side, element, isTrimToTrim);
			Rotation rotation = element.getRotation();

			// 线对齐，对齐方向要怪
			if ("Line".equals(element.getDefaultElementTagName()) && (rotation == Rotation.R0 || rotation == Rotation.R180)) {
				return view.getY(ReferencePoint.CENTER);
			} else if ("VerticalLine".equals(element.getDefaultElementTagName())
					&& (rotation == Rotation.R90 || rotation == Rotation.R270)) {
				return view.getY(ReferencePoint.CENTER);
			} else {
				return view.getY(ReferencePoint.BOTTOM_CENTER);
			}

		}

		@Override
		public void setAlignLocation(Side side, SheetElement element, float location, boolean isTrimToTrim) {
			ElementView view = getAlignElementView(side, element, isTrimToTrim);
			Rotation rotation = element.getRotation();

			// 线对齐，对齐方向要怪
			if ("Line".equals(element.getDefaultElementTagName()) && (rotation == Rotation.R0 || rotation == Rotation.R180)) {
				view.setY(ReferencePoint.CENTER, location);
			} else if ("VerticalLine".equals(element.getDefaultElementTagName())
					&& (rotation == Rotation.R90 || rotation == Rotation.R270)) {
				view.setY(ReferencePoint.CENTER, location);
			} else {
				view.setY(ReferencePoint.BOTTOM_CENTER, location);
			}
		}
	},

	Right(R.COMMAND_ALIGNMENT_RIGHT) {
		@Override
		public float getAlignLocation(Side side, SheetElement element, boolean isTrimToTrim) {
			ElementView view = getAlignElementView(side, element, isTrimToTrim);
			Rotation rotation = element.getRotation();

			// 线对齐，对齐方向要怪
			if ("VerticalLine".equals(element.getDefaultElementTagName())
					&& (rotation == Rotation.R0 || rotation == Rotation.R180)) {
				return view.getX(ReferencePoint.CENTER);
			} else if ("Line".equals(element.getDefaultElementTagName()) && (rotation == Rotation.R90 || rotation == Rotation.R270)) {
				return view.getX(ReferencePoint.CENTER);
			} else {
				return view.getX(ReferencePoint.CENTER_RIGHT);
			}
		}

		@Override
		public void setAlignLocation(Side side, SheetElement element, float location, boolean isTrimToTrim) {
			ElementView view = getAlignElementView(side, element, isTrimToTrim);
			Rotation rotation = element.getRotation();

			// 线对齐，对齐方向要怪
			if ("VerticalLine".equals(element.getDefaultElementTagName())
					&& (rotation == Rotation.R0 || rotation == Rotation.R180)) {
				view.setX(ReferencePoint.CENTER, location);
			} else if ("Line".equals(element.getDefaultElementTagName()) && (rotation == Rotation.R90 || rotation == Rotation.R270)) {
				view.setX(ReferencePoint.CENTER, location);
			} else {
				view.setX(ReferencePoint.CENTER_RIGHT, location);
			}
		}
	},

	/**
	 * Hor_Center moves elements only along Y by matching view centres. It needs no line case
	 * because the centre is already the point used.
	 */
	Hor_Center(R.COMMAND_ALIGNMENT_CENTER_VERTICAL) {
		@Override
		public float getAlignLocation(Side side, SheetElement element, boolean isTrimToTrim) {
			ElementView view = getAlignElementView(side, element, isTrimToTrim);
			return view.getY(ReferencePoint.CENTER);
		}

		@Override
		public void setAlignLocation(Side side, SheetElement element, float location, boolean isTrimToTrim) {
			ElementView view = getAlignElementView(side, element, isTrimToTrim);
			view.setY(ReferencePoint.CENTER, location);
		}
	},

	/**
	 * Ver_Center is the X counterpart of Hor_Center, matching centre X.
	 */
	Ver_Center(R.COMMAND_ALIGNMENT_CENTER_HORIZONTAL) {
		@Override
		public float getAlignLocation(Side side, SheetElement element, boolean isTrimToTrim) {
			ElementView view = getAlignElementView(side, element, isTrimToTrim);
			return view.getX(ReferencePoint.CENTER);
		}

		@Override
		public void setAlignLocation(Side side, SheetElement element, float location, boolean isTrimToTrim) {
			ElementView view = getAlignElementView(side, element, isTrimToTrim);
			view.setX(ReferencePoint.CENTER, location);
		}
	};

	/**
	 * Display label passed in by each constant. It is separate from name(), the constant
	 * identifier that getCommandKey and getIcon build on.
	 */
	private String name;

	public abstract float getAlignLocation(Side side, SheetElement element, boolean isTrimToTrim);

	public abstract void setAlignLocation(Side side, SheetElement element, float location, boolean isTrimToTrim);

	/**
	 * Non-Page elements always use their ordinary view. When trim-to-trim is on, pages use their
	 * ordinary view too.
	 */
	private static ElementView getAlignElementView(Side side, SheetElement element, boolean isTrimToTrim) {
		ElementView view = null;
		// 非裁切对齐时，页面按出血边界对齐
		if (isTrimToTrim || !(element instanceof Page)) {
			view = element.getElementView(side);
		} else {
			Page page = (Page) element;
			view = page.getBleedElementView(side);
		}
		return view;
	}

	public String getName() {
		return this.name;
	}

	public String getDescription() {
		// The label followed by the selected-object suffix. AlignSheetElementAction uses this as
		// the tooltip.
		return this.name + R.GANGING_SELECTED_OBJECT;
	}

	public String getCommandKey() {
		// Built from the constant identifier, not the label; for example, Hor_Center gives
		// "impostpl.align.hor_center".
		return "impostpl.align." + this.name().toLowerCase();
	}

	public Icon getIcon() {
		// For example, Left loads "/images/ganging/align_left.png". Renaming a constant therefore
		// changes both its command key and its icon file.
		return ResourceLoader.getImageIcon("/images/ganging/align_" + this.name().toLowerCase() + ".png");
	}

	AlignMode(String name) {
		this.name = name;
	}
}
