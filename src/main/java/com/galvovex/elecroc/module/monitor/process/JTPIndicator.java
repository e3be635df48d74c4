/*
 * A vertical legend with one label per task status, pairing a localized status name with its icon.
 * The constructor fills two parallel five-entry arrays from getToolTips and getIcons. It adds one
 * label per index into a one-column grid, then applies the panel style. The labels always render
 * with the small font from SystemParam.
 */
package com.galvovex.elecroc.module.monitor.process;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;

import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * <p>Title: JTPIndicator.java</p>
 *
 * <p>Description: 任务状态指示标签，它包含5种任务状态，即待查询、正在运行、运行结束、强行中断和运行出错。</p>
 *
 */
public class JTPIndicator extends JPanel
{
    protected static SystemParam param = SystemParam.getInstance();

    private Icon[] icons = null;
	private String[] statuss = null;

    public JTPIndicator()
    {
        // 0 rows and 1 column stacks any number of labels vertically.
        super(new GridLayout(0,1,0,0));
    	statuss = getToolTips();
		icons = getIcons();
		// Both arrays have five entries, and the same index pairs a status's text with its icon.
		for( int i = 0; i < icons.length; i++ ) {
			add(new MyLabel(statuss[i], icons[i], JLabel.LEFT));
		}
		ControlUtil.setStyle(this, "JTPIndicatorStyle");
    }

	/**
	 * The order must match getToolTips, so entry i of each array describes the same status.
	 */
	private static Icon[] getIcons()
	{
		Icon[] icons = new Icon[5];
		icons[0] = ResourceLoader.getImageIcon( "/images/process/s_wait.png" );
		icons[1] = ResourceLoader.getImageIcon( "/images/process/s_run.png" );
		icons[2] = ResourceLoader.getImageIcon( "/images/process/s_finish.png" );
		icons[3] = ResourceLoader.getImageIcon( "/images/process/s_cancel.png" );
		icons[4] = ResourceLoader.getImageIcon( "/images/process/s_error.png" );
		return icons;
	}

	private static String[] getToolTips()
	{
		String [] tooltips = new String[5];
		tooltips[0] = param.getResourceString("process.JTPStatus1");
		tooltips[1] = param.getResourceString("process.JTPStatus2");
		tooltips[2] = param.getResourceString("process.JTPStatus3");
		tooltips[3] = param.getResourceString("process.JTPStatus4");
		tooltips[4] = param.getResourceString("process.JTPStatus5");
		return tooltips;
	}

	private class MyLabel extends JLabel
	{
		
		public MyLabel(String text, Icon icon, int horizontalAlignment) {
			super(text, icon, horizontalAlignment);
		}

		/**
		 * Overriding getFont instead of calling setFont makes the label always report the current
		 * small font, even if a font is set on it later.
		 */
		@Override
		public Font getFont() {
			return param.getSmallFont();
		}

	}
}
