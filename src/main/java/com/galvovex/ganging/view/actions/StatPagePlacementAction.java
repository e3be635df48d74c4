/*
 * Abstract action that shows page placement statistics for the job resources a subclass reports as
 * selected. The first resource goes to the page placement manager. An empty or null result
 * produces an information message. Otherwise a PagePlacementInfoDialog is opened, owned by the
 * window that fired the event.
 */
package com.galvovex.ganging.view.actions;

import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.util.UIUtil;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.model.JobResource;
import com.galvovex.ganging.model.PagePlacementInfo;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;

/**
 * 查看拼版结果. 
 * 
 */
public abstract class StatPagePlacementAction extends AbstractAction {
	private GangingContext gangingContext;
	
	public StatPagePlacementAction(GangingContext gangingContext) {
		this.gangingContext = gangingContext;
		putValue( Action.NAME, R.GANGING_STATISTIC+ "..." );
		putValue( Action.SHORT_DESCRIPTION, getValue( Action.NAME ) );		
	}
	
	protected abstract List<JobResource> getSelectedJobResources();
	
	@ImplementsInterface 
	@Override
	public void actionPerformed( final ActionEvent e ) {
		final List<JobResource> jobResources = getSelectedJobResources();
		// A null or empty selection does nothing and shows no message.
		if ( null == jobResources || jobResources.isEmpty() ) {
			return;
		}
		Window owner = UIUtil.windowForEvent( e );

		// Only the first selected resource is analysed; any others are ignored, and the same one
		// is handed to the dialog below.
		List<PagePlacementInfo> data = gangingContext.getPagePlacementManager()
				.statPagePlacement(jobResources.get(0));
		if(data == null || data.isEmpty()) {
			JOptionPane.showMessageDialog(owner, R.GANGING_NOTGAN, R.GANGING_STATISTIC,
					JOptionPane.INFORMATION_MESSAGE);
		} else {
			PagePlacementInfoDialog dialog;
			// Any owner that is not a Dialog is cast to Frame, so it must be a Frame or null.
			if ( owner instanceof Dialog ) {
				dialog = new PagePlacementInfoDialog( (Dialog)owner, gangingContext );
			} else {
				dialog = new PagePlacementInfoDialog( (Frame)owner, gangingContext );
			}
			dialog.setData(data, jobResources.get(0));
			dialog.showMe();
		}
	}
	
}
