/*
 * A titled panel of four label and combo-box rows for choosing the calibration, tune, intended and
 * actual (dot gain) curves of a screen parameter set. setParamDataToUI fills each box with
 * "<None>" plus the curve names from ScreenProperties, selects the stored plain values and caches
 * the g-prefixed values in dataCoach. getParamDataFromUI writes the shown selections into the
 * field set of the current local screen style and fills the other set from the cache.
 * propertyChange swaps selections when the style changes, and the action listeners keep each box's
 * tooltip equal to its selection.
 */
package com.galvovex.elecroc.jtp.screen.param.rip;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.widget.combobox.ToolTipCellRenderer;
import com.galvovex.elecroc.jtp.screen.param.ScreenParamData;
import com.galvovex.elecroc.jtp.screen.param.ScreenProperties;
import com.galvovex.elecroc.jtp.screen.param.rip2.LocalScreenCtrl;
import com.galvovex.elecroc.jtp.screen.param.rip2.LocalScreenCtrl.LocalScreenStyle;
import com.galvovex.elecroc.model.control.Control;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.control.ResAssociated;
import com.galvovex.elecroc.model.curve.CurveSimpleInfo;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;

public class CurveCtrl extends Control implements PropertyChangeListener {
	@ResAssociated
	private JLabel lblCalbration = new JLabel();
	@ResAssociated
	private JComboBox calibrationComboBox = new JComboBox();
	private ActionListener calibrationAction;
	@ResAssociated
	private JLabel lblTune = new JLabel();
	@ResAssociated
	private JComboBox tuneComboBox = new JComboBox();
	private ActionListener tuneAction;
	@ResAssociated
	private JLabel lblIntend = new JLabel();
	@ResAssociated
	private JComboBox intendedComboBox = new JComboBox();
	private ActionListener intendedAction;
	@ResAssociated
	private JLabel lblActual = new JLabel();
	@ResAssociated
	private JComboBox actualComboBox = new JComboBox();
	private ActionListener actualAction;

	private static SystemParam param = SystemParam.getInstance();
	// Curve selections remembered per local screen style
	private Map<LocalScreenStyle, List<Object>> dataCoach = new HashMap<LocalScreenStyle, List<Object>>();
	
	private LocalScreenCtrl localScreen;
	/**
	 * The order here is the index order of every cached list: 0 calibration, 1 tune, 2 intended, 3
	 * actual; getParamDataFromUI and resetCurve rely on it.
	 */
	private JComboBox[] coachObjs = { calibrationComboBox, tuneComboBox, intendedComboBox, actualComboBox };
	
	private LocalScreenStyle currentLocalScreenStyle;

	/**
	 * addCurveItem always puts this at index 0 of each box, so setSelectedIndex(0) selects it; it
	 * also replaces empty stored names.
	 */
	private static String FIRST_ITEM = "<None>";

	public CurveCtrl(Locale locale, LocalScreenCtrl lsc) {
		// Kept so getParamDataFromUI can read the current style when saving.
		this.localScreen = lsc;
		initialize(locale);
	}	
	
	@SuppressWarnings("rawtypes")
	@Override
	protected HashMap<String, Component> getResComponentMap() {
		// Keys are the field names of the @ResAssociated components.
		HashMap<String, Component> map = new HashMap<String, Component>();
		map.put("lblCalbration", lblCalbration);
		map.put("calibrationComboBox", calibrationComboBox);
		map.put("lblTune", lblTune);
		map.put("tuneComboBox", tuneComboBox);
		map.put("lblIntend", lblIntend);
		map.put("intendedComboBox", intendedComboBox);
		map.put("lblActual", lblActual);
		map.put("actualComboBox", actualComboBox);
		return map;
	}
	
	
	private void initialize(Locale locale) {
		assemble(locale);
		
		this.setBorder(BorderFactory.createTitledBorder(param
				.getResourceString("param.curve.curve")));


		calibrationComboBox.setRenderer(new ToolTipCellRenderer());
		tuneComboBox.setRenderer(new ToolTipCellRenderer());
		intendedComboBox.setRenderer(new ToolTipCellRenderer());
		actualComboBox.setRenderer(new ToolTipCellRenderer());

		setLayout(new GridBagLayout());
	

		// Labels sit in column 0 anchored east with weightx 0; boxes sit in column 1 with weightx
		// 1, so only the box column stretches. Only this first row has a top inset of 5; later
		// rows use 0 so the rows stay evenly spaced.
		add(lblCalbration, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(
						5, 5, 5, 5), 0, 0));

		add(calibrationComboBox, new GridBagConstraints(1, 0, 1, 1, 1, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(5, 0, 5, 5), 0, 0));
		
		add(lblTune, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0,
						5, 5, 5), 0, 0));

		add(tuneComboBox, new GridBagConstraints(1, 1, 1, 1, 1, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 5, 5), 0, 0));
		
		add(lblIntend, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0,
						5, 5, 5), 0, 0));

		add(intendedComboBox, new GridBagConstraints(1, 2, 1, 1, 1, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 5, 5), 0, 0));

		add(lblActual, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0,
						5, 5, 5), 0, 0));

		add(actualComboBox, new GridBagConstraints(1, 3, 1, 1, 1, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 5, 5), 0, 0));

	}

	@ImplementsInterface
	public void getParamDataFromUI(IParamData paramData) {
		// Other parameter types are ignored and left unchanged.
		if (!(paramData instanceof ScreenParamData)) {
			return;
		}

		ScreenParamData pd = (ScreenParamData) paramData;
		this.currentLocalScreenStyle = localScreen.getScreenStyle();
		
		// The shown selections belong to the current style: the g-prefixed fields for the graph
		// style, the plain fields for any other style.
		if (this.currentLocalScreenStyle == LocalScreenStyle.GRAPH_LOCAL_SCREEN) {
			pd.gTransferCurve = calibrationComboBox.getSelectedItem().toString();
			pd.gTuneCurve = tuneComboBox.getSelectedItem().toString();
			pd.gIntendedCurve = intendedComboBox.getSelectedItem().toString();
			pd.gDotgainCurve = actualComboBox.getSelectedItem().toString();
		} else {
			pd.transferCurve =  calibrationComboBox.getSelectedItem().toString();
			pd.tuneCurve =  tuneComboBox.getSelectedItem().toString();
			pd.intendedCurve =intendedComboBox.getSelectedItem().toString();
			pd.dotgainCurve =actualComboBox.getSelectedItem().toString();
		}
		
		// Expects a graph entry in dataCoach, which setParamDataToUI and resetCurve both put
		// there.
		if (this.currentLocalScreenStyle == LocalScreenStyle.PHOTO_LOCAL_SCREEN) {
			List<Object> data = dataCoach.get(LocalScreenStyle.GRAPH_LOCAL_SCREEN);
			pd.gTransferCurve = data.get(0).toString();
			pd.gTuneCurve = data.get(1).toString();
			pd.gIntendedCurve = data.get(2).toString();
			pd.gDotgainCurve = data.get(3).toString();
		} else if (this.currentLocalScreenStyle == LocalScreenStyle.GRAPH_LOCAL_SCREEN) {
			// A photo entry exists only after propertyChange has switched away from the photo
			// style or resetCurve ran; until then the plain fields fall back to "<None>".
			List<Object> data = dataCoach.get(LocalScreenStyle.PHOTO_LOCAL_SCREEN);
			pd.transferCurve = data == null ? FIRST_ITEM : data.get(0).toString();
			pd.tuneCurve = data == null ? FIRST_ITEM : data.get(1).toString();
			pd.intendedCurve = data == null ? FIRST_ITEM : data.get(2).toString();
			pd.dotgainCurve = data == null ? FIRST_ITEM : data.get(3).toString();
		}
	}

	@SuppressWarnings("unchecked")
	@ImplementsInterface
	public void setParamDataToUI(IParamData paramData, IProperties properties) {
		ScreenParamData pd = (ScreenParamData) paramData;
		String colorMode = pd.fz_ProcessColorModel;
		// Drops the six-character prefix, e.g. "DeviceCMYK" becomes "CMYK".
		if (pd.fz_ProcessColorModel.startsWith("Device")) {
			colorMode = colorMode.substring(6);
		}
		this.initCurveItem(colorMode, (ScreenProperties) properties);

		// Clears both cached styles; plain values go straight into the boxes, and only the graph
		// values are cached below.
		dataCoach.clear();
		String[] values = {pd.transferCurve, pd.tuneCurve, pd.intendedCurve, pd.dotgainCurve};
		JComboBox[] boxes = {calibrationComboBox, tuneComboBox, 
				intendedComboBox, actualComboBox};
		
		for (int i = 0; i < boxes.length; i++) {
			JComboBox comboBox = boxes[i];
			// setSelectedItem leaves the selection unchanged for a name that is not in an
			// uneditable list. The rebuilt box already has "<None>" selected from its first
			// addItem, so an unknown name shows "<None>".
			if ("".equals(values[i])) {
				comboBox.setSelectedIndex(0);
			} else {
				comboBox.setSelectedItem(values[i]);
			}
			// Set here because the action listeners may not be registered while loading.
			Object item = comboBox.getSelectedItem();
			comboBox.setToolTipText(item == null ? ""
					: item.toString());
		}

		
		values = new String[] {pd.gTransferCurve, pd.gTuneCurve,
				pd.gIntendedCurve, pd.gDotgainCurve };
		List<Object> graphicData = new ArrayList<Object>();
		for (int i = 0; i < values.length; i++) {
			// Non-empty names are cached as-is, even if the box does not list them.
			if ("".equals(values[i])) {
				graphicData.add(FIRST_ITEM);
			} else {
				graphicData.add(values[i]);
			}
		}
		dataCoach.put(LocalScreenStyle.GRAPH_LOCAL_SCREEN, graphicData);
	}

	public void initCurveItem(String colorMode, ScreenProperties op) {

		// Each box is rebuilt from its own list; any earlier selection is lost.
		this.addCurveItem(calibrationComboBox, op.getCalibrationCurveList());
		
		this.addCurveItem(tuneComboBox, op.getTuneCurveList());

		this.addCurveItem(intendedComboBox, op.getIntendedCurveList());

		this.addCurveItem(actualComboBox, op.getDotgainCurveList());

	}
	
	@SuppressWarnings("unchecked")
	private void addCurveItem(JComboBox comboBox, ArrayList<CurveSimpleInfo> curveList) {
		// Clearing the box leaves it with no selection, which is why the listeners check for null.
		comboBox.removeAllItems();
		comboBox.addItem(FIRST_ITEM);
		for (CurveSimpleInfo c : curveList) {
			comboBox.addItem(c.getCurveName());
		}
	}

	@SuppressWarnings("unchecked")
	@ImplementsInterface
	public void regListeners() {
		// Each listener is created once and reused so removeListeners can detach the same
		// instance. Calling this twice without removeListeners adds it a second time.
		if (calibrationAction == null) {

			calibrationAction = new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					if (calibrationComboBox.getSelectedItem() != null) {
						String item = calibrationComboBox.getSelectedItem()
								.toString();
						CurveCtrl.this.calibrationComboBox.setToolTipText(item);
					}
				}
			};

		}
		calibrationComboBox.addActionListener(calibrationAction);

		if (tuneAction == null) {
			tuneAction = new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (tuneComboBox.getSelectedItem() != null) {
						String item = tuneComboBox.getSelectedItem().toString();
						CurveCtrl.this.tuneComboBox.setToolTipText(item);
					}
				}
			};

		}
		tuneComboBox.addActionListener(tuneAction);

		if (intendedAction == null) {
			intendedAction = new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					if (intendedComboBox.getSelectedItem()!=null) {
						String item = intendedComboBox.getSelectedItem()
								.toString();
						CurveCtrl.this.intendedComboBox.setToolTipText(item);
					}
				}
			};
		}
		intendedComboBox.addActionListener(intendedAction);

		if (actualAction == null) {
			actualAction = new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (actualComboBox.getSelectedItem() != null) {
						String item = actualComboBox.getSelectedItem()
								.toString();
						CurveCtrl.this.actualComboBox.setToolTipText(item);
					}
				}
			};

		}
		actualComboBox.addActionListener(actualAction);

	}

	@ImplementsInterface
	public void removeListeners() {
		// Detaches the instances built by regListeners; the fields keep them for the next
		// registration.
		calibrationComboBox.removeActionListener(calibrationAction);
		tuneComboBox.removeActionListener(tuneAction);
		intendedComboBox.removeActionListener(intendedAction);
		actualComboBox.removeActionListener(actualAction);
	}

	public void propertyChange(PropertyChangeEvent evt) {
		if ("LocalScreenProperty".equals(evt.getPropertyName())) {
			LocalScreenStyle oldValue = (LocalScreenStyle) evt.getOldValue();
			LocalScreenStyle newValue = (LocalScreenStyle) evt.getNewValue();
			
			// Stored before the swap so getParamDataFromUI later writes to the right field set.
			this.currentLocalScreenStyle = newValue;

			// Example: switching photo to graph saves the four current selections under photo,
			// then restores the graph list cached by setParamDataToUI.
			List<Object> coach = new ArrayList<Object>();
			for (JComboBox box : coachObjs) {
				coach.add(box.getSelectedItem());
			}
			dataCoach.put(oldValue, coach);

			coach = dataCoach.get(newValue);
			if (coach != null) {
				for (int i = 0; i < coachObjs.length; i++) {
					JComboBox box = coachObjs[i];
					// A cached name missing from the current items leaves that box's selection
					// unchanged.
					box.setSelectedItem(coach.get(i));
				}
			} else {
				for (JComboBox box : coachObjs) {
					// No cache for the new style yet, so every box shows "<None>".
					box.setSelectedIndex(0);
				}
			}
		} else {
			// Other property names only update the current style; selections are not saved or
			// swapped.
			LocalScreenStyle newValue = (LocalScreenStyle) evt.getNewValue();
			this.currentLocalScreenStyle = newValue;
		}
		
	}
	
	public void resetCurve() {
		List<Object> graphicData = new ArrayList<Object>();
		graphicData = new ArrayList<Object>();
		// Four entries, one per box in coachObjs order.
		for (int i = 0; i < 4; i++) {
			graphicData.add(FIRST_ITEM);
		}
		dataCoach.put(LocalScreenStyle.GRAPH_LOCAL_SCREEN, graphicData);
		// Both styles share one list instance. propertyChange replaces entries with new lists
		// instead of changing them, so the shared list is never altered through either style. The
		// boxes themselves keep their selections.
		dataCoach.put(LocalScreenStyle.PHOTO_LOCAL_SCREEN, graphicData);
	}

}
