/*
 * Builds Swing panels in a shared look: a tabbed pane, browse-path panes, button groups, flow and
 * border rows, and a label-and-field grid. Styling goes through UIUtil.setCustomStyle with named
 * styles. In a button group, one handler listens to the panel and its buttons and, whenever a
 * button is added, removed, shown or hidden, restyles the visible buttons so the first gets the
 * left style, the last the right style and the rest the middle style.
 */
package com.galvovex.common.util;

import com.galvovex.common.FZFlowLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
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
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * swing控件辅助类
 */
public final class UIControlUtil {
  /**
   * Pixel margins for groups; GROUP_LEFT and GROUP_RIGHT serve as the tabbed pane's side padding.
   */
  public static final int GROUP_TOP = 10;
  public static final int GROUP_LEFT = 10;
  public static final int GROUP_BOTTOM = 10;
  public static final int GROUP_RIGHT = 10;
  public static final int GROUP_VER_GAP = 10;
  public static final int GROUP_HOR_GAP = 10;
  
  /**
   * Pixel spacings for single controls; layoutLabelComponentMatrix uses the BIGGER variants on
   * outer edges when a bigger border is asked for.
   */
  public static final int CONTROL_TOP = 5;
  public static final int CONTROL_LEFT = 5;
  public static final int CONTROL_BOTTOM = 5;
  public static final int CONTROL_RIGHT = 5;
  public static final int CONTROL_VER_GAP = 5;
  public static final int CONTROL_VER_BIGGER_GAP = 10;
  public static final int CONTROL_HOR_GAP = 5;
  public static final int CONTROL_HOR_BIGGER_GAP = 10;
  
  public static JTabbedPane createJtpParamDlgTabbedPane() {
    JTabbedPane tabbedPane = new JTabbedPane();
    UIUtil.setCustomStyle(tabbedPane, "ParamDialogTabPaneStyle");
    // Padding of 10 px on the left and right only, none at top and bottom.
    tabbedPane.setBorder(BorderFactory.createEmptyBorder(0, GROUP_LEFT, 0, GROUP_RIGHT));
    return tabbedPane;
  }

  public static void setDialogButtonStyle(JButton... buttons) {
    UIUtil.setCustomStyle("RoundButtonStyle", buttons);
  }

  public static JPanel createBrowsePathPane(JTextField textField, JButton browseButton) {
    JPanel pane = new JPanel(new BorderLayout());
    pane.add(textField, BorderLayout.CENTER);
    pane.add(browseButton, BorderLayout.EAST);
    UIUtil.setCustomStyle(textField, "BrowseTextFieldStyle");
    UIUtil.setCustomStyle(browseButton, "BrowseButtonStyle");
    return pane;
  }

  /**
   * Same arrangement as createBrowsePathPane on an existing panel; its layout is replaced and any
   * children it already holds stay in it.
   */
  public static void configBrowsePathPane(JPanel browsePane, JTextField textField, JButton browseButton) {
    browsePane.setLayout(new BorderLayout());
    browsePane.add(textField, BorderLayout.CENTER);
    browsePane.add(browseButton, BorderLayout.EAST);
    UIUtil.setCustomStyle(textField, "BrowseTextFieldStyle");
    UIUtil.setCustomStyle(browseButton, "BrowseButtonStyle");
  }

  /**
   * 创建居中排列的按钮组。按钮组呈现为按钮的从左到右的横向排列。
   * <p>
   * 这些按钮可以在运行时动态增加、去除、显示或隐藏，此时它们的风格将动态地作相应调整。
   */
  public static JPanel createGroupOfButtonPane(JButton... buttons) {
    return createGroupOfButtonPane(SwingConstants.CENTER, buttons);
  }

  /**
   * 创建按钮组。按钮组呈现为按钮的从左到右的横向排列，这些按钮可以向左、中、右排列。
   * 这些按钮可以在运行时动态增加、去除、显示或隐藏，此时它们的风格将动态地作相应调整。
   * 
   * @param alignment
   *          可以是SwingConstants.LEFT/SwingConstants.RIGHT/SwingConstants.CENTER中的一种。
   */
  public static JPanel createGroupOfButtonPane(int alignment, JButton... buttons) {
    // Any alignment other than these three SwingConstants values throws before anything is built.
    if (alignment != SwingConstants.LEFT && alignment != SwingConstants.CENTER && alignment != SwingConstants.RIGHT) {
      throw new IllegalArgumentException();
    }
    GroupOfButtonLayout layout = new GroupOfButtonLayout(alignment);
    JPanel pane = new JPanel(layout);
    GroupOfButtonStyleHandler handler = new GroupOfButtonStyleHandler();
    for (int i = 0; i < buttons.length; i++) {
      JButton button = buttons[i];
      // The hide/show listener goes on each button passed here; later adds and removes are caught
      // by the panel's container listener.
      button.addComponentListener(handler);
      pane.add(button);
    }
    // Registered after the initial adds so they don't each restyle the group; the single update
    // below styles them all at once.
    pane.addContainerListener(handler);
    handler.updateButtonStyles(pane);
    return pane;
  }

  static class GroupOfButtonStyleHandler extends ComponentAdapter implements ContainerListener {
    @Override
    public void componentHidden(ComponentEvent e) {
      // The parent is the group panel, so hiding one button restyles all of its visible siblings.
      updateButtonStyles(e.getComponent().getParent());
    }

    @Override
    public void componentShown(ComponentEvent e) {
      updateButtonStyles(e.getComponent().getParent());
    }

    public void componentAdded(ContainerEvent e) {
      updateButtonStyles(e.getContainer());
    }

    public void componentRemoved(ContainerEvent e) {
      updateButtonStyles(e.getContainer());
    }

    public void updateButtonStyles(Container parent) {
      // Only visible JButtons count; hidden buttons keep their last style and other components are
      // ignored.
      List<JButton> buttonList = new ArrayList<JButton>(parent.getComponentCount());
      for (int i = 0, n = parent.getComponentCount(); i < n; i++) {
        Component comp = parent.getComponent(i);
        if (comp instanceof JButton && comp.isVisible()) {
          buttonList.add((JButton) comp);
        }
      }
      for (int i = 0; i < buttonList.size(); i++) {
        JButton button = buttonList.get(i);
        // Index 0 is checked first, so a lone visible button gets the left style; three visible
        // buttons get left, middle and right.
        if (i == 0) {
          // first button
          UIUtil.setCustomStyle(button, "GroupButtonLeftStyle");
        } else if (i == buttonList.size() - 1) {
          // last button
          UIUtil.setCustomStyle(button, "GroupButtonRightStyle");
        } else {
          UIUtil.setCustomStyle(button, "GroupButtonMiddleStyle");
        }
      }
    }
  }

  /**
   * 创建一排控件。这些控件按从左到右的顺序水平排列。
   */
  public static JPanel createFlowLayoutControlsPane(Component... controls) {
    JPanel pane = new JPanel(new FlowLayout(FlowLayout.LEFT, CONTROL_HOR_GAP, 0));
    for (Component control : controls) {
      pane.add(control);
    }
    return pane;
  }

  public static JPanel createBorderLayoutControlsPane(int hgap, int vgap, Component center, Component north, Component west, Component south,
      Component east) {
    JPanel pane = new JPanel(new BorderLayout(hgap, vgap));
    if (center != null)
      pane.add(center, BorderLayout.CENTER);
    if (north != null)
      pane.add(north, BorderLayout.NORTH);
    if (west != null)
      pane.add(west, BorderLayout.WEST);
    if (south != null)
      pane.add(south, BorderLayout.SOUTH);
    if (east != null)
      pane.add(east, BorderLayout.EAST);
    return pane;

  }

  /**
   * create a Button Panel
   * 
   * @param btns
   *          JButton[]
   * @return JPanel
   */
  public static JPanel createButtonPane(JButton... btns) {
    FZFlowLayout layout = new FZFlowLayout(true, 20);
    JPanel pane = new JPanel(layout);
    for (JButton btn : btns) {
      pane.add(btn);
    }
    return pane;
  }

  /**
   * create the layout of label and component matrix
   * 
   * @param container
   *          container
   * @param columnCount
   *          column number
   * @param horFill
   *          if fill the horizontal space
   * @param biggerBorder
   *          if the border space is bigger
   * @param components
   *          all the components(even),including the labels and their components
   */
  public static void layoutLabelComponentMatrix(Container container, int columnCount, boolean horFill, boolean biggerBorder, Component... components) {
    // The container's layout is replaced; components come as label, component pairs filled row by
    // row with columnCount pairs per row, and columnCount must be positive or the modulo below
    // throws ArithmeticException.
    container.setLayout(new GridBagLayout());
    if ((components.length % 2) == 1) {
      throw new IllegalArgumentException("Number of components not even");
    }
    int rowCount;
    // rowCount is the ceiling of pairCount / columnCount: 5 pairs in 2 columns give 3 rows, the
    // last holding one pair.
    int pairCount = components.length / 2;
    if ((pairCount % columnCount) == 0) {
      rowCount = pairCount / columnCount;
    } else {
      rowCount = pairCount / columnCount + 1;
    }
    for (int pairIndex = 0; pairIndex < pairCount; pairIndex++) {
      Component label = components[pairIndex * 2];
      Component comp = components[pairIndex * 2 + 1];
      // Pair 3 with 2 columns lands in row 1, column 1, so its label takes grid column 2 and its
      // component grid column 3.
      int rowIndex = pairIndex / columnCount;
      int columnIndex = pairIndex % columnCount;
      boolean isFirstRow = rowIndex == 0;
      boolean isLastRow = rowIndex == rowCount - 1;
      boolean isFirstColumn = columnIndex == 0;
      boolean isLastColumn = columnIndex == columnCount - 1;

      // Outer edges get the larger gap only with biggerBorder; inner rows have no top inset and a
      // 5 px bottom, so rows sit 5 px apart.
      int right = CONTROL_HOR_GAP;
      int top = isFirstRow ? (biggerBorder ? CONTROL_VER_BIGGER_GAP : CONTROL_VER_GAP) : 0;
      int left = isFirstColumn ? (biggerBorder ? CONTROL_HOR_BIGGER_GAP : CONTROL_HOR_GAP) : 0;
      int bottom = isLastRow ? (biggerBorder ? CONTROL_VER_BIGGER_GAP : CONTROL_VER_GAP) : CONTROL_VER_GAP;
      container.add(label, new GridBagConstraints(columnIndex * 2, rowIndex, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(top,
          left, bottom, right), 0, 0));
      left = 0;
      // The component has no left inset against its label; 10 px on its right separates it from
      // the next column's label, and the last column uses the outer border gap.
      right = isLastColumn ? (biggerBorder ? CONTROL_HOR_BIGGER_GAP : CONTROL_HOR_GAP) : CONTROL_HOR_BIGGER_GAP;
      // Labels have zero weight while each component column gets 1/columnCount, so extra width is
      // shared evenly among component columns.
      container.add(comp, new GridBagConstraints(columnIndex * 2 + 1, rowIndex, 1, 1, 1.0 / columnCount, 0.0, GridBagConstraints.WEST,
          horFill ? GridBagConstraints.HORIZONTAL : GridBagConstraints.NONE, new Insets(top, left, bottom, right), 0, 0));
    }
  }
}
