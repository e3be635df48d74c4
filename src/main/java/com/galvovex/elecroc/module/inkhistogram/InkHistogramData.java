package com.galvovex.elecroc.module.inkhistogram;

import java.awt.Color;
import java.util.Arrays;

/**
 * <p>
 * Title: InkHistogramData
 * </p>
 * <p>
 * Description: 分色墨斗量值类
 * </p>
 */
public class InkHistogramData implements Cloneable {

	/**
	 * Values are fractions that the histogram scales by plot height and by 100.
	 */
	float[] data = null;// 分色墨斗量值

	float max = 0f;// 分色墨斗量最大值

	String separationName;// 分色名称

	HistoGramType histogramType;

	/**
	 * Leaves the separation name and type null. getColumnColor and the two-argument InkHistogram
	 * constructor need both.
	 */
	public InkHistogramData(float[] data, float max) {
		this.data = data;
		this.max = max;
	}

	public InkHistogramData(String separationName, HistoGramType histogramType, float[] data, float max) {
		this.separationName = separationName;
		this.histogramType = histogramType;
		this.data = data;
		this.max = max;
	}

	/**
	 * @return 分色墨斗量平均值
	 */
	public float getAverage() {
		// Returns the mean of the data array.
		float sum = 0f;
		for (float value : data) {
			sum += value;
		}
		return sum / data.length;
	}

	/**
	 * @return 指定序号的分色墨斗量值
	 */
	public float get(int index) {
		// An index outside the array throws ArrayIndexOutOfBoundsException.
		return data[index];
	}

	/**
	 * <p>
	 * Title: length
	 * </p>
	 * <p>
	 * Description: 获得分色墨斗量总数
	 * </p>
	 * 
	 * @return
	 */
	public int length() {
		return data.length;
	}

	/**
	 * @return 统计类型
	 */
	public HistoGramType getHistogramType() {
		return histogramType;
	}

	/**
	 * @return 分色名称
	 */
	public String getSeparationName() {
		return separationName;
	}

	/**
	 * @return 墨斗量最大值
	 */
	public float getMaxValue() {
		return this.max;
	}

	/**
	 * Description: 根据分色名称获得墨斗量柱状图颜色
	 * @return 柱状图颜色
	 */
	public Color getColumnColor()
	{
		Color columnColor;
		if (separationName.equalsIgnoreCase("cyan")) {
			columnColor = Color.cyan;
		} else if (separationName.equalsIgnoreCase("magenta")) {
			columnColor = Color.magenta;
		} else if (separationName.equalsIgnoreCase("black")) {
			columnColor = Color.black;
		} else if (separationName.equalsIgnoreCase("gray")) {
			columnColor = Color.black;
		} else if (separationName.equalsIgnoreCase("yellow")) {
			columnColor = Color.yellow;
		} else
			columnColor = Color.orange;
		return columnColor;
	}

	/**
	* Description: 复制一个墨斗量统计数据信息，并返回
	 * @return 对象复制的墨斗量数据信息
	 */
    @Override
    public InkHistogramData clone()
	{
		// Copies the data array. The name and type references are shared.
		return new InkHistogramData(separationName, histogramType, data.clone(), max);
	}
	
	
	/**
	 * (非 Javadoc)
	 * Title: toString
	 * @return
	 * @see java.lang.Object#toString()
	 */
    @Override
	public String toString() {
		return "InkHistogramData [data=" + Arrays.toString(data)
				+ ", histogramType=" + histogramType + ", max=" + max
				+ ", separationName=" + separationName + "]";
	}
	
}
