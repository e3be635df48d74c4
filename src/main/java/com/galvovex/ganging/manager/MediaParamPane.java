/*
 * Swing panel for editing a plate medium's name, device type, width, height, punch area and punch
 * side, and for turning those fields back into a Media object. The constructor builds the fields,
 * then wires listeners, then sets input limits. setMedia loads a Media, converting its point
 * values to the system unit, and keeps skipEvent raised so loading sends no notification. User
 * edits arrive through actionPerformed or stateChanged, which recompute the punch-area maximum and
 * then notify the registered ChangeListeners. getMedia builds a new Media in points, and
 * doValidate checks the same inputs and reports the first problem in a dialog.
 */
package com.galvovex.ganging.manager;

import com.galvovex.common.R;
import com.galvovex.common.UnitEnum;
import com.galvovex.common.components.UnitValue;
import com.galvovex.common.components.UnitValueField;
import com.galvovex.common.field.FilterField;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.ui.InputFieldEventHandler;
import com.galvovex.elecroc.impostpl.template.elements.background.Media;
import com.galvovex.elecroc.impostpl.template.elements.marks.platemarks.PunchSide;
import com.galvovex.elecroc.impostpl.template.smartmark.PunchSmartMark;
import com.galvovex.ganging.util.GangingConstants;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * <p><b>模板页参数设置窗口</b></p>
 * 
 */
public class MediaParamPane extends JPanel implements ActionListener, ChangeListener {

	/** 
	 * 序列化ID 
	 */
	private static final long serialVersionUID = 6373668263498450524L;
	/**
	 * Private field that hides the listenerList inherited from JComponent, so parameter-change
	 * listeners are kept apart from the component's own listeners.
	 */
	private EventListenerList listenerList = new EventListenerList();

	// Components
	private JLabel nameLabel;
	private JLabel deviceTypeLabel;
	private JLabel widthLabel;
	private JLabel heightLabel;
	/**
	 * Holds the name while the name field is hidden; setMediaName, getMedia and doValidate pick
	 * this field or the text field based on nameTextField visibility.
	 */
	private String mediaName;
	private FilterField nameTextField;
	private FilterField deviceTypeTextField;
	private UnitValueField widthTextField;
	private UnitValueField heightTextField;
	private JButton exchangeBtn;
	
	/* 压力区， 标尺文本框 及 标尺面板。 */
	private JLabel punchAreaLabel;
	private JLabel punchAreaSideLabel;
	private JComboBox punchAreaSideComboBox;
	private UnitValueField punchAreaTextField;
	
	/**
	 * Raised while the panel writes its own fields (setMedia, the exchange button), so any action
	 * or value-change events those writes raise are ignored.
	 */
	private  boolean skipEvent = false;
	/**
	 * When true, stateChanged still updates the punch-area limit but sends no notification;
	 * actionPerformed is not affected by this flag.
	 */
	private  boolean skipChangeEve = false;

	/**
	 * initComponents must run first, because initListeners and setInputLimits dereference the
	 * fields it creates.
	 */
	public MediaParamPane() {
		initComponents();
		initListeners();
		setInputLimits();
	}

	/**
	 * At this point the punch-area field gets only the constant maximum; updatePunchAreaInputLimit
	 * later replaces it with the width or height.
	 */
	private void setInputLimits() {
		UnitValue maxValue = GangingConstants.MAXVALUE;
		UnitValue minValue = GangingConstants.MINVALUE;
		
		widthTextField.setMaxValue(maxValue);
		heightTextField.setMaxValue(maxValue);
		widthTextField.setMinValue(minValue);
		heightTextField.setMinValue(minValue);
		
		punchAreaTextField.setMaxValue(maxValue);
		
		nameTextField.setMaxLength(30);
		deviceTypeTextField.setMaxLength(30);
	}

	/**
	 * Column 0 holds right-aligned labels and column 1 holds the inputs, which stretch
	 * horizontally because weightx is 1.
	 */
	private void initComponents() {
		this.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(R.GANGING_PLATE_PROPERTY),
				BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		this.setLayout(new GridBagLayout());

		nameLabel = new JLabel();
		deviceTypeLabel = new JLabel();
		widthLabel = new JLabel();
		heightLabel = new JLabel();
		punchAreaLabel = new JLabel();
		punchAreaSideLabel= new JLabel();

		nameLabel.setText(R.WORD_NAME);
		deviceTypeLabel.setText(R.GANGING_DEVICE_TYPE);
		widthLabel.setText(R.COMMON_WIDTH);
		heightLabel.setText(R.COMMON_HEIGHT);
		punchAreaLabel.setText(R.GANGING_PUNCHAREA);
		punchAreaSideLabel.setText(R.GANGING_BENCHMARKS);

		nameTextField = new FilterField(true);
		deviceTypeTextField = new FilterField(true);
		widthTextField = new UnitValueField();
		heightTextField = new UnitValueField();
		punchAreaTextField = new UnitValueField();
		exchangeBtn = UIUtil.createExchangeButton();

		// 设置文本框首选大小
		nameTextField.setColumns(15);
		deviceTypeTextField.setColumns(15);
		widthTextField.setColumns(15);
		heightTextField.setColumns(15);
		punchAreaTextField.setColumns(15);
		// The combo lists every PunchSide constant, and updatePunchAreaInputLimit and doValidate
		// read its selection as a PunchSide.
		punchAreaSideComboBox = new JComboBox();
		punchAreaSideComboBox
				.setModel(new DefaultComboBoxModel(PunchSide.values()));

		this.add(nameLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0,
						5, 5, 5), 0, 0));
		this.add(deviceTypeLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0,
						5, 5, 5), 0, 0));
		this.add(widthLabel, new GridBagConstraints(0, 2, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0,
						5, 5, 5), 0, 0));
		this.add(heightLabel, new GridBagConstraints(0, 3, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0,
						5, 5, 5), 0, 0));
		this.add(punchAreaLabel, new GridBagConstraints(0, 4, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0,
						5, 5, 5), 0, 0));
		this.add(punchAreaSideLabel, new GridBagConstraints(0, 5, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0,
						5, 5, 5), 0, 0));

		this.add(nameTextField, new GridBagConstraints(1, 0, 1, 1, 1, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 5, 5), 0, 0));
		this.add(deviceTypeTextField, new GridBagConstraints(1, 1, 1, 1, 1, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 5, 5), 0, 0));
		this.add(widthTextField, new GridBagConstraints(1, 2, 1, 1, 1, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 5, 5), 0, 0));
		this.add(heightTextField, new GridBagConstraints(1, 3, 1, 1, 1, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 5, 5), 0, 0));
		// gridheight 2 places the swap button beside both the width row and the height row.
		this.add(exchangeBtn, new GridBagConstraints(2, 2, 1, 2, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 5), 0, 0));

		this.add(punchAreaTextField, new GridBagConstraints(1, 4, 1, 1, 1, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 5, 5), 0, 0));
		this.add(punchAreaSideComboBox, new GridBagConstraints(1, 5, 1, 1, 1,
				0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 5, 5), 0, 0));

	}

	private void initListeners() {
		nameTextField.addActionListener(this);
		deviceTypeTextField.addActionListener(this);
		widthTextField.addActionListener(this);
		heightTextField.addActionListener(this);
		punchAreaTextField.addActionListener(this);
		punchAreaSideComboBox.addActionListener(this);
		
		// Swaps width and height with skipEvent raised, then lowers it and fires once. For
		// example, width 210 and height 297 become 297 and 210, and with side LEFT the punch-area
		// maximum becomes 297.
		exchangeBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				skipEvent = true;
				// The old width is saved before it is overwritten so it can be written into the
				// height field.
				UnitValue width = widthTextField.getValue();
				widthTextField.setValue(heightTextField.getValue());
				heightTextField.setValue(width);
				updatePunchAreaInputLimit();
				skipEvent = false;
				fireParamChanged();
			}
		});
		
		// 为line字段添加提示组件
		InputFieldEventHandler.installOnTextFields(
				nameTextField,
				deviceTypeTextField,
				widthTextField, 
				heightTextField, 
				punchAreaTextField);
		
		// Only the three unit fields report value commits; the name and device-type fields notify
		// only through actionPerformed.
		widthTextField.addValueChangeListener(this);
		heightTextField.addValueChangeListener(this);
		punchAreaTextField.addValueChangeListener(this);
	}

	/**
	 * 设置参数变化通知粒度。如果设置为低粒度，则仅在单个字段修改完成后通知事件<br>
	 * 如果设置为高粒度，则在单个字段修改过程中即时通知事件
	 */
	public void setParamChangeGranularity(boolean low) {
		// low=true sets skipChangeEve, so committed field values stop firing parameter-change
		// events.
		this.skipChangeEve = low;
	}

	/** 添加参数变化监听器，监听器方法将在参数被修改时被调用 */
	public void addParamChangeListener(ChangeListener listener) {
		listenerList.add(ChangeListener.class, listener);
	}

	/** 移除参数变化监听器 */
	public void removeParamChangeListener(ChangeListener listener) {
		listenerList.remove(ChangeListener.class, listener);
	}

	/**
	 * Iterates over the array returned by getListeners, so a listener added or removed during
	 * dispatch does not change this loop; every listener receives the same ChangeEvent.
	 */
	protected void fireParamChanged() {
		ChangeListener[] listeners = listenerList
				.getListeners(ChangeListener.class);
		ChangeEvent e = new ChangeEvent(this);
		for (ChangeListener listener : listeners) {
			listener.stateChanged(e);
		}
	}

	// Implements ActionListener
	
	/** 参数值更改后立即调用 */
	public void actionPerformed(ActionEvent e) {
		// Runs for every field and for the combo box; a new side selection changes which dimension
		// caps the punch area, so the limit is recomputed before listeners are told.
		if (!skipEvent) {
			updatePunchAreaInputLimit();
			fireParamChanged();
		}
	}

	// Implements ChangeListener
	
	/** 参数值更改已提交（失去焦点） */
	public void stateChanged(ChangeEvent e) {
		// Only width or height changes can move the punch-area cap. The limit is updated before
		// the granularity check, so it stays current even when no event is fired.
		if (!skipEvent){
			if (e.getSource() == widthTextField
					|| e.getSource() == heightTextField) {
				updatePunchAreaInputLimit();
			}
			if (skipChangeEve)
				return;
			fireParamChanged();
		}
			
	}

	/**
	 * TOP or BOTTOM caps the punch area at the height; any other selection, including null, caps
	 * it at the width. For example, with TOP, width 500 and height 300, the maximum is 300. If
	 * either dimension is invalid, the previous maximum is kept.
	 */
	private void updatePunchAreaInputLimit() {
		if (widthTextField.isValueValid() && heightTextField.isValueValid()) {
			PunchSide punchMarkSide = (PunchSide) punchAreaSideComboBox
					.getSelectedItem();
			boolean vertical = punchMarkSide == PunchSide.TOP
					|| punchMarkSide == PunchSide.BOTTOM;
			UnitValue maxValue = vertical ? heightTextField.getValue()
					: widthTextField.getValue();
			punchAreaTextField.setMaxValue(maxValue);
		}
	}

	/**
	 * Media stores points; each value is wrapped as PT and converted to the system unit for
	 * display. The side is selected before the limit update so the cap uses the loaded side. No
	 * parameter-change event is fired.
	 */
	public void setMedia(Media media) {
		skipEvent = true;
		setMediaName(media.getName());
		deviceTypeTextField.setText(media.getDeviceType());
		widthTextField.setValue(new UnitValue(media.getWidth(), UnitEnum.PT).toSysUnitValue());
		heightTextField.setValue(new UnitValue(media.getHeight(), UnitEnum.PT).toSysUnitValue());
		PunchSmartMark punchMark = media.getPunchMark();
		punchAreaTextField.setValue(new UnitValue(punchMark.getPunchArea(), UnitEnum.PT).toSysUnitValue());
		punchAreaSideComboBox.setSelectedItem(punchMark.getPunchSide());
		updatePunchAreaInputLimit();
		skipEvent = false;
	}

	/**
	 * The name goes to the text field when it is visible and to mediaName otherwise; only one of
	 * the two is updated per call.
	 */
	public void setMediaName(String name) {
		if (nameTextField.isVisible()) {
			nameTextField.setText(name);
		} else {
			mediaName = name;
		}
	}

	/** 对外方法 */
	public Media getMedia() {
		// Returns null when width or height is invalid; the punch area is not range-checked here.
		if (widthTextField.isValueValid() && heightTextField.isValueValid()) {

			String name;
			if (nameTextField.isVisible()) {
				name = nameTextField.getText().trim();
			} else {
				name = mediaName;
			}

			String devType = deviceTypeTextField.getText().trim();
			float width = (widthTextField.getValue()).toPtValue();
			float height = (heightTextField.getValue()).toPtValue();

			/* 压力区， 标尺设置 */
			String punchAreaStr = punchAreaTextField.getText().trim();
			// An empty punch-area field becomes null here and is stored as 0 pt below.
			UnitValue punchArea = punchAreaStr.equals("") ? null : punchAreaTextField.getValue();
			PunchSide punchSide = (PunchSide) punchAreaSideComboBox.getSelectedItem();

			/* 创建参数实体表达 */
			Media media = new Media();
			media.setName(name);
			media.setDeviceType(devType);
			media.setWidth(width);
			media.setHeight(height);
			media.getPunchMark().setPunchArea(punchArea == null ? 0 : punchArea.toPtValue());
			media.getPunchMark().setPunchSide(punchSide);
			return media;
		}
		return null;
	}

	public void setNameEditable(boolean editable) {
		nameTextField.setEditable(editable);
	}

	public boolean isNameEditable() {
		return nameTextField.isEditable();
	}

	/**
	 * Hides the label together with the field, so the row disappears without leaving an orphan
	 * label.
	 */
	public void setNameVisible(boolean visible) {
		nameLabel.setVisible(visible);
		nameTextField.setVisible(visible);
	}

	public boolean isNameVisible() {
		return nameTextField.isVisible();
	}

	/**
	 * Both editable and enabled are set, so non-editable fields also appear greyed out.
	 */
	public void setEditable(boolean editable) {
		nameTextField.setEditable(editable);
		deviceTypeTextField.setEditable(editable);
		widthTextField.setEditable(editable);
		heightTextField.setEditable(editable);

		nameTextField.setEnabled(editable);
		deviceTypeTextField.setEnabled(editable);
		widthTextField.setEnabled(editable);
		heightTextField.setEnabled(editable);
		exchangeBtn.setEnabled(editable);

		punchAreaSideComboBox.setEnabled(editable);
		punchAreaTextField.setEditable(editable);
		punchAreaTextField.setEnabled(editable);
	}

	/**
	 * 执行用户参数提交过程，对用户输入进行校验<br>
	 * 如果输入不合法，则弹出错误提示，并且返回false，否则返回true
	 * 
	 * @return 输入合法返回true
	 */
	public boolean doValidate() {
		// Checks run in this order: name, width, height, punch area. The first failure sets the
		// message and requests focus on the matching field.
		boolean bRet = false;
		String title = R.GANGING_PARAMETER_ERROR;
		String msg = "";

		String name = nameTextField.isVisible() ? nameTextField.getText()
				: mediaName;

		if ("".equals(name.trim())) {
			msg = R.GANGING_PLATENAME_NULLTIP;
			nameTextField.requestFocusInWindow();
		} else if (!widthTextField.isValueValid()) {
			msg = R.GANGING_WIDTH_INVALID;
			widthTextField.requestFocusInWindow();
		} else if (!heightTextField.isValueValid()) {
			msg = R.GANGING_HIGH_INVALID;
			heightTextField.requestFocusInWindow();
		} else {
			float width = (widthTextField.getValue()).toPtValue();
			float height = (heightTextField.getValue()).toPtValue();

			Object selectedPunchSide = punchAreaSideComboBox.getSelectedItem();
			// A null current value is reported as an invalid punch area before any range check is
			// made.
			UnitValue punchArea = punchAreaTextField.getCurrentValue();
			if (punchArea == null) {
				msg = R.GANGING_PUNCHAREA_INVALID;
				punchAreaTextField.requestFocusInWindow();
			} else {
				// The punch area must be strictly smaller than the dimension on its side: with
				// height 300 pt and side TOP, a value of 300 pt is rejected.
				if ((selectedPunchSide == PunchSide.TOP || selectedPunchSide == PunchSide.BOTTOM)
						&& punchArea.toPtValue() >= height) {
					msg = R.GANGING_PLATEHEIGHT_LARGER;
					punchAreaTextField.requestFocusInWindow();
				} else if ((selectedPunchSide == PunchSide.LEFT || selectedPunchSide == PunchSide.RIGHT)
						&& punchArea.toPtValue() >= width) {
					msg = R.GANGING_PLATEWIDTH_LARGER;
					punchAreaTextField.requestFocusInWindow();
				} else {
					bRet = true;
				}
			}
		}

		// The dialog is only shown on failure and is parented to the panel's window ancestor.
		if (!bRet) {
			JOptionPane.showMessageDialog(SwingUtilities
					.getWindowAncestor(this), msg, title, JOptionPane.ERROR_MESSAGE);
		}
		return bRet;
	}

	public void nameTextFieldRequestFocus() {
		nameTextField.requestFocusInWindow();
	}

}
