/*
 * Keeps one active edit mode for a Swing component, plus a stack of the modes it replaced. Every
 * mouse and mouse-motion event from the component is forwarded to the current mode. enterMode
 * pushes the current mode and activates the new one. exitCurrentMode deactivates the current mode
 * and reactivates the one it pops. Escape cancels a cancelable mode and returns to the previous
 * one. Each switch notifies the registered ChangeListeners.
 */
package com.galvovex.common.edit;

import com.galvovex.common.annotation.ImplementsInterface;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Stack;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.swing.event.MouseInputListener;

/**
 * EditMode管理器
 */
public class EditModeManager<T extends JComponent> implements
        MouseInputListener {
    /**
     * 之前各Mode的栈，当前Mode不在栈中
     */
    protected Stack<EditMode<T>> modeStack = new Stack<EditMode<T>>();

    /**
     * 当前的Mode
     */
    protected EditMode<T> currentMode = null;

    /**
     * The component whose mouse events are forwarded, and the one each mode is activated on.
     */
    protected T component = null;

    /**
     * Holds the ChangeListeners that are told about mode switches.
     */
    protected EventListenerList evtListenerList = new EventListenerList();

    /**
     * 默认模式
     */
    protected EditMode<T> defaultMode;

    public EditModeManager(T component, EditMode<T> defaultMode) {
        this.defaultMode = defaultMode;
        this.component = component;
        // currentMode is still null here, so this call pushes null onto the stack. While the
        // default mode is current, that null is the stack's only entry.
        enterMode(defaultMode); // 激活并保存默认模式

        // The manager is registered as the listener, not the modes. Only the current mode
        // therefore sees events, and switching modes needs no listener changes.
        component.addMouseListener(this);
        component.addMouseMotionListener(this);

        // Lets the component take keyboard focus. The Escape binding goes into the
        // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT map, so it fires only while this component or one of
        // its children has focus.
        component.setFocusable(true);
        // 按ESC键取消当前模式
        component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
                .put(
                        KeyStroke
                                .getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                        "CancelCurrentMode"); //$NON-NLS-1$

        component.getActionMap().put("CancelCurrentMode", new AbstractAction() { //$NON-NLS-1$
            @ImplementsInterface
            public void actionPerformed(ActionEvent e) {
                cancelCurrentMode();
            }
        });

    }

    /**
     * 进入指定模式并激活，之前的模式被压入栈中
     */
    public void enterMode(EditMode<T> mode) {
        // The outgoing mode is pushed before it is deactivated. The new mode is activated before
        // listeners are told, so getCurrentMode already returns it when they run.
        modeStack.push(currentMode);
        if (currentMode != null) {
            currentMode.deactivate();
        }
        currentMode = mode;
        mode.activate(component);
        fireModeSelectionChanged();
    }

    /**
     * 使当前模式deactivate，然后从栈中取出上一模式并激活
     */
    public void exitCurrentMode() {
        if (currentMode != null)
            currentMode.deactivate();
        // If the default mode is current, this pops the null entry and leaves no current mode, so
        // mouse events are dropped. One more call pops an empty Stack, which throws
        // EmptyStackException.
        EditMode<T> mode = modeStack.pop();
        currentMode = mode;
        if (mode != null)
            mode.activate(component);
        fireModeSelectionChanged();
    }

    /**
     * 如果当前Mode支持可取消(implements CancelableEditMode)，
     * 则通知当前Mode取消并退出当前Mode
     */
    public void cancelCurrentMode() {
        // Modes that are not cancelable ignore Escape. cancel runs while the mode is still
        // current, before exitCurrentMode deactivates it.
        if (currentMode instanceof CancelableEditMode) {
            ((CancelableEditMode<? extends JComponent>) currentMode).cancel();
            exitCurrentMode();
        }
    }

    public EditMode<T> getCurrentMode() {
        return currentMode;
    }

    public EditMode<T> getDefaultMode() {
        return defaultMode;
    }

    /**
     * 将当前Mode退回到默认Mode
     */
    public void exitToDefaultMode() {
        // The loop stops at size 1 because the bottom entry is the null pushed by the constructor.
        // For example, default then A then B leaves [null, default, A], and two exits reach
        // default.
        while (modeStack.size() > 1) {
            exitCurrentMode();
        }
    }

    public void addModeSelectionListener(ChangeListener cl) {
        evtListenerList.add(ChangeListener.class, cl);
    }

    public void removeModeSelectionListener(ChangeListener cl) {
        evtListenerList.remove(ChangeListener.class, cl);
    }

    /**
     * 通知监听器当前Mode发生了变化
     */
    protected void fireModeSelectionChanged() {
        // Loops over an array taken before the loop starts. Each listener gets its own ChangeEvent
        // whose source is this manager.
        ChangeListener[] listeners = evtListenerList.getListeners(ChangeListener.class);
        for (int i = 0; i < listeners.length; i++) {
            ChangeListener listener = listeners[i];
            listener.stateChanged(new ChangeEvent(this));
        }
    }


    /**
     * 发送事件到当前的Mode
     */
    public void mouseClicked(MouseEvent e) {
        // The null check covers the state after exiting past the default mode.
        if (currentMode != null)
            currentMode.mouseClicked(e);
    }

    public void mouseEntered(MouseEvent e) {
        if (currentMode != null)
            currentMode.mouseEntered(e);
    }

    public void mouseExited(MouseEvent e) {
        if (currentMode != null)
            currentMode.mouseExited(e);
    }

    public void mousePressed(MouseEvent e) {
        if (currentMode != null)
            currentMode.mousePressed(e);
    }

    public void mouseReleased(MouseEvent e) {
        if (currentMode != null)
            currentMode.mouseReleased(e);
    }

    public void mouseDragged(MouseEvent e) {
        if (currentMode != null)
            currentMode.mouseDragged(e);
    }

    public void mouseMoved(MouseEvent e) {
        if (currentMode != null)
            currentMode.mouseMoved(e);
    }

}
