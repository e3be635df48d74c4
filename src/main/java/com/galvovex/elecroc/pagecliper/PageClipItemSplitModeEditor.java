/*
 * Swing panel that edits how the selected page clip items are split: a mode combo box and, for the
 * row/column mode, row and column count spinners plus row and column gap fields. setSheetElements
 * stores the selection and its primary item, then updateProperties copies the primary item's
 * values into the controls with skipEvent raised. User edits go to the shared UpdateEventHandler,
 * which applies each change to every selected item inside one undoable operation on the
 * workspace's undo manager and then repaints. setWorkSpacePane must be called before the first
 * edit, because the handler reaches the undo manager through the workspace.
 */
package com.galvovex.elecroc.pagecliper;

import com.galvovex.common.R;
import com.galvovex.common.UnitEnum;
import com.galvovex.common.components.UnitValue;
import com.galvovex.common.components.UnitValueField;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.ui.InputFieldEventHandler;
import com.galvovex.elecroc.impostpl.editor.ui.properties.SheetElementPropertyEditor;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.KeyStroke;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PageClipItemSplitModeEditor extends JPanel implements SheetElementPropertyEditor {
  
  /**
   * Upper bound for the row spinner model and for the check in stateChanged; the column bound
   * below does the same for columns.
   */
  private static final int MAX_ROW_COUNT = 4;
  
  private static final int MAX_COLUMN_COUNT = 4;
  
  /**
   * Gives the handler its undo manager and repaint target; set only through setWorkSpacePane.
   */
  private WorkSpacePane workspace;

  /**
   * Every selected element; each edit casts every entry to PageClipItem and changes all of them.
   */
  private List<? extends SheetElement> clipItemList;
  /**
   * Item whose values the controls display; gap edits are checked against each item of
   * clipItemList, not only this one.
   */
  private PageClipItem primaryPageClipItem;
  
  /**
   * Raised while updateProperties writes into the controls, so the listener calls those writes
   * cause return early instead of recording edits.
   */
  private boolean skipEvent = false;
  
  /**
   * One handler serves all five controls and tells them apart by event source.
   */
  private UpdateEventHandler updateEvtHandler = new UpdateEventHandler();

  /**
   * Creates new form PageClipItemSplitModeEditor
   */
  public PageClipItemSplitModeEditor() {
    // Builds the components first, because the lines below replace their models and limits.
    initComponents();
    
    // Both counts start at 1 and step by 1 within 1 to 4.
    rowCountSpinner.setModel(new SpinnerNumberModel(1, 1, MAX_ROW_COUNT, 1));
    columnCountSpinner.setModel(new SpinnerNumberModel(1, 1, MAX_COLUMN_COUNT, 1));
    
    // Gaps may not go below zero; their upper limits depend on the item and are set in
    // updateProperties.
    rowGapField.setMinValue(UnitValue.ZERO);
    columnGapField.setMinValue(UnitValue.ZERO);
    
    splitModeComboBox.setModel(new DefaultComboBoxModel<>(SplitMode.values()));
    
    UIUtil.setAllTransparent(this, true);
    
    initListeners();
  }
  
  private void initListeners() {
    rowCountSpinner.addChangeListener(updateEvtHandler);
    columnCountSpinner.addChangeListener(updateEvtHandler);
    
    rowGapField.addActionListener(updateEvtHandler);
    columnGapField.addActionListener(updateEvtHandler);
    
    splitModeComboBox.addActionListener(updateEvtHandler);
    
    // Enter in a spinner's editor commits the typed text to the model, which then fires
    // stateChanged; unparsable text only beeps and the value stays as it was.
    Action commitAction = new AbstractAction() {
      @Override
      public void actionPerformed(ActionEvent e) {
        JSpinner spinner = (JSpinner) e.getSource();
        try {
          spinner.commitEdit();
        } catch (ParseException ex) {
          Toolkit.getDefaultToolkit().beep();
        }
      }
    };
    // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT lets the binding fire while focus is in the spinner's
    // text editor, which is a child of the spinner.
    rowCountSpinner.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("ENTER"), "commit_edit");
    rowCountSpinner.getActionMap().put("commit_edit", commitAction);
    
    columnCountSpinner.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("ENTER"), "commit_edit");
    columnCountSpinner.getActionMap().put("commit_edit", commitAction);

    InputFieldEventHandler.installOnTextFields(rowGapField, columnGapField);
  }
  
  @Override
  public void setSheetElements(List<? extends SheetElement> elementList, ElementView primaryView) {
    this.clipItemList = elementList;
    // The primary view's element must be a PageClipItem, or this cast throws ClassCastException.
    this.primaryPageClipItem = (PageClipItem) primaryView.getSheetElement();
    
    updateProperties();
  }
  
  @Override
  public void setWorkSpacePane(WorkSpacePane workspace) {
    this.workspace = workspace;
  }

  public JComponent getComponent() {
    return this;
  }
  
  public void updateProperties() {
    // Keeps the handler from turning the programmatic sets below into undoable edits; cleared
    // again at the end.
    skipEvent = true;
    splitModeComboBox.setSelectedItem(primaryPageClipItem.getSplitMode());
    
    // Count and gap controls are shown only in SET_ROW_COLUMN mode.
    rowColumnSettingPane.setVisible(primaryPageClipItem.getSplitMode() == SplitMode.SET_ROW_COLUMN);
    
    int rowCount = primaryPageClipItem.getRowCount();
    int columnCount = primaryPageClipItem.getColumnCount();
    
    rowCountSpinner.setValue(rowCount);
    columnCountSpinner.setValue(columnCount);
    
    UnitEnum systemUnit = UnitEnum.getSystemUnit();
    
    // With n rows there are n-1 gaps, so a gap may be at most height/(n-1) points, e.g. height 300
    // pt and 4 rows give 100 pt; with one row there is no gap, so the limit is cleared and the
    // field is read-only.
    if (rowCount > 1) {
      rowGapField.setMaxValue(new UnitValue(primaryPageClipItem.getHeight() / (rowCount - 1), UnitEnum.PT));
    } else {
      rowGapField.setMaxValue(null);
    }
    
    rowGapField.setEditable(rowCount > 1);
    // Gaps are stored in points and shown in the system unit.
    rowGapField.setValue(new UnitValue(primaryPageClipItem.getRowGap(), UnitEnum.PT).convertTo(systemUnit));
    
    // Same rule for columns, using the width.
    if (columnCount > 1) {
      columnGapField.setMaxValue(new UnitValue(primaryPageClipItem.getWidth() / (columnCount - 1), UnitEnum.PT));
    } else {
      columnGapField.setMaxValue(null);
    }
    
    columnGapField.setEditable(columnCount > 1);
    columnGapField.setValue(new UnitValue(primaryPageClipItem.getColumnGap(), UnitEnum.PT).convertTo(systemUnit));
    
    skipEvent = false;
  }
  
  /**
   * This method is called from within the constructor to initialize the form.
   * WARNING: Do NOT modify this code. The content of this method is always
   * regenerated by the Form Editor.
   */
  @SuppressWarnings("unchecked")
  // <editor-fold defaultstate="collapsed" desc="Generated Code">
  private void initComponents() {

    rowColumnSettingPane = new JPanel();
    rowCountLabel = new JLabel();
    rowCountSpinner = new JSpinner();
    columnCountLabel = new JLabel();
    columnCountSpinner = new JSpinner();
    rowGapLabel = new JLabel();
    columnGapLabel = new JLabel();
    rowGapField = new UnitValueField();
    columnGapField = new UnitValueField();
    splitModePane = new JPanel();
    splitModeLabel = new JLabel();
    splitModeComboBox = new JComboBox<>();

    setOpaque(false);
    setLayout(new GridBagLayout());
    setBorder(BorderFactory.createTitledBorder(R.COMMAND_BLOCKCUTTING));

    rowCountLabel.setText(R.WORD_ROWS);

    columnCountLabel.setText(R.WORD_COLS);

    rowGapLabel.setText(R.WORD_LINESPACING);

    columnGapLabel.setText(R.WORD_COLUMNSPACING);

    rowGapField.setColumns(8);

    columnGapField.setColumns(8);

    splitModePane.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
    splitModePane.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));

    splitModeLabel.setText(R.WORD_BLOCKMODE);
    splitModePane.add(splitModeLabel);
    splitModePane.add(splitModeComboBox);

    rowColumnSettingPane.setLayout(new GridBagLayout());

    rowColumnSettingPane.add(rowCountLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 10, 5, 5), 0, 0));
    rowColumnSettingPane.add(rowCountSpinner, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 10), 25, 0));
    rowColumnSettingPane.add(columnCountLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 10, 5, 5), 0, 0));
    rowColumnSettingPane.add(columnCountSpinner, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 10), 25, 0));
    rowColumnSettingPane.add(rowGapLabel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 10, 5), 0, 0));
    rowColumnSettingPane.add(rowGapField, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 10, 10), 0, 0));
    rowColumnSettingPane.add(columnGapLabel, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 10, 5), 0, 0));
    rowColumnSettingPane.add(columnGapField, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 10, 10), 0, 0));

    // This BorderLayout replaces the GridBagLayout set above: the mode line goes north and the
    // row/column grid goes in the center.
    setLayout(new BorderLayout(0, 5));
    JPanel splitModeLinePane = new JPanel(new FlowLayout());
    splitModeLinePane.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
    splitModeLinePane.add(splitModeLabel);
    splitModeLinePane.add(splitModeComboBox);
    add(splitModeLinePane, BorderLayout.NORTH);
    add(rowColumnSettingPane, BorderLayout.CENTER);
  }// </editor-fold>//GEN-END:initComponents


  // Variables declaration - do not modify//GEN-BEGIN:variables
  private JLabel columnCountLabel;
  private JSpinner columnCountSpinner;
  private UnitValueField columnGapField;
  private JLabel columnGapLabel;
  private JPanel rowColumnSettingPane;
  private JLabel rowCountLabel;
  private JSpinner rowCountSpinner;
  private UnitValueField rowGapField;
  private JLabel rowGapLabel;
  private JComboBox splitModeComboBox;
  private JLabel splitModeLabel;
  private JPanel splitModePane;
  // End of variables declaration//GEN-END:variables

  
  class UpdateEventHandler implements ActionListener, ChangeListener {
    
    public void actionPerformed(ActionEvent e) {
      // Ignores events raised while updateProperties fills the controls.
      if (skipEvent) return;
      
      Object eventSrc = e.getSource();
      // && binds tighter than ||, so this beeps only when the field that fired holds an invalid
      // value, and nothing is recorded then.
      if (eventSrc == rowGapField && !rowGapField.isValueValid() || eventSrc == columnGapField && !columnGapField.isValueValid()) {
        Toolkit.getDefaultToolkit().beep();
        return;
      }
      
      String operName = "";
      
      // Opens an undoable operation over all selected items; the finish call below closes it under
      // operName, so every path past this point must reach that call.
      workspace.getUndoManager().beginUndoableOperation(clipItemList);
      if (eventSrc == splitModeComboBox) {
        SplitMode newSplitMode = (SplitMode) splitModeComboBox.getSelectedItem();
        
        for (SheetElement element : clipItemList) {
          PageClipItem pageClipItem = (PageClipItem) element;
          pageClipItem.setSplitMode(newSplitMode);
        }
        
        operName = R.GANGING_BLOCKMODE_MODIFY;
      } else if (eventSrc == rowGapField) {
        // The field holds a value in the system unit, while items store points.
        float newRowGap = rowGapField.getValue().toPtValue();
        
        for (SheetElement element : clipItemList) {
          PageClipItem pageClipItem = (PageClipItem) element;
          // Each item is checked against its own limit height/(rowCount-1): for height 90 pt and 4
          // rows the limit is 30 pt, so 29 is applied and 30 is not; an item whose limit is
          // exceeded keeps its old gap.
          float maxRowGap = pageClipItem.getHeight() / (pageClipItem.getRowCount() - 1);
          if (newRowGap < maxRowGap) {
            pageClipItem.setRowGap(newRowGap);
          }
        }
        
        operName = R.GANGING_BLOCKMODE_MODIFY;
      } else if (eventSrc == columnGapField) {
        float newColumnGap = columnGapField.getValue().toPtValue();
        
        for (SheetElement element : clipItemList) {
          PageClipItem pageClipItem = (PageClipItem) element;
          // Same per-item rule for columns, using width and column count.
          float maxColGap = pageClipItem.getWidth() / (pageClipItem.getColumnCount() - 1);
          if (newColumnGap < maxColGap) {
            pageClipItem.setColumnGap(newColumnGap);
          }
        }
        
        operName = R.GANGING_COLUMNSPACING_MODIFY;
      }
      
      workspace.getUndoManager().finishUndoableOperation(operName);
      // Redraws so the new split shows at once.
      workspace.repaint();
    }
    
    public void stateChanged(ChangeEvent e) {
      if (skipEvent) return;
      
      Object eventSrc = e.getSource();
      
      // 检查输入参数
      boolean inputValid = true;
      if (eventSrc == rowCountSpinner) {
        Integer newRowCount = (Integer) rowCountSpinner.getValue();
        // A null, zero, negative or above-maximum count beeps and returns before any undo
        // operation is opened.
        if (newRowCount == null || newRowCount <= 0 || newRowCount > MAX_ROW_COUNT) {
          inputValid = false;
        }
      } else if (eventSrc == columnCountSpinner) {
        Integer newColumnCount = (Integer) columnCountSpinner.getValue();
        if (newColumnCount == null || newColumnCount <= 0 || newColumnCount > MAX_COLUMN_COUNT) {
          inputValid = false;
        }
      }
      
      if (!inputValid) {
        Toolkit.getDefaultToolkit().beep();
        return;
      }
      
      String operName = "";
      
      workspace.getUndoManager().beginUndoableOperation(clipItemList);
      
      if (eventSrc == rowCountSpinner) {
        int newRowCount = (int) rowCountSpinner.getValue();
        
        for (SheetElement element : clipItemList) {
          PageClipItem pageClipItem = (PageClipItem) element;

          // Caps the existing gap at height/newRowCount: height 100 pt, 4 rows and an old gap of
          // 30 pt give a 25 pt gap, while a smaller gap is kept.
          float maxRowGap = pageClipItem.getHeight() / newRowCount;
          float newRowGap = Math.min(pageClipItem.getRowGap(), maxRowGap);

          // Count and gap change together inside the same undo operation.
          pageClipItem.setRowCount(newRowCount);
          pageClipItem.setRowGap(newRowGap);
        }
        
        operName = R.GANGING_CROPROWS_MODIFY;
      } else if (eventSrc == columnCountSpinner) {
        int newColumnCount = (int) columnCountSpinner.getValue();
        
        for (SheetElement element : clipItemList) {
          PageClipItem pageClipItem = (PageClipItem) element;

          // Same cap for columns, using width/newColumnCount.
          float maxColumnGap = pageClipItem.getWidth() / newColumnCount;
          float newColumnGap = Math.min(pageClipItem.getColumnGap(), maxColumnGap);

          pageClipItem.setColumnCount(newColumnCount);
          pageClipItem.setColumnGap(newColumnGap);
        }
        
        operName = R.GANGING_CROPCOLUMNS_MODIFY;
      }
      
      workspace.getUndoManager().finishUndoableOperation(operName);
      workspace.repaint();
    }
  }
}
