/*
 * Panel of five text fields with labels for year, month, day, hour and minute, laid out in one
 * flow row. Labels come either from a locale choice or from caller strings, and jbInit lays them
 * out once labels is set. setNow, setDeadLine and setDate fill the fields. getDate parses them
 * back and checks the whole value with DateUtil.validateDateTime. It then returns a formatted
 * string, or shows an error dialog with the configured message and title.
 */
package com.galvovex.elecroc.common.widget.field;

import com.galvovex.elecroc.common.util.DateUtil;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.Calendar;
import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * <p>
 * Title: DateTimeField
 * </p>
 * <p>
 * Description: 日期时间输入组件
 * </p>
 */
public class DateTimeField extends JPanel
{
	private String[] labels_en = { "Y", "M", "D", "H", "S" };

	private String[] labels_ch = { "年", "月", "日", "时", "分" };

	/**
	 * Five label texts in year, month, day, hour, minute order, which jbInit reads at indexes 0 to
	 * 4.
	 */
	private String[] labels;

	private JTextField yf = new JTextField();

	private JLabel yl = new JLabel();

	/**
	 * Fifth field and label; setDate and getDate treat its number as minutes.
	 */
	private JTextField sf = new JTextField();

	private JLabel sl = new JLabel();

	private JTextField hf = new JTextField();

	private JLabel hl = new JLabel();

	private JTextField df = new JTextField();

	private JLabel dl = new JLabel();

	private JTextField mf = new JTextField();

	private JLabel ml = new JLabel();

	private String title = "Alert"; // 标题栏

	private String msg = "Invalid Date!"; // 提示信息

	/**
	 * 构建时间输入组件
	 * 
	 */
	public DateTimeField(Locale locale)
	{
		// Fixed preferred size of 260 by 25 pixels for the single row.
		setPreferredSize(new Dimension(260, 25));

		i18n(locale);

		jbInit();
	}

	public DateTimeField()
	{
		this(Locale.ENGLISH);
	}

	/**
	 * 把组件的标签初始化为传入参数
	 * 
	 * @param yl
	 *            年标签
	 * @param ml
	 *            月标签
	 * @param dl
	 *            日标签
	 * @param hl
	 *            小时标签
	 * @param sl
	 *            分标签
	 */
	public DateTimeField(String yl, String ml, String dl, String hl, String sl)
	{
		// Caller labels replace the locale choice, and i18n is not called.
		labels = new String[] { yl, ml, dl, hl, sl };

		setPreferredSize(new Dimension(260, 25));

		jbInit();
	}

	/**
	 * 实现国际化
	 * 
	 * @param locale
	 */
	private void i18n(Locale locale)
	{
		// Only an exact match with Locale.SIMPLIFIED_CHINESE picks the Chinese labels;
		// Locale.CHINESE, which has no country, gets the English ones, and a null locale throws.
		if (locale.equals(Locale.SIMPLIFIED_CHINESE))
			labels = labels_ch;
		else
			labels = labels_en;
	}

	private void jbInit()
	{
		this.setLayout(new FlowLayout());

		// The year gets four columns and the others two; columns only size the fields and do not
		// limit what can be typed.
		yf.setColumns(4);
		yl.setText(labels[0]);
		mf.setColumns(2);
		ml.setText(labels[1]);
		df.setColumns(2);
		dl.setText(labels[2]);
		hf.setColumns(2);
		hl.setText(labels[3]);
		sf.setColumns(2);
		sl.setText(labels[4]);

		this.add(yf, null);
		this.add(yl, null);
		this.add(mf, null);
		this.add(ml, null);
		this.add(df, null);
		this.add(dl, null);
		this.add(hf, null);
		this.add(hl, null);
		this.add(sf, null);
		this.add(sl, null);
	}

	/**
	 * 设置日期错误提示信息
	 * 
	 * @param msg
	 *            错误信息
	 * @param title
	 *            Title
	 */
	public void setErrorMsg(String msg, String title)
	{
		this.msg = msg;
		this.title = title;
	}

	/**
	 * 设置当前时间
	 */
	public void setNow()
	{
		yf.setText(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)));
		// Calendar.MONTH counts from 0, hence the +1; values are not zero-padded, so minute 5
		// shows as 5, not 05.
		mf.setText(String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1));
		df.setText(String.valueOf(Calendar.getInstance().get(
				Calendar.DAY_OF_MONTH)));
		hf.setText(String.valueOf(Calendar.getInstance().get(
				Calendar.HOUR_OF_DAY)));
		sf.setText(String.valueOf(Calendar.getInstance().get(Calendar.MINUTE)));
	}

	/**
	 * 设置日期时间： 年 月 日(从当前时间获得) 时 分 00
	 * 
	 */
	public void setDeadLine()
	{
		yf.setText(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)));
		mf.setText(String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1));
		df.setText(String.valueOf(Calendar.getInstance().get(
				Calendar.DAY_OF_MONTH)));
		hf.setText("00");
		sf.setText("00");
	}

	/**
	 * 把日期时间指定为y m d h s
	 * 
	 * @param y
	 *            年
	 * @param m
	 *            月
	 * @param d
	 *            日
	 * @param h
	 *            时
	 * @param s
	 *            分
	 */
	public void setDate(int y, int m, int d, int h, int s)
	{
		// When DateUtil.validateDateTime rejects the values, the fields keep their previous text
		// and nothing is reported.
		if (DateUtil.validateDateTime(y, m, d, h, s))
		{
			yf.setText(String.valueOf(y));
			mf.setText(String.valueOf(m));
			df.setText(String.valueOf(d));
			hf.setText(String.valueOf(h));
			sf.setText(String.valueOf(s));
		}
	}

	/**
	 * 返回日期
	 * 
	 * @return 一个代表日期的字串(格式:2002-12-3 12:21)
	 */
	public String getDate()
	{
		// b gathers any parse or validation failure; the -1 defaults remain only for fields that
		// failed to parse, and b is already false then.
		boolean b = true;
		int y = -1;
		int m = -1;
		int d = -1;
		int h = -1;
		int s = -1;
		try
		{
			y = Integer.parseInt(yf.getText().trim());
		}
		catch (NumberFormatException nfe)
		{
			b = false;
		}
		String ms = mf.getText().trim();
		// A two-character value with a leading zero loses that zero, so "07" is parsed as "7" and
		// the result carries 7 without padding.
		if ((ms.length() == 2) && ms.startsWith("0"))
		{
			ms = ms.substring(1, 2);
		}
		try
		{
			m = Integer.parseInt(ms);
		}
		catch (NumberFormatException nfe)
		{
			b = false;
		}
		String ds = df.getText().trim();
		if ((ds.length() == 2) && ds.startsWith("0"))
		{
			ds = ds.substring(1, 2);
		}
		try
		{
			d = Integer.parseInt(ds);
		}
		catch (NumberFormatException nfe)
		{
			b = false;
		}
		String hs = hf.getText().trim();
		if ((hs.length() == 2) && hs.startsWith("0"))
		{
			hs = hs.substring(1, 2);
		}
		try
		{
			h = Integer.parseInt(hs);
		}
		catch (NumberFormatException nfe)
		{
			b = false;
		}
		String ss = sf.getText().trim();
		if ((ss.length() == 2) && ss.startsWith("0"))
		{
			ss = ss.substring(1, 2);
		}
		try
		{
			s = Integer.parseInt(ss);
		}
		catch (NumberFormatException nfe)
		{
			b = false;
		}
		// Validation also runs after a parse failure, with -1 for the bad fields; the outcome is
		// false either way.
		if (!DateUtil.validateDateTime(y, m, d, h, s))
			b = false;
		if (b)
		{
			return (y + "-" + m + "-" + d + " " + h + ":" + s);
		}
		else
		{
			// The dialog has no parent component, and focus returns to the year field whichever
			// field was wrong; callers must handle the null return.
			JOptionPane.showMessageDialog(null, this.msg, this.title,
					JOptionPane.ERROR_MESSAGE);
			yf.requestFocus();
			return null;
		}
	}
}
