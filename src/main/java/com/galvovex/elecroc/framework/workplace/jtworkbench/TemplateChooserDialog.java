/*
 * Dialog listing the job template names from JobDataManager, from which the user imports a
 * template into the current job or deletes one. The constructor loads the names into data and the
 * JList before jbInit lays out the components, then sets the default button, Escape handling and
 * localized texts. Import, by the OK button or a double-click, goes through doChoose, which loads
 * the template into the desktop's current job and reloads the graph. Delete confirms, removes the
 * template, rebuilds the list from data and fires the JTP list change event on JTDataManager.
 */
package com.galvovex.elecroc.framework.workplace.jtworkbench;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;
import com.galvovex.elecroc.framework.workplace.JobDataManager;
import com.galvovex.elecroc.framework.workplace.JobDesktop;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class TemplateChooserDialog extends JDialog
{
	private SystemParam param = SystemParam.getInstance();
	private JPanel panel1 = new JPanel();
	private BorderLayout borderLayout1 = new BorderLayout();
	private JScrollPane templateScrollPane = new JScrollPane();
	private ECGridPanel buttonPanel = new ECGridPanel();
	private JLabel templateListLabel = new JLabel();
	private JList templateList;
	private FlowLayout flowLayout1 = new FlowLayout();
	private JButton okButton = new JButton();
	private JButton deleteButton = new JButton();
	private JButton cancelButton = new JButton();
	private Border border1;
	CloseListener closeListener = new CloseListener();
	JTGraph jtGraph;
	
	/**
	 * Holds the names shown in the list; a successful delete removes from it, and the list is
	 * rebuilt from it.
	 */
	List<String> data=null;
	
	public TemplateChooserDialog(Frame frame, String title, boolean modal, JTGraph jtGraph)
	{
		super(frame, title, modal);
		this.jtGraph = jtGraph;
		try
		{
			data=JobDataManager.getTemplateList();
			// This must be created before jbInit, which configures templateList and adds it to the
			// scroll pane.
			templateList=new JList(new Vector<String>(data));
			// i18n runs after jbInit so the localized texts replace the English defaults set
			// there.
			jbInit();
			//set default button.
			getRootPane().setDefaultButton(okButton);
			//force canel button's actionPerformed method.
			cancelButton.addActionListener(closeListener);
			//force esc key behavior.
			cancelButton.registerKeyboardAction(closeListener, KeyStroke
					.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
			this.setSize(new Dimension(280,350));
			i18n();
		}
		catch (Exception ex)
		{
			// Errors are only printed, so the dialog may come up incomplete.
			ex.printStackTrace();
		}
	}
	private void i18n()
	{
		templateListLabel.setText(param.getResourceString("jt.Template.templateList"));
		okButton.setText(param.getResourceString("command.import"));
		deleteButton.setText(param.getResourceString("command.delete"));
		cancelButton.setText(param.getResourceString("command.close"));
	}

	private void jbInit() throws Exception
	{
		border1 = BorderFactory.createEmptyBorder(10, 10, 5, 10);
		panel1.setLayout(borderLayout1);
		panel1.setBorder(border1);
		templateListLabel.setText("Template List:");
		borderLayout1.setHgap(0);
		borderLayout1.setVgap(5);
		buttonPanel.setLayout(flowLayout1);
		okButton.setText("OK");
		okButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				okButton_actionPerformed();
			}
		});
		cancelButton.setText("Cancel");
		templateList.setVerifyInputWhenFocusTarget(true);
		templateList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		templateList.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				templateList_mouseClicked(e);
			}
		});
		templateList.addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				templateList_valueChanged();
			}
		});
		deleteButton.setText("delete");
		deleteButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				deleteButton_actionPerformed();
			}
		});
		// With a null constraint the content pane's BorderLayout places panel1 in CENTER, with the
		// buttons in SOUTH.
		this.getContentPane().add(panel1, null);
		panel1.add(templateScrollPane, BorderLayout.CENTER);
		panel1.add(templateListLabel, BorderLayout.NORTH);
		this.getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		buttonPanel.add(okButton, null);
		buttonPanel.add(deleteButton, null);
		buttonPanel.add(cancelButton, null);
		// The list goes into the viewport so that long template lists scroll.
		templateScrollPane.getViewport().add(templateList, null);
		ECButtonUI ui = ECButtonUI.getDefaultButtonUI();
		ui.installButtonUI(okButton);
		ui.installButtonUI(deleteButton);
		ui.installButtonUI(cancelButton);
	}

	/**
	 * Shared by the Cancel button and the Escape key; both close the dialog without importing.
	 */
	public class CloseListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			dispose();
		}

	}

	/**
	 * Does nothing when no row is selected. If loading fails, a warning is shown and the dialog
	 * stays open for another choice.
	 */
	protected void doChoose()
	{
		Object value = templateList.getSelectedValue();
		if (value != null)
		{
			// The selected value is turned into a name with String.valueOf and loaded into the
			// current job id taken from JobDesktop.
			if (JobDataManager.loadTemplate(JobDesktop.getJobDesktop().getCurJobID(), String
					.valueOf(value)))
			{
				jtGraph.loadGraph();
				dispose();
			}
			else
			{
				JOptionPane.showMessageDialog(null, param.getResourceString("jt.Template.msg2"), param
						.getResourceString("jt.Template.msgtitle"), JOptionPane.WARNING_MESSAGE);
				
			}
		}

	}

	void okButton_actionPerformed()
	{
		doChoose();
	}

	void deleteButton_actionPerformed()
	{
		Object value = templateList.getSelectedValue();
		if (value != null)
		{
			int result = JOptionPane.showConfirmDialog(null, param.getResourceString("job.JTEditor.AlertDeleteJT"), param
					.getResourceString("jt.Template.msgtitle"), JOptionPane.OK_CANCEL_OPTION);
			// OK_OPTION equals YES_OPTION, so this branch is the confirmed delete.
			if (result == JOptionPane.YES_OPTION)
			{
				// Only a successful delete removes the name from data; the list then gets a new
				// Vector copy of it.
				if( JobDataManager.deleteTemplate((String) value)){
					data.remove(value);
					templateList.setListData(new Vector<String>(data));
				}
				
				// Fired after every confirmed delete, whether or not deleteTemplate succeeded.
				JTDataManager.getSharedInstance().fireJTPListChanged();
			}
		}
	}

	/**
	 * Delete is enabled only while a row is selected (index 0 or more).
	 */
	void templateList_valueChanged()
	{
		if (templateList.getSelectedIndex() < 0)
			deleteButton.setEnabled(false);
		else
			deleteButton.setEnabled(true);
	}

	void templateList_mouseClicked(MouseEvent e)
	{
		// Any click count above 1 imports; a single click only selects.
		if (e.getClickCount() > 1)
		{
			doChoose();
		}
	}
}
