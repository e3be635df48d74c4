/*
 * Swing panel for the four stock margins (top, left, bottom, right) and a centring checkbox. It
 * keeps horizontal and vertical totals: editing one side sets the opposite side to the total minus
 * the new value, so each pair always sums to its total. When centring is on, each total is split
 * in half and the margin fields are disabled. Changes are reported to ChangeListeners held in the
 * listenerList inherited from JComponent, and doValidate checks that each field holds a valid
 * value.
 */
package com.galvovex.ganging.manager;

import com.galvovex.common.R;
import com.galvovex.common.components.UnitValueField;
import com.galvovex.elecroc.impostpl.editor.ui.InputFieldEventHandler;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 外边距参数面板
 * 
 */
public class StockMarginParamPane extends JPanel implements ChangeListener, ActionListener {

	private JCheckBox stockCenterCheckBox;
	private JLabel topMarginLabel;
	private JLabel leftMarginLabel;
	private JLabel bottomMarginLabel;
	private JLabel rightMarginLabel;
	private UnitValueField topMarginTextField;
	private UnitValueField leftMarginTextField;
	private UnitValueField bottomMarginTextField;
	private UnitValueField rightMarginTextField;

	/**
	 * Totals for left+right and top+bottom in points; they start at -1 and are set to 0 by the
	 * constructor. While a total is not positive, stateChanged ignores edits on that axis and
	 * centring leaves that axis unchanged.
	 */
	private float horMargin = -1;
	private float verMargin = -1;
	
	private boolean skipEvent = false;
	/**
	 * When true, stateChanged still rebalances the opposite margin but does not fire a
	 * parameter-change event.
	 */
	private boolean skipChangeEve = false;
	
	/**
	 * Panel-wide switch that updateControlStates combines with the checkbox state.
	 */
	private boolean editable = true;

	/**
	 * Defaults are applied before listeners are registered, so setting the initial zero margins
	 * triggers no handler.
	 */
	public StockMarginParamPane() {
		initComponents();
		setDefautParam();
		regListeners();
	}

	/** 注册监听事件 */
	private void regListeners() {
		topMarginTextField.addActionListener(this);
		leftMarginTextField.addActionListener(this);
		bottomMarginTextField.addActionListener(this);
		rightMarginTextField.addActionListener(this);
		
		// 为line字段添加提示组件
		InputFieldEventHandler.installOnTextFields(
				topMarginTextField, leftMarginTextField,
				bottomMarginTextField, rightMarginTextField);
		
		// The checkbox shares actionPerformed with the margin fields, so toggling it both
		// re-centres and refreshes the enabled states.
		stockCenterCheckBox.addActionListener(this);
		
		topMarginTextField.addValueChangeListener(this);
		leftMarginTextField.addValueChangeListener(this);
		bottomMarginTextField.addValueChangeListener(this);
		rightMarginTextField.addValueChangeListener(this);
	}

	
	private void setDefautParam() {
		// All margins are zero and centring is off, so both totals become 0 and margin edits are
		// ignored until positive totals are set.
		setMargins(false, new float[]{0,0,0,0});
	}

	/**
	 * The grid places top and left on row 1 and bottom and right on row 2; the checkbox spans all
	 * four columns on row 0.
	 */
	private void initComponents() {

		stockCenterCheckBox = new JCheckBox(R.GANGING_CENTER);
		topMarginLabel = new JLabel(R.WORD_TOPMARGIN);
		leftMarginLabel = new JLabel(R.WORD_LEFTMARGIN);
		bottomMarginLabel = new JLabel(R.WORD_BOTTOMMARGIN);
		rightMarginLabel = new JLabel(R.WORD_RIGHTMARGIN);

		topMarginTextField = new UnitValueField();
		leftMarginTextField = new UnitValueField();
		bottomMarginTextField = new UnitValueField();
		rightMarginTextField = new UnitValueField();
		topMarginTextField.setHorizontalAlignment(JTextField.CENTER);
		leftMarginTextField.setHorizontalAlignment(JTextField.CENTER);
		bottomMarginTextField.setHorizontalAlignment(JTextField.CENTER);
		rightMarginTextField.setHorizontalAlignment(JTextField.CENTER);

		topMarginTextField.setColumns(8);
		leftMarginTextField.setColumns(8);
		bottomMarginTextField.setColumns(8);
		rightMarginTextField.setColumns(8);

		setLayout(new GridBagLayout());
		setBorder(BorderFactory.createTitledBorder(R.WORD_PAPERPOSITION));

		add(stockCenterCheckBox, new GridBagConstraints(0, 0, 4, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(10, 10, 10, 10), 0, 0));
		add(topMarginLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0,
						10, 10, 5), 0, 0));
		add(topMarginTextField, new GridBagConstraints(1, 1, 1, 1, 1, 0,
												GridBagConstraints.WEST,
												GridBagConstraints.HORIZONTAL,
												new Insets(0, 0, 10, 10), 0, 0));
		add(leftMarginLabel, new GridBagConstraints(2, 1, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0,
						0, 10, 5), 0, 0));
		add(leftMarginTextField, new GridBagConstraints(3, 1, 1, 1, 1, 0,
												GridBagConstraints.WEST,
												GridBagConstraints.HORIZONTAL,
												new Insets(0, 0, 10, 10), 0, 0));

		add(bottomMarginLabel, new GridBagConstraints(0, 2, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
						10, 10, 5), 0, 0));
		add(bottomMarginTextField, new GridBagConstraints(1, 2, 1, 1, 1, 0,
												GridBagConstraints.WEST,
												GridBagConstraints.HORIZONTAL,
												new Insets(0, 0, 10, 10), 0, 0));
		add(rightMarginLabel, new GridBagConstraints(2, 2, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0,
						0, 10, 5), 0, 0));
		add(rightMarginTextField, new GridBagConstraints(3, 2, 1, 1, 1, 0,
												GridBagConstraints.WEST,
												GridBagConstraints.HORIZONTAL,
												new Insets(0, 0, 10, 10), 0, 0));

	}
	
	
	// ==================================================================
	// 通知接口
	// ==================================================================

	/**
	 * 设置参数变化通知粒度。如果设置为低粒度，则仅在单个字段修改完成后通知事件<br>
	 * 如果设置为高粒度，则在单个字段修改过程中即时通知事件
	 * @param low 
	 */
	public void setParamChangeGranularity(boolean low) {
		this.skipChangeEve = low;
	}
	
	/**
	 * 添加参数变化监听器，监听器方法将在参数被修改时被调用
	 * @param listener
	 */
	public void addParamChangeListener(ChangeListener listener) {
		// listenerList here is the protected field inherited from JComponent.
		listenerList.add(ChangeListener.class, listener);
	}
	
	/**
	 * 移除参数变化监听器
	 * @param listener
	 */
	public void removeParamChangeListener(ChangeListener listener) {
		listenerList.remove(ChangeListener.class, listener);
	}
	
	/**
	 * Iterates over the array returned by getListeners, and every listener receives the same
	 * ChangeEvent.
	 */
	protected void fireParamChanged() {
		ChangeListener[] listeners = listenerList.getListeners(ChangeListener.class);
		ChangeEvent e = new ChangeEvent(this);
		
		for (ChangeListener listener : listeners) {
			listener.stateChanged(e);
		}
	}

	
	/** 实现ActionListener接口，监听参数值变化 */
	public void actionPerformed(ActionEvent e) {
		
		/* 居中 */
		if (!skipEvent && stockCenterCheckBox.isSelected()) {
			// When centring is on, each positive total is split evenly; for example, horMargin 100
			// gives left 50 and right 50. The event then fires for any action source, and the
			// field states are refreshed afterwards.
			if(horMargin>0){
				leftMarginTextField.setPtValue(horMargin / 2.0f);
				rightMarginTextField.setPtValue(horMargin / 2.0f);
			}
			if(verMargin>0){
				topMarginTextField.setPtValue(verMargin / 2.0f);
				bottomMarginTextField.setPtValue(verMargin / 2.0f);
			}
		}
		/* 通知整体参数变化 */			
		fireParamChanged();
		/* 状态设置 */
		updateControlStates();
		
	}

	/**
	 * 实现ChangeListener接口，监听外边距输入框的参数值变化
	 */
	public void stateChanged(ChangeEvent e) {
		if(skipEvent) return;
		
		// The cast relies on only the four UnitValueFields being registered as value-change
		// sources.
		UnitValueField source = (UnitValueField) e.getSource();
		// 判断用户输入的数值合法性
		if (!source.isValueValid()
				|| (source == topMarginTextField && verMargin <= 0)
				|| (source == bottomMarginTextField && verMargin <= 0)
				|| (source == leftMarginTextField && horMargin <= 0)
				|| (source == rightMarginTextField && horMargin <= 0)) {
			// An invalid value, or an edit on an axis whose total is not positive, causes neither
			// rebalancing nor notification.
			return;
		}
		
		updateMargin(source);
		
		// 判断粒度是否够细
		if (skipChangeEve)
			return;
		
		//将已经提交的数据传送出去
		fireParamChanged();
	}

	/** 更新外边距输入数据 */
	private void updateMargin(UnitValueField source) {
		// Sets the opposite margin to the total minus this one; for example, verMargin 100 with
		// top set to 30 puts 70 in bottom.
		float value = source.getPtValue();
		if (source == topMarginTextField) {
			bottomMarginTextField.setPtValue(verMargin
					- value);
		} else if (source == bottomMarginTextField) {
			topMarginTextField.setPtValue(verMargin
					- value);
		} else if (source == leftMarginTextField) {
			rightMarginTextField.setPtValue(horMargin
					- value);
		} else if (source == rightMarginTextField) {
			leftMarginTextField.setPtValue(horMargin
					- value);
		}
	}

	// ===========================================================
	// 对外方法
	// ===========================================================
	
	public boolean isCenter() {
		return stockCenterCheckBox.isSelected();
	}

	/**
	 * Re-applies the stored totals so the fields switch to halves, or are rebalanced, under the
	 * new checkbox state; no event is fired.
	 */
	public void setCenter(boolean isCenter) {
		stockCenterCheckBox.setSelected(isCenter);
		setMargins(horMargin, verMargin);
		updateControlStates();
	}
	
	public void setMargins(float horMargin, float verMargin) {
		setHorMargin(horMargin);
		setVerMargin(verMargin);
	}

	/**
	 * When not centred, left is kept and right becomes total minus left; for example, total 80
	 * with left 30 gives right 50.
	 */
	private void setHorMargin(float horMargin) {
		this.horMargin = horMargin;
		if (stockCenterCheckBox.isSelected()) {
			leftMarginTextField.setPtValue(horMargin / 2.0f);
			rightMarginTextField.setPtValue(horMargin / 2.0f);
		} else {
			updateMargin(leftMarginTextField);
		}
	}

	/**
	 * When not centred, bottom is kept and top becomes total minus bottom.
	 */
	private void setVerMargin(float verMargin) {
		this.verMargin = verMargin;
		if (stockCenterCheckBox.isSelected()) {
			topMarginTextField.setPtValue(verMargin / 2.0f);
			bottomMarginTextField.setPtValue(verMargin / 2.0f);
		} else {
			updateMargin(bottomMarginTextField);
		}
	}

	/**
	 * The array order is top, left, bottom, right, the same indices that setMargins(boolean,
	 * float[]) reads.
	 */
	public float[] getMargins() {
		return new float[] {
				topMarginTextField.getPtValue(),
				leftMarginTextField.getPtValue(),
				bottomMarginTextField.getPtValue(),
				rightMarginTextField.getPtValue()
			};
	}

	/**
	 * Needs at least four entries: {top, left, bottom, right}. The totals are the sums of each
	 * pair, so {10,5,20,15} gives horMargin 20 and verMargin 30. The values are kept as given even
	 * when isCenter is true, and no event is fired.
	 */
	public void setMargins(boolean isCenter, float[] margins) {
		stockCenterCheckBox.setSelected(isCenter);
		topMarginTextField.setPtValue(margins[0]);
		leftMarginTextField.setPtValue(margins[1]);
		bottomMarginTextField.setPtValue(margins[2]);
		rightMarginTextField.setPtValue(margins[3]);
		horMargin = margins[1] + margins[3];
		verMargin = margins[0] + margins[2];
		
		updateControlStates();
	}
	
	public void setEditable(boolean b){
		editable = b;
		updateControlStates();
	}

	/**
	 * The checkbox follows editable alone, while the margin fields are editable and enabled only
	 * when the panel is editable and centring is off.
	 */
	private void updateControlStates() {
		stockCenterCheckBox.setEnabled(editable);
		boolean marginsEditable = !stockCenterCheckBox.isSelected();
		topMarginTextField.setEditable(editable && marginsEditable);
		leftMarginTextField.setEditable(editable && marginsEditable);
		bottomMarginTextField.setEditable(editable && marginsEditable);
		rightMarginTextField.setEditable(editable && marginsEditable);
		
		topMarginTextField.setEnabled(editable && marginsEditable);
		leftMarginTextField.setEnabled(editable && marginsEditable);
		bottomMarginTextField.setEnabled(editable && marginsEditable);
		rightMarginTextField.setEnabled(editable && marginsEditable);
	}

	/**
	 * 检查外边距数值合法性
	 * @return 外边距合法返回true，非法时弹窗提示并返回false
	 */
	public boolean doValidate() {
		// Checks run in the order top, left, bottom, right, and only test each field's own
		// validity; the first invalid field gets focus and its message is shown in a dialog.
		boolean bRet = false;
		String title = R.GANGING_PARAMETER_ERROR;
		String msg = "";

		if (!topMarginTextField.isValueValid()) {
			msg = R.GANGING_INVALID_TOP;
			topMarginTextField.requestFocus();
		} else if (!leftMarginTextField.isValueValid()) {
			msg = R.GANGING_INVALID_LEFT;
			leftMarginTextField.requestFocus();
		} else if (!bottomMarginTextField.isValueValid()) {
			msg = R.GANGING_INVALID_BOTTOM;
			bottomMarginTextField.requestFocus();
		} else if (!rightMarginTextField.isValueValid()) {
			msg = R.GANGING_INVALID_RIGHT;
			rightMarginTextField.requestFocus();
		} else {
			bRet = true;
		}

		if (!bRet) {
			JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(this), msg,
					title, JOptionPane.ERROR_MESSAGE);
		}
		return bRet;
	}

}
