/*
 * Holds one standard printer's mark: its name and id, placement code, line width, size, four
 * margins, cut-line flag and offsets, and five icon names. Marks come from two text forms.
 * loadStandardMarkFile reads a count and numbered entries from an INI stream, and
 * parseStandardMark turns each space-separated entry into a mark. setStandardMarkDescription, used
 * by the describing constructor and loadSavedInstance, reads a comma-separated form whose parts
 * saveCurrentInstance writes in the same order. Both constructors call setDefaultStandardMark
 * first, so fields the text leaves out keep zero, false or empty values.
 */
package com.galvovex.elecroc.model.output.mark;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.util.INIFileAccessor;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.util.StringTokenizer;

public class StandardMark implements Serializable, Cloneable
{

	/**
	 * Positions of the comma-separated parts in a saved description, matched against the running
	 * index in setStandardMarkDescription; this order must stay in step with the order
	 * saveCurrentInstance appends them.
	 */
	static final int MarkType = 0;
	static final int MarkSize = 1;
	static final int MarkPos = 2;
	static final int MarkBleed = 3;
	static final int MarkLineWidth = 4;
	static final int MarkLineOffset = 5;

	String strMarkName;    	// Mark 名称
	int nMarkID;			// Mark Id
	int nMarkPos;			// Mark 放置位置
	float fMarkLineWidth;	// Mark 的线宽
	float fMarkWidth;		// Mark 的大小
	float fMarkHeight;		// Mark 的大小
	float fMarkLeftMargin;	// Mark 左边出血
	float fMarkRightMargin;	// Mark 右边出血
	float fMarkTopMargin;		// Mark 上边出血
	float fMarkBottomMargin;	// Mark 下边出血
	boolean isEnableCutLine;// 是否需要Cutline
	float fCutlineWidth;	// Cutline 的Offset Width
	float fCutlineHeight;	// Cutline 的Offset Height
	String strViewIcon;	// 正面缩略图标签
	String strLeftTopIcon;	// 左上角C M Y K缩略图
	String strLeftBottomIcon;	// 左下角C M Y K缩略图
	String strRightTopIcon;	// 右上角C M Y K缩略图
	String strRightBottomIcon;	// 右下角C M Y K缩略图
	public StandardMark()
	{
		setDefaultStandardMark();
	}

	/**
	 * Throws IllegalArgumentException if the description has the wrong part count or a malformed
	 * size, bleed or offset part.
	 */
	protected StandardMark( String strDescription )
	{
		setDefaultStandardMark();
		setStandardMarkDescription( strDescription );
	}

	/**
	 * The StandardMark section's Numbers key gives the count n, and keys StandardMark0 to
	 * StandardMark(n-1) each hold one space-separated entry; for example Numbers=2 yields a
	 * two-element array built from StandardMark0 and StandardMark1. A stream that fails to load
	 * yields an empty array rather than an exception.
	 */
	public static StandardMark[] loadStandardMarkFile( InputStream input )
	{
		INIFileAccessor markIniFile = new INIFileAccessor();

		try
		{
			markIniFile.reload( input );
		}
		catch(Exception exp)
		{
			return new StandardMark[0];
		}

		// A Numbers value that is not an integer makes parseInt throw NumberFormatException, which
		// is not caught here.
		int nMarkNumber = Integer.parseInt( markIniFile.get( "StandardMark", "Numbers","0" ) );
		StandardMark[] standardMarkList = new StandardMark[nMarkNumber];

		for ( int i=0; i < nMarkNumber; ++i )
		{
			String temp = "StandardMark" + i;
			temp = markIniFile.get( "StandardMark", temp );
			standardMarkList[i] = parseStandardMark( temp, 0 );
		}
		return standardMarkList;
	}

	/**
	 * Assigns tokens by position: quoted name, id, position, line width, width, height, left,
	 * right, top and bottom margins, cut-line flag, two cut-line offsets, then five quoted icon
	 * names. Tokens past the eighteenth are consumed and dropped, and a short entry leaves the
	 * later fields at their defaults.
	 */
	private  static StandardMark parseStandardMark( String desc, int type )
	{
		// Only the four margins are converted with the system's unit type; line width, size and
		// cut-line offsets are converted with unit type 0.
		int unitType = SystemParam.getInstance().getUnitType();
		StandardMark mark = new StandardMark();
		// Because tokens split on spaces, a quoted name containing a space would be split across
		// positions and shift every later field.
		StringTokenizer st = new StringTokenizer(desc, " ");
		int nIndex=0;
		while(st.hasMoreElements())
		{
			switch (nIndex)
			{
			case 0:
				mark.strMarkName = st.nextToken();
				// Drops the first and last character, so "(Crop)" becomes "Crop"; a one-character
				// token would make substring throw.
				mark.strMarkName = mark.strMarkName.substring(1, mark.strMarkName.length()-1);
				break;
			case 1:
				mark.nMarkID = Integer.parseInt(st.nextToken());
				break;
			case 2:
				mark.nMarkPos = Integer.parseInt(st.nextToken());
				break;
			case 3:
				mark.fMarkLineWidth = (float)com.galvovex.elecroc.common.Unit.parseToTrueValue(0, st.nextToken());
				break;
			case 4:
				mark.fMarkWidth = (float)com.galvovex.elecroc.common.Unit.parseToTrueValue(0, st.nextToken());
				break;
			case 5:
				mark.fMarkHeight = (float)com.galvovex.elecroc.common.Unit.parseToTrueValue(0, st.nextToken());
				break;
			case 6:
				mark.fMarkLeftMargin = (float)com.galvovex.elecroc.common.Unit.parseToTrueValue(unitType, st.nextToken());
				break;
			case 7:
				mark.fMarkRightMargin = (float)com.galvovex.elecroc.common.Unit.parseToTrueValue(unitType, st.nextToken());
				break;
			case 8:
				mark.fMarkTopMargin = (float)com.galvovex.elecroc.common.Unit.parseToTrueValue(unitType, st.nextToken());
				break;
			case 9:
				mark.fMarkBottomMargin = (float)com.galvovex.elecroc.common.Unit.parseToTrueValue(unitType, st.nextToken());
				break;
			case 10:
				// Only the exact value 1 enables the cut line; 0, 2 or any other integer disables
				// it.
				mark.isEnableCutLine = (Integer.parseInt(st.nextToken()) == 1);
				break;
			case 11:
				mark.fCutlineWidth = (float)com.galvovex.elecroc.common.Unit.parseToTrueValue(0, st.nextToken());
				break;
			case 12:
				mark.fCutlineHeight = (float)com.galvovex.elecroc.common.Unit.parseToTrueValue(0, st.nextToken());
				break;
			case 13:
				mark.strViewIcon = st.nextToken();
				mark.strViewIcon = mark.strViewIcon.substring(1, mark.strViewIcon.length()-1);
				break;
			case 14:
				mark.strLeftTopIcon = st.nextToken();
				mark.strLeftTopIcon = mark.strLeftTopIcon.substring(1, mark.strLeftTopIcon.length()-1);
				break;
			case 15:
				mark.strLeftBottomIcon = st.nextToken();
				mark.strLeftBottomIcon = mark.strLeftBottomIcon.substring(1, mark.strLeftBottomIcon.length()-1);
				break;
			case 16:
				mark.strRightTopIcon = st.nextToken();
				mark.strRightTopIcon = mark.strRightTopIcon.substring(1, mark.strRightTopIcon.length()-1);
				break;
			case 17:
				mark.strRightBottomIcon = st.nextToken();
				mark.strRightBottomIcon = mark.strRightBottomIcon.substring(1, mark.strRightBottomIcon.length()-1);
				break;
			default:
				st.nextToken();
				break;
			}
			nIndex++;
		}
		return mark;
	}

	/**
	 * Only fields that the comma-separated form carries are overwritten; icon names and the
	 * cut-line flag keep their current values.
	 */
	public void loadSavedInstance( INIFileAccessor iniFile, String strSection, String strKey )
	{
		String strValue = iniFile.get( strSection, strKey );
		setStandardMarkDescription( strValue );
	}

	/**
	 * Parts are separated by commas, and values inside a part by single spaces, so the size part
	 * is "width height" and the bleed part holds four margins.
	 */
	public void saveCurrentInstance( INIFileAccessor iniFile, String strSection, String strKey )
	{
		StringBuffer buf = new StringBuffer(128);

		String infoPos = MarkConstants.getStandardMarkPos( nMarkPos );
		// Overwrites strMarkName with the name MarkConstants maps nMarkID to, so the saved name
		// follows the id rather than any name set directly.
		strMarkName = MarkConstants.getStandardMark( nMarkID );

		buf.append( strMarkName ).append( "," );
		buf.append( fMarkWidth ).append( " " ).append( fMarkHeight ).append( "," );
		buf.append( infoPos ).append( "," );
		// Margins go out as top, left, bottom, right, the order the bleed case reads them back.
		buf.append( fMarkTopMargin ).append( " " ).append( fMarkLeftMargin ).append( " " ).append( fMarkBottomMargin ).append( " " ).append( fMarkRightMargin ).append( "," );
		buf.append( fMarkLineWidth ).append( ",");
		buf.append( fCutlineWidth ).append( " " ).append( fCutlineHeight);
		iniFile.add( strSection, strKey, buf.toString() );
	}

	/**
	 * Space-separated summary of the name and numeric fields; it leaves out the cut-line flag and
	 * icon names, so it is not the layout parseStandardMark reads.
	 */
	public String toString()
	{
		String strValue = "(" + strMarkName + ") "
		+ nMarkID + " "
		+ nMarkPos + " "
		+ fMarkLineWidth + " "
		+ fMarkWidth + " "
		+ fMarkHeight + " "
		+ fMarkLeftMargin + " "
		+ fMarkRightMargin + " "
		+ fMarkTopMargin + " "
		+ fMarkBottomMargin + " "
		+ fCutlineWidth + " "
		+ fCutlineHeight;

		return strValue;
	}

	public Object clone()
	{
		try
		{
			// super.clone gives a field-by-field copy; the string fields end up shared with the
			// original, and since Strings are immutable the two marks still change independently.
			StandardMark standardMarkClone = (StandardMark)super.clone();
			standardMarkClone.strMarkName = strMarkName;
			standardMarkClone.nMarkID = nMarkID;
			standardMarkClone.nMarkPos = nMarkPos;
			standardMarkClone.fMarkLineWidth = fMarkLineWidth;
			standardMarkClone.fMarkWidth = fMarkWidth;
			standardMarkClone.fMarkHeight = fMarkHeight;
			standardMarkClone.fMarkLeftMargin = fMarkLeftMargin;
			standardMarkClone.fMarkRightMargin = fMarkRightMargin;
			standardMarkClone.fMarkTopMargin = fMarkTopMargin;
			standardMarkClone.fMarkBottomMargin = fMarkBottomMargin;
			standardMarkClone.isEnableCutLine = isEnableCutLine;
			standardMarkClone.fCutlineWidth = fCutlineWidth;
			standardMarkClone.fCutlineHeight = fCutlineHeight;
			standardMarkClone.strViewIcon = strViewIcon;
			standardMarkClone.strLeftTopIcon = strLeftTopIcon;
			standardMarkClone.strLeftBottomIcon = strLeftBottomIcon;
			standardMarkClone.strRightTopIcon = strRightTopIcon;
			standardMarkClone.strRightBottomIcon = strRightBottomIcon;

			return standardMarkClone;
		}
		catch (CloneNotSupportedException e)
		{
			// Check：这里应该异常怎么处理
			throw new InternalError();
		}
	}

	/**
	 * Splits on commas and rejects the input unless the part count equals
	 * MarkConstants.MarkAttCount, then walks the parts with a running index. Fields are assigned
	 * as parsing goes, so an exception partway leaves earlier fields already changed.
	 */
	protected void setStandardMarkDescription( String strDescription )
	{
		StringTokenizer st = new StringTokenizer(strDescription, ",");

		if ( st.countTokens() != MarkConstants.MarkAttCount )
		{
			throw new IllegalArgumentException( "Mark element must have:" + MarkConstants.MarkAttCount +" atts" );
		}

		String str;
		int index = 0;

		while ( st.hasMoreTokens() )
		{
			str = st.nextToken();
			// An index past MarkLineOffset matches no case and its part is skipped.
			final int attType = index++;
			switch ( attType )
			{
				case MarkType:
				strMarkName = str;
				nMarkID = MarkConstants.getStandardMarkId( str );
				break;
				case MarkSize:
				{
					StringTokenizer stSize = new StringTokenizer ( str, " " );

					if ( stSize.countTokens() != 2 )
						throw new IllegalArgumentException( "Mark Size format error!" + str);

					// parseFloat throws NumberFormatException on a non-numeric token, which
					// propagates to the caller.
					fMarkWidth = parseFloat( stSize.nextToken() );
					fMarkHeight = parseFloat( stSize.nextToken() );
				}
				break;
				case MarkPos:
				nMarkPos = MarkConstants.getStantardMarkPosId( str );
				break;
				case MarkBleed:
				{
					StringTokenizer stBleed = new StringTokenizer ( str, " " );

					if ( stBleed.countTokens() != 4 )
						throw new IllegalArgumentException( "Mark Bleed format error!" + str);

					fMarkTopMargin = parseFloat( stBleed.nextToken() );
					fMarkLeftMargin = parseFloat( stBleed.nextToken() );
					fMarkBottomMargin = parseFloat( stBleed.nextToken() );
					fMarkRightMargin = parseFloat( stBleed.nextToken() );
				}
				break;
				case MarkLineWidth:
				fMarkLineWidth = parseFloat( str );
				break;
				case MarkLineOffset:
				{
					StringTokenizer stLineOffset = new StringTokenizer ( str, " " );

					if ( stLineOffset.countTokens() != 2 )
						throw new IllegalArgumentException( "Mark Line Offset format error!" + str);

					fCutlineWidth     = parseFloat( stLineOffset.nextToken() );
					fCutlineHeight    = parseFloat( stLineOffset.nextToken() );
				}
				break;
			}
		}
	}

	/**
	 * Strings start empty rather than null, so toString and dumpObject print "()" for an unset
	 * name.
	 */
	private void setDefaultStandardMark()
	{
		strMarkName     = "";
		nMarkID         = 0;
		nMarkPos        = 0;
		fMarkLineWidth  = 0;
		fMarkWidth         = 0;
		fMarkHeight        = 0;
		fMarkLeftMargin      = 0;
		fMarkRightMargin      = 0;
		fMarkTopMargin      = 0;
		fMarkBottomMargin      = 0;
		isEnableCutLine   = false;
		fCutlineWidth     = 0;
		fCutlineHeight    = 0;
		strViewIcon       = "";
		strLeftTopIcon    = "";
		strLeftBottomIcon = "";
		strRightTopIcon   = "";
		strRightBottomIcon = "";
	}

	/**
	 * Lists every field in the positional layout parseStandardMark reads, with the flag as 1 or 0
	 * and each string wrapped in parentheses.
	 */
	protected String dumpObject()
	{
		String strValue = "(" + strMarkName + ") "
		+ nMarkID + " "
		+ nMarkPos + " "
		+ fMarkLineWidth + " "
		+ fMarkWidth + " "
		+ fMarkHeight + " "
		+ fMarkLeftMargin + " "
		+ fMarkRightMargin + " "
		+ fMarkTopMargin + " "
		+ fMarkBottomMargin + " "
		+ (isEnableCutLine?"1 ":"0 ")
		+ fCutlineWidth + " "
		+ fCutlineHeight + " "
		+ "(" + strViewIcon + ") "
		+ "(" + strLeftTopIcon + ") "
		+ "(" + strLeftBottomIcon + ") "
		+ "(" + strRightTopIcon + ") "
		+ "(" + strRightBottomIcon + ")";

		return strValue;
	}

	/**
	 * Float.valueOf accepts surrounding whitespace and throws NumberFormatException on anything
	 * else, such as "1,5".
	 */
	private static final float parseFloat(String val)
	{
		return Float.valueOf(val).floatValue();
	}

	/**
	 * Manual check: loads a mark INI file from a fixed local path and prints each parsed mark, or
	 * a message when the list is empty; a missing file throws from the FileInputStream
	 * constructor.
	 */
	public static void main( String[] args ) throws Exception
	{
		String strFileName = "c:\\out\\mark.ini";

		InputStream input = new FileInputStream( strFileName );
		StandardMark[] standardMarkList = loadStandardMarkFile( input );

		if ( ( standardMarkList == null ) || ( standardMarkList.length == 0) )
			System.out.println( "Can't parse the mark ini file correctly" );
		else
		{
			for ( int i=0; i<standardMarkList.length; i++ )
				System.out.println( standardMarkList[i].dumpObject() );
		}
	}
}
