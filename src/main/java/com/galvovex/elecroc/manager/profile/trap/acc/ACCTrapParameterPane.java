/*
 * Builds a Swing editor for one trapping profile: a name field, a table of trapping styles, a
 * table of document colors and three checkboxes, all filled from the ACCTrapParameter given to the
 * constructor. jbInit lays out the panels, calls setData to hand the parameter's vectors and flags
 * to the table models and checkboxes, then installs the density and type cell editors and the
 * button listeners. The add and delete buttons change the table models directly, and edit opens a
 * StyleEditor on the selected style. saveToFile commits any open cell edit, writes the models'
 * data and checkbox states back into the parameter, saves it under the name in the field and
 * closes the pane.
 */
package com.galvovex.elecroc.manager.profile.trap.acc;

import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;
import com.galvovex.elecroc.common.widget.plaf.ECTablePane;
import com.galvovex.elecroc.common.widget.sort.SortableTable;
import com.galvovex.elecroc.manager.profile.trap.AbstractTrapPane;
import com.galvovex.elecroc.manager.profile.trap.ITrapParameter;
import com.galvovex.elecroc.manager.profile.trap.TrapManagerPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.ParseException;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public final class ACCTrapParameterPane extends AbstractTrapPane {

	private JPanel paramPane = new JPanel();
	private JPanel stylesPane = new JPanel();
	private JPanel colorantsPane = new JPanel();
	private JPanel otherPane = new JPanel();
	private JLabel profileNameLabel = new JLabel(param.getResourceString("profile.name"));
	private SortableTable styleTable = new SortableTable();
	private StyleTableModel styleTableModel = new StyleTableModel();
	private DocumentColorTableModel docColorTableModel = new DocumentColorTableModel();
	private JPanel styleTablePane = new JPanel();
	private JPanel colorTablePane = new JPanel();
	private SortableTable docColorTable = new SortableTable();
	private JCheckBox ignoreChb = new JCheckBox();
	private JCheckBox overrideChb = new JCheckBox();
	private JCheckBox discardChb = new JCheckBox();
	private JButton addButton = new JButton(param.getResourceString("command.add"));
	private JButton delButton = new JButton(param.getResourceString("command.delete"));
	private JButton editButton = new JButton(param.getResourceString("command.edit"));
	private JButton addButton2 = new JButton(param.getResourceString("command.add"));
	private JButton delButton2 = new JButton(param.getResourceString("command.delete"));
	
	/**
	 * The profile being edited; setData reads from it, saveToFile writes back to it, and
	 * editButton_actionPerformed takes the color names offered to the style editor from it.
	 */
	private ACCTrapParameter trapParameter;

	/**
	 * Any exception from jbInit or setLocation is printed with its stack trace and swallowed, so
	 * construction still returns even if the pane is only partly built.
	 */
	public ACCTrapParameterPane(TrapManagerPane tpManagerPane,boolean createNew,ACCTrapParameter trapParameter) {
		super(tpManagerPane,createNew,trapParameter.getProfileName(),1);
		this.trapParameter = trapParameter;
		try {
			jbInit();
			setLocation();
		}
		catch(Exception exp) {
			System.out.println("界面初始化错误!");
			exp.printStackTrace();
		}
	}
	
	/**
	 * After loading, the override and discard boxes are disabled whenever ignore is set. This
	 * matches the lock that ignore_stateChanged applies, but setData does not force those two
	 * boxes on.
	 */
	private void setData() {
		profileNameField.setText(trapParameter.getProfileName());
		styleTableModel.setData(trapParameter.getTrapStyles());
		docColorTableModel.setData(trapParameter.getDocumentColors());
    overrideChb.setSelected(trapParameter.isOverride());
    discardChb.setSelected(trapParameter.isDiscard());
    ignoreChb.setSelected(trapParameter.isIgnore());
    overrideChb.setEnabled(!trapParameter.isIgnore());
    discardChb.setEnabled(!trapParameter.isIgnore());
	}

  public boolean isDiscard() {
    return discardChb.isSelected();
  }

  public void setDiscard(boolean discard) {
    this.discardChb.setSelected(discard);
  }

  public boolean isIgnore() {
    return ignoreChb.isSelected();
  }

  public void setIgnore(boolean ignore) {
    this.ignoreChb.setSelected(ignore);
  }

  public boolean isOverride() {
    return overrideChb.isSelected();
  }

  public void setOverride(boolean override) {
    this.overrideChb.setSelected(override);
  }
	
	/**
	 * setData runs before the ignore listener is added, so loading the saved ignore state does not
	 * fire ignore_stateChanged. The column editors are installed after setModel, which is what
	 * creates the columns they attach to.
	 */
	private void jbInit() {
		JPanel profileNamePane = new JPanel();
		profileNamePane.setOpaque(false);
		profileNameLabel.setBounds(new Rectangle(10, 2, 25, 20));
		profileNameField.setColumns(25);
		profileNameField.setBounds(new Rectangle(42, 2, 25, 20));
		profileNamePane.add(profileNameLabel, null);
		profileNamePane.add(profileNameField, null);
		
		stylesPane.setLayout(new BorderLayout());
		colorantsPane.setLayout(new BorderLayout());
		otherPane.setLayout(new BorderLayout());
		stylesPane.setBorder(BorderFactory.createTitledBorder("Trapping Styles"));
		colorantsPane.setBorder(BorderFactory.createTitledBorder("Document Colors"));
		otherPane.setBorder(BorderFactory.createTitledBorder("Other Parameters"));
    stylesPane.setOpaque(false);
    colorantsPane.setOpaque(false);
    otherPane.setOpaque(false);
		styleTable.setRowHeight(20);
		styleTable.setModel(styleTableModel);
		// The first style column is capped at 80 pixels, so the remaining width goes to the other
		// columns.
		styleTable.getColumnModel().getColumn(0).setMaxWidth(80);
		styleTablePane = ECTablePane.createTablePane(styleTable);
		stylesPane.add(styleTablePane, BorderLayout.CENTER);
		stylesPane.add(ECGridPanel.createSeparatorPane(4, -1),BorderLayout.WEST);
		stylesPane.add(createCtrlPane(new JButton[] {
				addButton, delButton, editButton
				}), BorderLayout.EAST);
		docColorTable.setRowHeight(20);
		docColorTable.setModel(docColorTableModel);
		colorTablePane = ECTablePane.createTablePane(docColorTable);
		colorantsPane.add(colorTablePane, BorderLayout.CENTER);
		colorantsPane.add(ECGridPanel.createSeparatorPane(4, -1),BorderLayout.WEST);
		colorantsPane.add(createCtrlPane(new JButton[] {
				addButton2, delButton2
				}), BorderLayout.EAST);
		ignoreChb.setText("Ignore all job trapping parameters");
		overrideChb.setText("Override job trapping styles if such defined in input job");
		discardChb.setText("Discard colorant details defined in input job");
		otherPane.add(createCtrlPane(new JCheckBox[] {
				ignoreChb, overrideChb, discardChb
				}), BorderLayout.CENTER);
		paramPane = new JPanel();
    // With a null layout, the child panes appear only at the absolute bounds set below.
    paramPane.setLayout(null);
    paramPane.setOpaque(false);
    stylesPane.setBounds(new Rectangle(10, 2, 655, 185));
    colorantsPane.setBounds(new Rectangle(10, 187, 655, 185));
    otherPane.setBounds(new Rectangle(10, 369, 655, 85));
    paramPane.add(stylesPane, null);
    paramPane.add(colorantsPane, null);
    this.add(profileNamePane, BorderLayout.NORTH);
    this.add(paramPane, BorderLayout.CENTER);
		setData();
		TableColumnModel columnModel = docColorTable.getColumnModel();
		// Density, column 1, is edited with a spinner limited to 0 to 10. Type, column 2, is
		// picked from a combo box of four fixed strings, so no other type can be entered in the
		// table.
		TableColumn densityColumn = columnModel.getColumn(1);
		densityColumn.setCellEditor(new DensityCellEditor());
		TableColumn typeColumn = columnModel.getColumn(2);
		typeColumn.setCellEditor(new DefaultCellEditor(new JComboBox(new String[]{"Normal","Transparent","Opaque","OpaqueIgnore"})));
		addButton.setEnabled(false);
		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addButton_actionPerformed();
			}
		});
		delButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				delButton_actionPerformed();
			}
		});
		editButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				editButton_actionPerformed();
			}
		});
		addButton2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addButton2_actionPerformed();
			}
		});
		delButton2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				delButton2_actionPerformed();
			}
		});
		ignoreChb.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				ignore_stateChanged();
			}
		});
		// A double click on a style row does the same as the Edit button, including the
		// exactly-one-row check.
		styleTable.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				if (evt.getClickCount() == 2) {
					editButton_actionPerformed();
				}
			}
		});
	}
	
	private void setLocation() {
	}
	
	/**
	 * Stacks the buttons with ECGridPanel at 75 by 22 pixels, with 10 pixel gaps in both
	 * directions.
	 */
	private JPanel createCtrlPane(JButton[] btns) {
		Dimension d = new Dimension(75, 22);
		return ECGridPanel.createCtrlPane(btns,d, 10, 10);
	}
  
  private JPanel createCtrlPane(JCheckBox[] chbs) {
    Dimension d = new Dimension(75, 20);
    return createCtrlPane(chbs, d, 10, 0);
  }
  
  /**
   * The grid has one more row than there are checkboxes, so three checkboxes give four rows and
   * the last one stays empty. Placing the grid at NORTH of a BorderLayout keeps the rows at their
   * preferred height instead of stretching them to fill the pane.
   */
  private JPanel createCtrlPane(JCheckBox[] chbs, Dimension d, int hgap, int vgap) {
    JPanel panel = new JPanel();
    panel.setOpaque(false);
    GridLayout gridLayout = new GridLayout();
    gridLayout.setColumns(1);
    gridLayout.setHgap(hgap);
    gridLayout.setRows(chbs.length + 1);
    gridLayout.setVgap(vgap);
    panel.setLayout(gridLayout);
    for (int i = 0; i < chbs.length; i++) {
      JCheckBox chb = chbs[i];
      chb.setOpaque(false);
      chb.setPreferredSize(d);
      panel.add(chb, null);
    }
    JPanel ret_pane = new JPanel(new BorderLayout());
    ret_pane.setOpaque(false);
    ret_pane.add(panel, BorderLayout.NORTH);
    return ret_pane;
  }
	private void addButton_actionPerformed() {
		String s = new String("TrapParams-");
		int count = 1;
		while(!styleTableModel.checkStyleValid(s + count, this)){
			count ++;
		}
		s += count; 
		StyleObject style = new StyleObject(s);
		styleTableModel.addStyle(style);
		styleTablePane.doLayout();
	}
	private void addButton2_actionPerformed() {
		String s = new String("ColorName-");
		int count = 1;
		while(!docColorTableModel.checkStyleValid(s + count, this)){
			count ++;
		}
		s += count; 
		DocumentColor doc = new DocumentColor(s);
		docColorTableModel.addDocumentColor(doc);
		colorTablePane.doLayout();
	}
	/**
	 * Rows are read from the view, last selected first, and each style is deleted by its name in
	 * column 1. Deleting by name rather than by index keeps working when the table is sorted.
	 * Going backwards means each removal shifts only rows that have already been handled.
	 */
	private void delButton_actionPerformed() {
		int[] iRows = styleTable.getSelectedRows();
		for(int i=iRows.length - 1;i>=0;i--){
			String s = (String)styleTable.getValueAt(iRows[i], 1);
			styleTableModel.deleteValueByName(s);
		}
		styleTablePane.doLayout();
	}
	/**
	 * An empty selection shows a warning and the loop then does nothing. Each selected row with
	 * index below 4 shows its own warning and is kept. Other rows are removed by the color name in
	 * column 0, and the model also skips its first four rows.
	 */
	private void delButton2_actionPerformed() {
		int[] iRows = docColorTable.getSelectedRows();
		if (iRows.length == 0){
			JOptionPane.showMessageDialog(null,
				param.getResourceString("profile.alertseperationblank"),
				param.getResourceString("profile.alertitle"),JOptionPane.WARNING_MESSAGE);
		}
		for(int i=iRows.length - 1;i>=0;i--){
			if (iRows[i] < 4) {
				JOptionPane.showMessageDialog(null,
					param.getResourceString("profile.alertCMYKsep"),
					param.getResourceString("profile.alertitle"),JOptionPane.WARNING_MESSAGE);
			}
			else {
				String s = (String)docColorTable.getValueAt(iRows[i], 0);
				docColorTableModel.deleteValueByName(s);
			}
		}
		colorTablePane.doLayout();
	}
	/**
	 * Exactly one style row must be selected. The editor receives the style object itself, so any
	 * changes it makes show up in the table model, along with the names of the parameter's
	 * document colors.
	 */
	private void editButton_actionPerformed() {
		//when select an style from tabel to edit it ,must be selected just one.
		if (styleTable.getSelectedRowCount() != 1){
			JOptionPane.showMessageDialog(null,
				param.getResourceString("profile.alertblank"),
				param.getResourceString("profile.alertitle"),JOptionPane.WARNING_MESSAGE);
			return;
		}
		StyleObject style = styleTableModel.getStyle(styleTable.getSelectedRow());
		if(style != null) {
			Vector v = new Vector();
			Vector ov = trapParameter.getDocumentColors();
			int sz = ov.size();
			for(int i = 0; i < sz; i++){
				String s = ((DocumentColor)ov.get(i)).getColorName();
				v.add(s);
			}
			StyleEditor editor = new StyleEditor(style,v);
			editor.showDialog(this,true);
		}
	}
	/**
	 * Checking ignore forces override and discard on and locks them. Unchecking it only unlocks
	 * them and leaves both selected.
	 */
	private void ignore_stateChanged() {
		if(ignoreChb.isSelected()) {
			overrideChb.setSelected(true);
			discardChb.setSelected(true);
			overrideChb.setEnabled(false);
			discardChb.setEnabled(false);
		}
		else {
			overrideChb.setEnabled(true);
			discardChb.setEnabled(true);
		}
	}
	/**
	 * Only the color table is checked. An edit still open in a density or type cell is committed
	 * to the model here, and would otherwise be left out of getData.
	 */
	private void stopTableCellEditing() {
		TableCellEditor ed = docColorTable.getCellEditor();
		if(ed != null) ed.stopCellEditing();
	}
	
	/**
	 * The open edit is stopped first, so that the vectors read from the models include the last
	 * typed value. nRetFlag is set to 0 before disappear closes the pane.
	 */
	protected void saveToFile() {
		stopTableCellEditing();
		//and save
		trapParameter.setTrapStyles(styleTableModel.getData());
		trapParameter.setDocumentColors(docColorTableModel.getData());
		trapParameter.setDiscard(discardChb.isSelected());
		trapParameter.setOverride(overrideChb.isSelected());
		trapParameter.setIgnore(ignoreChb.isSelected());
		trapParameter.saveDocument(profileNameField.getText());
		nRetFlag = 0;
		disappear();
	}
  /**
   * The spinner runs from 0 to 10 in steps of 0.001. It is loaded with the cell's current Double
   * and returns its own value as the edited result.
   */
  private class DensityCellEditor extends AbstractCellEditor implements TableCellEditor {
    private JSpinner spin = new JSpinner();
    private SpinnerNumberModel spinModel = new SpinnerNumberModel(0d,0d,10d,0.001d);
    
    public DensityCellEditor() {
      spin.setModel(spinModel);
    }
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
      spin.setValue(value);
      return spin;
    }
    public Object getCellEditorValue() {
      return spin.getValue();
    }
    
    /**
     * commitEdit moves the typed text into the spinner's model. If the text does not parse, the
     * exception is ignored and the spinner's last valid value is what gets stored.
     */
    public boolean stopCellEditing() {
      try {
        spin.commitEdit();
      } catch (ParseException ex) {
      }
      return super.stopCellEditing();
    }
  }

  /**
   * Returns the same object that was passed in, including whatever saveToFile has written into it.
   */
  public ITrapParameter getTrapParameter() {
    return trapParameter;
  }

  /**
   * Always accepts, so no check blocks a save.
   */
  public boolean checkParam() {
    return true;
  }
}
