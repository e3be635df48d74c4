/*
 * Shared constants for the ganging views: distance bounds, colors for ganged and unganged items, a
 * toolbar border, a blank-file icon, name and row limits, the table row height and the anchor-line
 * extension. As interface fields, all of them, including FILENAME_MAXWIDTH with no modifiers, are
 * public, static and final. Values that are not compile-time constants, such as the border, the
 * icon and the point value, are built once when the interface is first initialized.
 */
package com.galvovex.ganging.util;

import com.galvovex.common.UnitEnum;
import com.galvovex.common.components.UnitValue;
import com.galvovex.common.util.ResourceLoader;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.border.Border;

/**
 * 常量信息
 */
public interface GangingConstants {

    /** 最大距离 **/
    static final UnitValue MAXVALUE = new UnitValue(10000, UnitEnum.MM);

    /** 最小距离 **/
    static final UnitValue MINVALUE = new UnitValue(1, UnitEnum.PT);

    /** 已拼版样式 */
    static final Color GANGING_FG_COLOR = new Color(0, 204, 0);

    /** 未拼版样式 */
    static final Color NOGANGING_FG_COLOR = new Color(0, 0, 0);

    /**
     * 正版工作区拼版信息的border
     */
    static final Border VIEW_TOOLBAR_BORDER = BorderFactory.createCompoundBorder(
            BorderFactory.createEmptyBorder(5, 2, 0, 1), BorderFactory.createMatteBorder(0, 0, 1, 0,
                    Color.GRAY));

    /**
     * 空白文件图标
     */
    public static final ImageIcon ICON_BLANK = ResourceLoader.getImageIcon("/images/ganging/icon_file_blank.png");

    /**
     * File-name suffix for resources, including its leading dot, so it is appended to a base name
     * with no separator added.
     */
    static final String RESOURCE_EXTENSION = ".xml";

    /** 模板名最多支持的字符数 **/
    static final int TEMPLATENAME_MAXWIDTH = 15;
    
    /** 资源名称列表显示的最大宽度 */
    int FILENAME_MAXWIDTH = 100;

    /** 最多支持的字符数 **/
    static final int NAME_MAXWIDTH = 30;

    /** 最大行数 **/
    static final int MAXROW = 50;

    /**
     * 表格行高
     */
    static final int TABLE_ROW_HEIGHT = 25;
    
    /**
     * 每个拼版单元延长线的宽、高50MM
     */
    public static final float ANCHOR_LINE_EXPAND = UnitValue.mmValue(50).toPtValue();
    
    /**
     * 生产中份默认纸张名
     */
    static final String DEFAULT_SHEET_NAME = "Sheet1";
}
