/*
 * Opens the product's getting-started PDF with the file service, or shows an error message when
 * that fails. The constructor stores the context and sets the menu properties. On each action the
 * file path is built from the product type and the default language preference. An exception or a
 * false return from openFile both lead to the same error dialog.
 */
package com.galvovex.ganging.actions.help;

import com.galvovex.common.LanguageEnum;
import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.service.FileSystemService;
import com.galvovex.ganging.service.ServiceFactory;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

public class EasyStartAction extends AbstractAction {
	private static final long serialVersionUID = -1391572599731459347L;
	private GangingContext gangingContext;

	public EasyStartAction(GangingContext gangingContext) {
		this.gangingContext = gangingContext;
		// Set the label
		putValue(NAME, R.COMMAND_GETSTART);
		putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/easystart.png"));
		// Set tooltip text
		putValue(SHORT_DESCRIPTION, R.COMMAND_GETSTART);
		// Set the action command key for use in command buttons in dialogs
		putValue(ACTION_COMMAND_KEY, "ganging.help.easystart");
		// Install the accelerator
		UIUtil.installAccelerator(this);
	}

	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
		showEasyStartDocument(UIUtil.windowForEvent(e));
	}

	private void showEasyStartDocument(Window owner) {
		// bRet starts true and turns false either when openFile reports failure or when any step
		// throws. Both paths end at the single error dialog below.
		boolean bRet = true;
		try {
			ServiceFactory serviceFactory = gangingContext.getServiceFactory();
			LanguageEnum language = serviceFactory.getPreferencesService().getDefaultLanguage();
			// The path is relative, so it resolves against the process working directory. For
			// example, a product type named ABC with locale string xx gives
			// ../help/abc_help_xx.pdf.
			StringBuilder helpFileBuilder = new StringBuilder("../help/");
			helpFileBuilder.append(serviceFactory.getProductService().getType().name().toLowerCase());
			helpFileBuilder.append("_help_");
			helpFileBuilder.append(language.getLocaleStr());
			helpFileBuilder.append(".pdf");
			
			File helpFile = new File(helpFileBuilder.toString());
			
			// The absolute form of the path is handed to the file service. Its boolean result
			// decides whether the error message appears.
			FileSystemService fileSystemService = serviceFactory.getFileSystemService();
			bRet = fileSystemService.openFile(helpFile.getAbsolutePath());
		} catch (Exception ex) {
			ex.printStackTrace();
			bRet = false;
		}
		// The message is owned by the event's window, so it appears over the window that triggered
		// the action.
		if (!bRet)
			JOptionPane.showMessageDialog(owner, R.COMMAND_GETSTART_FAIL, R.COMMON_HELP, JOptionPane.ERROR_MESSAGE);
	}
}
