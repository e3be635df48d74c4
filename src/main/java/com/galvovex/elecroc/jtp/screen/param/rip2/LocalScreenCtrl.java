/*
 * Builds the panel where the user turns back-end partial screening on or off, picks colour-plane
 * or image/graphics level, chooses image or graphics in a combo box and sets a first-point
 * screening flag and an error-on-transparency flag. Enabling rules between the widgets are wired
 * once in initComponents and stay active, while the listeners that publish LOCAL_SCREEN_PROPERTY
 * and FIRST_SCREEN_PARAM events are attached only by regListeners and detached by removeListeners.
 * getParamDataFromUI and setParamDataToUI copy the widget state to and from a ScreenParamData.
 * getScreenStyle derives the style from the widgets, whereas currentScreenStyle holds the last
 * style announced or loaded.
 */
package com.galvovex.elecroc.jtp.screen.param.rip2;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.jtp.screen.param.ScreenParamData;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IParamUI;
import com.galvovex.elecroc.model.control.IProperties;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * 局部加网数据控制
 * 
 */
public class LocalScreenCtrl extends JPanel implements IParamUI {
	private JCheckBox permitLocalScreenCheckBox;// 加网按钮
	private JRadioButton colorScreenRadioBtn;// 颜色面
	private JRadioButton photoScreenRadioBtn;// 图像图形
	private JComboBox photoComboBox;
	private JCheckBox reportErrorCheckBox;// 报告错误复选框
	/**
	 * Last style sent in a LOCAL_SCREEN_PROPERTY event or loaded by setParamDataToUI; it is the
	 * old value of the next event and is what getParamDataFromUI stores.
	 */
	private LocalScreenStyle currentScreenStyle;// 当前加网方式
	private ItemListener permitLocalScreenItemListener;// 是否允许局部加网监听
	private ItemListener firstScreenItemListener;// 选中第一个不加网
	public static final String LOCAL_SCREEN_PROPERTY = "LocalScreenProperty";// 加网方式属性
	private ItemListener colorScreenListener;// 色面加网按钮listener
	private PropertyChangeListener photoboBoxEnableListener; // 图像图形下拉框的可用状态改变监听，非用户触发的变化导致的
	private ItemListener photoboBoxListener;// 图像图形下拉框选择改变监听
	private JCheckBox firstFdScreenBox;// 第一点方正色位是否加网。
	public static final String FIRST_SCREEN_PARAM = "FirstScreenParam";// 第一个加网参数
	

	/** Creates new form LocalScreenCtrl */
	public LocalScreenCtrl() {
		initComponents();
	}



	/**
	 * Creates the widgets and the event listeners, wires the enabling rules and lays out one
	 * GridBagLayout row per option, with the image/graphics radio button and its combo box sharing
	 * a row.
	 */
	@SuppressWarnings("unchecked")
	private void initComponents() {
		SystemParam param = SystemParam.getInstance();
		permitLocalScreenCheckBox = new JCheckBox();
		ButtonGroup btnGroup = new ButtonGroup();
		colorScreenRadioBtn = new JRadioButton();
		photoScreenRadioBtn = new JRadioButton();
		photoComboBox = new JComboBox();
		reportErrorCheckBox = new JCheckBox();
		firstFdScreenBox = new JCheckBox();

		// Deselecting announces NOT_LOCAL_SCREEN; selecting announces COLOR_LOCAL_SCREEN when the
		// colour radio is chosen, otherwise the image or graphics style read from the combo box.
		permitLocalScreenItemListener = new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				LocalScreenStyle newLocalScreenStyle = null;
				if (e.getStateChange() == ItemEvent.DESELECTED) {
					newLocalScreenStyle = LocalScreenStyle.NOT_LOCAL_SCREEN;
				} else {
					if (!colorScreenRadioBtn.isSelected()) {
						firePhotoScreenStyleChanged();
						return;
					} else {
						newLocalScreenStyle = LocalScreenStyle.COLOR_LOCAL_SCREEN;
					}
				}
				fireScreenStyleChanged(newLocalScreenStyle);
			}
		};
		// The event's new value is the inverse of the checkbox state, matching the inverted value
		// getParamDataFromUI stores in fz_FirstFdScreen.
		firstScreenItemListener = new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				boolean select = firstFdScreenBox.isSelected();
				firePropertyChange(FIRST_SCREEN_PARAM, Boolean.valueOf(select), Boolean.valueOf(!select));
			}
		};
		colorScreenListener = new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// 色面加网被选中。
				if (e.getStateChange() == ItemEvent.SELECTED) {
					fireScreenStyleChanged(LocalScreenStyle.COLOR_LOCAL_SCREEN);
				}
			}
		};
		// Announces the image or graphics style only when the combo box becomes enabled, which the
		// enabling listeners below do when the image/graphics radio is both enabled and selected;
		// becoming disabled announces nothing.
		photoboBoxEnableListener = new PropertyChangeListener() {
			public void propertyChange(java.beans.PropertyChangeEvent evt) {
				Boolean enable = (Boolean) evt.getNewValue();
				if (!enable.booleanValue()) {
					return;
				}
				firePhotoScreenStyleChanged();
			}
		};

		// Only SELECTED events fire, so choosing a new combo item gives one event rather than a
		// DESELECTED/SELECTED pair.
		photoboBoxListener = new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					firePhotoScreenStyleChanged();
				}
			}
		};
		// 允许局部加网时才启用色面级和图像图形级选项

		permitLocalScreenCheckBox.addItemListener(new ItemListener() {
			// The radio buttons follow the permit checkbox: enabled when it is selected, disabled
			// otherwise.
			JComponent[] relativeComs = { colorScreenRadioBtn,
					photoScreenRadioBtn };

			public void itemStateChanged(ItemEvent e) {
				boolean select = e.getStateChange() == e.SELECTED;
				enableRelativeComs(select, relativeComs);
			}
		});

		final JComponent[] photoScreenRelativeComs = { photoComboBox,
				reportErrorCheckBox };
		// The combo box and report checkbox are enabled only when the image/graphics radio is
		// enabled and also selected, so disabling the radio disables them too.
		photoScreenRadioBtn
				.addPropertyChangeListener("enabled",
						new PropertyChangeListener() {
							public void propertyChange(
									java.beans.PropertyChangeEvent evt) {
								boolean enable = (Boolean) evt.getNewValue()
										& photoScreenRadioBtn.isSelected();
								enableRelativeComs(enable, photoScreenRelativeComs);
							}
						});
		// Covers the other trigger: selecting or leaving the image/graphics radio while it is
		// enabled switches the combo box and report checkbox on or off.
		photoScreenRadioBtn.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				boolean select = e.getStateChange() == ItemEvent.SELECTED
						& photoScreenRadioBtn.isEnabled();
				enableRelativeComs(select, photoScreenRelativeComs);
			}
		});

		// Colour-plane level is selected before the radios join the button group, so the group
		// starts with it as its selection.
		colorScreenRadioBtn.setSelected(true);
		// 加载按钮组。
		btnGroup.add(colorScreenRadioBtn);
		btnGroup.add(photoScreenRadioBtn);
		setBorder(BorderFactory.createTitledBorder(param.getString(
				"output.screen.localScreen", "局部加网")));
		setLayout(new java.awt.GridBagLayout());

		firstFdScreenBox.setText(param.getString(
				"output.screen.firstFounderScreen",
				"First Founder Free Screen"));
		firstFdScreenBox.setSelected(false);
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		add(firstFdScreenBox, gridBagConstraints);

		permitLocalScreenCheckBox.setText(param.getString(
				"output.screen.permitLocalScreen", "允许后端局部加网"));
		// 启用局部加网。
		permitLocalScreenCheckBox.setSelected(true);
		// 默认为不启用局部加网。
		permitLocalScreenCheckBox.setSelected(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		// Toggling the checkbox on and then off above runs its enabling listener, leaving both
		// radios disabled and, through the image/graphics radio's enabled listener, the combo box
		// and report checkbox disabled too.
		add(permitLocalScreenCheckBox, gridBagConstraints);

		colorScreenRadioBtn.setText(param.getString(
				"output.screen.colorScreen", "色面级局部加网"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(0, 20, 0, 0);
		add(colorScreenRadioBtn, gridBagConstraints);

		photoScreenRadioBtn.setText(param.getString(
				"output.screen.photoScreen", "图像和图形级局部加网"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(0, 20, 0, 5);
		// Without a REMAINDER gridwidth this radio leaves room on its row for the combo box added
		// next.
		add(photoScreenRadioBtn, gridBagConstraints);

		photoComboBox.setModel(new DefaultComboBoxModel(new String[] { param
				.getString("output.screen.image", "图像"), param.getString(
				"output.screen.graph", "图形") }));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 2);
		add(photoComboBox, gridBagConstraints);

		reportErrorCheckBox.setText(param.getString(
				"output.screen.reportError", "遇到透明文件时报错停止"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(0, 40, 0, 0);
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		add(reportErrorCheckBox, gridBagConstraints);
	}

	/**
	 * Index 0 maps to PHOTO_LOCAL_SCREEN and any other index, including -1 for no selection, to
	 * GRAPH_LOCAL_SCREEN.
	 */
	private void firePhotoScreenStyleChanged() {
		LocalScreenStyle newLocalScreenStyle;
		if (photoComboBox.getSelectedIndex() == 0) {
			newLocalScreenStyle = LocalScreenStyle.PHOTO_LOCAL_SCREEN;
		} else {
			newLocalScreenStyle = LocalScreenStyle.GRAPH_LOCAL_SCREEN;
		}
		fireScreenStyleChanged(newLocalScreenStyle);
	}

	private void fireScreenStyleChanged(LocalScreenStyle newValue) {
		// firePropertyChange sends nothing when old and new styles are equal and non-null, so
		// repeated triggers give one event; the field is updated afterwards so listeners see the
		// previous style as the old value.
		firePropertyChange(LOCAL_SCREEN_PROPERTY, currentScreenStyle, newValue);
		currentScreenStyle = newValue;
	}

	private void enableRelativeComs(boolean enable, JComponent[] relativeComs) {
		for (JComponent component : relativeComs) {
			component.setEnabled(enable);
		}
	}

	@Override
	public void getParamDataFromUI(IParamData paramData) {
		// Any IParamData that is not a ScreenParamData fails with a ClassCastException here.
		ScreenParamData pd = (ScreenParamData) paramData;
		pd.fz_EnablePartialScreen = permitLocalScreenCheckBox.isSelected();
		pd.fz_FirstFdScreen = !firstFdScreenBox.isSelected();
		// 0 means colour-plane level and 1 image/graphics level; the combo choice is not stored
		// here but through currentLocalScreenStyle.
		pd.fz_ParialScreenParams = colorScreenRadioBtn.isSelected() ? 0 : 1;
		pd.fz_StopWhenTrans = reportErrorCheckBox.isSelected();
		pd.currentLocalScreenStyle = currentScreenStyle;
	}

	@Override
	public void regListeners() {
		// Attaches the event-publishing listeners; until this runs, changes made to the widgets,
		// including those by setParamDataToUI, raise no style or first-screen events.
		permitLocalScreenCheckBox.addItemListener(permitLocalScreenItemListener);
		firstFdScreenBox.addItemListener(firstScreenItemListener);
		colorScreenRadioBtn.addItemListener(colorScreenListener);
		photoComboBox.addPropertyChangeListener("enabled",
				photoboBoxEnableListener);
		photoComboBox.addItemListener(photoboBoxListener);
	}

	@Override
	public void removeListeners() {
		permitLocalScreenCheckBox.removeItemListener(permitLocalScreenItemListener);
		firstFdScreenBox.removeItemListener(firstScreenItemListener);
		colorScreenRadioBtn.removeItemListener(colorScreenListener);
		photoComboBox.removePropertyChangeListener("enabled",
				photoboBoxEnableListener);
		photoComboBox.removeItemListener(photoboBoxListener);
	}

	@Override
	public void setParamDataToUI(IParamData paramData, IProperties properties) {
		ScreenParamData pd = (ScreenParamData) paramData;
		permitLocalScreenCheckBox.setSelected(pd.fz_EnablePartialScreen);
		if (pd.fz_ParialScreenParams == 0) {
			colorScreenRadioBtn.setSelected(true);
		} else {
			photoScreenRadioBtn.setSelected(true);
		}
		reportErrorCheckBox.setSelected(pd.fz_StopWhenTrans);
		// Taken directly from the data, so getParamDataFromUI returns this style until a listener
		// announces a new one.
		currentScreenStyle = pd.currentLocalScreenStyle;
		// The combo box shows the graphics item for a stored graphics style and the first item
		// otherwise.
		photoComboBox.setSelectedIndex(pd.currentLocalScreenStyle == LocalScreenStyle.GRAPH_LOCAL_SCREEN ? 1 : 0);
		// Stored inverted: fz_FirstFdScreen true leaves the checkbox cleared.
		firstFdScreenBox.setSelected(!pd.fz_FirstFdScreen);
	}

	/**
	 * 获得用户选择的加网方式
	 * 
	 * @return 加网方式
	 */
	public LocalScreenStyle getScreenStyle() {
		// Reads the widgets directly; for example permit on, image/graphics radio chosen and combo
		// index 1 gives GRAPH_LOCAL_SCREEN, while a combo index of -1 leaves NOT_LOCAL_SCREEN.
		LocalScreenStyle style = LocalScreenStyle.NOT_LOCAL_SCREEN;
		if (permitLocalScreenCheckBox.isSelected()) {
			if (colorScreenRadioBtn.isSelected()) {
				style = LocalScreenStyle.COLOR_LOCAL_SCREEN;
			} else if (photoComboBox.getSelectedIndex() == 0) {
				style = LocalScreenStyle.PHOTO_LOCAL_SCREEN;
			} else if (photoComboBox.getSelectedIndex() == 1) {
				style = LocalScreenStyle.GRAPH_LOCAL_SCREEN;
			}
		}
		return style;
	}

	/**
	 * 加网样式
	 * 
	 */
	public enum LocalScreenStyle {
		/** 不启用局部加网 */
		NOT_LOCAL_SCREEN,
		/** 颜色面局部加网 */
		COLOR_LOCAL_SCREEN,
		/** 照片局部加网 */
		PHOTO_LOCAL_SCREEN,
		/** 图形局部加网 */
		GRAPH_LOCAL_SCREEN
	}
}
