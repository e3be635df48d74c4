/*
 * Hosts the hot-folder job parameter view: a tabbed pane with one GeneralCtrl tab, a
 * locale-specific header image and an edit dialog. The IParamUI methods delegate straight to
 * GeneralCtrl. The HotFolder2ParamProxy holds the parameter data and calls back into this view.
 * generalPane and tabbedPane are assigned only in createContentPane, so the delegating methods and
 * showEditDialog need it to have run first.
 */
package com.galvovex.elecroc.jtp.hotfolder2;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.plaf.ECImagePanel;
import com.galvovex.elecroc.jtp.JtpConfigInfo;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamView;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IParamUI;
import com.galvovex.elecroc.model.control.IProperties;

import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class HotFolder2 extends JtpParamView implements IParamUI {

    /**
     * Built during field initialisation with a reference to this view; the proxy constructor shown
     * only stores that reference.
     */
    private HotFolder2ParamProxy proxy = new HotFolder2ParamProxy(this);

    private JTabbedPane tabbedPane;

    private GeneralCtrl generalPane;

    public HotFolder2(JtpConfigInfo classInfo) {
        super(classInfo);
    }

    @Override
    protected JComponent createContentPane() {
        tabbedPane = ControlUtil.createJtpParamDlgTabbedPane();
        generalPane = new GeneralCtrl(param.getLocale());
        tabbedPane.addTab(param.getString("framework.JobList.HotFolder", "Hot Folder"), generalPane);
        // The template button is hidden for this job type.
        btnTpl.setVisible(false);
        UIUtil.setAllTransparent(tabbedPane);

        return tabbedPane;
    }

    @Override
    protected JPanel createTitlePane() {
        // Looks up a header image beside this class, with a name built from the locale's string
        // form. If none is found, the header panel is returned without an icon.
        URL imgURL = getClass().getResource("i18n/hotfolder2_header_" + param.getLocale() + ".png");
        ECImagePanel headPane = new ECImagePanel();
        if (imgURL != null) {
            ImageIcon icon = new ImageIcon(imgURL);
            headPane.setIcon(icon);
        }
        return headPane;
    }

    @Override
    public JtpParamProxy getJTPProxy() {
        return proxy;
    }

    @Override
    protected void showEditDialog() {
        // The dialog is created once and reused. Each showing returns to the first tab with a
        // fixed, non-resizable 640x563 size.
        if (editDialog == null) {
            initEditDialog(param.getResourceString("tiff_htjtp.paramtitle"));
        }

        tabbedPane.setSelectedIndex(0);
        editDialog.setContentPane(this);
        editDialog.setSize(640, 563);
        centerWindow(editDialog);
        editDialog.setResizable(false);
        editDialog.setVisible(true);
    }

    /**
     * 从界面取数据
     */
    @ImplementsInterface
    public void getParamDataFromUI(IParamData paramData) {
        generalPane.getParamDataFromUI(paramData);
    }

    /**
     * 将数据刷新到界面
     */
    @ImplementsInterface
    public void setParamDataToUI(IParamData paramData,
                                 IProperties properties) {
        // Listeners are detached while stored values are written into the widgets and attached
        // again afterwards.
        removeListeners();
        generalPane.setParamDataToUI(paramData, properties);
        regListeners();
    }

    /**
     * 注册事件
     */
    @ImplementsInterface
    public void regListeners() {
        generalPane.regListeners();
    }

    /**
     * 去掉所有事件
     */
    @ImplementsInterface
    public void removeListeners() {
        generalPane.removeListeners();
    }

    /**
     * 进行参数检查
     */
    boolean checkParam() {
        // Called by the proxy before it reads the UI. A false result means a warning has already
        // been shown.
        return generalPane.checkParam();
    }

}
