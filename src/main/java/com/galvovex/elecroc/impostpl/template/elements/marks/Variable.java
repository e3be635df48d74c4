/*
 * Expands placeholder tokens of the form "($NAME)" or "($NAME[p1,p2])" inside comment-mark text.
 * getDisplayText scans the text, and at each "($" parseVariable cuts the token up to the next ')'.
 * The constructor splits any bracketed comma list into varParams, and replace maps the token to a
 * value taken from CommentMarkVariables and the side. Unknown tokens come back unchanged.
 * getOperationText is a separate shortcut that swaps only the surface token.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks;

import com.galvovex.common.util.DateUtil;
import com.galvovex.elecroc.impostpl.template.Side;

import java.util.Date;
import java.util.StringTokenizer;

/**
 * 变量类
 */
public class Variable
{
	//============================ constants ================================//

	public static final String SURFACENAME = "($SURFACENAME)";
	public static final String SIG_ID = "($SIG_ID)";
	public static final String SHEET_ID = "($SHEET_ID)";
	public static final String SHEET_NAME = "($SHEET_NAME)";
	public static final String SURFACE = "($SURFACE)";
	public static final String TIME = "($TIME)";
	public static final String DATE = "($DATE)";
	public static final String OTHER = "($JOB)";
	public static final String COLORNAME = "($COLORNAME)";

	/**
	 * These are ready-made, space-separated token sequences that serve as default templates.
	 */
	public static final String DEFAULT_GANGING = SURFACENAME + " " + SURFACE + " " + TIME + " " + DATE;
	public static final String DEFAULT_IMPOSE = SURFACE + " " + TIME + " " + DATE + " " + OTHER + " " + COLORNAME;

	//============================ fields =====================================//

	private String varString;
	private String[] varParams;

	//=========================== constructors ================================//

	public Variable(String varString)
	{
		this.varString = varString;

		int t1 = varString.indexOf('[');
		int t2 = varString.indexOf(']');

		// With no bracket pair, or ']' before '[', varParams stays null; every branch in replace
		// checks for null before reading it.
		if (t1 == -1 || t2 == -1 || t2 <= t1)
		{
			return;
		}

		String params = varString.substring(t1 + 1, t2);
		// StringTokenizer drops empty tokens, so "[a,,b]" gives two parameters, not three. For
		// example, "($DATE[yyyy-MM-dd])" gives the single parameter "yyyy-MM-dd".
		StringTokenizer st = new StringTokenizer(params, ",");
		varParams = new String[st.countTokens()];

		for (int i = 0; i < varParams.length; i++)
		{
			varParams[i] = st.nextToken();
		}
	}

	public int length()
	{
		// getDisplayText uses the raw token length, brackets and parameters included, to skip past
		// the token.
		return varString.length();
	}

	/**
	 * @param side
	 *          表面区域
	 */
	public String replace(CommentMarkVariables commentVars, Side side)
	{
		if (varString.equals(SIG_ID))
		{
			int sigID = commentVars.getSigID();

			if (sigID > 0)
			{
				// Horizontal text gets Arabic digits; otherwise each digit is mapped separately,
				// so 12 becomes "一二". An ID of zero or less yields an empty string.
				return commentVars.isHorizontal() ? String.valueOf(sigID) : toChineseNumber(sigID);
			}
			else
			{
				return "";
			}
		}
		else if (varString.equals(SHEET_ID))
		{
			int sheetID = commentVars.getSheetID();

			if (sheetID > 0)
			{
				return commentVars.isHorizontal() ? String.valueOf(sheetID) : toChineseNumber(sheetID);
			}
			else
			{
				return "";
			}
		}
		else if (varString.equals(DATE) || varString.startsWith(DATE.substring(0, DATE.length() - 1) + "["))
		{
			Date dateTime = commentVars.getDateTime();

			if (dateTime == null)
			{
				dateTime = new Date();
			}

			String format = "MM/dd/yy";

			// Only exactly one parameter replaces the format; "[a,b]" keeps "MM/dd/yy". A missing
			// date falls back to the current time.
			if (varParams != null && varParams.length == 1)
			{
				format = varParams[0];
			}

			return DateUtil.formatDate(dateTime, format);
		}
		else if (varString.equals(TIME) || varString.startsWith(TIME.substring(0, TIME.length() - 1) + "["))
		{
			Date dateTime = commentVars.getDateTime();

			if (dateTime == null)
			{
				dateTime = new Date();
			}

			String format = "HH:mm:ss";

			if (varParams != null && varParams.length == 1)
			{
				format = varParams[0];
			}

			return DateUtil.formatDate(dateTime, format);
		}
		else if (varString.equals(SURFACENAME))
		{
			String surfaceName = commentVars.getSurfaceName();

			return surfaceName == null ? "" : surfaceName;
		}
		else if (varString.equals(SHEET_NAME))
		{
			String sheetName = commentVars.getSheetName();

			return sheetName == null ? "" : sheetName;
		}
		else if (varString.equals(OTHER))
		{
			String other = commentVars.getOther();

			return other == null ? "" : other;
		}
		else if (varString.equals(COLORNAME))
		{
			String colorName = commentVars.getColorName();
			return colorName == null ? "" : colorName;
		}
		else if (varString.startsWith(SURFACE))
		{
			// Any side other than FRONT, null included, takes the back branch.
			if (side == Side.FRONT)
			{
				// Two parameters give custom front and back labels. Otherwise isFBOrAB chooses
				// between the side's display name and the letter "A" or "B".
				if (varParams != null && varParams.length == 2)
				{
					return varParams[0];
				}
				else
				{
					return commentVars.isFBOrAB() ? Side.FRONT.getDisplayName() : "A";
				}
			}
			else
			{
				if (varParams != null && varParams.length == 2)
				{
					return varParams[1];
				}
				else
				{
					return commentVars.isFBOrAB() ? Side.BACK.getDisplayName() : "B";
				}
			}
		}
		else
		{
			// An unrecognized token such as "($FOO)" is emitted as written.
			return varString;
		}
	}

	/**
	 * n must not be negative: '-' minus '0' gives a negative index into the digit string. replace
	 * calls this only with values above zero. For example, 305 becomes "三零五".
	 */
	public static final String toChineseNumber(int n)
	{
		String chineseNums = "零一二三四五六七八九";
		String s = String.valueOf(n);
		StringBuilder buf = new StringBuilder();

		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);

			char t = chineseNums.charAt((c - '0'));

			buf.append(t);
		}

		return buf.toString();
	}

	/**
	 * 根据环绕/正反面将 text 中的变量($SURFACE)翻译为A/B或正/反
	 */
	public static final String getOperationText(String text, Side side, boolean FBOrAB)
	{
		// Null, empty and token-free text are returned as they are; otherwise String.replace
		// substitutes every occurrence. For example, BACK with FBOrAB false turns each
		// "($SURFACE)" into "B".
		if (text == null || text.equals("") || text.indexOf(Variable.SURFACE) == -1)
		{
			return text;
		}
		else
		{
			String surface = "";

			if (side == Side.FRONT)
			{
				surface = FBOrAB ? Side.FRONT.getDisplayName() : "A";
			}
			else
			{
				surface = FBOrAB ? Side.BACK.getDisplayName() : "B";
			}

			text = text.replace(Variable.SURFACE, surface);

			return text;
		}
	}

	/**
	 * 将文本中的变量替换为其实际值
	 * 
	 * @param text
	 *          包含变量的文本
	 * @param side
	 *          表面区域
	 */
	public static final String getDisplayText(String text, Side side, CommentMarkVariables commentVars)
	{
		// text must be non-null, since its length is read at once.
		StringBuilder buf = new StringBuilder();

		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);

			// The bounds check stops a trailing '(' from reading past the end of the text.
			if (c == '(' && i + 1 < text.length() && text.charAt(i + 1) == '$')
			{
				Variable var = parseVariable(text, i);

				if (var != null)
				{
					buf.append(var.replace(commentVars, side));
					// The loop's own i++ supplies the final step. In "x($DATE)y" the token starts
					// at 1 and has length 7, so i becomes 7 and then 8, landing on 'y'. When no
					// ')' follows, nothing is appended for this '(' and scanning resumes at the
					// '$'.
					i += var.length() - 1;
				}
			}
			else
			{
				buf.append(c);
			}
		}

		return buf.toString();
	}

	private static final Variable parseVariable(String text, int startIndex)
	{
		// The search starts at the token's own '(', so the nearest ')' ends the token and nested
		// parentheses are not supported.
		int endIndex = text.indexOf(')', startIndex);

		if (endIndex == -1)
		{
			return null;
		}

		return new Variable(text.substring(startIndex, endIndex + 1));
	}
}
