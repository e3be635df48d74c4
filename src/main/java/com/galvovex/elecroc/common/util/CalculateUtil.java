package com.galvovex.elecroc.common.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Static numeric helpers for unit conversion, rounding and formatting. The private constructor
 * keeps it from being instantiated.
 */
public class CalculateUtil {

	private CalculateUtil() {
	}

	/**
	 * Rounds half away from zero, so 2.5 gives 3 and -2.5 gives -3. Values outside the int range
	 * saturate through the cast.
	 */
	public static int doubleToInt(double dValue) {
		if (dValue > 0) {
			return (int) (dValue + 0.5);
		}

		if (dValue < 0) {
			return (int) (dValue - 0.5);
		}
		return 0;

	}

	/**
	 * Same half-away-from-zero rule as doubleToInt. The float is widened to double before 0.5 is
	 * added.
	 */
	public static int floatToInt(float fValue) {
		if (fValue > 0) {
			return (int) (fValue + 0.5);
		}

		if (fValue < 0) {
			return (int) (fValue - 0.5);
		}
		return 0;
	}

	public static float pixelToMM(int pixel, int dpi) {
		// 25.4 mm per inch, so 300 px at 300 dpi gives 25.4 mm. A dpi of 0 yields Infinity or NaN
		// rather than an exception.
		return (float) (pixel * 25.4 / dpi);
	}

	public static float pixelToMM(int pixel, int dpi, int epsilon) {
		return round(pixelToMM(pixel, dpi), epsilon);
	}

	/**
	 * <p>this method is used to count image size(pixel)
	 * 换算图像大小在画布上的宽度或高度，像素单位
	 * @param physicalDims 	mm
	 * @param dpi		 	dots per inch
	 * @return 				pixel
	 */
	public static int mmToPixel(float physicalDims, int dpi) {
		// Inverse of pixelToMM: 25.4 mm at 300 dpi gives 300 px, rounded half away from zero.
		return doubleToInt(physicalDims * dpi / 25.4);

	}

	/**
	 * 将任务ID转换为八位十六进制字符串
	 * @param jobID
	 * @return
	 */
	public static String formatHexJobID(int jobID) {
		// Zero-pads on the left and keeps the last 8 characters, so 255 gives "000000ff". Negative
		// IDs already produce 8 hex digits.
		String temp = "00000000" + Integer.toHexString(jobID);
		return temp.substring(temp.length() - 8);
	}

	/**
	 *
	 * <p>
	 * Title: round
	 * </p>
	 * <p>
	 * Description: 四舍五入到指定位数
	 * </p>
	 *
	 * @param d
	 *            要处理的数据
	 * @param scale
	 *            存留位数
	 * @return 结果
	 * @throws IllegalArgumentException
	 *             当scale<0时
	 */
	public static double round(double d, int scale) {
		return round(d, scale, BigDecimal.ROUND_HALF_UP);
	}

	/**
	 *
	 * <p>
	 * Title: round
	 * </p>
	 * <p>
	 * Description: 按指定方法取整
	 * </p>
	 *
	 * @param d
	 *            要处理的数据
	 * @param scale
	 *            存留位数
	 * @param rm
	 *            规则
	 * @return 结果
	 * @throws IllegalArgumentException
	 *             当scale<0时
	 */
	public static double round(double d, int scale, int rm) {
		if (scale < 0) {
			throw new IllegalArgumentException(
					"The scale must be a positive integer or zero");
		}
		// Going through Double.toString avoids the binary expansion of the double, so 2.675 rounds
		// to 2.68 rather than 2.67.
		BigDecimal b = new BigDecimal(Double.toString(d));
		BigDecimal one = new BigDecimal("1");
		// Dividing by one at the given scale is what applies the rounding mode.
		return b.divide(one, scale, rm).doubleValue();
	}

	/**
	 *
	 * <p>
	 * Title: round
	 * </p>
	 * <p>
	 * Description: 四舍五入到指定位数
	 * </p>
	 *
	 * @param v
	 *            要处理的数据
	 * @param scale
	 *            存留位数
	 * @return 结果
	 * @throws IllegalArgumentException
	 *             当scale<0时
	 */
	public static float round(float v, int scale) {
		if (scale < 0) {
			throw new IllegalArgumentException(
					"The scale must be a positive integer or zero");
		}
		BigDecimal b = new BigDecimal(Float.toString(v));
		BigDecimal one = new BigDecimal("1");
		return b.divide(one, scale, BigDecimal.ROUND_HALF_UP).floatValue();
	}

	/**
	 * <p>
	 * Title: double2String
	 * </p>
	 * <p>
	 * Description: 按指定的最大小数位数格式化，不带千位分隔符
	 * </p>
	 *
	 * @param value
	 *            数值
	 * @param maxFractionDigits
	 *            位数
	 * @return 结果
	 */
	public static String double2String(double value, int maxFractionDigits) {
		// The CHINA locale groups with commas, and the commas are stripped here. Trailing zeros
		// are dropped, so 1.50 formats as "1.5".
		NumberFormat nf = NumberFormat.getInstance(Locale.CHINA);
		nf.setMaximumFractionDigits(maxFractionDigits);
		return nf.format(value).replaceAll(",", "");
	}

	public static String double2String(double value, int scale, int roundingMode) {
		NumberFormat nf = NumberFormat.getInstance(Locale.CHINA);
		// Rounds with the requested mode first, because NumberFormat on its own would round
		// HALF_EVEN.
		double newValue = round(value, scale, roundingMode);
		nf.setMaximumFractionDigits(scale);
		return nf.format(newValue).replaceAll(",", "");
	}

	/**
	 *
	 * <p>Title: approximate</p>
	 * <p>Description: 两数之差的绝对值是否小于|epsilon|</p>
	 * @param x
	 * @param y
	 * @param epsilon
	 * @return
	 */
	public static boolean approximate(double x, double y, double epsilon) {
		// The test is strict, so an epsilon of 0 is never satisfied.
		return Math.abs(x - y) < Math.abs(epsilon);
	}

	/**
	 *
	 * <p>Title: getReadableFileSize</p>
	 * <p>Description: 文件大小，自动调整单位</p>
	 * @param size
	 * @return
	 */
	public static String getReadableFileSize(BigDecimal size) {
		if (size == null) {
			return "";
		}
		// Zero and negative sizes come back as the raw number, with no unit.
		if (size.signum() <= 0) {
			return size.toString();
		}
		// 1GB = 1024MB = 1024*1024KB = 1024*1024*1024Byte
		BigDecimal new_size = new BigDecimal(1024 * 1024 * 1024);
		if (size.compareTo(new_size) >= 0) {
			// Scale 2, so 1610612736 bytes gives "1.50 GB".
			return size.divide(new_size, 2, RoundingMode.HALF_DOWN) + " GB";
		}
		new_size = new BigDecimal(1024 * 1024);
		if (size.compareTo(new_size) >= 0) {
			return size.divide(new_size, 2, RoundingMode.HALF_DOWN) + " MB";
		}
		new_size = new BigDecimal(1024);
		if (size.compareTo(new_size) >= 0) {
			return size.divide(new_size, 2, RoundingMode.HALF_DOWN) + " KB";
		}

		return size + " Bytes";
	}

	/**
	 *
	 * <p>Title: getReadableFileSize</p>
	 * <p>Description: 文件大小，自动调整单位. 参考{@link #getReadableFileSize(BigDecimal)}</p>
	 * @param size 大小，单位为Byte
	 * @return
	 */
	public static String getReadableFileSize(String size) {
		return getReadableFileSize(new BigDecimal(size));
	}

	/**
	 * 保留小数点后size位，允许为0
	 * @param value
	 * @param size
	 * @return 返回重新赋值的数
	 */
	public static String remainDotSize(double value, int size) {
		String ret = "";
		// Math.round rounds half up towards positive infinity. The binary double result can still
		// show extra digits, and a large size can overflow the long.
		ret = String.valueOf(Math.round(value * Math.pow(10, size))
				/ Math.pow(10, size));
		return ret;
	}

	public static void main(String[] args) {
	}


}
