/*
 * Modal dialog that creates, edits or deletes a horizontal guide line pair, a vertical pair, or
 * one of each, in a workspace. The constructors sort the given pairs by orientation and select the
 * matching radio button. They load each pair's position, converted to user coordinates, and clamp
 * the input fields to the paper bounds, or to the root sheet element's bounds when there is no
 * paper. Picking an orientation that has no pair yet creates one at once. OK writes the positions
 * back inside one undoable operation, and Delete removes the shown pairs the same way; callers use
 * showMe and then read isOkPressed.
 */
package com.galvovex.elecroc.impostpl.editor.ui;

import com.galvovex.common.R;
import com.galvovex.common.UnitEnum;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.components.UnitValue;
import com.galvovex.common.components.UnitValueField;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.EditorSetting;
import com.galvovex.elecroc.impostpl.editor.GuideLineManager;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.actions.AddGuideLineAction;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.anchorline.Orientation;
import com.galvovex.elecroc.impostpl.template.anchorline.WorkspaceGuideLine;
import com.galvovex.elecroc.impostpl.template.anchorline.WorkspaceGuideLinePair;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.undo.SheetUndoManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * 
 * <p>
 * Title: 辅助线设置对话框。
 * </p>
 * <p>
 * Description: GuideLineDialog
 * </p>
 */
@SuppressWarnings("serial")
public class GuideLineDialog extends JDialog implements ActionListener {
    /**
     * Supplies the sheet, coordinate conversion, side, editor settings, undo manager and guide
     * line manager used throughout the dialog.
     */
    private WorkSpacePane workspace;
    /**
     * Null when the dialog was opened on a vertical pair only, until the user picks horizontal or
     * cross; after initDialog nothing in the dialog sets it back to null.
     */
    private WorkspaceGuideLinePair horGuideLine;
    private WorkspaceGuideLinePair verGuideLine;
    /**
     * Paper of the sheet, or its root element when there is no paper; its local bounds limit the
     * input fields, and on OK it becomes the parent of every pair that is written.
     */
    private SheetElement parentElementTem;

    private JRadioButton horRadioButton;
    private JRadioButton verRadioButton;
    private JRadioButton crossRadioButton;

    private JLabel xLabel;
    private JLabel yLabel;
    private UnitValueField xPosInputField;
    private UnitValueField yPosInputField;

    /**
     * Hidden by initComponents; only setDeleteButtonVisible shows it, together with the spacer
     * next to it.
     */
    private JButton deleteButton = new JButton(R.COMMAND_DEL);
    private Component buttonSep = Box.createHorizontalStrut(20);
    private JButton okButton = new JButton(R.DIALOG_OK);
    private JButton cancelButton = new JButton(R.DIALOG_CANCEL);

    /**
     * Set true only by a successful OK and false by Delete; closing the window any other way
     * leaves it false.
     */
    private boolean okPressed = false;
    /**
     * Chooses which undo targets are recorded, which pairs OK adds to the manager, and which undo
     * label is used.
     */
    private boolean isEdit = false;
    /**
     * Set when createGuideLine makes a pair because the user picked horizontal or cross; in edit
     * mode OK adds a pair to the manager only when its flag is set.
     */
    private boolean isHorCreated = false;
    private boolean isVerCreated = false;

    /**
     * 构造器。
     * 
     * @param owner
     *            所属的框架。
     * @param workspace
     *            所属工作空间。
     * @param guideLines
     *            要编辑的辅助线。
     */
    public GuideLineDialog(Frame owner, WorkSpacePane workspace,
            WorkspaceGuideLinePair... guideLines) {
        // Delegates with isEdit false, which is create mode.
        this(owner, workspace, false, guideLines);
    }

    /**
     * 构造器。
     * 
     * @param owner
     *            所属的对话框。
     * @param workspace
     *            所属工作空间。
     * @param guideLines
     *            要编辑的辅助线。
     */
    public GuideLineDialog(Dialog owner, WorkSpacePane workspace,
            WorkspaceGuideLinePair... guideLines) {
        this(owner, workspace, false, guideLines);
    }

    /**
     * 构造器。
     * 
     * @param owner
     *            所属的框架。
     * @param workspace
     *            所属工作空间。
     * @param isEdit
     *            表示是修改还是创建。
     * @param guideLines
     *            要编辑的辅助线。
     */
    public GuideLineDialog(Frame owner, WorkSpacePane workspace,
            boolean isEdit, WorkspaceGuideLinePair... guideLines) {
        // The true argument makes the dialog modal, so setVisible in showMe blocks until the
        // dialog is disposed.
        super(owner, R.GANGING_GUIDE, true);

        initDialog(workspace, isEdit, guideLines);
    }

    /**
     * 构造器。
     * 
     * @param owner
     *            所属的对话框。
     * @param workspace
     *            所属工作空间。
     * @param isEdit
     *            表示是修改还是创建。
     * @param guideLines
     *            要编辑的辅助线。
     */
    public GuideLineDialog(Dialog owner, WorkSpacePane workspace,
            boolean isEdit, WorkspaceGuideLinePair... guideLines) {
        super(owner, R.GANGING_GUIDE, true);

        initDialog(workspace, isEdit, guideLines);
    }

    /**
     * 初始化对话框。
     * 
     * @param workspace
     *            所属工作空间。
     * @param isEdit
     *            表示是修改还是创建。
     * @param guideLines
     *            要编辑的辅助线。
     */
    private void initDialog(WorkSpacePane workspace, boolean isEdit,
            WorkspaceGuideLinePair... guideLines) {
        this.workspace = workspace;
        this.isEdit = isEdit;
        // Paper is preferred; the root sheet element is the fallback when the sheet has none.
        parentElementTem = workspace.getSheet().getPaper();
        if (parentElementTem == null) {
            parentElementTem = workspace.getSheet().getRootSheetElement();
        }

        // Only one or two pairs are accepted; two must be one horizontal and one vertical, in
        // either order. Any other count or mix throws IllegalArgumentException, so after this
        // block at least one of the two fields is non-null.
        if (guideLines.length == 1) {
            if (guideLines[0].getLocalOrientation() == Orientation.HORIZONTAL) {
                horGuideLine = guideLines[0];
                verGuideLine = null;
            } else {
                horGuideLine = null;
                verGuideLine = guideLines[0];
            }
        } else if (guideLines.length == 2) {
            if (guideLines[0].getLocalOrientation() == Orientation.HORIZONTAL
                    && guideLines[1].getLocalOrientation() == Orientation.VERTICAL) {
                horGuideLine = guideLines[0];
                verGuideLine = guideLines[1];
            } else if (guideLines[0].getLocalOrientation() == Orientation.VERTICAL
                    && guideLines[1].getLocalOrientation() == Orientation.HORIZONTAL) {
                horGuideLine = guideLines[1];
                verGuideLine = guideLines[0];
            } else {
                throw new IllegalArgumentException();
            }
        } else {
            throw new IllegalArgumentException();
        }

        // Components must exist before setDefaultParameters fills them, and its update call then
        // applies the limits to the loaded values.
        initComponents();
        setDefaultParameters();
        regListeners();
    }

    private void initComponents() {
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        deleteButton.setVisible(false);
        buttonSep.setVisible(false);

        horRadioButton = new JRadioButton(R.WORD_HOR);
        verRadioButton = new JRadioButton(R.WORD_VER);
        crossRadioButton = new JRadioButton(R.WORD_CROSS);

        // The group keeps at most one button selected, so selecting cross after horizontal
        // deselects horizontal.
        ButtonGroup bg = new ButtonGroup();
        bg.add(horRadioButton);
        bg.add(verRadioButton);
        bg.add(crossRadioButton);

        JPanel orientationPane = new JPanel(new GridLayout(1, 0, 5, 5));
        orientationPane.setBorder(BorderFactory
                .createTitledBorder(R.WORD_DIRECTION));
        UIUtil.insertBorder(orientationPane, BorderFactory.createEmptyBorder(
                5, 5, 5, 5));
        orientationPane.add(horRadioButton);
        orientationPane.add(verRadioButton);
        orientationPane.add(crossRadioButton);

        xLabel = new JLabel("X ");
        yLabel = new JLabel("Y ");
        xPosInputField = new UnitValueField();
        yPosInputField = new UnitValueField();
        // Both fields start at zero; setDefaultParameters then overwrites the field of each pair
        // that was passed in.
        xPosInputField.setValue(UnitValue.ZERO);
        yPosInputField.setValue(UnitValue.ZERO);
        xPosInputField.setColumns(10);
        yPosInputField.setColumns(10);

        JPanel positionPane = new JPanel(new GridBagLayout());
        positionPane
                .setBorder(BorderFactory.createTitledBorder(R.WORD_COORDINATE));
        positionPane.add(xLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(
                        0, 10, 10, 5), 0, 0));
        positionPane.add(xPosInputField, new GridBagConstraints(1, 0, 1, 1, 1,
                0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 10, 10), 0, 0));
        positionPane.add(yLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(
                        0, 10, 10, 5), 0, 0));
        positionPane.add(yPosInputField, new GridBagConstraints(1, 1, 1, 1, 1,
                0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 10, 10), 0, 0));

        JPanel contentPane = new JPanel(new BorderLayout(0, 5));
        contentPane.add(orientationPane, BorderLayout.NORTH);
        contentPane.add(positionPane, BorderLayout.CENTER);
        contentPane.add(createCtrlPane(), BorderLayout.SOUTH);

        UIUtil.installHeaderAndContentPane(this, contentPane);
        UIUtil.configOkCancelButton(okButton, cancelButton);
        UIUtil.setAllTransparent(getContentPane(), false);
        UIUtil.setRoundButtonStyle(okButton, cancelButton, deleteButton);
    }

    private JPanel createCtrlPane() {
        JPanel ctrlPane = new JPanel(new FlowLayout());
        ctrlPane.add(deleteButton);
        ctrlPane.add(buttonSep);
        ctrlPane.add(okButton);
        ctrlPane.add(cancelButton);

        return ctrlPane;
    }

    /**
     * 设置辅助线方向是否可以改变。
     * 
     * @param b
     *            true表示可以改变，false表示不允许改变。
     */
    public void setOrientationChangable(boolean b) {
        // Disabling the buttons stops the user from triggering createGuideLine, so no new pair can
        // be added.
        horRadioButton.setEnabled(b);
        verRadioButton.setEnabled(b);
        crossRadioButton.setEnabled(b);
    }

    /**
     * 设置删除按钮是否可见。
     * 
     * @param b
     *            true表示可见，false表示不可见。
     */
    public void setDeleteButtonVisible(boolean b) {
        deleteButton.setVisible(b);
        buttonSep.setVisible(b);
    }

    /**
     * 显示对话框。
     */
    public void showMe() {
        // Sizes the dialog and centres it on its parent. Because the dialog is modal, this returns
        // only after OK, Delete or closing disposes it, and the caller then checks isOkPressed.
        pack();
        setLocationRelativeTo(getParent());
        setVisible(true);
    }

    /**
     * 判断OK按钮是否已经按下。
     * 
     * @return true 表示已按下，false表示未按下。
     */
    public boolean isOkPressed() {
        return okPressed;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Runs for clicks on any of the three orientation buttons. It first creates any pair the
        // new choice needs, because setInputLimits only limits a field whose pair exists, and then
        // refreshes the limits and the field states.
        createGuideLine();
        update();
    }

    /**
     * 如果需要新创建的辅助线，则创建。
     */
    private void createGuideLine() {
        // Cross needs both pairs, so it enters both branches, and an existing pair is reused. For
        // example, switching from horizontal to cross on a dialog opened with a horizontal pair
        // creates only the vertical pair.
        if ((horRadioButton.isSelected() || crossRadioButton.isSelected())
                && horGuideLine == null) {
            horGuideLine = AddGuideLineAction.createGuideLinePair(workspace,
                    Orientation.HORIZONTAL);
            isHorCreated = true;
        }

        if ((verRadioButton.isSelected() || crossRadioButton.isSelected())
                && verGuideLine == null) {
            verGuideLine = AddGuideLineAction.createGuideLinePair(workspace,
                    Orientation.VERTICAL);
            isVerCreated = true;
        }
    }

    /**
     * 更新辅助线位置输入框。
     */
    private void update() {
        setInputLimits();
        updateState();
    }

    /**
     * 设置辅助线位置输入框的范围。
     */
    private void setInputLimits() {
        if (parentElementTem == null) {
            return;
        }

        // When the parent element has no bounds, the limits and values are left unchanged.
        Rectangle2D plateRect = parentElementTem.getLocalBounds();
        if (plateRect == null) {
            return;
        }

        float min = 0;
        float max = 0;
        // The bounds are converted to user coordinates so that the limits are in the same space as
        // the values the user types.
        Rectangle2D plateUserCoorRect = workspace
                .toUserCoorRectangle(plateRect);

        if (horGuideLine != null) {
            min = (float) plateUserCoorRect.getMinY();
            max = (float) plateUserCoorRect.getMaxY();
            UnitValue curPosValue = yPosInputField.getValue();
            // A null value counts as 0 and is then clamped into range. For example, with bounds
            // 10..297, null gives 10 and 320 gives 297.
            float curPos = curPosValue == null ? 0 : curPosValue.toSysValue();
            curPos = Math.min(curPos, max);
            curPos = Math.max(curPos, min);

            // The limits and the clamped value use the system unit, which matches toSysValue
            // above.
            yPosInputField.setMaxValue(new UnitValue(max, UnitEnum
                    .getSystemUnit()));
            yPosInputField.setMinValue(new UnitValue(min, UnitEnum
                    .getSystemUnit()));
            yPosInputField.setValue(new UnitValue(curPos, UnitEnum
                    .getSystemUnit()));
        }

        if (verGuideLine != null) {
            min = (float) plateUserCoorRect.getMinX();
            max = (float) plateUserCoorRect.getMaxX();
            UnitValue curPosValue = xPosInputField.getValue();
            float curPos = curPosValue == null ? 0 : curPosValue.toSysValue();
            curPos = Math.min(curPos, max);
            curPos = Math.max(curPos, min);

            xPosInputField.setMaxValue(new UnitValue(max, UnitEnum
                    .getSystemUnit()));
            xPosInputField.setMinValue(new UnitValue(min, UnitEnum
                    .getSystemUnit()));
            xPosInputField.setValue(new UnitValue(curPos, UnitEnum
                    .getSystemUnit()));
        }
    }

    /**
     * 更新辅助线输入框状态。
     */
    private void updateState() {
        // Only the field or fields of the chosen orientation stay editable. One button is always
        // selected after setDefaultParameters, since at least one pair exists, so one branch
        // always applies.
        if (horRadioButton.isSelected()) {
            xPosInputField.setEditable(false);
            xPosInputField.setEnabled(false);
            yPosInputField.setEditable(true);
            yPosInputField.setEnabled(true);
        } else if (verRadioButton.isSelected()) {
            xPosInputField.setEditable(true);
            xPosInputField.setEnabled(true);
            yPosInputField.setEditable(false);
            yPosInputField.setEnabled(false);
        } else if (crossRadioButton.isSelected()) {
            xPosInputField.setEditable(true);
            xPosInputField.setEnabled(true);
            yPosInputField.setEditable(true);
            yPosInputField.setEnabled(true);
        }
    }

    /**
     * 设置辅助线参数。
     */
    private void setDefaultParameters() {
        // When both sides are shown, the front side's view of each pair supplies the position.
        Side side = workspace.getSide();
        if (side == Side.FRONT_AND_BACK) {
            side = Side.FRONT;
        }

        if (horGuideLine != null) {
            WorkspaceGuideLine guideLine = horGuideLine.getElementView(side);
            // The line's x and y are converted together; a horizontal line uses only the y of the
            // result.
            Point2D offset = workspace.toUserCoorPoint(guideLine.getX(),
                    guideLine.getY());
            horRadioButton.setSelected(true);
            yPosInputField.setValue(new UnitValue((float) offset.getY(),
                    UnitEnum.getSystemUnit()));
        }

        if (verGuideLine != null) {
            WorkspaceGuideLine guideLine = verGuideLine.getElementView(side);
            Point2D offset = workspace.toUserCoorPoint(guideLine.getX(),
                    guideLine.getY());
            verRadioButton.setSelected(true);
            xPosInputField.setValue(new UnitValue((float) offset.getX(),
                    UnitEnum.getSystemUnit()));
        }

        // Each setSelected above deselects the previous button in the group, so this call leaves
        // cross selected when both pairs exist.
        if (horGuideLine != null && verGuideLine != null) {
            crossRadioButton.setSelected(true);
        }

        // Applies the limits and field states for the final selection.
        update();
    }

    /**
     * 注册对话框控件监听器。
     */
    private void regListeners() {
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentShown(ComponentEvent e) {
                super.componentShown(e);
                // With a vertical pair, including cross, the x field gets focus first; otherwise
                // the y field does.
                if (verGuideLine != null) {
                    xPosInputField.requestFocus();
                } else {
                    yPosInputField.requestFocus();
                }
            }
        });

        // Orientation clicks go to this dialog's actionPerformed.
        horRadioButton.addActionListener(this);
        verRadioButton.addActionListener(this);
        crossRadioButton.addActionListener(this);

        okButton.addActionListener(new ActionListener() {
            @ImplementsInterface
            public void actionPerformed(@SuppressWarnings("unused")
            ActionEvent e) {
                GuideLineDialog.this.okButton_actionPerformed(e);
            }
        });

        deleteButton.addActionListener(new ActionListener() {
            @ImplementsInterface
            public void actionPerformed(@SuppressWarnings("unused")
            ActionEvent e) {
                GuideLineDialog.this.deleteButton_actionPerformed(e);
            }
        });

    }

    private void deleteButton_actionPerformed(@SuppressWarnings("unused")
    ActionEvent e) {
        // 准备撤销
        GuideLineManager guideLineManager = workspace.getGuideLineManager();
        // Both removals happen between begin and finish, so one undo step labelled
        // R.COMMAND_GUIDES_DEL restores them.
        workspace.getUndoManager().beginUndoableOperation(guideLineManager);

        if (horGuideLine != null) {
            guideLineManager.removeGuildLine(horGuideLine);
        }

        if (verGuideLine != null) {
            guideLineManager.removeGuildLine(verGuideLine);
        }

        // 完成撤销操作
        workspace.getUndoManager().finishUndoableOperation(
            R.COMMAND_GUIDES_DEL);

        // Marks the model changed, reports no OK, and disposes the dialog, which ends the modal
        // showMe.
        workspace.getGangingModel().setDirty(true);
        okPressed = false;
        dispose();
    }

    private void okButton_actionPerformed(@SuppressWarnings("unused")
    ActionEvent e) {
        // On invalid input the dialog stays open after doValidate shows its warning.
        if (!doValidate()) {
            return;
        }

        Side side = workspace.getSide();
        if (side == Side.FRONT_AND_BACK) {
            side = Side.FRONT;
        }

        EditorSetting editorSetting = workspace.getEditorSetting();
        boolean isFollowGuideLine = editorSetting.isFollowGuideLine();
        // A pair counts only if its orientation is still selected. For example, if a dialog opened
        // on a horizontal pair is switched to vertical, horGuideLine stays set but isHor is false,
        // so its position is not written.
        boolean isHor = (horRadioButton.isSelected() || crossRadioButton
                .isSelected())
                && horGuideLine != null;
        boolean isVer = (verRadioButton.isSelected() || crossRadioButton
                .isSelected())
                && verGuideLine != null;

        GuideLineManager guideLineManager = workspace.getGuideLineManager();

        // 准备撤销
        SheetUndoManager undoManager = workspace.getUndoManager();
        undoManager.beginUndoableOperation(guideLineManager);

        // In edit mode the existing pairs and their bound elements are registered as undo targets
        // before any position changes, so undo can restore them.
        if (isEdit) {
            if (isHor) {
                undoManager.addOperationTargets(horGuideLine);
                undoManager.addOperationTargets(horGuideLine.getBindedElements());
            }

            if (isVer) {
                undoManager.addOperationTargets(verGuideLine);
                undoManager.addOperationTargets(verGuideLine.getBindedElements());
            }
        }

        if (isHor) {
            // 将用户坐标转化为工作空间坐标
            horGuideLine.setParent(parentElementTem);
            // fromUserCoorPoint takes a point, so the single offset is passed as both x and y, and
            // only the y of the result is used.
            float offset = yPosInputField.getValue().toSysValue();
            Point2D workspaceOffset = workspace.fromUserCoorPoint(offset,
                offset);
            // Moves the chosen side's view, using the follow flag from the editor settings.
            horGuideLine.getElementView(side).setPosition(
                (float) workspaceOffset.getY(), isFollowGuideLine);
        }

        if (isVer) {
            // 将用户坐标转化为工作空间坐标
            verGuideLine.setParent(parentElementTem);
            float offset = xPosInputField.getValue().toSysValue();
            Point2D workspaceOffset = workspace.fromUserCoorPoint(offset,
                offset);
            verGuideLine.getElementView(side).setPosition(
                (float) workspaceOffset.getX(), isFollowGuideLine);
        }

        // Create mode adds every selected pair to the manager. Edit mode adds only pairs created
        // inside this dialog, and each mode finishes with its own undo label.
        if (!isEdit) {
            if (isHor) {
                guideLineManager.addGuildLine(horGuideLine);
            }

            if (isVer) {
                guideLineManager.addGuildLine(verGuideLine);
            }

            // 完成撤销操作
            undoManager.finishUndoableOperation(R.COMMAND_ADD_GUIDES);
        } else {
            if (isHor && isHorCreated) {
                guideLineManager.addGuildLine(horGuideLine);
            }

            if (isVer && isVerCreated) {
                guideLineManager.addGuildLine(verGuideLine);
            }

            // 完成撤销操作
            undoManager.finishUndoableOperation(R.COMMAND_EDIT_GUILDES);
        }

        // Marks the model changed and makes guide lines visible before reporting OK and closing.
        workspace.getGangingModel().setDirty(true);

        AddGuideLineAction.setGuideLineVisible(workspace);

        okPressed = true;
        dispose();
    }

    /**
     * 判断对话框输入是否有效。
     * 
     * @return true表示有效。false表示无效。
     */
    private boolean doValidate() {
        // Checks x first, then y, whether or not each field is enabled. Only the first invalid
        // field is reported: its tooltip text is added to the range message, and it is focused and
        // selected before the warning appears.
        boolean bRet = false;

        String title = R.GANGING_GUIDE;
        String msg = R.GANGING_GUIDE_RANGE + "\n";

        if (!xPosInputField.isValueValid()) {
            msg += xPosInputField.getToolTipText();
            xPosInputField.requestFocus();
            xPosInputField.selectAll();
        } else if (!yPosInputField.isValueValid()) {
            msg += yPosInputField.getToolTipText();
            yPosInputField.requestFocus();
            yPosInputField.selectAll();
        } else {
            bRet = true;
        }

        if (!bRet) {
            JOptionPane.showMessageDialog(this, msg, title,
                    JOptionPane.WARNING_MESSAGE);
        }

        return bRet;
    }
}
