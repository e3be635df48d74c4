/*
 * A column gutter is a sheet element whose width is its left margin plus its right margin, and
 * whose height is a separate Value. All three are saved as child value elements, and the gutter
 * type is saved as an ordinal attribute. It is mirrored on the back side and refuses any rotation
 * but R0. Its view draws a blue line at the boundary between the two margins. Selection bounds are
 * widened to a minimum width so that narrow gutters can still be picked.
 */
package com.galvovex.elecroc.impostpl.template.elements.impose;

import com.galvovex.common.UnitEnum;
import com.galvovex.common.components.UnitValue;
import com.galvovex.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.elecroc.impostpl.template.RenderingSetting;
import com.galvovex.elecroc.impostpl.template.Rotation;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;
import com.galvovex.elecroc.impostpl.template.values.Value;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

import org.w3c.dom.Element;

/**
 * 版式间距。
 * 
 */
public class ColumnGutter extends SheetElement {

	public static final String TAG_NAME = "ColumnGutter";

	/*
	 * 编辑时选择范围的最小宽度
	 */
	static final float MIN_GUTTER_SEL_SIZE = new UnitValue(1, UnitEnum.MM).toPtValue();

	/**
	 * Defaults give a width of 3 mm plus 3 mm, that is 6 mm, and a height of zero.
	 */
	private Value leftMargin = new FixedValue(new UnitValue(3, UnitEnum.MM));
	private Value rightMargin = new FixedValue(new UnitValue(3, UnitEnum.MM));

	private Value height = FixedValue.createZero();

	private GutterType gutterType = GutterType.COLUMN;

	public String getDefaultElementTagName() {
		return TAG_NAME;
	}

	@Override
	public void loadFromElement(Element element, LoadHelper helper) {
		super.loadFromElement(element, helper);
		this.leftMargin = helper.loadValueFromChildElement(element, "LeftMargin");
		this.rightMargin = helper.loadValueFromChildElement(element, "RightMargin");
		this.height = helper.loadValueFromChildElement(element, "Height");
		// A missing attribute falls back to COLUMN's ordinal. An ordinal with no matching constant
		// makes findByOrdinal return null. Reordering GutterType therefore changes how saved files
		// are read.
		this.gutterType = GutterType.findByOrdinal(XMLUtil.parseIntValue(element, "GutterType", GutterType.COLUMN.ordinal()));
	}

	@Override
	public void saveToElement(Element element, SaveHelper helper) {
		super.saveToElement(element, helper);
		element.appendChild(helper.createValueElement(leftMargin, "LeftMargin"));
		element.appendChild(helper.createValueElement(rightMargin, "RightMargin"));
		element.appendChild(helper.createValueElement(height, "Height"));
		XMLUtil.setAttribute(element, "GutterType", gutterType.ordinal());
	}

	public ColumnGutter() {
		setMirrorOnBackSide(true);
	}

	@Override
	public String getTypeDisplayName() {
		return gutterType.getTypeDisplayName();
	}

	public Value getLeftMargin() {
		return leftMargin;
	}

	public void setLeftMargin(Value leftMargin) {
		this.leftMargin = leftMargin;
	}

	public Value getRightMargin() {
		return rightMargin;
	}

	public void setRightMargin(Value rightMargin) {
		this.rightMargin = rightMargin;
	}

	public void setHeight(Value height) {
		this.height = height;
	}

	public Value getHeight() {
		return height;
	}

	public GutterType getGutterType() {
		return gutterType;
	}

	public void setGutterType(GutterType gutterType) {
		this.gutterType = gutterType;
	}

	@Override
	public void setRotation(Rotation rotation) {
		// Any rotation other than R0 throws IllegalArgumentException before reaching the
		// superclass.
		if (rotation != Rotation.R0) {
			throw new IllegalArgumentException();
		}
		super.setRotation(rotation);
	}

	@Override
	public void copyTo(Object obj, CopyHelper helper) {
		super.copyTo(obj, helper);
		ColumnGutter copied = (ColumnGutter) obj;
		copied.leftMargin = (Value) helper.copy(leftMargin);
		copied.rightMargin = (Value) helper.copy(rightMargin);
		copied.height = (Value) helper.copy(height);
		// The enum constant is shared directly, while each Value goes through helper.copy.
		copied.gutterType = gutterType;
	}

	@Override
	public Snapshot createSnapshot() {
		return new ColumnGutterSnapshot(this, super.createSnapshot());
	}

	@Override
	public ElementView createElementView(Side side) {
		return new ColumnGutterView(side);
	}

	@Override
	public float getLocalHeight() {
		return height.getValue();
	}

	@Override
	public float getLocalWidth() {
		return leftMargin.getValue() + rightMargin.getValue();
	}

	@Override
	public Rectangle2D getLocalSelectionBounds() {
		/*
		 * 宽度过小时,向两侧扩大选择范围,方便编辑时选中
		 */
		float grow = 0;
		float localWidth = getLocalWidth();
		// For example, if both margins are 0, grow is half of MIN_GUTTER_SEL_SIZE, and the
		// rectangle runs from minus half to plus half of it, centred on the gutter. At or above
		// the minimum width, grow stays 0.
		if (localWidth < MIN_GUTTER_SEL_SIZE) {
			grow = (MIN_GUTTER_SEL_SIZE - localWidth) / 2;
		}
		return new Rectangle2D.Float(-grow, 0f, localWidth + grow * 2, getLocalHeight());
	}

	private class ColumnGutterView extends ElementView {

		public ColumnGutterView(Side side) {
			super(ColumnGutter.this, side);
		}

		@Override
		public void paintLocal(Graphics2D g2d, float zoomScale,
				boolean isSelected, boolean isPrimary, RenderingSetting renderingSetting) {
			
			if (renderingSetting.getBoolean(RSKey.OUTPUT_TO_XML)) {
				return;
			}
			
			g2d.setColor(Color.BLUE);

			// The line sits at x equal to the left margin, which is where the left margin meets
			// the right one.
			float x = ColumnGutter.this.leftMargin.getValue();
			
			g2d.draw(new Line2D.Float(x, 0, x, ColumnGutter.this.height.getValue()));

		}

		@Override
		public void paintSelectionMaskLocal(Graphics2D g2d,
				float zoomScale, boolean isSelected, boolean isPrimary, RenderingSetting renderingSetting) {
			if (isSelected) {
				if (renderingSetting.getBoolean(RSKey.OUTPUT_TO_XML)) {
					return;
				}
				if (isPrimary) {
					g2d.setColor(renderingSetting.getColor(RSKey.PRIMARY_SELECTION_MASK_COLOR));
				} else {
					g2d.setColor(renderingSetting.getColor(RSKey.SELECTION_MASK_COLOR));
				}

				SheetElement sheetElement = getSheetElement();
				// Fills the widened selection bounds, so a zero-width gutter still shows a mask at
				// least 1 mm wide.
				g2d.fill(sheetElement.getLocalSelectionBounds());
			}
		}
	}
}
