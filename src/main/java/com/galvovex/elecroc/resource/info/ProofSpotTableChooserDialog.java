/*
 * Modal dialog that copies a list of spot colors into a proof spot catalog chosen from a combo
 * box. initialize fills the box from ProofSpotDataManager's file list, and the caller supplies the
 * colors with setData before showing the dialog. Pressing add loads the chosen catalog and merges
 * each SpotColor into it, asking how to treat names already present. It then saves the catalog and
 * closes. Cancel, Escape or the close button dispose the dialog without saving.
 */
package com.galvovex.elecroc.resource.info;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;
import com.galvovex.elecroc.manager.proof.spot.ProofSpot;
import com.galvovex.elecroc.manager.proof.spot.ProofSpotCatalogData;
import com.galvovex.elecroc.manager.proof.spot.ProofSpotDataManager;
import com.galvovex.elecroc.model.manager.FileInfo;
import com.galvovex.elecroc.model.spot.SpotColor;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Iterator;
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

/**
 * 选择加载到的专色表
 */
public class ProofSpotTableChooserDialog extends JDialog {

    private static SystemParam param = SystemParam.getInstance();

    private JPanel bgPane = new ECGridPanel();

    private JLabel addLabel = new JLabel();

    private JComboBox spotTableBox = new JComboBox();

    private JButton importBtn = new JButton();

    private JButton cancelBtn = new JButton();

    private final int width = 400;

    private final int height = 120;

    /**
     * Elements are cast to SpotColor on import; if setData is never called, this empty Vector
     * means the catalog is saved unchanged.
     */
    private Vector data = new Vector();

    public ProofSpotTableChooserDialog(JDialog owner) {
        // Modal, so the owner blocks until the dialog is disposed; widgets use absolute bounds
        // inside the fixed 400 by 120 size.
        super(owner, true);
        initialize();
        this.setTitle(param
                .getResourceString("job.PDFPageInfo.Import2Proof"));
        this.setSize(width, height);
        this.getContentPane().add(bgPane);
        this.setResizable(false);

        UIUtil.setCenterLocation(owner, this);
        this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        // Enter anywhere in the dialog triggers the add button.
        this.getRootPane().setDefaultButton(importBtn);
    }

    public void setData(Vector data) {
        this.data = data;
    }

    private void initialize() {
        this.addLabel.setText(param
                .getResourceString("job.PDFPageInfo.Import2Proof"));
        this.addLabel.setBounds(20, 20, 210, 25);
        // Combo items are file names only; the selected name is passed back to getCatalogData to
        // load that catalog.
        Vector spotFList = ProofSpotDataManager.getProofSpotFileList();
        Iterator ite = spotFList.iterator();
        while (ite.hasNext()) {
            FileInfo sf = (FileInfo) ite.next();
            spotTableBox.addItem(sf.getFileName());
        }
        this.spotTableBox.setBounds(230, 20, 140, 25);

        this.importBtn.setText(param.getResourceString("command.add"));
        this.importBtn.setBounds(100, 58, 80, 22);
        this.importBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                importBtn_actionPerformed();
            }
        });

        this.cancelBtn.setText(param.getResourceString("word.cancel"));
        this.cancelBtn.setBounds(200, 58, 80, 22);
        Action closeAction = new AbstractAction() {
            public void actionPerformed(ActionEvent event) {
                ProofSpotTableChooserDialog.this.setVisible(false);
                ProofSpotTableChooserDialog.this.dispose();
            }
        };
        cancelBtn.addActionListener(closeAction);
        // Escape closes the dialog whenever its window has focus, not only when the cancel button
        // does.
        cancelBtn.registerKeyboardAction(closeAction, KeyStroke.getKeyStroke(
                KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);

        ECButtonUI ui = ECButtonUI.getDefaultButtonUI();
        ui.installButtonUI(this.importBtn);
        ui.installButtonUI(this.cancelBtn);

        this.bgPane.setLayout(null);
        this.bgPane.add(this.addLabel, null);
        this.bgPane.add(this.spotTableBox, null);
        this.bgPane.add(this.importBtn, null);
        this.bgPane.add(this.cancelBtn, null);
    }

    /**
     * If loading throws or yields null, it returns with the dialog still open and nothing saved.
     */
    private void importBtn_actionPerformed() {

        String spotTableStr = (String) spotTableBox.getSelectedItem();
        ProofSpotCatalogData spotTableData = null;
        try {
            spotTableData = ProofSpotDataManager.getCatalogData(spotTableStr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Snapshot of the names already in the catalog's custom spot list, used to detect clashes.
        ArrayList spotColors = new ArrayList();
        if (spotTableData == null) {
            return;
        }
        Iterator ite = spotTableData.getCustomSpotList().iterator();
        while (ite.hasNext()) {
            ProofSpot ps = (ProofSpot) ite.next();
            spotColors.add(ps.getSpotName());
        }

        // Sticky choices from the prompt: ignoreAll skips every later clash without asking, and
        // overwriteAll adds every later clash without asking.
        boolean ignoreAll = false;

        boolean overwriteAll = false;

        for (int i = 0; i < data.size(); i++) {
            SpotColor spot = (SpotColor) data.elementAt(i);
            if (spotColors.contains(spot.getSpotName())) {
                // 跳过所有重名专色
                if (ignoreAll) {
                    continue;
                }
                if (!overwriteAll) {
                    int result = showOverwriteOptionDlg(this,
                            spot.getSpotName());
                    // Result codes as handled here: 0 adds this color, 1 adds it and stops asking,
                    // 2 skips it, 3 skips it and all later clashes, 4 abandons the import without
                    // saving or closing; any other value also adds it.
                    if (result != 0) {
                        if (result == 1) {
                            overwriteAll = true;
                        } else if (result == 2) {
                            continue;
                        } else if (result == 3) {
                            ignoreAll = true;
                            continue;
                        } else if (result == 4) {
                            return;
                        }

                    }
                }
            }
            // Channels are scaled by 100 when stored, so a cyan of 0.25 becomes 25.
            ProofSpot ps = new ProofSpot();
            ps.setCMYK(spot.getCyan() * 100, spot.getMagenta() * 100, spot
                    .getYellow() * 100, spot.getBlack() * 100);
            ps.setSpotName(spot.getSpotName());
            spotTableData.addProofSpot2(ps);
        }
        // Saved once, after the loop, so an import abandoned with code 4 leaves the stored catalog
        // untouched.
        ProofSpotDataManager.saveCatalogData(spotTableData);

        setVisible(false);
        this.dispose();
    }

    /**
     * The prompt text is the quoted spot name followed by a localized message, and DialogUtil's
     * result code is returned unchanged.
     */
    private static int showOverwriteOptionDlg(Component owner, String name) {
        String msg = "\"" + name
                + "\" "
                + param
                        .getResourceString("job.PDFPageInfo.Add2TrapProfileExistMsg");
        return DialogUtil.showOverwriteOptionDlg(owner, msg);
    }
}
