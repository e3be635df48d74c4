/*
 * Edits the "ICCColor" preflight settings with an enable check and two rows, one for text or
 * line-art and one for images. Each row is an action button, an is/is-not combo box and a label.
 * The constructor builds the layout, then gives each button a property listener bound to its own
 * row. setParamDataToUI and getParamDataFromUI move the same INI keys in opposite directions, and
 * firePreflightAtionChanged sends one message per row, indexed 0 for text and 1 for images.
 */
package com.galvovex.elecroc.jtp.fzPreflight.constraintUI;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.INIData;
import com.galvovex.elecroc.jtp.fzPreflight.param.PreflightParamData;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 嵌入ICC Tag preflight界面。
 */
public class IccColorPane extends ConstraintUI {

	/**文本框和线稿图像中的"is/is not"下拉框。*/
	protected IsNotBox textCom = new IsNotBox();
	/**文本框和线稿图像中的"ICC tagged with ICC"标签。*/
	protected JLabel textLab = new JLabel();
	/**图像中的"is/is not"下拉框。*/
	protected IsNotBox imageCom = new IsNotBox();
	/**图像中的"ICC tagged with ICC"标签。*/
	protected JLabel imageLab = new JLabel();
	/**文本框和线稿图像下拉动作按钮。*/
	protected ActionButton textAct = new ActionButton();
	/**图像下拉动作按钮。*/
	protected ActionButton imageAct = new ActionButton();
	
	/**
	 * Shared source of localized strings; every getString call here passes its key together with
	 * an English default.
	 */
	private SystemParam param = SystemParam.getInstance();
	
	public IccColorPane(String groupName, String nodeName) {
		super(groupName, nodeName);
		init();
		regListeners();
	}

	private void init() {
		this.enable.setOpaque(false);
		this.enable.setFocusable(false);
		this.enable.setText(param.getString(
				"iccColorPane.enable", "Enable ICC Color"));

		this.textAct.setname(param.getString(
				"iccColorPane.textAct", "Text or line-art"));
		this.textLab.setText(param.getString(
				"iccColorPane.textLab", "ICC tagged with ICC"));
		this.imageAct.setname(param.getString(
				"iccColorPane.imageAct", "Image"));
		this.imageLab.setText(param.getString(
				"iccColorPane.imageLab", "ICC tagged with ICC"));
		// 创建组件
		JPanel pane = new JPanel(new GridLayout(0, 1, 0, 10));
		// GridLayout(0, 1, 0, 10) makes one column with as many rows as are added, 10 px apart, so
		// the add order puts text above image.
		pane.setOpaque(false);
		pane.add(createFlowPane(textAct, textCom, textLab));
		pane.add(createFlowPane(imageAct, imageCom, imageLab));
		// 界面布局
		setLayout(new GridBagLayout());
		// The enable box sits alone in row 0 with 20 px below it. The option panel in row 1 is
		// indented 20 px and takes the extra space (weights 1) while anchored top-left, so the
		// rows stay put as the pane grows.
		add(enable, new GridBagConstraints(0, 0, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(0, 0, 20, 0), 0, 0));
		add(pane, new GridBagConstraints(0, 1, 1, 1, 1, 1,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
					new Insets(0, 20, 0, 0), 0, 0));
	}
	
	public class IsNotBox extends LockableComboBox {
		/**
		 * Item order matters: index 0 is "is" and index 1 is "is not", and both the save and load
		 * code map index 0 to true.
		 */
		public IsNotBox() {
			addItem(SystemParam.getInstance().getString(
					"iccColorPane.tagged", "is"));
			addItem(SystemParam.getInstance().getString(
					"iccColorPane.notTagged", "is not"));
		}
	}

	public void getParamDataFromUI(IParamData paramData) {
		INIData ini = (INIData) ((PreflightParamData) paramData).data;
		String section = "ICCColor";
		ini.add(section, "FZ_Enable",
				String.valueOf(this.enable.isSelected()));
		ActionButton[] btns = new ActionButton[] {textAct, imageAct};
		String[] actionKey = new String[] {"FZ_TextLineIccTagged",
				"FZ_ImageIccTagged"};
		// btns and actionKey are parallel arrays: i = 0 pairs textAct with FZ_TextLineIccTagged
		// and i = 1 pairs imageAct with FZ_ImageIccTagged, in the same order as in
		// setParamDataToUI.
		for(int i = 0; i < actionKey.length; i ++) {
			ini.add(section, actionKey[i],
					btns[i].getPreflightAction().getSaveValue());
		}
		// Example: with "is not" selected the index is 1, so "false" is written.
		ini.add(section, "FZ_TextLineIccTaggedVal",
				String.valueOf(this.textCom.getSelectedIndex() == 0));
		ini.add(section, "FZ_ImageIccTaggedVal",
				String.valueOf(this.imageCom.getSelectedIndex() == 0));
	}

	public void regListeners() {
		// Each listener holds only its own row's combo box and label, so a property change on one
		// button is handled with that row's controls.
		this.textAct.addPropertyChangeListener(new ActionBtnPropertyListener(
				this.textCom, this.textLab));
		this.imageAct.addPropertyChangeListener(new ActionBtnPropertyListener(
				this.imageCom, this.imageLab));
	}

	public void removeListeners() {

	}

	public void setParamDataToUI(IParamData paramData, IProperties properties) {
		INIData ini = (INIData) ((PreflightParamData) paramData).data;
		String section = "ICCColor";
		this.enable.setSelected(ini.getBoolean(section,
				"FZ_Enable", false));
		ActionButton[] btns = new ActionButton[] {textAct, imageAct};
		String[] actionKey = new String[] {"FZ_TextLineIccTagged",
				"FZ_ImageIccTagged"};
		for(int i = 0; i < actionKey.length; i ++) {
			PreflightAction act = PreflightAction.
					parseSaveValue(ini.get(section, actionKey[i]));
			btns[i].setPreflightAction(act);
		}
		
		// When the key is absent, the default true selects index 0, "is".
		this.textCom.setSelectedIndex(
				ini.getBoolean(section, "FZ_TextLineIccTaggedVal",
						true) == true ? 0 : 1);
		this.imageCom.setSelectedIndex(
				ini.getBoolean(section, "FZ_ImageIccTaggedVal",
						true) == true ? 0 : 1);
	}

	@Override
	protected boolean checkParam2() {
		// No control here can hold an invalid value, so validation always passes.
		return true;
	}

	@Override
	public void firePreflightAtionChanged() {
		int actionIndex = 0;
		ActionButton actionBtn = this.textAct;
		// The message text joins the button name, the chosen combo item and the label with
		// WORD_SEPERARTOR.
		String value = actionBtn.getname() +
				WORD_SEPERARTOR + this.textCom.getSelectedItem() + 
					WORD_SEPERARTOR + this.textLab.getText();
		ActionMessage msg = new ActionMessage(
				actionBtn.isEnabled(), actionBtn.getPreflightAction(),
					this.nodeName, this.groupNodeName, value, actionIndex ++);
		fireAtionChanged(msg);
		
		actionBtn = this.imageAct;
		value = actionBtn.getname() +
				WORD_SEPERARTOR + this.imageCom.getSelectedItem() + 
					WORD_SEPERARTOR + this.imageLab.getText();
		msg = new ActionMessage(actionBtn.isEnabled(),
				actionBtn.getPreflightAction(), this.nodeName,
					this.groupNodeName, value, actionIndex ++);
		fireAtionChanged(msg);
	}

	@Override
	public void toggleSelect() {
		// Flips only the enable check; the row settings keep their values.
		this.enable.setSelected(!this.enable.isSelected());
	}
}
