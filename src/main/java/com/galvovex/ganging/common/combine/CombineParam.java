/*
 * Settings for laying out files on an output page: page size and gaps in the fast-scan (x) and
 * slow-scan (y) directions, whether combining is on in each direction and which comes first, how
 * content larger than the page is output, and a buffer-clearing flag. Values come from the
 * constructors and plain setters; only the output type is checked.
 */
package com.galvovex.ganging.common.combine;

import java.io.Serializable;

public class CombineParam implements Cloneable, Serializable
{
    public static final int DO_NOT_OUTPUT      = 0; //超过最大宽高时不需要输出 

    public static final int PARTIAL_OUTPUT     = 1; //超过最大宽高时 整好输出 

    public static final int SPLIT_PAGE_OUTPUT  = 2; //超过最大宽高时 按页输出 

    public static final int DEFAULT_ALINGN_VALUE = 32;

    int   nMaxWidthThreshold;
    
    int   nMaxHeightThreshold;

    int[]   gapSize         = { 0, 0 }; //对应x,y两方向，分别为组合中图像侧边之间的间距,图像上下边之间的间距

    int[]   size            = { 0, 0 }; //对应x,y两方向，分别为对应输出页面的宽度,高度

    boolean  isEnableXCombining;

    boolean  isEnableYCombining;

    boolean  isXDirectoryPriority;

    int   exceedMediaOutputType;

    boolean  isAutoClearBuffer;

    static float zoomScale;
    
    int  nAlignMinValue;

    public CombineParam(int[] size)
    {
        // Shorthand with no gap in either direction.
        this(size,new int[] { 0, 0 });
    }

    
    public CombineParam(int[] size,int[] gapSize)
    {
        nAlignMinValue = DEFAULT_ALINGN_VALUE;
        // Both size thresholds default to 5.
        this.nMaxWidthThreshold = 5;

        this.nMaxHeightThreshold = 5;
        
        // The caller's arrays are kept by reference, not copied, so later changes to them change
        // these settings; each needs at least two entries for the getters.
        this.size = size;

        this.gapSize = gapSize;

        this.isEnableXCombining = true;

        this.isEnableYCombining = true;

        this.isXDirectoryPriority = true;

        this.isAutoClearBuffer = false;

        this.exceedMediaOutputType = DO_NOT_OUTPUT;
    }

   

    /**
     * Index 0 is the x (fast-scan) direction, index 1 the y (slow-scan) direction.
     */
    public int getFastScanMediaInPixel()
    {
        return size[0];
    }

    public int getSlowScanMediaInPixel()
    {
        return size[1];
    }

    public int getFastScanGapInPixel()
    {
        return gapSize[0];
    }

    public int getSlowScanGapInPixel()
    {
        return gapSize[1];
    }
    
    public int getMaxWidthThreshold() {
		return nMaxWidthThreshold;
	}

	public int getMaxHeightThreshold() {
		return nMaxHeightThreshold;
	}
	
    public boolean isEnableFastScanCombining()
    {
        return isEnableXCombining;
    }

    public void setFastScanCombiningEnable(boolean enable)
    {
        this.isEnableXCombining = enable;
    }

    public boolean isEnableSlowScanCombining()
    {
        return isEnableYCombining;
    }

    public void setSlowScanCombiningEnable(boolean enable)
    {
        this.isEnableYCombining = enable;
    }

    public boolean isFastScanDirectoryPriority()
    {
        return isXDirectoryPriority;
    }

    public void setFastScanDirectoryPriorityEnable(boolean enable)
    {
        this.isXDirectoryPriority = enable;
    }

    public boolean isAutoClearBuffer()
    {
        return isAutoClearBuffer;
    }

    public void setAutoClearBufferEnable(boolean enable)
    {
        this.isAutoClearBuffer = enable;
    }

    public int getExceedMediaOutputType()
    {
        return exceedMediaOutputType;
    }

    public void setExceedMediaOutputType(int type)
    {
        // Any type above SPLIT_PAGE_OUTPUT (2), e.g. 3, is stored as DO_NOT_OUTPUT (0).
        if (type > SPLIT_PAGE_OUTPUT)
            exceedMediaOutputType = DO_NOT_OUTPUT;
        else
            this.exceedMediaOutputType = type;
    }

}
