/*
 * Keeps the set of selected page targets and notifies registered ChangeListeners after each
 * change. Every mutating method updates the set first and then fires one event, so listeners see
 * the new state; an event fires even when nothing changed, such as adding a target that is already
 * selected.
 */
package com.galvovex.elecroc.module.impostpl;

import com.galvovex.elecroc.module.impostpl.sheetitems.SheetItemTarget;

import java.util.HashSet;
import java.util.Set;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * 一个页面选择管理器，管理了页面的选择和状态改变。<br>
 */
public class PageSelectionManager {

    /**
     * A HashSet, so SheetItemTarget equality decides duplicates and getSelectedPageTargets returns
     * them in no defined order.
     */
    private Set<SheetItemTarget> selectedPageSet = new HashSet<SheetItemTarget>();

    private EventListenerList evtListenerList = new EventListenerList();

    public void addPageSelectionListener(ChangeListener cl) {
        evtListenerList.add(ChangeListener.class, cl);
    }

    public void removePageSelectionListener(ChangeListener cl) {
        evtListenerList.remove(ChangeListener.class, cl);
    }

    /**
     * getListeners returns a fresh array, so a listener that removes itself during dispatch does
     * not disturb the loop; each listener gets its own event with this manager as source.
     */
    protected void firePageSelectionChanged() {
        ChangeListener[] listeners = evtListenerList.getListeners(ChangeListener.class);
        for (int i = 0; i < listeners.length; i++) {
            ChangeListener listener = listeners[i];
            listener.stateChanged(new ChangeEvent(this));
        }
    }

    /**
     * 清除原有的选择，仅选中pageTarget。
     *
     * @param pageTarget
     */
    public void setSelectedPageTarget(SheetItemTarget pageTarget) {
        selectedPageSet.clear();
        selectedPageSet.add(pageTarget);
        firePageSelectionChanged();
    }

    public void addSelectedPageTarget(SheetItemTarget pageTarget) {
        selectedPageSet.add(pageTarget);
        firePageSelectionChanged();
    }

    public void removeSelectedPageTarget(SheetItemTarget pageTarget) {
        selectedPageSet.remove(pageTarget);
        firePageSelectionChanged();
    }

    public boolean isPageSelected(SheetItemTarget pageTarget) {
        return selectedPageSet.contains(pageTarget);
    }

    public int getSelectedPageTargetCount() {
        return selectedPageSet.size();
    }

    /**
     * Returns a new array each call, so changing it does not alter the selection.
     */
    public SheetItemTarget[] getSelectedPageTargets() {
        return selectedPageSet.toArray(new SheetItemTarget[selectedPageSet.size()]);
    }

    public void clearSelection() {
        selectedPageSet.clear();
        firePageSelectionChanged();
    }

}
