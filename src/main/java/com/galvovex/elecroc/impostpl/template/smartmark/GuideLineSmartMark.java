/*
 * Maintains a pair of GuideLine marks on the plate's Paper and keeps both in line with one shared
 * set of settings: side, length, width, line width, the four flags c/m/y/k, withSpot and enabled.
 * The left/right choices hasLeft and hasRight decide which of the two is actually enabled.
 * updateMarks lazily creates both guide lines and copies every setting onto them. It runs from
 * each setter, from getGuideLines (used by sheet add/remove and the Paper event listener), after
 * loading and on snapshot restore. Settings and the two guide lines round-trip through XML
 * attributes and the child elements GuideLine1 and GuideLine2.
 */
package com.galvovex.elecroc.impostpl.template.smartmark;

import com.galvovex.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.Paper;
import com.galvovex.elecroc.impostpl.template.elements.background.Plate;
import com.galvovex.elecroc.impostpl.template.elements.marks.platemarks.GuideLine;
import com.galvovex.elecroc.impostpl.template.elements.marks.platemarks.GuideLineSide;
import com.galvovex.elecroc.impostpl.template.event.SheetElementAddEvent;
import com.galvovex.elecroc.impostpl.template.event.SheetElementEvent;
import com.galvovex.elecroc.impostpl.template.event.SheetElementRemoveEvent;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshotable;
import com.galvovex.elecroc.impostpl.template.undo.SnapshotType;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;

import java.util.Arrays;
import java.util.List;

import org.w3c.dom.Element;

/**
 * 导引块（智能版）
 *
 */
public class GuideLineSmartMark extends SmartMark implements Snapshotable {

	public final static String TAG_NAME = "GuideLineMark";

	/**
	 * The side is passed to the GuideLine constructors. updateMarks re-applies it, so changing it
	 * affects guide lines that already exist.
	 */
	private GuideLineSide guideLineSide = GuideLineSide.UP;

	/** 导引标的长 */
	private float length = GuideLine.DEFAULT_LENGTH.toPtValue();

	/** 导引标的宽 */
	private float width = GuideLine.DEFAULT_LENGTH.toPtValue() / 4;

	/** 导引标的线宽 */
	private float lineWidth = GuideLine.DEFAULT_LINEWIDTH.toPtValue();

	/**
	 * c, m, y, k and withSpot are copied unchanged onto both guide lines by updateMarks. They are
	 * saved as the attributes C, M, Y, K and WithSpot, and each reads back as true when missing.
	 */
	private boolean c = true;

	private boolean m = true;

	private boolean y = true;

	private boolean k = true;

	private boolean withSpot = true;

	/**
	 * Master switch. Each guide line is enabled only when this flag and its own side flag are both
	 * true.
	 */
	private boolean enabled = true;

	/**
	 * guideline1 is built with false as its second constructor argument and is governed by
	 * hasLeft. guideline2 is built with true and is governed by hasRight. Both are null until
	 * first needed.
	 */
	private GuideLine guideline1 = null;

	private GuideLine guideline2 = null;

	/**
	 * With these defaults only guideline2 is drawn. For example, enabled=true, hasLeft=false,
	 * hasRight=true gives guideline1 disabled and guideline2 enabled.
	 */
	private boolean hasLeft = false;

	private boolean hasRight = true;

	/**
	 * 初始化变量
	 */
	public GuideLineSmartMark() {
		super("GuideLine");
	}

	/**
	 * Copies only the two guide lines through the copy helper. Each copy is cast back to GuideLine
	 * and stored on the target.
	 */
	public void copyTo(Object target, CopyHelper copyHelper) {
		GuideLineSmartMark newGuideLineSmartMark = (GuideLineSmartMark) target;

		newGuideLineSmartMark.guideline1 = (GuideLine) copyHelper.copy(guideline1);
		newGuideLineSmartMark.guideline2 = (GuideLine) copyHelper.copy(guideline2);
	}

	/**
	 * 获取两个导引块
	 * 
	 * @return 导引块数组，顺序为左右
	 */
	private synchronized List<GuideLine> getGuideLines() {
		// Calling updateMarks first guarantees that both entries are non-null and carry the
		// current settings. The list is therefore never null-padded, and add/remove always act on
		// the live instances.
		updateMarks();
		return Arrays.asList(guideline1, guideline2);
	}

	/**
	 * Creates the guide line on first use with the side current at that moment. Later side changes
	 * reach it through setGuideLineSide and updateMarks.
	 */
	private synchronized GuideLine getGuideline1() {
		if (guideline1 == null) {
			guideline1 = new GuideLine(guideLineSide, false);
		}
		return guideline1;
	}

	private synchronized GuideLine getGuideline2() {
		if (guideline2 == null) {
			guideline2 = new GuideLine(guideLineSide, true);
		}
		return guideline2;
	}

	private void updateMarks() {
		// Ensures the first guide line exists, so that any setter called before the mark is on a
		// sheet still builds and configures both guide lines.
		getGuideline1();
		if (guideline1 != null) {
			guideline1.setGuideLineSide(guideLineSide);
			guideline1.setLength(new FixedValue(length));
			guideline1.setWidth(new FixedValue(width));
			guideline1.setLineWidth(new FixedValue(lineWidth));
			guideline1.setC(c);
			guideline1.setM(m);
			guideline1.setY(y);
			guideline1.setK(k);
			guideline1.setWithSpot(withSpot);
			// Left enablement combines the master flag with hasLeft. For example, enabled=false
			// forces it off regardless of hasLeft.
			guideline1.setEnabled(enabled && hasLeft);
		}

		getGuideline2();
		if (guideline2 != null) {
			guideline2.setGuideLineSide(guideLineSide);
			guideline2.setLength(new FixedValue(length));
			guideline2.setWidth(new FixedValue(width));
			guideline2.setLineWidth(new FixedValue(lineWidth));
			guideline2.setC(c);
			guideline2.setM(m);
			guideline2.setY(y);
			guideline2.setK(k);
			guideline2.setWithSpot(withSpot);
			// Right enablement combines the master flag with hasRight. hasRight defaults to true,
			// so this one is on by default.
			guideline2.setEnabled(enabled && hasRight);
		}
	}

	public GuideLineSide getGuideLineSide() {
		return guideLineSide;
	}

	/**
	 * Unlike CentralSmartMark, every setter here immediately creates the guide lines if they are
	 * missing, because updateMarks builds them.
	 */
	public void setGuideLineSide(GuideLineSide guideLineSide) {
		this.guideLineSide = guideLineSide;
		updateMarks();
	}

	/**
	 * 是否绘制
	 * 
	 * @param newEnabled
	 *            是否绘制
	 */
	public void setEnabled(boolean newEnabled) {
		this.enabled = newEnabled;
		updateMarks();
	}

	/**
	 * 是否绘制
	 * 
	 * @return whether or not
	 */
	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * @return 标的长度，单位pt
	 */
	public float getLength() {
		return length;
	}

	/**
	 * 设置标的长度
	 * 
	 * @param length
	 *            线标的长度，单位pt
	 */
	public void setLength(float length) {
		this.length = length;
		updateMarks();
	}

	/**
	 * @return 标的宽度，单位pt
	 */
	public float getWidth() {
		return width;
	}

	/**
	 * 设置标的宽度
	 * 
	 * @param width
	 *            标的宽度
	 */
	public void setWidth(float width) {
		this.width = width;
		updateMarks();
	}

	/**
	 * @return 标的线径，单位pt
	 */
	public float getLineWidth() {
		return lineWidth;
	}

	/**
	 * 设置标的线径
	 * 
	 * @param lineWidth
	 *            标的线径
	 */
	public void setLineWidth(float lineWidth) {
		this.lineWidth = lineWidth;
		updateMarks();
	}

	/**
	 * @return c
	 */
	public boolean isC() {
		return c;
	}

	/**
	 * 
	 * set c
	 */
	public void setC(boolean c) {
		this.c = c;
		updateMarks();
	}

	/**
	 * @return {@link #m}.
	 */
	public boolean isM() {
		return m;
	}

	/**
	 * Sets the {@link #m} to the specified value.
	 * 
	 * @param m
	 *            The {@link #m} to set.
	 */
	public void setM(boolean m) {
		this.m = m;
		updateMarks();
	}

	/**
	 * @return {@link #y}.
	 */
	public boolean isY() {
		return y;
	}

	/**
	 * Sets the {@link #y} to the specified value.
	 * 
	 * @param y
	 *            The {@link #y} to set.
	 */
	public void setY(boolean y) {
		this.y = y;
		updateMarks();
	}

	/**
	 * @return {@link #k}.
	 */
	public boolean isK() {
		return k;
	}

	/**
	 * Sets the {@link #k} to the specified value.
	 * 
	 * @param k
	 *            The {@link #k} to set.
	 */
	public void setK(boolean k) {
		this.k = k;
		updateMarks();
	}

	/**
	 * @return {@link #withSpot}.
	 */
	public boolean isWithSpot() {
		return withSpot;
	}

	/**
	 * Sets the {@link #withSpot} to the specified value.
	 * 
	 * @param withSpot
	 *            The {@link #withSpot} to set.
	 */
	public void setWithSpot(boolean withSpot) {
		this.withSpot = withSpot;
		updateMarks();
	}

	/**
	 * @return {@link #hasLeft}.
	 */
	public boolean isHasLeft() {
		return hasLeft;
	}

	/**
	 * Sets the {@link #hasLeft} to the specified value.
	 * 
	 * @param hasLeft
	 *            The {@link #hasLeft} to set.
	 */
	public void setHasLeft(boolean hasLeft) {
		this.hasLeft = hasLeft;
		updateMarks();
	}

	/**
	 * @return {@link #hasRight}.
	 */
	public boolean isHasRight() {
		return hasRight;
	}

	/**
	 * Sets the {@link #hasRight} to the specified value.
	 * 
	 * @param hasRight
	 *            The {@link #hasRight} to set.
	 */
	public void setHasRight(boolean hasRight) {
		this.hasRight = hasRight;
		updateMarks();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.galvovex.elecroc.impostpl.template.smartmark.SmartMark#addToSheet(com.galvovex.elecroc.impostpl.template.Sheet)
	 */
	@Override
	public void addToSheet(Sheet sheet) {
		SheetElement rootElement = sheet.getRootSheetElement();
		// Guide lines are attached only when the root is a Plate with a Paper. Otherwise nothing
		// is added to the sheet.
		if (rootElement instanceof Plate) {
			Plate plate = (Plate) rootElement;
			Paper paper = plate.getPaper();
			if (paper != null) {
				paper.addChildSheetElements(getGuideLines());
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.galvovex.elecroc.impostpl.template.smartmark.SmartMark#removeFromSheet(com.galvovex.elecroc.impostpl.template.Sheet)
	 */
	@Override
	public void removeFromSheet(Sheet sheet) {
		SheetElement rootElement = sheet.getRootSheetElement();
		if (rootElement instanceof Plate) {
			Plate plate = (Plate) rootElement;
			Paper paper = plate.getPaper();
			if (paper != null) {
				paper.removeChildSheetElements(getGuideLines());
			}
		}
	}

	/**
	 * Listener path for Papers added or removed later. Both branches go through getGuideLines,
	 * which re-applies the current settings before the guide lines are attached or detached.
	 */
	public void sheetElementEvent(SheetElementEvent event) {
		if (event instanceof SheetElementAddEvent) {
			SheetElement addedElement = ((SheetElementAddEvent) event).getAddedElement();
			if (addedElement instanceof Paper) {
				Paper paper = (Paper) addedElement;
				paper.addChildSheetElements(getGuideLines());
			}
		} else if (event instanceof SheetElementRemoveEvent) {
			SheetElement removedElement = ((SheetElementRemoveEvent) event).getRemovedElement();
			if (removedElement instanceof Paper) {
				Paper paper = (Paper) removedElement;
				for (GuideLine guideline : getGuideLines()) {
					paper.removeChildSheetElement(guideline);
				}
			}
		}
	}

	/**
	 * 创建默认的导引块
	 * 
	 * @return 默认的导引块
	 */
	public static GuideLineSmartMark createDefault() {
		GuideLineSmartMark guideLineSmartMark = new GuideLineSmartMark();
		// The first setter call creates both guide lines through updateMarks. withSpot, hasLeft
		// and hasRight are not set, so they keep their field initial values of true, false and
		// true.
		guideLineSmartMark.setEnabled(true);
		guideLineSmartMark.setLength(GuideLine.DEFAULT_LENGTH.toPtValue());
		guideLineSmartMark.setWidth(GuideLine.DEFAULT_LENGTH.toPtValue() / 4);
		guideLineSmartMark.setLineWidth(GuideLine.DEFAULT_LINEWIDTH.toPtValue());
		guideLineSmartMark.setC(true);
		guideLineSmartMark.setM(true);
		guideLineSmartMark.setY(true);
		guideLineSmartMark.setK(true);
		guideLineSmartMark.setGuideLineSide(GuideLineSide.UP);
		return guideLineSmartMark;
	}

	@Override
	protected void loadSmartMarkFromElement(Element smartMarkElement, LoadHelper loadHelper) {
		// A missing Enabled attribute loads as false, not true. A missing Width falls back to a
		// quarter of the default length. For example, a default length of 20 pt gives a width of 5
		// pt.
		enabled = XMLUtil.parseBooleanValue(smartMarkElement, "Enabled", false);
		length = XMLUtil.parseFloatValue(smartMarkElement, "Length",
				GuideLine.DEFAULT_LENGTH.toPtValue());
		width = XMLUtil.parseFloatValue(smartMarkElement, "Width",
				GuideLine.DEFAULT_LENGTH.toPtValue() / 4);
		lineWidth = XMLUtil.parseFloatValue(smartMarkElement, "LineWidth",
				GuideLine.DEFAULT_LINEWIDTH.toPtValue());

		c = XMLUtil.parseBooleanValue(smartMarkElement, "C", true);
		m = XMLUtil.parseBooleanValue(smartMarkElement, "M", true);
		y = XMLUtil.parseBooleanValue(smartMarkElement, "Y", true);
		k = XMLUtil.parseBooleanValue(smartMarkElement, "K", true);
		withSpot = XMLUtil.parseBooleanValue(smartMarkElement, "WithSpot", true);

		// A missing or empty GuideLineSide falls back to UP. Any other string must match an enum
		// constant name exactly, or valueOf throws IllegalArgumentException.
		String guideLineSideStr = smartMarkElement.getAttribute("GuideLineSide");
		if (guideLineSideStr == null || guideLineSideStr.equals(""))
			guideLineSideStr = GuideLineSide.UP.name();
		guideLineSide = GuideLineSide.valueOf(guideLineSideStr);

		// The saved guide lines are loaded first. Their individual settings are then overwritten
		// by the final updateMarks call, which also creates any guide line that came back null.
		guideline1 = loadHelper.loadFromChildElement(smartMarkElement,
				"GuideLine1", GuideLine.class);
		guideline2 = loadHelper.loadFromChildElement(smartMarkElement,
				"GuideLine2", GuideLine.class);

		// Read before updateMarks so that the restored left/right choice decides each guide line's
		// enabled state. Missing attributes give false for the left and true for the right.
		hasLeft = XMLUtil.parseBooleanValue(smartMarkElement, "HasLeft", false);
		hasRight = XMLUtil.parseBooleanValue(smartMarkElement, "HasRight",
				true);

		// Makes this object's fields authoritative over whatever settings the serialized child
		// guide lines carried.
		updateMarks();
	}

	@Override
	protected void saveSmartMarkToElement(Element smartMarkElement, SaveHelper saveHelper) {
		smartMarkElement.setAttribute("Enabled", String.valueOf(isEnabled()));
		smartMarkElement.setAttribute("LineWidth", String.valueOf(getLineWidth()));
		smartMarkElement.setAttribute("Length", String.valueOf(getLength()));
		smartMarkElement.setAttribute("Width", String.valueOf(getWidth()));

		smartMarkElement.setAttribute("C", String.valueOf(isC()));
		smartMarkElement.setAttribute("M", String.valueOf(isM()));
		smartMarkElement.setAttribute("Y", String.valueOf(isY()));
		smartMarkElement.setAttribute("K", String.valueOf(isK()));
		smartMarkElement.setAttribute("WithSpot", String.valueOf(isWithSpot()));
		smartMarkElement.setAttribute("GuideLineSide", this.getGuideLineSide()
				.name());

		smartMarkElement.setAttribute("HasLeft", String.valueOf(isHasLeft()));
		smartMarkElement.setAttribute("HasRight", String.valueOf(isHasRight()));

		// Each guide line element is appended only when createElement returned one. The names
		// GuideLine1 and GuideLine2 must match those read on load.
		Element guideLine1Element = saveHelper.createElement(guideline1,
				"GuideLine1");
		if (guideLine1Element != null) {
			smartMarkElement.appendChild(guideLine1Element);
		}

		Element guideLine2Element = saveHelper.createElement(guideline2,
				"GuideLine2");
		if (guideLine2Element != null) {
			smartMarkElement.appendChild(guideLine2Element);
		}
	}

	public String getDefaultElementTagName() {
		return TAG_NAME;
	}

	/**
	 * The snapshot type is ignored. Every snapshot records the same settings.
	 */
	public Snapshot createSnapshot(SnapshotType type) {
		return new GuideLineSmartMarkSnapshot(this);
	}

	/**
	 * Captures all twelve scalar settings but not the guide line objects. Undo therefore restores
	 * configuration and then re-applies it to the current guide lines.
	 */
	private static class GuideLineSmartMarkSnapshot extends Snapshot {

		private GuideLineSide guideLineSide;
		/** 导引标的长 */
		private float length;
		/** 导引标的宽 */
		private float width;
		/** 导引标的线宽 */
		private float lineWidth;
		private boolean c;
		private boolean m;
		private boolean y;
		private boolean k;
		private boolean withSpot;
		private boolean hasLeft;
		private boolean hasRight;
		private boolean enabled;

		public GuideLineSmartMarkSnapshot(GuideLineSmartMark guideLineMark) {
			guideLineSide = guideLineMark.guideLineSide;
			length = guideLineMark.length;
			width = guideLineMark.width;
			lineWidth = guideLineMark.lineWidth;
			c = guideLineMark.c;
			m = guideLineMark.m;
			y = guideLineMark.y;
			k = guideLineMark.k;
			withSpot = guideLineMark.withSpot;
			hasLeft = guideLineMark.hasLeft;
			hasRight = guideLineMark.hasRight;
			enabled = guideLineMark.enabled;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.galvovex.elecroc.impostpl.template.snapshot.Snapshot#restoreState(java.lang.Object)
		 */
		@Override
		protected void restoreState(Object obj) {
			GuideLineSmartMark guideLineMark = (GuideLineSmartMark) obj;
			guideLineMark.guideLineSide = guideLineSide;
			guideLineMark.length = length;
			guideLineMark.width = width;
			guideLineMark.lineWidth = lineWidth;
			guideLineMark.c = c;
			guideLineMark.m = m;
			guideLineMark.y = y;
			guideLineMark.k = k;
			guideLineMark.withSpot = withSpot;
			guideLineMark.hasLeft = hasLeft;
			guideLineMark.hasRight = hasRight;
			guideLineMark.enabled = enabled;
			// Pushes the restored values onto both guide lines, creating them if absent, so the
			// drawn marks match the restored state.
			guideLineMark.updateMarks();
		}

	}
}
