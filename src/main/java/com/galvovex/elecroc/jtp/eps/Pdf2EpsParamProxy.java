/*
 * Connects the EPS view with its parameter model: setParamDataToUI pushes epsParam into the view's
 * OutPanel, and getParamDataFromUI checks the OutPanel entries and copies them back. All checks
 * run before any field is written, so a rejected entry leaves the model unchanged. Each rejection
 * shows a dialog, switches the tabbed pane to its first tab, focuses the field at fault and
 * returns false.
 */
package com.galvovex.elecroc.jtp.eps;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;
import com.galvovex.elecroc.model.output.OutputUtil;

import javax.swing.JOptionPane;

public class Pdf2EpsParamProxy extends JtpParamProxy {

    /**
     * Supplies the dialog message and title strings looked up by resource key.
     */
    SystemParam param = SystemParam.getInstance();

    Pdf2Eps eps; // 视图
    Pdf2EpsParamData epsParam; // 模型

    /**
     * Starts with a fresh Pdf2EpsParamData whose fields hold their declared defaults until
     * something fills them.
     */
    public Pdf2EpsParamProxy(Pdf2Eps jtpView) {
        eps = jtpView;
        epsParam = new Pdf2EpsParamData();
    }

    /**
     * Copies each persisted option to the OutPanel without any check and always returns true.
     */
    public boolean setParamDataToUI() {
        boolean reserveFileName = epsParam.fz_RetainOrigFileName; // 保留文件名是否启用
        eps.epsPane.outPanel.setReserveFileName(reserveFileName);

        eps.epsPane.outPanel.setReservePageNumber(epsParam.fz_ManyPages); // 保留页码
        eps.epsPane.outPanel.setRenameFileName(epsParam.fz_OutputNewName); // 重命名文件名

        eps.epsPane.outPanel.setOverrideName(epsParam.fz_OverrideName); // 同名是否覆盖

        eps.epsPane.outPanel.setPathBoxSelected(epsParam.fz_OutputPathEnable); // 指定输出路径
        eps.epsPane.outPanel.setPathFieldText(epsParam.fz_OutputPath);

        return true;
    }

    /**
     * 从UI界面的参数提取数据到参数模型中
     *
     * @return boolean
     */
    public boolean getParamDataFromUI() {
        if (epsParam != null) {
            // Trimmed once here and reused below, so a name of only spaces counts as empty and a
            // stored new name never carries outer spaces.
            String renameFileName = eps.epsPane.outPanel.getRenameFileName().trim();

            if (!eps.epsPane.outPanel.isReserveFileName()) { // 需要重命名文件(未保留文件名)(checkBox未选中)
                if (renameFileName == null
                        || renameFileName.length() == 0) { // 未输入重命名字段
                    JOptionPane.showMessageDialog(null,
                            param.getResourceString("output.p2.noneName"),
                            param.getResourceString("param.AlertTitle"),
                            JOptionPane.ERROR_MESSAGE);
                    eps.tabbedPane.setSelectedIndex(0);
                    eps.epsPane.outPanel
                            .renameFileNameFieldFocus();
                    return false;
                }
            }
            // 输出路径
            if (eps.epsPane.outPanel.isPathBoxSelected()) {   // 已勾选输出路径
                String paths = eps.epsPane.outPanel.getPathFieldText().trim();
                // A path of only spaces trims to "" and is refused; a non-empty path must also
                // pass OutputUtil.isNetPath, or a warning is shown instead.
                if (paths.equals("")) {// 尚未指定输出路径
                    JOptionPane.showMessageDialog(null,
                            param.getResourceString("output.p2.nonePath"),
                            param.getResourceString("param.AlertTitle"),
                            JOptionPane.ERROR_MESSAGE);
                    eps.tabbedPane.setSelectedIndex(0);
                    eps.epsPane.outPanel.pathFieldRequestFocus();
                    return false;
                } else if (!OutputUtil.isNetPath(paths)) {
                    JOptionPane.showMessageDialog(null,
                            param.getResourceString("output.p2.specifiedPathFormatError"),
                            param.getResourceString("param.AlertTitle"),
                            JOptionPane.WARNING_MESSAGE);
                    eps.tabbedPane.setSelectedIndex(0);
                    eps.epsPane.outPanel.pathFieldRequestFocus();
                    return false;
                }
            }

            epsParam.fz_OutputPathEnable = eps.epsPane.outPanel.getPathBoxSelected();
            // The stored path is the untrimmed field text, while the checks above used the trimmed
            // copy; with the box cleared the path is emptied.
            if (epsParam.fz_OutputPathEnable)
                epsParam.fz_OutputPath = eps.epsPane.outPanel.getPathFieldText();
            else
                epsParam.fz_OutputPath = "";

            epsParam.fz_RetainOrigFileName = eps.epsPane.outPanel
                    .isReserveFileName();
            // As in loadParam, the page-number flag is taken only when the original name is kept,
            // and otherwise keeps its earlier value.
            if (epsParam.fz_RetainOrigFileName) {
                epsParam.fz_ManyPages = eps.epsPane.outPanel.isReservePageNumber();
                epsParam.fz_OutputNewName = "";
            } else {
                epsParam.fz_OutputNewName = renameFileName;
            }
            epsParam.fz_OverrideName = eps.epsPane.outPanel.getOverrideName();
            return true;
        }
        return false;
    }

    /**
     * Both getters return the same epsParam instance, so a change made through either is seen by
     * the other.
     */
    public JtpParamData getJTPParam() {
        return epsParam;
    }

    public Pdf2EpsParamData getEPSParam() {
        return epsParam;
    }
}
