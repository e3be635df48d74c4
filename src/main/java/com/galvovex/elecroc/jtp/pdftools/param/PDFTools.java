/*
 * Builds the PDFTools parameter dialog as two tabs, a scale control and a spot-color control, and
 * passes every data and listener call to both, scale first. A PDFToolsProxy made at the end of the
 * constructor holds the data object. The proxy calls checkParam before copying values out of the
 * tabs, and pushes values in through setParamDataToUI, which detaches listeners around the update.
 * showEditDialog creates the dialog on first use and shows this view in it at a fixed size.
 */
package com.galvovex.elecroc.jtp.pdftools.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.constant.JTPTypeIcons;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.jtp.JtpConfigInfo;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamView;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IParamUI;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.painter.JtpParamViewHeaderPane;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 *          PDFTools参数设置界面。
 */
public class PDFTools extends JtpParamView implements IParamUI {

    private JTabbedPane tabbedPane;
    private ScaleCtrl scaleCtrl;
    private SpotColorCtrl spotCtrl;
    private PDFToolsProxy proxy;

    /**
     * 构造函数。
     * @param classInfo JTP相关信息。
     */
    public PDFTools(JtpConfigInfo classInfo) {
        super(classInfo);
        this.initUI();
        // The proxy is made last, so getJTPProxy returns null until construction has finished.
        proxy = new PDFToolsProxy(this);
    }

    @Override
    protected JComponent createContentPane() {
        tabbedPane = ControlUtil.createJtpParamDlgTabbedPane();
        // Both controls are built with param's locale, while the tab titles are looked up from
        // SystemParam with English fallbacks.
        scaleCtrl = new ScaleCtrl(param.getLocale());
        spotCtrl = new SpotColorCtrl(param.getLocale());
        tabbedPane.addTab(SystemParam.getInstance().getString("job.FileViewer.Scale", "Scale"), scaleCtrl);
        tabbedPane.addTab(SystemParam.getInstance().getString("output.spotColorOpPanel", "Spot Color"), spotCtrl);

        return tabbedPane;
    }

    @Override
    public JtpParamProxy getJTPProxy() {
        return proxy;
    }

    @Override
    protected JPanel createTitlePane() {
        return new JtpParamViewHeaderPane(param.getString("pdftools.title", "PDFTools Parameter Setup"), JTPTypeIcons.getMiddleIcon(jtpType, true));
    }

    @Override
    @ImplementsInterface
    public void getParamDataFromUI(IParamData paramData) {
        scaleCtrl.getParamDataFromUI(paramData);
        spotCtrl.getParamDataFromUI(paramData);
    }

    @Override
    @ImplementsInterface
    public void setParamDataToUI(IParamData paramData, IProperties properties) {
        // Listeners are removed while values are written and reattached afterwards, so these
        // programmatic updates are not handled as user edits.
        removeListeners();
        scaleCtrl.setParamDataToUI(paramData, properties);
        spotCtrl.setParamDataToUI(paramData, properties);
        regListeners();
    }

    @Override
    @ImplementsInterface
    public void regListeners() {
        scaleCtrl.regListeners();
        spotCtrl.regListeners();
    }

    @Override
    @ImplementsInterface
    public void removeListeners() {
        scaleCtrl.removeListeners();
        spotCtrl.removeListeners();
    }

    private void initUI() {
        UIUtil.setAllTransparent(tabbedPane);
    }

    @Override
    public void showEditDialog() {
        // The dialog is created once and reused on later calls.
        if (editDialog == null) {
            this.initEditDialog(
                    param.getString("pdftools.title", "PDFTools Parameter Setup"));
        }

        // Each opening starts on the Scale tab.
        tabbedPane.setSelectedIndex(0);

        editDialog.setContentPane(this);
        editDialog.pack();

        // This fixed size replaces the size that pack computed.
        editDialog.setSize(696, 530);
        centerWindow(editDialog);
        editDialog.setResizable(false);
        editDialog.setVisible(true);

    }

    /**
     * Only the scale control is validated; when this returns false the proxy stops before copying
     * any values.
     */
    boolean checkParam() {

        if (!scaleCtrl.checkParam()) {
            return false;
        }

        return true;
    }

}
