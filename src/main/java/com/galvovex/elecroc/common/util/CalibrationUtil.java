/*
 * Remaps 0–100 calibration curves given as parallel float arrays, where x[i] maps to y[i].
 * recalibrate inverts a curve at each standard point by linear interpolation between neighbouring
 * samples, and recalibrate2 chains two such inversions and passes the result back through inverse.
 * isBeeline lets recalibrate2 skip the work when a curve equals the standard. recalc fills the
 * static slopes and intercepts arrays that map reads, so every recalibrate call overwrites that
 * shared state before using it. Curves are expected to ascend in x and y and to have at most 25
 * points, since the arrays hold 24 segments.
 */
package com.galvovex.elecroc.common.util;

public class CalibrationUtil {

	private CalibrationUtil() {
	}
	
	 // 斜率
    private static float[] slopes = new float[24];

    // 截距
    private static float[] intercepts = new float[24];
    
    public static float[] x_default = { 0, 1, 3, 5, 10, 15, 20, 25, 30, 35, 40,
            45, 50, 55, 60, 65, 70, 75, 80, 85, 90, 95, 98, 100 };
    
    public static float[] y_default = { 0, 1, 3, 5, 10, 15, 20, 25, 30, 35, 40,
            45, 50, 55, 60, 65, 70, 75, 80, 85, 90, 95, 98, 100 };
	
	/**
	 * The early returns hand back y1 or y2 itself rather than a copy, so a caller that changes the
	 * result also changes that argument.
	 */
	public static float[] recalibrate2(float[] standard, float[] y1, float[] y2) {
		
		// 如果两次校准都为自然灰度值
		if (isBeeline(standard, y2)) // 直线
			return y1;
		if (isBeeline(standard, y1))
			return y2;
		
		// 第一次校准
		float[] rc = CalibrationUtil.recalibrate(standard, standard, y1);
		// 第二次校准
		rc = CalibrationUtil.recalibrate(standard, rc, y2);

		// 把直接校准输出值转换为间接校准输入值
		rc = CalibrationUtil.direct2Indirect(rc, standard);
		return rc;
	}

	/**
	 * True only when the lengths match and every index holds equal values under float ==, so NaN
	 * never matches and 0.0 matches -0.0; two empty arrays count as straight.
	 */
	public static boolean isBeeline(float[] x, float[] y) {
		boolean isBeeline = true;
		if (x.length != y.length)
			isBeeline = false;
		else {
			for (int i = 0; i < x.length; i++) {
				if (x[i] != y[i]) {
					isBeeline = false;
					break;
				}
			}
		}
		return isBeeline;
	}

	/**
	 * 直接校准输出值转换为间接校准输入值
	 * 
	 * @param directlyInput
	 * @param standard
	 * @return
	 */
	private static float[] direct2Indirect(float[] directlyInput, float[] standard) {
		// 先求反函数
		return CalibrationUtil.inverse(standard, directlyInput);
	}

	 /**
     * requires x1 and y1 to be sorted ascendingly, and increasingly
     * 求反函数,间接校准,当y->x有对应值时取y对应的x值即y->x;当x->y有对应值,取x对应的y值:x->y=y->x
     * 逆向利用，如果x2在y1中找到对应值，则y2为对应位置的值
     * @param x1
     * @param y1
     * @return
     */
    public static float[] inverse(float[] x1, float[] y1)
    {
        // For each value v taken from x1, finds where v lies among y1 and returns the matching x1
        // value, interpolated linearly; with x1={0,50,100} and y1={0,25,100}, v=50 falls between
        // 25 and 100 at j=1, giving 50+(50-25)*(100-50)/(100-25)≈66.67.
        int count = x1.length;
        float[] x2 = new float[count];
        float[] y2 = new float[count];
        System.arraycopy(x1, 0, x2, 0, count);
        
        for (int i = 0; i < count; i++)
        {
            y2[i] = 0;
            for (int j = 0; j < count; j++)
            {
                // Reached only when no earlier segment matched, so a value outside y1's range
                // falls back to the last x1 entry; a one-point curve always lands here.
                if (j == count - 1)
                {
                	y2[i] = x1[j];
                }
                else if (x2[i] == y1[j])
                {
                	y2[i] = x1[j];
                    break;
                }
                else if (x2[i] == y1[j + 1])
                {
                	y2[i] = x1[j + 1];
                    break;
                }
                else if ((x2[i] - y1[j]) * (x2[i] - y1[j + 1]) < 0)
                {
                	y2[i] = x1[j]
                            + (x2[i] - y1[j]) * (x1[j + 1] - x1[j])
                            / (y1[j + 1] - y1[j]);
                    break;
                }
            }
        }
        return y2;
    }
	
    /**
	 * 
	 * @param standard_x
	 * @param x
	 * @param y
	 * @return
	 */
	public static float[] recalibrate(float[] standard_x, float[] x, float[] y) {
		float rc[] = new float[standard_x.length];
		recalc(x, y);
		for (int i = 0; i < standard_x.length; i++) {
			// y1是x的映射,再求出y1对应的x值,即y1的逆映射
			rc[i] = inverseMap(standard_x[i], x, y);// 在曲线上找到xa对应的y1.然后y1再逆映射至x终
		}
		return rc;
	}

	 /**
     * requires x and y to be sorted ascendingly and increasingly
     * 
     * @param xa
     * @param x
     * @param y
     * @return
     */
    private static float inverseMap(float xa, float[] x, float[] y)
    {
        float r = 0;

        r = map(xa, x, y);

        // Anything within 0.01 of 100 returns 100 at once, which pins the top of the scale
        // whatever the curve's last point is.
        if (Math.abs(xa - 100.0) < 0.01f)
        {
            r = 100;
            return r;
        }

        boolean bfind = false;
        int n = x.length;
        for (int i = 0; i < n; i++)
        {
            if (i == n - 1)
            {
                r = x[i];
            }
            else
            {
                float x1 = x[i];
                float x2 = x[i + 1];
                float y1 = y[i];
                float y2 = y[i + 1];

                if (y2 < y1)
                {
                    x1 = x[i + 1];
                    x2 = x[i];
                    y1 = y[i + 1];
                    y2 = y[i];
                }

                // The first segment whose y-range holds xa wins, so at a shared endpoint the
                // earlier segment is used; with x={0,50,100}, y={0,25,100}, xa=50 gives
                // 50+50*(50-25)/75≈66.67.
                if (xa >= y1 && xa <= y2)
                {
                    bfind = true;
                    if (y1 == y2)
                    {
                        r = x1;
                    }
                    else
                    {
                        r = x1 + (x2 - x1) * (xa - y1) / (y2 - y1);
                    }
                    break;
                }
            }
        }

        // When xa lies outside every segment's y-range, the curve's last y value replaces the last
        // x value set in the loop.
        if (!bfind)
        {
            r = y[y.length - 1];
        }
        return r;
    }
    
    //预先递算好
    private static void recalc(float[] x, float[] y)
    {
        int n = x.length;
        for (int i = 0; i < n - 1; i++)
        {
            // Neighbouring x values must differ; equal ones make the float division give infinity
            // or NaN instead of throwing, and more than 25 points overflow the 24-slot arrays.
            slopes[i] = (y[i + 1] - y[i]) / (x[i + 1] - x[i]);
            intercepts[i] = y[i] - slopes[i] * x[i];
        }
    }
    
    /**
     * requires x and y to be sorted ascendingly and increasingly
     * 
     * @param xa
     * @param x
     * @param y
     * @return
     */
    private static float map(float xa, float[] x, float[] y)
    {
        float r = 0;

        int n = x.length;
        for (int i = 0; i < n; i++)
        {
            if (i == n - 1)
            {
                r = y[i];
            }
            else if (xa >= x[i] && xa <= x[i + 1])
            {
                r = slopes[i] * xa + intercepts[i];
                break;
            }
        }

        return r;
    }
    

	public static void main(String[] args) {
		// Runs the two-step recalibration by hand on two 18-point curves, printing each stage,
		// then calls recalibrate2 with the same curves; neither equals the standard, so the last
		// two printed lines should agree.
		float[] test18_x1 = { 0, 2, 4, 6, 8, 10, 15, 20, 30, 40, 50, 60, 70, 80,
				85, 90, 95, 100 };
		float[] test18_y1 = { 0, 2, 4, 6, 8, 10, 20, 25, 35, 45, 55, 65, 75, 85,
				90, 92, 95, 100 };
		float[] test18_x2 = { 0, 2, 4, 6, 8, 10, 15, 20, 30, 40, 50, 60, 70, 80,
				85, 90, 95, 100 };
		float[] test18_y2 = { 0, 2, 4, 6, 8, 10, 14, 15, 20, 30, 40, 50, 60, 70,
				80, 85, 95, 100 };

		float[] result = recalibrate(test18_x1, test18_x1, test18_y1);
		for (int i = 0; i < result.length; i++) {
			System.out.print(" " + result[i]);
		}
		System.out.println();
		// 第二次校准
		result = recalibrate(test18_x1, result, test18_y2);
		for (int i = 0; i < result.length; i++) {
			System.out.print(" " + result[i]);
		}
		System.out.println();
		// 把直接校准输出值转换为间接校准输入值
		float[] r2 = direct2Indirect(result, test18_x1);
		for (int i = 0; i < r2.length; i++) {
			System.out.print("_" + r2[i]);
		}
		System.out.println();
		
		result = recalibrate2(test18_x1, test18_y1, test18_y2);
		for (int i = 0; i < result.length; i++) {
			System.out.print("=" + result[i]);
		}
		
	}

}
