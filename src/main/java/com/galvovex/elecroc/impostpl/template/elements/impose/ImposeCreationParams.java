/*
 * Holds the parameters used to build an impose layout: row and column counts, alignment mode,
 * output page size, eight bleed amounts, a lock state and an element id. Every value is a plain
 * field with no range checks, set through the constructors or setters. loadFromElement and
 * saveToElement move the counts, mode, page size and bleeds to and from attributes of one XML
 * element under matching names. clone gives the field-by-field copy that ImposeSnapshot keeps as
 * undo state.
 */
package com.galvovex.elecroc.impostpl.template.elements.impose;

import com.galvovex.common.RealCloneable;
import com.galvovex.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.LockState;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.serialize.XMLSerializable;

import java.util.UUID;

import org.w3c.dom.Element;

/**
 * 排版创建参数
 * 
 */
public class ImposeCreationParams implements XMLSerializable, RealCloneable
{
    /**
     * Element name that getDefaultElementTagName reports for this object in saved XML.
     */
    public static final String TAG_NAME = ("ImposeCreationParams");

    private int rowCount;
    private int columnCount;
    private ImposeAlignMode alignMode;
    /**
     * Starts as LOCKED when the no-argument constructor is used. Neither this nor id is read or
     * written by loadFromElement or saveToElement, so both keep their current values across a
     * load.
     */
    protected LockState lockState = LockState.LOCKED;
    
    private float pageWidth;
    private float pageHeight;
    /**
     * The eight bleed amounts start at zero, and the full constructor overwrites all of them.
     */
    private float topBleed = 0.0F;
    private float leftBleed = 0.0F;
    private float rightBleed = 0.0F;
    private float bottomBleed = 0.0F;
    private float topEndBleed = 0.0F;
    private float leftSideBleed = 0.0F;
    private float bottomEndBleed = 0.0F;
    private float rightSideBleed = 0.0F;
    
    /**
     * Stays null until setElementID is called.
     */
    private UUID id = null;

    /**
     * 默认构造函数
     */
    public ImposeCreationParams()
    {
    }

    /**
     * 构造一个 ImposeCreationParams 对象
     * 
     * @param rowCount 排版行数量
     * @param columnCount 排版列数量
     * @param alignMode 排版对齐模式
     * @param pageWidth 排版输出页面宽度
     * @param pageHeight 排版输出页面高度
     */
    public ImposeCreationParams(int rowCount, int columnCount, ImposeAlignMode alignMode, float pageWidth, float pageHeight, float topBleed, float leftBleed, float rightBleed, float bottomBleed, float topEndBleed, float leftSideBleed, float bottomEndBleed, float rightSideBleed, LockState inLockState)
    {
        // Arguments are stored exactly as given, so negative sizes or a null mode pass through.
        // inLockState replaces the LOCKED default, even when it is null.
        this.rowCount = rowCount;
        this.columnCount = columnCount;
        this.alignMode = alignMode;
        this.pageWidth = pageWidth;
        this.pageHeight = pageHeight;
        this.topBleed = topBleed;
        this.leftBleed = leftBleed;
        this.rightBleed = rightBleed;
        this.bottomBleed = bottomBleed;
        this.topEndBleed = topEndBleed;
        this.leftSideBleed = leftSideBleed;
        this.bottomEndBleed = bottomEndBleed;
        this.rightSideBleed = rightSideBleed;
        this.lockState = inLockState;
    }

    /**
     * 获取排版行数量
     * 
     * @return 排版行数量
     */
    public int getRowCount()
    {
        return rowCount;
    }

    /**
     * 设置排版行数量
     * 
     * @param rowCount
     *            排版行数量
     */
    public void setRowCount(int rowCount)
    {
        this.rowCount = rowCount;
    }

    /**
     * 获取排版列数量
     * 
     * @return 排版列数量
     */
    public int getColumnCount()
    {
        return columnCount;
    }

    /**
     * 设置排版列数量
     * 
     * @param columnCount
     *            排版列数量
     */
    public void setColumnCount(int columnCount)
    {
        this.columnCount = columnCount;
    }

    /**
     * 获取排版对齐方式
     * 
     * @return 排版对齐方式
     */
    public ImposeAlignMode getAlignMode()
    {
        return alignMode;
    }

    /**
     * 设置排版对齐方式
     * 
     * @param alignMode
     *            排版对齐方式
     */
    public void setAlignMode(ImposeAlignMode alignMode)
    {
        this.alignMode = alignMode;
    }

    /**
     * 获取页面宽度
     * 
     * @return 页面宽度
     */
    public float getPageWidth()
    {
        return pageWidth;
    }

    /**
     * 设置页面宽度
     * 
     * @param pageWidth
     *            页面宽度
     */
    public void setPageWidth(float pageWidth)
    {
        this.pageWidth = pageWidth;
    }

    /**
     * 获取页面高度
     * 
     * @return 页面高度
     */
    public float getPageHeight()
    {
        return pageHeight;
    }

    /**
     * 设置页面高度
     * 
     * @param pageHeight
     *            页面高度
     */
    public void setPageHeight(float pageHeight)
    {
        this.pageHeight = pageHeight;
    }

    public float getTopBleed() {
		return topBleed;
	}

	public void setTopBleed(float topBleed) {
		this.topBleed = topBleed;
	}

	public float getLeftBleed() {
		return leftBleed;
	}

	public void setLeftBleed(float leftBleed) {
		this.leftBleed = leftBleed;
	}

	public float getRightBleed() {
		return rightBleed;
	}

	public void setRightBleed(float rightBleed) {
		this.rightBleed = rightBleed;
	}

	public float getBottomBleed() {
		return bottomBleed;
	}

	public void setBottomBleed(float bottomBleed) {
		this.bottomBleed = bottomBleed;
	}

	public float getTopEndBleed() {
		return topEndBleed;
	}

	public void setTopEndBleed(float topEndBleed) {
		this.topEndBleed = topEndBleed;
	}

	public float getLeftSideBleed() {
		return leftSideBleed;
	}

	public void setLeftSideBleed(float leftSideBleed) {
		this.leftSideBleed = leftSideBleed;
	}

	public float getBottomEndBleed() {
		return bottomEndBleed;
	}

	public void setBottomEndBleed(float bottomEndBleed) {
		this.bottomEndBleed = bottomEndBleed;
	}

	public float getRightSideBleed() {
		return rightSideBleed;
	}

	public void setRightSideBleed(float rightSideBleed) {
		this.rightSideBleed = rightSideBleed;
	}

	public LockState getLockState()
    {
        return lockState;
    }

    public void setLockState(LockState lockState)
    {
        this.lockState = lockState;
    }
    public String getDefaultElementTagName()
    {
        return TAG_NAME;
    }

    /**
     * Object.clone copies each field by value, so the copy holds the same alignMode, lockState and
     * id references as this object.
     */
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

    public UUID getElementID()
    {
        return id;
    }

    public void setElementID(UUID id)
    {
        this.id = id;
    }

    public void loadFromElement(Element el, LoadHelper helper)
    {
        // Each numeric attribute falls back to the default given here when it is absent, so a
        // missing RowCount loads as 0.
        rowCount = XMLUtil.parseIntValue(el, "RowCount", 0);
        columnCount = XMLUtil.parseIntValue(el, "ColumnCount", 0);
        // AlignMode has no fallback: its text must match a constant name exactly as saveToElement
        // writes it, or valueOf throws.
        alignMode = ImposeAlignMode.valueOf(el.getAttribute("AlignMode"));
        pageWidth = XMLUtil.parseFloatValue(el, "PageWidth", 0.0f);
        pageHeight = XMLUtil.parseFloatValue(el, "PageHeight", 0.0f);
        
        // The bleeds default to 0 so that elements saved without them load as having no bleed.
        topBleed = XMLUtil.parseFloatValue(el, "TopBleed", 0.0f);
        leftBleed = XMLUtil.parseFloatValue(el, "LeftBleed", 0.0f);
        bottomBleed = XMLUtil.parseFloatValue(el, "BottomBleed", 0.0f);
        rightBleed = XMLUtil.parseFloatValue(el, "RightBleed", 0.0f);
        topEndBleed = XMLUtil.parseFloatValue(el, "TopEndBleed", 0.0f);
        leftSideBleed = XMLUtil.parseFloatValue(el, "LeftSideBleed", 0.0f);
        bottomEndBleed = XMLUtil.parseFloatValue(el, "BottomEndBleed", 0.0f);
        rightSideBleed = XMLUtil.parseFloatValue(el, "RightSideBleed", 0.0f);
    }

    public void saveToElement(Element el, SaveHelper helper)
    {
        // Writes the same attribute names that loadFromElement reads, so the two methods must
        // change together.
        XMLUtil.setAttribute(el, "RowCount", rowCount);
        XMLUtil.setAttribute(el, "ColumnCount", columnCount);
        // alignMode must be set before saving, because name() is called on it and the no-argument
        // constructor leaves it null.
        XMLUtil.setAttribute(el, "AlignMode", alignMode.name());
        XMLUtil.setAttribute(el, "PageWidth", pageWidth);
        XMLUtil.setAttribute(el, "PageHeight", pageHeight);
        XMLUtil.setAttribute(el, "TopBleed", topBleed);
        XMLUtil.setAttribute(el, "LeftBleed", leftBleed);
        XMLUtil.setAttribute(el, "BottomBleed", bottomBleed);
        XMLUtil.setAttribute(el, "RightBleed", rightBleed);
        XMLUtil.setAttribute(el, "TopEndBleed", topEndBleed);
        XMLUtil.setAttribute(el, "LeftSideBleed", leftSideBleed);
        XMLUtil.setAttribute(el, "BottomEndBleed", bottomEndBleed);
        XMLUtil.setAttribute(el, "RightSideBleed", rightSideBleed);        
    }
}
