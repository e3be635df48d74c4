/*
 * Integer codes for mark types, mark positions, mark info positions and user mark positions, plus
 * unit conversion factors and helpers that turn codes into text names and back. Text lookups match
 * case exactly. Most of the helpers throw IllegalArgumentException on unknown input, while
 * getStandardMark and getUserMarkPos return an empty string instead.
 */
package com.galvovex.elecroc.model.output.mark;

public final class MarkConstants {
	/**
	 * 5 matches the number of MarkPos codes below and 15 the number of mark type codes 0 to 14.
	 */
	public static final int MaxStandardMarkPositionNumber = 5;
	public static final int MaxStandardMarkNumber = 15;
	/**
	 * getStandardMarkId and getStandardMark convert between these codes and names spelled exactly
	 * as the constants, e.g. "LCross" and 10.
	 */
	public static final int CrossMark = 0;
	public static final int SolidCircle = 1;
	public static final int InternalCutLine = 2;
	public static final int ExternalCutLine = 3;
	public static final int FoldingLine = 4;
	public static final int BookSpine = 5;
	public static final int AntiCross = 6;
	public static final int RectMark = 7;
	public static final int SquareMark = 8;
	public static final int CircleMark = 9;
	public static final int LCross = 10;
	public static final int UCross = 11;
	public static final int CornerMark = 12;
	public static final int HollowCircle = 13;
	public static final int T_Shape = 14;

	/**
	 * Position codes are distinct powers of two, 1 to 16; getStandardMarkPos and
	 * getStantardMarkPosId map them to lower-case names such as "bookmiddle".
	 */
	public static final int MarkPos_Corner = 1;
	public static final int MarkPos_Top = 2;
	public static final int MarkPos_Middle = 4;
	public static final int MarkPos_Edge = 8;
	public static final int MarkPos_BookMiddle = 16;

	/**
	 * getInfoPos and getInfoPosString convert these codes to and from Default, Top, Bottom, Left
	 * and Right.
	 */
	public static final int MarkInfoPos_Default = 0;
	public static final int MarkInfoPos_Top = 1;
	public static final int MarkInfoPos_Bottom = 2;
	public static final int MarkInfoPos_Left = 3;
	public static final int MarkInfoPos_Right = 4;

	// user mark
	public static final int MaxUserMarkNumber = 32;
	/**
	 * getUserMarkPos turns codes 0 to 7 into names such as "LeftBottom".
	 */
	public static final int UserMarkPos_TopLeft = 0;
	public static final int UserMarkPos_TopRight = 1;
	public static final int UserMarkPos_BottomLeft = 2;
	public static final int UserMarkPos_BottomRight = 3;
	public static final int UserMarkPos_LeftTop = 4;
	public static final int UserMarkPos_LeftBottom = 5;
	public static final int UserMarkPos_RightTop = 6;
	public static final int UserMarkPos_RightBottom = 7;

	/*
	 * 1pt(pound) = 0.35277778 mm 1inch = 25.4mm 1inch = 72pt 1mm = 0.03937008inch
	 * 1mm = 2.8346457pt
	 */
	public static final float Pound2MM = 0.35277778f;
	/**
	 * Inch2MM / Inch2Pound = 25.4 / 72 ≈ 0.3527778, which is Pound2MM; MM2Inch and MM2Pound are
	 * the reciprocals of Inch2MM and Pound2MM.
	 */
	public static final float Inch2MM = 25.4f;
	public static final float Inch2Pound = 72f;
	public static final float MM2Inch = 0.03937008f;
	public static final float MM2Pound = 2.8346457f;

	private MarkConstants() {
	}

	/**
	 * Case-sensitive match on the constant name; null or any other text throws
	 * IllegalArgumentException.
	 */
	static public int getStandardMarkId(String markName) {
		if ("CrossMark".equals(markName)) {
			return CrossMark;
		}
		if ("SolidCircle".equals(markName)) {
			return SolidCircle;
		}
		if ("InternalCutLine".equals(markName)) {
			return InternalCutLine;
		}
		if ("ExternalCutLine".equals(markName)) {
			return ExternalCutLine;
		}
		if ("FoldingLine".equals(markName)) {
			return FoldingLine;
		}
		if ("BookSpine".equals(markName)) {
			return BookSpine;
		}
		if ("AntiCross".equals(markName)) {
			return AntiCross;
		}
		if ("RectMark".equals(markName)) {
			return RectMark;
		}
		if ("SquareMark".equals(markName)) {
			return SquareMark;
		}
		if ("CircleMark".equals(markName)) {
			return CircleMark;
		}
		if ("LCross".equals(markName)) {
			return LCross;
		}
		if ("UCross".equals(markName)) {
			return UCross;
		}
		if ("CornerMark".equals(markName)) {
			return CornerMark;
		}
		if ("HollowCircle".equals(markName)) {
			return HollowCircle;
		}
		if ("T_Shape".equals(markName)) {
			return T_Shape;
		}
		throw new IllegalArgumentException("Unknown Mark Name:" + markName);
	}

	// 得到标准线的内部名
	static public String getStandardMark(int nMarkType) {
		// Unknown codes fall through the default branch and return an empty string rather than
		// throwing.
		String strRet = "";

		switch (nMarkType) {
		case MarkConstants.CrossMark:
			strRet = "CrossMark";
			break;
		case MarkConstants.SolidCircle:
			strRet = "SolidCircle";
			break;
		case MarkConstants.InternalCutLine:
			strRet = "InternalCutLine";
			break;
		case MarkConstants.ExternalCutLine:
			strRet = "ExternalCutLine";
			break;
		case MarkConstants.FoldingLine:
			strRet = "FoldingLine";
			break;
		case MarkConstants.BookSpine:
			strRet = "BookSpine";
			break;
		case MarkConstants.AntiCross:
			strRet = "AntiCross";
			break;
		case MarkConstants.RectMark:
			strRet = "RectMark";
			break;
		case MarkConstants.SquareMark:
			strRet = "SquareMark";
			break;
		case MarkConstants.CircleMark:
			strRet = "CircleMark";
			break;
		case MarkConstants.LCross:
			strRet = "LCross";
			break;
		case MarkConstants.UCross:
			strRet = "UCross";
			break;
		case MarkConstants.CornerMark:
			strRet = "CornerMark";
			break;
		case MarkConstants.HollowCircle:
			strRet = "HollowCircle";
			break;
		case MarkConstants.T_Shape:
			strRet = "T_Shape";
			break;

		default:
			break;
		}
		return strRet;
	}

	/**
	 * 
	 * 将xml描述转换为打印机内部使用的标记信息位置定义
	 * 
	 */
	public static int getInfoPos(String value) {
		// Case-sensitive, so "top" is rejected, unlike the lower-case names used for standard mark
		// positions.
		if ("Default".equals(value)) {
			return MarkInfoPos_Default;
		}
		if ("Top".equals(value)) {
			return MarkInfoPos_Top;
		}
		if ("Bottom".equals(value)) {
			return MarkInfoPos_Bottom;
		}
		if ("Left".equals(value)) {
			return MarkInfoPos_Left;
		}
		if ("Right".equals(value)) {
			return MarkInfoPos_Right;
		}
		throw new IllegalArgumentException("error Mark Info position:" + value);
	}

	/**
	 * Reverse of getInfoPos; codes outside 0 to 4 throw.
	 */
	public static String getInfoPosString(int n) {
		switch (n) {
		case MarkInfoPos_Default:
			return "Default";
		case MarkInfoPos_Top:
			return "Top";
		case MarkInfoPos_Bottom:
			return "Bottom";
		case MarkInfoPos_Left:
			return "Left";
		case MarkInfoPos_Right:
			return "Right";
		}
		throw new IllegalArgumentException("error Mark info pos:" + n);
	}

	public static int MarkAttCount = 6; // 公共属性的个数

	// 得到标准线的位置
	public static String getStandardMarkPos(int nMarkPos) {
		// Only a single listed code is accepted; a combined value such as 3, the Corner and Top
		// bits together, throws.
		switch (nMarkPos) {
		case MarkPos_Corner:
			return "corner";
		case MarkPos_Top:
			return "top";
		case MarkPos_Middle:
			return "middle";
		case MarkPos_Edge:
			return "edge";
		case MarkPos_BookMiddle:
			return "bookmiddle";
		default:
			throw new IllegalArgumentException("unknown Mark pos id:" + nMarkPos);
		}
	}

	/**
	 * Reverse of getStandardMarkPos, accepting only its lower-case names.
	 */
	public static int getStantardMarkPosId(String pos) {
		if ("corner".equals(pos)) {
			return MarkPos_Corner;
		} else if ("top".equals(pos)) {
			return MarkPos_Top;
		} else if ("edge".equals(pos)) {
			return MarkPos_Edge;
		} else if ("middle".equals(pos)) {
			return MarkPos_Middle;
		} else if ("bookmiddle".equals(pos)) {
			return MarkPos_BookMiddle;
		} else {
			throw new IllegalArgumentException("unknown Mark pos:" + pos);
		}
	}

	// 得到用户线的位置
	static public String getUserMarkPos(int nMarkPos) {
		// Codes outside 0 to 7 return an empty string.
		String strRet = "";

		switch (nMarkPos) {
		case UserMarkPos_TopLeft:
			strRet = "TopLeft";
			break;
		case UserMarkPos_TopRight:
			strRet = "TopRight";
			break;
		case UserMarkPos_BottomLeft:
			strRet = "BottomLeft";
			break;
		case UserMarkPos_BottomRight:
			strRet = "BottomRight";
			break;
		case UserMarkPos_LeftTop:
			strRet = "LeftTop";
			break;
		case UserMarkPos_LeftBottom:
			strRet = "LeftBottom";
			break;
		case UserMarkPos_RightTop:
			strRet = "RightTop";
			break;
		case UserMarkPos_RightBottom:
			strRet = "RightBottom";
			break;
		default:
			break;
		}
		return strRet;
	}

	/**
	 * Float.valueOf throws NumberFormatException for text that is not a number and
	 * NullPointerException for null; the result is unboxed to float.
	 */
	public static float parseFloat(String val) {
		return Float.valueOf(val);
	}
}
