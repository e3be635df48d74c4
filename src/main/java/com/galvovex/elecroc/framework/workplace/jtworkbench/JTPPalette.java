/*
 * A single-selection Swing list of JTPObject entries that can be dragged out through
 * JTPDragHander. It listens to the shared JTDataManager and, on each change, rebuilds its model
 * from the manager's cached list, reselecting the old value. The static block starts the manager's
 * refresh thread when the class is loaded, before any palette exists.
 */
package com.galvovex.elecroc.framework.workplace.jtworkbench;

import com.galvovex.elecroc.framework.workplace.jtworkbench.dnd.JTPDragHander;
import com.galvovex.elecroc.model.jtp.JTPObject;
import com.galvovex.painter.PaletteListRolloverEffectMouseEventHandler;

import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * @description JTP组件面板
 */
public class JTPPalette extends JList implements ChangeListener {
    // 将JTPNode列表进行绘制
	MultiLineCellRenderer renderer = new MultiLineCellRenderer();
	
	/**
	 * The same handler is registered as both mouse and motion listener in jbInit.
	 */
	PaletteListRolloverEffectMouseEventHandler mouseEvtHandler = new PaletteListRolloverEffectMouseEventHandler();
    
    static {
		JTDataManager.getSharedInstance().startRefreshThread();
	}
    
	public JTPPalette() {    
    	super();  
    	// A failure in setup is only printed, and construction still completes.
    	try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}    	
       
    }
	
	private void jbInit() throws Exception {
		//设置单选
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// 在列表框中进行高亮显示
	    setCellRenderer(renderer);
	    
	    // 设置拖动
	    this.setDragEnabled(true);
	    this.setTransferHandler(new JTPDragHander());
	    
	    // 设置鼠标事件
	    this.addMouseListener(mouseEvtHandler);
	    this.addMouseMotionListener(mouseEvtHandler);
	    
	    this.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
	    this.setOpaque(false);
	    
	    
	    JTDataManager.getSharedInstance().addJTPListChangeListener(this);
	}
	
	/**
	 * The rebuild is deferred to the Swing event thread, so this may be called from any thread.
	 * The list is read later on that thread.
	 */
	public void setData(final java.util.List<JTPObject> jtpObjList){
		SwingUtilities.invokeLater(new Runnable(){
			public void run(){
				// Reselection without scrolling succeeds only if an equal element exists in the
				// new model.
				Object oldSel = JTPPalette.this.getSelectedValue(); // 记下原来选定的projectTemplate
				DefaultListModel model = new DefaultListModel();
				for( JTPObject jtpObject: jtpObjList){
					model.addElement(jtpObject);
				}
				setModel(model);
				if( oldSel != null){
					// 跳转到原来选定的位置
					JTPPalette.this.setSelectedValue(oldSel, false);
				}
			}
		});
		
	}

	/**
	 * Ignores the event's contents and rereads the cached list.
	 */
	public void stateChanged(ChangeEvent e) {
		// 使用缓存的JTP列表
		java.util.List<JTPObject> jtpObjList = JTDataManager.getSharedInstance().getCachedJTPList();
		setData(jtpObjList);
	}
}
