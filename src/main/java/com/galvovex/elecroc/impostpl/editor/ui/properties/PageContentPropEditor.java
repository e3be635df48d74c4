/*
 * Provides the property panel for the content placed inside pages: an anchor selector, horizontal
 * and vertical offset fields, a rotation pane, and a front/back link checkbox. updateProperties
 * fills the controls from the primary page's content on the primary view's side. It turns the
 * anchor through the content's root-relative rotation and swaps the offsets when that rotation is
 * not horizontal. The inner handler applies edits the opposite way to every selected page, wraps
 * them in an undo operation, calls synchPageContents per page, and repaints both sides. Offsets
 * are stored in points and displayed in the system unit.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.common.R;
import com.galvovex.common.components.UnitValue;
import com.galvovex.common.components.UnitValueField;
import com.galvovex.common.util.UIControlUtil;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.ui.InputFieldEventHandler;
import com.galvovex.elecroc.impostpl.editor.ui.ReferencePointSelectPane;
import com.galvovex.elecroc.impostpl.editor.ui.RotationPane;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.Rotation;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.WorkStyle;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.elecroc.impostpl.template.elements.page.PageContent;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 页面内容属性面板类
 */

public class PageContentPropEditor extends JPanel implements
		SheetElementPropertyEditor {

	private static final long serialVersionUID = -6339783233591988454L;

	private List<? extends SheetElement> elementList;//元素列表
	private ElementView primaryView;//主元素视图
	private WorkSpacePane workspace;//工作空间面板
	// components
	private JCheckBox linkFrontAndBackCheckBox;//是否正背面绑定CheckBox
	private RotationPane rotationPane;//旋转角度工具面板
	private ReferencePointSelectPane pageContentRefPointSelPane = new ReferencePointSelectPane();//页面内容参考点面板
	private JLabel horOffsetLabel;//水平方向偏移标签
	private UnitValueField horOffsetField;//水平方向偏移输入框
	private JLabel verOffsetLabel;//垂直方向偏移标签
	private UnitValueField verOffsetField;//垂直方向偏移输入框
	private UpdateEventHandler updateEventHandler;// 事件监听器

	/**
	 * 构造方法
	 * 初始化面板
	 */
	public PageContentPropEditor() {
		super(new GridBagLayout());
		setBorder(BorderFactory.createTitledBorder(R.WORD_PAGEPOSITION));

		linkFrontAndBackCheckBox = new JCheckBox(R.GANGING_FRONTBACK_LOCK);//初始化是否正背面绑定checkBox
		rotationPane = new RotationPane();//初始化旋转角度面板
		horOffsetLabel = new JLabel(R.WORD_HORIZONTALOFFSET);//初始化水平方向偏移标签
		horOffsetField = new UnitValueField(8);//初始化水平方向偏移输入框为8列
		horOffsetField.setMinValue(null);

		verOffsetLabel = new JLabel(R.WORD_VERTICALOFFSET);
		verOffsetField = new UnitValueField(8);
		verOffsetField.setMinValue(null);

		JPanel fieldPane = new JPanel();
		UIControlUtil.layoutLabelComponentMatrix(fieldPane, 1, true, true,
				horOffsetLabel, horOffsetField, verOffsetLabel, verOffsetField);

		// One row of four columns: anchor selector, offset fields, rotation pane, then the link
		// checkbox.
		add(pageContentRefPointSelPane, new GridBagConstraints(0, 0, 1, 1,
				0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
		add(fieldPane, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		add(rotationPane, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		add(linkFrontAndBackCheckBox, new GridBagConstraints(3, 0, 1, 1, 0.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 5, 0, 0), 0, 0));

		regListeners();
	}

	/**
	 * 注册监听器
	 * 各组件添加事件处理监听器
	 */
	private void regListeners() {
		UpdateEventHandler updateEventHandler = new UpdateEventHandler();
		linkFrontAndBackCheckBox.addActionListener(updateEventHandler);
		rotationPane.addRotationChangeListener(updateEventHandler);
		horOffsetField.addActionListener(updateEventHandler);
		verOffsetField.addActionListener(updateEventHandler);
		pageContentRefPointSelPane
				.addPositionChangeListener(updateEventHandler);

		InputFieldEventHandler.installOnTextFields(horOffsetField,
				verOffsetField);
	}

	/***
	 * 实现接口方法
	 * 获取本组件
	 */
	public JComponent getComponent() {
		return this;
	}
	/**
	 * 实现接口方法
	 * 设置页面内容对应的视图元素列表
	 * @param elementList 元素列表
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
	 * 设置正在编辑的工作空间
	 */
	public void setWorkSpacePane(WorkSpacePane workspace) {
		this.workspace = workspace;
	}
	/**
	 * 实现接口方法
	 * 更新界面的属性面板信息 
	 */
	public void updateProperties() {
		// The side of the primary view decides which page content (front or back) is shown.
		Side side = primaryView.getSide();

		Page page = (Page) primaryView.getSheetElement();
		ElementView pageView = page.getElementView(side);

		PageContent pageContent = page.getPageContent(side);
		ElementView pageContentView = pageContent.getElementView(side);

		linkFrontAndBackCheckBox.setSelected(page.isLinkFrontAndBack());

		Sheet sheet = page.getSheet();
		// The link checkbox is shown only when the page belongs to a sheet whose work style is not
		// SINGLE_SIDED. A page with no sheet hides it.
		linkFrontAndBackCheckBox.setVisible(sheet != null
				&& sheet.getWorkStyle() != WorkStyle.SINGLE_SIDED);

		Rotation pageContentViewRotation = pageContentView
				.getRotationRelativeToRoot();
		Rotation rotation = pageContentViewRotation;
		rotationPane.setRotation(rotation);

		ReferencePoint refPoint = pageContentView
				.getViewElementAnchorPoint();
		// The anchor is converted with rotate(..., false) for display. stateChanged converts the
		// chosen point back with rotate(..., true), using the same root-relative rotation.
		refPoint = refPoint.rotate(pageContentViewRotation, false);
		pageContentRefPointSelPane.setPosition(refPoint);

		float xOffset = pageContent.getXOffset();
		float yOffset = pageContent.getYOffset();

		// When isHorizontal is false, the stored x and y are shown swapped. For example, stored x
		// = 10pt and y = 0 displays 0 in the horizontal field and 10pt in the vertical field. The
		// handler swaps back when saving.
		if (!pageContentViewRotation.isHorizontal()) {
			float t = xOffset;
			xOffset = yOffset;
			yOffset = t;
		}

		// Stored offsets are points; they are wrapped as point values and converted to the system
		// unit for display.
		horOffsetField.setValue(UnitValue.ptValue(xOffset).toSysUnitValue());
		verOffsetField.setValue(UnitValue.ptValue(yOffset).toSysUnitValue());
		horOffsetField.setEditable(true);
		verOffsetField.setEditable(true);
	}
	
	/**
	 * 事件处理内部类
	 * 监听正背面选择更新事件、旋转方向修改事件、页面内容位置修改事件
	 */
	class UpdateEventHandler implements ActionListener, ChangeListener {

		/**
		 * 实现动作执行事件监听器
		 * 完成正背面联动事件修改、行偏移修改、列偏移改等
		 */
		public void actionPerformed(ActionEvent e) {
			// Invalid text in the offset field that fired makes a beep and returns before any undo
			// operation begins, so nothing is modified.
			if ((e.getSource() == horOffsetField && !horOffsetField
					.isValueValid())
					|| (e.getSource() == verOffsetField && !verOffsetField
							.isValueValid())) {
				Toolkit.getDefaultToolkit().beep();
				return;
			}

			// The primary view's side is used for every selected page, so all pages are edited on
			// that same side.
			Side side = primaryView.getSide();
			List<PageContent> pageContentList = getPageContentList();//获取页面内容列表

			String operName = "";

			// Chooses what the undo step snapshots. A link change records the pages plus both
			// contents of each page; an offset change records only the page contents.
			List<SheetElement> elements = new LinkedList<SheetElement>();
			if (e.getSource() == linkFrontAndBackCheckBox) {
				elements.addAll(elementList);
				elements.addAll(pageContentList);
				operName = R.GANGING_LOCK_MODIFY;
			} else if (e.getSource() == horOffsetField) {
				elements.addAll(pageContentList);
				operName = R.GANGING_HORIZONTALOFFSET_MODIFY;
			} else if (e.getSource() == verOffsetField) {
				elements.addAll(pageContentList);
				operName = R.GANGING_VERTICALOFFSET_MODIFY;
			}
			workspace.getUndoManager().beginUndoableOperation(elements);

			for (SheetElement element : elementList) {
				Page page = (Page) element;

				PageContent pageContent = page.getPageContent(side);
				ElementView pageContentView = pageContent.getElementView(side);
				Rotation pageContentViewRotation = pageContentView.getRotationRelativeToRoot();

				if (e.getSource() == linkFrontAndBackCheckBox) {
					boolean linkFrontAndBack = linkFrontAndBackCheckBox
							.isSelected();
					page.setLinkFrontAndBack(linkFrontAndBack);
				} else if (e.getSource() == horOffsetField) {//拼版水平方向偏移
					// The same field value is applied to each page, but the target axis follows
					// that page's own content rotation. Pages with different rotations in one
					// selection each receive the value on their matching stored axis.
					float xOffset = horOffsetField.getValue().toPtValue();
					if (pageContentViewRotation.isHorizontal()) {
						pageContent.setXOffset(xOffset);
					} else {
						pageContent.setYOffset(xOffset);
					}
				} else if (e.getSource() == verOffsetField) {//拼版垂直方向偏移
					float yOffset = verOffsetField.getValue().toPtValue();
					if (pageContentViewRotation.isHorizontal()) {
						pageContent.setYOffset(yOffset);
					} else {
						pageContent.setXOffset(yOffset);
					}
				}

				// Runs once per page after any branch, including the link change, on the primary
				// view's side.
				page.synchPageContents(side);
			}

			workspace.getUndoManager().finishUndoableOperation(operName);
			workspace.repaintBothSides();
		}

		/**
		 * 实现变化事件监听器
		 * 完成旋转方向更新、页面内容参考点更新
		 */
		public void stateChanged(ChangeEvent e) {
			Side side = primaryView.getSide();
			List<PageContent> pageContentList = getPageContentList();

			String operName = "";
			// Only page contents are snapshotted here, since rotation and anchor edits change the
			// contents' views, not the pages.
			workspace.getUndoManager().beginUndoableOperation(pageContentList);
			for (SheetElement element : elementList) {
				Page page = (Page) element;


				ElementView pageView = page.getElementView(side);
				PageContent pageContent = page.getPageContent(side);
				ElementView pageContentView = pageContent.getElementView(side);
				if (e.getSource() == rotationPane) {
					// handle rotation change事件
					Rotation rotation = rotationPane.getRotation();
					// The pane is filled from the content's root-relative rotation. The chosen
					// value is combined with the page view's root-relative rotation through
					// rotate(..., true) before it becomes the content view's local rotation.
					rotation = rotation.rotate(pageView.getRotationRelativeToRoot(), true);

					// apply the change
					pageContentView.setViewLocalRotation(rotation);
					operName = R.GANGING_DIRECTION_CHANGE;
				} else if (e.getSource() == pageContentRefPointSelPane) {
					// handle reference point change
					ReferencePoint anchorPoint = pageContentRefPointSelPane
							.getPosition();
					// Reverses the display conversion done in updateProperties, using the content
					// view's current root-relative rotation.
					anchorPoint = anchorPoint
							.rotate(pageContentView
									.getRotationRelativeToRoot(), true);


					//修改页面内容的锚点
					pageContentView.setViewElementAnchorPoint(anchorPoint);
					// The same point is used on the content and on its parent. For example,
					// BOTTOM_LEFT on both places the content's bottom-left at the page's
					// bottom-left, before offsets.
					pageContentView.setViewParentAnchorPoint(anchorPoint);

					ReferencePoint position = anchorPoint;
					// Clears the offset on each axis where the converted anchor is centered.
					// TOP_CENTER and BOTTOM_CENTER clear x, CENTER_LEFT and CENTER_RIGHT clear y,
					// and CENTER clears both. Corner anchors keep both offsets.
					if (position == ReferencePoint.TOP_CENTER
							|| position == ReferencePoint.BOTTOM_CENTER
							|| position == ReferencePoint.CENTER) {
						pageContent.setXOffset(0);
					}

					if (position == ReferencePoint.CENTER
							|| position == ReferencePoint.CENTER_LEFT
							|| position == ReferencePoint.CENTER_RIGHT) {
						pageContent.setYOffset(0);
					}
					operName = R.GANGING_ANCHOR_MODIFY;
				}

				page.synchPageContents(side);
			}

			workspace.getUndoManager().finishUndoableOperation(operName);
			workspace.repaintBothSides();
		}

		/**
		 * 获取页面内容列表
		 * @return 页面内容列表
		 */
		private List<PageContent> getPageContentList() {
			// Collects both the front and the back content of each page, whatever the current
			// side, so undo covers both sides. Two selected pages yield four entries.
			List<PageContent> pageContentList = new LinkedList<PageContent>();
			for (SheetElement element : elementList) {
				Page page = (Page) element;
				pageContentList.add(page.getFrontPageContent());
				pageContentList.add(page.getBackPageContent());
			}
			return pageContentList;
		}
	}

}
