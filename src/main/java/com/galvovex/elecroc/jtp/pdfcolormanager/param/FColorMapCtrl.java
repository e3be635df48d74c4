/*
 * Edits a list of source-to-destination color pairs, plus a tolerance and image and graphics
 * switches, for the PDF color manager settings. setParamDataToUI reads the full pair list and the
 * process color model. refreshToModelColorData then copies the pairs whose destination uses that
 * model into toModelData, which backs the table, and rebuilds datamap, keyed by source color text,
 * so a repeated source can be refused. Add, Update and Delete read the two color viewers and the
 * table selection, change toModelData, data and datamap together, and then fire a table event;
 * selecting a row loads its pair back into the viewers. checkConsistency warns about used pairs
 * whose sources overlap within the tolerance, and getParamDataFromUI writes back only the
 * tolerance and the two switches.
 */
package com.galvovex.elecroc.jtp.pdfcolormanager.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.checkbox.GroupCheckBox;
import com.galvovex.elecroc.common.widget.field.IntField;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;
import com.galvovex.elecroc.common.widget.plaf.ECTablePane;
import com.galvovex.elecroc.common.widget.table.SelectAllTableRenderer;
import com.galvovex.elecroc.jtp.pdfcolormanager.color.ColorPair;
import com.galvovex.elecroc.jtp.pdfcolormanager.color.FColor;
import com.galvovex.elecroc.model.control.Control;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.control.ResAssociated;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class FColorMapCtrl extends Control
{
	/**
	 * Shared settings singleton that supplies the locale and the localized strings for labels,
	 * messages and button captions.
	 */
	private static SystemParam param = SystemParam.getInstance();

	@ResAssociated
	private JPanel colorMapCtrlPane = new JPanel();
	@ResAssociated
	private ColorViewerCtrl fromColorViewer;
	@ResAssociated
	private ColorViewerCtrl toColorViewer;
	@ResAssociated
	private JLabel toleranceLabel = new JLabel();
	@ResAssociated
	private IntField toleranceField = new IntField(0, 100, 1);
	@ResAssociated
	private JCheckBox imageCheckBox = new JCheckBox();
	@ResAssociated
	private JCheckBox graphCheckBox = new JCheckBox();

	@ResAssociated
	private JPanel tablePane;
	private FColorMapTable colorMapTable;
	/**
	 * Full pair list from setParamDataToUI, covering every destination model; new pairs are
	 * appended here and deleted pairs removed here as well as in toModelData. It stays null until
	 * setParamDataToUI runs.
	 */
	private Vector<ColorPair> data = null;
	/**
	 * Pairs from data whose destination model matches toColorModel; this same vector backs the
	 * table model, so the table's model rows are its elements.
	 */
	private Vector<ColorPair> toModelData;
	/**
	 * Maps source color text to its pair, for the pairs in toModelData only; add and edit use it
	 * to refuse a second pair with the same source.
	 */
	HashMap<String, ColorPair> datamap = new HashMap<String, ColorPair>();

	@ResAssociated
	private JPanel btnPanel;
	private JButton btnAdd;
	private JButton btnEdit;
	private JButton btnDelete;

	/**
	 * Destination color model name shown in the table; DeviceN disables the whole control in
	 * refreshToModelColorData.
	 */
	private String toColorModel = "CMYK";

	/**
	 * Passes each reported model name straight to updateToColorModel.
	 */
	protected IProcessColorModelChange cmListener = new IProcessColorModelChange()
	{
		@Override
		public void colorModelChanged(String model)
		{
			updateToColorModel(model);
		}
	};

	public FColorMapCtrl()
	{
		initialize(param.getLocale());
	}

	/**
	 * createContent runs first because attachListeners and initUI use the buttons and the table it
	 * creates.
	 */
	private void initialize(Locale locale)
	{
		createContent();
		assemble(locale);

		colorMapCtrlPane.setBorder(new TitledBorder(SystemParam.getInstance()
				.getResourceString("PDFColorManagerJTP.ColorMap")));

		attachListeners();
		initUI();
	}

	/**
	 * Selection is cleared before updateBtnUI, so Update and Delete start out disabled.
	 */
	private void initUI()
	{
		colorMapTable.clearSelection();
		toleranceField.setTooltipEnable(true);
		updateBtnUI();
	}

	protected HashMap<String, Component> getResComponentMap()
	{
		HashMap<String, Component> map = new HashMap<String, Component>();
		map.put("colorMapCtrlPane", colorMapCtrlPane);
		map.put("fromColorViewer", fromColorViewer);
		map.put("toColorViewer", toColorViewer);
		map.put("toleranceLabel", toleranceLabel);
		map.put("toleranceField", toleranceField);
		map.put("imageCheckBox", imageCheckBox);
		map.put("graphCheckBox", graphCheckBox);
		map.put("tablePane", tablePane);
		map.put("btnPanel", btnPanel);
		return map;
	}

	public void attachListeners()
	{
		btnAdd.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				addNewColorPair();
			}
		});

		btnDelete.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				deleteColorPair();
			}
		});

		btnEdit.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				editColorPair();
			}
		});

		// Adjusting events are skipped, so the buttons and viewers update once per finished
		// selection change.
		colorMapTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
			@Override
			public void valueChanged(ListSelectionEvent e)
			{
				if(e.getValueIsAdjusting())
					return;

				updateBtnUI();
				refreshColorViewer();
			}
		});
	}

	/**
	 * Delete needs at least one selected row and Update exactly one; for example, two selected
	 * rows enable Delete but not Update.
	 */
	private void updateBtnUI()
	{
		int selCount = colorMapTable.getSelectedRowCount();
		boolean bDelFlag = selCount > 0;
		boolean bEditFlag = selCount == 1;

		btnDelete.setEnabled(bDelFlag);
		btnEdit.setEnabled(bEditFlag);
	}

	/**
	 * Pair edits are not copied here, because add and delete already changed the list held in
	 * data.
	 */
	public void getParamDataFromUI(IParamData paramData)
	{
		AdvancedParamData pd = ((PDFColorManagerParamData) paramData).getAdvancedParamData();
		pd.setToleranceValColorMap(toleranceField.getIntValue());
		pd.setImgEnabledColorMapEnabled(imageCheckBox.isSelected());
		pd.setGrfEnabledColorMapEnabled(graphCheckBox.isSelected());
	}

	/**
	 * Viewers are filled first; then the destination model and the pair list are read and
	 * filtered, and initUI runs last so button states match the cleared selection after setEnabled
	 * has switched them all on.
	 */
	public void setParamDataToUI(IParamData paramData, IProperties properties)
	{
		fromColorViewer.setParamDataToUI(paramData, properties);
		toColorViewer.setParamDataToUI(paramData, properties);

		AdvancedParamData pd = ((PDFColorManagerParamData) paramData).getAdvancedParamData();

		toColorModel = ((PDFColorManagerParamData) paramData).getCSCParamData().processColorModel.name();
		// data holds the very list object getColorPairs returns, so later adds and deletes change
		// that list.
		data = pd.getColorPairs();
		refreshToModelColorData();
		toleranceField.setIntValue(pd.getToleranceValColorMap());
		imageCheckBox.setSelected(pd.isImgEnabledColorMap());
		graphCheckBox.setSelected(pd.isGrfEnabledColorMap());

		initUI();
	}

	public void regListeners()
	{

	}

	public void removeListeners()
	{

	}

	/**
	 * updateBtnUI follows because setEnabled(true) inside refreshToModelColorData turns on Update
	 * and Delete whatever the selection is.
	 */
	public void updateToColorModel(String model)
	{
		toColorModel = model;
		refreshToModelColorData();
		updateBtnUI();
	}

	private void createContent()
	{
		fromColorViewer = new ColorViewerCtrl(param.getLocale(), param
				.getString("PDFColorManagerJTP.ColorMap.From", "From"));
		toColorViewer = new ColorViewerCtrl(param.getLocale(), param.getString("PDFColorManagerJTP.ColorMap.To", "To"));
		// The destination viewer loses LAB and is frozen; refreshToModelColorData sets its model
		// through updateColorModel.
		toColorViewer.removeColorModel("LAB");
		toColorViewer.freezeColorModel();
		toModelData = new Vector<ColorPair>();
		// The model wraps toModelData itself, so later changes to that vector appear after a fire
		// call.
		final FColorMapTableModel tableModel = new FColorMapTableModel(toModelData);
		// A select-all click in the header reaches this override, which sets the Using flag of
		// every row.
		colorMapTable = new FColorMapTable(tableModel)
		{
			public void selectAll(boolean isSelected, int col)
			{
				tableModel.selectAll(isSelected, col);
			}
		};
		tablePane = ECTablePane.createTablePane(colorMapTable);
		JTableHeader header = colorMapTable.getTableHeader();

		// Model column 0 is the Using column, and its header gets the tri-state select-all
		// renderer.
		final int viewColumn = colorMapTable.convertColumnIndexToView(0);
		TableColumnModel columnModel = header.getColumnModel();
		SelectAllTableRenderer selectHeadRender = new SelectAllTableRenderer(false);
		columnModel.getColumn(viewColumn).setHeaderRenderer(selectHeadRender);

		colorMapTable.getModel().addTableModelListener(new TableModelListener()
		{
			@Override
			public void tableChanged(TableModelEvent e)
			{
				int type = e.getType();
				switch(type)
				{
					case TableModelEvent.UPDATE:
						int column = e.getColumn();
						// An UPDATE with column -1 falls through to the insert and delete case, so
						// every update, insert and delete event refreshes the Using header.
						if(-1 != column)
						{
							updateHead(0);
							break;
						}
					case TableModelEvent.DELETE:
					case TableModelEvent.INSERT:
						updateHead(0);
						break;
					default:
						break;
				}
			}
		});

		btnAdd = new JButton(param.getString("command.add", "Add"));
		btnEdit = new JButton(param.getString("command.update", "Update"));
		btnDelete = new JButton(param.getString("command.delete", "Delete"));

		JButton[] btns = { btnAdd, btnEdit, btnDelete };
		Dimension d = new Dimension(80, 22);
		btnPanel = ECGridPanel.createCtrlPane(btns, d, 5, 5);
	}

	/**
	 * Turns every child on or off, including Update and Delete whatever the selection; callers
	 * that need selection-based button states call updateBtnUI afterwards.
	 */
	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);

		btnAdd.setEnabled(enabled);
		btnEdit.setEnabled(enabled);
		btnDelete.setEnabled(enabled);

		colorMapTable.setEnabled(enabled);

		toleranceLabel.setEnabled(enabled);

		toleranceField.setEnabled(enabled);
		imageCheckBox.setEnabled(enabled);
		graphCheckBox.setEnabled(enabled);

		fromColorViewer.setEnabled(enabled);
		toColorViewer.setEnabled(enabled);
	}

	/**
	 * Compares every ordered pair of used rows whose sources share a color model; two rows overlap
	 * when no component differs by more than twice the tolerance. With tolerance 5 the limit is
	 * 10, so sources {100, 50, 0, 0} and {108, 45, 0, 0} (differences 8 and 5) overlap: both rows
	 * are selected, a warning names them 1-based, and false is returned. Fewer than two used rows
	 * always gives true.
	 */
	public boolean checkConsistency()
	{
		int doubleTolerance = toleranceField.getIntValue() * 2;

		boolean bConsistency = false;
		for(int cpIndex = 0; cpIndex < toModelData.size(); cpIndex++)
		{
			if(toModelData.get(cpIndex).IsUsing())
			{
				for(int acpIndex = 0; acpIndex < toModelData.size(); acpIndex++)
				{
					if((cpIndex != acpIndex) && toModelData.get(acpIndex).IsUsing()
							&& toModelData.get(cpIndex).from.getColorModel().equals(toModelData.get(acpIndex).from.getColorModel()))
					{
						int[] cpVals = toModelData.get(cpIndex).from.getColorValue();
						int[] acpVals = toModelData.get(acpIndex).from.getColorValue();
						for(int i = 0; i < cpVals.length; i++)
						{
							// One component beyond the limit is enough to keep the two sources
							// apart.
							if(Math.abs(cpVals[i] - acpVals[i]) > doubleTolerance)
							{
								bConsistency = true;
							}
						}
						if(!bConsistency)
						{
							colorMapTable.clearSelection();
							colorMapTable.getSelectionModel().addSelectionInterval(cpIndex, cpIndex);
							colorMapTable.getSelectionModel().addSelectionInterval(acpIndex, acpIndex);
							
							JOptionPane.showMessageDialog(
									this,
									String.format(
											param.getString("PDFColorManagerJTP.Message.ColorPairOverlap","Color pairs %1$d and %2$d Overlapped with tolerance."),
											cpIndex + 1,
											acpIndex + 1), param.getResourceString("message.warn"),
									JOptionPane.WARNING_MESSAGE);
							return false;
						}
						else
						{
							// The flag is reset before the next comparison, so one separated pair
							// cannot hide a later overlap.
							bConsistency = false;
						}
					}
				}
			}
		}
		return true;
	}

    /**
     * Nothing happens unless both viewers give a color. A new source goes into toModelData, data
     * and datamap, then an insert is fired and the new row selected; a repeated source instead
     * selects the existing row and shows a warning.
     */
    private void addNewColorPair()
	{
        FColor colorFrom = fromColorViewer.getFColor();
        FColor colorTo = toColorViewer.getFColor();
        
        if (colorFrom == null || colorTo == null)
        {
            return;
        }
        
        if(datamap.get(colorFrom.toString()) == null)
        {
            ColorPair pair = new ColorPair(colorFrom, colorTo);
            toModelData.add(pair);
            data.add(pair);
            datamap.put(colorFrom.toString(), pair);
            
            // The new pair sits last in toModelData, so with 3 rows before the add it lands at
            // index 3.
            int addIndex = colorMapTable.getRowCount() - 1;
            ((AbstractTableModel)colorMapTable.getModel()).fireTableRowsInserted(addIndex, addIndex);
            colorMapTable.setRowSelectionInterval(addIndex, addIndex);
        }
        else
        {
        	int selIndex = 0;
            // Finds the row whose source compares equal to the repeated source.
            for(selIndex = 0; selIndex < toModelData.size(); selIndex++)
            {
            	if(toModelData.elementAt(selIndex).from.compareTo(colorFrom) == 0)
            	{
            		break;
            	}
            }
            
            colorMapTable.setRowSelectionInterval(selIndex, selIndex);
			JOptionPane.showMessageDialog(this, param.getString("PDFColorManagerJTP.Message.ColorPairExist","Color pair with same source exist."), param.getResourceString("message.warn"),
																			JOptionPane.WARNING_MESSAGE);	
        }
	}

	/**
	 * Removes every selected pair once the user confirms; Cancel leaves everything unchanged.
	 */
	private void deleteColorPair()
	{
		int result = JOptionPane.showConfirmDialog(this, param.getResourceString("PDFColorManagerJTP.ColorMap.ColorPair.DeleteAlert"), param.getResourceString("PDFColorManagerJTP.ColorMap.ColorPair.DeleteColorPairTitle"),
																				JOptionPane.OK_CANCEL_OPTION);
		if(result == JOptionPane.OK_OPTION)
		{
			int selRows[] = colorMapTable.getSelectedRows();
			
			// Pairs are collected before any removal, because removing by index would shift the
			// later selected rows.
			ColorPair[] selCPairs = new ColorPair[selRows.length];
			for(int r = 0; r < selRows.length; r++)
			{
				selCPairs[r] = toModelData.get(selRows[r]);
			}
			
			// Each pair leaves datamap, data and toModelData together, which keeps the three in
			// step.
			for(ColorPair cp : selCPairs)
			{
				datamap.remove(cp.from.toString());
				data.remove(cp);
				toModelData.remove(cp);
			}
			
			((AbstractTableModel)colorMapTable.getModel()).fireTableDataChanged();
            
			btnAdd.requestFocusInWindow();
		}
	}

	/**
	 * Applies the viewers' colors to the selected row. The source changes only when its new text
	 * is not already a key, which also covers leaving it unchanged; the destination changes only
	 * when it compares unequal. For example, editing row 0 to the source of row 2 keeps row 0's
	 * old source but still updates its destination.
	 */
	private void editColorPair()
	{
		int r = colorMapTable.getSelectedRow();
		if(-1 == r)
		{
			return;
		}
		
		// The old key is read before the pair changes, so datamap can be re-keyed afterwards.
		String colorOrigenKey = toModelData.get(r).from.toString();

		FColor colorFrom = fromColorViewer.getFColor();
		FColor colorTo = toColorViewer.getFColor();
		
		// won't update color pair when any color viewer doesn't have consistent color model.
		if(colorFrom == null || colorTo == null)
		{
			return;
		}
		
		if(datamap.get(colorFrom.toString()) == null)
		{
			toModelData.get(r).from = colorFrom;
			datamap.remove(colorOrigenKey);
			datamap.put(colorFrom.toString(), toModelData.get(r));
		}
		if(colorTo.compareTo(toModelData.get(r).to) != 0)
		{
			toModelData.get(r).to = colorTo;
		}
		
		((AbstractTableModel)colorMapTable.getModel()).fireTableRowsUpdated(r, r);
	}

	/**
	 * Loads the first selected pair into both viewers; with no selection the viewers keep their
	 * current colors.
	 */
	private void refreshColorViewer()
	{
		int r = colorMapTable.getSelectedRow();
		if(r != -1)
		{
			fromColorViewer.setFColor(toModelData.get(r).from);
			toColorViewer.setFColor(toModelData.get(r).to);
		}
	}

	/**
	 * Enables the control unless the model is DeviceN, sets the destination viewer to that model,
	 * and rebuilds toModelData from data by a case-insensitive destination match. For CMYK, a pair
	 * going to RGB is hidden here but stays in data.
	 */
	private void refreshToModelColorData()
	{
		if(toColorModel.equalsIgnoreCase("DeviceN"))
		{
			this.setEnabled(false);
		}
		else
		{
			this.setEnabled(true);
		}
		toColorViewer.updateColorModel(toColorModel);
		toModelData.clear();
		// With no data the table keeps its existing, now empty, vector and the duplicate map is
		// emptied.
		if(data == null || data.size() < 1)
		{
			datamap.clear();
			return;
		}
		Iterator<ColorPair> it = data.iterator();
		while(it.hasNext())
		{
			ColorPair pair = it.next();
			if(pair.to.getColorModel().equalsIgnoreCase(toColorModel))
				toModelData.add(pair);
		}
		((FColorMapTableModel) colorMapTable.getModel()).setData(toModelData);
		refreshColorDataMap();
	}

	/**
	 * Rebuilds datamap from toModelData only, so a source already used by a pair of another
	 * destination model can be added again.
	 */
	private void refreshColorDataMap()
	{
		datamap.clear();
		Iterator<ColorPair> it = toModelData.iterator();
		while(it.hasNext())
		{
			ColorPair pair = it.next();
			datamap.put(pair.from.toString(), pair);
		}
	}

	/**
	 * Sets the Using header to all, none or part selected from the rows' flags: the first row
	 * gives the reference, and any later row that differs gives PART_SELECTED at once. For flags
	 * true, true, false that happens at row 2; an empty table ends as NONE_SELECTED.
	 */
	private void updateHead(int modelColumnIndex)
	{
		FColorMapTableModel colorTableModel = (FColorMapTableModel) colorMapTable.getModel();
		int viewIndex = colorMapTable.convertColumnIndexToView(modelColumnIndex);
		TableColumn column = colorMapTable.getColumnModel().getColumn(viewIndex);
		TableCellRenderer render = column.getHeaderRenderer();
		// Check the validity of render.
		if(!(render instanceof SelectAllTableRenderer))
		{
			return;
		}
		SelectAllTableRenderer selectRender = (SelectAllTableRenderer) render;
		int rowcount = colorTableModel.getRowCount();
		boolean globalSelect = false;
		for(int i = 0; i < rowcount; i++)
		{
			Boolean select = (Boolean) colorTableModel.getValueAt(i, modelColumnIndex);
			if(i != 0 && select != globalSelect)
			{
				selectRender.setSelectStatus(GroupCheckBox.GroupSelectStatus.PART_SELECTED);
				colorMapTable.getTableHeader().updateUI();
				return;
			}
			globalSelect = select;
		}
		colorMapTable.getTableHeader().updateUI();
		selectRender.setSelectStatus(globalSelect ? GroupCheckBox.GroupSelectStatus.ALL_SELECTED : GroupCheckBox.GroupSelectStatus.NONE_SELECTED);
	}
}
