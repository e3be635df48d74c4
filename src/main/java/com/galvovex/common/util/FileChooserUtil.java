/*
 * Gives the application one shared file chooser that remembers, for each scene name, the last
 * directory the user approved in, and wraps it in open and save dialogs. getFileChooser lazily
 * creates the chooser and resets its selection, filters and modes on each call. The overridden
 * showDialog loads the directory from the Preferences key "<scene>Path" before opening and stores
 * it again after an approve. openSingleFile and saveToFile accept any JFileChooser, but only the
 * shared one brings the remembered-directory behaviour.
 */
package com.galvovex.common.util;

import com.galvovex.common.R;
import javax.swing.filechooser.FileNameExtensionFilter;

import java.awt.Component;
import java.awt.HeadlessException;
import java.io.File;
import java.util.prefs.Preferences;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

public class FileChooserUtil {

    /**
     * Created on the first getFileChooser call with that call's Preferences; later calls keep that
     * first Preferences object.
     */
    private static UtilFileChooser filechooser = null;

    /**
     * 以出口的形式访问类的静态变量<br>
     * 使得变量的作用范围得到扩大，使得可以共享<br>
     */
    synchronized static public JFileChooser getFileChooser(String sceneName, Preferences pref)
    {
        if (filechooser == null)
        {
            filechooser = new UtilFileChooser(pref);
        }

        // Chooses which saved directory the next showDialog opens in; a null name maps to
        // "Default".
        filechooser.setSceneName(sceneName);

        filechooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        filechooser.setMultiSelectionEnabled(false);
        filechooser.setAcceptAllFileFilterUsed(true);
        filechooser.setDragEnabled(false);

        // Clears the selection, filters and accessory left by whoever last used the shared
        // chooser.
        filechooser.setSelectedFile(new File(""));
        filechooser.resetChoosableFileFilters();
        filechooser.setAccessory(null);

        return filechooser;
    }

    /**
     * 打开单个文件的文件选择对话框
     *
     * @param filechooser
     *            文件选择器
     * @param parent
     *            父组件
     * @param approveButtonText
     *            确认按钮文本
     * @return File
     */
    public static File openSingleFile(final JFileChooser filechooser,
            Component parent, String approveButtonText) {
        filechooser.setMultiSelectionEnabled(false);
        filechooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        filechooser.setDialogType(JFileChooser.OPEN_DIALOG);
        File file = null;
        int r;
        // Reopens the dialog until the chosen file exists; cancelling or closing returns null, and
        // a missing name shows a warning and loops again.
        do {
            r = filechooser.showDialog(parent, approveButtonText);
            if (r != JFileChooser.APPROVE_OPTION) {
                return null;
            }
            file = filechooser.getSelectedFile();
            if (file.exists()) {
                break;
            }
            JOptionPane.showMessageDialog(parent, R.COMMON_FILE + "\""
                    + file.getName() + "\"" + R.GANGING_NOTEXIST, R.MESSAGE_WARN,
                    JOptionPane.WARNING_MESSAGE);

        } while (true);
        return file;
    }

    /**
     * 打开保存文件对话框
     *
     * @param filechooser
     *            文件选择器
     * @param parent
     *            父组件
     * @param approveButtonText
     *            确认按钮的文本
     * @param addExt
     *            是否添加扩展名
     * @param confirmOverwrite
     *            确认改写文件
     * @return File
     */
    public static File saveToFile(JFileChooser filechooser, Component parent,
            String approveButtonText, boolean addExt, boolean confirmOverwrite) {
        filechooser.setMultiSelectionEnabled(false);
        filechooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        filechooser.setDialogType(JFileChooser.SAVE_DIALOG);

        int result = filechooser.showDialog(parent, approveButtonText);

        if (result == JFileChooser.APPROVE_OPTION) {
            File file = filechooser.getSelectedFile();

            // Only a new file gets an extension, taken from the first extension of the selected
            // FileNameExtensionFilter. With extensions {"TXT"}, the name "report" becomes
            // "report.txt", while "report.TXT" is kept as is.
            if (!file.exists() && addExt) {
                FileFilter filter = filechooser.getFileFilter();
                if (filter instanceof FileNameExtensionFilter) {
                    FileNameExtensionFilter f = (FileNameExtensionFilter) filter;
                    String ext = "." + f.getExtensions()[0].toLowerCase();
                    if (!file.getName().toLowerCase().endsWith(ext)) {
                        file = new File(file.getPath() + ext);
                    }
                }
            }

            // The overwrite check runs after the extension is added, so it looks at the final
            // name.
            if (confirmOverwrite && file.exists()) {
                int val = JOptionPane.showConfirmDialog(parent, R.COMMON_FILE
                        + "\"" + file.getName()
                        + "\"" + R.GANGING_SOMEONE_EXISTTIP,
                        R.MESSAGE_WARN,
                        JOptionPane.YES_NO_OPTION);
                // Only "yes" keeps the file.
                if (val != JOptionPane.YES_OPTION) {
                    return null;
                }
                return file;
            }
            return file;
        }
        return null;
    }

    private static final class UtilFileChooser extends JFileChooser {

        private String defaultPath = null;

        private String sceneName;

        private Preferences pref;

        public UtilFileChooser(Preferences pref) {
            // Captured once at construction and used as the fallback when no path is stored for a
            // scene.
            this.defaultPath = getCurrentDirectory().getPath();
            this.pref = pref;

        }

        /**
         * 设置场景的名称
         */
        public void setSceneName(String sceneName)
        {
            this.sceneName = sceneName;
        }

        /**
         * 获取场景的名称
         */
        public String getSceneName()
        {
            return sceneName == null ? "Default" : sceneName;
        }

        @Override
        public int showDialog(Component parent, String approveButtonText)
                throws HeadlessException
        {
            // The key is the scene name plus "Path", e.g. "ExportPath" for scene "Export".
            String keyName = getSceneName() + "Path";
            String path = pref.get(keyName, defaultPath);
            UtilFileChooser.this.setCurrentDirectory(new File(path));

            // These settings are saved because super.showDialog is given a button text and can
            // change them. They are put back afterwards so this call's text does not stick to the
            // shared chooser.
            String dialogTitle = this.getDialogTitle();
            String approveButtonText1 = this.getApproveButtonText();
            String approveButtonToolTipText = this
                    .getApproveButtonToolTipText();
            int approveButtonMnemonic = this.getApproveButtonMnemonic();

            int r = super.showDialog(parent, approveButtonText);

            if (r == JFileChooser.APPROVE_OPTION)
            {
                // Only an approved dialog updates the stored directory, so cancelling keeps the
                // last saved one.
                path = this.getCurrentDirectory().getPath();
                pref.put(keyName, path);
            }

            // filechooser here is the static field, which getFileChooser set to this same
            // instance, since only it creates a UtilFileChooser.
            filechooser.setDialogTitle(dialogTitle);
            filechooser.setApproveButtonText(approveButtonText1);
            filechooser
                    .setApproveButtonToolTipText(approveButtonToolTipText);
            filechooser.setApproveButtonMnemonic(approveButtonMnemonic);

            return r;
        }
    }
}
