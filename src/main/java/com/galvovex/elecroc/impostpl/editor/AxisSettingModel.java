/*
 * Keeps the user-chosen axis settings for the front and back of one Sheet and notifies
 * ChangeListeners when they are replaced. Setting either side derives the other by mirroring it
 * across the plate according to the sheet's work style, so the two stay paired. Reading the back
 * derives it from the front when none is stored, and keeps the result. The model supports copying
 * through CopyHelper and XML persistence of the sheet, both settings and any serializable
 * listeners.
 */
package com.galvovex.elecroc.impostpl.editor;

import com.galvovex.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.Copyable;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.WorkStyle;
import com.galvovex.elecroc.impostpl.template.event.SheetElementEvent;
import com.galvovex.elecroc.impostpl.template.event.SheetElementEventListener;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.serialize.XMLSerializable;

import java.awt.geom.Rectangle2D;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.w3c.dom.Element;

/**
 * 坐标系管理模型类
 */
public class AxisSettingModel implements Copyable, SheetElementEventListener, XMLSerializable {

	public static final String TAG_NAME = "AxisSettingModel";

	private UUID id;

	/**
	 * The Sheet constructor sets the front to an unreversed origin at 0,0; the back stays null
	 * until it is set, derived or loaded.
	 */
	private AxisSetting frontAxisSetting;
	private AxisSetting backAxisSetting;

	private Sheet sheet;

	/**
	 * setUserAxisSetting notifies these in the order they were added; a listener added twice is
	 * called twice.
	 */
	private List<ChangeListener> listeners;

	/**
	 * Leaves id, sheet and both settings null; with a null sheet, deriving the other side would
	 * throw on sheet.getWorkStyle().
	 */
	public AxisSettingModel() {
		this.listeners = new LinkedList<ChangeListener>();
	}

	/**
	 * 构造方法。
	 * 
	 * @param sheet
	 */
	public AxisSettingModel(Sheet sheet) {
		this.listeners = new LinkedList<ChangeListener>();

		this.id = UUID.randomUUID();
		this.sheet = sheet;
		this.frontAxisSetting = new AxisSetting(0, 0, false, false);

		// The sheet now holds a reference to this model as an element listener.
		sheet.addSheetElementListener(this);
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	@Override
	public void copyTo(Object obj, CopyHelper helper) {
		// Only sheet and listeners are replaced on the target; its id and axis settings are left
		// as they were.
		AxisSettingModel copied = (AxisSettingModel) obj;
		copied.sheet = (Sheet) helper.copy(sheet);
		copied.listeners = helper.copyList(listeners);
	}

	@Override
	public void sheetElementEvent(SheetElementEvent event) {

	}

	private AxisSetting createAxisSettingOfOtherSide(AxisSetting setting) {
		WorkStyle workStyle = sheet.getWorkStyle();
		Rectangle2D plateBounds = sheet.getPlateBounds();
		// PERFECTOR mirrors vertically, e.g. plate height 300 turns (50,40,false,false) into
		// (50,260,false,true); other styles mirror horizontally, so width 400 gives
		// (350,40,true,false). Only the plate's width and height are used, not its position, and
		// each derived setting gets a new random id.
		if (workStyle == WorkStyle.PERFECTOR) {
			// 天地翻
			return new AxisSetting(setting.getX(), (float) (plateBounds.getHeight() - setting.getY()),
					setting.isReverseX(), !setting.isReverseY());
		} else {
			// 左右翻
			return new AxisSetting((float) (plateBounds.getWidth() - setting.getX()), setting.getY(),
					!setting.isReverseX(), setting.isReverseY());
		}
	}

	/**
	 * 获得用户设置的正反面的坐标系统。如果参数为正面，则反面的坐标系获得是根据正面坐标系设置的规则计算出来的。
	 * 
	 * @param side
	 *            <code>Side.FRONT</code>表示获得正面的；<br>
	 *            <code>Side.BACK</code>表示获得反面的；<br>
	 *            <code>Side.FRONT_AND_BACK</code>表示获得正面的。
	 * @return
	 */
	public AxisSetting getUserAxisSetting(Side side) {
		if (side == Side.FRONT_AND_BACK) {
			side = Side.FRONT;
		}

		if (side == Side.FRONT) {
			return frontAxisSetting;
		} else {
			// The derived back is cached, so later changes to the work style or plate size do not
			// reach it until setUserAxisSetting runs again.
			if (backAxisSetting == null) {
				backAxisSetting = createAxisSettingOfOtherSide(frontAxisSetting);
			}
			return backAxisSetting;
		}
	}

	/**
	 * 设置新的的正反面的坐标系统。<br>
	 * <ul>
	 * <li>如果参数为正面，则反面的坐标系获得是根据正面坐标系设置的规则计算出来的；</li>
	 * <li>如果参数为反面，则正面的坐标系获得是根据反面坐标系设置的规则计算出来的。</li>
	 * <li>如果参数为正反面，按正面处理。</li>
	 * </ul>
	 * 
	 * @param side
	 *            <code>Side.FRONT</code>表示设置正面的；<br>
	 *            <code>Side.BACK</code>表示设置反面的；<br>
	 *            <code>Side.FRONT_AND_BACK</code>表示设置正面的。
	 */
	public void setUserAxisSetting(Side side, AxisSetting axisSetting) {
		if (side == Side.FRONT_AND_BACK) {
			side = Side.FRONT;
		}

		if (side == Side.FRONT) {
			this.frontAxisSetting = axisSetting;
			// The other side is always recomputed from the argument, overwriting whatever was
			// stored for it.
			backAxisSetting = createAxisSettingOfOtherSide(axisSetting);
		} else {
			backAxisSetting = axisSetting;
			frontAxisSetting = createAxisSettingOfOtherSide(axisSetting);
		}
		// Listeners run only after both sides are updated, so any of them reads a matching pair.
		ChangeEvent ce = new ChangeEvent(this);
		for (ChangeListener cl : listeners) {
			cl.stateChanged(ce);
		}
	}

	public void addUserAxisSettingChangeListener(ChangeListener cl) {
		listeners.add(cl);
	}

	public void removeUserAxisSettingChangeListener(ChangeListener cl) {
		listeners.remove(cl);
	}

	/*********************************************************************************************
	 * Overriden codes for implementing XMLSerializable begin.
	 ********************************************************************************************/

	@Override
	public UUID getElementID() {
		return id;
	}

	@Override
	public void setElementID(UUID id) {
		this.id = id;
	}

	@Override
	public String getDefaultElementTagName() {
		return TAG_NAME;
	}

	@Override
	public void loadFromElement(Element element, LoadHelper helper) {
		// Reads the same child names that saveToElement writes; the id is not restored here.
		sheet = (Sheet) helper.loadFromChildElement(element, "Sheet");
		frontAxisSetting = helper.loadFromChildElement(element, "FrontAxisSetting", AxisSetting.class);
		backAxisSetting = helper.loadFromChildElement(element, "BackAxisSetting", AxisSetting.class);

		// Restored entries that are ChangeListeners are appended to the current list, so listeners
		// already registered are kept.
		List<XMLSerializable> listeners = helper.loadLinkedListFromChildElement(element, "Listeners");
		for (XMLSerializable l : listeners) {
			if (l instanceof ChangeListener) {
				this.listeners.add((ChangeListener) l);
			}
		}
	}

	@Override
	public void saveToElement(Element element, SaveHelper helper) {
		element.appendChild(helper.createElement(sheet));
		if (frontAxisSetting != null) {
			element.appendChild(helper.createElement(frontAxisSetting, "FrontAxisSetting"));
		}
		if (backAxisSetting != null) {
			element.appendChild(helper.createElement(backAxisSetting, "BackAxisSetting"));
		}
		Element listenersElement = XMLUtil.createChildElement(element, "Listeners");
		for (ChangeListener l : listeners) {
			// Listeners that are not XMLSerializable are left out of the saved form.
			if (l instanceof XMLSerializable) {
				listenersElement.appendChild(helper.createElement((XMLSerializable) l));
			}
		}
	}

	/*********************************************************************************************
	 * Overriden codes for implementing XMLSerializable end.
	 ********************************************************************************************/
}
