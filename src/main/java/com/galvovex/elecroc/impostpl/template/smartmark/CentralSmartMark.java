/*
 * Groups four plate marks into one unit placed at the top-centre, centre-left, bottom-centre and
 * centre-right reference points, and keeps their length, line width and enabled flag in step with
 * the settings held here. The four child marks are created lazily by getMarks, which also pushes
 * the current settings onto them through updateMarks. Every setter and snapshot restore calls
 * updateMarks. updateMarks only acts once all four marks exist. The marks are attached to the
 * plate's Paper when the unit is added to a sheet, or later when a Paper is added. Settings and
 * child marks are saved to and loaded from XML attributes and child elements.
 */
package com.galvovex.elecroc.impostpl.template.smartmark;

import com.galvovex.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.Paper;
import com.galvovex.elecroc.impostpl.template.elements.background.Plate;
import com.galvovex.elecroc.impostpl.template.elements.marks.platemarks.CentralMark;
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
 * 守规标（智能版）
 *
 */
public class CentralSmartMark extends SmartMark implements Snapshotable {

	public final static String TAG_NAME = "CentralSmartMark";

	/**
	 * Length in pt. updateMarks wraps it in a new FixedValue for each of the four marks, so the
	 * marks never share one value object.
	 */
	private float length = CentralMark.DEFAULT_LENGTH.toPtValue();

	private float lineWidth = CentralMark.DEFAULT_LINEWIDTH.toPtValue();

	private boolean enabled = true;
	
	/**
	 * The four child marks are null until getMarks or a load fills them. getMarks treats them as a
	 * set: if any one is null, all four are replaced.
	 */
	private CentralMark centralMarkTop = null;

	private CentralMark centralMarkLeft = null;

	private CentralMark centralMarkBottom = null;

	private CentralMark centralMarkRight = null;

	/**
	 * 初始化变量
	 */
	public CentralSmartMark() {
		super("CentralMark");
	}

	/**
	 * Copies only the four child marks through the copy helper. Each copy is cast back to
	 * CentralMark and stored on the target.
	 */
	public void copyTo(Object target, CopyHelper copyHelper) {
		CentralSmartMark newCentralSmartMark = (CentralSmartMark) target;

		newCentralSmartMark.centralMarkTop = (CentralMark) copyHelper.copy(centralMarkTop);
		newCentralSmartMark.centralMarkLeft = (CentralMark) copyHelper.copy(centralMarkLeft);
		newCentralSmartMark.centralMarkBottom = (CentralMark) copyHelper.copy(centralMarkBottom);
		newCentralSmartMark.centralMarkRight = (CentralMark) copyHelper.copy(centralMarkRight);
	}
	
	/**
	 * 获取四边的守规标数组
	 * 
	 * @return 四边的守规标数组，顺序为上左下右
	 */
	private synchronized List<CentralMark> getMarks() {
		// A single missing mark, for example CentralMarkTop absent from loaded XML, causes fresh
		// marks to be built for all four sides. Any loaded marks are discarded.
		if (centralMarkTop == null || centralMarkLeft == null || centralMarkBottom == null
				|| centralMarkRight == null) {
			centralMarkTop = new CentralMark(ReferencePoint.TOP_CENTER);
			centralMarkLeft = new CentralMark(ReferencePoint.CENTER_LEFT);
			centralMarkBottom = new CentralMark(ReferencePoint.BOTTOM_CENTER);
			centralMarkRight = new CentralMark(ReferencePoint.CENTER_RIGHT);
			// Gives the newly built marks this object's current length, line width and enabled
			// flag, not whatever the CentralMark constructor set.
			updateMarks();
		}
		// The list is in top, left, bottom, right order. It is rebuilt on each call but holds the
		// same mark instances, so a later removal targets exactly the objects that were added.
		return Arrays.asList(centralMarkTop, centralMarkLeft, centralMarkBottom, centralMarkRight);
	}

	private void updateMarks() {
		// Does nothing while any mark is missing. Setter values then stay only in the fields and
		// reach the marks when getMarks creates them.
		if (centralMarkTop != null && centralMarkLeft != null && centralMarkBottom != null
				&& centralMarkRight != null) {
			centralMarkTop.setLength(new FixedValue(length));
			centralMarkTop.setLineWidth(new FixedValue(lineWidth));
			centralMarkTop.setEnabled(enabled);

			centralMarkLeft.setLength(new FixedValue(length));
			centralMarkLeft.setLineWidth(new FixedValue(lineWidth));
			centralMarkLeft.setEnabled(enabled);

			centralMarkBottom.setLength(new FixedValue(length));
			centralMarkBottom.setLineWidth(new FixedValue(lineWidth));
			centralMarkBottom.setEnabled(enabled);

			centralMarkRight.setLength(new FixedValue(length));
			centralMarkRight.setLineWidth(new FixedValue(lineWidth));
			centralMarkRight.setEnabled(enabled);
		}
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


	/*
	 * (non-Javadoc)
	 * 
	 * @see com.galvovex.elecroc.impostpl.template.smartmark.SmartMark#addToSheet(com.galvovex.elecroc.impostpl.template.Sheet)
	 */
	@Override
	public void addToSheet(Sheet sheet) {
		SheetElement rootElement = sheet.getRootSheetElement();
		// Marks are attached only when the sheet's root is a Plate that has a Paper. Otherwise
		// nothing is added, and the marks are not even created.
		if (rootElement instanceof Plate) {
			Plate plate = (Plate) rootElement;
			Paper paper = plate.getPaper();
			if (paper != null) {
				paper.addChildSheetElements(getMarks());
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
				paper.removeChildSheetElements(getMarks());
			}
		}
	}

	/**
	 * Listener path for Papers added or removed after this unit is on the sheet. An added Paper
	 * receives all four marks in one call. A removed Paper has them detached one at a time.
	 */
	public void sheetElementEvent(SheetElementEvent event) {
		if (event instanceof SheetElementAddEvent) {
			SheetElement addedElement = ((SheetElementAddEvent) event).getAddedElement();
			if (addedElement instanceof Paper) {
				Paper paper = (Paper) addedElement;
				paper.addChildSheetElements(getMarks());
			}
		} else if (event instanceof SheetElementRemoveEvent) {
			SheetElement removedElement = ((SheetElementRemoveEvent) event).getRemovedElement();
			if (removedElement instanceof Paper) {
				Paper paper = (Paper) removedElement;
				for (CentralMark mark : getMarks()) {
					paper.removeChildSheetElement(mark);
				}
			}
		}
	}

	/**
	 * 创建默认的守规标
	 * 
	 * @return 默认的守规标
	 */
	public static CentralSmartMark createDefault() {
		CentralSmartMark centralSmartMark = new CentralSmartMark();
		// Each setter calls updateMarks, but no marks exist yet, so these values are only stored.
		// They are applied on the first getMarks call.
		centralSmartMark.setEnabled(true);
		centralSmartMark.setLength(CentralMark.DEFAULT_LENGTH.toPtValue());
		centralSmartMark.setLineWidth(CentralMark.DEFAULT_LINEWIDTH.toPtValue());
		return centralSmartMark;
	}

	@Override
	protected void loadSmartMarkFromElement(Element smartMarkElement, LoadHelper loadHelper) {
		// A missing Enabled attribute loads as false, unlike the field initializer of true.
		// Missing Length or LineWidth fall back to the CentralMark defaults.
		enabled = XMLUtil.parseBooleanValue(smartMarkElement, "Enabled", false);
		length = XMLUtil.parseFloatValue(smartMarkElement, "Length",
				CentralMark.DEFAULT_LENGTH.toPtValue());
		lineWidth = XMLUtil.parseFloatValue(smartMarkElement, "LineWidth",
				CentralMark.DEFAULT_LINEWIDTH.toPtValue());

		// updateMarks is not called here, so loaded marks keep their own serialized settings until
		// a setter, a snapshot restore or a getMarks rebuild overwrites them.
		centralMarkTop = loadHelper.loadFromChildElement(smartMarkElement, "CentralMarkTop",
				CentralMark.class);
		centralMarkLeft = loadHelper.loadFromChildElement(smartMarkElement, "CentralMarkLeft",
				CentralMark.class);
		centralMarkBottom = loadHelper.loadFromChildElement(smartMarkElement, "CentralMarkBottom",
				CentralMark.class);
		centralMarkRight = loadHelper.loadFromChildElement(smartMarkElement, "CentralMarkRight",
				CentralMark.class);
	}

	@Override
	protected void saveSmartMarkToElement(Element smartMarkElement, SaveHelper saveHelper) {
		smartMarkElement.setAttribute("Enabled", String.valueOf(isEnabled()));
		smartMarkElement.setAttribute("LineWidth", String.valueOf(getLineWidth()));
		smartMarkElement.setAttribute("Length", String.valueOf(getLength()));

		Element centralMarkTopElement = saveHelper.createElement(centralMarkTop,
				"CentralMarkTop");
		Element centralMarkLeftElement = saveHelper.createElement(centralMarkLeft,
				"CentralMarkLeft");
		Element centralMarkBottomElement = saveHelper.createElement(centralMarkBottom,
				"CentralMarkBottom");
		Element centralMarkRightElement = saveHelper.createElement(centralMarkRight,
				"CentralMarkRight");

		// Each child element is appended only when createElement returned one. They are appended
		// in top, left, bottom, right order under the tag names that loadSmartMarkFromElement
		// reads.
		if (centralMarkTopElement != null)
			smartMarkElement.appendChild(centralMarkTopElement);
		if (centralMarkLeftElement != null)
			smartMarkElement.appendChild(centralMarkLeftElement);
		if (centralMarkBottomElement != null)
			smartMarkElement.appendChild(centralMarkBottomElement);
		if (centralMarkRightElement != null)
			smartMarkElement.appendChild(centralMarkRightElement);
	}

	public String getDefaultElementTagName() {
		return TAG_NAME;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.galvovex.elecroc.impostpl.template.snapshot.Snapshotable#createSnapshot(com.galvovex.elecroc.impostpl.template.undo.SnapshotType)
	 */
	public Snapshot createSnapshot(SnapshotType type) {
		// The snapshot type is ignored. Every snapshot records the same three settings.
		return new CentralSmartMarkSnapshot(this);
	}

	/**
	 * Holds only length, line width and enabled, not the mark objects. restoreState writes them
	 * back and calls updateMarks so that any existing marks match again.
	 */
	private static class CentralSmartMarkSnapshot extends Snapshot {

		private float length;
		private float lineWidth;
		private boolean enabled;

		public CentralSmartMarkSnapshot(CentralSmartMark transMark) {

			this.length = transMark.length;
			this.lineWidth = transMark.lineWidth;
			this.enabled = transMark.enabled;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.galvovex.elecroc.impostpl.template.snapshot.Snapshot#restoreState(java.lang.Object)
		 */
		@Override
		protected void restoreState(Object obj) {
			CentralSmartMark transMark = (CentralSmartMark) obj;
			transMark.length = this.length;
			transMark.lineWidth = this.lineWidth;
			transMark.enabled = this.enabled;
			transMark.updateMarks();
		}

	}
}
