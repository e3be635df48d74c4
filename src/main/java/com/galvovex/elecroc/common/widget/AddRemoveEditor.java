/*
 * Builds a two-list picker. One arrow button copies the items selected on the left into the right
 * list, and the other removes the selected items from the right list; getValues reads the right
 * list back. The buttons never change the left list. Callers fill both lists, and mark right-side
 * items that must stay, through the setters.
 */
package com.galvovex.elecroc.common.widget;

import com.galvovex.elecroc.common.util.ResourceLoader;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;

/**
 * 实现左右面板结构的编辑属性项
 *  
 */
public class AddRemoveEditor extends JPanel {
  // 左右label
  private JLabel leftLabel = new JLabel();
  private JLabel rightLabel = new JLabel();

  // 左右scollPane
  private JScrollPane leftScrollPane = new JScrollPane();
  private JScrollPane rightScrollPane = new JScrollPane();

  // 添加和删除按钮
  private JButton addButton = new JButton();
  private JButton removeButton = new JButton();

  // 左右列表
  private MutableList leftList = new MutableList();
  private MutableList rightList = new MutableList();

  // 存放不可删除的项的向量
  private Vector unDeleteableValues = new Vector();

  /**
   * Any failure while building the layout is printed and swallowed, which leaves a partly built
   * panel.
   */
  public AddRemoveEditor() {
    try {
      setOpaque(false);
      jbInit();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Lays out a three-column grid: the left list in column 0, the button box in column 1 and the
   * right list in column 2, with a label above each list in row 0.
   */
  private void jbInit() throws Exception {
    // 添加/删除图标
    Icon addIcon = ResourceLoader.getImageIcon("/images/jtworkplace/arrow_right.png");
    Icon removeIcon = ResourceLoader.getImageIcon("/images/jtworkplace/arrow_left.png");

    addButton.setIcon(addIcon);
    addButton.setMargin(new Insets(3, 3, 3, 3));

    removeButton.setIcon(removeIcon);
    removeButton.setMargin(new Insets(3, 3, 3, 3));

    leftScrollPane.getViewport().add(leftList, null);
    rightScrollPane.getViewport().add(rightList, null);
    leftScrollPane.setPreferredSize(new Dimension(100, 100));
    rightScrollPane.setPreferredSize(new Dimension(100, 100));

    //整体组件
    this.setLayout(new GridBagLayout());
    this.add(leftLabel, // 左面板Label
        new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
    // Both list columns carry weightx 0.5 and the button column 0, so extra width is split evenly
    // between the lists while the buttons keep their size.
    this.add(leftScrollPane, // 左面板ScrollPane
        new GridBagConstraints(0, 1, 1, 1, 0.5, 1.0, GridBagConstraints.CENTER,
            GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    this.add(rightLabel, // 右面板Label
        new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
    this.add(rightScrollPane, // 右面板ScrollPane
        new GridBagConstraints(2, 1, 1, 1, 0.5, 1.0, GridBagConstraints.CENTER,
            GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

    Box btnPane = Box.createVerticalBox();
    this.add(btnPane, // 两按钮区 
        new GridBagConstraints(1, 1, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER,
            GridBagConstraints.VERTICAL, new Insets(0, 10, 0, 10), 0, 0));
    // 布置按钮
    btnPane.add(Box.createVerticalGlue());
    btnPane.add(addButton, null);
    btnPane.add(Box.createVerticalStrut(20));
    btnPane.add(removeButton, null);
    btnPane.add(Box.createVerticalGlue());

    // 添加按钮事件
    addAction();
  }

  /**
   * 为按钮添加事件
   */
  private void addAction() {
    // 添加Button的事件
    addButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        add();
        leftList.clearSelection();
      }
    });
    // 删除Button的事件
    removeButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        remove();
        rightList.clearSelection();
      }
    });
  }

  /**
   * 添加
   */
  private void add() {
    // Copies in selection order and skips any item equal, by equals, to one already on the right,
    // so this button never adds duplicates. For example, selecting A and B while the right holds B
    // appends only A.
    Object[] objs = leftList.getSelectedValues();
    int len = objs.length;

    if (len > 0) {
      for (int i = 0; i < len; i++) {
        Object obj = objs[i];
        if (!inRight(obj)) {
          rightList.addElement(obj);
        }
      }
    }
  }

  /**
   * 删除
   */
  private void remove() {
    // Items equal to an undeletable value stay in place. For example, with undeletable [X],
    // selecting X and Y removes only Y.
    Object[] objs = rightList.getSelectedValues();
    int len = objs.length;

    if (len > 0) {
      for (int i = 0; i < len; i++) {
        Object obj = objs[i];
        if (!inUnDeleteable(obj)) {
          rightList.removeElement(obj);
        }
      }
    }
  }
  
  /**
   * 判断指定项是否已在右侧列表中
   * 
   * @param obj Object
   * @return boolean
   */
  private boolean inRight(Object obj) {

    // Scans the right list linearly with equals, so the cost grows with the size of the right
    // list.
    int n = rightList.getContents().size();

    if (n == 0) {
      return false;
    }

    for (int i = 0; i < n; i++) {
      if (rightList.elementAt(i).equals(obj)) {
        return true;
      }
    }

    return false;
  }

  /**
   * 判断指定项是否为不可删除的项
   * 
   * @param obj Object
   * @return boolean
   */
  private boolean inUnDeleteable(Object obj) {
    int n = unDeleteableValues.size();

    if (n == 0) {
      return false;
    }

    for (int i = 0; i < n; i++) {
      if (unDeleteableValues.elementAt(i).equals(obj)) {
        return true;
      }
    }
    return false;

  }

  public void setTitle(String s1, String s2) {
    leftLabel.setText(s1);
    rightLabel.setText(s2);
  }

  public void setLeftValues(Vector v) {
    leftList.removeAll();
    leftList.addElements(v);
  }

  public void setRightValues(Vector v) {
    rightList.removeAll();
    rightList.addElements(v);
  }

  /**
   * Keeps the caller's vector itself, so later changes the caller makes to it change which items
   * can be removed.
   */
  public void setUnDeleteableValues(Vector v) {
    unDeleteableValues = v;
  }

  /**
   * Returns a new Vector holding the right list's items in index order, so changing it does not
   * alter the list.
   */
  public Vector getValues() {
    Vector v = new Vector();

    for (int i = 0; i < rightList.getContents().size(); i++) {
      v.addElement(rightList.elementAt(i));
    }

    return v;
  }

  /**
   * 设置列表的渲染器
   * 
   * @param cellRenderer ListCellRenderer
   */
  public void setCellRenderer(ListCellRenderer cellRenderer) {
    // One renderer instance draws both lists, so items look the same on either side.
    leftList.setCellRenderer(cellRenderer);
    rightList.setCellRenderer(cellRenderer);
  }
}
