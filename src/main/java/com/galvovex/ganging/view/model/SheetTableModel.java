/*
 * Table model for sheets with columns for name, work style, media size, stock size and a
 * color-mode icon. Every cell is read from the sheet's SheetInfo, and a sheet without one shows an
 * empty string in every column. getColumnComparator swaps in a color-mode comparator for the icon
 * column and leaves the other columns to the superclass. Column 0 is fixed and columns 2 to 4 are
 * hidden.
 */
package com.galvovex.ganging.view.model;

import com.galvovex.common.UnitEnum;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.SheetInfo;
import com.galvovex.elecroc.impostpl.template.SheetInfo.SheetProperty;
import com.galvovex.elecroc.impostpl.template.elements.background.Media;
import com.galvovex.elecroc.impostpl.template.elements.background.Stock;
import com.galvovex.ganging.common.GangingTableModel;

import java.util.Comparator;

import javax.swing.Icon;

/**
 * 印版的表格模型
 * 
 */
public class SheetTableModel extends GangingTableModel<Sheet> {
    private static final long serialVersionUID = -1860184600665936564L;
    /**
     * Compares the underlying color modes instead of the icons, so the icon column sorts in
     * color-mode order. Both sheets must have a SheetInfo.
     */
    private static final Comparator<Sheet> COMPARATOR = new Comparator<Sheet>() {
        @Override
        public int compare(Sheet o1, Sheet o2) {
            return o1.getInfo().getColorMode().compareTo(o2.getInfo().getColorMode());
        }
    };

    private static final Class<?>[] COLUMN_CLASSES = new Class<?>[] { String.class, String.class,
            SizeValueDisplay.class, SizeValueDisplay.class, Icon.class };
    /**
     * The MEDIA and STOCK headers are joined with the unit, which is read once at class
     * initialization.
     */
    private static final String[] COLUMN_NAMES = new String[] { SheetProperty.NAME.toString(),
            SheetProperty.WORKSTYLE.toString(),
            SheetProperty.MEDIA + "(" + UnitEnum.getSystemUnit() + ")",
            SheetProperty.STOCK + "(" + UnitEnum.getSystemUnit() + ")",
            SheetProperty.COLORMODE.toString() };

    @Override
    protected Class<?>[] getColumnClasss() {
        return COLUMN_CLASSES;
    }

    @Override
    protected String[] getColumnNames() {
        return COLUMN_NAMES;
    }

    @Override
    public Object getValueAtColumn(Sheet sheet, int col) {
        SheetInfo info = sheet.getInfo();
        // This check runs before the switch so that each case can use info directly.
        if (info == null) {
            return "";
        }
        switch (col) {
            case 0:
                return info.getName();
            case 1:
                return info.getWorkStyle().getName();
            case 2: {
                Media media = info.getMedia();
                // Null media or null stock gives a null cell, not an empty string.
                return media == null ? null : new SizeValueDisplay(media.getWidth(), media.getHeight());
            }
            case 3: {
                Stock stock = info.getStock();
                return stock == null ? null : new SizeValueDisplay(stock.getWidth(), stock.getHeight());
            }
            case 4:
                return info.getColorMode().getIcon();
            default:
                return "";
        }
    }

    @Override
    public int[] getFixedColumnIndexs() {
        return new int[] { 0 };
    }

    @Override
    public int[] getHiddenColumnIndexs() {
        return new int[] { 2, 3, 4 };
    }

    @Override
    protected Comparator<Sheet> getColumnComparator(int column) {
        Class<?> clz = getColumnClass(column);
        // Only column 4 is declared as Icon, so only that column uses COMPARATOR.
        if (clz == Icon.class) {
            return COMPARATOR;
        } else {
            return super.getColumnComparator(column);
        }
    }

}
