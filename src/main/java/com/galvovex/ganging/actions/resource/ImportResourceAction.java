/*
 * Imports resources from a user-chosen zip archive into the template file system. actionPerformed
 * picks the file and lets ImportResourceDialog list the entries and select some. For each selected
 * entry it decodes the name with ResourceManagerAction.decodeFileNames and skips names that would
 * leave the resource directory. It then writes the entry through FileSystemService, asking the
 * user first when a file already exists; replace-all and keep-all answers are kept in two local
 * flags for the rest of the loop. Afterwards, and also when the user cancels a prompt,
 * refreshResource reloads the media and stock services, the template view and the owning resource
 * manager dialog.
 */
package com.galvovex.ganging.actions.resource;

import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import javax.swing.filechooser.FileNameExtensionFilter;
import com.galvovex.common.util.FileChooserUtil;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.manager.resource.ImportResourceDialog;
import com.galvovex.ganging.manager.resource.ResourceItem;
import com.galvovex.ganging.manager.resource.ResourceManagerDialog;
import com.galvovex.ganging.model.Overwrite;
import com.galvovex.ganging.node.NodeDir;
import com.galvovex.ganging.node.NodeFile;
import com.galvovex.ganging.service.FileSystemService;
import com.galvovex.ganging.service.ServiceFactory;
import com.galvovex.ganging.view.TemplateView;
import com.galvovex.ganging.view.model.ViewTypeEnum;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.Set;
import java.util.prefs.Preferences;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * [导入]资源
 */
public class ImportResourceAction extends AbstractAction {

    private static final long serialVersionUID = 2511650453059564634L;

    private GangingContext gangingContext;
    /**
     * Taken from the context once at construction; every service lookup in this class goes through
     * it.
     */
    private ServiceFactory serviceFactory;
    /**
     * refreshResource asks this dialog to reload its resource list after an import or a cancelled
     * import.
     */
    private ResourceManagerDialog resourceManager; // 资源管理器对话框

    public ImportResourceAction(GangingContext gangingContext,
            ResourceManagerDialog resourceManager) {
        this.putValue(NAME, R.COMMAND_IMPORT);
        this.putValue(SHORT_DESCRIPTION, this.getValue(NAME));
        this.gangingContext = gangingContext;
        this.serviceFactory = gangingContext.getServiceFactory();
        this.resourceManager = resourceManager;
    }

    @Override
    @ImplementsInterface
    public void actionPerformed(ActionEvent e) {
        // Owner window for the chooser, the import dialog and every message box shown by this
        // action.
        Window owner = UIUtil.windowForEvent(e);
        
        File srcFile = this.selectSourceFile(owner);
        // Null means the user closed the chooser without picking a file, so nothing is opened.
        if (srcFile == null) {
            return;
        }
        
        // Declared outside the try so the finally block can close it on every exit, including the
        // early return after a cancelled prompt.
        ZipFile zipFile = null;
        try {
            
            zipFile = new ZipFile(srcFile);
            
            // 导入资源对话框
            ImportResourceDialog dialog = null;
            // ImportResourceDialog has separate Dialog and Frame constructors; any owner that is
            // not a Dialog is cast to Frame.
            if (owner instanceof Dialog) {
                dialog = new ImportResourceDialog((Dialog) owner, serviceFactory);
            } else {
                dialog = new ImportResourceDialog((Frame) owner, serviceFactory);
            }
            // The dialog reads entries from this open ZipFile, and uploadFile later reads their
            // contents from the same object, so it stays open until the loop ends.
            dialog.setZipFile(zipFile);
            dialog.showMe();
            
            if (dialog.isOkPressed()) {
            	
                // 覆盖所有同名（路径完全相同）文件
                boolean overwriteAll = false;
                
                // 保留所有同名（路径完全相同）文件
                boolean overwriteNone = false;
                
                // 资源项目和Zip文件条目的映射表
                Map<ZipEntry,ResourceItem> entryResourceMap = dialog.getEntryResourceMap();
                // Zip文件条目
                Set<ZipEntry> selectedEntrySet = dialog.getSelectedEntrySet();
                // Only entries ticked in the dialog are imported; entryResourceMap supplies the
                // item whose display name appears in the overwrite prompt.
                for (ZipEntry entry : selectedEntrySet) {
                	
                    // Entry names are URL-encoded segments separated by '/', and decoding joins
                    // them with backslashes, e.g. img/logo+1.png becomes img\logo 1.png.
                    String entryName = ResourceManagerAction.decodeFileNames(entry.getName());
                    // Rejected entries are skipped without any message to the user.
                    if (!isRelativeResourcePath(entryName)) {
                        continue;
                    }
                    
                    // 如果此文件在模板系统中不存在，直接上传
                    boolean fileExist = this.checkFile(entryName);
                    if (fileExist) {
                        
                        // After a replace-all answer, existing files are overwritten without
                        // asking; after keep-all, neither branch runs and the existing file is
                        // left as is.
                        if (overwriteAll) {
                            this.uploadFile(zipFile, entryName, entry);
                        } else if (!overwriteNone) {
                            Overwrite option = this.promptUserForFileOverwrite(owner, entryResourceMap.get(entry));
                            // Closing the prompt or choosing cancel stops the import, but files
                            // already written stay, so the views are refreshed and no completion
                            // message appears.
                            if (option == null || option == Overwrite.CANCEL) {
                                this.refreshResource();
                                return;
                            }
                            
                            // The flags affect only later entries; the current entry is written by
                            // the check below.
                            if (option == Overwrite.REPLACEALL) {
                                overwriteAll = true;
                            } else if (option == Overwrite.RESERVEALL) {
                                overwriteNone = true;
                            }
                            
                            // 保留和保留所有都不需要上传文件
                            if (option == Overwrite.REPLACE
                                    || option == Overwrite.REPLACEALL) {
                                this.uploadFile(zipFile, entryName, entry);
                            }
                            
                        }
                    } else {
                        this.uploadFile(zipFile, entryName, entry);
                    }
                }
                // Refresh runs once after the whole loop rather than after each file.
                this.refreshResource();
                
                JOptionPane.showMessageDialog(owner, R.GANGING_IMPORTDONE
                        + "!", R.COMMAND_IMPORT,
                        JOptionPane.INFORMATION_MESSAGE);
                
            }
            
        } catch (IOException err) {
            // An IOException from opening the archive or from any upload ends the import here,
            // skipping the refresh and the completion message.
            err.printStackTrace();
        } finally {
        	try {
        		if (zipFile != null) {
        			zipFile.close();
        		}
        	} catch (IOException e2) {}
        }
    }
    
    /**
     * 选择要导入的资源压缩包/文件
     * @param owner 窗口
     * @return 选择的文件
     */
    private File selectSourceFile(Window owner) {
        Preferences pref = this.serviceFactory.getPreferencesService()
        .userRootNode();
        // The chooser is configured from the IMPORT_EXPORT preference key and its node under the
        // user root preferences.
        JFileChooser fc = FileChooserUtil.getFileChooser(
        		RSKey.IMPORT_EXPORT.getPrefKey(),
                RSKey.IMPORT_EXPORT.getPrefNode(pref));
        FileNameExtensionFilter filter = new FileNameExtensionFilter(
        		R.COMMON_ZIP + " (*.zip)", "zip");
        // Only .zip files are offered, matching the ZipFile that actionPerformed opens on the
        // result.
        fc.setFileFilter(filter);
        return FileChooserUtil.openSingleFile(fc, owner, null);
    }
    
    /**
     * 检查解码后的条目路径是否位于资源目录之内
     * @param entryName 解码后的文件路径
     * @return true-位于资源目录内，false-越出资源目录
     */
    private static boolean isRelativeResourcePath(String entryName) {
        // Decoding turns every '/' separator into a backslash, so a '/' remains only when a
        // segment held an encoded slash such as ..%2Fx.png; such names are refused.
        if (entryName.indexOf('/') >= 0) {
            return false;
        }
        // Each backslash-separated segment is checked, e.g. ../x.png decodes to ..\x.png and is
        // rejected, while img/a.png becomes img\a.png and passes.
        for (String part : entryName.split("\\\\")) {
            if (part.equals("..")) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * 检查文件是否存在
     * @param entryName 文件名
     * @return true-存在，false-不存在
     */
    private boolean checkFile(String entryName) {
        FileSystemService fileSystemService = this.serviceFactory
                .getFileSystemService();
        NodeFile nodeFile = fileSystemService.createNodeFile(entryName);
        try {
            return nodeFile.exists();
        } catch (IOException e) {
            // A failed existence check counts as absent, so the entry is written without an
            // overwrite prompt.
            return false;
        }
    }
    
    /**
     * 询问用户如何处理已存在的同名文件
     */
    private Overwrite promptUserForFileOverwrite(Window owner,
            ResourceItem resourceItem) {
        // The Overwrite constants become the dialog's buttons, with R.WORD_OVERWRITE preselected;
        // the returned button index, or CLOSED_OPTION when the dialog is closed, goes to
        // Overwrite.parse.
        int r = JOptionPane.showOptionDialog(owner, resourceItem.getDisplayName() + "\n"
                + R.GANGING_SOMEONE_EXISTTIP,
                R.COMMAND_IMPORT,
                JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE,
                null, Overwrite.values(), R.WORD_OVERWRITE);
        
        return Overwrite.parse(r);
    }
    
    /**
     * 将Zip条目的内容写入模板系统中的同名文件
     */
    private void uploadFile(ZipFile zipFile, String entryName, ZipEntry entry)
            throws IOException {
        
        FileSystemService fileSystemService = this.serviceFactory
                .getFileSystemService();
        // The node path is the decoded entry name, so the entry lands at the same relative path in
        // the template system.
        NodeFile nodeFile = fileSystemService.createNodeFile(entryName);
        // 创建目录结构
        NodeDir dir = nodeFile.getParent();
        // The parent directory is created when missing because the output stream is opened on a
        // file inside it.
        if (!dir.exists()) {
            dir.mkdir();
        }
        
        // Copies in 1 KB chunks; read returns -1 at the end of the entry, and only the n bytes
        // read are written each pass.
        byte[] buffer = new byte[1024];
        InputStream eis = zipFile.getInputStream(entry);
        OutputStream ros = nodeFile.openOutputStream();
        int n = -1;
        while ((n = eis.read(buffer)) != -1) {
            ros.write(buffer, 0, n);
        }
        // Streams are closed only after the copy loop finishes; an IOException during the copy
        // propagates to actionPerformed.
        ros.close();
        eis.close();
        
    }
    
    /**
     * 导入完后刷新资源管理对话框的资源信息
     */
    private void refreshResource() {
        // Media and stock services are refreshed first, then the Template view, which must be a
        // TemplateView for the cast, and last the resource manager dialog.
        this.serviceFactory.getMediaService().refresh();
        this.serviceFactory.getStockService().refresh();
        JComponent component = this.gangingContext.getViewManager().getView(
                ViewTypeEnum.Template);
        ((TemplateView) component).refresh();
        this.resourceManager.refreshResource();
    }
    
}
