/*
 * Holds the state shared by fold marks: a column and row index, a length, a line width and a
 * hidden flag, which subclasses read to size and paint themselves. loadFromElement and
 * saveToElement use the same attribute and child-element names, so a saved mark reloads with the
 * same values. copyTo duplicates the two Value fields through the CopyHelper, and createSnapshot
 * records the fields in a FoldMarkSnapshot chained to the base mark's snapshot.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks.imposemarks;

import com.galvovex.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.elements.marks.BaseMark;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.values.Value;

import org.w3c.dom.Element;

public abstract class FoldMark extends BaseMark
{
	protected int columnIndex;
	
	protected int rowIndex;
	
	/**
	 * FoldCross uses this as both width and height, and FoldThree uses it as height; both read it
	 * through getValue() while sizing and painting.
	 */
	protected Value length;
	
	protected Value lineWidth;
	
	/**
	 * When true, the views of both subclasses return from painting before drawing anything.
	 */
	protected boolean hidden = false;
	
	@Override
	public void copyTo(Object o, CopyHelper copyHelper)
	{
		super.copyTo(o, copyHelper);
		
		FoldMark c = (FoldMark)o;
		
		// The Value fields go through copyHelper.copy instead of being assigned directly to the
		// target.
		c.length = (Value)copyHelper.copy(length);
		c.lineWidth = (Value)copyHelper.copy(lineWidth);
	}
	
	@Override
	public void loadFromElement(Element element, LoadHelper helper)
	{
		super.loadFromElement(element, helper);
		
		// A missing index attribute loads as -1 and a missing Hidden attribute as false; Length
		// and LineWidth are read from child elements of those names.
		columnIndex = XMLUtil.parseIntValue(element, "ColumnIndex", -1);
		rowIndex = XMLUtil.parseIntValue(element, "RowIndex", -1);
		length = helper.loadValueFromChildElement(element, "Length");
		lineWidth = helper.loadValueFromChildElement(element, "LineWidth");
		hidden = XMLUtil.parseBooleanValue(element, "Hidden", false);
	}
	
	@Override
	public void saveToElement(Element element, SaveHelper helper)
	{
		super.saveToElement(element, helper);
		
		XMLUtil.setAttribute(element, "ColumnIndex", columnIndex);
		XMLUtil.setAttribute(element, "RowIndex", rowIndex);
		element.appendChild(helper.createValueElement(length, "Length"));
		element.appendChild(helper.createValueElement(lineWidth, "LineWidth"));
		XMLUtil.setAttributeT_F(element, "Hidden", hidden);
	}
	
	@Override
	public Snapshot createSnapshot()
	{
		// The base mark's snapshot becomes the parent, so the FoldMark fields are layered over
		// whatever BaseMark records.
		return new FoldMarkSnapshot(this, super.createSnapshot());
	}
	

	/**
	 * @return the columnIndex
	 */
	public int getColumnIndex()
	{
		return columnIndex;
	}

	/**
	 * @param columnIndex the columnIndex to set
	 */
	public void setColumnIndex(int columnIndex)
	{
		this.columnIndex = columnIndex;
	}

	/**
	 * @return the rowIndex
	 */
	public int getRowIndex()
	{
		return rowIndex;
	}

	/**
	 * @param rowIndex the rowIndex to set
	 */
	public void setRowIndex(int rowIndex)
	{
		this.rowIndex = rowIndex;
	}

	/**
	 * @return the length
	 */
	public Value getLength()
	{
		return length;
	}

	/**
	 * @param length the length to set
	 */
	public void setLength(Value length)
	{
		this.length = length;
	}

	/**
	 * @return the lineWidth
	 */
	public Value getLineWidth()
	{
		return lineWidth;
	}

	/**
	 * @param lineWidth the lineWidth to set
	 */
	public void setLineWidth(Value lineWidth)
	{
		this.lineWidth = lineWidth;
	}

	/**
	 * @return the hidden
	 */
	public boolean isHidden()
	{
		return hidden;
	}

	/**
	 * @param hidden the hidden to set
	 */
	public void setHidden(boolean hidden)
	{
		this.hidden = hidden;
	}
	
}
