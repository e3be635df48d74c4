/*
 * Keeps the set of currently selected sheet elements and notifies registered change listeners
 * after each change to it. Selection is held in a hash set, so adding an element that is already
 * selected leaves the count unchanged but still fires an event. Every method that sets, adds,
 * removes or clears fires one event, while the query methods fire none. Panels that show the pages
 * can share one manager, so a selection made in one panel is seen by all of them.
 */
package com.galvovex.elecroc.impostpl;

import com.galvovex.elecroc.impostpl.editor.SelectionModel;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;

import java.util.HashSet;
import java.util.Set;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

public class PageSelectionManager {

	SelectionModel selectionModel = new SelectionModel();

	private Set<SheetElement> selectedPageSet = new HashSet<SheetElement>();
	private EventListenerList evtListenerList = new EventListenerList();

	/***********************
	 * 页面选择事件
	 ***********************/

	/** 添加页面选择事件监听 */
	public void addPageSelectionListener(ChangeListener cl) {
		evtListenerList.add(ChangeListener.class, cl);
	}

	/** 删除页面选择事件监听 */
	public void removePageSelectionListener(ChangeListener cl) {
		evtListenerList.remove(ChangeListener.class, cl);
	}
	
	/**
	 * Each listener receives its own ChangeEvent whose source is this manager; SheetImposePane
	 * compares that source to decide whether to repaint.
	 */
	protected void firePageSelectionChanged() {

		// Guaranteed to return a non-null array
		Object[] listeners = evtListenerList.getListeners(ChangeListener.class);

		// Notify the listeners in order, each with a new event
		for (int i = 0; i < listeners.length; i++) {
			ChangeListener listener = (ChangeListener) listeners[i];
			listener.stateChanged(new ChangeEvent(this));
		}
	}

	
	/**
	 * 以下是页面选择处理
	 */
	
	/** 设置被选中的页（且只有被选中的页） */
	public void setSelectedPageTarget(SheetElement pageTarget) {
		// Clearing first makes pageTarget the sole selection, and one event covers the whole
		// replacement.
		selectedPageSet.clear();
		selectedPageSet.add(pageTarget);
		firePageSelectionChanged();
	}
	
	/** 添加被选中的页 */
	public void addSelectedPageTarget(SheetElement pageTarget) {
		selectedPageSet.add(pageTarget);
		firePageSelectionChanged();
	}
	
	/** 去掉被选中的页 */
	public void removeSelectedPageTarget(SheetElement pageTarget) {
		selectedPageSet.remove(pageTarget);
		firePageSelectionChanged();
	}
	
	/** 是不是选中的页 */
	public boolean isPageSelected(SheetElement pageTarget) {
		return selectedPageSet.contains(pageTarget);
	}
	
	/** 查询被选中页的个数 */
	public int getSelectedPageTargetCount() {
		return selectedPageSet.size();
	}
	
	/** 获取被选中的页 */
	public SheetElement[] getSelectedPageTargets() {
		// Returns a new array in hash-set order, which is not the order of selection; an empty
		// selection gives a zero-length array.
		return selectedPageSet.toArray(new SheetElement[selectedPageSet.size()]);
	}
	
	/** 清除被选中的页 */
	public void clearSelection() {
		selectedPageSet.clear();
		firePageSelectionChanged();
	}

}
