/*
 * Relays events by registering itself as mouse, mouse-motion and key listener on workspace panes
 * and as state-change listener on a GangingModel. Every event it receives is passed on unchanged
 * to the listeners in its own three lists. Those lists are filled through add and remove methods
 * that match the WorkspaceContext listener methods, so subscribers register once here instead of
 * on each pane. cancelForwardEvents undoes forwardEvents for the same arguments.
 */
package com.galvovex.elecroc.impostpl.editor;

import com.galvovex.elecroc.impostpl.SheetWorkSpace;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeListener;
import com.galvovex.elecroc.impostpl.template.Side;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.LinkedList;

import javax.swing.event.MouseInputListener;

/**
 * 工作空间中监听事件、转发事件的委托类。
 *
 */
public class WorkspaceContextEventSupport
        implements StateChangeListener, MouseInputListener, KeyListener {

    /**
     * Listeners are kept and called in registration order. The same listener added twice is called
     * twice, and remove takes out only its first occurrence.
     */
    private LinkedList<StateChangeListener> stateChangeListeners
            = new LinkedList<StateChangeListener>();
    private LinkedList<MouseInputListener> mouseListeners
            = new LinkedList<MouseInputListener>();
    private LinkedList<KeyListener> keyListeners
            = new LinkedList<KeyListener>();

    /**
     * 监听指定工作空间上的事件和指定相关对象产生的事件
     */
    public void forwardEvents(GangingModel gangingModel,
                              WorkSpacePane...workspaces) {
        // gangingModel must not be null; null entries among the workspaces are skipped.
        forwardEvents(gangingModel);
        forwardEvents(workspaces);
    }

    /**
     * 取消监听事件。不再监听指定工作空间上的事件和指定相关对象产生的事件
     */
    public void cancelForwardEvents(GangingModel gangingModel,
                                    WorkSpacePane...workspaces) {
        cancelForwardEvents(gangingModel);
        cancelForwardEvents(workspaces);
    }

    /**
     * 监听指定相关对象产生的事件
     */
    public void forwardEvents(GangingModel gangingModel) {
        gangingModel.addStateChangeListener(this);
    }

    /**
     * 取消监听相关对象事件。不再监听指定相关对象产生的事件。
     */
    public void cancelForwardEvents(GangingModel gangingModel) {
        gangingModel.removeStateChangeListener(this);
    }

    /**
     * 监听指定的相关对象的正背面工作空间产生的事件
     */
    public void forwardEvents(SheetWorkSpace sheetWorkSpace) {
        // A null sheet workspace or a missing side is ignored. The back pane is subscribed only
        // when it is a different object from the front, so a pane serving both sides gets the
        // relay once.
        if (sheetWorkSpace != null) {
            WorkSpacePane frontWorkspace
                    = sheetWorkSpace.getWorkSpacePane(Side.FRONT);
            if (frontWorkspace != null) {
                forwardEvents(frontWorkspace);
            }

            WorkSpacePane backWorkspace
                    = sheetWorkSpace.getWorkSpacePane(Side.BACK);
            if (backWorkspace != null && backWorkspace != frontWorkspace)
                forwardEvents(backWorkspace);
        }
    }

    /**
     * 取消监听相关对象事件。不再监听指定相关对象产生的事件。
     */
    public void cancelForwardEvents(SheetWorkSpace sheetWorkSpace) {
        // Mirrors forwardEvents(SheetWorkSpace), with the same null and same-pane checks.
        if (sheetWorkSpace != null) {
            WorkSpacePane frontWorkspace
                    = sheetWorkSpace.getWorkSpacePane(Side.FRONT);
            if (frontWorkspace != null) {
                cancelForwardEvents(frontWorkspace);
            }

            WorkSpacePane backWorkspace
                    = sheetWorkSpace.getWorkSpacePane(Side.BACK);
            if (backWorkspace != null && backWorkspace != frontWorkspace)
                cancelForwardEvents(backWorkspace);
        }
    }

    /**
     * 监听指定工作空间上的事件
     */
    private void forwardEvents(WorkSpacePane...workspaces) {
        for (WorkSpacePane workspace : workspaces) {
            if (workspace != null) {
                // Mouse and motion listeners are added separately because AWT delivers moved and
                // dragged events only to motion listeners.
                workspace.addMouseListener(this);
                workspace.addMouseMotionListener(this);
                workspace.addKeyListener(this);
            }
        }
    }

    /**
     * 取消监听指定工作空间上的事件
     */
    private void cancelForwardEvents(WorkSpacePane...workspaces) {
        for (WorkSpacePane workspace : workspaces) {
            if (workspace != null) {
                workspace.removeMouseListener(this);
                workspace.removeMouseMotionListener(this);
                workspace.removeKeyListener(this);
            }
        }
    }

    /**
     * Public, so code holding this object can broadcast a state change to subscribers directly as
     * well as through a forwarded GangingModel.
     */
    public void fireStateChanged(StateChangeEvent event) {
        for (StateChangeListener l : stateChangeListeners) {
            l.stateChanged(event);
        }
    }

    /**
     * Chooses the callback from the event ID; for example, MOUSE_DRAGGED goes to mouseDragged on
     * each listener. IDs not listed, such as MOUSE_WHEEL, reach no listener.
     */
    public void fireMouseEvent(MouseEvent event) {
        for (MouseInputListener l : mouseListeners) {
            switch (event.getID()) {
            case MouseEvent.MOUSE_CLICKED:
                l.mouseClicked(event);
                break;
            case MouseEvent.MOUSE_PRESSED:
                l.mousePressed(event);
                break;
            case MouseEvent.MOUSE_RELEASED:
                l.mouseReleased(event);
                break;
            case MouseEvent.MOUSE_MOVED:
                l.mouseMoved(event);
                break;
            case MouseEvent.MOUSE_ENTERED:
                l.mouseEntered(event);
                break;
            case MouseEvent.MOUSE_EXITED:
                l.mouseExited(event);
                break;
            case MouseEvent.MOUSE_DRAGGED:
                l.mouseDragged(event);
                break;
            }
        }
    }

    /**
     * Same dispatch for key events. KEY_TYPED, KEY_PRESSED and KEY_RELEASED each map to the
     * matching method, and any other ID calls nothing.
     */
    public void fireKeyEvent(KeyEvent event) {
        for (KeyListener l : keyListeners) {
            switch (event.getID()) {
            case KeyEvent.KEY_TYPED:
                l.keyTyped(event);
                break;
            case KeyEvent.KEY_PRESSED:
                l.keyPressed(event);
                break;
            case KeyEvent.KEY_RELEASED:
                l.keyReleased(event);
                break;
            }
        }
    }

    public void addStateChangeListener(StateChangeListener l) {
        stateChangeListeners.add(l);
    }

    public void removeStateChangeListener(StateChangeListener l) {
        stateChangeListeners.remove(l);
    }

    public void addMouseInputListener(MouseInputListener l) {
        mouseListeners.add(l);
    }

    public void removeMouseInputListener(MouseInputListener l) {
        mouseListeners.remove(l);
    }

    public void addKeyInputListener(KeyListener l) {
        keyListeners.add(l);
    }

    public void removeKeyInputListener(KeyListener l) {
        keyListeners.remove(l);
    }

    /**
     * State changes from a forwarded GangingModel arrive here and go to every state listener.
     */
    public void stateChanged(StateChangeEvent e) {
        fireStateChanged(e);
    }

    /**
     * Each mouse and key callback hands the event to its fire method, which redispatches on the
     * event ID rather than on which callback received it.
     */
    public void mouseClicked(MouseEvent e) {
        fireMouseEvent(e);
    }

    public void mouseEntered(MouseEvent e) {
        fireMouseEvent(e);
    }

    public void mouseExited(MouseEvent e) {
        fireMouseEvent(e);
    }

    public void mousePressed(MouseEvent e) {
        fireMouseEvent(e);
    }

    public void mouseReleased(MouseEvent e) {
        fireMouseEvent(e);
    }

    public void mouseDragged(MouseEvent e) {
        fireMouseEvent(e);
    }

    public void mouseMoved(MouseEvent e) {
        fireMouseEvent(e);
    }

    public void keyTyped(KeyEvent e) {
        fireKeyEvent(e);
    }

    public void keyPressed(KeyEvent e) {
        fireKeyEvent(e);
    }

    public void keyReleased(KeyEvent e) {
        fireKeyEvent(e);
    }
}
