/*
 * Connects the Export view with its ExportParamData: setParamDataToUI copies stored values into
 * the panel's widgets, and getParamDataFromUI validates the widgets and copies them back. The
 * proxy holds the view it was built with and a fresh data object, and reaches into
 * export.exportPane and export.tabbedPane directly, so the view must have built its content pane
 * first. Both getters return the same data object the proxy holds.
 */
package com.galvovex.elecroc.jtp.export;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;
import com.galvovex.elecroc.model.output.OutputUtil;

import javax.swing.JOptionPane;

public class ExportParamProxy extends JtpParamProxy {
    private SystemParam param = SystemParam.getInstance();

    Export export;

    ExportParamData exportParam;

    //--------------------------------------------------------------------------
    public ExportParamProxy(Export jtpView) {
        super();
        export = jtpView;
        exportParam = new ExportParamData();
    }

    //--------------------------------------------------------------------------
    //拷贝参数数据到界面
    public boolean setParamDataToUI() {
        // Only pdfPath is shown in the path box; the other format paths never reach the panel.
        export.exportPane.outPanel.setReserveFileName(exportParam.
                fz_RetainOrigFileName);
        export.exportPane.outPanel.setReservePageNumber(exportParam.fz_ManyPages);
        export.exportPane.outPanel.setRenameFileName(
                exportParam.fz_OutputNewName);
        export.exportPane.outPanel.setOverrideName(exportParam.fz_OverrideName);
        //取自身存储的输出路径
        export.exportPane.outPanel.setPathFieldText(exportParam.pdfPath);

        //多版式 以下 3句
        export.exportPane.keepFileName.setSelected(exportParam.fz_KeepFileName.equals("true") ? true : false);
        export.exportPane.fileNameLen.setText(exportParam.fz_FileNameLen);
        // Enabling follows the stored flag, as the checkbox listener in ExportPanel does on
        // clicks, so a loaded "false" starts with the length field locked.
        export.exportPane.fileNameLen.setEnabled(
                exportParam.fz_KeepFileName.equals("true") ? true : false);

        return true;
    }

    //--------------------------------------------------------------------------
    //拷贝界面的数据到参数数据
    public boolean getParamDataFromUI() {
        if (exportParam != null) {
            // The name is trimmed, so a name of only spaces counts as empty.
            String renameFileName = export.exportPane.outPanel.
                    getRenameFileName().trim();

            // Checks run in the order name, path, path format; each failure shows a message,
            // returns to tab 0, focuses the field and returns false before any exportParam field
            // is written. The name is required only when the original name is not kept.
            if ( (export.exportPane.outPanel.isReserveFileName() == false) &&
                (renameFileName == null || renameFileName.length() == 0)) {
                JOptionPane.showMessageDialog(null,
                                              param.getResourceString(
                        "output.p2.noneName"),
                                              param.getResourceString(
                        "param.AlertTitle"), JOptionPane.ERROR_MESSAGE);
                export.tabbedPane.setSelectedIndex(0);
                export.exportPane.outPanel.renameFileNameFieldFocus();
                return false;
            }

            String paths = export.exportPane.outPanel.getPathFieldText().trim();

            if (paths.equals("")) {
                JOptionPane.showMessageDialog(null,
                                              param.getResourceString(
                        "output.p2.nonePath"),
                                              param.getResourceString(
                        "param.AlertTitle"), JOptionPane.ERROR_MESSAGE);
                export.tabbedPane.setSelectedIndex(0);
                export.exportPane.outPanel.pathFieldRequestFocus();

                return false;

            }
            // The trimmed text must pass OutputUtil.isNetPath; this failure is shown as a warning,
            // unlike the two error messages above.
            if (! (OutputUtil.isNetPath(paths))) {
                JOptionPane.showMessageDialog(null,
                                              param.getResourceString(
                        "output.p2.specifiedPathFormatError"),
                                              param.getResourceString(
                        "param.AlertTitle"), JOptionPane.WARNING_MESSAGE);
                export.tabbedPane.setSelectedIndex(0);
                export.exportPane.outPanel.pathFieldRequestFocus();

                return false;
            }

            // Stores the untrimmed field text; trim was used only for the checks, so surrounding
            // spaces are kept.
            exportParam.pdfPath = export.exportPane.outPanel.getPathFieldText();
            exportParam.fz_RetainOrigFileName = export.exportPane.outPanel.
                    isReserveFileName();

            // Same split as loadParam: many-pages is read only when keeping the original name, and
            // the new name is stored only when renaming, otherwise cleared.
            if (exportParam.fz_RetainOrigFileName) {
                exportParam.fz_ManyPages = export.exportPane.outPanel.
                        isReservePageNumber();
                exportParam.fz_OutputNewName = "";
            } else {
                exportParam.fz_OutputNewName = renameFileName;
            }

            exportParam.fz_OverrideName = export.exportPane.outPanel.
                    getOverrideName();

            // 多版式
            exportParam.fz_KeepFileName = export.exportPane.keepFileName.isSelected() ?
                    "true" : "false";
            // Stored as the IntField's text, not parsed to a number.
            exportParam.fz_FileNameLen = export.exportPane.fileNameLen.getText();
            return true;
        }


        // Reached only if exportParam has been set to null, since the constructor always assigns
        // it.
        return false;
    }

    //--------------------------------------------------------------------------
    //获取参数数据
    public JtpParamData getJTPParam() {
        return exportParam;
    }

    //--------------------------------------------------------------------------
    //获取参数数据
    public ExportParamData getExportParam() {
        return exportParam;
    }

}
