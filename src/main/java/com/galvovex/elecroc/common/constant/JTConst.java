/*
 * Constants shared by the job ticket panels: colors, the thumbnail label size and margin in
 * pixels, the "head"/"tail" markers for where a job file sits in a ticket, and fonts. The fonts
 * are taken from SystemParam when this class initializes, and the small font is 2 points smaller
 * than the default. SystemParam must therefore be usable before the class is first touched.
 */
package com.galvovex.elecroc.common.constant;

import com.galvovex.elecroc.common.SystemParam;

import java.awt.Color;
import java.awt.Font;

import javax.swing.plaf.ColorUIResource;

/**
 * Job Ticket作业票有关的常量.
 */
public final class JTConst {
	/**
	 * The private constructor prevents instances.
	 */
	private JTConst(){}
	
	/** 作业票面板的背景色.*/
	public static final Color JTP_BACKGROUND = new Color(0x9999cc);
	
	/** 默认的作业票缩略图片显示区域的宽度,单位:像素*/
	public static final int JTPLABEL_WIDTH = 80;
	
	/** 默认的作业票缩略图片显示区域的高度,单位:像素*/
    public static final int JTPLABEL_HEIGHT = 100;
    
    /** 默认的作业票缩略图片或程序自动分配的Job标记显示时与边框的边距,单位:像素*/
    public static final int JTPLABEL_MARGIN = 2;
    
    /** 用于标示:JobFile在JobTicket中的位置在最前面.*/
    public static final String HOLD_HEAD = "head";  //$NON-NLS-1$
    
    /** 用于标示:JobFile在JobTicket中的位置在最后面.*/
    public static final String HOLD_TAIL = "tail";  //$NON-NLS-1$
    
    
    /** Png图像上时的默认的字体.*/
    public static final Font JTPLABEL_FONT = SystemParam.getInstance().getDefaultFont();
    
    /** Png小图像上时的默认的字体.*/
    public static final Font JTPLABEL_SMALL_FONT = 
        JTPLABEL_FONT.deriveFont((float) (JTPLABEL_FONT.getSize() - 2));
    
    /** Elecroc的背景色.*/
    public static final ColorUIResource ELECROC_BACKCOLOR = 
    	new ColorUIResource(new Color(251, 208, 151));
}
