/*
 * Property panel for editing the four bleed margins of the selected pages. setSheetElements stores
 * the selection and the primary view. It then calls updateProperties, which reads the primary
 * page's bleeds in points and shows them in the four fields through setMarginValues. A commit in a
 * field (its action event) validates that field and writes only that side's bleed, as a
 * FixedValue, to every element in the list. All of this happens inside one undoable operation,
 * after which both sides are repainted. setWorkSpacePane must be called before any edit is
 * committed, since the handler uses the workspace's undo manager.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.common.R;
import com.galvovex.common.UnitEnum;
import com.galvovex.common.components.UnitValue;
import com.galvovex.common.components.UnitValueField;
import com.galvovex.common.util.UIControlUtil;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.ui.InputFieldEventHandler;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ElementBleedEditor extends JPanel implements SheetElementPropertyEditor
{
	private static final long serialVersionUID = -7799128175044626539L;

	/**
	 * Each field starts at zero and is eight columns wide. The handler compares the four fields by
	 * identity to decide which bleed side an event changes.
	 */
	private UnitValueField topField = new UnitValueField(UnitValue.ZERO, 8);;
	private UnitValueField leftField = new UnitValueField(UnitValue.ZERO, 8);;
	private UnitValueField bottomField = new UnitValueField(UnitValue.ZERO, 8);;
	private UnitValueField rightField = new UnitValueField(UnitValue.ZERO, 8);;

	/**
	 * Set by setSheetElements. Every element is cast to Page when an edit is applied, so the list
	 * must hold only pages.
	 */
	private List<? extends SheetElement> elementList;
	private ElementView primaryView;
	private WorkSpacePane workspace;

	public ElementBleedEditor()
	{
		super();

		setLayout(new GridBagLayout());
		setOpaque(false);
		setBorder(BorderFactory.createEmptyBorder());

		JLabel topLabel = new JLabel(R.COMMON_TOP);
		JLabel leftLabel = new JLabel(R.COMMON_LEFT);
		JLabel rightLabel = new JLabel(R.COMMON_RIGHT);
		JLabel bottomLabel = new JLabel(R.COMMON_BOTTOM);

		topField.setHorizontalAlignment(JTextField.CENTER);
		leftField.setHorizontalAlignment(JTextField.CENTER);
		rightField.setHorizontalAlignment(JTextField.CENTER);
		bottomField.setHorizontalAlignment(JTextField.CENTER);

		JPanel fieldPane = new JPanel();

		// Labels and fields are passed in pairs, in the order top, left, bottom, right.
		UIControlUtil.layoutLabelComponentMatrix(fieldPane, 2, true, true, topLabel, topField, leftLabel, leftField,
				bottomLabel, bottomField, rightLabel, rightField);

		add(fieldPane, new GridBagConstraints(0, 0, 1, 1, 0f, 0f, GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));

		setBorder(BorderFactory.createTitledBorder(R.COMMON_BLEND));

		regListeners();
	}

	private void regListeners()
	{
		UpdateEventHandler evtHandler = new UpdateEventHandler();
		topField.addActionListener(evtHandler);
		leftField.addActionListener(evtHandler);
		bottomField.addActionListener(evtHandler);
		rightField.addActionListener(evtHandler);

		InputFieldEventHandler.installOnTextFields(topField, leftField, bottomField, rightField);
	}

	/**
	 * The values are taken in the order left, bottom, right, top, which differs from the field
	 * order. Callers must pass at least four values in that order, and each is converted to the
	 * system unit before display.
	 */
	public void setMarginValues(UnitValue... marginValues)
	{
		UnitValue leftMargin = marginValues[0];
		UnitValue bottomMargin = marginValues[1];
		UnitValue rightMargin = marginValues[2];
		UnitValue topMargin = marginValues[3];

		topField.setValue(topMargin.toSysUnitValue());
		leftField.setValue(leftMargin.toSysUnitValue());
		bottomField.setValue(bottomMargin.toSysUnitValue());
		rightField.setValue(rightMargin.toSysUnitValue());
	}

	class UpdateEventHandler implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			Object evtSrc = e.getSource();

			// Only the field that fired is checked. An invalid entry beeps and returns before any
			// undo operation starts, so the model is left unchanged.
			if ((evtSrc == topField && !topField.isValueValid())
					|| (evtSrc == leftField && !leftField.isValueValid())
					|| (evtSrc == bottomField && !bottomField.isValueValid())
					|| (evtSrc == rightField && !rightField.isValueValid()))
			{
				Toolkit.getDefaultToolkit().beep();
				return;
			}

			// The whole list is registered before the changes, so the setter calls below can be
			// undone as a single step named by the bleed-modify resource.
			workspace.getUndoManager().beginUndoableOperation(elementList);

			for (SheetElement element : elementList)
			{
				// A non-page element in the list makes this cast throw ClassCastException.
				Page page = (Page) element;

				if (evtSrc == topField)
				{
					// Only the bleed of the side whose field fired is replaced; the other three
					// bleeds of each page keep their values.
					page.setTopBleed(new FixedValue(topField.getValue()));
				}
				else if (evtSrc == leftField)
				{
					page.setLeftBleed(new FixedValue(leftField.getValue()));
				}
				else if (evtSrc == bottomField)
				{
					page.setBottomBleed(new FixedValue(bottomField.getValue()));
				}
				else if (evtSrc == rightField)
				{
					page.setRightBleed(new FixedValue(rightField.getValue()));
				}
			}

			workspace.getUndoManager().finishUndoableOperation(R.GANGING_BLEEDING_MODIFY);

			workspace.repaintBothSides();
		}
	}

	// ////////////////SheetElementPropertyEditor implementation///////////////

	public JComponent getComponent()
	{
		return this;
	}

	public void setSheetElements(List<? extends SheetElement> elementList, ElementView primaryView)
	{
		this.elementList = elementList;
		this.primaryView = primaryView;

		updateProperties();
	}

	public void setWorkSpacePane(WorkSpacePane workspace)
	{
		this.workspace = workspace;
	}

	public void updateProperties()
	{
		// Only the primary view's page is read, so with several pages selected the fields show
		// that page's bleeds. Each raw bleed value is taken as points; for example, a stored 9
		// becomes 9 pt and is then shown in the system unit.
		Page page = (Page) primaryView.getSheetElement();

		setMarginValues(new UnitValue(page.getLeftBleed().getValue(), UnitEnum.PT),
				new UnitValue(page.getBottomBleed().getValue(), UnitEnum.PT),
				new UnitValue(page.getRightBleed().getValue(), UnitEnum.PT),
				new UnitValue(page.getTopBleed().getValue(), UnitEnum.PT));
	}
}
