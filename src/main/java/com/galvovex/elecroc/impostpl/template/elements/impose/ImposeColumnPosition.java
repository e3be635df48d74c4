package com.galvovex.elecroc.impostpl.template.elements.impose;

import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.values.Value;

import org.w3c.dom.Element;

/**
 * This class is the X-Offset of the page in <code>Impose</code> element.
 * 
 * see also ImposeRowPosition
 */
public class ImposeColumnPosition extends Value {

    public static final String TAG_NAME = "ImposeColumnPosition";
    
    private Impose impose;
    private int columnIndex;
    private GutterPosition position;

    /**
     * Constructs an empty ImposeColumnPosition.
     */
    public ImposeColumnPosition() {
    }
    
    /**
     * Constructs a ImposeColumnPosition with the specified imposeElement,column index and the gutter position.
     * 
     * @param impose the owner impose
     * @param columnIndex the column index
     * @param position the gutter position
     * @throws IllegalArgumentException
     */
    public ImposeColumnPosition(Impose impose, int columnIndex, GutterPosition position) {
        this.impose = impose;
        this.columnIndex = columnIndex;
        this.position = position;
        
        // Only the horizontal positions LEFT, CENTER and RIGHT are allowed. Any other value, or
        // null, is rejected.
        if (position != GutterPosition.LEFT && position != GutterPosition.CENTER
                && position != GutterPosition.RIGHT) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Returns the default tag name of this element.
     * 
     * @return the default tag name of this element
     */
    public String getDefaultElementTagName() {
        return TAG_NAME;
    }
    
    public void loadFromElement(Element element, LoadHelper loadHelper) {
        // A missing ColumnIndex loads as 0. An unknown or missing Position name makes valueOf
        // throw.
        columnIndex = XMLUtil.parseIntValue(element, "ColumnIndex", 0);
        position = GutterPosition.valueOf(element.getAttribute("Position"));
        impose = (Impose) loadHelper.loadFromElement(XMLUtil.getFirstChildElement(element));
    }
    
    @Override
    public void saveToElement(Element element, SaveHelper saveHelper) {
        super.saveToElement(element, saveHelper);
        XMLUtil.setAttribute(element, "ColumnIndex", columnIndex);
        element.setAttribute("Position", position.name());
        element.appendChild(saveHelper.createElement(impose));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public float getValue() {
    	
        // The value adds every gutter before columnIndex, plus columnIndex full pages, plus part
        // of gutter columnIndex. For example, with a page width of 100 and gutters of width 10,
        // column 1 with RIGHT gives 10 + 10 + 100 = 120.
        float wid = impose.getPageWidth();
    	
        float x = 0;
        for (int i = 0; i < columnIndex; i++) {
            ColumnGutter gutter = impose.columnGutters.get(i);
            x += gutter.getLocalWidth();
        }
        
        ColumnGutter gutter = impose.getColumnGutter(columnIndex);
        
        // LEFT adds nothing from this gutter. CENTER stops after its left margin, at the point
        // between the two bleeds. RIGHT passes the whole gutter.
        if (position == GutterPosition.CENTER) {
            x += gutter.getLeftMargin().getValue();
        } else if (position == GutterPosition.RIGHT) {
            x += gutter.getLocalWidth();
        }

        x += columnIndex * wid;

        return x;
    }

    @ImplementsInterface
    public void copyTo(Object obj, CopyHelper copyHelper) {

        ImposeColumnPosition copy = (ImposeColumnPosition) obj;

        copy.impose = (Impose) copyHelper.copy(impose);
    }
}
