/*
 * Modal dialog for creating a surface. The user picks a sheet source (plate, paper, or sheets
 * taken from an existing template) in the item pane, edits its parameters in the param pane and
 * sees the result in the preview. Two working templates are kept side by side, one with a plate
 * root and one with a paper root, so switching modes keeps each one's edits. stateChanged routes
 * events from both panes, and updateTemplateParamPane pushes the template for the current mode
 * into the param and preview panes. After the dialog closes, callers check isOkPressed and then
 * call getSurface, which builds a Surface from the name field and the template for the selected
 * mode.
 */
package com.galvovex.ganging.manager.surface;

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
import com.galvovex.ganging.model.Surface;
import com.galvovex.ganging.service.SurfaceNameService;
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
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Acts as the ActionListener for its own OK button and as the ChangeListener for both the item
 * pane and the param pane.
 */
public class SurfaceEditorDlg extends JDialog implements ChangeListener, ActionListener {
	
	private static final long serialVersionUID = -1016835478167802180L;
	
	private TemplateItemPane templateItemPane;
	private TemplateParamPane templateParamPane;
	private TemplatePreviewView previewPane;
	
	private JPanel namePane;
	private FilterField nameTextField;
	
	private JButton okButton = new JButton(R.DIALOG_OK);
	private JButton cancelButton = new JButton(R.DIALOG_CANCEL);
	
	/**
	 * Template of the surface passed in, or null for a new surface; the plate and paper working
	 * templates below are derived from it or from the param pane's defaults.
	 */
	private Template initialTemplate = null;
	/**
	 * Working template for PLATE mode; it is replaced whenever the param pane reports a template
	 * whose sheet 0 has a Plate root.
	 */
	private Template plateTemplate = null;
	/**
	 * Working template for PAPER mode; it is replaced whenever the param pane reports a template
	 * whose sheet 0 has a Paper root.
	 */
	private Template paperTemplate = null;
	
	/**
	 * Reset to false at the start of every OK click and set true only when all validation passes,
	 * just before dispose.
	 */
	protected boolean okPressed;
	private GangingContext gangingContext;
	
	/**
	 * When false, the name check is skipped on OK.
	 */
	private boolean nameVisible = true;
	
	public SurfaceEditorDlg(Dialog owner, String title, Surface surface,
			GangingContext gangingContext) {
		// The true flag makes the dialog modal, so showMe blocks until the dialog is disposed.
		super(owner, title, true);
		this.gangingContext = gangingContext;
		constructObj(surface);
	}
	
	public SurfaceEditorDlg(Frame owner, String title, Surface surface,
			GangingContext gangingContext) {
		super(owner, title, true);
		this.gangingContext = gangingContext;
		constructObj(surface);
	}
	
	
	/**
	 * Order matters here: the templates must exist before the panes are built, and the panes must
	 * exist before a template or mode is selected on them and before the name field can take
	 * focus.
	 */
	private void constructObj(Surface surface) {
		initTemplates(surface);
		String name = "";
		// A null surface, or one with a null or empty name, gets a fresh name from the surface
		// name service.
		if (surface != null && surface.getName() != null && !"".equals(surface.getName())) {
			name = surface.getName();
		} else {
			name = gangingContext.getSurfaceNameService().getUsableName();
		}
		initComponents(name);
		// An existing surface's template is loaded into the item pane, while a new surface starts
		// in PAPER mode.
		if (initialTemplate != null) {
			templateItemPane.setTemplate(initialTemplate);
		} else {
			templateItemPane.setSelectedSheetMode(SheetMode.PAPER);
		}
		// Passes false so the work style the param pane currently selects is not written onto a
		// working template during setup.
		updateTemplateParamPane(false);	
		nameTextField.requestFocusInWindow();
	}
	
	/**
	 * With no surface, both working templates come from the param pane's defaults; otherwise the
	 * plate and paper variants are both derived from the CopyHelper result, not from the surface's
	 * own template object.
	 */
	private void initTemplates(Surface surface) {
		if (surface == null) {
			initialTemplate = null;
			plateTemplate = TemplateParamPane.createDefaultPlateTemplate(
					gangingContext.getServiceFactory());
			paperTemplate = TemplateParamPane.createDefaultPaperTemplate(
					gangingContext.getServiceFactory());
		} else {
			initialTemplate = (Template)new CopyHelper(false).copy(surface.getTemplate());
			plateTemplate = TemplateParamPane.createPlateTemplateFrom(initialTemplate);
			paperTemplate = TemplateParamPane.createPaperTemplateFrom(initialTemplate);
		}
	}


	/**
	 * Grid layout: column 0 holds the item pane in row 0, which takes the extra height, above a
	 * 200x200 preview in row 1. Column 1 spans both rows with the name row and the param pane and
	 * takes all extra width. Row 2 spans both columns and holds the OK and Cancel buttons.
	 */
	private void initComponents(String name) {
		
		// Closing the window disposes the dialog without going through actionPerformed, so
		// okPressed stays false.
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		templateParamPane = new TemplateParamPane(null, gangingContext);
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
		namePane.add(new JLabel(R.GANGING_SIGNATURE_NAME), 
				BorderLayout.WEST);
		namePane.add(nameTextField, BorderLayout.CENTER);
		
		JPanel paramPane = new JPanel(new BorderLayout(10, 10));
		paramPane.add(namePane, BorderLayout.NORTH);
		paramPane.add(templateParamPane, BorderLayout.CENTER);
		
		// Only OK is wired to actionPerformed here.
		okButton.addActionListener(this);
		
		JPanel contentPane = new JPanel(new GridBagLayout());
		contentPane.add(templateItemPane, new GridBagConstraints(0, 0, 1, 1, 0, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, 
				new Insets(0, 0, 10, 10), 0, 0));
		contentPane.add(previewPane, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, 
				new Insets(0, 0, 10, 10), 0, 0));
		contentPane.add(paramPane, new GridBagConstraints(1, 0, 1, 2, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, 
				new Insets(0, 0, 10, 0), 0, 0));
		contentPane.add(createCtrlPane(), new GridBagConstraints(0, 2, 2, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 0));
        
        UIUtil.installHeaderAndContentPane(this, contentPane);
		// Listeners are registered only after every pane exists, because stateChanged reads both
		// panes and the preview.
		templateItemPane.addSelectionChangeListener(this);
		templateParamPane.addParamChangeListener(this);
		UIUtil.configOkCancelButton(okButton, cancelButton);
		UIUtil.setRoundButtonStyle(okButton, cancelButton);
		pack();
	}

	/**
	 * Besides hiding the name row, this also turns off the name check in actionPerformed; validate
	 * re-lays out the content after the visibility change.
	 */
	public void setNameVisible(boolean b) {
		nameVisible = b;
		namePane.setVisible(b);
		validate();
	}

	/**
	 * Changes from the item pane rebuild the param pane and keep the selected work style. Changes
	 * from the param pane store the edited template as the plate or paper working template, chosen
	 * by the type of its sheet 0 root, and then refresh the preview.
	 */
	public void stateChanged(ChangeEvent e) {
		if (e.getSource() == templateItemPane) {
			updateTemplateParamPane();
		} else if (e.getSource() == templateParamPane) {
			Template tpl = templateParamPane.getTemplate();
			// A null template from the param pane is ignored, leaving the working templates and
			// the preview unchanged.
			if (tpl == null) {
				return;
			}
			if (isEdit() && initialTemplate != null) {
				CopyHelper helper = new CopyHelper(false);
				Template template = (Template)helper.copy(initialTemplate);
				applyTemplateParams(tpl, template);
				tpl = template;
			}
			// Only sheet 0 decides the kind. A root that is neither Plate nor Paper still updates
			// the preview but changes neither working template.
			SheetElement bkElment = tpl.getSignature().getSheet(0).getRootSheetElement();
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
	 * FROM_TEMPLATE shows a read-only view. PLATE, or any other mode, which is treated as paper,
	 * shows the matching working template as editable. With holdWorkStyle true, the work style
	 * selected before the switch is written onto sheet 0 of the target template: choosing a work
	 * style in PAPER mode and then switching to PLATE carries that style over.
	 */
	private void updateTemplateParamPane(boolean holdWorkStyle) {
		SheetMode sheetMode = templateItemPane.getSelectedSheetMode();
		// Read before setTemplate replaces the pane's contents, so it still reflects the previous
		// mode's selection.
		WorkStyle workStyle = templateParamPane.getSelectedWorkStyle();
		if (sheetMode == SheetMode.FROM_TEMPLATE) {
			Template tpl = templateItemPane.getSelectedTemplate(); 
			templateParamPane.setEditable(false);
			templateParamPane.setNameEditable(false);
			// With no template selected, the param and preview panes keep whatever they showed
			// before.
			if (tpl != null) {
				Sheet sheet = templateItemPane.getSelectedSheet();
				// A single selected sheet is copied into a fresh one-sheet GANGING template with
				// an empty name, so the param pane shows just that sheet; otherwise the whole
				// template is shown.
				if (sheet != null) {
					Signature signature = new Signature();
					Sheet sheetNew = (Sheet)new CopyHelper().copy(sheet);
					signature.addSheet(sheetNew);
					Template template = new Template("", TemplateType.GANGING, signature);
					templateParamPane.setTemplate(template);
				} else {
					templateParamPane.setTemplate(tpl);
				}
				// The preview uses copies of every selected sheet in their own GANGING template,
				// and falls back to the whole template when no sheets are selected.
				List<Sheet> sheets = templateItemPane.getSelectedSheets();
				if (sheets != null && !sheets.isEmpty()) {
					Signature signature = new Signature();
					List<Sheet> newSheets = new CopyHelper().copyList(sheets);
					signature.addSheets(newSheets);
					Template template = new Template("", TemplateType.GANGING, signature);
					previewPane.setTemplate(template);
				} else {
					previewPane.setTemplate(tpl);
				}
			}
		} else if (sheetMode == SheetMode.PLATE) {
			if (holdWorkStyle) {
	    		plateTemplate.getSignature().getSheet(0).setWorkStyle(workStyle);
			}
			templateParamPane.setTemplate(plateTemplate);
			templateParamPane.setEditable(true);
			templateParamPane.setNameEditable(true);
			previewPane.setTemplate(plateTemplate);
		} else {
			if (holdWorkStyle) {
    			paperTemplate.getSignature().getSheet(0).setWorkStyle(workStyle);
			}
			templateParamPane.setTemplate(paperTemplate);
			templateParamPane.setEditable(true);
			templateParamPane.setNameEditable(true);
			previewPane.setTemplate(paperTemplate);
		}
	}
	
	/**
	 * Centres the dialog over its owner. Because the dialog is modal, setVisible returns only
	 * after dispose, so callers can read isOkPressed right after this call.
	 */
	public void showMe() {
		setLocationRelativeTo(getParent());
		setVisible(true);
	}
	
	private JPanel createCtrlPane() {
		JPanel ctrlPane = new JPanel(new FlowLayout());
		ctrlPane.add(okButton);
        ctrlPane.add(cancelButton);
        return ctrlPane;
	}

	/**
	 * Checks run in order: item pane, then param pane, then name. They stop at the first failure,
	 * so a failing pane suppresses the name error dialog, and the dialog closes only when all of
	 * them pass.
	 */
	public void actionPerformed(ActionEvent e) {
		okPressed = false;
		if (templateItemPane.doValidate() && templateParamPane.doValidate()
				&& 	((!nameVisible) || (nameVisible && checkName(nameTextField.getText().trim())))) {
			okPressed = true;
			dispose();
		}
	}
	
	/**
	 * Rejects a name that starts with a dot before asking the name service anything. Otherwise it
	 * rejects a name the service reports as present. For example, ".front" fails at once. Either
	 * failure refocuses the name field and shows one error dialog with the parameter-error title.
	 */
	protected boolean checkName(String surfaceName) {
		boolean bRet = true;
		String title = R.GANGING_PARAMETER_ERROR;
		String msg = "";
		if (surfaceName.startsWith(".")) {
			msg = R.GANGING_SIGNATURENAME_ILLEGAL;
			nameTextField.requestFocusInWindow();
			bRet = false;
		} else if (!isEdit()){
			SurfaceNameService nameService = gangingContext.getSurfaceNameService();
			// A true result from the service means the name was found, which counts as a failure
			// here.
			boolean bFind = nameService.checkName(surfaceName);
			if (bFind) {
				msg = R.GANGING_SIGNATURENAME_EXISTTIP;
				nameTextField.requestFocusInWindow();
				bRet = false;
			}
		}
		if (!bRet) {
			JOptionPane.showMessageDialog(this, 
					msg,  
					title,
					JOptionPane.ERROR_MESSAGE);
		}
		return bRet;
	}


	public boolean isOkPressed() {
		return okPressed;
	}
	
	private boolean isEdit() {
		return false;
	}
	
	/**
	 * Builds a new Surface on each call from the name field's text and getTemplate(). In
	 * FROM_TEMPLATE mode with no template selected, the template set here is null.
	 */
	public Surface getSurface() {
		Template template = getTemplate();
		Surface surface = new Surface();
		surface.setName(nameTextField.getText());
		surface.setTemplate(template);
		return surface;
	}
	
	/**
	 * In PLATE or PAPER mode, returns the working template object itself after writing the param
	 * pane's input name onto its sheet 0. In FROM_TEMPLATE mode, it copies the selected template
	 * and replaces its sheets with copies of the selected sheets, keeping the template's other
	 * properties. It returns null when no template is selected.
	 */
	protected Template getTemplate() {
		SheetMode mode = templateItemPane.getSelectedSheetMode();
		Template tpl = null;
		if (mode == SheetMode.PLATE) {
			tpl = plateTemplate;
			tpl.getSignature().getSheet(0).setName(
					templateParamPane.getInputName());
		} else if (mode == SheetMode.PAPER) {
			tpl = paperTemplate;
			tpl.getSignature().getSheet(0).setName(
					templateParamPane.getInputName());
		} else {
			Template fromTpl = templateItemPane.getSelectedTemplate();
			if (fromTpl != null) {
				CopyHelper helper = new CopyHelper();
				tpl = (Template)helper.copy(fromTpl);
				List<Sheet> selectedSheets = templateItemPane.getSelectedSheets();
				// All sheets are removed first, so the result holds exactly the selected sheets,
				// in list order.
				tpl.getSignature().removeSheets(tpl.getSignature().getSheetList());
				for (Sheet sheet : selectedSheets) {
					Sheet sheetNew = (Sheet)helper.copy(sheet);
					tpl.getSignature().addSheet(sheetNew);
				}
			}
		}
		if (tpl != null && isEdit() && initialTemplate != null) {
			CopyHelper helper = new CopyHelper(false);
			Template template = (Template)helper.copy(initialTemplate);
			applyTemplateParams(tpl, template);
			tpl = template;
		}
		return tpl;
	}

	
	/**
	 * Copies the sheet 0 paper, stock, plate and media settings from templateFrom onto templateTo,
	 * first reshaping templateTo's root to match. A plate-rooted target fed by a paper-rooted
	 * source drops its plate and that plate's three media marks, and the paper becomes the root.
	 * The reverse case wraps the paper in a new Plate with new Media. Precondition: each sheet 0
	 * root is a Plate or a Paper.
	 */
	public static void applyTemplateParams(Template templateFrom,
										  Template templateTo) {
		Sheet sheetFrom = templateFrom.getSignature().getSheet(0);
		SheetElement rootElementFrom = sheetFrom.getRootSheetElement();
		Plate plateFrom = rootElementFrom instanceof Plate ? (Plate)rootElementFrom : null;
		Paper paperFrom = rootElementFrom instanceof Paper ? (Paper)rootElementFrom : plateFrom.getPaper();
		
		Sheet sheetTo = templateTo.getSignature().getSheet(0);
		SheetElement rootElementTo = sheetTo.getRootSheetElement();
		Plate plateTo = rootElementTo instanceof Plate ? (Plate)rootElementTo : null;
		Paper paperTo = rootElementTo instanceof Paper ? (Paper)rootElementTo : plateTo.getPaper();
		
		// The plate's media marks are taken off the sheet first; then the paper is detached from
		// the plate and becomes the sheet's root.
		if (plateFrom == null && plateTo != null) {
			sheetTo.removeSmartMark(plateTo.getMedia().getGuidelineMark());
			sheetTo.removeSmartMark(plateTo.getMedia().getPunchMark());
			sheetTo.removeSmartMark(plateTo.getMedia().getCentralMark());
			
			plateTo.removeChildSheetElement(paperTo);
			sheetTo.setRootElement(paperTo);
		} else if (plateFrom != null && plateTo == null) {
			// The new Media's guideline, punch and central marks are added to the sheet; copyMedia
			// below then sets values on the marks it reads from that same media.
			plateTo = new Plate();
			Media media = new Media();
			plateTo.setMedia(media);

			sheetTo.setRootElement(plateTo);
			plateTo.addChildSheetElement(paperTo);
			sheetTo.addSmartMark(media.getGuidelineMark());
			sheetTo.addSmartMark(media.getPunchMark());
			sheetTo.addSmartMark(media.getCentralMark());
		}
		// When the source has no plate, copyPlate returns at once, so only paper and stock values
		// transfer.
		copyPaper(paperFrom, paperTo);
		copyPlate(plateFrom, plateTo);
	}
	
	/**
	 * Copies size, both anchor points and both offsets, then the stock values. A null on either
	 * side makes this a no-op, as in each copy helper below.
	 */
	private static void copyPaper(Paper paperFrom, Paper paperTo) {
		if (paperFrom == null || paperTo == null) {
			return;
		}
		paperTo.setWidth(paperFrom.getWidth());
		paperTo.setHeight(paperFrom.getHeight());
		paperTo.setElementAnchorPoint(paperFrom.getElementAnchorPoint());
		paperTo.setParentAnchorPoint(paperFrom.getParentAnchorPoint());
		paperTo.setXOffset(paperFrom.getXOffset());
		paperTo.setYOffset(paperFrom.getYOffset());
		
		copyStock(paperFrom.getStock(), paperTo.getStock());
	}
	
	/**
	 * Copies name, manufacturer, colour, thickness and size into the existing target stock instead
	 * of replacing the stock object.
	 */
	private static void copyStock(Stock stockFrom, Stock stockTo) {
		if (stockFrom == null || stockTo == null) {
			return;
		}
		stockTo.setName(stockFrom.getName());
		stockTo.setManufacturer(stockFrom.getManufacturer());
		stockTo.setStockColor(stockFrom.getStockColor());
		stockTo.setThickness(stockFrom.getThickness());
		stockTo.setWidth(stockFrom.getWidth());
		stockTo.setHeight(stockFrom.getHeight());
	}
	
	/**
	 * Only size and media are copied here; the plate's paper is handled separately by copyPaper.
	 */
	private static void copyPlate(Plate plateFrom, Plate plateTo) {
		if (plateFrom == null || plateTo == null) {
			return;
		}
		plateTo.setWidth(plateFrom.getWidth());
		plateTo.setHeight(plateFrom.getHeight());
		copyMedia(plateFrom.getMedia(), plateTo.getMedia());
	}
	
	/**
	 * Copies name, device type and size, then the values of each of the three smart marks into the
	 * target media's own mark objects.
	 */
	private static void copyMedia(Media mediaFrom, Media mediaTo) {
		if (mediaFrom == null || mediaTo == null) {
			return;
		}
		mediaTo.setName(mediaFrom.getName());
		mediaTo.setDeviceType(mediaFrom.getDeviceType());
		mediaTo.setWidth(mediaFrom.getWidth());
		mediaTo.setHeight(mediaFrom.getHeight());
		
		copyGuideLineMark(mediaFrom.getGuidelineMark(), mediaTo.getGuidelineMark());
		copyPunchMark(mediaFrom.getPunchMark(), mediaTo.getPunchMark());
		copyCentralMark(mediaFrom.getCentralMark(), mediaTo.getCentralMark());
	}
		
	/**
	 * Copies side, area and the enabled flag; a null mark on either side is skipped without
	 * affecting the other marks.
	 */
	private static void copyPunchMark(PunchSmartMark punchMarkFrom, PunchSmartMark punchMarkTo) {
		if (punchMarkFrom == null || punchMarkTo == null) {
			return;
		}
		punchMarkTo.setPunchSide(punchMarkFrom.getPunchSide());
		punchMarkTo.setPunchArea(punchMarkFrom.getPunchArea());
		punchMarkTo.setEnabled(punchMarkFrom.isEnabled());
	}
	
	/**
	 * Copies side, length, line width, the four single-letter flags C, M, Y and K, the spot flag
	 * and the enabled state.
	 */
	private static void copyGuideLineMark(GuideLineSmartMark guidelineMarkFrom, GuideLineSmartMark guidelineMarkTo) {
		if (guidelineMarkFrom == null || guidelineMarkTo == null) {
			return;
		}
		guidelineMarkTo.setGuideLineSide(guidelineMarkFrom.getGuideLineSide());
		guidelineMarkTo.setLength(guidelineMarkFrom.getLength());
		guidelineMarkTo.setLineWidth(guidelineMarkFrom.getLineWidth());
		guidelineMarkTo.setC(guidelineMarkFrom.isC());
		guidelineMarkTo.setM(guidelineMarkFrom.isM());
		guidelineMarkTo.setY(guidelineMarkFrom.isY());
		guidelineMarkTo.setK(guidelineMarkFrom.isK());
		guidelineMarkTo.setWithSpot(guidelineMarkFrom.isWithSpot());
		guidelineMarkTo.setEnabled(guidelineMarkFrom.isEnabled());
	}
	
	/**
	 * Only length, line width and the enabled flag are carried over for the central mark.
	 */
	private static void copyCentralMark(CentralSmartMark centralMarkFrom, CentralSmartMark centralMarkTo) {
		if (centralMarkFrom == null || centralMarkTo == null) {
			return;
		}
		centralMarkTo.setLength(centralMarkFrom.getLength());
		centralMarkTo.setLineWidth(centralMarkFrom.getLineWidth());
		centralMarkTo.setEnabled(centralMarkFrom.isEnabled());
	}

}
