package com.galvovex.elecroc.common.widget;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.SystemColor;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class View extends JPanel {
    /**
     * Shared by all views and read only when a view is constructed; changing it later does not
     * restyle existing views.
     */
    public static Color TITLE_COLOR = SystemColor.control;

    /**
     * View title header.
     */
    protected TitleBar titleBar = null;

    /**
     * The container holding the main content pane of this view in which the
     * interface contents of this view will be placed.
     */
    private JPanel contentPaneContainer = new JPanel(new BorderLayout());

    protected JComponent contentPane = null;

    public View() {
        // A single space gives the title label a height even without text.
        this(" ", null);
    }

    public View(String text) {
        this(text, null);
    }

    public View(String text, Icon icon) {
        super(new BorderLayout());

        // create and add title header
        titleBar = new TitleBar(text, icon);
        // An empty placeholder pane, so setContentPane always has a component to remove.
        contentPane = new JPanel(new BorderLayout());
        contentPaneContainer.add(contentPane, BorderLayout.CENTER);

        add(titleBar, BorderLayout.NORTH);
        add(contentPaneContainer, BorderLayout.CENTER);

        // The side and bottom lines frame the content; the top is left open so it meets the title
        // bar.
        contentPaneContainer.setBorder(BorderFactory.createMatteBorder(0, 1, 1, 1, TITLE_COLOR.darker()));
    }

    /**
     * For sub-classes only.
     */
    protected View(BorderLayout layout) {
        // Leaves titleBar, contentPane and the container unset; the title methods of this class
        // would then fail unless a subclass sets titleBar.
        super(layout);
    }

    /**
     * Returns the title header of this view.
     *
     * @return the title header of this view.
     */
    public TitleBar getTitleBar() {
        return titleBar;
    }

    /**
     * Hiddens the title bar.
     */
    public void hiddenTitleBar() {
        titleBar.setVisible(false);
    }

    /**
     * Returns the text of title header.
     *
     * @return the text of title header.
     * @see #setTitleText(String)
     */
    public String getTitleText() {
        return titleBar.getTitleText();
    }

    /**
     * Sets the text of title header.
     *
     * @param titleText  the text of title header.
     * @see #getTitleText()
     */
    public void setTitleText(String titleText) {
        titleBar.setTitleText(titleText);
    }

    /**
     * Returns the icon of title header.
     *
     * @return the icon of title header.
     * @see #setTitleIcon(Icon)
     */
    public Icon getTitleIcon() {
        return titleBar.getTitleIcon();
    }

    /**
     * Sets the icon of title header.
     *
     * @param titleIcon  the icon of title header.
     * @see #getTitleIcon()
     */
    public void setTitleIcon(Icon titleIcon) {
        titleBar.setTitleIcon(titleIcon);
    }

    /**
     * Returns the main content pane of this view.
     *
     * @return the main content pane of this view.
     */
    public JComponent getContentPane() {
        return contentPane;
    }

    /**
     * Sets the content pane for this view, the specified component 
     * will be placed into the content area below the title header.
     *
     * @param contentPane the main component of this view.
     * @see #getContentPane()
     */
    public void setContentPane(JComponent contentPane) {
        // The old pane is removed before the field is replaced, otherwise it would stay in the
        // container. No revalidate is done here; callers on a visible view need to do it.
        contentPaneContainer.remove(this.contentPane);
        this.contentPane = contentPane;
        contentPaneContainer.add(contentPane, BorderLayout.CENTER);
    }

    /**
     * Adds an {@link javax.swing.Action action} to this view title bar
     * as the quick operation button.
     *
     * @param action the operation action to add to this view.
     */
    public void addAction(Action action) {
        // Buttons are appended after the title label in the title bar.
        JButton btn = titleBar.add(action);
        // Clearing border and opacity lets the button blend into the title bar background.
        btn.setBorder(null);
        btn.setOpaque(false);
    }

    /**
     * Sets if the view header is visible
     *
     * @param b  the boolean to set to
     */
    public void setViewHeaderVisible(boolean b) {
        titleBar.setVisible(b);
        // Needed so the layout gives the freed space to the content, or takes it back.
        revalidate();
    }

    /**
     * Tests this view.
     *
     * @param  args  the array of command arguments
     */
    public static void main(String args[]) {
        JFrame f = new JFrame();
        JPanel p = new JPanel();
        p.add(new View("Hello", null));
        f.getContentPane().add(p, BorderLayout.CENTER);
        f.pack();
        f.setLocationRelativeTo(null);
        f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        f.setVisible(true);
    }

}
