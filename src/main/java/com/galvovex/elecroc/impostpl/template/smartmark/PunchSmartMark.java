/*
 * Smart mark that keeps a punch side, a punch area in points and an enabled flag, and mirrors them
 * onto a CenterMark that it builds on demand and places on a sheet's Plate. Each setter stores its
 * value and calls updateMark, which pushes all three settings into the CenterMark once one exists.
 * addToSheet drops any cached CenterMark so that getCenterMark rebuilds it from the current
 * settings before attaching it. The settings round-trip through XML attributes, with the
 * CenterMark as a child element, and undo snapshots capture the three settings and reapply them
 * through updateMark.
 */
package com.galvovex.elecroc.impostpl.template.smartmark;

import com.galvovex.common.UnitEnum;
import com.galvovex.common.components.UnitValue;
import com.galvovex.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.Plate;
import com.galvovex.elecroc.impostpl.template.elements.marks.platemarks.CenterMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.platemarks.PunchSide;
import com.galvovex.elecroc.impostpl.template.event.SheetElementEvent;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshotable;
import com.galvovex.elecroc.impostpl.template.undo.SnapshotType;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;

import org.w3c.dom.Element;

public class PunchSmartMark extends SmartMark implements Snapshotable
{
	public static final String TAG_NAME = "PunchMark";
	/**
	 * Default punch area of 59.4 mm; the field initializer and createDefault use it converted to
	 * points.
	 */
	private static final UnitValue DEFAULT_PUNCHAREA = UnitValue.mmValue(59.4f);
	
	private PunchSide punchSide = PunchSide.BOTTOM;
	/**
	 * Stored in points, not millimetres, and wrapped in a FixedValue whenever it is handed to the
	 * CenterMark.
	 */
	private float punchArea = DEFAULT_PUNCHAREA.toPtValue();
	private boolean enabled = true;
	/**
	 * Null until getCenterMark builds it, a load reads it from XML, or a copy fills it; addToSheet
	 * resets it to null.
	 */
	private CenterMark centerMark = null;
	
	public PunchSmartMark()
	{
		super(TAG_NAME);
	}
	
	public void copyTo(Object target, CopyHelper helper)
	{
		// Only centerMark is carried over, through the helper's copy; the target's side, area and
		// enabled flag are left as they are.
		PunchSmartMark copyTarget = (PunchSmartMark)target;
		copyTarget.centerMark = (CenterMark)helper.copy(this.centerMark);
	}

	/**
	 * @return the punchSide
	 */
	public PunchSide getPunchSide()
	{
		return punchSide;
	}

	/**
	 * @param punchSide the punchSide to set
	 */
	public void setPunchSide(PunchSide punchSide) 
	{
		this.punchSide = punchSide;
		updateMark();
	}

	/**
	 * @return the punchArea
	 */
	public float getPunchArea()
	{
		return punchArea;
	}

	/**
	 * @param punchArea the punchArea to set
	 */
	public void setPunchArea(float punchArea) 
	{
		this.punchArea = punchArea;
		updateMark();
	}

	/**
	 * @return the enabled
	 */
	public boolean isEnabled()
	{
		return enabled;
	}

	/**
	 * @param enabled the enabled to set
	 */
	public void setEnabled(boolean enabled) 
	{
		this.enabled = enabled;
		updateMark();
	}

	/**
	 * Does nothing while centerMark is null; the current settings are then picked up when
	 * getCenterMark constructs the mark.
	 */
	private void updateMark()
	{
		if(centerMark != null)
		{
			centerMark.setPunchSide(punchSide);
			centerMark.setPunchArea(new FixedValue(punchArea));
			centerMark.setEnabled(enabled);
		}
	}
	
	 /**
	 * @return the centerMark
	 */
	public synchronized CenterMark getCenterMark()
	{
		// The new mark takes the side and area through its constructor and the enabled flag
		// afterwards, so it starts with all three current settings.
		if(centerMark == null)
		{
			centerMark = new CenterMark(punchSide, new FixedValue(punchArea));
			centerMark.setEnabled(enabled);
		}	
		return centerMark;
	}




	/**
	 * @see com.galvovex.elecroc.impostpl.template.smartmark.SmartMark#addToSheet(com.galvovex.elecroc.impostpl.template.Sheet)
	 */
	@Override
	public void addToSheet(Sheet sheet) 
	{
		// Clearing the cached mark makes getCenterMark build a fresh one from the current
		// settings.
		centerMark = null;
		/*根元素为Plate时，将CenterMark添加到Plate中*/
		SheetElement rootElement = sheet.getRootSheetElement();
		// Only a Plate root receives the mark; for any other root nothing is attached.
		if(rootElement instanceof Plate)
		((Plate)rootElement).addChildSheetElement(getCenterMark());
	}

	/**
	 * @see com.galvovex.elecroc.impostpl.template.smartmark.SmartMark#removeFromSheet(com.galvovex.elecroc.impostpl.template.Sheet)
	 */
	@Override
	public void removeFromSheet(Sheet sheet)
	{
		SheetElement rootElement = sheet.getRootSheetElement();
		if(rootElement instanceof Plate)
		((Plate)rootElement).removeChildSheetElement(getCenterMark());
	}

	/**
	 * @see com.galvovex.elecroc.impostpl.template.event.SheetElementEventListener#sheetElementEvent(com.galvovex.elecroc.impostpl.template.event.SheetElementEvent)
	 */
	@Override
	public void sheetElementEvent(SheetElementEvent evt) 
	{
		
		
	}

	/**
	 * 创建使用默认设置的PunchSmartMark
	 *
	 * @return 默认的PunchSmartMark
	 */
	public static PunchSmartMark createDefault() 
	{
		PunchSmartMark defaultPunchSmartMark = new PunchSmartMark();
		// These setters call updateMark, but centerMark is still null here, so only the fields
		// change; the values equal the field initializers.
		defaultPunchSmartMark.setEnabled(true);
		defaultPunchSmartMark.setPunchArea(DEFAULT_PUNCHAREA.toPtValue());
		defaultPunchSmartMark.setPunchSide(PunchSide.BOTTOM);
		return defaultPunchSmartMark;
	}

	/**
	 * @see com.galvovex.elecroc.impostpl.template.smartmark.SmartMark#loadSmartMarkFromElement(org.w3c.dom.Element, com.galvovex.elecroc.impostpl.template.serialize.LoadHelper)
	 */
	@Override
	protected void loadSmartMarkFromElement(Element eleRoot,
			LoadHelper loadHelper) 
	{
		String tempPunchSide = eleRoot.getAttribute("PunchSide");
		// A DOM getAttribute call yields an empty string for a missing attribute, so an absent
		// PunchSide falls back to BOTTOM.
		if(tempPunchSide == null || tempPunchSide.equals("")){
			tempPunchSide = PunchSide.BOTTOM.name();
		}
		enabled = XMLUtil.parseBooleanValue(eleRoot, "Enabled", false);
		// The fallback passed here equals DEFAULT_PUNCHAREA in points.
		punchArea = XMLUtil.parseFloatValue(eleRoot,"PunchArea",new UnitValue(59.4f, UnitEnum.MM).toPtValue());
		// valueOf throws IllegalArgumentException for a name that is not a PunchSide constant.
		punchSide = PunchSide.valueOf(tempPunchSide);
		// updateMark is not called, so the loaded CenterMark keeps the settings it was saved with.
		centerMark = (CenterMark) loadHelper.loadFromChildElement(eleRoot, "CenterMark");
	}
	/**
	 * @see com.galvovex.elecroc.impostpl.template.smartmark.SmartMark#saveSmartMarkToElement(org.w3c.dom.Element, com.galvovex.elecroc.impostpl.template.serialize.SaveHelper)
	 */
	@Override
	protected void saveSmartMarkToElement(Element eleRoot, SaveHelper saveHelper)
	{
		eleRoot.setAttribute("Enabled", String.valueOf(this.isEnabled()));
		// Written in points, the same unit the load reads back.
		eleRoot.setAttribute("PunchArea", String.valueOf(this.getPunchArea()));
		eleRoot.setAttribute("PunchSide", this.getPunchSide().name());
		Element centerMarkEle = saveHelper.createElement(centerMark);
		// No child is appended when the helper returns no element.
		if(centerMarkEle != null)
		{
			eleRoot.appendChild(centerMarkEle);
		}
		
	}

	public String getDefaultElementTagName() 
	{
		return TAG_NAME;
	}


	/**
	 * @see com.galvovex.elecroc.impostpl.template.snapshot.Snapshotable#createSnapshot(com.galvovex.elecroc.impostpl.template.undo.SnapshotType)
	 */
	@Override
	public Snapshot createSnapshot(SnapshotType snapshotType)
	{
		// The snapshot type is ignored; every snapshot records the same three settings.
		return new PunchSmartMarkSnapshot(this);
	}
	
	/**
	 * Holds the side, area and enabled flag; the CenterMark reference itself is not captured.
	 */
	private static class PunchSmartMarkSnapshot extends Snapshot
	{
		private PunchSide punchSide;
		private float punchArea;
		private boolean enabled;
		public PunchSmartMarkSnapshot(PunchSmartMark psm)
		{
			this.punchSide = psm.punchSide;
			this.punchArea = psm.punchArea;
			this.enabled = psm.enabled;
		}
		/**
		 * @see com.galvovex.elecroc.impostpl.template.snapshot.Snapshot#restoreState(java.lang.Object)
		 */
		@Override
		protected void restoreState(Object savedObject)
		{
			PunchSmartMark targetPunchMark = (PunchSmartMark)savedObject;
			// Fields are written directly rather than through the setters, so updateMark runs once
			// after all three are set instead of three times.
			targetPunchMark.punchSide = this.punchSide;
			targetPunchMark.punchArea = this.punchArea;
			targetPunchMark.enabled = this.enabled;
			targetPunchMark.updateMark();
		}
		
	}

}
