/*
 * A plate is the background sheet element whose size comes entirely from its Media, which is saved
 * as a child "Media" element, copied through the helper and captured by PlateSnapshot. A Paper
 * child is always put at the front of the children list, which is the only place getPaper looks
 * for it. The inner view draws the plate area filled with the plate colour, then any punch area of
 * the owning sheet, then a black outline. On the back side the view turns the plate by 180 degrees
 * for perfector work, and skips painting for work-and-turn and work-and-tumble.
 */
package com.galvovex.elecroc.impostpl.template.elements.background;

import com.galvovex.common.R;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.LockState;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.RenderingSetting;
import com.galvovex.elecroc.impostpl.template.Rotation;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.WorkStyle;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.marks.platemarks.PunchSide;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.smartmark.PunchSmartMark;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

import org.w3c.dom.Element;

public class Plate extends BackgroundSheetElement {

	/**
	 * Supplies width and height. The no-argument constructor leaves it null, so loadFromElement or
	 * setMedia must run before any size getter.
	 */
	private Media media;

	public String getDefaultElementTagName() {
		return TAG_NAME;
	}

	@Override
	public void loadFromElement(Element element, LoadHelper helper) {
		super.loadFromElement(element, helper);
		// Reads the child element named "Media", the same name saveToElement writes at the next
		// override.
		media = (Media) helper.loadFromChildElement(element, "Media");
	}

	@Override
	public void saveToElement(Element element, SaveHelper helper) {
		super.saveToElement(element, helper);
		element.appendChild(helper.createElement(media, "Media"));
	}

	public static final String TAG_NAME = "Plate";

	public Plate() {
	}

	public Plate(Media media) {
		this.media = media;
		// Plates built around a Media start frozen; the no-argument constructor used for loading
		// leaves the lock state to the superclass.
		setLockState(LockState.FROZEN);
	}

	public Media getMedia() {
		return media;
	}

	public void setMedia(Media media) {
		this.media = media;
	}

	@Override
	public String getTypeDisplayName() {
		return R.COMMON_PLATE;
	}

	@Override
	public void copyTo(Object obj, CopyHelper helper) {
		super.copyTo(obj, helper);
		Plate copiedPlate = (Plate) obj;

		// The media goes through helper.copy instead of a plain field assignment.
		copiedPlate.media = (Media) helper.copy(media);
	}

	@Override
	public ElementView createElementView(Side side) {
		return new PlateView(side);
	}

	@Override
	protected void addSheetElementImpl(SheetElement childSheetElement) {
		if (childSheetElement instanceof Paper) {
			// Index 0 is where getPaper looks, so the Paper must go first. If a second Paper is
			// added, it becomes the one getPaper returns.
			childrenList.add(0, childSheetElement);
		} else {
			super.addSheetElementImpl(childSheetElement);
		}
	}

	/**
	 * Returns null for a null or empty children list, or when the first child is not a Paper;
	 * later children are never searched.
	 */
	public Paper getPaper() {
		if (childrenList == null || childrenList.isEmpty()) {
			return null;
		}
		if (childrenList.get(0) instanceof Paper) {
			return (Paper) childrenList.get(0);
		}
		return null;
	}

	public float getWidth() {
		return media.getWidth();
	}

	public void setWidth(float width) {
		media.setWidth(width);
	}

	public float getHeight() {
		return media.getHeight();
	}

	public void setHeight(float height) {
		media.setHeight(height);
	}

	@Override
	public Snapshot createSnapshot() {
		// Chains the superclass snapshot so that its state is restored together with the media.
		return new PlateSnapshot(this, super.createSnapshot());
	}

	public boolean canResizeBothDirectionAtSameTime() {
		return true;
	}

	@Override
	public float getLocalWidth() {
		return getWidth();
	}

	@Override
	public float getLocalHeight() {
		return getHeight();
	}

	private class PlateView extends ElementView {

		public PlateView(Side side) {
			super(Plate.this, side);
		}

		@Override
		public AffineTransform getTransform() {
			// The global transform is just the local one, so the plate view adds no offset of its
			// own.
			return getLocalTransform();
		}

		@Override
		public AffineTransform getLocalTransform() {
			// On the back of a perfector sheet, the view is turned 180 degrees about the centre of
			// the plate's local width and height. All other cases use the identity.
			if (side == Side.BACK
					&& Plate.this.getWorkStyle() == WorkStyle.PERFECTOR) {
				return Rotation.R180.getRectangleTransform(
						ReferencePoint.CENTER, Plate.this.getLocalWidth(),
						Plate.this.getLocalHeight());
			} else {
				return new AffineTransform();
			}
		}
		
		@Override
		public Rotation getViewLocalRotation() {
			// Must agree with getLocalTransform: only the back side under PERFECTOR reports R180.
			if (side == Side.FRONT) {
				return Rotation.R0;
			}
			Plate plate = (Plate) getSheetElement();
			WorkStyle workStyle = plate.getWorkStyle();
			if (workStyle == WorkStyle.PERFECTOR) {
				return Rotation.R180;
			} else {
				return Rotation.R0;
			}
		}

		@Override
		public void paint(Graphics2D g2d, float zoomScale,
				boolean isSelected, boolean isPrimary, RenderingSetting renderingSetting) {
			
			// 自翻版的背面不显示
			if (side == Side.BACK) {
				WorkStyle workStyle = Plate.this.getWorkStyle();
				if (workStyle == WorkStyle.WORK_AND_TURN || workStyle == WorkStyle.WORK_AND_TUMBLE) {
					return;
				}
			}
			super.paint(g2d, zoomScale, isSelected, isPrimary, renderingSetting);
		}
		
		@Override
		public void paintAfterChildElements(Graphics2D g2d, float zoomScale,
				boolean isSelected, boolean isPrimary, RenderingSetting renderingSetting) {
			
			if (side == Side.BACK) {
				WorkStyle workStyle = Plate.this.getWorkStyle();
				// Uses the same test as paint, so anything drawn after the children is also hidden
				// on those back sides.
				if (workStyle == WorkStyle.WORK_AND_TURN || workStyle == WorkStyle.WORK_AND_TUMBLE) {
					return;
				}
			}
			super.paintAfterChildElements(g2d, zoomScale, isSelected, isPrimary, renderingSetting);
		}

		@Override
		public void paintLocal(Graphics2D g2d, float zoomScale,
				boolean isSelected, boolean isPrimary, RenderingSetting renderingSetting) {
			
			// Nothing is drawn when output goes to XML.
			if (renderingSetting.getBoolean(RSKey.OUTPUT_TO_XML)) {
				return;
			}
			
			float width = Plate.this.getLocalWidth();
			float height = Plate.this.getLocalHeight();

			Rectangle2D.Float bounds = new Rectangle2D.Float(0f, 0f, width, height);

			// The fill comes first, the punch area is painted over it, and the black outline comes
			// last so that neither fill covers it.
			g2d.setPaint(renderingSetting.getColor(RSKey.PLATE_COLOR));
			g2d.fill(bounds);
			
			Sheet sheet = Plate.this.getSheet();
			// With no sheet, or a sheet without a punch mark, only the plate fill and outline
			// appear.
			if(sheet != null)
			{
				PunchSmartMark punchMark = sheet.getPunchMark();
				if (punchMark != null) {
					paintPunchMark(g2d, punchMark, renderingSetting);
				}
			}
			g2d.setColor(Color.BLACK);
			g2d.draw(bounds);
		}
		
		/**
		 * 绘制穿孔区域
		 * @param g2d
		 */
		private void paintPunchMark(Graphics2D g2d, PunchSmartMark punchMark, RenderingSetting renderingSetting) {
			float punchArea = punchMark.getPunchArea();
			// A punch area of zero or less draws nothing.
			if (punchArea > 0) {
				Side side = getSide();
				PunchSide punchSide = punchMark.getPunchSide();
				// The back side swaps LEFT and RIGHT to match the view from behind; TOP and BOTTOM
				// pass through unchanged.
				if(side == Side.BACK && punchSide == PunchSide.LEFT)
					punchSide = PunchSide.RIGHT;
				else if(side == Side.BACK && punchSide == PunchSide.RIGHT)
					punchSide = PunchSide.LEFT;
				Rectangle2D areaRect = null;
				// For example, with width 500, height 400 and punchArea 20: RIGHT gives x 480,
				// width 20 and full height; TOP gives y 380 and height 20; BOTTOM starts at y 0.
				switch(punchSide) {
					case LEFT:
						areaRect = new Rectangle2D.Float(0, 0, punchArea, Plate.this.getLocalHeight());
						break;
					case RIGHT:
						areaRect = new Rectangle2D.Float(Plate.this.getLocalWidth() - punchArea, 0, punchArea, Plate.this.getLocalHeight());
						break;
					case TOP:
						areaRect = new Rectangle2D.Float(0, Plate.this.getLocalHeight()
								- punchArea, Plate.this.getLocalWidth(), punchArea);
						break;
					case BOTTOM:
						areaRect = new Rectangle2D.Float(0, 0, Plate.this.getLocalWidth(), punchArea);
						break;
				}
			   
				g2d.setPaint(renderingSetting.getColor(RSKey.PLATE_PUNCH_AREA_COLOR));
				g2d.fill(areaRect);
			}
		}
	}
}
