/*
 * A Value that reports the current top or bottom margin of one row gutter in an Impose, chosen by
 * the bottomMargin flag. The gutter is looked up again on each getValue call, so the result
 * follows margin edits and gutter replacement. The flag and row index are saved as attributes and
 * the Impose as the first child element.
 */
package com.galvovex.elecroc.impostpl.template.elements.impose;

import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.values.Value;

import org.w3c.dom.Element;

/**
 * 排版行间距 (<code>Value</code>的一个实现类)
 * 
 */
public class RowGutterMargin extends Value
{

    public static final String TAG_NAME = "RowGutterMargin";

    private Impose impose;
    private int rowIndex;
    /**
     * True selects the gutter's bottom margin and false selects its top margin.
     */
    private boolean bottomMargin;

    /**
     * 默认构造函数
     */
    public RowGutterMargin()
    {
    }

    /**
     * 构造一个 RowGutterMargin 对象
     * 
     * @param impose 排版
     * @param rowIndex 行索引
     * @param bottomMargin 是否为底部外边距
     */
    public RowGutterMargin(Impose impose, int rowIndex, boolean bottomMargin)
    {
        this.impose = impose;
        this.rowIndex = rowIndex;
        this.bottomMargin = bottomMargin;
    }

    public String getDefaultElementTagName()
    {
        return TAG_NAME;
    }

    public void loadFromElement(Element el, LoadHelper helper)
    {
        // Without attributes, this loads as the top margin of row 0.
        bottomMargin = XMLUtil.parseBooleanValue(el, "IsBottomMargin", false);
        rowIndex = XMLUtil.parseIntValue(el, "RowIndex", 0);
        impose = (Impose) helper.loadFromElement(XMLUtil.getFirstChildElement(el));
    }

    public void saveToElement(Element el, SaveHelper helper)
    {
        super.saveToElement(el, helper);
        XMLUtil.setAttributeT_F(el, "IsBottomMargin", bottomMargin);
        XMLUtil.setAttribute(el, "RowIndex", rowIndex);
        el.appendChild(helper.createElement(impose));
    }

    public float getValue()
    {
        // Looked up by index on each call, so the row must exist in the Impose at the time of
        // reading.
        RowGutter gutter = impose.getRowGutter(rowIndex);
        // For example, if the flag is true and the gutter's bottom margin evaluates to 3, this
        // returns 3; if the flag is false, it returns the top margin instead.
        return bottomMargin ? gutter.getBottomMargin().getValue() : gutter.getTopMargin().getValue();
    }

    @ImplementsInterface public void copyTo(Object target, CopyHelper helper)
    {

        RowGutterMargin dest = (RowGutterMargin)target;

        // The target gets a helper-made copy of the Impose.
        dest.impose = (Impose)helper.copy(this.impose);
    }
}
