/*
 * Edits the page gap used by auto-ganging: a reference choice (trim-to-trim or bleed-to-bleed) and
 * horizontal and vertical gap fields. The Gap model is held in points while the fields show system
 * units, so setGap and getGap convert in each direction. Edits in either field are relayed as
 * ChangeEvents to listeners added through addParamChangeListener. skipEvent mutes this relay while
 * setGap loads values, and setParamChangeGranularity can mute value-change events, leaving only
 * action events. doValidate either repairs invalid fields silently or reports the first one in an
 * error dialog.
 */
package com.galvovex.ganging.editor.autoganging;

import com.galvovex.common.R;
import com.galvovex.common.UnitEnum;
import com.galvovex.common.components.UnitValue;
import com.galvovex.common.components.UnitValueField;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.elecroc.impostpl.editor.ui.InputFieldEventHandler;
import com.galvovex.elecroc.impostpl.template.elements.background.Gap;
import com.galvovex.ganging.util.GangingConstants;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

public class GapParamPane extends JPanel implements ActionListener, ChangeListener {

	private static final long serialVersionUID = -1715757526016515339L;

	/**
	 * Holds only the listeners added through addParamChangeListener; fireParamChanged reads them
	 * from here.
	 */
	private EventListenerList listenerList = new EventListenerList();

	private JRadioButton sizeToSizeButton;
	private JRadioButton bleedToBleedButton;
	private JLabel gapLabe;
	private JLabel horPageGapLabel;
	private UnitValueField horPageGapTextField;
	private JLabel verPageGapLabel;
	private UnitValueField verPageGapTextField;

	
	/**
	 * True only while setGap is writing values, so loading a Gap fires no param change.
	 */
	private boolean skipEvent = false;

	/**
	 * When true, value-change events are ignored and only action events from the fields fire param
	 * changes.
	 */
	private boolean skipChangeEvent = false;
	
	
	public GapParamPane() {
		initComponents();
		initListeners();
		setInputLimits();
	}
	
	private JPanel createPageGapPane() {
		JPanel pageGapPane = new JPanel(new GridBagLayout());
		pageGapPane.setBorder(BorderFactory.createTitledBorder(R.GANGING_PAGE_SPACE));
		sizeToSizeButton = new JRadioButton(R.GANGING_TO_TRIM);
		bleedToBleedButton = new JRadioButton(R.GANGING_TO_BLEEDING);
		gapLabe = new JLabel(R.WORD_SPACEING);
		// Grouping makes the two choices exclusive. Until setGap runs, neither is selected and
		// getGapType reports 0.
		ButtonGroup group = new ButtonGroup();
		group.add(sizeToSizeButton);
		group.add(bleedToBleedButton);

		horPageGapLabel = new JLabel(ResourceLoader.getImageIcon("/images/ganging/gap_horizontal.png"));
		verPageGapLabel = new JLabel(ResourceLoader.getImageIcon("/images/ganging/gap_vertical.png"));
		horPageGapTextField = new UnitValueField();
		verPageGapTextField = new UnitValueField();
		// Both fields start at zero, converted to the system unit.
		horPageGapTextField.setValue(UnitValue.ZERO.toSysUnitValue());
		verPageGapTextField.setValue(UnitValue.ZERO.toSysUnitValue());

		pageGapPane.add(new JLabel(R.GANGING_BENCHMARKS), new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 5), 0, 0));
		pageGapPane.add(sizeToSizeButton, new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
		pageGapPane.add(bleedToBleedButton, new GridBagConstraints(2, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 25, 5, 5), 0, 0));
		JPanel gapPane = new JPanel(new GridBagLayout());
		gapPane.add(gapLabe, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 0, 5), 0, 0));
		gapPane.add(horPageGapLabel, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
		gapPane.add(horPageGapTextField, new GridBagConstraints(2, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 0, 0));
		gapPane.add(verPageGapLabel, new GridBagConstraints(3, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
		gapPane.add(verPageGapTextField, new GridBagConstraints(4, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 0, 0));
		// Spanning all three columns puts the gap row under the label and both radio buttons.
		pageGapPane.add(gapPane, new GridBagConstraints(0, 1, 3, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));
		return pageGapPane;
	}
	
	/**
	 * Caps both fields at the shared constant maximum; setGapLimit later replaces these caps with
	 * the paper size.
	 */
	private void setInputLimits() {
		UnitValue maxValue = GangingConstants.MAXVALUE;
		UnitValue minValue = GangingConstants.MINVALUE;
		verPageGapTextField.setMaxValue(maxValue);
		horPageGapTextField.setMaxValue(maxValue);
	}

	private void initComponents() {
		setLayout(new GridBagLayout());
		add(createPageGapPane(), new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
	}
	
	private void initListeners() {
		verPageGapTextField.addActionListener(this);
		horPageGapTextField.addActionListener(this);
		
		InputFieldEventHandler.installOnTextFields(verPageGapTextField, horPageGapTextField);
		
		verPageGapTextField.addValueChangeListener(this);
		horPageGapTextField.addValueChangeListener(this);
	}

	/**
	 * Passing true makes notification coarse: typed value changes no longer reach listeners, only
	 * action events do. Passing false restores both.
	 */
	public void setParamChangeGranularity(boolean low) {
		this.skipChangeEvent = low;
	}
	
	/*
	 * Event
	 */
	public void addParamChangeListener(ChangeListener l) {
		listenerList.add(ChangeListener.class, l);
	}
	
	public void removeParamChangeListener(ChangeListener l) {
		listenerList.remove(ChangeListener.class, l);
	}
	
	/**
	 * Delivery model change event to all <tt>ChangeListener</tt>s.
	 */
	protected void fireParamChanged() {
		// getListeners returns a fresh array, so listeners added or removed during dispatch take
		// effect from the next event.
		ChangeListener ls[] = listenerList.getListeners(ChangeListener.class);
		ChangeEvent e = new ChangeEvent(this);
		
		for (ChangeListener listener : ls) {
			listener.stateChanged(e);
		}
	}
	
	
	// Implementation of ActionListener
	@Override
	public void actionPerformed(ActionEvent e) {
		if (!skipEvent) {
			fireParamChanged();
		}
	}

	// Implementation of ChangeListener
	@Override
	public void stateChanged(ChangeEvent e) {
		if (!skipEvent && !skipChangeEvent) {
			fireParamChanged();
		}
	}
	
	// 0: trim to trim, 1: bleed to bleed
	private void setGapType(int type) {
		if (type == 0) {
			sizeToSizeButton.setSelected(true);
			sizeToSizeButton.requestFocus();
		} else if (type == 1) {
			bleedToBleedButton.setSelected(true);
			bleedToBleedButton.requestFocus();
		}
	}
	
	/**
	 * With neither button selected the result is 0, the trim-to-trim value.
	 */
	private int getGapType() {
		int type = 0;
		if (sizeToSizeButton.isSelected()) {
			type = 0;
		} else if (bleedToBleedButton.isSelected()) {
			type = 1;
		}
		return type;
	}
	
	/**
	 * Arguments are in points. For example, a paper 595 points wide caps the horizontal gap at 595
	 * pt, expressed in the system unit.
	 */
	public void setGapLimit(float hor, float ver) {
		horPageGapTextField.setMaxValue(new UnitValue(hor, UnitEnum.PT).toSysUnitValue());
		verPageGapTextField.setMaxValue(new UnitValue(ver, UnitEnum.PT).toSysUnitValue());
	}
	
	public void setGap(Gap gap) {
		// Muting events here keeps the programmatic update from reaching param-change listeners;
		// the flag is cleared afterwards.
		skipEvent = true;
		setGapType(gap.getType());
		// Gap values are in points and are converted to the system unit for display.
		horPageGapTextField.setValue(new UnitValue(gap.getHorGap(), UnitEnum.PT).toSysUnitValue());
		verPageGapTextField.setValue(new UnitValue(gap.getVerGap(), UnitEnum.PT).toSysUnitValue());
		skipEvent = false;
	}

	/**
	 * Returns null if either field holds an invalid value. Otherwise both values are converted
	 * back to points; for example, a field value of 2 mm yields about 5.67.
	 */
	public Gap getGap() {
		int type = getGapType();
		if (!horPageGapTextField.isValueValid()) {
			return null;
		}
		if (!verPageGapTextField.isValueValid()) {
			return null;
		}
		float hor = horPageGapTextField.getValue().toPtValue();
		float ver = verPageGapTextField.getValue().toPtValue();
		return new Gap(type, hor, ver);
	}
	
	/**
	 * Using this pane as the component takes the reporting path, so invalid input shows an error
	 * dialog.
	 */
	public boolean doValidate() {
		return doValidate(this);
	}
	
	public boolean doValidate(Component comp) {
		// A null component selects silent mode: each invalid field is reset to zero and the result
		// is always true.
		if (comp == null) {
			if (!horPageGapTextField.isValueValid()) {
				horPageGapTextField.setValue(UnitValue.ZERO);
			}
			if (!verPageGapTextField.isValueValid()) {
				verPageGapTextField.setValue(UnitValue.ZERO);
			}
			return true;
		}

		boolean bRet = false;
		String title = R.GANGING_PARAMETER_ERROR;
		String msg = "";
		
		// Only the first invalid field, horizontal before vertical, is reported and given focus.
		if (!horPageGapTextField.isValueValid()) {
			msg = R.GANGING_HORPAGEGAP_ALERT;
			horPageGapTextField.requestFocusInWindow();
		} else if (!verPageGapTextField.isValueValid()) {
			msg = R.GANGING_VERPAGEGAP_ALERT;
			verPageGapTextField.requestFocusInWindow();
		} else {
			bRet = true;		
		}
		
		if (!bRet) {
			// The message dialog is parented to the window holding comp and blocks until
			// dismissed.
			JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(comp), msg, title, JOptionPane.ERROR_MESSAGE);
		}
		
		return bRet;
	}

}
