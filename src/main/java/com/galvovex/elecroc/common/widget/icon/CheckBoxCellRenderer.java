/*
 * Renders each tree or list cell as one shared panel, with a checkbox on the left and the wrapped
 * renderer's component in the center, so a single instance is reconfigured for every row.
 * Subclasses report each value's state through getSelectionState, which drives how the checkbox
 * looks. When enabled, the renderer registers itself as mouse listener on the first tree or list
 * it renders. A left press inside the checkbox strip then asks setValueSelected to flip that
 * value, and the host's next repaint shows the new state.
 */
package com.galvovex.elecroc.common.widget.icon;

import com.galvovex.elecroc.common.util.ResourceLoader;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

public abstract class CheckBoxCellRenderer extends JPanel implements TreeCellRenderer, ListCellRenderer, MouseListener
{
    // partly selected checkbox icon
    protected static final ImageIcon PARTLY_SEL_CHECKBOX_ICON = ResourceLoader.getImageIcon("/images/jobdesktop/graycheckbox.png");

    /**
     * These are the three values getSelectionState may return; anything other than SELECTED or
     * UNSELECTED is drawn as partly selected.
     */
    public static final int SELECTED = 0;

    public static final int UNSELECTED = 1;

    public static final int PARTLY_SELECTED = 2;

    /** instance we delegate to for drawing */
    protected JCheckBox checkbox = new JCheckBox();

    /** Stored tree renderer */
    protected TreeCellRenderer treeCellRenderer = null;

    /** Stored list renderer */
    protected ListCellRenderer listCellRenderer = null;

    /** Whether mouse listener added to the tree or list */
    private boolean mouseListenerAdded = false;

    /** Whether mouse adapter will be added to to the tree or list */
    protected boolean addMouseListener = false;

    /** Checkbox width */
    protected int checkBoxWidth = -1;

    public CheckBoxCellRenderer(ListCellRenderer listCellRenderer, boolean mouseListener)
    {
        this();
        this.listCellRenderer = listCellRenderer;
        addMouseListener = mouseListener;
    }

    public CheckBoxCellRenderer(TreeCellRenderer treeCellRenderer, boolean mouseListener)
    {
        this();
        this.treeCellRenderer = treeCellRenderer;
        addMouseListener = mouseListener;
    }

    protected CheckBoxCellRenderer()
    {
        super(new BorderLayout(3, 0));

        // Adding the layout's 3-pixel gap makes the clickable strip cover the checkbox and the
        // gap; for example, a checkbox 13 pixels wide gives 16.
        checkBoxWidth = checkbox.getPreferredSize().width + 3;

        add(checkbox, BorderLayout.WEST);
        checkbox.setOpaque(false);
        setOpaque(false);
    }

    /**
     * Draw CheckBox based on the state of current value.
     * so, update the checkbox when want to refresh the tree.
     */
    @Override
    public Component getTreeCellRendererComponent(final JTree tree, final Object value, final boolean selected, final boolean expanded,
        final boolean leaf, final int row, final boolean hasFocus)
    {
        // The flag limits registration to a single call, so the listener goes to whichever tree or
        // list this renderer draws first.
        if (addMouseListener && !mouseListenerAdded) {
            tree.addMouseListener(this);
            mouseListenerAdded = true;
        }

        // Only the tree constructor sets treeCellRenderer, so a renderer serving a tree has to be
        // built with a tree renderer.
        Component c = treeCellRenderer.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
        add(c, BorderLayout.CENTER);
        updateCheckBoxState(value);

        return this;
    }

    private void updateCheckBoxState(Object value)
    {
        // The icon is cleared first because the panel is reused across rows; without this, the
        // gray partial icon would carry over to a fully selected or unselected row.
        checkbox.setIcon(null);
        int selectionState = getSelectionState(value);
        if (selectionState == SELECTED) {
            checkbox.setSelected(true);
        }
        else if (selectionState == UNSELECTED) {
            checkbox.setSelected(false);
        }
        else {
            // A partly selected value keeps the checkbox checked but shows the gray icon in place
            // of the normal one.
            checkbox.setSelected(true);
            checkbox.setIcon(PARTLY_SEL_CHECKBOX_ICON);
        }
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
    {
        if (addMouseListener && !mouseListenerAdded) {
            list.addMouseListener(this);
            mouseListenerAdded = true;
        }

        // Only the list constructor sets listCellRenderer, so a renderer serving a list has to be
        // built with a list renderer.
        Component c = listCellRenderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        add(c, BorderLayout.CENTER);
        updateCheckBoxState(value);

        return this;
    }

    /**
     * Get selection state of the tree or list node
     * @param value tree or list value
     * @return SELECTED, UNSELECTED or PARTLY_SELECTED
     */

    protected abstract int getSelectionState(Object value);

    /**
     * Toggles the selection of a value when its checkbox area is clicked.
     */
    @Override
    public void mousePressed(MouseEvent e)
    {
        // Only left presses toggle; other buttons leave the state alone.
        if (!SwingUtilities.isLeftMouseButton(e)) {return;}

        Object value = null;

        // Any source that is not a JTree is taken to be a JList, the only other kind of component
        // this class registers on.
        if (e.getComponent() instanceof JTree) {
            JTree tree = (JTree) e.getComponent();
            TreePath path = tree.getPathForLocation(e.getX(), e.getY());
            if (path != null) {
                Rectangle pathBounds = tree.getPathBounds(path);
                // A press counts only left of the row's start plus checkBoxWidth. With bounds.x 40
                // and checkBoxWidth 16, presses at x 40 to 55 toggle the value, and presses at 56
                // or beyond do not.
                if (e.getX() < pathBounds.x + checkBoxWidth) {
                    value = path.getLastPathComponent();
                    int state = getSelectionState(value);
                    // Unselected values get selected; selected and partly selected values both get
                    // cleared.
                    if (state == UNSELECTED) {
                        setValueSelected(value, true);
                    }
                    else {
                        setValueSelected(value, false);
                    }
                }
            }
        }
        else {
            JList list = (JList) e.getComponent();
            int index = list.locationToIndex(e.getPoint());
            // locationToIndex returns -1 for an empty list, and in that case there is nothing to
            // toggle.
            if (index != -1) {
                Rectangle cellRect = list.getCellBounds(index, index);
                if (e.getX() < cellRect.x + checkBoxWidth) {
                    value = list.getModel().getElementAt(index);
                    int state = getSelectionState(value);
                    if (state == UNSELECTED) {
                        setValueSelected(value, true);
                    }
                    else {
                        setValueSelected(value, false);
                    }
                }
            }
        }
    }

    /**
     * Subclasses that enable the mouse listener need to override this method. The base version
     * throws, so a press in the checkbox strip would raise UnsupportedOperationException.
     */
    protected void setValueSelected(Object value, boolean select)
    {
        throw new UnsupportedOperationException("");
    }

    /**
     * Presses are the only mouse events handled; the other listener methods do nothing.
     */
    @Override
    public void mouseEntered(MouseEvent e)
    {}

    @Override
    public void mouseExited(MouseEvent e)
    {}

    @Override
    public void mouseClicked(MouseEvent e)
    {}

    @Override
    public void mouseReleased(MouseEvent e)
    {}

}
