/*
 * Modal dialog that shows placement statistics for one job resource: its name, the total placement
 * count summed over a list of PagePlacementInfo entries, and a PagePlacementInfoPane that receives
 * the same list. Both constructors store the context before initDialog runs, because initDialog
 * passes that context to the pane. Callers fill the dialog with setData and then open it with
 * showMe. Because the dialog is modal, setVisible blocks until it closes, so setData must be
 * called first.
 */
package com.galvovex.ganging.view.actions;

import com.galvovex.common.DisposeAction;
import com.galvovex.common.R;
import com.galvovex.common.util.UIUtil;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.model.JobResource;
import com.galvovex.ganging.model.PagePlacementInfo;
import com.galvovex.ganging.view.PagePlacementInfoPane;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

class PagePlacementInfoDialog extends JDialog {

    /**
     * The field is created with the instance, so it already exists when initDialog styles it and
     * when setData writes to it.
     */
    private JTextField nameField = new JTextField();

    private JTextField countField = new JTextField();

    private PagePlacementInfoPane pagePlacementPane;

    private JButton cancelButton;

    /**
     * Set by both constructors before initDialog, which needs it to build the placement pane.
     */
    private GangingContext gangingContext;

    public PagePlacementInfoDialog(Frame owner, GangingContext gangingContext) {
        super(owner, R.GANGING_STATISTIC, true);
        this.gangingContext = gangingContext;
        initDialog();
    }

    public PagePlacementInfoDialog(Dialog owner, GangingContext gangingContext) {
        super(owner, R.GANGING_STATISTIC, true);
        this.gangingContext = gangingContext;
        initDialog();
    }

    public void initDialog() {
        JLabel nameLabel = new JLabel(R.GANGING_FILE_NAME);
        JLabel countLabel = new JLabel(R.GANGING_TIMES);

        // With no border, no background and no editing, the two fields look like plain labels, yet
        // their text can still be selected.
        nameField.setBorder(null);
        countField.setBorder(null);
        nameField.setOpaque(false);
        countField.setOpaque(false);
        nameField.setEditable(false);
        countField.setEditable(false);

        JPanel fieldPane = new JPanel();
        fieldPane.setLayout(new GridBagLayout());
        // Column 0 holds right-aligned labels and column 1 the fields. The name field's weightx of
        // 1.0 gives column 1 all spare width, and both fields fill it horizontally.
        fieldPane.add(nameLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.EAST,
            GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        fieldPane.add(nameField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));
        fieldPane.add(countLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.EAST,
            GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        fieldPane.add(countField, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));

        // Reads gangingContext, so initDialog only works after a constructor has assigned the
        // context.
        pagePlacementPane = new PagePlacementInfoPane(gangingContext);

        JPanel infoPane = new JPanel(new BorderLayout(10, 10));
        infoPane.setBorder(BorderFactory.createCompoundBorder(
            BorderFactory.createTitledBorder(R.WORD_GANGINGINFO), BorderFactory.createEmptyBorder(10, 10, 10, 10)));

        infoPane.add(fieldPane, BorderLayout.NORTH);
        infoPane.add(pagePlacementPane, BorderLayout.CENTER);

        JPanel contentPane = new JPanel(new BorderLayout(10, 10));
        contentPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));

        contentPane.add(infoPane, BorderLayout.CENTER);
        contentPane.add(createCtrlPane(), BorderLayout.SOUTH);

        // The size is fixed at 600 by 450 rather than computed with pack, so long content has to
        // fit inside those bounds.
        this.setContentPane(contentPane);
        this.setSize(new Dimension(600, 450));
        UIUtil.setAllTransparent(this.getContentPane(), false);
    }

    private JPanel createCtrlPane() {

        // The same DisposeAction is installed on the dialog and attached to the Close button, so
        // both routes share one handler.
        DisposeAction disposeAction = new DisposeAction();
        disposeAction.installOnDialog(this);
        cancelButton = new JButton(R.COMMAND_CLOSE);
        cancelButton.addActionListener(disposeAction);

        JPanel ctrlPane = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        ctrlPane.add(cancelButton);

        UIUtil.setRoundButtonStyle(cancelButton);
        return ctrlPane;
    }

    public void showMe() {
        // Centres the dialog over whichever Frame or Dialog was passed as owner.
        setLocationRelativeTo(getParent());
        setVisible(true);
    }

    /**
     * A null list returns at once and leaves the fields and pane showing whatever they held
     * before. A non-null list requires a non-null resource, because its name is read. For example,
     * three entries with counts 2, 0 and 5 display "7".
     */
    public void setData(List<PagePlacementInfo> infos, JobResource resource) {
        if (infos == null)
            return;

        int placementCount = 0;

        for (PagePlacementInfo info : infos) {
            placementCount += info.getPlacementCount();
        }
        nameField.setText(resource.getName());
        countField.setText(String.valueOf(placementCount));
        // The pane receives the same list that was summed, so the total and the detail view agree.
        pagePlacementPane.setData(infos);
    }
}
