/*
 * Swing panel for editing a paper stock's name, manufacturer, colour, thickness, width and height,
 * converting between a Stock object and the form. setStock loads a Stock whose sizes are in points
 * and shows them in the system unit; getStock builds a new Stock with sizes back in points. Field
 * edits and the width/height swap button go through fireParamChanged, which notifies the
 * registered ChangeListeners. Two flags, skipEvent and skipChangeEvent, hold those notifications
 * back during programmatic updates or for per-value changes. doValidate checks the form and
 * reports the first problem in an error dialog.
 */
package com.galvovex.ganging.manager;

import com.galvovex.common.R;
import com.galvovex.common.UnitEnum;
import com.galvovex.common.components.UnitValue;
import com.galvovex.common.components.UnitValueField;
import com.galvovex.common.field.FilterField;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.ui.InputFieldEventHandler;
import com.galvovex.elecroc.impostpl.template.elements.background.Stock;
import com.galvovex.ganging.util.GangingConstants;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * 纸张参数编辑面板
 */

public class StockParamPane extends JPanel implements ActionListener,
		ChangeListener {

	private static final long serialVersionUID = 3685603176723956342L;

	//主要用于通知参数改变。
	//-------------------------------------------------------------
	private EventListenerList listenerList = new EventListenerList();// 事件监听器

	//GUI Controls
	//--------------------------------------------------------------

	private JLabel nameLabel;
	private JLabel manufacturerLabel;
	private JLabel stockColorLabel;
	private JLabel thicknessLabel;
	private JLabel widthLabel;
	private JLabel heightLabel;

	/**
	 * Set by setStockName and read by getStock and doValidate only while the name field is hidden;
	 * it stays null until a name is stored this way.
	 */
	private String stockName;  // nameTextField不可见的时候使用

	private FilterField nameTextField;
	private FilterField manufacturerTextField;
	private FilterField stockColorTextField;
	private UnitValueField thicknessTextField;
	private UnitValueField widthTextField;
	private UnitValueField heightTextField;
	private JButton exchangeBtn;

	/**
	 * True while the panel writes its own fields (setStock, the swap button); both listener
	 * callbacks then drop events, so a programmatic update does not look like a user edit.
	 */
	private boolean skipEvent = false;
	/**
	 * When true, value-change events from the width and height fields are ignored, and only action
	 * events from the fields still notify listeners; set through setParamChangeGranularity.
	 */
	private boolean skipChangeEvent = false;

	public StockParamPane(){
		// Order matters: listeners and limits are attached to fields that initComponents creates,
		// so calling either one earlier would hit null fields.
		initComponents();

		initListeners();

		setInputLimits();
	}

	/**
	 * setInputLimits 配置输入校验阀值
	 */

	private void setInputLimits() {
		// Width and height share one min/max pair from GangingConstants, while thickness gets its
		// own 0 to 10 mm range below.
		UnitValue maxValue = GangingConstants.MAXVALUE;
		UnitValue minValue = GangingConstants.MINVALUE;
		widthTextField.setMaxValue(maxValue);
		heightTextField.setMaxValue(maxValue);
		widthTextField.setMinValue(minValue);
		heightTextField.setMinValue(minValue);
		
		//纸张厚度最大10mm

		thicknessTextField.setMaxValue(UnitValue.mmValue(10.0F));
		thicknessTextField.setMinValue(UnitValue.mmValue(0.0F));
		nameTextField.setMaxLength(30);
		manufacturerTextField.setMaxLength(30);
		stockColorTextField.setMaxLength(30);
	}

	private void initComponents() {
		setBorder(BorderFactory.createCompoundBorder(BorderFactory
				.createTitledBorder(R.GANGING_PAPERPROPERTIES), BorderFactory
				.createEmptyBorder(5, 5, 5, 5)));
		// Two-column grid: labels go in column 0, aligned right, and inputs go in column 1, where
		// they take all extra horizontal space (weightx 1); rows 0 to 5 run from top to bottom.
		setLayout(new GridBagLayout());

		nameLabel = new JLabel();
		manufacturerLabel = new JLabel();
		stockColorLabel = new JLabel();
		thicknessLabel = new JLabel();
		widthLabel = new JLabel();
		heightLabel = new JLabel();

		nameLabel.setText(R.WORD_NAME);
		manufacturerLabel.setText(R.WORD_FACTORY);
		stockColorLabel.setText(R.GANGING_PAPERWHITE_COLOR);
		thicknessLabel.setText(R.GANGING_PAPERWHITE_THICKNESS);
		widthLabel.setText(R.COMMON_WIDTH);
		heightLabel.setText(R.COMMON_HEIGHT);

		nameTextField = new FilterField(true);
		manufacturerTextField = new FilterField();
		stockColorTextField = new FilterField();

		thicknessTextField = new UnitValueField();
		widthTextField = new UnitValueField();
		heightTextField = new UnitValueField();

		exchangeBtn = UIUtil.createExchangeButton();

		nameTextField.setColumns(15);
		manufacturerTextField.setColumns(15);
		stockColorTextField.setColumns(15);
		thicknessTextField.setColumns(15);
		widthTextField.setColumns(15);
		heightTextField.setColumns(15);

		// Only the first row has a top inset of 5; later rows rely on the bottom inset of the row
		// above for spacing.
		add(nameLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5,
						5, 5, 5), 0, 0));
		add(manufacturerLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0,
						5, 5, 5), 0, 0));
		add(stockColorLabel, new GridBagConstraints(0, 2, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0,
						5, 5, 5), 0, 0));
		add(thicknessLabel, new GridBagConstraints(0, 3, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0,
						5, 5, 5), 0, 0));
		add(widthLabel, new GridBagConstraints(0, 4, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0,
						5, 5, 5), 0, 0));
		add(heightLabel, new GridBagConstraints(0, 5, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0,
						5, 5, 5), 0, 0));
		add(nameTextField, new GridBagConstraints(1, 0, 1, 1, 1, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 0, 5, 5), 0, 0));
		add(manufacturerTextField, new GridBagConstraints(1, 1, 1, 1, 1, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 5, 5), 0, 0));
		add(stockColorTextField, new GridBagConstraints(1, 2, 1, 1, 1, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 5, 5), 0, 0));
		add(thicknessTextField, new GridBagConstraints(1, 3, 1, 1, 1, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 5, 5), 0, 0));
		add(widthTextField, new GridBagConstraints(1, 4, 1, 1, 1, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 5, 5), 0, 0));
		add(heightTextField, new GridBagConstraints(1, 5, 1, 1, 1, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 5, 5), 0, 0));
		// The swap button sits in column 2 and spans rows 4 and 5, beside the width and height
		// fields it exchanges.
		add(exchangeBtn, new GridBagConstraints(2, 4, 1, 2, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 5, 5), 0, 0));
	}

	private void initListeners(){
		// Each field's action event goes to actionPerformed, which passes it on unless skipEvent
		// is set.
		nameTextField.addActionListener(this);
		manufacturerTextField.addActionListener(this);
		stockColorTextField.addActionListener(this);
		thicknessTextField.addActionListener(this);

		widthTextField.addActionListener(this);
		heightTextField.addActionListener(this);

		exchangeBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Guarding the swap stops the two setValue calls from notifying listeners halfway,
				// when width and height briefly hold the same value; a single notification follows
				// once both are swapped.
				skipEvent = true;
				UnitValue width = widthTextField.getValue();
				widthTextField.setValue(heightTextField.getValue());
				heightTextField.setValue(width);
				skipEvent = false;
				fireParamChanged();
			}
		});

		InputFieldEventHandler.installOnTextFields(nameTextField, manufacturerTextField, stockColorTextField,
				thicknessTextField, widthTextField, heightTextField);

		// Only width and height report value changes; these go to stateChanged, which also honours
		// skipChangeEvent.
		widthTextField.addValueChangeListener(this);
		heightTextField.addValueChangeListener(this);
	}

	/**
	 * Passing true stops per-value-change notifications from width and height, so only field
	 * action events and the swap button notify listeners.
	 */
	public void setParamChangeGranularity(boolean low) {
		skipChangeEvent = low;
	}

	public void addParamChangeListener(ChangeListener l) {
		listenerList.add(ChangeListener.class, l);
	}

	public void removeParamChangeListener(ChangeListener l) {
		listenerList.remove(ChangeListener.class, l);
	}

	protected void fireParamChanged(){
		// A new event object is made for each call, and listeners are called on the caller's
		// thread before this returns, so they see the fields as they are now.
		Object[] ls = listenerList.getListeners(ChangeListener.class);
		ChangeEvent e = new ChangeEvent(this);
		for (Object l : ls) {
			((ChangeListener) l).stateChanged(e);
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if(!skipEvent){
			fireParamChanged();
		}
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		if(!skipEvent && !skipChangeEvent){
			fireParamChanged();
		}
	}

	/**
	 * setStock 设置纸张
	 * @param stock
	 */

	public void setStock(Stock stock) {
		// Fields are filled with notifications held back, so loading a stock fires no change
		// event; stock must be non-null. Each size is read as a PT UnitValue and then converted to
		// the system unit for display.
		skipEvent = true;
		setStockName(stock.getName());
		manufacturerTextField.setText(stock.getManufacturer());
		stockColorTextField.setText(stock.getStockColor());
		thicknessTextField.setValue(new UnitValue(stock.getThickness(), UnitEnum.PT).toSysUnitValue());
		widthTextField.setValue(new UnitValue(stock.getWidth(), UnitEnum.PT).toSysUnitValue());
		heightTextField.setValue(new UnitValue(stock.getHeight(), UnitEnum.PT).toSysUnitValue());
		skipEvent = false;
	}

	/**
	 * Visibility is checked at call time, so the name goes into whichever store matches the
	 * current state; set visibility before loading a stock, or the name will later be read from
	 * the other store.
	 */
	public void setStockName(String name) {
		if (nameTextField.isVisible())
			nameTextField.setText(name);
		else
			stockName = name;
	}

	/**
	 * getStock 创建纸张对象
	 * @return new stock
	 */

	public Stock getStock(){
		// Returns null when any of the three size fields is invalid. The name is not checked here,
		// so it may be empty, or null when the field is hidden and no name was stored.
		if(thicknessTextField.isValueValid() && widthTextField.isValueValid() && heightTextField.isValueValid()){
			String name;
			if (nameTextField.isVisible())
				name = nameTextField.getText().trim();
			else
				name = stockName;
			String manufacturer = manufacturerTextField.getText().trim();
			String stockColor = stockColorTextField.getText().trim();
			// Sizes are converted back to points, the same unit setStock read them in.
			float thickness = thicknessTextField.getValue().toPtValue();
			float width = widthTextField.getValue().toPtValue();
			float height = heightTextField.getValue().toPtValue();
			return new Stock(name, manufacturer, stockColor, thickness, width, height);
		}
		return null;
	}

	public void setNameEditable(boolean b) {
		nameTextField.setEditable(b);
	}

	public boolean isNameEditable() {
		return nameTextField.isEditable();
	}

	public void setNameVisible(boolean b) {
		nameLabel.setVisible(b);
		nameTextField.setVisible(b);
	}

	public boolean isNameVisible() {
		return nameTextField.isVisible();
	}

	/**
	 * Fields are both disabled and made read-only, and the swap button is switched too, so sizes
	 * cannot be exchanged while editing is off.
	 */
	public void setEditable(boolean b) {
		nameTextField.setEditable(b);
		manufacturerTextField.setEditable(b);
		stockColorTextField.setEditable(b);
		thicknessTextField.setEditable(b);
		widthTextField.setEditable(b);
		heightTextField.setEditable(b);

		nameTextField.setEnabled(b);
		manufacturerTextField.setEnabled(b);
		stockColorTextField.setEnabled(b);
		thicknessTextField.setEnabled(b);
		widthTextField.setEnabled(b);
		heightTextField.setEnabled(b);

		exchangeBtn.setEnabled(b);
	}

	/**
	 * doValidate 校验参数合法性
	 * @return true 校验通过
	 */

	public boolean doValidate() {
		boolean bRet = false;
		String title = R.GANGING_PARAMETER_ERROR;
		String msg = "";
		// A hidden name field falls back to stockName; a null stockName passes the empty check,
		// because only the empty string fails it.
		String name = nameTextField.isVisible() ? nameTextField.getText().trim(): stockName;

		// Checks run in display order and stop at the first failure, whose field gets focus before
		// the error dialog is shown.
		if ("".equals(name)) {
			msg = R.GANGING_PAPER_NULLTIP;
			nameTextField.requestFocusInWindow();
		} else if (!thicknessTextField.isValueValid()) {
			msg = R.GANGING_PAPERWHITE_THICKNESS_INVALID;
			thicknessTextField.requestFocusInWindow();
		} else if (!widthTextField.isValueValid()) {
			msg = R.GANGING_WIDTH_INVALID;
			widthTextField.requestFocusInWindow();
		} else if (!heightTextField.isValueValid()) {
			msg = R.GANGING_HIGH_INVALID;
			heightTextField.requestFocusInWindow();
		} else {
			bRet = true;
		}
		if (!bRet) {
			// The dialog is parented to this panel's window; with no window ancestor, JOptionPane
			// falls back to its default frame.
			JOptionPane.showMessageDialog(SwingUtilities
					.getWindowAncestor(this), msg, title,
					JOptionPane.ERROR_MESSAGE);
		}
		return bRet;
	}

	public void nameTextFieldRequestFocus(){
		nameTextField.requestFocusInWindow();
	}
}
