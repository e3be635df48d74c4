/*
 * Swing property panel for Comment marks with three checkboxes: vertical text, black only, and an
 * inverted white-substrate flag. The host sets the workspace and then the selection.
 * updateProperties shows the primary view's comment while skipEvent is raised, and
 * UpdateEventHandler applies a clicked box to every element in the list in one undoable operation
 * before repainting. The white-substrate box is added and listened to only while the licence
 * service validates WhiteSubstrate.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.common.R;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.marks.Comment;
import com.galvovex.ganging.service.LicenceService;
import com.galvovex.ganging.service.ServiceFactory;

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
 * 其它注释标编辑器，用于设置一些除了注释框的属性
 * 
 * 
 */
public class OtherCommentMarkEditor extends JPanel implements
		SheetElementPropertyEditor {
	
	private static final long serialVersionUID = -1711553776118408284L;


	/**
	 * 当前要编辑的元素
	 */
	private List<? extends SheetElement> elementList;

	/**
	 * 代表当前要编辑的元素中的一个，将先设置它的属性值
	 */
	private ElementView primaryView;
	
	private WorkSpacePane workspace;
	
	private JCheckBox verticalTextCheckBox;
	private JCheckBox blackOnlyCheckBox;
	private JCheckBox whiteSubstrateCheckBox;
	
	/**
	 * 控件事件响应处理器
	 */
	private UpdateEventHandler updateEvtHandler = new UpdateEventHandler();
	
	/**
	 * 属性面板将一些控件的值同步属性的值，它们会触发事件，但这并不代表属性的显示值发生了改变， 当skipEvent为true时表示正在更新属性显示，
	 * 此时不对数据属性进行修改，正常的事件应在skipEvent为false时进行
	 */
	private boolean skipEvent = false;
	
	/**
	 * Asked about WhiteSubstrate during construction and on each refresh, so it is assigned before
	 * initComponents runs.
	 */
	private ServiceFactory serviceFactory;
	
	
	public OtherCommentMarkEditor(ServiceFactory serviceFactory) {
		this.serviceFactory = serviceFactory;
		initComponents();
		regListeners();
	}
	
	
	
	
	
	@Override
	public JComponent getComponent() {
		return this;
	}

	@Override
	public void setSheetElements(List<? extends SheetElement> elementList,
			ElementView primaryView) {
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
		// The primary element must be a Comment, or this cast fails.
		Comment commentMark = (Comment) primaryView.getSheetElement();
		blackOnlyCheckBox.setSelected(commentMark.isBlackOnly());
		// The box is checked when the comment is not white substrate; without the licence it is
		// set checked, though it was never added to the panel and has no listener.
		if(serviceFactory.getLicenceService().validate(LicenceService.TYPE.WhiteSubstrate)){
			whiteSubstrateCheckBox.setSelected(!commentMark.isWhiteSubstrate());
		}else{
			whiteSubstrateCheckBox.setSelected(true);
			
		}
		// Vertical text is shown as the inverse of isHorizontal.
		verticalTextCheckBox.setSelected(!commentMark.isHorizontal());
		skipEvent = false;
		
	}


	
	private void initComponents(){
		setLayout(new GridBagLayout());
		setBorder(BorderFactory.createTitledBorder(R.COMMAND_SETTING_OTHER));
		
		blackOnlyCheckBox = new JCheckBox();
		verticalTextCheckBox = new JCheckBox();
		whiteSubstrateCheckBox = new JCheckBox();
		
		blackOnlyCheckBox.setText(R.GANGING_ONLY_BLACK);
		verticalTextCheckBox.setText(R.GANGING_TEXT);
		whiteSubstrateCheckBox.setText(R.WORD_KNOCKOUT);
		
		add(verticalTextCheckBox, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(-3, 5, 0, 5), 0, 0));
		add(blackOnlyCheckBox, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(-3, 5, 0, 5), 0, 0));
		// The licence check decides whether row 2 exists; regListeners and updateProperties repeat
		// it rather than store the result.
		if(serviceFactory.getLicenceService().validate(LicenceService.TYPE.WhiteSubstrate)){
			add(whiteSubstrateCheckBox, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
					new Insets(-3, 5, 0, 5), 0, 0));
		}
	}
	
	private void regListeners(){
		blackOnlyCheckBox.addActionListener(updateEvtHandler);
		verticalTextCheckBox.addActionListener(updateEvtHandler);
		if(serviceFactory.getLicenceService().validate(LicenceService.TYPE.WhiteSubstrate)){
			whiteSubstrateCheckBox.addActionListener(updateEvtHandler);
		}
	}
	
	
	class UpdateEventHandler implements ActionListener{
		@Override
		public void actionPerformed(ActionEvent e) {
			// 如果是内部自动改变属性值，而不是用户操作界面控件导致属性改变，就忽略事件
			if (skipEvent) {
				return;
			}
			String operName="";
			workspace.getUndoManager().beginUndoableOperation(elementList);
			for (SheetElement element: elementList) {
				// Every element is cast to Comment, so the list must hold only Comments.
				Comment comment = (Comment) element;
				if(e.getSource() == whiteSubstrateCheckBox) {
					// Inverse mapping, as in updateProperties: checked means white substrate is
					// off.
					element.setWhiteSubstrate(!whiteSubstrateCheckBox.isSelected());
					operName=R.GANGING_KNOCKOUT_SETTING;
				}else if (e.getSource() == blackOnlyCheckBox) {
					boolean blackOnly = blackOnlyCheckBox.isSelected();
					comment.setBlackOnly(blackOnly);
					operName=R.GANGING_ONLY_BLACK_SETTING;
				} else if (e.getSource() == verticalTextCheckBox) {
					boolean verticalText = verticalTextCheckBox.isSelected();
					comment.setHorizontal(!verticalText);
					// Switching the text direction swaps the box, so 100 x 20 becomes 20 x 100;
					// the swap runs on every toggle, so toggling back restores the first size.
					float width = comment.getLocalWidth();
					float height = comment.getLocalHeight();
					comment.setHeight(width);
					comment.setWidth(height);
					operName=R.GANGING_TEXT_SET;
				}
			}
			workspace.getUndoManager().finishUndoableOperation(operName);
			workspace.repaintBothSides();
		}
	}

}
