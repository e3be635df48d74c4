/*
 * Saves the template of a working signature. A copy without page content is written: the user is
 * asked for a file on save-as or when nothing has been saved yet; a known local path is
 * overwritten; a system template is written back through its tree node. After a successful
 * prompted save, the name taken from the chosen file and, on save-as, a new element ID are copied
 * back to the working template, and the workspace is updated. selectSaveFile asks again until the
 * user cancels or picks a name without FilterField's illegal characters.
 */
package com.galvovex.ganging.manager.template;

import com.galvovex.common.R;
import com.galvovex.common.field.FilterField;
import javax.swing.filechooser.FileNameExtensionFilter;
import com.galvovex.common.util.FileChooserUtil;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.framework.WorkingSignature;
import com.galvovex.ganging.framework.WorkingSignatureInfo;
import com.galvovex.ganging.node.TemplateFileNode;
import com.galvovex.ganging.service.PreferencesService;
import com.galvovex.ganging.service.ServiceFactory;

import java.awt.Component;
import java.io.File;
import java.util.UUID;
import java.util.prefs.Preferences;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * 模板保存帮助类.
 *
 */
public final class TemplateSaveHelper {

    public static final boolean saveTemplate(Component parentComponent, WorkingSignature workingSignature, GangingContext gangingContext, boolean isSaveAs) {

        Template saveTemplate = null;
        if (workingSignature != null) {
            // Working on a copy means the rename and the new ID reach the working template only if
            // writing succeeds.
            CopyHelper copyHelper = new CopyHelper(false);
            copyHelper.setCopyPageContent(false);
            saveTemplate = (Template) copyHelper.copy(workingSignature.getTemplate());
        }
        // A null working signature, or a copy that yields null, ends with false before any dialog
        // is shown.
        if (saveTemplate == null) {
            return false;
        }

        ServiceFactory serviceFactory = gangingContext.getServiceFactory();
        boolean saved = false;
        WorkingSignatureInfo info = workingSignature.getWorkingSheetInfo();
        // A template that has never been saved goes through the same prompt as save-as; only the
        // dialog title differs.
        if (isSaveAs || info.getSavePathStatus() == WorkingSignatureInfo.PATH_NONE) {
            String title = isSaveAs ? R.COMMAND_TEMPLATE_SAVEAS : R.COMMAND_TEMPLATE_SAVE;
            // 模板还没有从未保存过，执行另保存的功能
            File saveFile = selectSaveFile(parentComponent, title, R.COMMAND_TEMPLATE_SAVE, saveTemplate.getName(), serviceFactory);
            if (saveFile != null) {
                // The path is recorded before writing and reset to PATH_NONE on failure, so a
                // failed save leaves the template unsaved.
                workingSignature.getWorkingSheetInfo().setSavePath(saveFile.getPath(), WorkingSignatureInfo.PATH_LOCAL);

                if (isSaveAs) {
                    // Save-as gives the copy a fresh random ID, so the new file is a separate
                    // template rather than the old one.
                    saveTemplate.setElementID(UUID.randomUUID());
                }
                String extension = serviceFactory.getTemplateService().getTemplateType().getExtension();
                // Strips the extension by length, so "Cover.abc" with extension ".abc" yields the
                // name "Cover".
                String tplName = saveFile.getName().substring(0, saveFile.getName().length() - extension.length());
                saveTemplate.setName(tplName);

                saved = saveTemplateToFile(saveTemplate, saveFile, serviceFactory);
                if (saved) {
                    workingSignature.getTemplate().setName(tplName);
                    if (isSaveAs) {
                        workingSignature.getTemplate().setElementID(saveTemplate.getElementID());
                    }
                    gangingContext.getWorkspaceContent().update(workingSignature.getTemplate());
                } else {
                    workingSignature.getWorkingSheetInfo().setSavePath(null, WorkingSignatureInfo.PATH_NONE);
                    // The cast requires parentComponent to be a JFrame or null.
                    JOptionPane.showMessageDialog((JFrame) parentComponent,
                            R.GANGING_TEMPLATE_SAVE_FAILED,
                            R.COMMAND_SAVE, JOptionPane.ERROR_MESSAGE);
                }
            } else {
                saved = false;
            }
        } else {
            // Overwrites the recorded local file; the name and ID of the working template stay
            // unchanged.
            if (info.getSavePathStatus() == WorkingSignatureInfo.PATH_LOCAL) {
                // 模板已保存到本地路径，直接覆盖该文件
                File saveFile = new File(info.getSavePath());
                saved = saveTemplateToFile(saveTemplate, saveFile, serviceFactory);
                if (!saved) {
                    JOptionPane.showMessageDialog((JFrame) parentComponent,
                            R.GANGING_TEMPLATE_SAVE_FAILED, R.COMMAND_SAVE, JOptionPane.ERROR_MESSAGE);
                }
            } else if (info.getSavePathStatus() == WorkingSignatureInfo.PATH_SYSTEM) {
                TemplateFileNode saveFile = workingSignature.getWorkingSheetInfo().getTemplateNodeFile();
                saved = saveTemplateToNodeFile(saveTemplate, saveFile, serviceFactory);
                if (!saved) {
                    JOptionPane.showMessageDialog((JFrame) parentComponent,
                            R.GANGING_TEMPLATE_SAVE_FAILED, R.COMMAND_SAVE, JOptionPane.ERROR_MESSAGE);
                }
            }
        }
        return saved;
    }

    public static final boolean saveTemplateToNodeFile(Template template, TemplateFileNode fileNode, ServiceFactory serviceFactory) {

        return serviceFactory.getTemplateService().save(fileNode, template);
    }

    public static final boolean saveTemplateToFile(Template template, File file, ServiceFactory serviceFactory) {

        return serviceFactory.getTemplateService().save(file, template);
    }

    /**
     * Returns the chosen file, or null when the user cancels; the default name fills the chooser's
     * file field.
     */
    public static final File selectSaveFile(Component parent, String title, String approveButtonText, String defaultFileName, ServiceFactory serviceFactory) {

        PreferencesService prefService = serviceFactory.getPreferencesService();
        Preferences pref = prefService.userRootNode();

        JFileChooser filechooser = FileChooserUtil.getFileChooser(RSKey.IMPORT_EXPORT.getPrefKey(), RSKey.IMPORT_EXPORT.getPrefNode(pref));
        filechooser.setAcceptAllFileFilterUsed(false);
        String extension = serviceFactory.getTemplateService().getTemplateType().getExtension();
        String description = R.COMMON_TEMPLATE + "(*" + extension + ")";
        FileNameExtensionFilter filter = new FileNameExtensionFilter(description, extension.substring(1));
        filechooser.setFileFilter(filter);
        filechooser.setDialogTitle(title);
        filechooser.setSelectedFile(new File(defaultFileName));

        File destFile = null;
        String fileName = null;
        // The dialog comes back after each rejected name; a null result from cancelling ends the
        // loop.
        do {
            destFile = FileChooserUtil.saveToFile(filechooser, parent, approveButtonText, true, true);
            if (destFile != null) {
                // Only the base name without the extension is checked, so the dot before the
                // extension is never tested.
                fileName = destFile.getName().substring(0, destFile.getName().length() - extension.length());
            }
        } while (destFile != null && !checkFileName(fileName, parent));
        return destFile;
    }

    private static boolean checkFileName(String fileName, Component comp) {

        boolean valid = true;

        // A null name counts as valid, and the first illegal character found stops both loops.
        if (fileName == null) {
            return valid;
        } else {
            for (char c : fileName.toCharArray()) {
                if (!valid) {
                    break;
                }
                for (char illegalChar : FilterField.DEFAULT_ILLEGAL_CHARS) {
                    if (!valid) {
                        break;
                    } else if (c == illegalChar) {
                        valid = false;
                    }
                }
            }
        }

        if (!valid) {
            // A single error dialog lists the whole set of illegal characters, not just the ones
            // that were found.
            String message = FilterField.buildIllegalMessage(FilterField.DEFAULT_ILLEGAL_CHARS);
            JOptionPane.showMessageDialog(comp, message, R.MESSAGE_ERROR, JOptionPane.ERROR_MESSAGE);
        }
        return valid;
    }
}
