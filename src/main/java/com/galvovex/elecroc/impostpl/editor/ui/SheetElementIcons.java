/*
 * Supplies the icons used to display template sheet elements. The fixed icons are loaded once into
 * static constants. A lazily created shared instance picks an icon for an element through type
 * checks in a fixed order. For Mark types without their own branch, it loads an image named after
 * the class and caches it per class.
 */
package com.galvovex.elecroc.impostpl.editor.ui;

import com.galvovex.common.util.ResourceLoader;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.Paper;
import com.galvovex.elecroc.impostpl.template.elements.background.Plate;
import com.galvovex.elecroc.impostpl.template.elements.impose.Impose;
import com.galvovex.elecroc.impostpl.template.elements.marks.CustomMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.Mark;
import com.galvovex.elecroc.impostpl.template.elements.marks.imposemarks.FoldThree;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;

import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;

public class SheetElementIcons {
    private static SheetElementIcons instance = null;

    public static SheetElementIcons getSharedInstance() {
        // The instance is created on the first call and reused after that.
        if (instance == null) {
            instance = new SheetElementIcons();
        }
        return instance;
    }

    // 图标资源定义
    public static final Icon TEMPLATE_ICON24 = ResourceLoader
            .getImageIcon("/images/template/template24.png");
    public static final Icon TEMPLATE_ICON16 = ResourceLoader
            .getImageIcon("/images/template/template16.png");
    public static final Icon SURFACE_ICON24 = ResourceLoader
            .getImageIcon("/images/template/surface24.png");
    public static final Icon SURFACE_ICON16 = ResourceLoader
            .getImageIcon("/images/template/surface16.png");
    public static final Icon MEDIA_ICON24 = ResourceLoader
            .getImageIcon("/images/template/media24.png");
    public static final Icon MEDIA_ICON16 = ResourceLoader
            .getImageIcon("/images/template/media16.png");
    public static final Icon STOCK_ICON24 = ResourceLoader
            .getImageIcon("/images/template/stock24.png");
    public static final Icon STOCK_ICON16 = ResourceLoader
            .getImageIcon("/images/template/stock16.png");
    public static final Icon PAGE_ICON24 = ResourceLoader
            .getImageIcon("/images/template/page24.png");
    public static final Icon PAGE_ICON16 = ResourceLoader
            .getImageIcon("/images/template/page16.png");
    public static final Icon ELEMENT_ICON24 = ResourceLoader
            .getImageIcon("/images/template/element24.png");
    public static final Icon IMPOSE_ICON24 = ResourceLoader
            .getImageIcon("/images/template/impose24.png");
    public static final Icon IMPOSE_ICON16 = ResourceLoader
            .getImageIcon("/images/template/impose16.png");

    private static final Icon FOLD_SINGLE = ResourceLoader
            .getImageIcon("/images/template/FoldSingle24.png");

    /**
     * The sheet, plate and paper names reuse the surface, media and stock images instead of
     * loading separate files.
     */
    public static final Icon SHEET_ICON24 = SURFACE_ICON24;
    public static final Icon PLATE_ICON24 = MEDIA_ICON24;
    public static final Icon PAPER_ICON24 = STOCK_ICON24;

    /**
     * The cache is keyed by the concrete Mark class, so each subclass is looked up by its own
     * simple name.
     */
    private Map<Class<? extends Mark>, Icon> markClassIconMap = new HashMap<Class<? extends Mark>, Icon>();

    private SheetElementIcons() {
    }

    /**
     * 图标处理
     */
    public Icon getSheetElementIcon(SheetElement sheetItem) {
        // Order matters: CustomMark and FoldThree are tested before the generic Mark branch so
        // they get their own icons. A FoldThree that is not drawn as a single fold falls through
        // to the per-class path. A null element fails every instanceof test and gets
        // ELEMENT_ICON24.
        if (sheetItem instanceof Plate)
            return PLATE_ICON24;
        if (sheetItem instanceof Paper)
            return PAPER_ICON24;

        if (sheetItem instanceof Page)
            return PAGE_ICON24;
        if (sheetItem instanceof Impose)
            return IMPOSE_ICON24;
        if (sheetItem instanceof CustomMark)
            return ((CustomMark) sheetItem).getThumbnailIcon();
        if ((sheetItem instanceof FoldThree)
                && ((FoldThree) sheetItem).isDrawAsFoldSingle())
            return FOLD_SINGLE;

        if (sheetItem instanceof Mark)
            return getMarkTypeIcon(((Mark) sheetItem).getClass());
        return ELEMENT_ICON24;
    }

    // 获取marks图标
    private Icon getMarkTypeIcon(Class<? extends Mark> markClass) {
        Icon icon = markClassIconMap.get(markClass);
        if (icon == null) {
            // The resource path is built from the simple class name. For example, a class whose
            // simple name is SampleMark would load "/images/template/SampleMark24.png".
            String markClassName = markClass.getSimpleName();
            icon = ResourceLoader.getImageIcon("/images/template/"
                    + markClassName + "24.png");
            markClassIconMap.put(markClass, icon);
        }
        return icon;
    }
}
