/*
 * Writes the template of the selected template file node to a file the user picks. On success it
 * opens the folder holding that file through the file-system service; on failure it shows an error
 * dialog. Enablement follows the same rule as editing: the target must be a TemplateFileNode and
 * the template service must grant write permission.
 */
package com.galvovex.ganging.node.ui.actions;

import com.galvovex.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.manager.template.TemplateSaveHelper;
import com.galvovex.ganging.node.AbstractNode;
import com.galvovex.ganging.node.TemplateFileNode;
import com.galvovex.ganging.service.ServiceFactory;
import com.galvovex.ganging.service.TemplateService;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.Action;
import javax.swing.JOptionPane;

public class ExportTemplateAction extends AbstractNodeAction {

	private static final long serialVersionUID = 5512300673247288188L;

	private GangingContext gangingContext;

	public ExportTemplateAction(GangingContext gangingContext) {
		putValue(Action.NAME, GANGING_TEMPLATE_EXPORT);
		putValue(Action.SHORT_DESCRIPTION, getValue(Action.NAME));
		putValue(Action.SMALL_ICON, ResourceLoader
				.getImageIcon("/images/ganging/save.png"));
		this.gangingContext = gangingContext;
	}

	public void actionPerformed(ActionEvent e) {
		Window win = UIUtil.windowForEvent(e);
		ServiceFactory serviceFactory = gangingContext.getServiceFactory();
		TemplateService templateService = serviceFactory.getTemplateService();
		TemplateFileNode tplFileNode = (TemplateFileNode) getTargetNode();

		if (tplFileNode == null) {
			return;
		}
		// The node name is offered as the default file name; a null result means the dialog was
		// cancelled and nothing is written.
		File file = TemplateSaveHelper.selectSaveFile(win,
				GANGING_TEMPLATE_EXPORT, GANGING_TEMPLATE_EXPORT,
				tplFileNode.getName(), serviceFactory);
		if (file != null) {
			// The template is fetched only after a file was chosen, so cancelling skips the
			// lookup.
			Template newTpl = templateService.getTemplate(tplFileNode);
			// The boolean result of save picks the branch: true opens the folder, false reports
			// the failure.
			boolean r = templateService.save(file, newTpl);
			if (r) {
				// getParent yields the containing directory, so the folder is opened rather than
				// the saved file itself.
				serviceFactory.getFileSystemService().openFile(
						file.getParent());
			} else {
				JOptionPane.showMessageDialog(win,
						GANGING_TEMPLATE_SAVE_FAILED, GANGING_TEMPLATE_EXPORT,
						JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	@Override
	public void updateState() {
		AbstractNode node = getTargetNode();

		boolean isEnabled = node == null ? false
				: (node instanceof TemplateFileNode);
		//权限
		if (isEnabled)
			isEnabled = gangingContext.getServiceFactory().getTemplateService()
					.getPermission().canWrite();
		setEnabled(isEnabled);
	}

}
