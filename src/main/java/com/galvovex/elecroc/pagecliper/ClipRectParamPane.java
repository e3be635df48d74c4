/*
 * Builds one row of a clip-naming dialog: a "block N" check box, a styled name field, and a short
 * field for text to append to the name. Typing in the append field rebuilds the name from the
 * stored file name and shows the appended text in red. Toggling the check box enables or disables
 * both fields and asks the owning PDFClipFileNameDialog to refresh its icon. getFileName gives the
 * final name, always ending in ".pdf".
 */
package com.galvovex.elecroc.pagecliper;

import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.field.FilterField;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.geom.Rectangle2D;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * 对拆分块的名称设置
 */
class ClipRectParamPane extends JPanel implements ActionListener, FocusListener {
	private JCheckBox clipCheckBox = new JCheckBox("", true);
	private JTextPane nameInputField = new JTextPane();
	private FilterField appendField = new FilterField(false);
	private JLabel appendtip = new JLabel(R.GANGING_CLIP_APPENDNAME);
	private Rectangle2D clipRect;
	private updateHandler handler = new updateHandler();
	private String fileName = "";

	private PDFClipFileNameDialog clipDialog;// 父界面

	public ClipRectParamPane(int index, String fileName, Rectangle2D clipRect,
			boolean nameEditable, PDFClipFileNameDialog clipDlg) {
		super(new GridBagLayout());
		this.clipRect = clipRect;
		this.fileName = fileName;
		// The index is zero-based, so the first block reads as block 1.
		clipCheckBox.setText(R.WORD_BLOCK + (index + 1));// 块
		clipCheckBox.setOpaque(false);
		nameInputField.setText(fileName);
		nameInputField.setEditable(nameEditable);

		// The field is cleared before the document listener is attached a few steps below, so
		// construction does not trigger a name rebuild.
		appendField.setText("");
		appendField.setIllegalChars(FilterField.ILLEGAL_CHARS_IN_WINDOWS);// 不允许输入的非法字符
		appendField.setColumns(10);
		appendField.setMaxLength(24);
		appendField.setCaretColor(Color.red);// 插入符的颜色
		appendField.getDocument().addDocumentListener(handler);
		appendField.addKeyListener(handler);

		clipDialog = clipDlg;
		setOpaque(false);
		clipCheckBox.setPreferredSize(new Dimension(70, 22));
		appendField.setPreferredSize(new Dimension(50, 22));
		add(clipCheckBox, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						12, 10, 0, 0), 0, 0));
		add(nameInputField, new GridBagConstraints(1, 0, 2, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						10, 10, 0, 0), 0, 0));
		add(appendtip, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						10, 20, 0, 0), 0, 0));
		add(appendField, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						10, 10, 0, 0), 0, 0));
		clipCheckBox.addActionListener(this);
		nameInputField.addFocusListener(this);
		appendField.addFocusListener(this);
	}

	public void nameInputFieldRequestFocus() {
		nameInputField.requestFocusInWindow();
	}

	public JCheckBox getCheckBox() {
		return clipCheckBox;
	}

	public JTextField getAppendField() {
		return appendField;
	}

	public void setSelected(boolean b) {
		clipCheckBox.setSelected(b);
		// This is called by hand because setSelected on a check box fires no action event. Without
		// it, the fields' enabled state and the dialog icon would fall behind the check box.
		actionPerformed(null);
	}

	public void focus() {
		appendField.requestFocusInWindow();
	}

	public void hideCheckBox() {
		clipCheckBox.setVisible(false);
		// The label goes into the same grid cell as the hidden check box.
		add(new JLabel(R.WORD_NAME + ":"), new GridBagConstraints(0, 0, 1, 1,
				0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(12, 10, 0, 0), 0, 0));
	}

	public Rectangle2D getClipRect() {
		return clipRect;
	}

	public boolean isSelected() {
		return clipCheckBox.isSelected();
	}

	public String getFileName() {
		String name = nameInputField.getText().trim();
		// The check ignores case, so "a.PDF" stays as it is while "a" becomes "a.pdf".
		if (!name.toLowerCase().endsWith(".pdf")) {
			name += ".pdf";
		}
		return name;
	}

	@Override
	public void addFocusListener(FocusListener fl) {
		clipCheckBox.addFocusListener(fl);
		nameInputField.addFocusListener(fl);
		appendField.addFocusListener(fl);
	}

	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
		nameInputField.setEnabled(clipCheckBox.isSelected());
		appendField.setEnabled(clipCheckBox.isSelected());
		clipDialog.updateIcon();
	}

	/**
	 * 当焦点在名称输入框中时，自动选中文件中的名称
	 */
	@ImplementsInterface
	public void focusGained(FocusEvent e) {
		// This listener is registered on both the name field and the append field, so focusing
		// either one selects the whole name text.
		nameInputField.selectAll();
	}

	@ImplementsInterface
	public void focusLost(FocusEvent e) {

	}

	private void updateNameFiled() {
		// 对名称进行修改
		// Clipped 处是添加的名称
		int index = fileName.lastIndexOf("clipped");
		SimpleAttributeSet set = new SimpleAttributeSet();
		StyleConstants.setForeground(set, Color.red);

		Document doc = nameInputField.getStyledDocument();

		// setText replaces the whole document, so each rebuild starts from fileName and repeated
		// calls don't stack the appended text.
		nameInputField.setText(fileName.substring(0, index + 7) + "_");
		String _append = appendField.getText();
		try {
			doc.insertString(doc.getLength(), _append, set);
			// The same attribute set is reused but switched to black, so only the appended part
			// stays red.
			StyleConstants.setForeground(set, Color.black);
			doc.insertString(doc.getLength(), "_"
					+ fileName.substring(index + 8), set);
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Both a document insert and a key release rebuild the name. Deletions reach updateNameFiled
	 * only through keyReleased, since removeUpdate does nothing.
	 */
	class updateHandler extends KeyAdapter implements DocumentListener,
			FocusListener {

		@Override
		public void changedUpdate(DocumentEvent e) {

		}

		@Override
		public void insertUpdate(DocumentEvent e) {
			updateNameFiled();
		}

		@Override
		public void removeUpdate(DocumentEvent e) {

		}

		@Override
		public void focusGained(FocusEvent e) {

		}

		@Override
		public void focusLost(FocusEvent e) {

		}

		@Override
		public void keyReleased(KeyEvent e) {
			updateNameFiled();
		}
	}

}
