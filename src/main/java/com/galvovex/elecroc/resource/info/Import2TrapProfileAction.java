/*
 * Swing action that collects column 0 of each selected row in the dialog's name table, in
 * selection order, and passes that list to a new trap profile chooser dialog, then shows it. With
 * nothing selected, the chooser still opens with an empty list.
 */
package com.galvovex.elecroc.resource.info;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;

class Import2TrapProfileAction extends AbstractAction {
	final PDFPageInfoDlg dialog;
	
	public Import2TrapProfileAction(PDFPageInfoDlg dlg) {
		super();
		this.dialog = dlg;
		putValue(AbstractAction.NAME, dialog.param
				.getResourceString("job.PDFPageInfo.Import2TrapProfile"));
		putValue(AbstractAction.SHORT_DESCRIPTION, dialog.param
				.getResourceString("job.PDFPageInfo.Import2TrapProfile"));
	}

	public void actionPerformed(ActionEvent event) {
		TrapProfileChooserDlg dlg = new TrapProfileChooserDlg(dialog);
		int[] rows = dialog.nameTable.getSelectedRows();
		int len = rows.length;
		Vector v = new Vector(len);
		for(int i=0; i<len; i++) {
			v.addElement(dialog.nameModel.getValueAt(rows[i], 0));
		}
		dlg.setData(v);
		if (!dlg.isVisible())
			dlg.setVisible(true);
	}
}
