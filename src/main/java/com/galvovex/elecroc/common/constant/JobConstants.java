/*
 * Constants for job display: the default column count, localized labels, the fixed "Front"/"Back"
 * keys and their localized labels, and background colors. Every value is fixed when the class
 * initializes. NORMAL_BG takes the "Panel.background" UIManager color at that moment, and the
 * labels come from SystemParam resource strings at that same time.
 */
package com.galvovex.elecroc.common.constant;

import com.galvovex.elecroc.common.SystemParam;

import java.awt.Color;

import javax.swing.UIManager;

/**
 * Job相关常量.
 */
public class JobConstants {
	/**
	 * The private constructor prevents instances.
	 */
	private JobConstants(){}
	
	/**默认的Job的Rip后页面的每一行的列数*/
	public static final int DEFAULT_COLUMNCOUNT = 2;
	
	/**显示Rip页面是按照整拼显示页面的缩放因子*/
	public static final String SCALE_WholePage = 
		SystemParam.getInstance().getResourceString("job.FileViewer.WholePage"); //$NON-NLS-1$
	
	/**用于标记Rip页面里面的空白页的标签*/
	public static final String BLANK_PAGE = 
		SystemParam.getInstance().getResourceString("word.blank"); //$NON-NLS-1$
	
	/**Job Ticket正常状态下的背景色*/
	public static final Color NORMAL_BG = UIManager.getColor("Panel.background"); //$NON-NLS-1$
	
	/**Job Ticket被选中时的背景色*/
	public static final Color SELECTION_BG = new Color(153, 153, 204);
	
	/**正面*/
	public static final String Front = "Front"; //$NON-NLS-1$
	
	/**背面*/
	public static final String Back = "Back"; //$NON-NLS-1$
	
	/**正面*/
	public static final String Label_Front = 
		SystemParam.getInstance().getResourceString("word.front"); //$NON-NLS-1$
	
	/**背面*/
	public static final String Label_Back = 
		SystemParam.getInstance().getResourceString("word.back"); //$NON-NLS-1$
	
	/**折手数量*/
	public static final String label_Signature = 
		SystemParam.getInstance().getResourceString("job.JobWorkplace.Signature"); //$NON-NLS-1$
	/** 印刷面*/
	public static final String label_Sheet = 
		SystemParam.getInstance().getResourceString("job.JobWorkplace.Sheet"); //$NON-NLS-1$
}
