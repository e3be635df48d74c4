package com.galvovex.elecroc.impostpl.editor;

import com.galvovex.elecroc.impostpl.editor.event.StateChangeListener;

import java.awt.event.KeyListener;

import javax.swing.event.MouseInputListener;

/**
 * 排版的工作空间编辑环境的接口，对工作空间内常用的对象上下文作抽象封装。
 *
 */
public interface WorkspaceContext {

    /**
     * 获取当前正在编辑的工作空间。
     */
    WorkSpacePane getActiveWorkspace();

    /**
     * 添加一个状态改变事件的监听器。
     */
    void addStateChangeListener(StateChangeListener listener);

    /**
     * 删除一个状态改变事件的监听器。
     */
    void removeStateChangeListener(StateChangeListener listener);

    /**
     * 添加一个鼠标事件（包括鼠标移动事件）的监听器。
     */
    void addMouseInputListener(MouseInputListener listener);

    /**
     * 删除一个鼠标事件（包括鼠标移动事件）的监听器。
     */
    void removeMouseInputListener(MouseInputListener listener);

    /**
     * 添加一个键盘事件的监听器。
     */
    void addKeyInputListener(KeyListener listener);

    /**
     * 删除一个键盘事件的监听器。
     */
    void removeKeyInputListener(KeyListener listener);
}
