/*
 * Ruler for the dot image view that also marks the pointer position and lets the user drag new
 * guide lines out of it onto the tiled pane. One handler listens on the pane's page and stores
 * each mouse point, converted by the pane, for the ruler to paint. Another listens on the ruler
 * itself. A drag that leaves the ruler creates a guide line, installs an edit painter on the pane
 * and moves the line with the mouse. Release stores the line in the pane's guide line manager and
 * removes the painter.
 */
package com.galvovex.elecroc.module.tiffpreview;

import com.galvovex.elecroc.common.widget.Ruler;
import com.galvovex.elecroc.common.widget.RulerModel;

import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

import javax.swing.event.MouseInputAdapter;

/**
 * 缩放TIFF图片的时候使用的标尺
 */
public class DotImageViewRuler extends Ruler{

	/** 工作区 */
	private TiledImagePreviewPane workspace;
	
	public DotImageViewRuler(int orientation, RulerModel model, TiledImagePreviewPane imgPane) {
		super(orientation, model);
		workspace = imgPane;
		
		// 从比例尺上拖出鼠标时，可添加引导线
		AddGuideLineMouseEvtHandler mouseEvtHandler = new AddGuideLineMouseEvtHandler();
		// 	实现比例尺添加引导线的效果
		addMouseListener(mouseEvtHandler);
		addMouseMotionListener(mouseEvtHandler);
		addKeyListener(mouseEvtHandler);
		
		// Listens on the pane's page rather than on the ruler, so the pointer marker follows the
		// mouse over the image.
		DotImageMouseEvtHandler workspaceMouseEventHandler = new DotImageMouseEvtHandler();
		// 实现比例尺指针的效果
		imgPane.getPage().addMouseListener(workspaceMouseEventHandler);
		imgPane.getPage().addMouseMotionListener(workspaceMouseEventHandler);
	}

	class DotImageMouseEvtHandler extends MouseInputAdapter{
		@Override
		public void mouseMoved(MouseEvent e) {
			Point p = e.getPoint();
			mousePosition = workspace.transformPoint(p);
			repaint();
		}
		@Override
		public void mouseDragged(MouseEvent e) {
			Point p = e.getPoint();
			mousePosition = workspace.transformPoint(p);
			repaint();
		}
		@Override
		public void mouseExited(MouseEvent e) {
			// Clearing the position on exit hides the pointer marker.
			mousePosition = null;
			repaint();
		}
	}
	
	class AddGuideLineMouseEvtHandler extends MouseInputAdapter implements KeyListener{
		/** 编辑引导线时的绘制器 */
		private GuideLineEditModePainter painter;
		/** 正在编辑的EditorGuideLine */
		private EditorGuideLine guideline = null;
		/** guideline坐标变换拾取结果 */
		private GuideLineLocationResult locationResult;
		
		public void keyPressed(KeyEvent e) {
			int keyCode = e.getKeyCode();
			// Pressing or releasing Ctrl or Alt during a drag re-runs the move, so the line
			// updates even without mouse motion.
			if( (keyCode == KeyEvent.VK_CONTROL || keyCode == KeyEvent.VK_ALT) && guideline != null){
				moveGuideLine(e.isControlDown(), e.isAltDown());
				e.consume();
			}
		}

		public void keyReleased(KeyEvent e) {
			int keyCode = e.getKeyCode();
			if((keyCode == KeyEvent.VK_CONTROL || keyCode == KeyEvent.VK_ALT) && guideline != null){
				moveGuideLine(e.isControlDown(), e.isAltDown());
				e.consume();
			}
		}

		public void keyTyped(KeyEvent e) {}

		@Override
		public void mousePressed(MouseEvent e) {
			// 鼠标按下时不做操作
		}
		@Override
		public void mouseDragged(MouseEvent e) {
			// A new line starts only once a drag leaves the ruler's bounds; the painter must exist
			// before moveGuideLine, which hands it the location result.
			if(guideline == null && !contains(e.getPoint())){
				createGuideLine();
				painter = new GuideLineEditModePainter(guideline.getOrientation());
				workspace.setGuidelemp(painter);
				workspace.addPainter(painter);
				moveGuideLine(e.isControlDown(), e.isAltDown());
			}else if(guideline != null){
				moveGuideLine(e.isControlDown(), e.isAltDown());
			}
		}
		@Override
		public void mouseReleased(MouseEvent e) {
			if(guideline != null){
				// The line is kept only when in range; either way the edit painter is removed and
				// the drag state is reset.
				if(!guideline.isOutOfRange())
					workspace.getGuideLineManager().addGuildLine(guideline);
				workspace.removePainter(painter);
				painter = null;
			}
			guideline = null;
			workspace.repaint();
		}
		
		/***
		 * 移动定位线（两个参数目前未使用）
		 * @param attachCommonPosition 是否按下Ctrl键
		 * @param tryAttachPlateItemEdges 是否按下Alt键
		 */
		private void moveGuideLine(boolean attachCommonPosition, boolean tryAttachPlateItemEdges){
			//1.取出鼠标当前位置
			Point2D pos = workspace.getMousePosition();
			float scale = (float)workspace.getScale();
			//2.如果是水平定位线就取出y坐标、否则取出x坐标，并按缩放比例换算
			locationResult = new GuideLineLocationResult(pos);
			painter.setLocationResult(locationResult);
			if(locationResult == null)
				return;
			if(locationResult.getPositon() != null){
				if(guideline.getOrientation() == 0){
					// The stored position is in unscaled units; for example, a horizontal line at
					// mouse y 300 with scale 1.5 gets 200.
					guideline.setPosition((float)locationResult.getPositon().getY() / scale);
				}else
					guideline.setPosition((float)locationResult.getPositon().getX() / scale);
			}
			workspace.repaint();
		}
		
		/***
		 * 在鼠标当前的位置，创建一条定位线
		 */
		private void createGuideLine(){
			Point2D pos = workspace.getMousePosition();
			// 创建定位线
			if(orientation == 0){
				// Uses the ruler's own orientation, so the horizontal ruler (orientation 0) makes
				// horizontal lines; this unscaled start value is replaced at once by moveGuideLine
				// in mouseDragged.
				guideline = new EditorGuideLine(workspace, 0, (float)pos.getY());
			}else
				guideline = new EditorGuideLine(workspace, 1, (float)pos.getX());
			//创建完定位线后显示
			workspace.repaint();
		}
		
	}
}
