/*
 * Provides a panel that edits the row count, column count and alignment mode of Impose elements.
 * updateProperties copies the primary Impose's grid and alignment into the controls under the
 * skipEvent guard. One handler serves all three controls. A row or column edit opens a
 * properties-and-structure undo snapshot, builds mark parameters from preferences and the licence,
 * and rebuilds each Impose whose grid differs. An alignment change adds each Impose's page
 * contents as undo targets and then sets the mode. setWorkSpacePane and setSheetElements must both
 * come before any edit.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.common.R;
import com.galvovex.common.field.IntField;
import com.galvovex.common.util.UIControlUtil;
import com.galvovex.elecroc.impostpl.editor.EditorSetting;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.ui.InputFieldEventHandler;
import com.galvovex.elecroc.impostpl.template.MarkParams;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.SheetElementVisitor;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.impose.Impose;
import com.galvovex.elecroc.impostpl.template.elements.impose.ImposeAlignMode;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.elecroc.impostpl.template.undo.SnapshotType;
import com.galvovex.ganging.service.PreferencesService;
import com.galvovex.ganging.service.ServiceFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ImposePropEditor extends JPanel implements SheetElementPropertyEditor {

	private static final long serialVersionUID = 8690330818558914221L;

	private List<? extends SheetElement> elementList;
	private ElementView primaryView;
	private WorkSpacePane workspace;

	private JLabel rowCountLabel;
	private IntField rowCountField;

	private JLabel columnCountLabel;
	private IntField columnCountField;
	
	private JLabel imposeAlignLabel;
	private JComboBox imposeAlignComboBox;

	/**
	 * Set while updateProperties fills the controls, so the handler drops events raised during
	 * that time instead of rebuilding the grid or recording an alignment change.
	 */
	private boolean skipEvent = false;
	
	/**
	 * Source of the preferences and licence services used to build mark parameters when the grid
	 * changes.
	 */
	private ServiceFactory serviceFactory;
	
	public ImposePropEditor(ServiceFactory serviceFactory) {
		this.serviceFactory = serviceFactory;
		initComponents();
		regListeners();
	}

	@Override
	public JComponent getComponent() {
		return this;
	}

	@Override
	public void setSheetElements(List<? extends SheetElement> elementList,
			ElementView primaryView) {
		this.elementList = elementList;
		this.primaryView = primaryView;
		updateProperties();
	}

	@Override
	public void setWorkSpacePane(WorkSpacePane workspace) {
		this.workspace = workspace;
	}

	private void initComponents() {
		rowCountLabel = new JLabel();
		rowCountField = new IntField(1, 50, 2); // 默认两行四列
		rowCountField.setColumns(3);
		rowCountField.setTooltipEnable(true);
		
		columnCountLabel = new JLabel();
		columnCountField = new IntField(1, 50, 4);
		columnCountField.setColumns(3);
		columnCountField.setTooltipEnable(true);

		imposeAlignLabel = new JLabel();
		imposeAlignComboBox = new JComboBox(ImposeAlignMode.values());
		
		setLayout(new GridBagLayout());
		setBorder(BorderFactory.createTitledBorder(R.GANGING_LAYOUT_PROPERTIES));

		imposeAlignLabel.setText(R.WORD_ALIGNMENT);
		rowCountLabel.setText(R.WORD_ROWS);
		columnCountLabel.setText(R.WORD_COLS);

		JPanel fieldPane = new JPanel();
		UIControlUtil.layoutLabelComponentMatrix(fieldPane, 1, true, true,
				rowCountLabel, rowCountField, columnCountLabel, columnCountField);
		
		// The field grid spans both rows of column 0 and takes the spare width. The alignment
		// label and combo box are stacked in column 1.
		add(fieldPane, new GridBagConstraints(0, 0, 1, 2, 1.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));
		
		add(imposeAlignLabel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, 
				new Insets(5, 0, 0, 5), 0, 0));

		add(imposeAlignComboBox, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
				new Insets(0, 0, 5, 5), 0, 0));

	}
	
	private void regListeners() {
		UpdateEventHandler updateEventHandler = new UpdateEventHandler();
		
		rowCountField.addActionListener(updateEventHandler);
		columnCountField.addActionListener(updateEventHandler);
		imposeAlignComboBox.addActionListener(updateEventHandler);
		
		InputFieldEventHandler.installOnTextFields(rowCountField, columnCountField);
	}

	@Override
	public void updateProperties() {
		skipEvent = true;
		Impose impose = (Impose) primaryView.getSheetElement();
		rowCountField.setIntValue(impose.getRowCount());
		columnCountField.setIntValue(impose.getColumnCount());
		
		// Changing the combo box selection fires its action listeners, and the guard keeps that
		// from being taken as a user change.
		imposeAlignComboBox.setSelectedItem(impose.getAlignMode());

		skipEvent = false;
	}
	
	class UpdateEventHandler implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			
			if (skipEvent) {
				return;
			}

			// The row and column fields take the structural path. Any other source, which here can
			// only be the combo box, takes the alignment path.
			if (e.getSource() == rowCountField
					|| e.getSource() == columnCountField) {
				boolean inputValid = true;
				// Only the field that fired is checked. A value below 1 beeps and returns before
				// any undo step opens.
				if (e.getSource() == rowCountField) {
					int newRowCount = rowCountField.getIntValue();
					if (newRowCount < 1) {
						inputValid = false;
					}
				} else if (e.getSource() == columnCountField) {
					int newColumnCount = columnCountField.getIntValue();
					if (newColumnCount < 1) {
						inputValid = false;
					}
				}

				if (!inputValid) {
					Toolkit.getDefaultToolkit().beep();
					return;
				}

				// A grid change rebuilds the layout, so the snapshot covers structure as well as
				// properties. The current selection is added to the targets as well.
				workspace
						.getUndoManager()
						.beginUndoableOperation(SnapshotType.PROPERTIES_AND_STRUCTRUE, elementList);
				workspace.getUndoManager().addOperationTargets(
						workspace.getSelectionModel());

				PreferencesService prefService = serviceFactory.getPreferencesService();
				boolean isGanging = serviceFactory.getLicenceService().isGanging();
				// Mark parameters come from the user's preference root and whether the licence is
				// for ganging, and the reference point comes from the editor setting. Both are
				// built once and shared by every Impose.
				MarkParams markParams = new MarkParams(prefService.userRootNode(), isGanging);
				ReferencePoint refPoint = (ReferencePoint) workspace
						.getEditorSetting().get(EditorSetting.PAGECONTENT_ORIGIN);

				// Both counts are read once, so every Impose gets the same grid even though only
				// one field fired.
				int rowCount = rowCountField.getIntValue();
				int columnCount = columnCountField.getIntValue();
				
				for(SheetElement element : elementList) {
					Impose impose = (Impose)element;
				
					int oldRowCount = impose.getRowCount();
					int oldColumnCount = impose.getColumnCount();

					// 行列数量有发现变化时
					if (oldRowCount != rowCount || oldColumnCount != columnCount) {
						impose.changeRowCountAndColumnCount(rowCount, columnCount,
								markParams, refPoint);
					}
				}
				
				workspace.getUndoManager().finishUndoableOperation(
						R.GANGING_LAYOUT_ROWCOL_MODIFY);
				workspace.repaintBothSides();
				
			} else {
				workspace.getUndoManager().beginUndoableOperation(elementList);

				for(SheetElement element : elementList) {
					Impose impose = (Impose)element;
					// Each Impose's page contents are added to the step's targets before its mode
					// is set.
					workspace.getUndoManager().addOperationTargets(
							getImposePageContents(impose));
					impose.setAlignMode((ImposeAlignMode) imposeAlignComboBox.getSelectedItem());
				}

				workspace.getUndoManager().finishUndoableOperation(
						R.GANGING_LAYOUT_ALIGNMENT_MODIFY);
				workspace.repaintBothSides();
			}
		}

		/**
		 * Walks the Impose tree and gathers the front and back content of every Page it meets, in
		 * visiting order. An Impose with three pages yields six entries.
		 */
		private SheetElement[] getImposePageContents(Impose impose) {
			final List<SheetElement> pageContents = new LinkedList<SheetElement>();
			impose.visit(new SheetElementVisitor() {

				@Override
				public VisitControl startSheetElement(
						SheetElement sheetElement) {
					// Both callbacks keep the walk going for every element, and only Page elements
					// add anything.
					return VisitControl.CONTINUE;
				}

				@Override
				public boolean visitSheetElement(SheetElement sheetElement) {
					if (sheetElement instanceof Page) {
						Page page = (Page) sheetElement;
						pageContents.add(page.getFrontPageContent());
						pageContents.add(page.getBackPageContent());
					}
					return true;
				}

				@Override
				public void endSheetElement(SheetElement sheetElement) {
					// do nothing.
				}
			});
			return pageContents.toArray(new SheetElement[pageContents.size()]);
		}
	}
}
