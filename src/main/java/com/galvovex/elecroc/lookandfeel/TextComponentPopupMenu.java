/*
 * One shared mouse listener, added to and removed from each text component through the two static
 * methods, builds a new context menu each time the platform's popup gesture happens on an enabled
 * text component. Each menu enables cut, copy, paste and select-all from that component's
 * editability, selection, type and document length at that moment.
 */
package com.galvovex.elecroc.lookandfeel;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;

/**
 * 文本框的右键菜单：剪切、复制、粘贴、全选。菜单项的文字取自界面外观的
 * "TextComponentPopupMenu.cutText"等设置。
 */
class TextComponentPopupMenu extends JPopupMenu {

    /** 所有文本框共用一个鼠标监听器，弹出菜单时按当前文本框的状态新建菜单 */
    private static final MouseAdapter POPUP_TRIGGER = new MouseAdapter() {
        // Both press and release are checked because isPopupTrigger is true on press on some
        // platforms and on release on others.
        @Override
        public void mousePressed(MouseEvent e) {
            maybeShowPopup(e);
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            maybeShowPopup(e);
        }

        private void maybeShowPopup(MouseEvent e) {
            // The listener is shared by all text components, so the target comes from the event,
            // never from a field.
            if (e.isPopupTrigger() && e.getComponent() instanceof JTextComponent) {
                JTextComponent text = (JTextComponent) e.getComponent();
                if (text.isEnabled()) {
                    text.requestFocusInWindow();
                    // A new menu is built for each gesture and captures this component's current
                    // state; no menu is reused between shows.
                    new TextComponentPopupMenu(text).show(text, e.getX(), e.getY());
                }
            }
        }
    };

    public static void installToComponent(JTextComponent c) {
        c.addMouseListener(POPUP_TRIGGER);
    }

    public static void uninstallFromComponent(JTextComponent c) {
        c.removeMouseListener(POPUP_TRIGGER);
    }

    private TextComponentPopupMenu(final JTextComponent text) {
        boolean editable = text.isEditable();
        // When start equals end there is only a caret, so cut and copy stay disabled.
        boolean hasSelection = text.getSelectionStart() != text.getSelectionEnd();
        // Password text must not reach the clipboard.
        boolean canCopy = hasSelection && !(text instanceof JPasswordField);

        // Cut needs an editable component and a copyable selection; for example, a read-only field
        // with a selection enables copy but not cut.
        add(createItem("TextComponentPopupMenu.cutText", editable && canCopy, new Runnable() {
            public void run() {
                text.cut();
            }
        }));
        add(createItem("TextComponentPopupMenu.copyText", canCopy, new Runnable() {
            public void run() {
                text.copy();
            }
        }));
        add(createItem("TextComponentPopupMenu.pasteText", editable, new Runnable() {
            public void run() {
                text.paste();
            }
        }));
        addSeparator();
        // Select All is disabled only when the document is empty.
        add(createItem("TextComponentPopupMenu.selectAllText", text.getDocument().getLength() > 0, new Runnable() {
            public void run() {
                text.selectAll();
            }
        }));
    }

    /**
     * The caption is looked up in UIManager by key when the item is created. The Runnable runs
     * each time the item fires.
     */
    private static JMenuItem createItem(String textKey, boolean enabled, final Runnable action) {
        JMenuItem item = new JMenuItem(new AbstractAction(UIManager.getString(textKey)) {
            public void actionPerformed(ActionEvent e) {
                action.run();
            }
        });
        item.setEnabled(enabled);
        return item;
    }
}
