/*
 * Extends PropertyChangeSupport so that listeners can be notified on the Swing event dispatch
 * thread. When the constructor flag is set and an event is fired from another thread, the firing
 * is posted with invokeLater and re-runs on that thread. There it reaches the inherited dispatch.
 */
package com.galvovex.elecroc.common.util;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeSupport;

import javax.swing.SwingUtilities;

public class SwingPropertyChangeSupport2 extends PropertyChangeSupport {
    static final long serialVersionUID = 7162625831330845068L;
    private final boolean notifyOnEDT;


    public SwingPropertyChangeSupport2(Object sourceBean) {
        this(sourceBean, false);
    }


    public SwingPropertyChangeSupport2(Object sourceBean, boolean notifyOnEDT) {
        super(sourceBean);
        this.notifyOnEDT = notifyOnEDT;
    }


    @Override
	public void firePropertyChange(final PropertyChangeEvent evt) {
        // Checked before any posting, so a null event fails in the caller's thread.
        if (evt == null) {
            throw new NullPointerException();
        }

        // The posted task calls this method again on the event thread, so it takes the else
        // branch. Delivery is then asynchronous.
        if (isNotifyOnEDT() && !SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
				public void run() {
                    firePropertyChange(evt);
                }
            });
        } else {
            super.firePropertyChange(evt);
        }
    }


    public final boolean isNotifyOnEDT() {
        return notifyOnEDT;
    }
}
