/*
 * Lets the user pick which toolbar controls are visible, shown as a tree built from the
 * GangingToolBar children of a container. The select-all and clear buttons, and reset, set every
 * IToolBarControlable node in the tree to visible or hidden right away. saveConfig and
 * setConfigData write and read one boolean per control key under a "Toolbar" preferences node, and
 * a missing key means visible. showDialog shows the panel in a JOptionPane confirm dialog when no
 * header panel is available, and otherwise in a custom modal JDialog; either way it returns
 * whether OK was chosen.
 */
package com.galvovex.ganging.framework;

import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.ganging.common.TreeCollapseAction;
import com.galvovex.ganging.common.TreeExpandAction;
import com.galvovex.ganging.config.IConfigable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * 用户配置工具栏可见属性的面板
 */

public class ToolBarControlPanel extends JPanel implements IConfigable {

    private static final long serialVersionUID = -3877133465689115919L;

    private ToolBarControlTree tree;
    private JButton expandButton;
    private JButton collapseButton;
    private JButton selectAllButton;
    private JButton selectNoneButton;

    public ToolBarControlPanel(Container toolbarContainer) {
        super(new GridBagLayout());

        List<GangingToolBar> toolBars = new ArrayList<GangingToolBar>();
        // Only direct children that are GangingToolBar are used; other components are skipped.
        for (Component component : toolbarContainer.getComponents()) {
            if (component instanceof GangingToolBar) {
                toolBars.add((GangingToolBar) component);
            }
        }
        // The tree lists the toolbars in the order given by the comparator, not in container
        // order.
        Collections.sort(toolBars, GangingToolBar.GANGINGTOOLBAR_COMPARATOR);

        initComponents(toolBars);
        this.regListeners();
    }

    private void initComponents(List<GangingToolBar> toolBars) {
        {
            tree = new ToolBarControlTree(toolBars);
            // The root is hidden but root handles are shown, so the top-level toolbar nodes can
            // still be expanded and collapsed.
            tree.setRootVisible(false);
            tree.setShowsRootHandles(true);
            tree.setOpaque(false);
            tree.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
            tree.setRowHeight(25);

            TreeExpandAction expandAction = new TreeExpandAction(tree);
            TreeCollapseAction collapseAction = new TreeCollapseAction(tree);

            // 不需要Icon
            expandAction.putValue(Action.SMALL_ICON, null);
            collapseAction.putValue(Action.SMALL_ICON, null);

            expandButton = new JButton(expandAction);
            collapseButton = new JButton(collapseAction);
            selectAllButton = new JButton(R.WORD_SELECTALL);
            selectNoneButton = new JButton(R.COMMAND_CLEAR);

            // 构建布局
            JScrollPane scrollPane = new JScrollPane(tree);
            scrollPane.setOpaque(false);
            scrollPane.getViewport().setOpaque(false);
            scrollPane.setPreferredSize(new Dimension(300, 275));
            // The tree column spans five rows and takes all extra space through weight 1. The four
            // buttons stack in column 1, in rows 0 to 3, with a 10-pixel gap under each.
            add(scrollPane, new GridBagConstraints(0, 0, 1, 5, 1, 1, GridBagConstraints.CENTER,
                    GridBagConstraints.BOTH, new Insets(0, 0, 0, 10), 0, 0));
            add(expandButton, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.NORTH,
                    GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));
            add(collapseButton, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.NORTH,
                    GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));
            add(selectAllButton, new GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.NORTH,
                    GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));
            add(selectNoneButton, new GridBagConstraints(1, 3, 1, 1, 0, 0, GridBagConstraints.NORTH,
                    GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));
            setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
            UIUtil.setAllTransparent(this, false);
        }
    }

    private void regListeners() {
        selectAllButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                for (IToolBarControlable control : getAllControls()) {
                    // Visibility changes at once on each control node; the tree is repainted
                    // afterwards so the node states shown are redrawn.
                    control.setVisible(true);
                }
                tree.repaint();
            }
        });

        selectNoneButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                for (IToolBarControlable control : getAllControls()) {
                    control.setVisible(false);
                }
                tree.repaint();
            }
        });
    }

    /**
     * Set to true only by the OK button of the custom dialog, and read after that modal dialog
     * closes.
     */
    private boolean okPressed = false;

    //显示配置对话框
    public boolean showDialog(Window win) {
        // The panel's own 10-pixel border is dropped, because both dialog forms frame it
        // themselves.
        setBorder(BorderFactory.createEmptyBorder());
        JPanel headerpane = UIUtil.createHeaderpane(R.COMMAND_TOOLBAR_CUSTOM, null);
        if (headerpane == null) {//没有标题面板时，用一个传统的对话框显示
            // Only OK_OPTION counts as accepted; Cancel or closing the window returns false.
            int r = JOptionPane.showConfirmDialog(win, new Object[]{R.COMMAND_TOOLBAL_LIST, this},
                    R.COMMAND_TOOLBAR_CUSTOM, JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
            return r == JOptionPane.OK_OPTION;
        }
        return createAndShowDialog(win, headerpane);
    }

    private boolean createAndShowDialog(Window win, JPanel headerpane) {
        // Any Window may own the dialog. The dialog is
        // modal, so setVisible blocks.
        final JDialog dialog = new JDialog(win, R.COMMAND_TOOLBAR_CUSTOM, Dialog.ModalityType.APPLICATION_MODAL);

        JPanel ctrlPane = new JPanel(new FlowLayout());//下方的按钮块
        JButton okButton = new JButton(R.DIALOG_OK);
        JButton cancelButton = new JButton(R.DIALOG_CANCEL);

        UIUtil.configOkCancelButton(okButton, cancelButton);
        UIUtil.setRoundButtonStyle(okButton, cancelButton);
        ctrlPane.add(okButton);
        ctrlPane.add(cancelButton);

        okButton.addActionListener(new ActionListener() {
            @ImplementsInterface
            public void actionPerformed(ActionEvent e) {
                // doValidate here always returns true, so OK always closes the dialog.
                if (!doValidate()) {
                    return;
                }
                okPressed = true;
                dialog.dispose();
            }
        });

        JPanel contentPane = new JPanel(new BorderLayout());//中间主要内容
        contentPane.add(this, BorderLayout.CENTER);
        contentPane.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));

        JPanel packPane = new JPanel(new BorderLayout());//全体容器
        packPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
        packPane.add(headerpane, BorderLayout.NORTH);
        packPane.add(contentPane, BorderLayout.CENTER);
        packPane.add(ctrlPane, BorderLayout.SOUTH);
        dialog.setContentPane(packPane);

        dialog.setSize(420, 480);
        dialog.setLocationRelativeTo(win);

        // The dialog is application-modal, so this call blocks until dispose runs, and okPressed
        // is read only after that.
        dialog.setVisible(true);

        return okPressed;
    }

    // ----------------------------------------
    // IConfigable Implements
    // ----------------------------------------

    public Icon getIcon() {
        return ResourceLoader.getImageIcon("/images/ganging/config/preference.png");
    }

    @Override
    public String getName() {
        return R.COMMAND_TOOLBAR_CUSTOM;
    }

    public Component getView() {
        return this;
    }

    public void reset() {
        // Reset makes every control visible, which matches the default that setConfigData uses for
        // a missing key.
        for (IToolBarControlable control : getAllControls()) {
            control.setVisible(true);
        }
        tree.repaint();
    }

    public void saveConfig(Preferences pref) {
        // The settings live in a "Toolbar" child of the given node, and setConfigData reads them
        // from the same child.
        pref = pref.node("Toolbar");

        for (IToolBarControlable control : getAllControls()) {
            String key = control.getKey();
            // One boolean is written per key; if two controls share a key, the one that comes
            // later in depth-first order overwrites the earlier one.
            pref.putBoolean(key, control.isVisible());
        }
    }

    public void setConfigData(Preferences pref) {
        pref = pref.node("Toolbar");

        for (IToolBarControlable control : getAllControls()) {
            String key = control.getKey();
            // A control with no saved value defaults to visible.
            control.setVisible(pref.getBoolean(key, true));
        }
    }

    // ----------------------------------------
    // end
    // ----------------------------------------

    @ImplementsInterface
    public boolean doValidate() {
        return true;
    }

    private List<IToolBarControlable> getAllControls() {
        DefaultTreeModel treeModel = (DefaultTreeModel) tree.getModel();
        DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) treeModel.getRoot();

        List<IToolBarControlable> controlList = new LinkedList<IToolBarControlable>();//组件列表

        // depthFirstEnumeration visits children before their parents and includes the root, so the
        // result lists every tree node that implements IToolBarControlable, at any depth.
        Enumeration enumer = rootNode.depthFirstEnumeration();
        while (enumer.hasMoreElements()) {
            Object node = enumer.nextElement();
            if (node instanceof IToolBarControlable) {
                IToolBarControlable control = (IToolBarControlable) node;
                controlList.add(control);
            }
        }

        return controlList;
    }
}
