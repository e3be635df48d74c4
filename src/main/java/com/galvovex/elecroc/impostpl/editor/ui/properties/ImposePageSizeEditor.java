/*
 * Provides a panel that edits the page width and height of Impose elements, with a button that
 * swaps the two. updateProperties shows the primary Impose's point sizes in the system unit.
 * Pressing Enter in a field, or using the swap button, leads to fireParamChanged. That method
 * validates the input, writes the size in points to every Impose in the list as one undoable step,
 * and repaints the workspace. setWorkSpacePane and setSheetElements must both have been called
 * before any edit reaches fireParamChanged.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.common.R;
import com.galvovex.common.components.UnitValue;
import com.galvovex.common.components.UnitValueField;
import com.galvovex.common.util.UIControlUtil;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.ui.InputFieldEventHandler;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.impose.Impose;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ImposePageSizeEditor extends JPanel implements SheetElementPropertyEditor {

	private static final long serialVersionUID = 7821518964007499971L;

	/**
	 * Every element is cast to Impose when an edit is applied.
	 */
	private List<? extends SheetElement> elementList;
	private ElementView primaryView;
	private WorkSpacePane workspace;
	
	private JLabel heightLabel;
	private UnitValueField heightField;
	
	private JLabel widthLabel;
	private UnitValueField widthField;
	
	private JButton exchangeBtn;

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
		heightLabel = new JLabel();
		heightField = new UnitValueField();
		widthLabel = new JLabel();
		widthField = new UnitValueField();

		widthLabel.setText(R.COMMON_WIDTH);
		heightLabel.setText(R.COMMON_HEIGHT);
		
		exchangeBtn = UIUtil.createExchangeButton();

		setLayout(new GridBagLayout());
		setBorder(BorderFactory.createTitledBorder(R.GANGING_SMALLPAGE_SIZE));
		
		JPanel fieldPane = new JPanel();
		UIControlUtil.layoutLabelComponentMatrix(fieldPane, 1, true, false,
				widthLabel, widthField, heightLabel, heightField);
		add(fieldPane, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		
		add(exchangeBtn, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(
						0, 0, 0, 5), 0, 0));

	}
	
	private void regListeners() {
		UpdateEventHandler updateEventHandler= new UpdateEventHandler();
		
		heightField.addActionListener(updateEventHandler);
		widthField.addActionListener(updateEventHandler);
		
		exchangeBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				UnitValue width = widthField.getValue();
				// The old width is held aside before widthField is overwritten.
				widthField.setValue(heightField.getValue());
				heightField.setValue(width);
				
				// Both flags are true, so both fields are validated, and the swap is recorded as
				// one step under the size-change name rather than the width or height name.
				fireParamChanged(true, true);
			}});
		
		InputFieldEventHandler.installOnTextFields(widthField, heightField);
	}

	public ImposePageSizeEditor() {
		initComponents();
		regListeners();
	}
	
	@Override
	public void updateProperties() {
		Impose impose = (Impose) primaryView.getSheetElement();
		// Sizes are held in points, and primaryView must be set first.
		widthField.setValue(UnitValue.ptValue(impose.getPageWidth())
				.toSysUnitValue());
		heightField.setValue(UnitValue.ptValue(impose.getPageHeight())
				.toSysUnitValue());
	}
	
	protected void fireParamChanged(boolean isWidth, boolean isHeight) {
		
		// An event from neither field opens no undo step.
		if( !isWidth && !isHeight ) {
			return;
		}

		// A height-only edit goes through even if the width field holds an invalid value. Any
		// failure beeps and leaves every element unchanged.
		if ((isWidth && !widthField.isValueValid() )
				|| (isHeight && !heightField.isValueValid() ) ) {
			Toolkit.getDefaultToolkit().beep();
			return;
		}

		workspace.getUndoManager().beginUndoableOperation(elementList);

		for(SheetElement element : elementList) {
			Impose impose = (Impose)element;

			if ( isWidth ) {
				// The field is read inside the loop, so every Impose receives the same value.
				UnitValue wid = widthField.getValue();
				impose.setPageWidth(wid.toPtValue());
			}

			if ( isHeight ) {
				UnitValue hei = heightField.getValue();
				impose.setPageHeight(hei.toPtValue());
			}
		}

		String undoOperName = "";
		// For example, Enter in the width field gives (true, false) and the width name, while the
		// swap gives (true, true) and the size name. The empty default is not reached, since the
		// early return excludes (false, false).
		if (isWidth && isHeight) {
			undoOperName = R.GANGING_SMALLPAGE_SIZE_MODIFY;
		} else if (isWidth) {
			undoOperName = R.GANGING_SMALLPAGE_WIDTH_MODIFY;
		} else if (isHeight) {
			undoOperName = R.GANGING_SMALLPAGE_HEIGHT_MODIFY;
		}

		workspace.getUndoManager().finishUndoableOperation(undoOperName);
		workspace.repaintBothSides();
	}
	
	class UpdateEventHandler implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			Object evtSrc = e.getSource();
			// Each flag is true only for its own field, so at most one of them is set here.
			fireParamChanged(evtSrc == widthField, evtSrc == heightField);

		}
	}
}
