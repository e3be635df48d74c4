/*
 * A guide line placed on the tiled preview pane, holding an orientation and a position in unscaled
 * units and drawing itself across the whole pane. The line color is static and shared by every
 * instance. It is read from the user's preferences each time a line is built and written back by
 * setColor.
 */
package com.galvovex.elecroc.module.tiffpreview;

import com.galvovex.elecroc.common.prefs.ECPreferences;
import com.galvovex.elecroc.common.prefs.PrefNodeEnum;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.util.prefs.Preferences;

/**
 * 代表比例尺上的一条定位线，绘制在TiledImagePreviewPane工作区中。
 * 线的颜色保存在用户设置中，默认为白色。
 */
public class EditorGuideLine{

	/** 引导线方向：0为水平方向 */
	private int orientation = 0;
	/** 引导线在工作区域的位置 */
	private float position = 0.0f;
	/** 引导线所在的TiledImagePreviewPane工作区域 */
	private TiledImagePreviewPane workspace;
	
	//绘制设定
	private static Color lineColor = Color.WHITE;
	
	public EditorGuideLine(TiledImagePreviewPane workspace ,int orientation, float position) {
		super();
		this.workspace = workspace;
		this.orientation = orientation;
		this.position = position;
		this.loadSetting();
	}

	/***
	 * 取得引导线所在的位置
	 * @return 引导线所在位置
	 */
	public float getPosition() {
		return position;
	}

	public int getOrientation() {
		return orientation;
	}
	
	/***
	 * 得到当前引导线在工作坐标系中的坐标
	 * @return 引导线在用户坐标系中的坐标值
	 */
	public float getUserCoorPosition(){
		// User coordinates and the stored position are the same value here.
		return position;
	}
	
	/***
	 * 设置引导线在工作坐标系中的坐标
	 * @param userPosition
	 */
	public void setUserCoorPosition(float userPosition){
		setPosition(userPosition);
	}
	
	/***
	 * 设置引导线所在的位置。
	 * @param position 位置
	 */
	public void setPosition(float position) {
		this.position = position;
	}

	/***
	 * 绘制在页面WorkspacePane上
	 * @param g {@link Graphics}
	 * @param transform {@link AffineTransform} 目前未使用
	 */
	public void paintOnWorkspacePane(Graphics g, AffineTransform transform){
		// Draws on a copy of the Graphics so the color change does not leak to the caller.
		Graphics2D g2d = (Graphics2D)g.create();
		// 引导线的颜色：
		g2d.setColor(lineColor);
		
		Point origin = workspace.getOriginPoint();
		float scale = (float)workspace.getScale();
		//如果引导线是水平的，画出一条水平的直线
		if(orientation == 0){
			// The line spans the pane in unscaled units around the origin; for example, width 800,
			// origin x 100 and scale 2 give x from -50 to 350.
			float horNegRange = origin.x / scale;
			float horPosRange = (workspace.getWidth() - origin.x) / scale;
			Line2D.Float line = new Line2D.Float(-horNegRange, position, horPosRange, position);
			g2d.draw(line);
		}
		else{
			float verNegRange = (workspace.getHeight() - origin.y) / scale;
			float verPosRange = origin.y / scale;
			Line2D.Float line = new Line2D.Float(position, verNegRange, position, verPosRange);
			g2d.draw(line);
		}
		g2d.dispose();
	}
	
	/***
	 * 判断引导线是否不在板面上
	 * @return 若不在板面上，返回 true，否则返回 false
	 */
	public boolean isOutOfRange() {
		// !!!此方法恒返回false
		return false;
	}

	/**
	 * 为{@link EditorGuideLine}对象设置上色彩
	 */
	public static void setColor(Color c) {
		lineColor = c;
		// Each change is persisted immediately.
		saveColor();
	}

	public static Color getColor() {
		return lineColor;
	}
	
	/***
	 * 将设置保存到backing store中
	 */
	private static void saveColor(){
		Preferences pref = ECPreferences.serverNodeForCurrentUser(PrefNodeEnum.TIFF_PREVIEW);
		pref.putInt("guideLineColor", lineColor.getRGB());
	}
	
	public void loadSetting(){
		Preferences pref = ECPreferences.serverNodeForCurrentUser(PrefNodeEnum.TIFF_PREVIEW);
		// Falls back to the current color when nothing is stored; since the color is static,
		// loading here recolors every existing line as well.
		lineColor =  new Color(pref.getInt("guideLineColor", lineColor.getRGB()));
	}

}
