/*
 * Builds and styles common Swing panels: each helper creates or configures a panel, places the
 * given components with a fixed layout and applies named styles through StyleManager. The
 * button-group pane registers one GroupOfButtonStyleHandler both on every button and on the pane,
 * so showing, hiding, adding or removing a button restyles the group. layoutLabelComponentMatrix
 * places label/control pairs on a GridBagLayout grid, taking outer margins and inner gaps from the
 * GROUP_ and CONTROL_ constants.
 */
package com.galvovex.elecroc.common.util;

import com.galvovex.elecroc.common.widget.layout.FZFlowLayout;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;
import com.galvovex.elecroc.lookandfeel.skin.SkinSet;
import com.galvovex.elecroc.lookandfeel.skin.SkinSetBorder;
import com.galvovex.elecroc.lookandfeel.skin.State;
import com.galvovex.elecroc.lookandfeel.style.StyleManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class ControlUtil {

    /**
     * GROUP_TOP to GROUP_RIGHT are the outer insets layoutLabelComponentMatrix uses when
     * biggerBorder is true.
     */
    public static final int GROUP_TOP = 10;
    public static final int GROUP_LEFT = 10;
    public static final int GROUP_BOTTOM = 10;
    public static final int GROUP_RIGHT = 10;
    public static final int GROUP_VER_GAP = 10;
    public static final int GROUP_HOR_GAP = 10;
    
    /**
     * CONTROL_TOP to CONTROL_RIGHT are the normal outer insets; CONTROL_VER_GAP spaces rows,
     * CONTROL_HOR_GAP separates a label from its control, and CONTROL_HOR_BIGGER_GAP separates a
     * control from the next label.
     */
    public static final int CONTROL_TOP = 5;
    public static final int CONTROL_LEFT = 5;
    public static final int CONTROL_BOTTOM = 5;
    public static final int CONTROL_RIGHT = 5;
    public static final int CONTROL_VER_GAP = 5;
    public static final int CONTROL_VER_BIGGER_GAP = 10;
    public static final int CONTROL_HOR_GAP = 5;
    public static final int CONTROL_HOR_BIGGER_GAP = 10;
    
    public static void setStyle(JComponent c, String styleName)
    {
        StyleManager.setStyle(c, styleName);
    }
    
    public static void setStyle(String styleName, JComponent... components)
    {
        for(JComponent c : components)
        {
            StyleManager.setStyle(c, styleName);
        }
    }
    
    public static JTabbedPane createJtpParamDlgTabbedPane()
    {
        JTabbedPane tabbedPane = new JTabbedPane();
        setStyle(tabbedPane, "ParamDialogTabPaneStyle");
        tabbedPane.setBorder(BorderFactory.createEmptyBorder(0,
                10,
                0,
                10));
        return tabbedPane;
    }
    
    public static void setDialogButtonStyle(JButton... buttons)
    {
        ControlUtil.setStyle("RoundButtonStyle", buttons);
    }
    
    public static JPanel createBrowsePathPane(JTextField textField,
            JButton browseButton)
    {
        JPanel pane = new JPanel(new BorderLayout());
        pane.add(textField, BorderLayout.CENTER);
        pane.add(browseButton, BorderLayout.EAST);
        setStyle(textField, "BrowseTextFieldStyle");
        setStyle(browseButton, "BrowseButtonStyle");
        return pane;
    }
    
    /**
     * Same layout and styling as createBrowsePathPane, but on a panel the caller supplies, whose
     * layout is replaced.
     */
    public static void configBrowsePathPane(JPanel browsePane,
            JTextField textField, JButton browseButton)
    {
        browsePane.setLayout(new BorderLayout());
        browsePane.add(textField, BorderLayout.CENTER);
        browsePane.add(browseButton, BorderLayout.EAST);
        setStyle(textField, "BrowseTextFieldStyle");
        setStyle(browseButton, "BrowseButtonStyle");
    }
    
    public static JPanel createGroupOfButtonPane(JButton... buttons)
    {
        return createGroupOfButtonPane(FlowLayout.LEFT, buttons);
    }
    
    public static JPanel createGroupOfButtonPane(int alignment, JButton... buttons)
    {
        // Only RIGHT, LEFT and TRAILING are accepted; CENTER, LEADING or any other value throws
        // before any panel is built.
        if(alignment != FlowLayout.RIGHT && alignment != FlowLayout.LEFT &&
                alignment != FlowLayout.TRAILING)
        {
            throw new IllegalArgumentException();
        }
        GroupOfButtonLayout layout = new GroupOfButtonLayout(alignment);
        JPanel pane = new JPanel(layout);
        
        GroupOfButtonStyleHandler handler = new GroupOfButtonStyleHandler();
        
        for(int i=0; i<buttons.length; i++)
        {
            JButton button = buttons[i];
            // Each button reports its own show and hide events; buttons added later still trigger
            // the container listener but get no component listener from here.
            button.addComponentListener(handler);
            pane.add(button);
        }
        
        // Attached after the initial adds, so those adds fire no restyle; the explicit update
        // below styles the starting buttons once.
        pane.addContainerListener(handler);
        
        handler.updateButtonStyles(pane);
        
        return pane;
    }
    
    // Restyles the visible buttons as left/middle/right whenever the group changes
    static class GroupOfButtonStyleHandler extends ComponentAdapter implements
            ContainerListener
    {

        @Override
        public void componentHidden(ComponentEvent e)
        {
            // The parent is the group pane, so every sibling is restyled, not only the button that
            // changed.
            updateButtonStyles(e.getComponent().getParent());
        }

        @Override
        public void componentShown(ComponentEvent e)
        {
            updateButtonStyles(e.getComponent().getParent());
        }

        public void componentAdded(ContainerEvent e)
        {
            updateButtonStyles(e.getContainer());
        }

        public void componentRemoved(ContainerEvent e)
        {
            updateButtonStyles(e.getContainer());
        }
        
        /**
         * Only visible JButtons count, in container order; with A, B, C, D and B hidden, A is
         * left, C middle and D right, and a single visible button gets the left style because the
         * first test wins.
         */
        public void updateButtonStyles(Container parent)
        {
            List<JButton> buttonList = new ArrayList<JButton>(parent.getComponentCount());
            
            int n = parent.getComponentCount();
            for(int i=0; i<n; i++)
            {
                Component comp = parent.getComponent(i);
                if(comp instanceof JButton && comp.isVisible())
                {
                    buttonList.add((JButton)comp);
                }
            }
            
            for(int i=0; i<buttonList.size(); i++)
            {
                final JButton button = buttonList.get(i);
                if(i == 0)
                {
                    StyleManager.setStyle(button,
                            "GroupButtonLeftStyle");
                }
                else if(i == buttonList.size()-1)
                {
                    StyleManager.setStyle(button,
                            "GroupButtonRightStyle");
                }
                else
                {
                    StyleManager.setStyle(button,
                            "GroupButtonMiddleStyle");
                }
            }
        }
        
    }
    
    /**
     * One border instance is shared by every titled border built below.
     */
    private static final Border TOP_DASH_LINE_BORDER = new SkinSetBorder(new SkinSet(
            "grid_separator_hor", "png", 2, 2, 1, 0, 0, 0,
            new State[]{State.NORMAL}));

    /**
     * The float cast matters: Font.deriveFont(float) sets the size, while deriveFont(int) would
     * set the style.
     */
    public static TitledBorder createTopDashLineTitledBorder(String title,
            int fontSize, Color titleColor)
    {
        Font font = StyleManager.getDefaultBoldFont();
        return BorderFactory.createTitledBorder(TOP_DASH_LINE_BORDER,
                title,
                TitledBorder.DEFAULT_JUSTIFICATION,
                TitledBorder.ABOVE_TOP,
                font.deriveFont((float)fontSize),
                titleColor);
    }


    /**
     * Uses the default plain font as is and passes no title colour.
     */
    public static TitledBorder createTopDashLineTitledBorder(String title)
    {
        return BorderFactory.createTitledBorder(TOP_DASH_LINE_BORDER,
                title,
                TitledBorder.DEFAULT_JUSTIFICATION,
                TitledBorder.ABOVE_TOP,
                StyleManager.getDefaultPlainFont());
    }
    
    public static JPanel createFlowLayoutControlsPane(Component... controls)
    {
        JPanel pane = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        for(Component control : controls)
        {
            pane.add(control);
        }
        return pane;
    }
    
    public static JPanel createBorderLayoutControlsPane(
            int hgap, int vgap, Component center,
            Component north, Component west, Component south, Component east)
    {
        JPanel pane = new JPanel(new BorderLayout(hgap, vgap));
        // A null argument leaves that region empty.
        if(center != null)
            pane.add(center, BorderLayout.CENTER);
        if(north != null)
            pane.add(north, BorderLayout.NORTH);
        if(west != null)
            pane.add(west, BorderLayout.WEST);
        if(south != null)
            pane.add(south, BorderLayout.SOUTH);
        if(east != null)
            pane.add(east, BorderLayout.EAST);
        return pane;
    }
    
    public static JPanel createButtonPane(JButton... btns) {
    	FZFlowLayout layout = new FZFlowLayout(true, 20);
        JPanel pane = new JPanel(layout);
        for (JButton btn : btns)
        {
            pane.add(btn);
        }
        return pane;
    }
    
    public static void layoutLabelComponentMatrix(Container container,
            int columnCount, boolean horFill, boolean biggerBorder,
            Component... components)
    {
        
        // The layout is replaced before the even-count check, so a failing call still leaves the
        // container on GridBagLayout.
        container.setLayout(new GridBagLayout());
        
        if(components.length % 2 == 1)
            throw new IllegalArgumentException("Number of components not even");
        
        final int pairCount = components.length / 2;
        final int rowCount;
        // Ceiling division of pairs by columns, and columnCount 0 throws ArithmeticException; 5
        // pairs in 2 columns give 3 rows, the last holding one pair.
        if(pairCount % columnCount == 0)
            rowCount = pairCount / columnCount;
        else rowCount = pairCount / columnCount + 1;
        
        for(int i=0; i<pairCount; i++)
        {
            Component label = components[i * 2];
            Component comp = components[i * 2 + 1];
            
            // Pair i takes grid row i / columnCount, its label at grid column 2*col and its
            // control at 2*col+1; pair 4 above sits in row 2, grid columns 0 and 1.
            final int rowIndex = i / columnCount;
            final int columnIndex = i % columnCount;
            
            //first, last 行、列
            final boolean isFirstRow = rowIndex == 0;
            final boolean isLastRow = rowIndex == rowCount - 1;
            final boolean isFirstColumn = columnIndex == 0;
            final boolean isLastColumn = columnIndex == columnCount - 1;
            
            int top, left, bottom, right;
            right = CONTROL_HOR_GAP;
            
            // Outer insets apply only on the matrix edges: top on the first row, left on
            // first-column labels, bottom on the last row, while inner rows keep a CONTROL_VER_GAP
            // bottom. Label and control share top and bottom so each pair lines up.
            if(isFirstRow)
            {
                top = biggerBorder ? GROUP_TOP : CONTROL_TOP;
            }
            else
            {
                top = 0;
            }
            
            if(isFirstColumn)
            {
                left = biggerBorder ? GROUP_LEFT : CONTROL_LEFT;
            }
            else left = 0;
            
            if(isLastRow)
            {
                bottom = biggerBorder ? GROUP_BOTTOM : CONTROL_BOTTOM;
            }
            else
            {
                bottom = CONTROL_VER_GAP;
            }
            
            // Labels take no spare width and sit right-aligned against their control.
            container.add(label,
                    new GridBagConstraints(
                            columnIndex * 2,
                            rowIndex,
                            1,
                            1,
                            0,
                            0,
                            GridBagConstraints.EAST,
                            GridBagConstraints.NONE,
                            new Insets(top, left, bottom, right),
                            0,
                            0));
            
            
            // The outer left inset belongs only to the first column's label, never to a control.
            left = 0;
            
            // In a short last row the rightmost pair is not in the last column, so it takes the
            // bigger gap rather than the outer right inset.
            if(isLastColumn)
            {
                right = biggerBorder ? GROUP_RIGHT : CONTROL_RIGHT;
            }
            else
            {
                right = CONTROL_HOR_BIGGER_GAP;
            }
            
            // Each control column weighs 1/columnCount, so spare width is split evenly among
            // controls, and horFill also stretches them.
            container.add(comp,
                    new GridBagConstraints(
                            columnIndex * 2 + 1,
                            rowIndex,
                            1,
                            1,
                            1.0 / columnCount,
                            0,
                            GridBagConstraints.WEST,
                            horFill ? GridBagConstraints.HORIZONTAL : GridBagConstraints.NONE,
                            new Insets(top, left, bottom, right),
                            0,
                            0));
        }
        
    }
    
    /**
     * 按钮纵向布局
     * 
     * @param buttons
     */
    public static JPanel createVerticalButtonPane(JButton... buttons){
    	return ECGridPanel.createCtrlPane(buttons,null);
    }
    
}
