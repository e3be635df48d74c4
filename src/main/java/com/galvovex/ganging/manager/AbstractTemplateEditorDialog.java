/*
 * Runs a modal dialog that builds or edits a ganging template. The user picks a plate-rooted,
 * paper-rooted or from-existing-template source in the item pane, adjusts values in the param
 * pane, and sees the result in the preview. The dialog keeps one plate-rooted and one paper-rooted
 * working template, so switching modes keeps each mode's edits, and param-pane events replace
 * whichever one matches the edited sheet's root element. In edit mode, results are grafted onto a
 * fresh copy of the initial template through applyTemplateParams. Callers call showMe, then read
 * isOkPressed and getTemplate.
 */
package com.galvovex.ganging.manager;

import com.galvovex.common.R;
import com.galvovex.common.field.FilterField;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.Signature;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.elecroc.impostpl.template.TemplateType;
import com.galvovex.elecroc.impostpl.template.WorkStyle;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.Media;
import com.galvovex.elecroc.impostpl.template.elements.background.Paper;
import com.galvovex.elecroc.impostpl.template.elements.background.Plate;
import com.galvovex.elecroc.impostpl.template.elements.background.Stock;
import com.galvovex.elecroc.impostpl.template.smartmark.CentralSmartMark;
import com.galvovex.elecroc.impostpl.template.smartmark.GuideLineSmartMark;
import com.galvovex.elecroc.impostpl.template.smartmark.PunchSmartMark;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.manager.template.TemplateItemPane;
import com.galvovex.ganging.manager.template.TemplateItemPane.SheetMode;
import com.galvovex.ganging.manager.template.TemplateParamPane;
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
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Listens to selection changes from the item pane, parameter changes from the param pane, and the
 * OK button; this class registers no listener on the cancel button.
 */
public abstract class AbstractTemplateEditorDialog extends JDialog implements
		ChangeListener, ActionListener {

	private static final long serialVersionUID = -1016835478167802180L;
	protected TemplateItemPane templateItemPane;
	protected TemplateParamPane templateParamPane;
	protected TemplatePreviewView previewPane;
	private JPanel namePane;
	protected FilterField nameTextField;
	private JButton okButton = new JButton(R.DIALOG_OK);
	private JButton cancelButton = new JButton(R.DIALOG_CANCEL);
	/** 编辑时，初始模板 */
	private Template initialTemplate = null;
	/** 平板模板 */
	private Template plateTemplate = null;
	/** 印张模板 */
	private Template paperTemplate = null;
	/**
	 * Reset to false on every OK press and set true only when every validation passes, just before
	 * dispose.
	 */
	protected boolean okPressed = false;

	protected GangingContext gangingContext;
	/**
	 * Both constructors overwrite this before constructObj runs, which matters because
	 * initComponents reads it through isNameVisible.
	 */
	private boolean nameVisible = true;

	public AbstractTemplateEditorDialog(Dialog owner, String title,
			GangingContext gangingContext, Template template, String name,
			boolean nameVisible) {
		// The dialog is modal, so setVisible in showMe blocks the caller until dispose.
		super(owner, title, true);
		this.gangingContext = gangingContext;
		this.nameVisible = nameVisible;
		constructObj(template, name);
	}

	public AbstractTemplateEditorDialog(Frame owner, String title,
			GangingContext gangingContext, Template template, String name,
			boolean nameVisible) {
		super(owner, title, true);
		this.gangingContext = gangingContext;
		this.nameVisible = nameVisible;
		constructObj(template, name);
	}

	/**
	 * Templates must exist before updateTemplateParamPane runs. Passing false keeps the param
	 * pane's work style, read before any template is set, from being written onto the fresh
	 * templates.
	 */
	private void constructObj(Template template, String name) {
		initTemplates(template);
		initComponents(name);
		if (initialTemplate != null) {
			templateItemPane.setTemplate(initialTemplate);
		} else {
			// A new template starts in paper mode.
			templateItemPane.setSelectedSheetMode(SheetMode.PAPER);
		}
		updateTemplateParamPane(false);
	}

	/**
	 * 根据初始模板，初始化平板、印张模板
	 */
	private void initTemplates(Template template) {
		// A null template means create mode, with default plate and paper templates built from the
		// service factory.
		if (template == null) {
			initialTemplate = null;
			plateTemplate = TemplateParamPane
					.createDefaultPlateTemplate(gangingContext
							.getServiceFactory());
			paperTemplate = TemplateParamPane
					.createDefaultPaperTemplate(gangingContext
							.getServiceFactory());
		} else {
			// initialTemplate holds a CopyHelper copy rather than the argument, and both working
			// templates are derived from that copy.
			initialTemplate = (Template) new CopyHelper(false).copy(template);
			plateTemplate = TemplateParamPane
					.createPlateTemplateFrom(initialTemplate);
			paperTemplate = TemplateParamPane
					.createPaperTemplateFrom(initialTemplate);
		}
	}

	private void initComponents(String name) {
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		templateParamPane = new TemplateParamPane(null, gangingContext);
		// The name stays editable only when creating; isEdit also disables picking from an
		// existing template below.
		templateParamPane.setNameEditable(!isEdit());

		templateItemPane = new TemplateItemPane(gangingContext);
		templateItemPane.setFromTemplateEnabled(!isEdit());

		previewPane = new TemplatePreviewView(R.COMMAND_PREVIEW);
		previewPane.setViewHeaderVisible(false);
		previewPane.setPreferredSize(new Dimension(200, 200));
		previewPane.setMinimumSize(new Dimension(200, 200));
		nameTextField = new FilterField(true);
		nameTextField.setColumns(10);
		nameTextField.setText(name);
		nameTextField.setMaxLength(100);
		namePane = new JPanel(new BorderLayout(10, 10));
		namePane.add(new JLabel(getNameLabel()), BorderLayout.WEST);
		namePane.add(nameTextField, BorderLayout.CENTER);

		JPanel paramPane = new JPanel(new BorderLayout(10, 10));
		paramPane.add(namePane, BorderLayout.NORTH);
		paramPane.add(templateParamPane, BorderLayout.CENTER);
		// Visibility is set after the layout is built; setNameVisible can toggle it later and
		// re-validates.
		namePane.setVisible(isNameVisible());

		okButton.addActionListener(this);
		JPanel contentPane = new JPanel(new GridBagLayout());
		contentPane.add(templateItemPane, new GridBagConstraints(0, 0, 1, 1,
				0, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 10, 10), 0, 0));
		contentPane.add(previewPane, new GridBagConstraints(0, 1, 1, 1, 0, 0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 10, 10), 0, 0));
		contentPane.add(paramPane, new GridBagConstraints(1, 0, 1, 2, 1, 1,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 10, 0), 0, 0));
		// The OK/Cancel row spans both grid columns under the item, preview and parameter areas.
		contentPane.add(createCtrlPane(), new GridBagConstraints(0, 2, 2, 1, 1,
				0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 0));
		UIUtil.installHeaderAndContentPane(this, contentPane);

		templateItemPane.addSelectionChangeListener(this);
		templateParamPane.addParamChangeListener(this);

		// On first display, focus goes to the dialog's own name field, or to the param pane's name
		// field when that row is hidden.
		addComponentListener(new ComponentAdapter() {

			public void componentShown(ComponentEvent e) {
				if (isNameVisible()) {
					nameTextField.requestFocusInWindow();
				} else {
					templateParamPane.nameTextFieldRequestFocus();
				}
			}
		});
		UIUtil.configOkCancelButton(okButton, cancelButton);
		UIUtil.setRoundButtonStyle(okButton, cancelButton);
		pack();
	}

	private JPanel createCtrlPane() {
		JPanel ctrlPane = new JPanel(new FlowLayout());
		ctrlPane.add(okButton);
		ctrlPane.add(cancelButton);
		return ctrlPane;
	}

	/**
	 * Item-pane selection rebuilds the param pane and keeps the chosen work style. Param-pane
	 * changes store the edited template and refresh the preview.
	 */
	public void stateChanged(ChangeEvent e) {
		if (e.getSource() == templateItemPane) {
			updateTemplateParamPane();
		} else if (e.getSource() == templateParamPane) {
			Template tpl = templateParamPane.getTemplate();
			// A null template from the param pane is ignored, leaving both stored templates
			// unchanged.
			if (tpl == null) {
				return;
			}
			// In edit mode the pane's template is not stored directly. Its paper and plate values
			// go onto a new copy of initialTemplate, so parts the pane does not edit survive.
			if (isEdit() && initialTemplate != null) {
				CopyHelper helper = new CopyHelper(false);
				Template template = (Template) helper.copy(initialTemplate);
				applyTemplateParams(tpl, template);
				tpl = template;
			}

			// The first sheet's root decides which slot is replaced. A Plate root replaces
			// plateTemplate and a Paper root replaces paperTemplate; any other root only updates
			// the preview.
			SheetElement bkElment = tpl.getSignature().getSheet(0)
					.getRootSheetElement();
			if (bkElment instanceof Plate) {
				plateTemplate = tpl;
			} else if (bkElment instanceof Paper) {
				paperTemplate = tpl;
			}
			previewPane.setTemplate(tpl);
		}
	}

	private void updateTemplateParamPane() {
		updateTemplateParamPane(true);
	}

	/**
	 * 更新参数面板
	 * 
	 * @param holdWorkStyle
	 *            是否保持工艺设置。只有直接点击"平板"或"印张"按钮时，才保持工艺设置
	 */
	private void updateTemplateParamPane(boolean holdWorkStyle) {
		SheetMode sheetMode = templateItemPane.getSelectedSheetMode();
		// The work style is read before setTemplate replaces the pane's template, so the previous
		// selection can be carried into the new mode.
		WorkStyle workStyle = templateParamPane.getSelectedWorkStyle();
		// In from-template mode the param pane is read-only. It shows only the single selected
		// sheet, wrapped in an unnamed GANGING template, or the whole template when no sheet is
		// selected.
		if (sheetMode == SheetMode.FROM_TEMPLATE) {
			Template tpl = templateItemPane.getSelectedTemplate();
			templateParamPane.setEditable(false);
			templateParamPane.setNameEditable(false);
			if (tpl != null) {
				Sheet sheet = templateItemPane.getSelectedSheet();
				if (sheet != null) {
					Signature signature = new Signature();
					// 必须克隆一份
					Sheet sheetNew = (Sheet) new CopyHelper().copy(sheet);
					signature.addSheet(sheetNew);
					Template template = new Template("", TemplateType.GANGING,
							signature);
					templateParamPane.setTemplate(template);
				} else {
					templateParamPane.setTemplate(tpl);
				}

				// The preview follows the multi-selection. With sheets B and C picked, it shows a
				// template holding copies of B and C; with none picked, it shows the full source
				// template.
				List<Sheet> sheets = templateItemPane.getSelectedSheets();
				if (sheets == null || sheets.isEmpty()) {
					previewPane.setTemplate(tpl);
				} else {
					Signature signature = new Signature();
					// 必须克隆一份
					List<Sheet> newSheets = new CopyHelper().copyList(sheets);
					signature.addSheets(newSheets);
					Template template = new Template("", TemplateType.GANGING,
							signature);
					previewPane.setTemplate(template);
				}
			}
		} else if (sheetMode == SheetMode.PLATE) {
			// Only a direct switch between plate and paper passes true. Construction passes false,
			// so the template's own work style is kept.
			if (holdWorkStyle) {
				//plateTemplate设置工艺
				plateTemplate.getSignature().getSheet(0)
						.setWorkStyle(workStyle);
			}
			templateParamPane.setTemplate(plateTemplate);
			templateParamPane.setEditable(true);
			// Name editing is re-enabled here only outside edit mode, because the from-template
			// branch above turned it off.
			templateParamPane.setNameEditable(!isEdit());
			previewPane.setTemplate(plateTemplate);
		} else {
			if (holdWorkStyle) {
				//paperTemplate设置工艺
				paperTemplate.getSignature().getSheet(0)
						.setWorkStyle(workStyle);
			}
			templateParamPane.setTemplate(paperTemplate);
			templateParamPane.setEditable(true);
			templateParamPane.setNameEditable(!isEdit());
			previewPane.setTemplate(paperTemplate);
		}
	}

	public void showMe() {
		setLocationRelativeTo(getParent());
		setVisible(true);
	}

	public void setNameVisible(boolean b) {
		nameVisible = b;
		namePane.setVisible(b);
		// Re-validates so the layout drops or restores the name row.
		validate();
	}

	public boolean isNameVisible() {
		return nameVisible;
	}

	protected String getNameLabel() {
		return R.GANGING_TEMPLATE_NAME;
	}

	protected abstract boolean doValidate();

	/**
	 * Checks run in order: item pane, param pane, an extra sheet check, then the subclass's
	 * doValidate. Any failure returns with the dialog still open and okPressed false.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() != okButton)
			return;

		okPressed = false;
		if (templateItemPane.doValidate() && templateParamPane.doValidate()) {
			// The extra sheet check depends on the dialog title matching COMMAND_SHEET_NEW. It is
			// skipped in from-template mode, where sheets come ready-made.
			if (R.COMMAND_SHEET_NEW.equals(getTitle())) {
				SheetMode sheetMode = templateItemPane.getSelectedSheetMode();
				if (sheetMode != SheetMode.FROM_TEMPLATE) {
					if (!templateParamPane.doValidateSheet())
						return;
				}
			}
			if (doValidate()) {
				okPressed = true;
				dispose();
			}
		}
	}

	public boolean isOkPressed() {
		return okPressed;
	}

	/**
	 * Returns false here. An override returning true locks the name fields, disables from-template
	 * selection, and makes stateChanged and getTemplate merge onto initialTemplate.
	 */
	public boolean isEdit() {
		return false;
	}

	/**
	 * Plate and paper modes return the stored working template itself, after naming its first
	 * sheet with the typed name. Repeated calls therefore hand back the same object.
	 */
	public Template getTemplate() {
		SheetMode mode = templateItemPane.getSelectedSheetMode();
		Template tpl = null;
		if (mode == SheetMode.PLATE) {
			tpl = plateTemplate;
			tpl.getSignature().getSheet(0)
					.setName(templateParamPane.getInputName());
		} else if (mode == SheetMode.PAPER) {
			tpl = paperTemplate;
			tpl.getSignature().getSheet(0)
					.setName(templateParamPane.getInputName());
		} else {
			// With no source template selected, tpl stays null and the method returns null.
			Template fromTpl = templateItemPane.getSelectedTemplate();
			if (fromTpl != null) {
				CopyHelper helper = new CopyHelper();

				// 克隆了模板原型
				tpl = (Template) helper.copy(fromTpl);
				String from = templateItemPane.getFromTemplatePath();
				tpl.setFrom(from);

				// 克隆了选进来的工艺面
				List<Sheet> selectedSheets = templateItemPane.getSelectedSheets();
				// All sheets of the copied template are removed and replaced by copies of the
				// selected sheets. A source with sheets A, B and C and only B selected yields a
				// template holding just a copy of B.
				tpl.getSignature().removeSheets(
						tpl.getSignature().getSheetList());
				for (Sheet sheet : selectedSheets) {
					Sheet sheetNew = (Sheet) helper.copy(sheet);
					tpl.getSignature().addSheet(sheetNew);
				}
			}

		}
		// Edit mode merges the result onto a fresh copy of initialTemplate, as stateChanged does,
		// so the returned object is not the working template.
		if (tpl != null && isEdit() && initialTemplate != null) {
			CopyHelper helper = new CopyHelper(false);
			Template template = (Template) helper.copy(initialTemplate);
			applyTemplateParams(tpl, template);
			tpl = template;
		}
		return tpl;
	}

	/**
	 * 将templateFrom的纸张及平板参数值应用到templateTo指定的模板原型
	 */
	public static void applyTemplateParams(Template templateFrom,
			Template templateTo) {
		Sheet sheetFrom = templateFrom.getSignature().getSheet(0);
		SheetElement rootElementFrom = sheetFrom.getRootSheetElement();
		Plate plateFrom = rootElementFrom instanceof Plate ? (Plate) rootElementFrom
				: null;
		Paper paperFrom = rootElementFrom instanceof Paper ? (Paper) rootElementFrom
				: plateFrom.getPaper();

		Sheet sheetTo = templateTo.getSignature().getSheet(0);
		SheetElement rootElementTo = sheetTo.getRootSheetElement();
		Plate plateTo = rootElementTo instanceof Plate ? (Plate) rootElementTo
				: null;
		Paper paperTo = rootElementTo instanceof Paper ? (Paper) rootElementTo
				: plateTo.getPaper();

		// A paper-rooted source with a plate-rooted target takes the plate's three media marks off
		// the sheet and detaches the paper, which becomes the root. plateTo still refers to the
		// detached plate, but copyPlate returns at once because plateFrom is null.
		if (plateFrom == null && plateTo != null) {
			// 从印样模板到ML模板
			sheetTo.removeSmartMark(plateTo.getMedia().getGuidelineMark());
			sheetTo.removeSmartMark(plateTo.getMedia().getPunchMark());
			sheetTo.removeSmartMark(plateTo.getMedia().getCentralMark());
			plateTo.removeChildSheetElement(paperTo);
			sheetTo.setRootElement(paperTo);
		} else if (plateFrom != null && plateTo == null) {
			// 从ML模板到印样模板
			plateTo = new Plate();
			Media media = new Media();
			plateTo.setMedia(media);
			sheetTo.setRootElement(plateTo);
			plateTo.addChildSheetElement(paperTo);

			sheetTo.addSmartMark(media.getGuidelineMark());
			sheetTo.addSmartMark(media.getPunchMark());
			sheetTo.addSmartMark(media.getCentralMark());
		}

		// Paper values are copied on every call. Plate values are copied only when both sides have
		// a plate, which holds after either conversion above.
		copyPaper(paperFrom, paperTo);
		copyPlate(plateFrom, plateTo);
	}

	/**
	 * 将paperFrom的值应用到paperTo
	 * 
	 * @param paperFrom
	 * @param paperTo
	 */
	private static void copyPaper(Paper paperFrom, Paper paperTo) {
		// Either side being null makes this a no-op; every copy helper below follows the same
		// rule.
		if (paperFrom == null || paperTo == null)
			return;

		paperTo.setWidth(paperFrom.getWidth());
		paperTo.setHeight(paperFrom.getHeight());
		// 元素锚点
		paperTo.setElementAnchorPoint(paperFrom.getElementAnchorPoint());
		// 父元素锚点
		paperTo.setParentAnchorPoint(paperFrom.getParentAnchorPoint());
		// 水平偏移
		paperTo.setXOffset(paperFrom.getXOffset());
		// 垂直偏移
		paperTo.setYOffset(paperFrom.getYOffset());

		// Stock values go into the target's existing Stock; none is created when the target lacks
		// one.
		copyStock(paperFrom.getStock(), paperTo.getStock());
	}

	private static void copyStock(Stock stockFrom, Stock stockTo) {
		if (stockFrom == null || stockTo == null)
			return;

		stockTo.setName(stockFrom.getName());
		stockTo.setManufacturer(stockFrom.getManufacturer());
		stockTo.setStockColor(stockFrom.getStockColor());
		stockTo.setThickness(stockFrom.getThickness());
		stockTo.setWidth(stockFrom.getWidth());
		stockTo.setHeight(stockFrom.getHeight());
	}

	private static void copyPlate(Plate plateFrom, Plate plateTo) {
		if (plateFrom == null || plateTo == null)
			return;

		plateTo.setWidth(plateFrom.getWidth());
		plateTo.setHeight(plateFrom.getHeight());
		// Media copying also carries the three mark settings.
		copyMedia(plateFrom.getMedia(), plateTo.getMedia());
	}

	private static void copyMedia(Media mediaFrom, Media mediaTo) {
		if (mediaFrom == null || mediaTo == null)
			return;

		mediaTo.setName(mediaFrom.getName());
		mediaTo.setDeviceType(mediaFrom.getDeviceType());
		mediaTo.setWidth(mediaFrom.getWidth());
		mediaTo.setHeight(mediaFrom.getHeight());

		// Marks are updated in place on the target's existing mark objects, which after a
		// paper-to-plate conversion are the ones just added to the sheet.
		copyGuideLineMark(mediaFrom.getGuidelineMark(), mediaTo
				.getGuidelineMark());
		copyPunchMark(mediaFrom.getPunchMark(), mediaTo.getPunchMark());
		copyCentralMark(mediaFrom.getCentralMark(), mediaTo.getCentralMark());
	}

	private static void copyPunchMark(PunchSmartMark punchMarkFrom,
			PunchSmartMark punchMarkTo) {
		if (punchMarkFrom == null || punchMarkTo == null)
			return;

		// Side, area and the enabled flag are copied.
		punchMarkTo.setPunchSide(punchMarkFrom.getPunchSide());
		punchMarkTo.setPunchArea(punchMarkFrom.getPunchArea());
		punchMarkTo.setEnabled(punchMarkFrom.isEnabled());
	}

	private static void copyGuideLineMark(
			GuideLineSmartMark guidelineMarkFrom,
			GuideLineSmartMark guidelineMarkTo) {
		if (guidelineMarkFrom == null || guidelineMarkTo == null)
			return;

		guidelineMarkTo.setGuideLineSide(guidelineMarkFrom.getGuideLineSide());
		guidelineMarkTo.setLength(guidelineMarkFrom.getLength());
		guidelineMarkTo.setLineWidth(guidelineMarkFrom.getLineWidth());
		// The C, M, Y and K flags and the spot flag are copied one by one alongside side, length,
		// line width and enabled.
		guidelineMarkTo.setC(guidelineMarkFrom.isC());
		guidelineMarkTo.setM(guidelineMarkFrom.isM());
		guidelineMarkTo.setY(guidelineMarkFrom.isY());
		guidelineMarkTo.setK(guidelineMarkFrom.isK());
		guidelineMarkTo.setWithSpot(guidelineMarkFrom.isWithSpot());
		guidelineMarkTo.setEnabled(guidelineMarkFrom.isEnabled());
	}

	private static void copyCentralMark(CentralSmartMark centralMarkFrom,
			CentralSmartMark centralMarkTo) {
		if (centralMarkFrom == null || centralMarkTo == null)
			return;

		// Length, line width and the enabled flag are copied.
		centralMarkTo.setLength(centralMarkFrom.getLength());
		centralMarkTo.setLineWidth(centralMarkFrom.getLineWidth());
		centralMarkTo.setEnabled(centralMarkFrom.isEnabled());
	}
}
