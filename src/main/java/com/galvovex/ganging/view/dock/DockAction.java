/*
 * Close-button action that, when fired, passes its DockEvent to a single DockObserver. The
 * observer always receives the DockEvent given at construction, whatever component the click came
 * from.
 */
package com.galvovex.ganging.view.dock;

import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.util.ResourceLoader;

import java.awt.event.ActionEvent;
import java.util.EventObject;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class DockAction extends AbstractAction {

	@Override
	@ImplementsInterface
	public void actionPerformed(ActionEvent ev) {
		fireDock(new EventObject(ev.getSource()));
	}

	private DockEvent dockEvent;

	private DockObserver observer;

	public DockAction(DockEvent dockEvent, DockObserver observers) {
		// The name and close icon are set through the superclass, and the tooltip copies the name.
		super(R.COMMAND_CLOSE, ResourceLoader.getImageIcon("/images/ganging/close.png"));
		this.putValue(Action.SHORT_DESCRIPTION, getValue(Action.NAME));
		this.dockEvent = dockEvent;
		this.observer = observers;
	}

	private void fireDock(EventObject ev) {
		this.observer.update(this.dockEvent);
	}

}
