/*
 * Panel with three mutually exclusive toggle buttons that choose the front, back or both-sides
 * preview, plus a 0–100 slider that sets the active workspace's front/back preview transparency.
 * setWorkspaceContext must be called before either control has an effect, and it hands the context
 * to the three actions. The slider writes its value into the active workspace's editor settings
 * and repaints both sides. updateState reads the setting back on relevant events, raising
 * skipSliderEvent so that its own setValue is not written straight back.
 */
package com.galvovex.ganging.framework;

import com.galvovex.common.BorderLayoutExt;
import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.WorkspaceContext;
import com.galvovex.elecroc.impostpl.editor.actions.SetViewSideAction;
import com.galvovex.elecroc.impostpl.editor.actions.UpdateAction;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeListener;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.WorkStyle;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 正反面预览
 */
public class ViewSidePane extends JPanel implements UpdateAction,
        ChangeListener, StateChangeListener {

    /** 正面预览 */
    private SetViewSideAction setFrontAction = new SetViewSideAction(
            Side.FRONT);

    /** 反面预览 */
    private SetViewSideAction setBackAction = new SetViewSideAction(Side.BACK);

    /** 正反面预览 */
    private SetViewSideAction setFrontAndBackAction = new SetViewSideAction(
            Side.FRONT_AND_BACK);

    /**
     * Stays null until setWorkspaceContext is called; while it is null, the slider changes nothing
     * and updateState disables it.
     */
    private WorkspaceContext workspaceContext;

    /** 透明度标签 */
    private JLabel alphaLabel = new JLabel(R.COMMON_TRANSPARENCY);

    /** 透明度滑动条 */
    private JSlider alphaSlider = new JSlider(0, 100);

    /** 跳过滑动组件事件 */
    private boolean skipSliderEvent = false;

    /**
     * By default, the three side buttons are visible.
     */
    public ViewSidePane() {
        this(true);
    }

    /**
     * 是否显示正反面预览按钮
     * 
     */
    public ViewSidePane(boolean viewSideButtonVisible) {
        super(new BorderLayoutExt(2, 0));
        // An empty NAME makes the toggle buttons built from these actions show no text.
        setFrontAction.putValue(Action.NAME, "");
        setBackAction.putValue(Action.NAME, "");
        setFrontAndBackAction.putValue(Action.NAME, "");

        JToolBar toolBar = new JToolBar();

        // 不显示GRIP
        toolBar.setRollover(false);
        toolBar.setOpaque(false);
        toolBar.setFloatable(false);

        // 不显示边框
        toolBar.setBorder(null);

        JToggleButton setFrontButton = new JToggleButton(setFrontAction);
        JToggleButton setBackButton = new JToggleButton(setBackAction);
        JToggleButton setFrontAndBackButton = new JToggleButton(
                setFrontAndBackAction);

        // 不显示边框
        setFrontButton.setMargin(new Insets(0, 0, 0, 0));
        setFrontButton.setOpaque(false);
        setFrontButton.setBorder(null);
        setFrontButton.setFocusable(false);

        setBackButton.setMargin(new Insets(0, 0, 0, 0));
        setBackButton.setOpaque(false);
        setBackButton.setBorder(null);
        setBackButton.setFocusable(false);

        setFrontAndBackButton.setMargin(new Insets(0, 0, 0, 0));
        setFrontAndBackButton.setOpaque(false);
        setFrontAndBackButton.setBorder(null);
        setFrontAndBackButton.setFocusable(false);

        // The group keeps at most one side selected at a time.
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(setFrontButton);
        buttonGroup.add(setBackButton);
        buttonGroup.add(setFrontAndBackButton);

        toolBar.add(setFrontButton);
        toolBar.add(setBackButton);
        toolBar.add(setFrontAndBackButton);

        alphaSlider.addChangeListener(this);

        Dimension d = alphaSlider.getPreferredSize();
        // Fixes the slider's preferred and minimum width at 100 pixels while keeping its natural
        // height.
        alphaSlider.setPreferredSize(new Dimension(100, d.height));
        alphaSlider.setMinimumSize(new Dimension(100, d.height));

        // 不要使用TAB键聚焦到滑动条
        alphaSlider.setFocusable(false);

        alphaLabel.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3));

        add(toolBar, BorderLayoutExt.WEST);
        add(alphaLabel, BorderLayoutExt.WEST);
        add(alphaSlider, BorderLayoutExt.CENTER);

        setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3));

        // 设置正反面预览按钮是否可见
        setFrontButton.setVisible(viewSideButtonVisible);
        setBackButton.setVisible(viewSideButtonVisible);
        setFrontAndBackButton.setVisible(viewSideButtonVisible);
    }

    @ImplementsInterface
    public void stateChanged(ChangeEvent e) {
        // This flag is set while updateState moves the slider itself; returning here stops that
        // reload from being stored as if the user had changed it.
        if (skipSliderEvent) {
            return;
        }

        if (workspaceContext != null
                && workspaceContext.getActiveWorkspace() != null) {
            // Maps the 0–100 slider to a 0–1 float; for example, 35 becomes 0.35f.
            float alpha = ((float) alphaSlider.getValue() / 100);
            WorkSpacePane activeWorkspace = workspaceContext
                    .getActiveWorkspace();
            activeWorkspace.getEditorSetting().put(
                    RSKey.FRONT_BACK_PREVIEW_ALPHA, alpha);

            // Both sides are repainted so the new transparency shows at once.
            activeWorkspace.repaintBothSides();
        }
    }

    @ImplementsInterface
    public void setWorkspaceContext(WorkspaceContext workspaceContext) {
        // Shares the context with the three side actions so they all act on the same workspace.
        this.workspaceContext = workspaceContext;
        setFrontAction.setWorkspaceContext(workspaceContext);
        setBackAction.setWorkspaceContext(workspaceContext);
        setFrontAndBackAction.setWorkspaceContext(workspaceContext);
    }

    @ImplementsInterface
    public void updateState(StateChangeEvent event) {
        EventType eventType = event.getEventType();
        // Other event types are ignored. Only a full refresh, a change of active side or an
        // editor-setting change can alter the buttons or the stored alpha.
        if (eventType == EventType.ALL_STATE
                || eventType == EventType.ACTIVE_SURFACE_SIDE_CHANGE
                || eventType == EventType.EDITOR_SETTING_CHANG) {
            setFrontAction.updateState(event);
            setBackAction.updateState(event);
            setFrontAndBackAction.updateState(event);

            skipSliderEvent = true;
            if (workspaceContext != null
                    && workspaceContext.getActiveWorkspace() != null
                    && workspaceContext.getActiveWorkspace().getSheet()
                            .getWorkStyle() != WorkStyle.SINGLE_SIDED) {
                alphaSlider.setEnabled(true);
                WorkSpacePane activeWorkspace = workspaceContext
                        .getActiveWorkspace();
                float alpha = activeWorkspace.getEditorSetting().getFloat(
                        RSKey.FRONT_BACK_PREVIEW_ALPHA);
                // Converts back to the slider scale, so 0.5 becomes 50; the cast truncates any
                // fraction.
                alphaSlider.setValue((int) (100 * alpha));
            } else {
                // With no active workspace or a single-sided sheet, the slider is disabled and
                // reset to 0 within a 0–100 range.
                alphaSlider.setEnabled(false);
                alphaSlider.setMinimum(0);
                alphaSlider.setMaximum(100);
                alphaSlider.setValue(0);
            }
            skipSliderEvent = false;
        }
    }

    /**
     * Workspace state-change notifications take the same path as updateState; the other
     * stateChanged overload handles the slider.
     */
    @Override
    public void stateChanged(StateChangeEvent e) {
        updateState(e);
    }
}
