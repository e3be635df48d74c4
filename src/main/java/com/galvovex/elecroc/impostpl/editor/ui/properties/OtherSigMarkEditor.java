/*
 * Provides the property panel for signature marks, with a black-only checkbox and a show-number
 * checkbox. updateProperties copies the primary mark's two flags into the checkboxes. A single
 * ActionListener writes the clicked checkbox's state to every selected mark in one undo operation
 * and repaints both sides. No skip flag is needed, because Swing's setSelected on a JCheckBox does
 * not fire ActionEvents.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.common.R;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.marks.SignatureMark;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

/** 
 * 签名标记属性面板类
 */

public class OtherSigMarkEditor extends JPanel implements
		SheetElementPropertyEditor {

	private static final long serialVersionUID = 8414668178837486086L;

	private List<? extends SheetElement> elementList;
	private ElementView primaryView;
	private WorkSpacePane workspace;
	// components

	private JCheckBox blackOnlyCheckBox;// 只拼版黑色
	private JCheckBox showNumCheckBox;//显示编号
	private UpdateEventHandler updateEvtHandler = new UpdateEventHandler();// 事件监听器

	/**
	 * 实现接口方法
	 * 获取对应的面板 
	 */
	public JComponent getComponent() {
		return this;
	}
	/**
	 * 实现接口方法
	 * 设置拼版标记元素列表
	 * @param elementList 对应元素视图列表
	 * @param primaryView 主元素视图
	 */
	public void setSheetElements(List<? extends SheetElement> elementList,
			 ElementView primaryView) {
		this.elementList = elementList;
		this.primaryView = primaryView;
		updateProperties();
	}

	/**
	 * 实现接口方法
	 * 设置当前工作空间
	 * @param workspace 工作空间
	 */
	public void setWorkSpacePane(WorkSpacePane workspace) {
		this.workspace = workspace;
	}
	/**
	 * 实现接口方法
	 * 更新属性面板信息
	 */
	public void updateProperties() {
        // Only the primary view's element is read; a selection of several marks shows that mark's
        // flags. The cast requires a SignatureMark.
        SignatureMark mark = (SignatureMark) primaryView.getSheetElement();
		blackOnlyCheckBox.setSelected(mark.isBlackOnly());
		showNumCheckBox.setSelected(mark.isShowNum());

	}
	/**
	 * 初始化用户界面
	 */
	private void initComponents() {

		setLayout(new GridBagLayout());
		setBorder(BorderFactory.createTitledBorder(R.GANGING_FEATURE));

		blackOnlyCheckBox = new JCheckBox(R.GANGING_ONLY_BLACK);
		showNumCheckBox = new JCheckBox(R.GANGING_SIG_SHOWNUM);
		// This initial tick is only a default; updateProperties overwrites it with the mark's
		// isShowNum value once elements are set.
		showNumCheckBox.setSelected(true);
		add(blackOnlyCheckBox, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						5, 5, 0, 5), 0, 0));
		add(showNumCheckBox, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						0, 5, 5, 5), 0, 0));
		 
		 
	}
	/**
	 * 注册监听器
	 */
	private void regListeners() {
		blackOnlyCheckBox.addActionListener(updateEvtHandler);
		showNumCheckBox.addActionListener(updateEvtHandler);
	}

	public OtherSigMarkEditor() {
		initComponents();
		regListeners();
	}
	/**
	 * 事件处理监听器
	 * 监听签名标记的属性设置事件
	 */
	class UpdateEventHandler implements ActionListener {

		/**
		 * 动作执行事件监听器
		 */
		public void actionPerformed(ActionEvent e) {
			// Set inside the loop from whichever checkbox fired. If elementList is empty, it stays
			// empty when passed to finishUndoableOperation.
			String operName="";
			workspace.getUndoManager().beginUndoableOperation(elementList);
			for (SheetElement element : elementList) {
				// Every element in the list is cast, so every one must be a SignatureMark.
				SignatureMark mark = (SignatureMark) element;

				// Only the property matching the event source is changed. For example, clicking
				// show-number leaves each mark's black-only flag untouched.
				if (e.getSource() == blackOnlyCheckBox) {
					mark.setBlackOnly(blackOnlyCheckBox.isSelected());
					operName = R.GANGING_ONLYBLACK_MODIFY;
				}else if(e.getSource() == showNumCheckBox){
					mark.setShowNum(showNumCheckBox.isSelected());
					operName = R.GANGING_SIG_PROPERTIES_MODIFY;
				}

				 
			}
			workspace.getUndoManager().finishUndoableOperation(operName);
			workspace.repaintBothSides();

		}

	}

}
