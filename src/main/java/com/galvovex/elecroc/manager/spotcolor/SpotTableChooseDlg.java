/*
 * Small modal dialog that lets the user pick a custom spot catalog and import into it through the
 * owning catalog dialog. init fills a combo with the first value of each catalog Info from
 * MySpotDataManager; with no catalogs, the combo and Import are disabled. Import passes the
 * selected name to import2CustomSpotTable and closes the dialog. Cancel and Escape just hide and
 * dispose it. Widgets use absolute bounds inside a fixed, non-resizable 385 by 120 window.
 */
package com.galvovex.elecroc.manager.spotcolor;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;
import com.galvovex.elecroc.model.manager.Info;
import com.galvovex.elecroc.model.spot.MySpotDataManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

public class SpotTableChooseDlg extends JDialog {
    private SystemParam param = SystemParam.getInstance();
    private JPanel bgPane = new ECGridPanel();
    private JLabel addLabel = new JLabel();
    private JComboBox customSpotTable = new JComboBox();
    private JButton importBtn = new JButton();
    private JButton cancelBtn = new JButton();
    private MyCatalogEditDlg pantoneSpotTable;
    private final int width = 385;
    private final int height = 120;

    /**
     * The owner must be a MyCatalogEditDlg, otherwise the cast throws ClassCastException; init
     * runs before that cast.
     */
    public SpotTableChooseDlg(JDialog owner) {
        super(owner, true);
        this.init();
        this.pantoneSpotTable = (MyCatalogEditDlg) owner;
        this.setTitle(param.getString("spotcolor.importSystemSpot", "Import system spot to custom spot"));
        this.setSize(width, height);
        this.getContentPane().add(bgPane);
        this.setResizable(false);
        // Centering happens after setSize, because the position depends on the dialog's size.
        UIUtil.setCenterLocation(owner, this);
        this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // Enter fires Import; when Import is disabled because no catalogs exist, Enter does
        // nothing.
        this.getRootPane().setDefaultButton(this.importBtn);
    }

    public void init() {
        addLabel.setText(param.getString("spotcolor.importToCustom", "Import to custom spot table"));
        addLabel.setBounds(20, 20, 210, 25);
        customSpotTable.setBounds(205, 20, 140, 25);

        Vector<Info> customSpotTableList = MySpotDataManager.getCustomCatalogInfoList();
        if (customSpotTableList.size() > 0) {
            for (Info info : customSpotTableList) {
                customSpotTable.addItem(info.getValue(0));
            }
            // The tooltip is set once, from the first catalog, which is selected by default.
            String customTableName = customSpotTable.getSelectedItem().toString();
            customSpotTable.setToolTipText(customTableName);
        } else {
            customSpotTable.setEnabled(false);
            customSpotTable.setEnabled(false);
            importBtn.setEnabled(false);
        }

        importBtn.setText(param.getResourceString("command.import"));
        importBtn.setBounds(100, 58, 80, 22);
        importBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                importBtn_actionPerformed();
            }
        });
        cancelBtn.setText(param.getResourceString("word.cancel"));
        cancelBtn.setBounds(200, 58, 80, 22);
        Action closeAction = new AbstractAction() {
            public void actionPerformed(ActionEvent event) {
                setVisible(false);
                dispose();
            }
        };
        cancelBtn.addActionListener(closeAction);
        // WHEN_IN_FOCUSED_WINDOW makes Escape close the dialog wherever focus is inside it.
        cancelBtn.registerKeyboardAction(closeAction, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);

        ECButtonUI ui = ECButtonUI.getDefaultButtonUI();
        ui.installButtonUI(importBtn);
        ui.installButtonUI(cancelBtn);

        // With a null layout, the setBounds calls in init fully determine placement.
        this.bgPane.setLayout(null);
        this.bgPane.add(addLabel, null);
        this.bgPane.add(customSpotTable, null);
        this.bgPane.add(importBtn, null);
        this.bgPane.add(cancelBtn, null);
    }

    public void importBtn_actionPerformed() {
        // A selection always exists here, because Import is disabled when the catalog list is
        // empty.
        String catname = customSpotTable.getSelectedItem().toString();
        pantoneSpotTable.import2CustomSpotTable(catname);
        dispose();
    }
}
