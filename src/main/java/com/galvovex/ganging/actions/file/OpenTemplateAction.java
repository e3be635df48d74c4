/*
 * Opens a template from a local file in the editor. The user picks a file through
 * TemplateLoadHelper, the template is loaded and opened as a working sheet, and the sheet records
 * that file as its local save path. A cancelled file choice returns quietly. An IOException while
 * loading prints its trace and shows an error dialog.
 */
package com.galvovex.ganging.actions.file;

import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.framework.WorkingSignature;
import com.galvovex.ganging.framework.WorkingSignatureInfo;
import com.galvovex.ganging.manager.template.TemplateLoadHelper;
import com.galvovex.ganging.service.ServiceFactory;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * 从本地文件打开模板 该类的操作过程：选择模板文件->添加到编辑器
 */
public class OpenTemplateAction extends AbstractAction {

	private static final long serialVersionUID = 7985189687482945603L;

	private GangingContext gangingContext = null;

	public OpenTemplateAction(GangingContext gangingContext) {
		this.gangingContext = gangingContext;
		putValue(NAME, R.COMMAND_OPEN);
		putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/template_open.png"));
		putValue(SHORT_DESCRIPTION, getValue(NAME));
		putValue(ACTION_COMMAND_KEY, "ganging.file.open");
		UIUtil.installAccelerator(this);
	}

	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
		Window win = UIUtil.windowForEvent(e);
		ServiceFactory serviceFactory = gangingContext.getServiceFactory();

		File srcFile = TemplateLoadHelper.selectOpenFile(win, R.COMMAND_TEMPLATE_OPEN, null, serviceFactory);
		// Null means the user chose no file.
		if (srcFile == null)
			return;

		try {
			Template tpl = TemplateLoadHelper.loadTemplate(srcFile, serviceFactory);

			WorkingSignature workingSignature = gangingContext.getWorkspaceContent().open(tpl);
			// The sheet records the file it came from, marked as a local path.
			workingSignature.getWorkingSheetInfo().setSavePath(srcFile.getPath(), WorkingSignatureInfo.PATH_LOCAL);

		} catch (IOException ex) {
			// If loading fails, nothing is opened and no path is set; the user sees the template
			// error message.
			ex.printStackTrace();
			JOptionPane.showMessageDialog(win, R.GANGING_MESSAGE_TPLERROR, R.MESSAGE_ERROR, JOptionPane.ERROR_MESSAGE);
		}

	}

}
