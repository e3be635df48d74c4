/*
 * Helpers for opening template files. loadTemplate hands a stream on the given file to the
 * template service for parsing. selectOpenFile sets up a file chooser limited to the service's
 * template extension, with a preview accessory, and returns whatever
 * FileChooserUtil.openSingleFile yields for the user's pick.
 */
package com.galvovex.ganging.manager.template;

import com.galvovex.common.R;
import javax.swing.filechooser.FileNameExtensionFilter;
import com.galvovex.common.util.FileChooserUtil;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.ganging.service.PreferencesService;
import com.galvovex.ganging.service.ServiceFactory;
import com.galvovex.ganging.service.TemplateService;
import com.galvovex.ganging.view.TemplateFileChooserPreview;

import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.prefs.Preferences;

import javax.swing.JFileChooser;

/**
 * 模板加载辅助类.
 *
 */
public final class TemplateLoadHelper {

    /**
     * Opening the stream can throw, and that IOException reaches the caller before the template
     * service is called.
     */
    public static final Template loadTemplate(File file, ServiceFactory serviceFactory) throws IOException {

        return serviceFactory.getTemplateService().loadTemplate(
                new FileInputStream(file));
    }

    /**
     * 显示文件选择窗口. 
     * @param parent
     * @param title
     * @param approveButtonText
     * @param serviceFactory
     * @return
     */
    public static final File selectOpenFile(Component parent, String title, String approveButtonText, ServiceFactory serviceFactory) {

        TemplateService templateService = serviceFactory.getTemplateService();

        PreferencesService prefService = serviceFactory.getPreferencesService();
        Preferences pref = prefService.userRootNode();

        // Uses the same IMPORT_EXPORT preference key and node as
        // TemplateSaveHelper.selectSaveFile, so open and save dialogs share that setting.
        JFileChooser filechooser = FileChooserUtil.getFileChooser(RSKey.IMPORT_EXPORT.getPrefKey(), RSKey.IMPORT_EXPORT.getPrefNode(pref));
        filechooser.setAcceptAllFileFilterUsed(false);
        String extension = templateService.getTemplateType().getExtension();
        String description = R.COMMON_TEMPLATE + "(*" + extension + ")";
        // The extension is used with its leading dot stripped for the filter, so a value such as
        // ".abc" is passed as "abc", while the description keeps "(*.abc)".
        FileNameExtensionFilter filter = new FileNameExtensionFilter(description, extension.substring(1));
        filechooser.setFileFilter(filter);
        filechooser.setDialogTitle(title);
        TemplateFileChooserPreview preview = new TemplateFileChooserPreview(filechooser, templateService);
        // The preview has to be both a property change listener, to learn which file is selected,
        // and the accessory that shows it.
        filechooser.addPropertyChangeListener(preview);
        filechooser.setAccessory(preview);
        return FileChooserUtil.openSingleFile(filechooser, parent, approveButtonText);
    }
}
