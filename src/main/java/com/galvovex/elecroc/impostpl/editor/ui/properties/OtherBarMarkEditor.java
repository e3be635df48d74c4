/*
 * Swing property panel that edits the block size, the across-surface span and its length, the
 * gray-bar color and the CMYK separation flags of the selected BarMark elements. The host calls
 * setWorkSpacePane and then setSheetElements. updateProperties copies the primary view's mark into
 * the controls while skipEvent is raised, so the controls' own events are ignored. A user edit
 * reaches UpdateEventHandler, which applies it to every BarMark in the list as one undoable
 * workspace operation and then repaints. Controls that don't fit the primary mark's subtype are
 * hidden, and that visibility also decides which edits the handler applies.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.common.R;
import com.galvovex.common.UnitEnum;
import com.galvovex.common.components.UnitValue;
import com.galvovex.common.components.UnitValueField;
import com.galvovex.common.util.UIControlUtil;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.ui.ColorComboBox;
import com.galvovex.elecroc.impostpl.editor.ui.InputFieldEventHandler;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.marks.barmarks.BarMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.barmarks.CMYKBarCom;
import com.galvovex.elecroc.impostpl.template.elements.marks.barmarks.GrayBar;
import com.galvovex.elecroc.impostpl.template.generator.CMYKColor;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 其它栏标编辑器，用于设置一些除了标准色块和量管线之外的栏标的属性
 * 
 * 
 */
public class OtherBarMarkEditor extends JPanel implements SheetElementPropertyEditor {
	
	private static final long serialVersionUID = 5957897674531660014L;
	
	
	/**
	 * 当前要编辑的元素
	 */
	private List<? extends SheetElement> elementList;
	
	/**
	 * 代表当前要编辑的元素中的一个，将先设置它的属性值
	 */
	private ElementView primaryView;
	
	/**
	 * Supplies the sheet, the undo manager and repainting; it must be set before setSheetElements,
	 * because updateProperties reads it at once.
	 */
	private WorkSpacePane workspace;
	
	
	/**
	 * The fields show lengths in the system unit while marks store points, so values are converted
	 * from UnitEnum.PT on the way in and with toPtValue on the way out.
	 */
	private UnitValueField blockSizeField;
	private JLabel blockSizeLabel;
	private ColorComboBox colorComobBox;
	private JLabel colorLabel;
	private JCheckBox crossSurfaceCheckBox;
	private UnitValueField crossSurfaceLengthField;
	private JPanel separationPane;
	/**
	 * Separation flags are shown only for CMYKBarCom marks, together with halfColorCheckBox, and
	 * the handler keeps at least one of these four or spotCheckBox selected.
	 */
	private JCheckBox cCheckBox;
	private JCheckBox mCheckBox;
	private JCheckBox yCheckBox;
	private JCheckBox kCheckBox;
	private JCheckBox spotCheckBox;
	private JCheckBox halfColorCheckBox;
	
	/**
	 * 控件事件响应处理器
	 */
	private UpdateEventHandler updateEvtHandler = new UpdateEventHandler();
	
	/**
	 * 属性面板将一些控件的值同步属性的值，它们会触发事件，但这并不代表属性的显示值发生了改变， 当skipEvent为true时表示正在更新属性显示，
	 * 此时不对数据属性进行修改，正常的事件应在skipEvent为false时进行
	 */
	private boolean skipEvent = false;


	@Override
	public JComponent getComponent() {
		return this;
	}

	/**
	 * Stores the selection and refreshes the controls at once; only primaryView supplies the shown
	 * values, while edits go to every element in the list.
	 */
	@Override
	public void setSheetElements(List<? extends SheetElement> elementList, ElementView primaryView) {
		this.elementList = elementList;
		this.primaryView = primaryView;
		updateProperties();
	}

	@Override
	public void setWorkSpacePane(WorkSpacePane workspace) {
		this.workspace = workspace;
	}

	@Override
	public void updateProperties() {
		skipEvent = true;
		// The primary element must be a BarMark, or this cast fails.
		BarMark mark = (BarMark) primaryView.getSheetElement();
		blockSizeField.setValue(new UnitValue(mark.getBlockSize().getValue(),UnitEnum.PT).toSysUnitValue());

		boolean crossSurface = mark.isCrossSurface();
		crossSurfaceCheckBox.setSelected(crossSurface);
		// The length field can be used only while spanning is on.
		crossSurfaceLengthField.setEditable(crossSurface);
		crossSurfaceLengthField.setEnabled(crossSurface);
		
		Sheet sheet = workspace.getSheet();
		// maxLen is the longer side of the root sheet element in points; with no sheet it stays 0
		// and the field gets no maximum.
		float maxLen = 0;
		if (sheet != null) {// 本身从逻辑上不应该为null
			maxLen = Math.max(sheet.getRootSheetElement().getLocalWidth(), sheet.getRootSheetElement().getLocalHeight());
			crossSurfaceLengthField.setMaxValue(new UnitValue(maxLen,UnitEnum.PT).toSysUnitValue());
		}
		
		float crossLength = mark.getCrossLength().getValue();
		// Example: a 600 x 400 pt root gives maxLen 600, so a stored cross length of 700 is cut to
		// 600 and written back to the mark itself, not just to the field; with maxLen 0 any
		// positive length becomes 0.
		if (crossLength > maxLen) {
			// 横跨长度大于该物体跨幅最长边长度，自动调整为跨幅最长边长度
			crossLength = maxLen;
			mark.setCrossLength(crossLength);
		}
		crossSurfaceLengthField.setValue(new UnitValue(crossLength,UnitEnum.PT).toSysUnitValue());
		
		// Only GrayBar marks show the color combo, and only CMYKBarCom marks show the separation
		// boxes; the subtype of the primary mark alone picks what is visible.
		if (mark instanceof GrayBar) {
			GrayBar grayBar = (GrayBar) mark;
			colorLabel.setVisible(true);
			colorComobBox.setVisible(true);
			colorComobBox.setSelectedColor(grayBar.getColor());
		}else {
			colorLabel.setVisible(false);
			colorComobBox.setVisible(false);
		}
		if (mark instanceof CMYKBarCom) {
			CMYKBarCom barCom = (CMYKBarCom) mark;
			separationPane.setVisible(true);
			halfColorCheckBox.setVisible(true);

			cCheckBox.setSelected(barCom.isC());
			mCheckBox.setSelected(barCom.isM());
			yCheckBox.setSelected(barCom.isY());
			kCheckBox.setSelected(barCom.isK());
			spotCheckBox.setSelected(barCom.isWithSpot());
			halfColorCheckBox.setSelected(barCom.isHalfColor());
		}else {
			separationPane.setVisible(false);
			halfColorCheckBox.setVisible(false);
		}
		skipEvent = false;
	}
	
	
	/**
	 * Builds the controls and the grid: fieldPane spans both rows of column 0, colorPane takes row
	 * 0 of column 1 and the half-color box takes row 1. It must run before regListeners, which
	 * attaches to these fields.
	 */
	private void initComponents(){
		blockSizeLabel=new JLabel();
		blockSizeField=new UnitValueField(8);
		crossSurfaceCheckBox=new JCheckBox();
		crossSurfaceLengthField=new UnitValueField(8);
		colorLabel=new JLabel();
		colorComobBox=new ColorComboBox();
		halfColorCheckBox = new JCheckBox(R.GANGING_HALF_INSERT);

		setLayout(new GridBagLayout());
		setBorder(BorderFactory.createTitledBorder(R.GANGING_FEATURE));
		
		blockSizeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		blockSizeLabel.setText(R.GANGING_BLOCK_SIZE);
		crossSurfaceCheckBox.setText(R.GANGING_LAYOUT_THROUGHOUT);
		crossSurfaceCheckBox.setOpaque(false);
		colorLabel.setText(R.COMMON_COLOR);
		
		JPanel fieldPane = new JPanel();
		UIControlUtil.layoutLabelComponentMatrix(fieldPane, 1, true, false,
				blockSizeLabel,blockSizeField,
				crossSurfaceCheckBox,crossSurfaceLengthField);
		
		cCheckBox = new JCheckBox("C");
		mCheckBox = new JCheckBox("M");
		yCheckBox = new JCheckBox("Y");
		kCheckBox = new JCheckBox("K");
		spotCheckBox = new JCheckBox(R.COMMON_SPOT);
		
		separationPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
		separationPane.add(cCheckBox);
		separationPane.add(mCheckBox);
		separationPane.add(yCheckBox);
		separationPane.add(kCheckBox);
		separationPane.add(spotCheckBox);
		JPanel colorPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
		colorPane.add(colorLabel);
		colorPane.add(colorComobBox);
		colorPane.add(separationPane);
		
		add(fieldPane, new GridBagConstraints(0, 0, 1, 2, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		add(colorPane, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		add(halfColorCheckBox, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 10, 0, 0), 0, 0));
		
		UIUtil.setAllTransparent(this, true);
	}
	
	/**
	 * All controls share one handler, which tells them apart by event source; the color combo
	 * reports through its change listener rather than an action listener.
	 */
	private void regListeners(){
		blockSizeField.addActionListener(updateEvtHandler);
		crossSurfaceLengthField.addActionListener(updateEvtHandler);
		crossSurfaceCheckBox.addActionListener(updateEvtHandler);
		colorComobBox.addColorSelectionChangeListener(updateEvtHandler);
		spotCheckBox.addActionListener(updateEvtHandler);
		halfColorCheckBox.addActionListener(updateEvtHandler);
		cCheckBox.addActionListener(updateEvtHandler);
		mCheckBox.addActionListener(updateEvtHandler);
		yCheckBox.addActionListener(updateEvtHandler);
		kCheckBox.addActionListener(updateEvtHandler);
		
		InputFieldEventHandler.installOnTextFields(blockSizeField, crossSurfaceLengthField);
	}
	
	public OtherBarMarkEditor() {
		initComponents();
		regListeners();
	}
	
	
	/**
	 * Applies the value of one control to every BarMark in elementList as a single undoable
	 * operation, then repaints both sides.
	 */
	class UpdateEventHandler implements ActionListener, ChangeListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			// 如果是内部自动改变属性值，而不是用户操作界面控件导致属性改变，就忽略事件
			if (skipEvent) {
				return;
			}
			if (separationPane.isVisible()
					&&
					(e.getSource() == cCheckBox
							|| e.getSource() == mCheckBox
							|| e.getSource() == yCheckBox
							|| e.getSource() == kCheckBox
							|| e.getSource() == spotCheckBox
							)
					) {
				// Clearing the last of C, M, Y, K and spot is refused: the clicked box is selected
				// again and no mark changes. setSelected fires no ActionEvent, so this does not
				// call the handler again.
				if (!cCheckBox.isSelected() && !mCheckBox.isSelected() && !yCheckBox.isSelected()
						&& !kCheckBox.isSelected() && !spotCheckBox.isSelected()) {
					JCheckBox box = (JCheckBox) e.getSource();
					box.setSelected(true);
					return;
				}
			}
			// Invalid input in either field only beeps, and the marks keep their values.
			if ((e.getSource() == blockSizeField && !blockSizeField.isValueValid())
					|| (e.getSource() == crossSurfaceLengthField && !crossSurfaceLengthField.isValueValid())) {
				Toolkit.getDefaultToolkit().beep();
				return;
			}
			
			// Stays empty if no branch matches for any element, for example a spot change when no
			// element is a CMYKBarCom.
			String operName = "";
			// The operation begins before the loop and finishes after it, so every mark changed by
			// one event is undone as one step.
			workspace.getUndoManager().beginUndoableOperation(elementList);
			for (SheetElement element : elementList) {
				if (!(element instanceof BarMark)) {
					continue;
				}
				BarMark mark = (BarMark) element;
				if (e.getSource()== blockSizeField) {
					mark.setBlockSize(blockSizeField.getValue().toPtValue());
					operName = R.GANGING_BLOCK_SIZE;
				}else if (e.getSource() == crossSurfaceCheckBox) {
					mark.setCrossSurface(crossSurfaceCheckBox.isSelected());
					crossSurfaceLengthField.setEditable(crossSurfaceCheckBox.isSelected());
					crossSurfaceLengthField.setEnabled(crossSurfaceCheckBox.isSelected());
					// Only turning spanning on calls Util.autoSetCrossLength for the element;
					// turning it off leaves the stored length alone.
					if (crossSurfaceCheckBox.isSelected()) {
						Util.autoSetCrossLength(element);
					}
					operName = R.GANGING_LAYOUT_MODIFY;
				}else if (e.getSource() == crossSurfaceLengthField) {
					mark.setCrossLength(crossSurfaceLengthField.getValue().toPtValue());
					operName = R.GANGING_LAYOUT_LENGTH_MODIFY;
				}else if (e.getSource() == spotCheckBox && spotCheckBox.isVisible()) {
					if (mark instanceof CMYKBarCom) {
						((CMYKBarCom)mark).setWithSpot(spotCheckBox.isSelected());
						operName = R.GANGING_INSERTSOPT_SET;
					}
				}else if (e.getSource() == halfColorCheckBox && halfColorCheckBox.isVisible()) {
					if (mark instanceof CMYKBarCom) {
						((CMYKBarCom)mark).setHalfColor(halfColorCheckBox.isSelected());
						operName = R.GANGING_HALF_SET;
					}
				}else if (e.getSource() == cCheckBox && separationPane.isVisible()) {
					if (mark instanceof CMYKBarCom) {
						((CMYKBarCom)mark).setC(cCheckBox.isSelected());
						operName = R.GANGING_STEPSCALE_COLOR_MODIFY;
					}
				}else if (e.getSource() == mCheckBox && separationPane.isVisible()) {
					if (mark instanceof CMYKBarCom) {
						((CMYKBarCom)mark).setM(mCheckBox.isSelected());
						operName = R.GANGING_STEPSCALE_COLOR_MODIFY;
					}
				}else if (e.getSource() == yCheckBox && separationPane.isVisible()) {
					if (mark instanceof CMYKBarCom) {
						((CMYKBarCom)mark).setY(yCheckBox.isSelected());
						operName = R.GANGING_STEPSCALE_COLOR_MODIFY;
					}
				}else if (e.getSource() == kCheckBox && separationPane.isVisible()) {
					if (mark instanceof CMYKBarCom) {
						((CMYKBarCom)mark).setK(kCheckBox.isSelected());
						operName = R.GANGING_STEPSCALE_COLOR_MODIFY;
					}
				}
			}
			workspace.getUndoManager().finishUndoableOperation(operName);
			workspace.repaintBothSides();
		}
		
		/**
		 * Handles the color combo only: each GrayBar gets the selected color unless that color is
		 * null or already equal. The undo operation is still opened and closed when no element
		 * changes.
		 */
		@Override
		public void stateChanged(ChangeEvent e) {
			// 如果是内部自动改变属性值，而不是用户操作界面控件导致属性改变，就忽略事件
			if (skipEvent) {
				return;
			}
			workspace.getUndoManager().beginUndoableOperation(elementList);
			for (SheetElement element : elementList) {
				if (!(element instanceof BarMark)) {
					continue;
				}
				BarMark mark = (BarMark) element;
				if (e.getSource() == colorComobBox && (mark instanceof GrayBar)) {
					GrayBar grayBar = (GrayBar) mark;
					CMYKColor selectedColor = colorComobBox.getSelectedColor();
					if (selectedColor != null && !selectedColor.equals(grayBar.getColor())) {
						grayBar.setColor(selectedColor);
					}
				}
			}
			workspace.getUndoManager().finishUndoableOperation(R.GANGING_STEPSCALE_COLOR_MODIFY);
			workspace.repaintBothSides();
		}
	}
	
}
