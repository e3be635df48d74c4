/*
 * Shows a small undecorated search box over a component and moves the component's selection as the
 * user types. install hooks typed keys and Ctrl+F on the component, and either one opens the
 * dialog, which is built on first use; typed characters go into its text field. The field's
 * handler reruns the subclass's match on every text change and calls matchNext or matchPrevious
 * for Down and Up. It keeps the result in a shared flag that colours the text and decides whether
 * Enter calls approved. Enter, Escape or loss of focus close the dialog and clear the text.
 */
package com.galvovex.elecroc.common.widget.quicksearch;

import com.galvovex.elecroc.common.SystemParam;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public abstract class QuickSearchPopup extends KeyAdapter {
    /**
     * Built once by initDialog; closing uses dispose but never resets this field, so later
     * searches reuse the same dialog and text field.
     */
    private JDialog dlg = null;
    private JTextField textfield = null;
    private SystemParam param = SystemParam.getInstance();
    /**
     * Whether the last search found an item: match replaces it, Up and Down OR into it, and Enter
     * reads it to decide on approved.
     */
    private boolean matches = false;

    public void install(final JComponent c) {
        c.addKeyListener(this);

        KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_MASK);
        InputMap inputMap = c.getInputMap(JComponent.WHEN_FOCUSED);
        // Ctrl+F is bound only when the component's focused input map has nothing on that key, so
        // an existing binding stays in place.
        if (inputMap.get(keyStroke) == null) {
            inputMap.put(keyStroke, "QuickSearch");
            c.getActionMap().put("QuickSearch", new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    showDialog(c);
                }
            });
        }
    }

    protected abstract boolean match(String text);
    protected abstract boolean matchNext(String text);
    protected abstract boolean matchPrevious(String text);
    protected void approved() {
    }

    private boolean showDialog(Component c) {
        if (dlg == null) {
            initDialog(c);
        }

        // Returns true when the dialog was already showing, which keyTyped uses to choose between
        // appending and starting a new search.
        boolean ret = true;

        if (!dlg.isVisible()) {
            ret = false;
            Point p = getPopupLocation(c);

            dlg.setLocation(p.x, p.y);
            dlg.setVisible(true);

            textfield.requestFocusInWindow();
        }

        return ret;
    }

    protected Point getPopupLocation(Component c) {
        JScrollPane scrollPane = (JScrollPane) SwingUtilities
                .getAncestorOfClass(JScrollPane.class, c);
        Point p = scrollPane.getLocationOnScreen();

        // Raises the dialog so its bottom edge sits one pixel above the top of the enclosing
        // scroll pane; the height is known because initDialog packs the dialog first. The
        // component must lie inside a JScrollPane.
        p.y -= dlg.getHeight() + 1;
        return p;
    }

    public void keyTyped(KeyEvent e) {
        if (e.isControlDown() || e.isAltDown() || e.isMetaDown()
                || Character.isIdentifierIgnorable(e.getKeyChar())) {
            return; // either no text typed, or we are just being navigated
        }

        boolean dlgAlreadyVisible = showDialog(e.getComponent());

        if (!dlgAlreadyVisible) {
            // A newly opened dialog starts from the typed character alone; setText fires a
            // document event, so the search runs here.
            textfield.setText(String.valueOf(e.getKeyChar()));
        } else {
            textfield.setText(textfield.getText() + e.getKeyChar());
        }
        textfield.requestFocusInWindow();
    }

    private void initDialog(Component component) {
        Window w = SwingUtilities.getWindowAncestor(component);
        // The dialog is owned by the component's window, and any owner that is not a Frame is cast
        // to Dialog.
        if (w instanceof Frame) {
            dlg = new JDialog((Frame) w, "", false);
        } else {
            dlg = new JDialog((Dialog) w, "", false);
        }

        dlg.setUndecorated(true);
        dlg.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        textfield = new JTextField(10);

        TextFieldEventHandler tfEvtHandler = new TextFieldEventHandler();
        textfield.getDocument().addDocumentListener(tfEvtHandler);
        textfield.addKeyListener(tfEvtHandler);
        textfield.addFocusListener(tfEvtHandler);

        dlg.getContentPane().setLayout(new BorderLayout(5, 0));
        dlg.add(new JLabel(param.getResourceString("framework.position")), BorderLayout.WEST);
        dlg.add(textfield, BorderLayout.CENTER);
        ((JComponent) dlg.getContentPane()).setBorder(BorderFactory.createCompoundBorder(BorderFactory
                .createLineBorder(Color.GRAY), BorderFactory.createEmptyBorder(5, 5, 5, 5)));

        dlg.pack();
    }

    class TextFieldEventHandler extends KeyAdapter implements DocumentListener, FocusListener {
        public void keyPressed(KeyEvent e) {
            if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                if (dlg != null && dlg.isVisible()) {
                    // The dialog closes before approved runs; clearing the text fires
                    // removeUpdate, but the empty-text guard leaves matches unchanged for the
                    // check below.
                    dlg.dispose();
                    textfield.setText("");
                }
                if (matches) {
                    approved();
                }
            } else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                if (dlg != null && dlg.isVisible()) {
                    dlg.dispose();
                    textfield.setText("");
                }
            } else if (e.getKeyCode() == KeyEvent.VK_UP) {
                String text = textfield.getText();
                if (!"".equals(text)) {
                    // OR keeps an earlier hit: when no further match exists the beep sounds, but
                    // the selection and black text from the earlier hit remain.
                    matches |= matchPrevious(text);
                    updateTextColor();
                }
            } else if (e.getKeyCode() == KeyEvent.VK_DOWN) {
                String text = textfield.getText();
                if (!"".equals(text)) {
                    matches |= matchNext(text);
                    updateTextColor();
                }
            }
        }

        public void changedUpdate(DocumentEvent e) {
            String text = textfield.getText();
            if (!"".equals(text)) {
                // Every edit reruns match from the top, so changing the text restarts the search
                // instead of continuing from the selection; empty text is skipped and leaves the
                // flag and colour as they were.
                matches = match(text);
                updateTextColor();
            }
        }

        public void insertUpdate(DocumentEvent e) {
            String text = textfield.getText();
            if (!"".equals(text)) {
                matches = match(text);
                updateTextColor();
            }
        }

        public void removeUpdate(DocumentEvent e) {
            String text = textfield.getText();
            if (!"".equals(text)) {
                matches = match(text);
                updateTextColor();
            }
        }

        public void focusGained(FocusEvent e) {
        }

        /**
         * Clicking elsewhere closes the search the way Escape does, without calling approved.
         */
        public void focusLost(FocusEvent e) {
            if (dlg != null && dlg.isVisible()) {
                dlg.dispose();
                textfield.setText("");
            }
        }

        private void updateTextColor() {
            textfield.setForeground(matches ? Color.BLACK : Color.RED);
        }
    }

}
