/*
 * Describes four length units (millimetre, centimetre, inch, point), each with a localized display
 * name and a number format for showing values. Values are converted between units by going through
 * points: one inch is 72 points. A unit can also be converted to pixels for a given dots-per-inch
 * resolution. The class also keeps one shared current unit, which starts as PT. setSystemUnit
 * replaces that unit and notifies listeners registered through addSystemUnitChangeListener, and it
 * holds those listeners only by weak reference.
 */
package com.galvovex.elecroc.common;

import java.awt.Toolkit;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 为UI提供长度单位的显示样式.
 */
public enum UnitEnum {
	/**毫米*/
	MM(SystemParam.getInstance().getResourceString("word.mm"),new DecimalFormat("0.###")), //$NON-NLS-1$
	
	/**厘米*/
	CM(SystemParam.getInstance().getResourceString("word.cm"),new DecimalFormat("0.###")), //$NON-NLS-1$  //$NON-NLS-2$
	
	/**英寸*/
	INCH(SystemParam.getInstance().getResourceString("word.inch"),new DecimalFormat("0.###")), //$NON-NLS-1$  //$NON-NLS-2$

	/**磅*/
	PT(SystemParam.getInstance().getResourceString("word.pound"),new DecimalFormat("0.###")); //$NON-NLS-1$  //$NON-NLS-2$
	
	/**
	 * Read once, when the enum is initialized, as the screen's dots per inch; later resolution
	 * changes are not picked up.
	 */
	private static int screenDPI = Toolkit.getDefaultToolkit().getScreenResolution();

    SystemParam param = SystemParam.getInstance();
	
	/**
	 * 获取1个单位在显示屏幕上几个像素.
	 */
	public float getScreenPixelCountOfUnit() {
		return getPixelCountOfUnit(screenDPI);
	}
	
	/**
	 * 获取1个单位在给定分辨率的显示屏幕上几个像素.
	 */
	public float getPixelCountOfUnit(int resolution) {
		// Pixels per unit equal the resolution divided by the number of units in one inch. At 96
		// dpi, 1 mm gives 96/25.4 ≈ 3.78 px, 1 cm ≈ 37.8 px, 1 inch gives 96 px, and 1 pt ≈ 1.33
		// px.
		if (this == MM) {
			return (float) (resolution / 25.4);
		} else if (this == CM) {
			return (float) (resolution / 2.54);
		} else if (this == INCH) {
			return resolution;
		}
		// Only PT reaches this line, at 72 points per inch.
		return resolution / 72f;
	}
	
    /**
     * 获取1个单位在给定分辨率的显示屏幕上几个像素.
     */
    public float getPixelCountOfUnit(float resolution) {
        // Same formulas as the int overload, for fractional resolutions.
        if (this == MM) {
            return (float) (resolution / 25.4);
        } else if (this == CM) {
            return (float) (resolution / 2.54);
        } else if (this == INCH) {
            return resolution;
        }
        return resolution / 72f;
    }
	
    private String name = null;    
    /**
     * Leaves defaultFormat null; all four constants use the two-argument constructor instead.
     */
    private UnitEnum(String name) {
        this.name = name;
    }

    /**
     * getSystemUnit returns this value, and parse("") also returns it.
     */
    private static UnitEnum SYS_UNIT = PT;
    
    @Override
    public String toString() {
        return name;
    }
    
	
    private UnitEnum(String name,NumberFormat defaultFormat) {
        this.name = name;
        this.defaultFormat = defaultFormat;
    }

    /**
     * 将以本单位表示的值,转换为指定单位的值.
     * @param value
     * @param unit
     * @return 转换结果值
     */
    public double toUnitValue(double value,UnitEnum unit) {
        // Returns the same unit's value unchanged, with no floating-point rounding.
        if(unit == this) {
            return value;
        }
        
        // t1 and t2 hold points per one source unit and points per one target unit; PT keeps 1.
        // For example, 10 mm to cm gives (72/25.4)/(72/2.54) × 10 = 1. A null target keeps t2 = 1,
        // so it is treated as points.
        double t1 = 1;
        
        if(this == INCH ) {
            t1 = 72;
        } else if(this == MM) {
            t1 = 72 / 25.4;
        } else if(this == CM){
            t1 = 72 / 2.54;
        }
        
        double t2 = 1;
        if(unit == INCH) {
            t2 = 72;
        } else if(unit == MM) {
            t2 = 72 / 25.4;
        } else if(unit == CM) {
            t2 = 72 / 2.54;
        }
        
        return t1 / t2 * value;
    }
    
    /**
     * 解析文本描述的单位名称,并将其转换成枚举定义的单位.
     * @param unitStr
     * @return 单位对应的枚举定义
     */
    public static UnitEnum parse(String unitStr) {
        // null returns null and "" returns the current system unit. English names match without
        // regard to case, while the Chinese names must match exactly. Any other text returns null.
        if( unitStr == null) {
            return null;
        }
        
        if("".equals(unitStr)) { //$NON-NLS-1$
            return getSystemUnit();
        }
        
        if(unitStr.equalsIgnoreCase("mm") || unitStr.equals("毫米")) { //$NON-NLS-1$  //$NON-NLS-2$
            return MM;
        } 
        
        if(unitStr.equalsIgnoreCase("cm") || unitStr.equals("厘米")) { //$NON-NLS-1$  //$NON-NLS-2$
            return CM;
        }
        
        if(unitStr.equalsIgnoreCase("inch") || unitStr.equals("英寸")) { //$NON-NLS-1$  //$NON-NLS-2$
            return INCH;
        }
        
        if(unitStr.equalsIgnoreCase("point") || unitStr.equalsIgnoreCase("pt") || unitStr.equals("磅")) {//$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$
            return PT;
        }
        
        return null;
    }
    
    public static UnitEnum getSystemUnit() {
        return SYS_UNIT;
    }
    
    private static List<WeakReference<ChangeListener>> listenerList = 
        new LinkedList<WeakReference<ChangeListener>>();
    
    /**
     * Runs under the class lock. Each listener still alive gets a new ChangeEvent whose source is
     * UnitEnum.class, even if the unit did not change. Entries whose listener has been collected
     * are removed during the same pass.
     */
    public static synchronized void setSystemUnit(UnitEnum unit) {
        SYS_UNIT = unit;
        //Fire listeners
        Iterator<WeakReference<ChangeListener>> iter = listenerList.iterator();
        while(iter.hasNext()) {
            WeakReference<ChangeListener> ref = iter.next();
            ChangeListener l = ref.get();
            if(l != null) {
                l.stateChanged(new ChangeEvent(UnitEnum.class)); 
            } else {
                iter.remove();
            }
        }
    }
    
    /**
     * Only a weak reference is stored, so the caller must keep its own strong reference, or the
     * listener stops receiving events once it is collected. Adding the same listener twice makes
     * it receive each change twice.
     */
    public static synchronized void addSystemUnitChangeListener(ChangeListener l) {
        listenerList.add(new WeakReference<ChangeListener>(l));
    }
    
    /**
     * Matches by identity and removes every entry for l. Passing null also removes entries whose
     * listener has already been collected.
     */
    public static synchronized void removeSystemUnitChangeListener(ChangeListener l) {
        Iterator<WeakReference<ChangeListener>> iter = listenerList.iterator();
        while(iter.hasNext()) {
            WeakReference<ChangeListener> ref = iter.next();
            ChangeListener listener = ref.get();
            if(listener == l) {
                iter.remove();
            }
        }
    }
    
    /**
     * 获取与此单位有关的默认的数字显示格式.
     */
    public NumberFormat getDefaultFormat() {
        return defaultFormat;
    }
    
    /**
     * Every constant is given its own "0.###" format: at most three decimals and no trailing
     * zeros, so 2.50 shows as "2.5".
     */
    private NumberFormat defaultFormat;
}
