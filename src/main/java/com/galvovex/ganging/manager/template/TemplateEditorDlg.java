/*
 * Modal editor for creating or editing a template that keeps two working templates, one for plate
 * mode and one for paper mode, and shows whichever matches the sheet mode selected in
 * TemplateItemPane. Parameter edits come back through stateChanged, which stores them in the
 * matching working template and refreshes the preview. A mode switch loads the other working
 * template into the parameter pane and carries the selected work style across. OK runs the
 * parameter pane's validation and, when a target directory is given, the name checks; the caller
 * then reads isOkPressed and getTemplate.
 */
package com.galvovex.ganging.manager.template;

import com.galvovex.common.R;
import com.galvovex.common.field.FilterField;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.elecroc.impostpl.template.WorkStyle;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.Paper;
import com.galvovex.elecroc.impostpl.template.elements.background.Plate;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.node.AbstractNode;
import com.galvovex.ganging.node.TemplateDirNode;
import com.galvovex.ganging.node.TemplateFileNode;
import com.galvovex.ganging.view.TemplatePreviewView;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class TemplateEditorDlg extends JDialog implements ChangeListener,
		ActionListener {
	private static final long serialVersionUID = -4685769669123164430L;

	private TemplateItemPane templateItemPane;
	private TemplateParamPane templateParamPane;
	private TemplatePreviewView previewPane;
	private FilterField nameTextField;

	private JButton okButton = new JButton(R.DIALOG_OK);
	private JButton cancelButton = new JButton(R.DIALOG_CANCEL);

	/**
	 * CopyHelper copy of the template passed in, or null for a new template; it is read only
	 * during construction.
	 */
	private Template initialTemplate = null;
	/**
	 * Working templates for each mode; stateChanged replaces them with the latest edits.
	 */
	private Template plateTemplate = null;
	private Template paperTemplate = null;
	/**
	 * Reset to false on every OK press before validation runs.
	 */
	protected boolean okPressed;

	private GangingContext gangingContext;
	/**
	 * When null, OK skips the name check.
	 */
	private TemplateDirNode tplDirNode;

	public TemplateEditorDlg(Dialog owner, String title, Template tpl,
			GangingContext gangingContext, TemplateDirNode tplDirNode) {
		super(owner, title, true);
		this.tplDirNode = tplDirNode;
		this.gangingContext = gangingContext;
		constructObj(tpl);
	}

	public TemplateEditorDlg(Frame owner, String title, Template tpl,
			GangingContext gangingContext, TemplateDirNode tplDirNode) {
		super(owner, title, true);
		this.tplDirNode = tplDirNode;
		this.gangingContext = gangingContext;
		constructObj(tpl);
	}
	
	/**
	 * The working templates are built first because updateTemplateParamPane needs them once the
	 * components exist. The name falls back to "Template" when tpl or its name is null or empty.
	 */
	private void constructObj(Template tpl) {
		initTemplates(tpl);

		String name = "Template";
		if (tpl != null && tpl.getName() != null && !"".equals(tpl.getName())) {
			name = tpl.getName();
		}

		initComponents(name);

		// A new template starts in paper mode.
		if (initialTemplate != null) {
			templateItemPane.setTemplate(initialTemplate);
		} else {
			templateItemPane.setSelectedSheetMode(TemplateItemPane.SheetMode.PAPER);
		}

		updateTemplateParamPane();
		nameTextField.requestFocusInWindow();
	}

	/**
	 * For a new template, both working templates come from defaults built with the service
	 * factory; for an existing one, both are derived from initialTemplate.
	 */
	private void initTemplates(Template template) {
		if (template == null) {
			initialTemplate = null;
			plateTemplate = TemplateParamPane
					.createDefaultPlateTemplate(gangingContext.getServiceFactory());
			paperTemplate = TemplateParamPane
					.createDefaultPaperTemplate(gangingContext.getServiceFactory());
		} else {
			initialTemplate = (Template) (new CopyHelper(false)).copy(template);
			plateTemplate = TemplateParamPane.createPlateTemplateFrom(initialTemplate);
			paperTemplate = TemplateParamPane.createPaperTemplateFrom(initialTemplate);
		}
	}

	private void initComponents(String name) {
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		templateParamPane = new TemplateParamPane(null, gangingContext);
		templateItemPane = new TemplateItemPane(gangingContext);
		templateItemPane.setFromTemplateEnabled(false);
		
		previewPane = new TemplatePreviewView(R.COMMAND_PREVIEW);
		previewPane.setViewHeaderVisible(false);
		previewPane.setPreferredSize(new Dimension(200, 200));
		previewPane.setMinimumSize(new Dimension(200, 200));

		nameTextField = new FilterField(true);
		nameTextField.setColumns(10);
		nameTextField.setText(name);
		nameTextField.setMaxLength(100);
		
		JLabel nameLabel = new JLabel(R.GANGING_TEMPLATE_NAME);
		
		JPanel namePane =  new JPanel(new BorderLayout(10, 10));
		namePane.add(nameLabel,BorderLayout.WEST);
		namePane.add(nameTextField,BorderLayout.CENTER);
		
		JPanel paramPane = new JPanel(new BorderLayout(10, 10));
		paramPane.add(namePane, BorderLayout.NORTH);
		paramPane.add(templateParamPane,BorderLayout.CENTER);
		
		okButton.addActionListener(this);

		// The item pane sits top-left with the preview below it; the parameter pane spans both
		// rows on the right and takes the extra width; the buttons span the full bottom row.
		JPanel contentPane = new JPanel(new GridBagLayout());
		contentPane.add(templateItemPane,
				new GridBagConstraints(0, 0, 1, 1, 0.0, 1.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 10, 10), 0, 0));
		contentPane.add(previewPane, new GridBagConstraints(0, 1, 1, 1, 0, 0,
						GridBagConstraints.CENTER,
						GridBagConstraints.BOTH, new Insets(0, 0, 10, 10),
						0, 0));
		
		contentPane.add(paramPane, new GridBagConstraints(
				1, 0, 1, 2, 1.0D, 1.0D, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 0, 10, 0), 0, 0));
		contentPane.add(createCtrlPane(), new GridBagConstraints(
				0, 2, 2, 1, 1.0D, 0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0 ,0), 0, 0));
		
		UIUtil.installHeaderAndContentPane(this, contentPane);

		templateItemPane.addSelectionChangeListener(this);
		templateParamPane.addParamChangeListener(this);
		
		UIUtil.configOkCancelButton(okButton, cancelButton);
		UIUtil.setRoundButtonStyle(okButton, cancelButton);
		
		this.pack();
	}

	/**
	 * Events are dispatched by source: the item pane means a mode switch, and the parameter pane
	 * means an edit.
	 */
	public void stateChanged(ChangeEvent e) {
		if (e.getSource() == templateItemPane) {
			updateTemplateParamPane();
		} else if (e.getSource() == templateParamPane) {
			Template tpl = templateParamPane.getTemplate();
			// A null template from the parameter pane is ignored.
			if (tpl == null) {
				return;
			}

			// The edit is filed by the type of sheet 0's root element, so switching modes and back
			// restores it. For example, after plate margins are edited, a switch to paper and back
			// to plate shows the edited plate. A root element that is neither type is previewed
			// but not stored.
			SheetElement bkElment = tpl.getSignature().getSheet(0).getRootSheetElement();
			if (bkElment instanceof Plate) {
				plateTemplate = tpl;
			} else if (bkElment instanceof Paper) {
				paperTemplate = tpl;
			}

			previewPane.setTemplate(tpl);
		}
	}

	/**
	 * The work style is read before the parameter pane's template is replaced, so the style chosen
	 * in one mode is applied to sheet 0 of the other. Any mode other than PLATE uses the paper
	 * template.
	 */
	private void updateTemplateParamPane() {
		TemplateItemPane.SheetMode sheetMode = templateItemPane.getSelectedSheetMode();
		WorkStyle workStyle = templateParamPane.getSelectedWorkStyle();

		if (sheetMode == TemplateItemPane.SheetMode.PLATE) {
			plateTemplate.getSignature().getSheet(0).setWorkStyle(workStyle);
			templateParamPane.setTemplate(plateTemplate);
			templateParamPane.setEditable(true);
			
			previewPane.setTemplate(plateTemplate);
		} else {
			paperTemplate.getSignature().getSheet(0).setWorkStyle(workStyle);
			templateParamPane.setTemplate(paperTemplate);
			templateParamPane.setEditable(true);
			
			previewPane.setTemplate(paperTemplate);
		}
	}

	/**
	 * No pack here, because initComponents already packed the dialog.
	 */
	public void showMe() {
		this.setLocationRelativeTo(getParent());
		this.setVisible(true);
	}
	
	private JPanel createCtrlPane() {
		JPanel ctrlPane = new JPanel(new FlowLayout());
		ctrlPane.add(okButton);
		ctrlPane.add(cancelButton);
		return ctrlPane;
	}

	/**
	 * Registered only on the OK button; the dialog closes only when validation, and the name check
	 * when a directory is set, both pass.
	 */
	public void actionPerformed(ActionEvent e) {
		okPressed = false;
		if (templateParamPane.doValidate()) {
			if (tplDirNode != null) {
				if (checkName(nameTextField.getText().trim(),tplDirNode.getPath())) {
					okPressed = true;
					dispose();
				}
			} else {
				okPressed = true;
				dispose();
			}
		}
	}

	protected boolean checkName(String templateName,String path) {
		boolean bRet = false;
		String title = R.GANGING_PARAMETER_ERROR;
		String msg = "";

		// Rejects blank names, names starting with "." or matching an existing template file in tplDirNode.
		// Shows an error and returns focus to the name field.
		if (templateName.trim().length() == 0 || templateName.startsWith(".")) {
			msg = R.GANGING_TEMPLATENAME_INVALID;
			nameTextField.requestFocusInWindow();
		} else {
			// tplDirNode is non-null here because actionPerformed calls this only in that case.
			AbstractNode tplFileNode = tplDirNode.checkChildDisplayName(
					templateName.trim(), TemplateFileNode.class);
			if (tplFileNode != null) {
				msg = R.GANGING_TEMPLATENAME_SAME;
				nameTextField.requestFocusInWindow();
			} else {
				bRet = true;
			}
		}

		if (!bRet) {
			JOptionPane.showMessageDialog(this, msg, title, JOptionPane.ERROR_MESSAGE);
		}

		return bRet;
	}

	public boolean isOkPressed() {
		return okPressed;
	}

	/**
	 * Returns a CopyHelper copy of the parameter pane's current template, with sheet 0 named from
	 * the pane's input name and the template named from the raw field text.
	 */
	public Template getTemplate() {
		Template tpl = templateParamPane.getTemplate();

		CopyHelper hlp = new CopyHelper();
		Template cpyTpl = (Template) hlp.copy(tpl);

		cpyTpl.getSignature().getSheet(0).setName(templateParamPane.getInputName());
		cpyTpl.setName(nameTextField.getText());

		return cpyTpl;
	}
}
