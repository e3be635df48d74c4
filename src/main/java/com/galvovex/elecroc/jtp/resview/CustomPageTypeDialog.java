/*
 * A modal dialog for setting how the pages of a PDF job resource are numbered: a page-type choice
 * and a start page number, both filled in from the first resource in the given list. Changing the
 * type locks or unlocks the number field and resets its value. OK validates the number and calls
 * ResourceDataManager.customPageNo with the whole list, job and node IDs. If that succeeds, the
 * refresh command runs on a background thread and the dialog closes. Cancel or Escape closes the
 * dialog without changes.
 */
package com.galvovex.elecroc.jtp.resview;

import com.galvovex.elecroc.common.SystemParam;
import javax.swing.SwingWorker;
import com.galvovex.elecroc.common.util.http.ICommand;
import com.galvovex.elecroc.common.widget.field.IntField;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;
import com.galvovex.elecroc.resource.CustomPageType;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.PDFJobResource;
import com.galvovex.elecroc.resource.ResourceDataManager;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

public class CustomPageTypeDialog extends JDialog {

	private JComboBox pageNoTypeComboBox;

	private IntField startPageNoField;

	private JButton okButton;

	private JButton cancelButton;

	/**
	 * One shared instance supplies every label, title and message string in the dialog.
	 */
	static SystemParam param = SystemParam.getInstance();

	private int jobID;

	private int nodeID;

	/**
	 * The first element is read as a PDFJobResource to fill the fields, and the whole list is
	 * passed to the update. It is set to null once the update succeeds.
	 */
	private List<JobResource> data;

	/**
	 * This runs with a null argument on a SwingWorker only after a successful update, and its
	 * return value is not read.
	 */
	private ICommand refreshCmd;

	public CustomPageTypeDialog(final JFrame owner, final int jobID, final int nodeID,
			final List<JobResource> data, final ICommand refreshCmd)

	{
		super(owner, param.getResourceString("word.definepagetype"), true); // modal
		this.jobID = jobID;
		this.nodeID = nodeID;
		this.data = data;
		this.refreshCmd = refreshCmd;
		// initUI must run first because setData uses the fields it creates. addListeners comes
		// after setData, so the combo selection made in setData does not fire the type listener.
		initUI();
		setData();
		addListeners();
		this.setLocationRelativeTo(owner);
		this.setResizable(false);

	}

	private void initUI() {
		this.setLayout(new BorderLayout());
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		JPanel pane = new ECGridPanel(new GridBagLayout());
		pane.setOpaque(false);

		JLabel pageNoTypeLabel = new JLabel(param.getResourceString("word.pageType"));
		pageNoTypeComboBox = new JComboBox(CustomPageType.PAGE_TYPE_STRING);

		JLabel startPageNoLabel = new JLabel(param.getResourceString("word.startPageNo"));
		startPageNoField = new IntField(1, 9999, 1);
		startPageNoField.setColumns(4);

		okButton = new JButton(param.getResourceString("dialog.OK"));
		cancelButton = new JButton(param.getResourceString("dialog.Cancel"));
		ECButtonUI ui = ECButtonUI.getDefaultButtonUI();
		ui.installButtonUI(okButton);
		ui.installButtonUI(cancelButton);

		// page layout
		pane.add(pageNoTypeLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(10, 10, 5, 5), 0, 0));
		pane.add(pageNoTypeComboBox, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(10, 5, 5, 10), 0, 0));

		pane.add(startPageNoLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(5, 10, 5, 5), 0, 0));
		pane.add(startPageNoField, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 5, 5, 10), 0, 0));

		pane.add(okButton, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(5, 10, 10, 5), 0, 0));
		pane.add(cancelButton, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 5, 10, 10), 0, 0));

		this.getContentPane().add(pane, BorderLayout.CENTER);
		// The Enter key triggers OK while the dialog has focus.
		this.getRootPane().setDefaultButton(okButton);

	}

	private void setData() {
		// The list must be non-empty and start with a PDFJobResource, or this line throws.
		PDFJobResource resource = (PDFJobResource) this.data.get(0);
		// Combo indexes follow CustomPageType ordinals, so the stored type selects its own entry.
		pageNoTypeComboBox.setSelectedIndex(resource.getCustomPageType().ordinal());
		if (resource.getCustomPageType() == CustomPageType.DEFAULT_PAGE) {
			startPageNoField.setIntValue(resource.getPageNo());
			startPageNoField.setEditable(false);
			startPageNoField.setEnabled(false);
		} else {
			startPageNoField.setIntValue(resource.getCustomPageNo());
			startPageNoField.setEditable(true);
			startPageNoField.setEnabled(true);
		}
	}

	private void addListeners() {
		pageNoTypeComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				PDFJobResource resource = (PDFJobResource) CustomPageTypeDialog.this.data.get(0);
				// Index 0 locks the field and shows the resource's own page number.
				if (pageNoTypeComboBox.getSelectedIndex() == 0) {
					startPageNoField.setIntValue(resource.getPageNo());
					startPageNoField.setEditable(false);
					startPageNoField.setEnabled(false);
				} else {
					// If the resource is stored with ordinal 2 and custom page number 5, choosing
					// index 1 shows 1, and going back to 2 restores 5.
					final boolean b = pageNoTypeComboBox.getSelectedIndex() == resource.getCustomPageType()
							.ordinal();
					if (b) {
						startPageNoField.setIntValue(resource.getCustomPageNo());
					} else {
						startPageNoField.setIntValue(1);
					}
					startPageNoField.setEditable(true);
					startPageNoField.setEnabled(true);
				}
			}
		});

		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent evt) {
				// On failure the error is shown and focus returns to the field, and the dialog
				// stays open for another try.
				final boolean val = startPageNoField.doValidate();
				if (!val) {
					JOptionPane.showMessageDialog(CustomPageTypeDialog.this,
							param.getResourceString("message.startpageno.error") + "\n",
							param.getResourceString("message.error"), JOptionPane.ERROR_MESSAGE);
					startPageNoField.requestFocus();
					return;
				}
				// The selected combo index is passed as the page type, with the start number from
				// the field.
				final boolean result = ResourceDataManager.customPageNo(
						CustomPageTypeDialog.this.data, CustomPageTypeDialog.this.jobID,
						CustomPageTypeDialog.this.nodeID, getPageNoType(), getStartPageNo());

				if (!result) {
					JOptionPane.showMessageDialog(CustomPageTypeDialog.this,
							param.getResourceString("message.custompage.error"),
							param.getResourceString("message.error"), JOptionPane.ERROR_MESSAGE);
					// After a failed update the dialog closes without refreshing.
					CustomPageTypeDialog.this.dispose();
					return;
				}
				data = null;
				// The dialog disposes right away and does not wait for the refresh to finish.
				new SwingWorker() {
					protected Object doInBackground() throws Exception {
						return refreshCmd.execute(null);
					}
				}.execute();

				dispose();
			}
		});

		ActionListener cancelAction = new ActionListener() {
			public void actionPerformed(final ActionEvent evt) {
				dispose();
			}
		};

		cancelButton.addActionListener(cancelAction);
		// WHEN_IN_FOCUSED_WINDOW makes Escape run cancel from any focused component in the dialog.
		cancelButton.registerKeyboardAction(cancelAction, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
				JComponent.WHEN_IN_FOCUSED_WINDOW);

	}

	public int getPageNoType() {
		return pageNoTypeComboBox.getSelectedIndex();
	}

	public int getStartPageNo() {
		return startPageNoField.getIntValue();
	}

}
