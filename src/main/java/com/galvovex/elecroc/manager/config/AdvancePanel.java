/*
 * Builds a settings page where three text colors are picked and previewed on a sample resource
 * name. Each color button opens a color chooser, stores the result in its textColor field and
 * updates the color of its square icon. The preview label reads those same fields when it paints,
 * cutting its text into three pieces with splitText and indexOfExtend. setConfigData loads the
 * colors from a ConfigData and saveConfig writes them back, so setConfigData must run after
 * construction, because it touches the buttons.
 */
package com.galvovex.elecroc.manager.config;

import com.galvovex.elecroc.common.ConfigData;
import com.galvovex.elecroc.common.SystemParam;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class AdvancePanel extends JPanel implements IConfigable
{
	private SystemParam param = SystemParam.getInstance();
	private ConfigData configData;

	private JPanel displaySetupPanel;
	private JButton colorButton1;
	private JButton colorButton2;
	private JButton colorButton3;
	private JLabel previewLabel;
	/**
	 * Black until setConfigData runs; these fields are the working copy that the preview paints
	 * with and that each chooser opens on.
	 */
	private Color textColor1 = Color.BLACK;
	private Color textColor2 = Color.BLACK;
	private Color textColor3 = Color.BLACK;

	public AdvancePanel()
	{
		try
		{
			jbInit();
		}
		catch (Exception e)
		{
			// On failure the message is printed and the panel is left only partly built.
			System.out.println(this.getClass().getName() + "类初始化错误");
			e.printStackTrace();
		}
	}

	public Component getView()
	{
		return this;
	}

	public void saveConfig()
	{
		// Before setConfigData has supplied a target, saving does nothing.
		if (configData == null)
		{
			return;
		}
		configData.setTextColor1(textColor1);
		configData.setTextColor2(textColor2);
		configData.setTextColor3(textColor3);
	}

	public boolean checkParam()
	{
		// 未做此复合型页面参数检查功能
		return true;
	}

	public void setConfigData(ConfigData cd)
	{
		configData = cd;
		// cd must not be null. The colors are copied into fields, so later picks reach cd only
		// when saveConfig runs.
		textColor1 = cd.getTextColor1();
		textColor2 = cd.getTextColor2();
		textColor3 = cd.getTextColor3();

		((ColorIcon)colorButton1.getIcon()).setColor(textColor1);
		((ColorIcon)colorButton2.getIcon()).setColor(textColor2);
		((ColorIcon)colorButton3.getIcon()).setColor(textColor3);
	}

	private void jbInit()
	{
		// With no layout manager, every child below is placed by its setBounds values.
		this.setLayout(null);
		this.setOpaque(false);

		displaySetupPanel = new JPanel();
		displaySetupPanel.setBorder(BorderFactory.createTitledBorder(param.getString("config.DisplaySetup", "显示设置（规范化输出资源和折手输入资源有效）")));
		displaySetupPanel.setLayout(null);
		displaySetupPanel.setOpaque(false);
		displaySetupPanel.setBounds(15, 15, 475, 168);
		this.add(displaySetupPanel, null);

		ColorIcon icon1 = new ColorIcon(textColor1);
		colorButton1 = new JButton(param.getString("config.TextColor1", "信息1"), icon1);
		colorButton1.setToolTipText(param.getString("config.TextColor1", "信息1"));
		colorButton1.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// The chooser opens on the current color and returns null on cancel, which leaves
				// both the field and the icon unchanged.
				Color c = JColorChooser.showDialog(AdvancePanel.this, param.getString("config.ColorDialogTitle", "选取颜色"), textColor1);
				if (c != null)
				{
					textColor1 = c;
					icon1.setColor(c);
				}
			}
		});


		ColorIcon icon2 = new ColorIcon(textColor2);
		colorButton2 = new JButton(param.getString("config.TextColor2", "信息2"), icon2);
		colorButton2.setToolTipText(param.getString("config.TextColor2", "信息2"));
		colorButton2.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				Color c = JColorChooser.showDialog(AdvancePanel.this, param.getString("config.ColorDialogTitle", "选取颜色"), textColor2);
				if (c != null)
				{
					textColor2 = c;
					icon2.setColor(c);
				}
			}
		});


		ColorIcon icon3 = new ColorIcon(textColor3);
		colorButton3 = new JButton(param.getString("config.TextColor3", "信息3"), icon3);
		colorButton3.setToolTipText(param.getString("config.TextColor3", "信息3"));
		colorButton3.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				Color c = JColorChooser.showDialog(AdvancePanel.this, param.getString("config.ColorDialogTitle", "选取颜色"), textColor3);
				if (c != null)
				{
					textColor3 = c;
					icon3.setColor(c);
				}
			}
		});

		JLabel sampleLabel = new JLabel();
		sampleLabel.setText(param.getString("config.Sample", "例如："));
		// The sample text is only a pattern for the preview; it is split into three parts, each
		// drawn in one of the three colors.
		previewLabel = new ThreeColorsLabel(param.getString("config.SampleText", "400_GrayScal_ps_p0001.pdf"));

		colorButton1.setBounds(15, 20, 125, 25);
		colorButton2.setBounds(160, 20, 125, 25);
		colorButton3.setBounds(305, 20, 125, 25);
		sampleLabel.setBounds(15, 50, 50, 25);
		previewLabel.setBounds(65, 45, 300, 25);

		displaySetupPanel.add( colorButton1, null);
		displaySetupPanel.add( colorButton2, null);
		displaySetupPanel.add( colorButton3, null);
		displaySetupPanel.add( sampleLabel, null);
		displaySetupPanel.add( previewLabel, null);
	}

	/**
	 * Draws a 15x15 black square with the color filling the inner 11x11, leaving a 2-pixel frame.
	 * The color can be changed, so the button and its listener share one instance.
	 */
	private class ColorIcon implements Icon
	{
		private Color color;
		public ColorIcon(Color c)
		{
			color = c;
		}

		public int getIconWidth()
		{
			return 15;
		}

		public int getIconHeight()
		{
			return 15;
		}

		public void paintIcon(Component c, Graphics g, int x, int y)
		{
			g.setColor(Color.BLACK);
			g.fillRect( x, y, this.getIconWidth(), this.getIconHeight());
			g.setColor(color);
			g.fillRect( x + 2, y + 2, this.getIconWidth() - 4, this.getIconHeight() - 4);
		}

		public void setColor(Color c)
		{
			color = c;
		}
	}

	private class ThreeColorsLabel extends JLabel
	{
		private String stext;

		public ThreeColorsLabel(String s)
		{
			stext = s;
		}

		/**
		 * The baseline sits 4 pixels above the bottom, or at 20 if the label is shorter than 4
		 * pixels. The segments are drawn left to right, and x moves on by each segment's width in
		 * the current font.
		 */
		public void paintComponent(Graphics g)
		{
			int offset = 0;
			int height = this.getHeight() - 4;
			if (height < 0)
			{
				height = 20;
			}

			try
			{
				String[] splitted = splitText(stext);

				g.setColor(textColor1);
				g.drawString(splitted[0], offset, height);
				offset += SwingUtilities.computeStringWidth( g.getFontMetrics(), splitted[0]);

				g.setColor(textColor2);
				g.drawString(splitted[1], offset, height);
				offset += SwingUtilities.computeStringWidth( g.getFontMetrics(), splitted[1]);

				g.setColor(textColor3);
				g.drawString(splitted[2], offset, height);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Worked example: for "400_GrayScal_ps_p0001.pdf" the three-digit-plus-underscore prefix sets
	 * start to 3, giving "400_". indexOfExtend returns 12, so the middle part is "GrayScal" and
	 * the tail is "_ps_p0001.pdf". Without such a prefix, only the first character goes to part
	 * one.
	 */
	private String[] splitText(String stext_)
	{
		String stext = stext_;
		String[] splitted = { "", "", ""};
		try
		{
			int start = 0;
			if (Character.isDigit(stext.charAt(start))
					 && Character.isDigit(stext.charAt(start + 1))
					 && Character.isDigit(stext.charAt(start + 2)) && stext.charAt(start + 3) == '_')
			{
				start += 3;
			}
			splitted[0] = stext.substring(0, start + 1);

			int end = indexOfExtend( stext);
			if (end >= 0)
			{
				splitted[1] = stext.substring(start + 1, end);
				splitted[2] = stext.substring(end);
			}
		}
		catch (Exception e)
		{
			// Any index error, such as text shorter than four characters or an end before start,
			// puts the whole text into the first color.
			splitted = new String[]{ stext, "", ""};
			System.out.println("规范化输出或折手输入资源名称显示主干信息时解析错误！");
			e.printStackTrace();
		}
		return splitted;
	}

	/**
	 * Finds where the trailing part starts by counting back from the end. It adds 4 for ".pdf" and
	 * a fixed 6 for the last underscore segment, then each earlier segment (plus its underscore)
	 * that isExtendedString accepts. It stops at the first rejected segment and never counts
	 * segment 0. In the sample: 4 + 6 + 3 for "_ps" = 13, and 25 - 13 = 12.
	 */
	private int indexOfExtend(String stext)
	{
		String text = stext;
		int subfixIndex = 0;
		if (text.endsWith(".pdf"))
		{
			text = text.substring(0, text.length() - 4);
			subfixIndex += 4;
		}
		subfixIndex += 6;

		String[] splitted = text.split("_");
		for (int i = splitted.length - 2; i > 0; i--)
		{
			boolean b = isExtendedString(splitted[i]);
			if (!b)
			{
				break;
			}
			subfixIndex += splitted[i].length() + 1;
		}
		return stext.length() - subfixIndex;
	}

	/**
	 * Case-insensitive match against a fixed list of twelve words.
	 */
	private boolean isExtendedString(String s)
	{
		if( !(s.equalsIgnoreCase("clip") || s.equalsIgnoreCase("Preflight") ||
			  s.equalsIgnoreCase("Trap") || s.equalsIgnoreCase("clipped") ||
			  s.equalsIgnoreCase("tif") || s.equalsIgnoreCase("pdf") ||
			  s.equalsIgnoreCase("eps") || s.equalsIgnoreCase("ps2") ||
			  s.equalsIgnoreCase("s72") || s.equalsIgnoreCase("prn") ||
			  s.equalsIgnoreCase("ps") || s.equalsIgnoreCase("s2"))
		  )
		{
			return false;
		}
		return true;
	}

}
