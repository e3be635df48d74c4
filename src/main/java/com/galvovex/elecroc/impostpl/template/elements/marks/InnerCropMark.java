/*
 * Draws an L-shaped crop mark at one corner of its parent: two lines of lineLength set back by a
 * horizontal and a vertical gap, plus an optional pair of bleed lines. The corner is chosen at
 * construction, which sets a rotation so one local drawing serves all four corners. Construction
 * also anchors the mark's opposite corner to that parent corner and mirrors it on the back side.
 * Size and offsets derive from the gap and length values, which are persisted to XML, passed along
 * in copyTo and captured by InnerCropMarkSnapshot for restoring.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks;

import com.galvovex.common.R;
import com.galvovex.common.UnitEnum;
import com.galvovex.common.components.UnitValue;
import com.galvovex.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.LockState;
import com.galvovex.elecroc.impostpl.template.MarkParams;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.RenderingSetting;
import com.galvovex.elecroc.impostpl.template.Rotation;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.elecroc.impostpl.template.generator.CMYKColor;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;
import com.galvovex.elecroc.impostpl.template.values.PageBleedValue;
import com.galvovex.elecroc.impostpl.template.values.Value;

import java.awt.Graphics2D;
import java.awt.geom.Line2D;

import org.w3c.dom.Element;

public class InnerCropMark extends BaseMark {

	public static final String TAG_NAME = "InnerCropMark";

	/**
	 * Default stroke width and line length; addToSheetElement replaces both with values from
	 * MarkParams.
	 */
	protected Value lineWidth = new FixedValue(new UnitValue(0.1f, UnitEnum.MM).toPtValue());
	protected Value lineLength = new FixedValue(new UnitValue(6f, UnitEnum.MM).toPtValue());
	/**
	 * Gaps start at zero, so with no gaps set the two lines meet at (lineLength, lineLength).
	 */
	protected Value horGap = FixedValue.createZero();
	protected Value verGap = FixedValue.createZero();
	protected boolean showBleedLine = true;
	protected boolean hidden = false;

	public InnerCropMark() {
		super();
	}

	public String getDefaultElementTagName() {
		return TAG_NAME;
	}

	public void loadFromElement(Element element, LoadHelper helper) {
		super.loadFromElement(element, helper);

		// Each Value is read from a child element of the same name that saveToElement writes, so
		// the two name lists must change together.
		this.lineWidth = helper.loadValueFromChildElement(element, "LineWidth");
		this.lineLength = helper.loadValueFromChildElement(element, "LineLength");
		this.horGap = helper.loadValueFromChildElement(element, "HorGap");
		this.verGap = helper.loadValueFromChildElement(element, "VerGap");
		// Absent attributes default to showing bleed lines and to not hidden.
		this.showBleedLine = XMLUtil.parseBooleanValue(element, "BleedLine", true);
		this.hidden = XMLUtil.parseBooleanValue(element, "Hidden", false);
	}

	public void saveToElement(Element element, SaveHelper helper) {
		super.saveToElement(element, helper);

		element.appendChild(helper.createValueElement(this.lineWidth, "LineWidth"));
		element.appendChild(helper.createValueElement(this.lineLength, "LineLength"));

		element.appendChild(helper.createValueElement(this.horGap, "HorGap"));
		element.appendChild(helper.createValueElement(this.verGap, "VerGap"));

		XMLUtil.setAttributeT_F(element, "BleedLine", this.showBleedLine);
		XMLUtil.setAttributeT_F(element, "Hidden", this.hidden);
	}

	@Override
	public String getTypeDisplayName() {
		return R.COMMON_INNERCROP;
	}

	/**
	 * Each corner takes two of the page's bleed values, by index, as its gaps along with a
	 * rotation; any reference point other than the four corners throws IllegalArgumentException.
	 */
	public InnerCropMark(Page page, ReferencePoint refPoint) {
		switch(refPoint) {
			case BOTTOM_LEFT:
				setHorGap(new PageBleedValue(page, 2));
				setVerGap(new PageBleedValue(page, 3));
				setRotation(Rotation.R0);
				break;
			case TOP_LEFT:
				setHorGap(new PageBleedValue(page, 1));
				setVerGap(new PageBleedValue(page, 2));
				setRotation(Rotation.R270);
				break;

			case TOP_RIGHT:
				setHorGap(new PageBleedValue(page, 4));
				setVerGap(new PageBleedValue(page, 1));
				setRotation(Rotation.R180);
				break;

			case BOTTOM_RIGHT:
				setHorGap(new PageBleedValue(page, 3));
				setVerGap(new PageBleedValue(page, 4));
				setRotation(Rotation.R90);
				break;

			default: throw new IllegalArgumentException();
		}

		setParentAnchorPoint(refPoint);
		setElementAnchorPoint(refPoint.getCaterCorner());
		setMirrorOnBackSide(true);
	}

	/**
	 * Same corner setup as the page constructor, but the gaps keep their zero defaults.
	 */
	public InnerCropMark(ReferencePoint refPoint) {
		switch(refPoint) {
			case BOTTOM_LEFT:
				setRotation(Rotation.R0);
				break;
			case TOP_LEFT:
				setRotation(Rotation.R270);
				break;

			case TOP_RIGHT:
				setRotation(Rotation.R180);
				break;

			case BOTTOM_RIGHT:
				setRotation(Rotation.R90);
				break;

			default: throw new IllegalArgumentException();
		}

		setParentAnchorPoint(refPoint);
		setElementAnchorPoint(refPoint.getCaterCorner());
		setMirrorOnBackSide(true);
	}

	public void copyTo(Object obj, CopyHelper helper) {
		super.copyTo(obj, helper);

		InnerCropMark copiedMark = (InnerCropMark)obj;
		// Each Value field is obtained from the copy helper rather than assigned directly.
		copiedMark.lineWidth = (Value)helper.copy(this.lineWidth);
		copiedMark.lineLength = (Value)helper.copy(this.lineLength);
		copiedMark.horGap = (Value)helper.copy(this.horGap);
		copiedMark.verGap = (Value)helper.copy(this.verGap);
	}

	public ElementView createElementView(Side side) {
		return new CropMarkElementView(side);
	}

	private class CropMarkElementView extends ElementView {

		public CropMarkElementView(Side side) {
			super(InnerCropMark.this, side);
		}

		public void paintLocal(Graphics2D g2d, float zoomScale, 
				boolean isSelected, boolean isPrimary, RenderingSetting renderingSetting) {
			// A hidden mark keeps its size and offsets; only its drawing is skipped.
			if (hidden) {
				return; // 隐藏小线，什么都不画
			}

			final float width = getLocalWidth();
			final float height = getLocalHeight();
			final float lineLen = lineLength.getValue();
			final float lineWid = lineWidth.getValue();
			Util.setPenWidth(g2d, lineWid, zoomScale);

			// With horGap 3, verGap 5 and lineLength 17 the box is 20 by 22; line1 runs from
			// (0,22) to (17,22) and line2 from (20,0) to (20,17), so the gaps separate their ends.
			Line2D line1 = new Line2D.Float(0, height, lineLen, height);
			Line2D line2 = new Line2D.Float(width, 0, width, lineLen);
			// The bleed lines form a square corner at (lineLen, lineLen); they stay null when
			// disabled, which the draw guard below relies on.
			Line2D line3 = showBleedLine ? new Line2D.Float(0, lineLen, lineLen, lineLen) : null;
			Line2D line4 = showBleedLine ? new Line2D.Float(lineLen, 0, lineLen, lineLen) : null;

			// blackOnly, inherited from the base mark, selects mono black over CMYK black.
			g2d.setColor(blackOnly ? CMYKColor.CMYK_BLACK_MONO : CMYKColor.CMYK_BLACK);
			g2d.draw(line1);
			g2d.draw(line2);
			if (showBleedLine) {
				g2d.draw(line3);
				g2d.draw(line4);
			}
		}

	}

	/**
	 * The width reaches exactly to where paintLocal draws the vertical line, just as the height
	 * reaches the horizontal one.
	 */
	public float getLocalWidth() {
		return horGap.getValue() + lineLength.getValue();
	}

	public float getLocalHeight() {
		return verGap.getValue() + lineLength.getValue();
	}

	public Value getLineWidth() {
		return lineWidth;
	}

	public void setLineWidth(Value lineWidth) {
		this.lineWidth = lineWidth;
	}

	public Value getLineLength() {
		return lineLength;
	}

	public void setLineLength(Value lineLength) {
		this.lineLength = lineLength;
	}

	public Value getHorGap() {
		return horGap;
	}

	public void setHorGap(Value horGap) {
		this.horGap = horGap;
	}

	public Value getVerGap() {
		return verGap;
	}

	public void setVerGap(Value verGap) {
		this.verGap = verGap;
	}

	/**
	 * Derives the offset from the gaps for the current parent anchor and also stores it with
	 * setXOffset, so reading it updates the saved offset. For rotated corners the gaps swap axes:
	 * at TOP_LEFT x is verGap, and at TOP_RIGHT with horGap 3 it is -3; any other anchor throws.
	 */
	public float getXOffset() {
		float offset = 0f;
		switch (parentAnchorPoint) {
			case BOTTOM_LEFT:
				offset = horGap.getValue();
				break;
			case TOP_LEFT:
				offset = verGap.getValue();
				break;
			case TOP_RIGHT:
				offset = -horGap.getValue();
				break;
			case BOTTOM_RIGHT:
				offset = -verGap.getValue();
				break;
			default: throw new IllegalArgumentException();
		}
		setXOffset(offset);
		return offset;
	}

	/**
	 * Same scheme for y: with horGap 3 and verGap 5, BOTTOM_LEFT gives 5, TOP_LEFT -3, TOP_RIGHT
	 * -5 and BOTTOM_RIGHT 3, and setYOffset stores the result.
	 */
	public float getYOffset() {
		float offset = 0f;
		switch (parentAnchorPoint) {
			case BOTTOM_LEFT:
				offset = verGap.getValue();
				break;
			case TOP_LEFT:
				offset = -horGap.getValue();
				break;
			case TOP_RIGHT:
				offset = -verGap.getValue();
				break;
			case BOTTOM_RIGHT:
				offset = horGap.getValue();
				break;
			default: throw new IllegalArgumentException();
		}
		setYOffset(offset);
		return offset;
	}

	public boolean isShowBleedLine() {
		return showBleedLine;
	}

	public void setShowBleedLine(boolean showBleedLine) {
		this.showBleedLine = showBleedLine;
	}

	public boolean isHidden() {
		return hidden;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	/**
	 * Freezes the mark, applies the enabled flag and the MarkParams line width and size, and only
	 * then adds it to the parent.
	 */
	public void addToSheetElement(boolean enabled, MarkParams markParams, SheetElement parent) {
		setLockState(LockState.FROZEN);
		setEnabled(enabled);
		setLineWidth(new FixedValue(markParams.getCropMarkDefLineWidth()));
		setLineLength(new FixedValue(markParams.getCropMarkDefSize()));
		parent.addChildSheetElement(this);
	}

	public Snapshot createSnapshot() {
		return new InnerCropMarkSnapshot(this, super.createSnapshot());
	}

}
