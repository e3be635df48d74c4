/*
 * Swing property panel that edits the text, font and surface mode of Commentable marks.
 * updateProperties fills the controls from the primary view's element while skipEvent is set; user
 * edits go through UpdateEventHandler, which applies the change to every selected element in one
 * undoable operation and repaints. A popup button beside the text field offers placeholder
 * variables: toggling one edits the text, then replays a text-field event through the same
 * handler, so placeholder changes are recorded and undone like typed text.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.common.ArrowIcon;
import com.galvovex.common.PopupMenuAction;
import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.ui.InputFieldEventHandler;
import com.galvovex.elecroc.impostpl.template.elements.Commentable;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.marks.Comment;
import com.galvovex.elecroc.impostpl.template.elements.marks.CommentVar;
import com.galvovex.elecroc.impostpl.template.elements.marks.FONT;
import com.galvovex.elecroc.impostpl.template.elements.marks.SignatureMark;
import com.galvovex.ganging.service.ServiceFactory;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * 批注文字内容编辑。
 */
public class CommentContentEditor extends JPanel implements
		SheetElementPropertyEditor {

	private static final long serialVersionUID = 7204906275164312758L;

	private List<? extends SheetElement> elementList;
	private ElementView primaryView;
	private WorkSpacePane workspace;
	
	private JLabel commentLabel;
	private JTextField commentField;

	/**
	 * Both buttons share one grid cell; updateProperties shows exactly one, the first for Comment
	 * elements and the second for any other Commentable.
	 */
	private JButton varBtn;
	private JButton varSigBtn;
	private PopupMenuAction varPopup;
	private PopupMenuAction varSigPopup;

	private JLabel fontLabel;
	private JComboBox fontComboBox;

	private JLabel surfaceLabel;
	private JRadioButton surfaceFBButton;
	private JRadioButton surfaceABButton;
	
	/**
	 * Created at declaration, before the constructor body runs, so regListeners and every variable
	 * action share this one instance.
	 */
	private UpdateEventHandler updateEvtHandler = new UpdateEventHandler();
	
	/**
	 * True while updateProperties writes to the controls; the combo box can fire ActionEvents on
	 * setSelectedItem, and without this guard a refresh would open an undo operation and write
	 * values back to the elements.
	 */
	private boolean skipEvent = false;
	
	private ServiceFactory serviceFactory;
	
	
	public CommentContentEditor(ServiceFactory serviceFactory) {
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

	/**
	 * 更新属性
	 */
	public void updateProperties() {
		skipEvent = true;
		
		Commentable comment = (Commentable) primaryView.getSheetElement();
		// A null text is shown as empty, which also keeps the contains checks in
		// updatePopupMenuActions from failing.
		String commentText = (comment.getText() == null ? "" : comment.getText());
		commentField.setText(commentText);
		commentField.setToolTipText(commentText);
		// Puts the caret at the start so a long text shows its beginning.
		commentField.setCaretPosition(0);
		
		if (comment instanceof Comment) {
			updatePopupMenuActions(varPopup, commentText);
			varBtn.setVisible(true);
			varSigBtn.setVisible(false);
			
		} else {
			updatePopupMenuActions(varSigPopup, commentText);
			varBtn.setVisible(false);
			varSigBtn.setVisible(true);
		}
		
		fontComboBox.setSelectedItem(FONT.parse(comment.getFont()));
		surfaceFBButton.setSelected(comment.isFBOrAB());
		surfaceABButton.setSelected(!comment.isFBOrAB());
		
		skipEvent = false;
	}
	
	/**
	 * Checks each variable whose placeholder value occurs anywhere in the text, so a text holding
	 * only the TIME placeholder leaves just the TIME item checked; every action in these popups is
	 * an AppendCommentVarAction.
	 */
	private void updatePopupMenuActions(PopupMenuAction aVarPopup, String commentText) {
		for (Action varAction : aVarPopup.getActions()) {
			AppendCommentVarAction action = (AppendCommentVarAction) varAction;
			boolean matched = commentText.contains(action.getVar().getValue());
			action.setSelected(matched);
		}
	}

	private void initComponents() {
		
		setLayout(new GridBagLayout());

		setBorder(BorderFactory.createTitledBorder(R.GANGING_COMMENTS));

		commentLabel = new JLabel();
		commentField = new JTextField();

		varBtn = new JButton();
		varSigBtn = new JButton();

		fontLabel = new JLabel();
		fontComboBox = new JComboBox();

		surfaceLabel = new JLabel();
		surfaceFBButton = new JRadioButton();
		surfaceABButton = new JRadioButton();

		varBtn.setIcon(new ArrowIcon(7));
		varBtn.setMargin(new Insets(0, 0, 0, 0));

		varSigBtn.setIcon(new ArrowIcon(7));
		varSigBtn.setMargin(new Insets(0, 0, 0, 0));

		commentLabel.setText(R.COMMON_CONTENT);

		commentField.setColumns(15);

		fontLabel.setText(R.COMMON_FONT);

		fontComboBox.setModel(new DefaultComboBoxModel<FONT>(FONT.values()));

		surfaceLabel.setText(R.COMMON_SURFACE);

		surfaceFBButton.setText(R.WORD_BACKFRONT);
		surfaceABButton.setText("A/B");

		// FB is the default until updateProperties reads the element's flag.
		ButtonGroup surfaceRadioGroup = new ButtonGroup();
		surfaceRadioGroup.add(surfaceFBButton);
		surfaceRadioGroup.add(surfaceABButton);
		surfaceFBButton.setSelected(true);

		JPanel surfacePane = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		surfacePane.add(surfaceLabel);
		surfacePane.add(surfaceFBButton);
		surfacePane.add(surfaceABButton);
		
		// comment content
		add(commentLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(
						5, 5, 5, 0), 0, 0));
		add(commentField, new GridBagConstraints(1, 0, 3, 1, 1.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(5, 5, 5, 0), 0, 0));
		add(varBtn, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,
						5, 5, 5), 0, 0));
		add(varSigBtn, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,
						5, 5, 5), 0, 0));

		// font
		add(fontLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0,
						5, 5, 0), 0, 0));
		add(fontComboBox, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
						5, 5, 0), 0, 0));

		// surface
		add(surfacePane, new GridBagConstraints(2, 1, 3, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0,
						5, 5, 5), 0, 0));
		
		UIUtil.setAllTransparent(this, true);
	}

	private void regListeners() {
		
		commentField.addActionListener(updateEvtHandler);

		fontComboBox.addActionListener(updateEvtHandler);
		surfaceFBButton.addActionListener(updateEvtHandler);
		surfaceABButton.addActionListener(updateEvtHandler);

		// The Comment popup's contents depend on the licence service, so serviceFactory must be
		// set before this runs, as the constructor does.
		varPopup = createAppendCommentVarActionGroup(Comment.class);
		varBtn.addActionListener(varPopup);
		varSigPopup = createAppendCommentVarActionGroup(SignatureMark.class);
		varSigBtn.addActionListener(varSigPopup);

		InputFieldEventHandler.installOnTextFields(commentField);
	}

	// -------------------- Update Event Handlers

	class UpdateEventHandler implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			
			if (skipEvent) {
				return;
			}
			
			// The branch that matches sets the undo name; with an empty selection it stays empty.
			String operName = "";
			workspace.getUndoManager().beginUndoableOperation(elementList);

			for (SheetElement element : elementList) {

				Commentable comment = (Commentable) element;

				// Reached by Enter in the field and by the synthetic event an
				// AppendCommentVarAction sends after it edits the text.
				if (e.getSource() == commentField) {
					String newCommentText = commentField.getText();
					commentField.setToolTipText(newCommentText);

					comment.setText(newCommentText);
					operName = R.GANGING_COMMENTSTEXT_MODIFY;
				}

				else if (e.getSource() == fontComboBox) {
					FONT font = (FONT) fontComboBox.getSelectedItem();
					// Stores the font by name; updateProperties maps the name back through
					// FONT.parse.
					comment.setFont(font.getFontName());
					operName = R.GANGING_COMMENTSFONT_MODIFY;
				}

				else if (e.getSource() == surfaceFBButton
						|| e.getSource() == surfaceABButton) {
					// true when the FB button is selected and false for A/B, the reverse of the
					// mapping updateProperties uses.
					boolean fBOrAB = surfaceFBButton.isSelected();
					comment.setFBOrAB(fBOrAB);
					operName = R.GANGING_COMMENTS_MODIFY;
				}

			}

			workspace.getUndoManager().finishUndoableOperation(operName);
			workspace.repaintBothSides();
		}
	}

	/**
	 * Comment gets four variables when the licence service reports ganging and nine otherwise; any
	 * other class gets eight, the same as the nine for Comment without COLORNAME.
	 */
	public PopupMenuAction createAppendCommentVarActionGroup(Class<?> clazz) {

		Action[] actions = null;

		if (clazz == Comment.class) {
			if (serviceFactory.getLicenceService().isGanging()) {
				actions = new Action[] {
						new AppendCommentVarAction(CommentVar.SURFACENAME),
						new AppendCommentVarAction(CommentVar.SURFACE),
						new AppendCommentVarAction(CommentVar.TIME),
						new AppendCommentVarAction(CommentVar.DATE) };
			} else {
				actions = new Action[] {
						new AppendCommentVarAction(CommentVar.SURFACENAME),
						new AppendCommentVarAction(CommentVar.SIG_ID),
						new AppendCommentVarAction(CommentVar.SHEET_ID),
						new AppendCommentVarAction(CommentVar.SHEET_NAME),
						new AppendCommentVarAction(CommentVar.SURFACE),
						new AppendCommentVarAction(CommentVar.TIME),
						new AppendCommentVarAction(CommentVar.DATE),
						new AppendCommentVarAction(CommentVar.OTHER),
						new AppendCommentVarAction(CommentVar.COLORNAME) };
			}
		} else { // SignatureMark
			actions = new Action[] {
					new AppendCommentVarAction(CommentVar.SURFACENAME),
					new AppendCommentVarAction(CommentVar.SIG_ID),
					new AppendCommentVarAction(CommentVar.SHEET_ID),
					new AppendCommentVarAction(CommentVar.SHEET_NAME),
					new AppendCommentVarAction(CommentVar.SURFACE),
					new AppendCommentVarAction(CommentVar.TIME),
					new AppendCommentVarAction(CommentVar.DATE),
					new AppendCommentVarAction(CommentVar.OTHER) };
		}

		return new PopupMenuAction(actions);
	}

	/**
	 * Popup entry that adds or removes one variable's placeholder in the text field; its checked
	 * state lives under Action.SELECTED_KEY, which a JCheckBoxMenuItem bound to the action
	 * follows.
	 */
	private class AppendCommentVarAction extends AbstractAction {

		private static final long serialVersionUID = 5030958555278918022L;

		private CommentVar var;

		public AppendCommentVarAction(CommentVar var) {
			super(var.getName());
			this.var = var;

			putValue(Action.NAME, var.getName());
			putValue(Action.SHORT_DESCRIPTION, getValue(Action.NAME));
			putValue("ComponentType", JCheckBoxMenuItem.class);
		}

		@Override
		@ImplementsInterface
		public void actionPerformed(ActionEvent e) {
			// When a checkbox menu item bound to this action is clicked, Swing updates
			// SELECTED_KEY before calling here, so isSelected gives the new state.
			String comment = commentField.getText();
			if (isSelected()) {
				// Appends with a leading space; an empty text becomes a space plus the
				// placeholder, and the trim below drops that space.
				comment += " " + var.getValue();
			} else {
				// Removes every occurrence of the placeholder but leaves the spaces around it,
				// which trim clears only at the ends.
				comment = comment.replace(var.getValue(), "");
			}
			// Re-syncs the check mark with the resulting text: true after an append, false after a
			// removal.
			setSelected(comment.contains(var.getValue()));
			commentField.setText(comment.trim());

			// setText fires no ActionEvent, so the handler is called directly with the text field
			// as source, pushing the new text to every selected element as one undoable edit.
			updateEvtHandler.actionPerformed(new ActionEvent(commentField,
					0, ""));
		}

		public CommentVar getVar() {
			return var;
		}
		
		public void setSelected(boolean b) {
			putValue(Action.SELECTED_KEY, b);
		}
		
		public boolean isSelected() {
			Object value = getValue(Action.SELECTED_KEY);
			// A missing value counts as unchecked.
			return (Boolean.TRUE.equals(value));
		}

	}

}
