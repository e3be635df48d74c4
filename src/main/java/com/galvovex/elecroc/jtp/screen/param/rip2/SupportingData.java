/*
 * Describes which values a screen parameter may take: a list of choices, whether custom values are
 * allowed, optional bounds with a digit count, and an optional condition on other parameters. It
 * implements Condition so the strategy caches can test whether an entry applies to the current
 * constraints.
 */
package com.galvovex.elecroc.jtp.screen.param.rip2;

import com.galvovex.elecroc.jtp.screen.param.rip2.ParseConfig.Condition;

import java.util.List;
import java.util.Map;

public class SupportingData<T> implements Condition {
    private boolean customable;// 是否支持自定义参数
    private List<ScreenCellData<T>> itemList;
    private T maxValue;
    private T minValue;
    /**
     * 1 for the bounded entries the strategies build, and -1 where no bounds are given.
     */
    private int maximumFraction;
    private Condition condition;

    public SupportingData(boolean customable, List<ScreenCellData<T>> itemList) {
        this(customable, itemList, null, null, -1, null);
    }

    public SupportingData(boolean customable, List<ScreenCellData<T>> itemList, T max, T min, int fraction, Condition condition) {
        this.customable = customable;
        this.itemList = itemList;
        this.maxValue = max;
        this.minValue = min;
        this.maximumFraction = fraction;
        this.condition = condition;
    }

    public SupportingData(boolean customable, List<ScreenCellData<T>> collection, Condition condition) {
        this(customable, collection, null, null, -1, condition);
    }

    public List<ScreenCellData<T>> getItemList() {
        return itemList;
    }

    public boolean isCustomable() {
        return customable;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof SupportingData)) {
            return false;
        }
        SupportingData<?> other = (SupportingData<?>) obj;
        // Compares only the customable flag and the choices; bounds, digit count and condition are
        // ignored.
        return isCustomable() == other.isCustomable() && getItemList().equals(other.getItemList());
    }

    public T getMaxValue() {
        return maxValue;
    }

    public T getMinValue() {
        return minValue;
    }

    public int getMaximumFraction() {
        return maximumFraction;
    }

    @Override
    public boolean Match(Map<ScreenDataType, ScreenCellData<?>> conditionData) {
        // A null condition matches any constraints.
        return condition == null || condition.Match(conditionData);
    }
}
