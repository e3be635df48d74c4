/*
 * Rule panel for font embedding with two action lines. One flags fonts that are not embedded, with
 * an option to skip the 14 standard PDF fonts; the other flags embedded fonts that are or are not
 * subsets. Values go into three INIData sections, FontEmbedding, FontNotEmbeded and
 * EmbeddedSubsetFont, and loading and saving use the same keys. Each button's listener enables its
 * linked controls only while the button is enabled and its action is not Ignore.
 * firePreflightAtionChanged reports one message per button, with indexes 0 and 1.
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

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class FontEmbedPane extends ConstraintUI{
	private LockableCheckBox ignoreBox = new LockableCheckBox();
	private LockableComboBox embedCom = new LockableComboBox();
	private ActionButton notEmbedAct = new ActionButton();
	private ActionButton embedAct = new ActionButton();
	private JLabel subsetLab = new JLabel();
	private SystemParam param = SystemParam.getInstance();
	public FontEmbedPane(String groupNodeName, String nodeName) {
		super(groupNodeName, nodeName);		
		// Controls are built first; the listeners that tie each button to its controls are
		// attached afterwards.
		init();
		regListeners();
	}
	private void init(){
		enable.setOpaque(false);
		enable.setFocusable(false);
		enable.setText(param.getString("fontEmbedPane.enable", "Enable Font Embedding"));
		notEmbedAct.setname(param.getString("fontEmbedPane.notEmbedAct","Font is not embedded"));
		ignoreBox.setText(param.getString("fontEmbedPane.ignoreBox","Ignore 14 standard PDF fonts"));
		ignoreBox.setBorder(BorderFactory.createEmptyBorder(10, 40, 10, 10));
		embedAct.setname(param.getString("fontEmbedPane.embedAct","Embedded font"));
		subsetLab.setText(param.getString("fontEmbedPane.subsetLab","subset"));
		// Item order matters: index 0 ("is") is saved as FZ_EmbeddedSubsetFont true and index 1
		// ("is not") as false.
		embedCom.addItem(param.getString("fontEmbedPane.is","is"));
		embedCom.addItem(param.getString("fontEmbedPane.isNot","is not"));
		
		JPanel pane = new JPanel(new GridLayout(0, 1,0, 10));
		pane.setOpaque(false);
		pane.add(createFlowPane(notEmbedAct));
		pane.add(createFlowPane(ignoreBox));
		pane.add(createFlowPane(embedAct,embedCom,subsetLab));
		
		setLayout(new GridBagLayout());
		add(enable,new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,GridBagConstraints.WEST, 
			GridBagConstraints.NONE, new Insets(0, 0, 20, 0), 0, 0));
		add(pane,new GridBagConstraints(0, 1, 1, 1, 1, 1,GridBagConstraints.NORTHWEST, 
				GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
	}
	@Override
	public  void firePreflightAtionChanged() {
		int actionIndex = 0;
		ActionButton actionBtn = notEmbedAct;
		// The button name is followed by " and " when the box is checked and " but not "
		// otherwise, then the box label, e.g. "Font is not embedded and Ignore 14 standard PDF
		// fonts".
		String value = actionBtn.getname()+ (ignoreBox.isSelected()?" and ":" but not ")+  ignoreBox.getText();			
		ActionMessage msg = new ActionMessage(actionBtn.isEnabled(), actionBtn.getPreflightAction(), nodeName, groupNodeName, value,actionIndex++);			
		fireAtionChanged(msg);	
		actionBtn = embedAct;
		// Joins the button name, the selected combo text, a space and the subset label.
		value = actionBtn.getname()+ embedCom.getSelectedItem() +" "+ subsetLab.getText();
		msg = new ActionMessage(actionBtn.isEnabled(), actionBtn.getPreflightAction(), nodeName, groupNodeName, value,actionIndex++);			
		fireAtionChanged(msg);			 
	}

	public void getParamDataFromUI(IParamData paramData) {
		// paramData must be a PreflightParamData whose data is an INIData, or the casts throw.
		INIData ini = (INIData) ((PreflightParamData)paramData).data;
		String section = "FontEmbedding";
		ini.add(section, "FZ_Enable", String.valueOf(enable.isSelected()));

		section = "FontNotEmbeded";
		ini.add(section, ACTION_KEY, notEmbedAct.getPreflightAction().getSaveValue());		
		ini.add(section, "FZ_FontNotEmbeded", String.valueOf(ignoreBox.isSelected()));
		
		section = "EmbeddedSubsetFont";
		ini.add(section, ACTION_KEY, embedAct.getPreflightAction().getSaveValue());
		// True only when "is" (index 0) is selected, matching how setParamDataToUI maps it back.
		ini.add(section, "FZ_EmbeddedSubsetFont", String.valueOf(embedCom.getSelectedIndex() == 0));
		 
	}
	


	public void regListeners() {
		// ignoreBox follows notEmbedAct; the combo box and subset label follow embedAct.
		notEmbedAct.addPropertyChangeListener(new ActionBtnPropertyListener(ignoreBox));
		embedAct.addPropertyChangeListener(new ActionBtnPropertyListener(embedCom,subsetLab));
	}

	public void removeListeners() {
	}

	public void setParamDataToUI(IParamData paramData, IProperties properties) {
		INIData ini = (INIData) ((PreflightParamData)paramData).data;
		String section = "FontEmbedding";
		// A missing key loads as disabled; synchronEnable runs only if this changes the box's
		// state.
		enable.setSelected(ini.getBoolean(section, "FZ_Enable", false));

		section = "FontNotEmbeded";
		PreflightAction act = PreflightAction.parseSaveValue(ini.get(section, ACTION_KEY));
		notEmbedAct.setPreflightAction(act);
		ignoreBox.setSelected(ini.getBoolean(section,"FZ_FontNotEmbeded", false));
		
		section = "EmbeddedSubsetFont";
		act = PreflightAction.parseSaveValue(ini.get(section, ACTION_KEY));
		embedAct.setPreflightAction(act);
		// A missing or false value selects "is not" (index 1).
		embedCom.setSelectedIndex(ini.getBoolean(section,"FZ_EmbeddedSubsetFont", false)?0:1);
	}

	/**
	 * No field here needs validating, so an enabled rule always passes.
	 */
	protected boolean checkParam2() {
 		return true;
	}
	@Override
	public void toggleSelect() {
		// Flipping the box fires its item listener, so synchronEnable runs as well.
		enable.setSelected(!enable.isSelected());		
	}
}
