/*
 * Builds the page-object constraint panel for preflight: a Text group and a Line group, each led
 * by an action button and holding rule checkboxes with point-size, separation-count or node-count
 * fields. init sets captions, limits and zero defaults and lays the groups out, then regListeners
 * ties each action button to its own group of components. setParamDataToUI and getParamDataFromUI
 * copy state between the panel and the INI sections PageObjects, Text and Line, using the same key
 * and component order in both directions. checkParam2 rejects empty fields with warning dialogs,
 * and firePreflightAtionChanged emits one message per rule, indexed 0 to 7.
 */
package com.galvovex.elecroc.jtp.fzPreflight.constraintUI;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.INIData;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.field.FloatField;
import com.galvovex.elecroc.common.widget.field.IntField;
import com.galvovex.elecroc.jtp.fzPreflight.param.PreflightParamData;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The enable checkbox, nodeName, groupNodeName, WORD_SEPERARTOR and the save/set helpers used
 * below are not declared here and come from ConstraintUI.
 */
public class PageObjectsPane extends ConstraintUI {
	//文本属性
	private ActionButton textAct = new ActionButton();
	/**
	 * Rule for text below the points1 size, saved under FZ_TextSmallerThanCheck.
	 */
	private LockableCheckBox smallerBox = new LockableCheckBox();
	/**
	 * Rule combining a size limit from points2 with a separation count from color, saved under
	 * FZ_TextSmallerThanSepCheck.
	 */
	private LockableCheckBox coloredBox = new LockableCheckBox();
	/**
	 * Size limit in points, held to two decimals by init and saved as FZ_TextSmallerThan.
	 */
	private FloatField points1 = new FloatField();//文字小号 
	/**
	 * Saved as FZ_TextSmallerThan Sep in the Text section, read together with color.
	 */
	private FloatField points2 = new FloatField();//文字着色有多个区分
	/**
	 * An IntField typed as JTextField; holds the separation count saved as the Text section's
	 * FZ_SepEqMoreThan.
	 */
	private JTextField color = new IntField();
	private JLabel pLab1 = new JLabel();
	private JLabel pLab2 = new JLabel();
	private JLabel colLab1 = new JLabel();
	private JLabel colLab2 = new JLabel();
	/**
	 * These three rules have no value field, so each is reported alone with its own index (2, 3
	 * and 4).
	 */
	private LockableCheckBox overprintBox = new LockableCheckBox();
	private LockableCheckBox knockBox = new LockableCheckBox();
	private LockableCheckBox invisibleBox = new LockableCheckBox();
	
	//线属性
	private ActionButton lineAct = new ActionButton();
	/**
	 * Line rules mirror the text ones: lessBox uses lessPoints1, lessColorBox uses lessPoints2
	 * together with lessColor.
	 */
	private LockableCheckBox lessBox = new LockableCheckBox();
	private LockableCheckBox lessColorBox = new LockableCheckBox();
	private FloatField lessPoints1 = new FloatField();
	private FloatField lessPoints2 = new FloatField();
	/**
	 * Saved under FZ_SepEqMoreThan like color, but in the Line section, so the two values do not
	 * overwrite each other.
	 */
	private JTextField lessColor = new IntField();
	private JLabel colPointLab1 = new JLabel();
	private JLabel colPointLab2 = new JLabel();
	private JLabel colorLab1 = new JLabel();
	private JLabel colorLab2 = new JLabel();
	private LockableCheckBox clipBox = new LockableCheckBox();
	/**
	 * Node-count threshold for clipBox, saved as FZ_NodesInLineOrClipMoreThan.
	 */
	private JTextField node = new IntField();
	private JLabel nodeLab = new JLabel(); 
	
	/**
	 * Every caption and warning is looked up here by key, with the English text passed as the
	 * fallback.
	 */
	private SystemParam param = SystemParam.getInstance();
	
	/**
	 * 页面对象面板
	 * @param groupName 组名
	 * @param nodeName 节点名
	 */
	public PageObjectsPane(String groupName,String nodeName) {
		super(groupName,nodeName);
		// init runs before regListeners, so all captions, default values and layout are set before
		// any listener is attached.
		init();
		regListeners();
	}
	

	private void init() {
		// The enable box is drawn transparent over the panel background and skipped in keyboard
		// focus traversal.
		enable.setOpaque(false);
		enable.setFocusable(false);
		enable.setText(param.getString("pageObjectsPane.enable", "Enable Page Object"));
		//文本属性
		textAct.setname(param.getString("pageObjectsPane.textAct", "Text"));
		smallerBox.setText(param.getString("pageObjectsPane.smallerBox", "Text is smaller than"));
		pLab1.setText(param.getString("pageObjectsPane.pLab1", "points"));
		coloredBox.setText(param.getString("pageObjectsPane.coloredBox", "Text is smaller than"));
		pLab2.setText(param.getString("pageObjectsPane.pLab2", "points"));
		colLab1.setText(param.getString("pageObjectsPane.colLab1", "and is colored with"));
		colLab2.setText(param.getString("pageObjectsPane.colLab2", "or more separations"));
		overprintBox.setText(param.getString("pageObjectsPane.overprintBox", "Black text does not overprint"));
		knockBox.setText(param.getString("pageObjectsPane.knockBox", "White text does not knock-out"));
		invisibleBox.setText(param.getString("pageObjectsPane.invisibleBox", "Text is invisible"));
		//线条属性
		lineAct.setname(param.getString("pageObjectsPane.lineAct", "Line"));
		lessBox.setText(param.getString("pageObjectsPane.lessBox", "Line weight is less than"));
		colPointLab1.setText(param.getString("pageObjectsPane.colPointLab1", "points"));
		lessColorBox.setText(param.getString("pageObjectsPane.lessColorBox", "Line weight is less than"));
		colPointLab2.setText(param.getString("pageObjectsPane.colPointLab2", "points"));
		colorLab1.setText(param.getString("pageObjectsPane.colorLab1", "and is colored with"));
		colorLab2.setText(param.getString("pageObjectsPane.colorLab2", "or more separations"));
		clipBox.setText(param.getString("pageObjectsPane.clipBox", "Line art or clipping path with more than"));
		nodeLab.setText(param.getString("pageObjectsPane.nodeLab", "node"));
		
		//记录小数点最多2位
		points1.setMaximumFractionDigits(2);
		points2.setMaximumFractionDigits(2);
		lessPoints1.setMaximumFractionDigits(2);
		lessPoints2.setMaximumFractionDigits(2);
		
		//设置填充宽度
		points1.setColumns(3);
		points2.setColumns(3);
		color.setColumns(3);
		lessPoints1.setColumns(3);
		lessPoints2.setColumns(3);
		lessColor.setColumns(3);
		node.setColumns(5);
		//设置文本的初始值为0
		setInitVal(points1,points2,color,lessPoints1,lessPoints2,lessColor,node);
		
		// Both sub-panels are built first and then stacked: enable at row 0 with no weight, text
		// and line panes below it sharing extra space equally and indented 10 pixels from the
		// left.
		JPanel textPane = createTextPane();
		JPanel linePane = createLinePane();
		setLayout(new GridBagLayout());
		add(enable, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0,0), 0, 0));
		add(textPane, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(00, 10, 0,0), 0, 0));
		add(linePane, new GridBagConstraints(0,2, 1, 1, 1, 1,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 10, 0,0), 0, 0));
	}
	
	/**
	 * 创建线条面板
	 * @return JPanel
	 */
	private JPanel createLinePane() {
		// Each rule row is wrapped by createFlowPane so a checkbox and its fields and labels read
		// as one sentence.
		JPanel linePane = new JPanel(new GridBagLayout());
		linePane.setOpaque(false);
		linePane.add(lineAct, new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.WEST , GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		linePane.add(createFlowPane(lessBox, lessPoints1, colPointLab1), new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST , GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
		// This row alone in the line pane has vertical weight and BOTH fill, so it takes any
		// leftover height here.
		linePane.add(createFlowPane(lessColorBox,lessPoints2,colPointLab2,colorLab1,lessColor,colorLab2), new GridBagConstraints(0, 2, 1, 1, 1, 1, GridBagConstraints.WEST , GridBagConstraints.BOTH, new Insets(5, 0, 0, 0), 0, 0));
		// The clip row spans three grid columns, unlike the other single-column rows.
		linePane.add(createFlowPane(clipBox,node,nodeLab), new GridBagConstraints(0, 3, 3, 1, 1, 0, GridBagConstraints.WEST , GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
		return linePane;
	}

	/**
	 * 创建文本面板
	 * @return JPanel
	 */
	private JPanel createTextPane() {
		JPanel textPane = new JPanel(new GridBagLayout());
		textPane.setOpaque(false);
		// A gridwidth of 0 is GridBagConstraints.REMAINDER, so the textAct button ends its row.
		textPane.add(textAct, new GridBagConstraints(0, 0, 0, 1, 1, 0, GridBagConstraints.WEST , GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
		textPane.add(createFlowPane(smallerBox,points1,pLab1), new GridBagConstraints(0, 1, 1, 1, 1, 0, GridBagConstraints.WEST , GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
		textPane.add(createFlowPane(coloredBox,points2,pLab2,colLab1,color), new GridBagConstraints(0, 2, 1, 1, 1, 0, GridBagConstraints.WEST , GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
		// colLab2 gets a row of its own here, while the line pane keeps colorLab2 on the same row
		// as its field.
		textPane.add(createFlowPane(colLab2), new GridBagConstraints(0, 3, 1, 1, 1, 0, GridBagConstraints.WEST , GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
		textPane.add(createFlowPane(overprintBox), new GridBagConstraints(0, 4, 1, 1, 1, 0, GridBagConstraints.WEST , GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
		textPane.add(createFlowPane(knockBox), new GridBagConstraints(0, 5, 1, 1, 1, 0, GridBagConstraints.WEST , GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
		textPane.add(createFlowPane(invisibleBox), new GridBagConstraints(0, 6, 1, 1, 1, 0, GridBagConstraints.WEST , GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
		return textPane;
	}

	/**
	 * 设置文本框的初始值为0
	 * @param jts 文本框
	 */
	private void setInitVal(JTextField...jts){
		// Each field starts at "0", so a panel never filled from data still passes the blank
		// checks in checkParam2.
		for(JTextField jt : jts){
			jt.setText("0");
		}
	}
	
	/**
	 * 检查参数
	 */
	@Override
	protected boolean checkParam2() {
		boolean result = true;
		// The top dialog holding this panel is the parent of every warning shown below.
		Dialog dlg = UIUtil.getTopDialog(this);
		// The two text size fields are checked only when the text action is not Ignore; color and
		// the line fields below are checked whatever either action is. Checking continues after a
		// failure, so several warnings can appear in turn, and only an exact empty string counts
		// as blank.
		if(textAct.getPreflightAction() != PreflightAction.Ignore){
			if(points1.getText().equals("")){
				DialogUtil.showWarningDlg(dlg,param.getString("pageObjectsPane.points.blankError","the value of text smaller can't be blank"));
				result = false;
			}
			if(points2.getText().equals("")){
				DialogUtil.showWarningDlg(dlg,param.getString("pageObjectsPane.points.blankError","the value of text smaller can't be blank"));
				result = false;
			}
		}
		if(lineAct.getPreflightAction() != PreflightAction.Ignore){
		}
		if(color.getText().equals("")){
			DialogUtil.showWarningDlg(dlg,param.getString("pageObjectsPane.color.blankError","the value of separation number can't be blank"));
			result = false;
		}
		if(lessPoints1.getText().equals("")){
			DialogUtil.showWarningDlg(dlg,param.getString("pageObjectsPane.lessPoints.blankError","the value of line weight can't be blank"));
			result = false;
		}
		if(lessPoints2.getText().equals("")){
			DialogUtil.showWarningDlg(dlg,param.getString("pageObjectsPane.lessPoints.blankError","the value of line weight can't be blank"));
			result = false;
		}
		if(lessColor.getText().equals("")){
			DialogUtil.showWarningDlg(dlg,param.getString("pageObjectsPane.color.blankError","the value of separation number can't be blank"));
			result = false;
		}
		if(node.getText().equals("")){
			DialogUtil.showWarningDlg(dlg,param.getString("pageObjectsPane.node.blankError","the value of line art can't be blank"));
			result = false;
		}
		return result;
	}

	/**
	 * 把勾选框设为不可获得焦点
	 * @param boxs 勾选框
	 */
	public static void setFocused(LockableCheckBox... boxs){
		// Turns off focusability for each box given; an empty argument list does nothing.
		for(LockableCheckBox box : boxs){
			box.setFocusable(false);
		}
	}

	/**
	 * 获取面板的参数数据到参数对象中
	 * @param paramData 参数对象
	 */
	public void getParamDataFromUI(IParamData paramData) {
		// Only works when paramData is a PreflightParamData whose data is an INIData; any other
		// type throws ClassCastException.
		INIData ini = (INIData) ((PreflightParamData)paramData).data;
		String section = "PageObjects";
		// Stored as the string "true" or "false".
		ini.add(section, "FZ_Enable", String.valueOf(enable.isSelected()));
		section = "Text";
		ini.add(section, "FZ_Value", textAct.getPreflightAction().getSaveValue());
		// Keys and components are passed in matching order, and setParamDataToUI repeats the same
		// arrays, so any change must be made in both places.
		String [] actionkey = new String[]{"FZ_TextSmallerThanCheck","FZ_TextSmallerThanSepCheck","FZ_BlackTextNotOP","FZ_WhiteTextNotKnockout","FZ_TextInvisible"};
		JCheckBox [] boxs = new JCheckBox[]{smallerBox,coloredBox,overprintBox,knockBox,invisibleBox};
		saveCheckBox(ini,section,actionkey,boxs);
		// The field order is points1, color, points2 rather than screen order; the keys follow
		// that same order.
		actionkey = new String[]{"FZ_TextSmallerThan","FZ_SepEqMoreThan","FZ_TextSmallerThanSep"};
		JTextField [] fields = new JTextField[]{points1,color,points2};
		saveField(ini, section, actionkey, fields);
		section = "Line";
		ini.add(section, "FZ_Value", lineAct.getPreflightAction().getSaveValue());
		actionkey = new String[]{"FZ_LineLessThanCheck","FZ_LineLessThanSepEqCheck","FZ_NodesInLineOrClipMoreThanCheck"};
		boxs = new JCheckBox[]{lessBox,lessColorBox,clipBox};
		saveCheckBox(ini,section,actionkey,boxs);
		actionkey = new String[]{"FZ_LineLessThan","FZ_LineLessThanSep","FZ_SepEqMoreThan","FZ_NodesInLineOrClipMoreThan"};
		fields = new JTextField[]{lessPoints1,lessPoints2,lessColor,node};
		saveField(ini, section, actionkey, fields);
	}

	/**
	 * 注册监听器
	 */
	public void regListeners() {
		// Each action button gets its own listener holding exactly the components of its group,
		// keeping the text and line groups apart.
		textAct.addPropertyChangeListener(new ActionBtnPropertyListener(smallerBox,coloredBox,points1,points2,color,pLab1,pLab2,colLab1,colLab2,overprintBox,knockBox,invisibleBox));
		
		lineAct.addPropertyChangeListener(new ActionBtnPropertyListener(lessBox,lessColorBox,lessPoints1,lessPoints2,lessColor,colPointLab1,colPointLab2,colorLab1,colorLab2,clipBox,node,nodeLab));
	}

	/**
	 * 移除监听器
	 */
	public void removeListeners() {
	}
	
	
	/**
	 * 响应变动
	 * @param enable 使之成为有效状态
	 * @param action 动作
	 * @param index 索引
	 * @param cmps 组件
	 */
	private void firePreflightAtionChanged(boolean enable, PreflightAction action,int index,JComponent ...cmps){
		// Builds the rule text by appending each component's trimmed text followed by
		// WORD_SEPERARTOR, then trims the result; for example a checkbox, a field holding 12 and
		// the label points give those three texts in that order.
		StringBuffer content = new StringBuffer();
		// When disabled the content stays empty, but the message is still sent, so receivers also
		// hear about rules that are off.
		if (enable) {
			for (JComponent component : cmps) {
				// Only text fields, labels and checkboxes add text; any other component type is
				// skipped.
				if (component instanceof JTextField) {
					content = content.append(((JTextField) component).getText().trim())
							.append(WORD_SEPERARTOR);
				} else if (component instanceof JLabel) {
					content = content.append(((JLabel) component).getText()
							.trim()).append(WORD_SEPERARTOR);
				}
				else if (component instanceof JCheckBox) {
					content = content.append(((JCheckBox) component).getText()
							.trim()).append(WORD_SEPERARTOR);
				}
			}
		}
		ActionMessage msg = new ActionMessage(enable, action, nodeName,
				groupNodeName, content.toString().trim(), index);
		fireAtionChanged(msg);
	}

	/**
	 * 触发变动事件
	 */
	@Override
	public void firePreflightAtionChanged() {
		// index is incremented after each call, so text rules get 0 to 4 and line rules 5 to 7;
		// receivers rely on this order to tell rules apart.
		int index = 0;
		PreflightAction act = textAct.getPreflightAction();
		JComponent[] cmps = new JComponent[] {smallerBox,points1,pLab1 };
		// Availability uses the button's enabled state and the box's selection, not whether the
		// chosen action is Ignore.
		boolean isAvailable = textAct.isEnabled() && smallerBox.isSelected();
		firePreflightAtionChanged(isAvailable, act, index++, cmps);
		cmps = new JComponent[] {coloredBox,points2,pLab2,colLab1,color };
		isAvailable = textAct.isEnabled() && coloredBox.isSelected();
		firePreflightAtionChanged(isAvailable, act, index++, cmps);
		JCheckBox [] checkBoxs = new JCheckBox[]{overprintBox,knockBox,invisibleBox};
		for(JCheckBox checkBox : checkBoxs){
			isAvailable = textAct.isEnabled() && checkBox.isSelected();
			firePreflightAtionChanged(isAvailable, act, index++, checkBox);
		}
		
		// index carries on from the text group, so the first line rule is reported as 5.
		act = lineAct.getPreflightAction();
		cmps = new JComponent[] {lessBox,lessPoints1,colPointLab1 };
		isAvailable = lineAct.isEnabled() && lessBox.isSelected();
		firePreflightAtionChanged(isAvailable, act, index++, cmps);
		cmps = new JComponent[] {lessColorBox,lessPoints2,colPointLab2,colorLab1,lessColor,colorLab2 };
		isAvailable = lineAct.isEnabled() && lessColorBox.isSelected();
		firePreflightAtionChanged(isAvailable, act, index++, cmps);
		cmps = new JComponent[] {clipBox,node,nodeLab };
		isAvailable = lineAct.isEnabled() && clipBox.isSelected();
		firePreflightAtionChanged(isAvailable, act, index++, cmps);
	}

	/**
	 * 把参数对象的数据设置到界面中去
	 * @param paramData 参数对象
	 * @param properties 属性
	 */
	public void setParamDataToUI(IParamData paramData,IProperties properties) {
		INIData ini = (INIData) ((PreflightParamData)paramData).data;
		String section = "PageObjects";
		// A missing FZ_Enable key leaves the panel unchecked.
		enable.setSelected(ini.getBoolean(section, "FZ_Enable", false));
		section = "Text";
		// The action is rebuilt from the stored FZ_Value string, the reverse of getSaveValue used
		// when saving.
		textAct.setPreflightAction(PreflightAction.parseSaveValue(ini.get(section, "FZ_Value")));
		String [] actionkey = new String[]{"FZ_TextSmallerThanCheck","FZ_TextSmallerThanSepCheck","FZ_BlackTextNotOP","FZ_WhiteTextNotKnockout","FZ_TextInvisible"};
		JCheckBox [] boxs = new JCheckBox[]{smallerBox,coloredBox,overprintBox,knockBox,invisibleBox};
		setCheckBox(ini,section,actionkey,boxs);
		// Same key and field order as in getParamDataFromUI, so values load back into the fields
		// they came from.
		actionkey = new String[]{"FZ_TextSmallerThan","FZ_SepEqMoreThan","FZ_TextSmallerThanSep"};
		JTextField [] fields = new JTextField[]{points1,color,points2};
		setField(ini, section, actionkey, fields);
		section = "Line";
		lineAct.setPreflightAction(PreflightAction.parseSaveValue(ini.get(section, "FZ_Value")));
		actionkey = new String[]{"FZ_LineLessThanCheck","FZ_LineLessThanSepEqCheck","FZ_NodesInLineOrClipMoreThanCheck"};
		boxs = new JCheckBox[]{lessBox,lessColorBox,clipBox};
		setCheckBox(ini,section,actionkey,boxs);
		actionkey = new String[]{"FZ_LineLessThan","FZ_LineLessThanSep","FZ_SepEqMoreThan","FZ_NodesInLineOrClipMoreThan"};
		fields = new JTextField[]{lessPoints1,lessPoints2,lessColor,node};
		setField(ini, section, actionkey, fields);
	}

	@Override
	public void toggleSelect() {
		// Flips only the enable box; rule boxes, fields and actions are untouched.
		enable.setSelected(!enable.isSelected());
	}
}
