/*
 * Holds fixed application defaults as public constants: two name strings for the default unit and
 * language settings, lengths built with UnitValue.mmValue, colors for bleed, product, content,
 * guide, grid, plate and paper drawing, and boolean defaults for marks and checks. The class has
 * no state or behavior; each member is a static final value.
 */
package com.galvovex.elecroc.impostpl;

import com.galvovex.common.components.UnitValue;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;

import java.awt.Color;

public class SystemDefaults {

	/**
	 * These two are name strings, not the unit or language themselves.
	 */
	public static final String SYSTEM_DEFAULT_UNIT = "SystemDefaultUnit";
	public static final String SYSTEM_DEFAULT_LANGUAGE = "SystemDefaultLanguage";
	public static final UnitValue DEFAULT_STEP_SIZE = UnitValue.mmValue(1); 
	public static final UnitValue DEFAULT_GRID_GAP = UnitValue.mmValue(200); 
	public static final int DEFAULT_GRID_SUBDIVISION = 4; 
	public static final int DEFAULT_MAX_UNDO_STEP = 25;
	public static final Color BLEED_BOX_COLOR = Color.RED;
	public static final Color PRODUCT_BOUND_COLOR = Color.BLACK;
	public static final Color PAGECONTENT_BOUND_COLOR = new Color(44, 227, 233);
	public static final Color DEFAULT_GROUP_BOX_COLOR = new Color(255, 0, 255);
	public static final Color GUIDELINE_COLOR = Color.BLUE;
	public static final Color GRIDLINE_COLOR = Color.LIGHT_GRAY;
	public static final Color WORKSPACE_BACKGROUND_COLOR = Color.LIGHT_GRAY;
	public static final Color PLATE_COLOR = new Color(250, 255, 250);
	public static final Color PLATE_PUNCH_AREA_COLOR = new Color(238, 240, 219);
	public static final Color PAPER_COLOR = Color.WHITE;
	/**
	 * Colors built with four arguments carry an alpha so they tint what lies beneath them: 96 of
	 * 255 here, and 0x99 (153) for SIGMARK_BG_COLOR.
	 */
	public static final Color FRONTANDBACK_DIFFERENCE_COLOR = new Color(192, 192, 192, 96);
	public static final Color SIGMARK_BG_COLOR = new Color(0x99, 0x99, 0x99, 0x99);
	/**
	 * STEPANDREPEAT_COLOR and PAGECONTENT_COLOR share one faint green at alpha 40, and
	 * TARGETELEMENT_COLOR uses the same green at twice the opacity, 80.
	 */
	public static final Color STEPANDREPEAT_COLOR = new Color(0x0, 0xFF, 0x0, 40);
	public static final Color TARGETELEMENT_COLOR = new Color(0x0, 0xFF, 0x0, 80);
	public static final Color PAGECONTENT_COLOR = new Color(0x0, 0xFF, 0x0, 40);
	/**
	 * Given in millimetres through mmValue, like the other lengths here.
	 */
	public static final UnitValue DEFAULT_BLEED = UnitValue.mmValue(3); 
	public static final boolean DEFAULT_ADD_WHITESUBSTRATE = false;
	public static final boolean DEFAULT_ADD_CROPMARK = true;
	public static final boolean DEFAULT_ADD_INNERCROPMARK = false;
	public static final boolean DEFAULT_ADD_GUIDELINE = true;
	public static final boolean DEFAULT_ADD_PUNCHMARK = true;
	public static final boolean DEFAULT_ADD_CENTRALMARK = true;
	public static final boolean DEFAULT_SHOW_CENTER_TO_CENTER = false; 
	public static final boolean DEFAULT_ALIGN_TRIM_TO_TRIM = true;
	public static final ReferencePoint DEFAULT_PAGECONTENT_ORIGIN = ReferencePoint.CENTER;
	
	public static final boolean DEFAULT_LOCK_TOOLBARS = false;
	public static final boolean DEFAULT_CHECK_EMPTY_SHEET = true; 
	public static final boolean DEFAULT_CHECK_OUTOFPLATE = true;
	public static final boolean DEFAULT_CHECK_OUTOFPAPER = true; 
	public static final boolean DEFAULT_CHECK_FILE_EXIST = true;

	/**
	 * Media and stock default to the same 1030 by 800 mm size.
	 */
	public static final UnitValue DEFAULT_MEDIA_WIDTH = UnitValue.mmValue(1030);
	public static final UnitValue DEFAULT_MEDIA_HEIGHT = UnitValue.mmValue(800);
	public static final UnitValue DEFAULT_STOCK_WIDTH = UnitValue.mmValue(1030);
	public static final UnitValue DEFAULT_STOCK_HEIGHT = UnitValue.mmValue(800);
}
