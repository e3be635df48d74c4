/*
 * File chooser limited to single template files with the template service's extension, using the
 * given title for both the dialog title and the approve button. showOpenDialog attaches a preview
 * accessory that listens to the chooser's property changes and clears the selection.
 * showSaveDialog removes that preview and preselects defaultSelected. Both pass the title to
 * showDialog.
 */
package com.galvovex.ganging.manager.template;

import com.galvovex.common.R;
import javax.swing.filechooser.FileNameExtensionFilter;
import com.galvovex.ganging.service.TemplateService;
import com.galvovex.ganging.view.TemplateFileChooserPreview;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;

public class TemplateFileChooser extends JFileChooser {
	private static final long serialVersionUID = 6779238776676917538L;

	private TemplateFileChooserPreview preview;


	private String title;

	private String defaultSelected;

	private TemplateService templateService;

	public TemplateFileChooser(String title, TemplateService templateService,
			String defaultSelected) {
		this.title = title;
		this.templateService = templateService;
		this.defaultSelected = defaultSelected;
		initComponents();
	}

	private void initComponents() {
		// Only the template filter is offered.
		setAcceptAllFileFilterUsed(false);
		
		// The extension is expected to begin with a dot, because the filter drops its first
		// character.
		String extension = templateService.getTemplateType().getExtension();

		// If getExtension returned ".tpl", the description would read R.COMMON_TEMPLATE followed
		// by "(*.tpl)".
		String description = R.COMMON_TEMPLATE + "(*"+extension+")";

		FileNameExtensionFilter filter = new FileNameExtensionFilter(
				description, extension.substring(1));//从1开始，将.去掉

		setFileFilter(filter);

		setDialogTitle(title);
		setApproveButtonText(title);

		setApproveButtonText(title);

		setMultiSelectionEnabled(false);
		setFileSelectionMode(JFileChooser.FILES_ONLY);
		setDialogType(JFileChooser.SAVE_DIALOG);
		
		// Built once; it is attached only while the open dialog is used.
		preview = new TemplateFileChooserPreview(this, templateService);
	}

	@Override
	public int showOpenDialog(Component parent) {
		addPropertyChangeListener(preview);
		setAccessory(preview);
		setSelectedFile(null);
		setDialogType(JFileChooser.OPEN_DIALOG);
		return super.showDialog(parent, title);
	}

	@Override
	public int showSaveDialog(Component parent) {
		// defaultSelected must be non-null here, because new File(null) throws
		// NullPointerException.
		setSelectedFile(new File(defaultSelected));
		removePropertyChangeListener(preview);
		setAccessory(null);
		setDialogType(JFileChooser.SAVE_DIALOG);
		return super.showDialog(parent, title);
	}
}
