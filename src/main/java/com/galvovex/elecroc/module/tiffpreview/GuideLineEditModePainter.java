/*
 * Paints the pane while a guide line is being dragged. It dims the whole pane with translucent
 * black on the untransformed Graphics, then draws the candidate line in red on the transformed
 * one. The position comes from the latest location result set by the ruler's drag handler, divided
 * by the pane scale just as the stored guide line's is, so the preview matches where the line will
 * land.
 */
package com.galvovex.elecroc.module.tiffpreview;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;

/**
 * 定位线编辑模式下的绘制器
 */
public class GuideLineEditModePainter {

	/** 绘制的定位线的方向 */
	private int orientation = 0;
	/** 绘制时取得的坐标变换位置 */
	private GuideLineLocationResult result;
	
	public GuideLineEditModePainter(int orientation) {
		super();
		this.orientation  = orientation;
	}

	public void setLocationResult(GuideLineLocationResult result) {
		this.result = result;
	}
	
	/***
	 * 在工作区上作绘制
	 * @param workspace
	 * @param originG
	 * @param transformedG
	 * @param transform
	 */
	public void paintOnWorkSpace(TiledImagePreviewPane workspace, Graphics originG, Graphics2D transformedG, AffineTransform transform){
		originG.setColor(new Color(0,0,0,120));
		originG.fillRect(0, 0, workspace.getWidth(), workspace.getHeight());
		transformedG.setColor(new Color(255,255,255,50));
		transformedG.setColor(Color.DARK_GRAY);
		paintGuideLine(workspace, transformedG, transform);
	}
	
	/***
	 * 绘制当前定位线
	 * @param g {@link Graphics}
	 * @param transform {@link AffineTransform} 目前未使用
	 */
	private void paintGuideLine(TiledImagePreviewPane workspace, Graphics g, AffineTransform transform){
		//取出鼠标的当前位置
		float position = 0f;
		float scale = (float)workspace.getScale();
		// Nothing is drawn while the mouse position is unknown.
		if(result.getPositon() == null)
			return;
		if(orientation == 0){
			position = (float)result.getPositon().getY() / scale;
		}else
			position = (float)result.getPositon().getX() / scale;
		
		Graphics2D g2d = (Graphics2D)g.create();
		// 引导线的颜色：当拖动定位线时显示为红色
		g2d.setColor(Color.RED);
		Point origin = workspace.getOriginPoint();
		//如果引导线是水平的，画出一条水平的直线
		if(orientation == 0){
			// Same extent as EditorGuideLine: the line covers the full pane width in unscaled
			// units around the origin.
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
}
