/*
 * A cut-line sheet element that is horizontal or vertical. Its size along one axis is the distance
 * between two position values, and along the other axis it matches the parent's width or height.
 * Only the offset on the axis the line moves along can be set; the other setter call is ignored.
 * Orientation and positions are copied, snapshotted through CutLineSnapshot, and saved as a
 * "Horizental" attribute with "TilePos1"/"TilePos2" children. The view fills the local bounds in
 * red unless the rendering setting marks output to XML.
 */
package com.galvovex.elecroc.impostpl.template.elements;

import com.galvovex.common.R;
import com.galvovex.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.elecroc.impostpl.template.RenderingSetting;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;
import com.galvovex.elecroc.impostpl.template.values.Value;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import org.w3c.dom.Element;

/**
 * TPL文档元素：剪裁线
 */
public class CutLine extends SheetElement {

	public static String TAG_NAME = "Tile";

	protected boolean horizental;
	protected Value tilePosition1 = FixedValue.createZero(); // 起始点，或垂点
	/**
	 * With the defaults the length is 100 - 0 = 100.
	 */
	protected Value tilePosition2 = new FixedValue(100.0F); // 结束点

	@Override
	public float getLocalWidth() {
		if (horizental) {
			SheetElement parent = getParent();
			// A horizontal line spans the parent's full width; with no parent the width is 0.
			return parent == null ? 0 : parent.getLocalWidth();
		} else {
			// The absolute value makes the order of the positions irrelevant: positions 30 and 10
			// give 20.
			return Math.abs(tilePosition2.getValue() - tilePosition1.getValue());
		}
	}

	@Override
	public float getLocalHeight() {
		if (horizental) {
			return Math.abs(tilePosition2.getValue() - tilePosition1.getValue());
		} else {
			SheetElement parent = getParent();
			return parent == null ? 0 : parent.getLocalHeight();
		}
	}

	@Override
	public void setXOffsetValueObject(Value xOffset) {
		// A horizontal line keeps its x offset, so a new value is silently dropped;
		// setYOffsetValueObject mirrors this for vertical lines.
		if (!horizental) {
			super.setXOffsetValueObject(xOffset);
		}
	}

	@Override
	public void setYOffsetValueObject(Value yOffset) {
		if (horizental) {
			super.setYOffsetValueObject(yOffset);
		}
	}

	@Override
	public ElementView createElementView(Side side) {
		return new CutLineView(side);
	}

	public boolean isHorizental() {
		return horizental;
	}

	public void setHorizental(boolean horizental) {
		this.horizental = horizental;
	}

	public Value getTilePosition1() {
		return tilePosition1;
	}

	public void setTilePosition1(Value tilePosition1) {
		this.tilePosition1 = tilePosition1;
	}

	public Value getTilePosition2() {
		return tilePosition2;
	}

	public void setTilePosition2(Value tilePosition2) {
		this.tilePosition2 = tilePosition2;
	}

	public CutLine clone() {
		try {
			// A CloneNotSupportedException gives null instead of being thrown.
			return (CutLine) super.clone();
		} catch (CloneNotSupportedException e) {
			return null;
		}
	}

	@Override
	public void copyTo(Object obj, CopyHelper helper) {

		super.copyTo(obj, helper);

		CutLine cutline = (CutLine) obj;

		// Both position values go through the copy helper instead of being assigned.
		cutline.tilePosition1 = (Value) helper.copy(this.tilePosition1);
		cutline.tilePosition2 = (Value) helper.copy(this.tilePosition2);

	}

	public Snapshot createSnapshot() {
		// The superclass snapshot is the parent, so restoring also restores inherited state.
		return new CutLineSnapshot(this, super.createSnapshot());
	}

	@Override
	public void loadFromElement(Element element, LoadHelper helper) {
		super.loadFromElement(element, helper);
		// true is passed to the parse as the fallback for the orientation attribute.
		horizental = XMLUtil.parseBooleanValue(element, "Horizental", true);
		// Positions replace the 0 and 100 defaults with whatever the helper loads from the named
		// children.
		tilePosition1 = helper.loadValueFromChildElement(element, "TilePos1");
		tilePosition2 = helper.loadValueFromChildElement(element, "TilePos2");
	}

	@Override
	public void saveToElement(Element element, SaveHelper helper) {
		super.saveToElement(element, helper);
		// The attribute and child names must match those read in loadFromElement.
		XMLUtil.setAttributeT_F(element, "Horizental", horizental);
		element.appendChild(helper.createValueElement(tilePosition1, "TilePos1"));
		element.appendChild(helper.createValueElement(tilePosition2, "TilePos2"));
	}

	@Override
	public String getTypeDisplayName() {
		return R.WORD_CUTLINE;
	}

	public String getDefaultElementTagName() {
		return TAG_NAME;
	}

	class CutLineView extends ElementView {

		public CutLineView(Side side) {
			super(CutLine.this, side);
		}

		@Override
		public void paintLocal(Graphics2D g2d, float zoomScale, boolean isSelected, boolean isPrimary,
				RenderingSetting renderingSetting) {

			// When the XML-output flag is set, nothing is painted.
			if (!renderingSetting.getBoolean(RSKey.OUTPUT_TO_XML)) {
				Rectangle2D localBounds = CutLine.this.getLocalBounds();
				g2d.setPaint(new Color(240, 100, 100));
				// The whole local bounds is filled, so the painted thickness follows getLocalWidth
				// or getLocalHeight.
				g2d.fill(localBounds);
			}

		}
	}

}
