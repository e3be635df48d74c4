/*
 * Provides the button in a scroll pane's upper-left corner that adds a crossing horizontal and
 * vertical guide line pair in one gesture. A left press works only while guide lines are visible
 * in the editor settings: a double click opens the guide line dialog with two new pairs, and a
 * single press switches both cursors to a crosshair. Dragging out of the button creates both lines
 * and a preview painter on the workspace. Each later drag event or Ctrl/Alt key change asks
 * DragGuideLineMode for a snapped position and moves both lines there. Release either commits the
 * lines or drops them, then clears the drag state shared by the mouse and key callbacks.
 */
package com.galvovex.elecroc.impostpl.editor.ui;

import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.GuideLineManager;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.actions.AddGuideLineAction;
import com.galvovex.elecroc.impostpl.editor.mode.DragGuideLineMode;
import com.galvovex.elecroc.impostpl.editor.mode.GuideLineEditModePainter;
import com.galvovex.elecroc.impostpl.editor.mode.GuideLineLocationResult;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.elecroc.impostpl.template.anchorline.Orientation;
import com.galvovex.elecroc.impostpl.template.anchorline.WorkspaceGuideLine;
import com.galvovex.elecroc.impostpl.template.anchorline.WorkspaceGuideLinePair;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

/**
 * 编辑器的参考线工作区域左上角的正交参考线定位角
 */
public class GuideLineCornorComponent extends JButton{
	
	/**
	 * The workspace supplies settings, cursors, painters, the guide line manager and the undo
	 * manager for every handler step.
	 */
	private WorkSpacePane workspace = null;
	
	public GuideLineCornorComponent(WorkSpacePane workspace){
		super(ResourceLoader.getImageIcon("/images/template/guidelineCornor16.png"));
		this.workspace = workspace;
		
		// A one-pixel border on the bottom and right edges only, separating the corner from the
		// rulers beside it.
		setBorder(BorderFactory.createMatteBorder(0, 0, 1, 1, UIUtil.BORDER_COLOR));
		setBackground(new Color(238,238,238));
		setFocusable(false);
		// The button's own look is not painted, but the component stays opaque so the flat
		// background colour set above fills it.
		setContentAreaFilled(false);
		setOpaque(true);
		
	    AddCrossGuideLineMouseEvtHandler mouseEvtHandler = new AddCrossGuideLineMouseEvtHandler();
	    addMouseListener(mouseEvtHandler);
	    addMouseMotionListener(mouseEvtHandler);
	    
	    // The same handler listens for keys, so pressing or releasing Ctrl or Alt during a drag
	    // re-snaps the lines without moving the mouse.
	    addKeyListener(mouseEvtHandler);
	}
	
	public void addToScrollPaneCorner(JScrollPane scrollPane){
		scrollPane.setCorner(JScrollPane.UPPER_LEFT_CORNER, this);
	}
	
	class AddCrossGuideLineMouseEvtHandler extends MouseInputAdapter implements KeyListener{
		
	    /**
	     * The painter, both lines and the location result are non-null only between the first drag
	     * outside the button and the next release.
	     */
	    private GuideLineEditModePainter painter = null;
	    private WorkspaceGuideLine guidelineHor = null;
	    private WorkspaceGuideLine guidelineVer = null;
	    private GuideLineLocationResult locationResult = null;
	    
	    @ImplementsInterface	    
	    public void keyTyped(KeyEvent e) {
	    }
		
	    @ImplementsInterface
		public void keyPressed(KeyEvent e) {
	    	int keyCode = e.getKeyCode();
	    	// Only modifier keys matter; the current Ctrl and Alt states are passed straight to
	    	// moveGuideLine as its two snapping flags.
	    	if(keyCode == KeyEvent.VK_CONTROL || keyCode == KeyEvent.VK_ALT){
			    if(guidelineHor != null && guidelineVer != null) {
			    	moveGuideLine(e.isControlDown() , e.isAltDown());
			    	e.consume();
			    }
	    	}
		}

	    @ImplementsInterface
		public void keyReleased(KeyEvent e) {
	    	int keyCode = e.getKeyCode();
	    	if(keyCode == KeyEvent.VK_CONTROL || keyCode == KeyEvent.VK_ALT){
			    if(guidelineHor != null && guidelineVer != null) {
			    	moveGuideLine(e.isControlDown() , e.isAltDown());
			    	e.consume();
			    }
	    	}
		}

	    @Override
		public void mousePressed(MouseEvent e) {
	    	// Presses are ignored entirely when guide lines are hidden or a non-left button is
	    	// used.
	    	if(workspace.getEditorSetting().getBoolean(RSKey.GUIDELINE_VISIBLE) && SwingUtilities.isLeftMouseButton(e)){
			    GuideLineCornorComponent.this.requestFocusInWindow();
			    
			    // A double click skips dragging and lets the user enter the positions of new
			    // horizontal and vertical pairs in the dialog.
			    if(e.getClickCount() == 2) {
			    	WorkspaceGuideLinePair guidelinePairHor = AddGuideLineAction.createGuideLinePair(workspace, Orientation.HORIZONTAL);
			    	WorkspaceGuideLinePair guidelinePairVer = AddGuideLineAction.createGuideLinePair(workspace, Orientation.VERTICAL);
			    	
			    	AddGuideLineAction.showGuideLineDialog(UIUtil.windowForEvent(e) , workspace , guidelinePairHor , guidelinePairVer);
			    }else {
			    	GuideLineCornorComponent.this.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
			    	workspace.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
			    }
	    	}
		}
		
		@Override
		public void mouseDragged(MouseEvent e) {
			// the guide lines are created once the drag leaves the corner component
			if( (guidelineHor != null && guidelineVer != null)  ||  GuideLineCornorComponent.this.contains(e.getPoint())) {
				if(guidelineHor != null && guidelineVer != null){
					moveGuideLine(e.isControlDown() , e.isAltDown());
				}
			}else {
				// Reached only on the first drag event outside the button; later drags take the
				// move branch because both lines now exist.
				guidelineHor = AddGuideLineAction.createGuideLine(workspace, Orientation.HORIZONTAL);
				guidelineVer = AddGuideLineAction.createGuideLine(workspace, Orientation.VERTICAL);
				
				painter = new GuideLineEditModePainter();
				workspace.addPainter(painter);
				
				moveGuideLine(e.isControlDown() , e.isAltDown());
			}
		}	
		
		@Override
		public void mouseReleased(MouseEvent e){
		    GuideLineCornorComponent.this.setCursor(Cursor.getDefaultCursor());
		    workspace.setCursor(Cursor.getDefaultCursor());
		    
		    // The lines are committed only if a position was found and neither line is out of the
		    // workspace range; otherwise they are discarded.
		    if(guidelineHor != null && guidelineVer != null && locationResult != null && 
		    		!DragGuideLineMode.isGuideLineOutOfRange(workspace, guidelineHor) && 
		    		!DragGuideLineMode.isGuideLineOutOfRange(workspace, guidelineVer)  ){
		    	// Without an attached element view the dialog confirms the positions; with one,
		    	// both lines are added directly.
		    	if( locationResult.getAttachedElementView() == null){
		    		AddGuideLineAction.showGuideLineDialog(UIUtil.windowForEvent(e), workspace,  
		    				guidelineHor.getSheetElement() , guidelineVer.getSheetElement() );
		    	}else{
		    		GuideLineManager guideLineManager = workspace.getGuideLineManager();
		            
		    		// Wrapping both additions in one undoable operation means a single undo
		    		// removes the whole crossing pair.
		    		workspace.getUndoManager().beginUndoableOperation(guideLineManager);
		    		guideLineManager.addGuildLine(guidelineHor.getSheetElement());
		    		guideLineManager.addGuildLine(guidelineVer.getSheetElement());
		    		workspace.getUndoManager().finishUndoableOperation(R.COMMAND_ADD_GUIDES);
		    		
		    		workspace.getGangingModel().setDirty(true);
		    		AddGuideLineAction.setGuideLineVisible(workspace);
		    	}
		    }
		    
		    // Cleanup runs on every release, including a plain click that never created a painter.
		    if(painter != null){
	            workspace.removePainter(painter);
	            painter = null;
		    }

		    guidelineHor = null;
		    guidelineVer = null;
		    locationResult = null;
		    
	        workspace.repaintBothSides();
		}
		
		/**
		 * Ctrl maps to attaching to common positions and Alt to trying sheet element edges.
		 */
		private void moveGuideLine(boolean attachCommonPosition , boolean tryAttachSheetElementEdges){
			
			Point2D pos = workspace.getMousePositionOnWorkspace();
			locationResult = DragGuideLineMode.findGuideLinePosition(workspace, pos  , attachCommonPosition , tryAttachSheetElementEdges);
			// The painter is updated before the null check, so it also receives a null result,
			// while the lines then keep their previous position.
			painter.setLocationResult(locationResult);
			
			if(locationResult == null){
				return;
			}
			
			// Both lines are placed from the same result, and both sides are repainted afterwards.
			DragGuideLineMode.setGuidelinePosition(workspace, guidelineHor, locationResult);	
			DragGuideLineMode.setGuidelinePosition(workspace, guidelineVer, locationResult);
			
			workspace.repaintBothSides();
		}
	}	
}
