/*
 * A horizontal or vertical ruler strip whose geometry comes from a RulerModel: a zero position and
 * scale map values to pixels, with an optional reversal, and a view offset and length mark a
 * highlighted span. Each paint copies the model values into fields, fills the background and the
 * visible part of that span, and picks a tick spacing wide enough for the longest label. It then
 * draws ticks from 0 upward, then from 0 downward, and finally an optional red mouse line. Model
 * changes trigger revalidate and repaint, since they can change both the size and the ticks.
 */
package com.galvovex.common.components;

import com.galvovex.common.util.UIUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 支持展示一个水平或者竖向的标尺组件
 * 支持调整字体大小、方向
 * 构造的时候指定模型
 */
public class Ruler extends JComponent implements SwingConstants,ChangeListener
{
	/**
	 * 填充标尺使用的颜色
	 */
	protected Color color;
	
	/**
	 * 背景颜色
	 */
	protected Color bgColor;
	
	/**
	 * 标尺本身的宽度
	 */
	protected int size;

	/**
	 * 水平（HORIZONTAL）还是竖向（VERTICAL）
	 */
	protected int orientation;

	/**
	 * 访问数据模型
	 */
	protected RulerModel model;
	
	/**
	 * 展示数值的颜色、字体、大小
	 */
	protected Color labelColor = Color.BLACK;
	protected Font labelFont;
	protected FontMetrics labelFontMetrics = null;
	
	/**
	 * 鼠标指针位置，非null时展示红色指示线
	 */
	protected Point2D mousePosition = null;
	
	public Ruler(int orientation,RulerModel model){
		this(Color.WHITE, new Color(225, 225, 225), 18,orientation,model);
	}
	
	public Ruler(Color color,Color bgColor, int size, int orientation,RulerModel model)
	{
		this.color = color;
		this.bgColor = bgColor;
		this.size = size;
		this.orientation = orientation;
		this.model = model;
		// Called after orientation is set, because setFontSize reads isHorizontal.
		setFontSize(12);
		
		setBorder(createBorder());
		model.addChangeListener(this);
	}
	
	/**
	 * A gray line on the bottom edge for a horizontal ruler, or on the right edge for a vertical
	 * one.
	 */
	protected Border createBorder(){
	    if(isHorizontal())
		    return BorderFactory.createMatteBorder(0, 0, 1, 0, Color.GRAY);
	    else
            return BorderFactory.createMatteBorder(0, 0, 0, 1, Color.GRAY);		
	}

	public final void setFontSize(int fontSize){
		labelFont = new Font("Monospaced", Font.PLAIN, fontSize);
		// Cleared so calcInterval measures again with the new font.
		labelFontMetrics = null;
        if(isHorizontal())
            setFont(labelFont);
        else {
			// Vertical labels are drawn with this font turned 270 degrees so the text runs bottom
			// to top, while widths are still measured with the unrotated labelFont.
			Font verticalFont = labelFont.deriveFont(AffineTransform.getRotateInstance(Math.toRadians(270)));
            setFont(verticalFont);
        }
		
		//重绘一下
		repaint();
	}

	public final int getFontSize(){
		return labelFont.getSize();
	}
	
	public Color getColor(){
		return this.color;
	}

	public void setColor(Color color){
		this.color = color;
		//重新绘制，很重要，这里只是改了一个颜色，没有大小变化
		repaint();
	}
	
	public int getRulerSize(){
		return size;
	}
	
	public void setRulerSize(int size){
		this.size = size;
		// Preferred size depends on size, so the layout must be redone.
		revalidate();
	}
	
	public int getOrientation(){
		return orientation;
	}

	@Override
	public Dimension getPreferredSize()
	{
		Insets insets = getInsets();
		// The length along the axis is the model's whole length, truncated to int; the thickness
		// is size plus the border.
		if(orientation == HORIZONTAL)
			return new Dimension((int)model.getWholeLength(), insets.top + insets.bottom + size);
		else
			return new Dimension(insets.left + insets.right + size, (int)model.getWholeLength());
	}

	public void stateChanged(ChangeEvent e)
	{
		revalidate();
		repaint();
	}
	
	@Override
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		// Copied once per paint so every helper below works from the same values.
		zeroPosition = model.getZeroPosition();
		transformScale = model.getTransformScale();
		viewOffset = model.getViewOffset();
		viewLength = model.getViewLength();
		positiveDirection = !model.isReversed();

		Graphics2D g2d = (Graphics2D)g.create();
		UIUtil.setDesktopHints(g2d);
        
		//先填充整个标尺背景
        Insets insets = getInsets();
		g2d.setColor(bgColor);
		g2d.fillRect(insets.left, insets.top, getWidth()-insets.left-insets.right, getHeight()-insets.top-insets.bottom);

		//填充可视区域的矩形
		Rectangle visibleRect = getVisibleRect();
		// The intersection, along the axis, of the visible area and the model's view span; it
		// takes the full thickness across the axis.
		Rectangle2D viewRect = calculateViewRect(insets, visibleRect);
		paintViewRect(g2d, viewRect);
		
		float[] range = new float[2];

		//计算刻度
		float interval = calcInterval(g2d,viewRect, range); 

		//先画0及正向刻度，再画负向刻度
		for(int i=0; true; i++)
		{
			// Ticks come every tenth of an interval and a label every 10th tick; e.g. interval 5
			// gives ticks 0, 0.5, 1 … and labels 0, 5, 10.
			float f = i * interval / 10f;
			// The zero tick is always drawn; once f passes the largest visible value, drawing
			// switches to the negative side.
			if(i==0 || f <= range[1])
			{
				float tickSize = calcTickSize(i);
				paintTick(g2d, viewRect, f, tickSize, i==0 ? Color.BLUE : Color.GRAY);
				if(i % 10 == 0)
					paintTickValue(g2d, f, viewRect);
			}else{
				for(int i1=1;true; i1++)
				{
					float f1 = -i1 * interval / 10f;
					// Negative ticks continue until below the smallest visible value, which is
					// this method's only exit.
					if(f1 >= range[0])
					{
						float tickSize = calcTickSize(i1);
						paintTick(g2d, viewRect, f1, tickSize, Color.gray);
						if(i1 % 10 == 0)
							paintTickValue(g2d, f1, viewRect);
					}else{
						//画红色指示线
						if(mousePosition != null)
						{
							if(orientation == HORIZONTAL)
								paintTick(g2d, viewRect, (float)mousePosition.getX(), 1.0f, Color.RED);
							else
								paintTick(g2d, viewRect, (float)mousePosition.getY(), 1.0f, Color.RED);
						}
						// Frees the copy made by g.create, leaving the caller's Graphics
						// untouched.
						g2d.dispose();
						return;
					}
				}
			}
		}
	}

	/**
	 * 画填充区域的矩形
	 * @param g2d Graphics2D
	 * @param viewRect Rectangle2D
	 */
	protected void paintViewRect(Graphics2D g2d, Rectangle2D viewRect) {
		g2d.setPaint(color);
		g2d.fill(viewRect);
	}

	private Rectangle2D calculateViewRect(Insets insets, Rectangle visibleRect) {
	    if(isHorizontal())
	    {
            float x1 = Math.max(visibleRect.x, viewOffset);
            float x2 = Math.min(visibleRect.x + visibleRect.width, viewOffset + viewLength);
            return new Rectangle2D.Float(x1, insets.top, x2 - x1, getHeight() - insets.top - insets.bottom);
	    }
	    else
	    {
            float y1 = Math.max(visibleRect.y, viewOffset);
            float y2 = Math.min(visibleRect.y + visibleRect.height, viewOffset + viewLength);
            return new Rectangle2D.Float(insets.left, y1, getWidth() - insets.left - insets.right, y2 - y1);
	    }
	}
	
	public boolean isHorizontal()
	{
		return orientation == HORIZONTAL;
	}

	private Line2D line = new Line2D.Float();

	/**
	 * 画刻度
	 * @param g2d Graphics2D
	 * @param viewRect Rectangle2D
	 * @param value float
	 * @param tickSize float 0~1
	 * @param color Color
	 */
	private void paintTick(Graphics2D g2d, Rectangle2D viewRect,float value,float tickSize,Color color){
		float paintPos = convertValueToPosition(value);

	    if(isHorizontal()){
	    	// Ticks outside the rectangle are skipped, except value 0.
	    	if(value!=0 && (paintPos>viewRect.getMaxX() || paintPos<viewRect.getMinX()))
	    		return;
            double tickLen = viewRect.getHeight()*tickSize;
            // The tick rises from the bottom edge by tickSize of the rectangle's height.
            line.setLine(paintPos, viewRect.getMaxY()- tickLen,paintPos, viewRect.getMaxY());
	    }else{
	    	if(value!=0 && (paintPos>viewRect.getMaxY() || paintPos<viewRect.getMinY()))
	    		return;
	    	float tickLen = (float)(viewRect.getWidth()*tickSize);
            line.setLine(viewRect.getMaxX()-tickLen, paintPos,viewRect.getMaxX(), paintPos);
	    }

	    g2d.setColor(color);
        g2d.draw(line);
	}
	
	/**
	 * Filled at the start of each paint from the model and read by the helpers.
	 */
	float zeroPosition;
	float transformScale;
	float viewOffset;
	float viewLength;
	boolean positiveDirection;
	
	/**
	 * 根据给定的值确定画刻度的位置
	 * @param value float
	 * @return float
	 */
	private float convertValueToPosition(float value){
		float position;
		// Example: zeroPosition 50, scale 2: value 10 maps to 70, or to 30 when reversed.
		if(positiveDirection)
			position = zeroPosition + value * transformScale;
		else
			position = zeroPosition - value * transformScale;
		return position;
	}

	private void paintTickValue(Graphics2D g2d, float value,Rectangle2D viewRect)
	{
		float paintPos = convertValueToPosition(value);

		if(isHorizontal())
		{
			if(value!=0 && (paintPos>viewRect.getMaxX() || paintPos<viewRect.getMinX()))
				return;
			// The label sits just below the top edge and 2 pixels past its tick.
			int y = (int)(viewRect.getY()+labelFontMetrics.getAscent()-2);
			g2d.setColor(labelColor);
			g2d.drawString(valueToString(value), paintPos+2, y);
        }else{
			if(value!=0 && (paintPos>viewRect.getMaxY() || paintPos<viewRect.getMinY()))
				return;
        	int x = (int)(viewRect.getX()+labelFontMetrics.getAscent()-2);
        	g2d.setColor(labelColor);
    		g2d.drawString(valueToString(value), x,paintPos-2);
        }
	}

	/**
	 * 根据刻度序号返回刻度的高度
	 * 0-1范围，1的时候就和标尺等长
	 * @param i int
	 */
	protected float calcTickSize(int i) {
		// Every 10th tick is full length, every 5th is 0.3 and all others 0.2 of the ruler's
		// thickness.
		if(i % 10 == 0)
			return 1.0f;
		else if(i % 5 == 0)
			return 0.3f;
		else
			return 0.2f;
	}

	/**
	 * A 1-2-5 sequence from 0.01 to 10000.
	 */
	private float[] predefinedIntervals = {0.01f,0.02f,0.05f,0.1f,0.2f,0.5f,1.0f,2.0f,5.0f,10.0f,20.0f,50.0f,100.0f,
			200.0f,500.0f,1000.0f,2000.0f,5000.0f,10000.0f};
	
	private float calcInterval(Graphics2D g2d,Rectangle2D viewRect, float[] rangeRet) {
		float scale = transformScale;
		float zeroPos = zeroPosition;
		float maxValue;
		float minValue;
		if(isHorizontal())
		{
			if(positiveDirection)
			{
				// These invert convertValueToPosition at the rectangle edges; e.g. edges 0..400,
				// zero 100, scale 2 give min -50 and max 150.
				maxValue = (float)((viewRect.getMaxX() - zeroPos) / scale);
				minValue = (float)((viewRect.getMinX() - zeroPos) / scale);
			}else{
				maxValue = (float)((zeroPos - viewRect.getMinX()) / scale);
				minValue = (float)((zeroPos - viewRect.getMaxX()) / scale);
			}
		}
		else{
			if(positiveDirection)
			{
				maxValue = (float)((viewRect.getMaxY() - zeroPos) / scale);
				minValue = (float)((viewRect.getMinY() - zeroPos) / scale);
			}else{
				maxValue = (float)((zeroPos - viewRect.getMinY()) / scale);
				minValue = (float)((zeroPos - viewRect.getMaxY()) / scale);
			}
		}

		rangeRet[0] = minValue;
		rangeRet[1] = maxValue;
		
		// 取较长的刻度标签计算刻度间隔
		String maxValueStr = valueToString(maxValue);
		String minValueStr = valueToString(minValue);
		// The longer of the two labels; when both have the same length, the min label is used.
		String maxLenStr = maxValueStr.length()>minValueStr.length() ? maxValueStr:minValueStr;
		
		if(labelFontMetrics==null)
			labelFontMetrics = g2d.getFontMetrics(labelFont);
		int labelWid = labelFontMetrics.stringWidth(String.valueOf(maxLenStr)) + 2;
		
		// The label's pixel width turned into value units. Example: width 30+2 at scale 2 gives
		// 16, so 20 is chosen and labels fall 40 px apart; above 10000 the raw value is used.
		float interval = labelWid/scale;
		for(float predefinedInterval:predefinedIntervals)
			if(interval < predefinedInterval)
				return predefinedInterval;

		return interval;
	}

	/**
	 * 在标尺上显示的值，即标尺的刻度名称
	 * @param value float
	 * @return String
	 */
	protected String valueToString(float value){
		return model.getLabelFormat().format(value);
	}
	
	/**
	 * 安装到JScrollPane中用作标尺
	 * @param scrollPane JScrollPane
	 */
	public void installOnScrollPane(JScrollPane scrollPane){
		// Horizontal rulers become the column header, vertical ones the row header.
		if(isHorizontal()){
			scrollPane.setColumnHeaderView(this);
		}else{
			scrollPane.setRowHeaderView(this);
		}
	}
}
