/*
 * Provides the property panel for registration marks. updateProperties copies the primary view's
 * mark into the controls, and the inner handler writes any control change back to every selected
 * element inside one undoable operation, then repaints both sides. Line marks get a color label
 * and combo box, and every other mark gets only the black-only checkbox. The handler reads
 * workspace and elementList without checks, so setWorkSpacePane and setSheetElements have to run
 * before the user can touch a control.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.common.R;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.ui.ColorComboBox;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.Line;
import com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.RegMark;
import com.galvovex.elecroc.impostpl.template.generator.CMYKColor;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 除天地线外的其他拼版线标属性面板类
 */

public class OtherRegMarkEditor extends JPanel implements
		SheetElementPropertyEditor {
	private static final long serialVersionUID = -3710861299295198632L;

	private List<? extends SheetElement> elementList;
	private ElementView primaryView;
	private WorkSpacePane workspace;
	// components
	private JLabel colorLabel;// 修改颜色

	private JCheckBox blackOnlyCheckBox;// 只拼版黑色
	private ColorComboBox colorComobBox ;// 颜色修改面板
	private UpdateEventHandler updateEvtHandler = new UpdateEventHandler();// 事件监听器
    /**
     * True only while updateProperties pushes model values into the controls. Both handler methods
     * return at once while it is set, so a programmatic setSelected or setSelectedColor does not
     * record an undo step or modify the marks.
     */
    private boolean skipEvent = false;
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
        this.skipEvent = true;
        // Only the primary view's element is read, so with several marks selected the controls
        // show that one mark's values. The cast throws ClassCastException if the element is not a
        // RegMark.
        RegMark mark = (RegMark) primaryView.getSheetElement();//拼版标记
		blackOnlyCheckBox.setSelected(mark.isBlackOnly());//只拼版黑色
        // Chooses which controls to show. A Line shows the color label and combo box and hides the
        // checkbox. Any other RegMark shows only the checkbox.
        boolean isLineMark = mark instanceof Line;
        if(isLineMark) {
        	Line line = (Line)mark;
        	colorComobBox.setSelectedColor(line.getColor());
        }
        colorComobBox.setVisible(isLineMark);
        colorLabel.setVisible(isLineMark);
		blackOnlyCheckBox.setVisible(!isLineMark);
		this.skipEvent = false;

	}
	/**
	 * 初始化用户界面
	 */
	private void initComponents() {

		setLayout(new GridBagLayout());
		setBorder(BorderFactory.createTitledBorder(R.GANGING_FEATURE));

		colorLabel = new JLabel();
        colorComobBox = new ColorComboBox();

		colorLabel.setText(R.COMMON_COLOR);

		blackOnlyCheckBox = new JCheckBox();
		blackOnlyCheckBox.setText(R.GANGING_ONLY_BLACK);

		add(colorLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						5, 5, 5, 5), 0, 0));

		add(colorComobBox, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(5, 0, 5, 5), 0, 0));
		
		// The checkbox shares cell (0,0) with the label and spans both columns. This only works
		// because updateProperties never leaves the label and the checkbox visible at the same
		// time.
		add(blackOnlyCheckBox, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						5, 5, 5, 5), 0, 0));
		
		UIUtil.setAllTransparent(this,true);

	}
	/**
	 * 注册监听器
	 */
	private void regListeners() {
		blackOnlyCheckBox.addActionListener(updateEvtHandler);
		colorComobBox.addColorSelectionChangeListener(updateEvtHandler);
	}

	public OtherRegMarkEditor() {
		initComponents();
		regListeners();
	}
	
	/**
	 * 事件处理监听器
	 * 监听拼版标记拼版设置事件
	 */
	class UpdateEventHandler implements ActionListener ,ChangeListener {


		/**
		 * 动作执行事件监听器
		 * 设置只拼黑色属性
		 */
		public void actionPerformed( ActionEvent e) {
			if(skipEvent) return;
			// The begin and finish calls bracket the loop, so the change to all selected marks
			// becomes a single undo step named by R.GANGING_ONLYBLACK_MODIFY.
			workspace.getUndoManager().beginUndoableOperation(elementList);
			for (SheetElement element : elementList) {
				// Every element in the list is cast, so the selection must contain only RegMark
				// instances; a non-RegMark throws ClassCastException.
				RegMark mark = (RegMark) element;

				if (e.getSource() == blackOnlyCheckBox) {
					mark.setBlackOnly(blackOnlyCheckBox.isSelected());
				}
			}
			workspace.getUndoManager().finishUndoableOperation(R.GANGING_ONLYBLACK_MODIFY);
			workspace.repaintBothSides();
		}

		/**
		 * 变化事件监听器
		 * 设置颜色属性
		 */
		public void stateChanged(ChangeEvent e) {
			if(skipEvent) return;
			if (e.getSource() == colorComobBox ) {
				workspace.getUndoManager().beginUndoableOperation(elementList);
				
				for (SheetElement element : elementList) {
					// Elements that are not Line are skipped here but were still handed to
					// beginUndoableOperation.
					if(element instanceof Line) {
						Line line = (Line)element;
						
						CMYKColor selectedColor = colorComobBox.getSelectedColor();
						// A null selection changes nothing. An equal color is not set again, so
						// only lines whose color actually differs are modified.
						if(selectedColor!=null&&!selectedColor.equals(line.getColor())) {
							line.setColor(selectedColor);
						}
					}
				}

				workspace.getUndoManager().finishUndoableOperation(R.GANGING_MARK_COLOR_MODIFY);
				workspace.repaintBothSides();
			}
		}
	}

}
