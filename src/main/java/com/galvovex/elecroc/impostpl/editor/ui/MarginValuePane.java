/*
 * Toolbar that keeps change listeners in the component's listener list and notifies each of them
 * through fireValuesChanged; its own action handler does nothing.
 */
package com.galvovex.elecroc.impostpl.editor.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JToolBar;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class MarginValuePane extends JToolBar implements ActionListener {
    public void addValuesChangeListener(ChangeListener l) {
        listenerList.add(ChangeListener.class, l);
    }

    public void removeValuesChangeListener(ChangeListener l) {
        listenerList.remove(ChangeListener.class, l);
    }

    protected void fireValuesChanged() {
        // Each listener gets a new ChangeEvent whose source is this pane; with no listeners,
        // nothing happens.
        ChangeListener[] l = listenerList.getListeners(ChangeListener.class);
        for (ChangeListener cl : l) {
            cl.stateChanged(new ChangeEvent(this));
        }
    }

    public void actionPerformed(@SuppressWarnings("unused")
    ActionEvent e) {
    }
}
