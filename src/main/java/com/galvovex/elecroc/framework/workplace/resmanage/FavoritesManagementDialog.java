/*
 * Lets the user remove entries from a list of favourite directories. The constructor copies the
 * caller's list and fills the list model with each directory's display path, so list rows and
 * dirList entries share the same indices. Delete removes the selected rows from both, and OK sets
 * okPressed before disposing. showDialog returns that flag once the modal dialog closes, and the
 * caller then reads the edited copy from getDirList.
 */
package com.galvovex.elecroc.framework.workplace.resmanage;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * 常用目录管理对话框：从列表中删除常用目录，确定后返回修改后的列表
 */
public class FavoritesManagementDialog extends JDialog {
	private SystemParam param = SystemParam.getInstance();
	/**
	 * Working copy kept aligned with listModel by index: row i shows
	 * dirList.get(i).getDisplayPath().
	 */
	private List<FileNode> dirList;
	private DefaultListModel listModel = new DefaultListModel();
	private JList list = new JList(listModel);
	private JButton deleteButton = new JButton();
	private JButton okButton = new JButton();
	private JButton cancelButton = new JButton();
	/**
	 * Set only by OK, so Cancel or closing the window leaves it false.
	 */
	private boolean okPressed = false;

	/**
	 * The dialog edits a copy, so the caller's list stays as it is after Cancel.
	 */
	public FavoritesManagementDialog(Dialog owner, boolean modal, List<FileNode> dirList) {
		super(owner, SystemParam.getInstance().getString("normalizerjtp.managerFavoriteDir", "manager often-used directories"), modal);
		this.dirList = new ArrayList<FileNode>(dirList);
		for (FileNode dir : this.dirList)
			listModel.addElement(dir.getDisplayPath());

		deleteButton.setText(param.getString("command.delete", "Delete"));
		okButton.setText(param.getResourceString("dialog.OK"));
		cancelButton.setText(param.getResourceString("dialog.Cancel"));
		ECButtonUI ui = ECButtonUI.getDefaultButtonUI();
		ui.installButtonUI(deleteButton);
		ui.installButtonUI(okButton);
		ui.installButtonUI(cancelButton);

		JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPane.add(deleteButton);
		buttonPane.add(okButton);
		buttonPane.add(cancelButton);
		JPanel content = new JPanel(new BorderLayout(0, 5));
		content.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
		content.add(new JScrollPane(list), BorderLayout.CENTER);
		content.add(buttonPane, BorderLayout.SOUTH);
		setContentPane(content);

		deleteButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int[] sel = list.getSelectedIndices();
				// Removing from the highest index down keeps the lower selected indices valid.
				// With rows 1 and 3 selected, row 3 goes first and then row 1. Going upward would
				// shift row 3 to 2 and remove the wrong entry.
				for (int i = sel.length - 1; i >= 0; i--) {
					listModel.remove(sel[i]);
					// remove(int) removes by position, matching the model row just removed at the
					// same index.
					FavoritesManagementDialog.this.dirList.remove(sel[i]);
				}
			}
		});
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				okPressed = true;
				dispose();
			}
		});
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		setSize(400, 300);
	}

	/**
	 * Shows the modal dialog; true when it was closed with OK.
	 */
	public boolean showDialog() {
		// For a modal dialog setVisible blocks until dispose, so okPressed reflects the button
		// that closed it.
		setVisible(true);
		return okPressed;
	}

	public List<FileNode> getDirList() {
		// Returns the edited copy itself, so it holds deletions even after Cancel; only the
		// showDialog result tells whether to use it.
		return dirList;
	}
}
