/*
 * Acts as a preview for a file chooser: each property change on the chooser reloads its selected
 * file as a template through the template service and shows it. A file that is null, is a
 * directory, does not exist or lacks the service's template extension is ignored, and the previous
 * preview stays. Load errors are printed, and the old preview is kept.
 */
package com.galvovex.ganging.view;

import com.galvovex.common.R;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.ganging.service.TemplateService;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.swing.JFileChooser;

public class TemplateFileChooserPreview extends TemplatePreviewView implements PropertyChangeListener {
	private static final long serialVersionUID = -5036867315727794430L;
	
	private JFileChooser fileChooser;
	private TemplateService templateService;

	public TemplateFileChooserPreview(JFileChooser fileChooser, TemplateService templateService) {
		super(R.COMMAND_TEMPLATE_PREVIEW);
		this.fileChooser = fileChooser;
		this.templateService = templateService;
		// A fixed preferred size of 200 by 225 pixels keeps the preview the same size whatever is
		// loaded.
		setPreferredSize(new Dimension(200, 225));
		setViewHeaderVisible(false);
	}

	public void propertyChange(PropertyChangeEvent evt) {
		try {
			File file = fileChooser.getSelectedFile();
			// Every property change triggers this, not only a change of selection, so the same
			// file may be loaded more than once.
			updateImage(file);
		} catch (IOException ex) {
			System.out.println(ex.getMessage());
			ex.printStackTrace();
		}
	}

	public void updateImage(File file) throws IOException {
		// The file name is lowercased before the extension is compared, so the match ignores case
		// only when the service's extension is itself lowercase.
		if (file == null || file.isDirectory() 
				|| !file.getName().toLowerCase().endsWith(templateService.getTemplateType().getExtension())
				|| !file.exists()) {
			return;
		}
		try {
			Template template = templateService.loadTemplate(new FileInputStream(file));
			// setTemplate does its scaling later on the event thread, and the repaint asks for a
			// redraw once that work is done.
			setTemplate(template);
			repaint();
		}catch (IOException e) {
			e.printStackTrace();
		}
	}
}
