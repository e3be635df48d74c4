/*
 * Builds and runs a modal dialog for creating or editing an ink-saving plan, and turns its widgets
 * into an InkSaveParam value and back. The constructor lays out the widgets, wraps each of the six
 * numeric settings in an InkSaveParamValueHandler that ties a slider to an IntField, and then
 * fills the widgets from the given parameter or from built-in defaults. OK runs checkInput, sets
 * okPressed and disposes the window. Cancel, Escape and the window close button dispose it with
 * okPressed left false. The caller reads isOkPressed and, on success, getInkSaveParam after the
 * modal dialog returns.
 */
package com.galvovex.elecroc.manager.inksave;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.combobox.ToolTipCellRenderer;
import com.galvovex.elecroc.common.widget.field.FilterField;
import com.galvovex.elecroc.common.widget.field.IntField;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;
import com.galvovex.elecroc.manager.icc.IccDataManager;
import com.galvovex.elecroc.manager.icc.IccFile;
import com.galvovex.elecroc.model.manager.IManagerConst;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSlider;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

/**
 * Widget fields are created in initComponents and stay owned by the dialog. The six value handlers
 * are the only path the code uses to read and write the numeric settings, so code that needs a
 * number should go through a handler rather than the raw slider or field.
 */
public class InkSaveParamDialog extends JDialog {

    /**
     * Shared settings singleton, used here only to look up localized texts by resource key.
     */
    private SystemParam param = SystemParam.getInstance();

    private JCheckBox applyToSpotCheckBox;
    private JLabel blackInkEndPointLabel;
    private JSlider blackInkEndPointSlider;
    private IntField blackInkEndPointTextField;
    private JLabel blackInkGenerationLevelLabel;
    private JSlider blackInkGenerationLevelSlider;
    private IntField blackInkGenerationLevelTextField;
    private JLabel blackInkLimitLabel;
    private JSlider blackInkLimitSlider;
    private IntField blackInkLimitTextField;
    private JLabel blackInkStartPointLabel;
    private JSlider blackInkStartPointSlider;
    private IntField blackInkStartPointTextField;
    private JPanel buttonPane;
    private JButton cancelButton;
    private JLabel chromaReplaceLevelLabel;
    private JSlider chromaReplaceLevelSlider;
    private IntField chromaReplaceLevelTextField;
    private JLabel cmykColorIntentCheckBox;
    private JComboBox cmykColorIntentComboBox;
    private JComboBox cmykInputIccComboBox;
    private JLabel cmykInputIccLabel;
    private JPanel colorIntentPane;
    private JPanel colorPuritySettingPane;
    private JComboBox destIccComboBox;
    private JLabel destIccLabel;
    private JCheckBox dualColorPrsvCheckBox;
    private JPanel iccSettingPane;
    private JPanel inkSaveParamPane;
    private JSeparator separator3;
    private JSeparator separator4;
    private JComboBox mainColorIntentComboBox;
    private JLabel mainColorIntentLabel;
    private JLabel nameLabel;
    private JPanel namePane;
    private FilterField nameTextField;
    private JButton okButton;
    private JCheckBox applyToImageCheckBox;
    private JPanel profilePane;
    private JCheckBox pureColorPrsvCheckBox;
    private JCheckBox rgbBlackControlCheckBox;
    private JLabel rgbColorIntentCheckBox;
    private JComboBox rgbColorIntentComboBox;
    private JComboBox rgbInputIccComboBox;
    private JLabel rgbInputIccLabel;
    private JSeparator separator1;
    private JSeparator separator2;
    private JCheckBox solidColorPrsvCheckBox;
    private JCheckBox threeColorPrsvCheckBox;
    private JLabel totalInkLimitLabel;
    private JSlider totalInkLimitSlider;
    private IntField totalInkLimitTextField;

    /**
     * Each handler pairs one slider with one IntField over a fixed range set in the constructor.
     * setInkSaveParam writes through them, and getInkSaveParam and checkInput read through them.
     */
    private InkSaveParamValueHandler totalInkLimitHandler;
    private InkSaveParamValueHandler blackInkLimitHandler;
    private InkSaveParamValueHandler blackInkStartPointHandler;
    private InkSaveParamValueHandler blackInkEndPointHandler;
    private InkSaveParamValueHandler blackInkGenerationLevelHandler;
    private InkSaveParamValueHandler chromaReplaceLevelHandler;

    /**
     * A null inkSaveParam means "add a new plan": defaults are loaded, the add title is used and
     * the name stays editable. A non-null value means "edit": its values are shown and its name is
     * locked.
     */
    public InkSaveParamDialog(Frame parent, InkSaveParam inkSaveParam) {
        super(parent, true);

        // The content pane must be replaced before initComponents, because initComponents sets its
        // layout and adds every section to it.
        setContentPane(new ECGridPanel());
        this.initComponents();
        // Button styling and transparency are applied after initComponents, because the buttons
        // and the full component tree exist only from that point on.
        UIUtil.installButtonUI(new JButton[] { okButton, cancelButton });
        UIUtil.setAllTransparent(this.getContentPane());

        // Total ink limit runs from 0 to 400, while the other five settings run from 0 to 100. The
        // handlers must exist before initControls, since setInkSaveParam writes every numeric
        // value through them and would fail on a null handler.
        totalInkLimitHandler = new InkSaveParamValueHandler(totalInkLimitSlider, totalInkLimitTextField, 0, 400);
        blackInkLimitHandler = new InkSaveParamValueHandler(blackInkLimitSlider, blackInkLimitTextField, 0, 100);
        blackInkStartPointHandler = new InkSaveParamValueHandler(blackInkStartPointSlider, blackInkStartPointTextField,
                0, 100);
        blackInkEndPointHandler = new InkSaveParamValueHandler(blackInkEndPointSlider, blackInkEndPointTextField, 0,
                100);
        blackInkGenerationLevelHandler = new InkSaveParamValueHandler(blackInkGenerationLevelSlider,
                blackInkGenerationLevelTextField, 0, 100);
        chromaReplaceLevelHandler = new InkSaveParamValueHandler(chromaReplaceLevelSlider, chromaReplaceLevelTextField,
                0, 100);

        // Fills the combo boxes and loads either the given plan or the defaults. This must happen
        // before the listeners are attached below.
        this.initControls(inkSaveParam);
        this.setTitle(inkSaveParam == null ? param.getResourceString("inksave.addplanDialogTitle") : param
                .getResourceString("inksave.editplanDialogTitle"));
        // Editing locks the plan name. checkInput uses this editable flag to decide whether the
        // empty-name and duplicate-name checks run at all.
        this.nameTextField.setEditable(inkSaveParam == null);
        // Listeners are registered after the values have been loaded, so loading the initial
        // values cannot trigger OK or Cancel logic.
        this.registerListeners();
        // pack sizes the window to the preferred sizes set in initComponents, including the 200 by
        // 25 ICC combo boxes.
        this.pack();
    }

    /**
     * Wires three exits from the dialog. OK closes only after validation passes. Cancel and Escape
     * share one action that clears okPressed. Enter presses OK, because OK is made the root pane's
     * default button.
     */
    private void registerListeners() {
        this.okButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // On a failed check the dialog stays open. checkInput has already shown a warning
                // and moved the focus to the offending widget.
                if (!checkInput()) {
                    return;
                }

                // okPressed is set before dispose, so a caller that resumes after the modal
                // setVisible call sees true.
                okPressed = true;
                dispose();
            }
        });

        // A single Action object serves both the Cancel button and the Escape key binding, so the
        // two always behave the same way.
        Action closeAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                okPressed = false;
                dispose();
            }
        };

        this.cancelButton.addActionListener(closeAction);
        // Escape is bound with WHEN_IN_FOCUSED_WINDOW, so it closes the dialog whichever child
        // widget has the focus. The action is found again through the "_CloseAction_" key put in
        // the action map below.
        this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "_CloseAction_");
        this.getRootPane().getActionMap().put("_CloseAction_", closeAction);
        // With OK as the default button, pressing Enter goes through the same checkInput path as a
        // mouse click.
        this.getRootPane().setDefaultButton(this.okButton);
    }

    /**
     * Checks run in a fixed order and stop at the first failure. The order is: name, then the
     * three ICC selections, then the six numeric fields, then the black start and end pair. Each
     * failure shows one warning, moves the focus to the first bad widget and returns false. It
     * returns true only when every check passes.
     */
    protected boolean checkInput() {
        // An edited plan keeps its name, which was fixed in the constructor, so only a new plan is
        // checked for an empty or duplicate name.
        if (this.nameTextField.isEditable()) {
            String planName = this.nameTextField.getText().trim();
            // The name is trimmed first, so a name made only of spaces counts as empty.
            if (planName.equals("")) {
                DialogUtil.showWarningDlg(this, param.getResourceString("inksave.inputPlanNamePrompt"));
                this.nameTextField.requestFocusInWindow();
                return false;
            }

            // Duplicate names are matched case-insensitively against the saved plans. For example,
            // "Plan1" is rejected if "PLAN1" already exists.
            Vector<InkSavePlan> existPlanList = InkSavePlanManager.getInkSavePlanList();
            for (InkSavePlan plan : existPlanList) {
                if (plan.getName().equalsIgnoreCase(planName)) {
                    DialogUtil.showWarningDlg(this, param.getResourceString("inksave.planNameExistsPrompt"));
                    this.nameTextField.requestFocusInWindow();
                    return false;
                }
            }
        }

        // A combo box returns null here when selectIccFile found no matching profile, or when it
        // has no items at all. The user must then choose one by hand.
        Object cmykInputIcc = this.cmykInputIccComboBox.getSelectedItem();
        if (cmykInputIcc == null) {
            DialogUtil.showWarningDlg(this, param.getResourceString("inksave.selectCMYKInputICCPrompt"));
            this.cmykInputIccComboBox.requestFocusInWindow();
            return false;
        }

        Object rgbInputIcc = this.rgbInputIccComboBox.getSelectedItem();
        if (rgbInputIcc == null) {
            DialogUtil.showWarningDlg(this, param.getResourceString("inksave.selectRGBInputICCPrompt"));
            this.rgbInputIccComboBox.requestFocusInWindow();
            return false;
        }

        Object destIcc = this.destIccComboBox.getSelectedItem();
        if (destIcc == null) {
            DialogUtil.showWarningDlg(this, param.getResourceString("inksave.selectDestICCPrompt"));
            this.destIccComboBox.requestFocusInWindow();
            return false;
        }

        // The two arrays are parallel: the field at index i is reported with the message at index
        // i. Adding or reordering a field means changing both arrays in the same way.
        IntField[] fields = new IntField[] { totalInkLimitTextField, blackInkLimitTextField,
                blackInkStartPointTextField, blackInkEndPointTextField, blackInkGenerationLevelTextField,
                chromaReplaceLevelTextField };
        String[] errorMessages = new String[] {
                param.getResourceString("inksave.invalidTotalInkLimitPrompt"),
                param.getResourceString("inksave.invalidBlackInkLimitPrompt"),
                param.getResourceString("inksave.invalidBlackInkStartPointPrompt"),
                param.getResourceString("inksave.invalidBlackInkEndPointPrompt"),
                param.getResourceString("inksave.invalidBlackInkGenerationLevelPrompt"),
                param.getResourceString("inksave.invalidChromaReplaceLevelPrompt")
        };

        // Fields are validated in array order, so when several fields are invalid, only the first
        // one is reported and gets the focus.
        for (int i = 0; i < fields.length; ++i) {
            IntField field = fields[i];
            if (!field.doValidate()) {
                DialogUtil.showWarningDlg(this, errorMessages[i]);
                field.requestFocusInWindow();
                return false;
            }
        }

        // The values are read through the handlers only after every field has passed doValidate.
        // The black start point must be strictly below the end point: start 40 with end 40 is
        // rejected, and start 40 with end 41 passes.
        int blackInkStart = this.blackInkStartPointHandler.getValue();
        int blackInkEnd = this.blackInkEndPointHandler.getValue();
        if (blackInkStart >= blackInkEnd) {
            DialogUtil.showWarningDlg(this, param.getResourceString("inksave.blackInkStartEndPointInvalidPrompt"));
            this.blackInkStartPointTextField.requestFocusInWindow();
            return false;
        }

        return true;
    }

    /**
     * Loads the profile lists and the rendering intents into the combo boxes, then shows either
     * the given plan or a default plan.
     */
    private void initControls(InkSaveParam inkSaveParam) {
        Vector<IccFile> cmykIccFileList = IccDataManager.getIccFileList("cmyk", false);
        // The destination list comes from the same "cmyk" query with the flag set to true, so it
        // can hold different entries from the CMYK input list.
        Vector<IccFile> destIccFileList = IccDataManager.getIccFileList("cmyk", true);
        Vector<IccFile> rgbIccFileList = IccDataManager.getIccFileList("rgb", false);

        // Each IccFile is wrapped in a new ImmutableIccFile before it is added. Matching by
        // selectIccFile later compares names, not object identity.
        for (IccFile iccFile : cmykIccFileList) {
            this.cmykInputIccComboBox.addItem(new ImmutableIccFile(iccFile));
        }
        for (IccFile iccFile : rgbIccFileList) {
            this.rgbInputIccComboBox.addItem(new ImmutableIccFile(iccFile));
        }
        for (IccFile iccFile : destIccFileList) {
            this.destIccComboBox.addItem(new ImmutableIccFile(iccFile));
        }

        // All three intent combo boxes get the same ColorIntent values, in enum order.
        for (ColorIntent colorIntent : ColorIntent.values()) {
            this.mainColorIntentComboBox.addItem(colorIntent);
            this.cmykColorIntentComboBox.addItem(colorIntent);
            this.rgbColorIntentComboBox.addItem(colorIntent);
        }

        // The profile lists fetched above are reused for the defaults, so a default can only point
        // at a profile that is also offered in the dialog.
        if (inkSaveParam == null) {
            inkSaveParam = this.createDefaultInkSaveParam(cmykIccFileList, rgbIccFileList);
        }
        this.setInkSaveParam(inkSaveParam);
    }

    /**
     * 生成新建方案的默认参数
     */
    private InkSaveParam createDefaultInkSaveParam(Vector<IccFile> cmykIccFileList, Vector<IccFile> rgbIccFileList) {

        // The first profile whose name equals the fixed default name, ignoring case, is used. If
        // none matches, the value stays null and the matching combo box later shows no selection.
        IccFile cmykIccFile = null, rgbIccFile = null, destIccFile = null;
        for (IccFile iccFile : cmykIccFileList) {
            if ("Default_Press.icm".equalsIgnoreCase(iccFile.getName())) {
                cmykIccFile = iccFile;
                break;
            }
        }
        for (IccFile iccFile : rgbIccFileList) {
            if ("Default_sRGB.icm".equalsIgnoreCase(iccFile.getName())) {
                rgbIccFile = iccFile;
                break;
            }
        }
        // The destination default is taken from the CMYK input list. It is selected in the
        // destination combo box only if that box holds an entry with the same name; otherwise the
        // box is left blank and the user must pick one before OK.
        destIccFile = cmykIccFile;

        // The defaults are relative intent for the main and CMYK settings and perceptual intent
        // for RGB.
        final ColorIntent mainColorIntent = ColorIntent.Relative, cmykColorIntent = ColorIntent.Relative, rgbColorIntent = ColorIntent.Perceptual;
        // The defaults are total ink 320 out of the 0 to 400 range, black limit 100, black start 0
        // and end 100, generation 50 and chroma replacement 0. Start 0 with end 100 meets the rule
        // that start must be below end.
        final int totalInkLimit = 320, blackInkLimit = 100, blackInkStartPoint = 0, blackInkEndPoint = 100, blackInkGenerationLevel = 50, chromaReplaceLevel = 0;
        final boolean pureColorPrsv = true, dualColorPrsv = true, threeColorPrsv = true, solidColorPrsv = true;

        // The argument order follows getInkSaveParam. The final three false values fill the
        // apply-to-spot, only-art-line and RGB black-control positions, so a new plan starts with
        // the image box ticked, because that box shows the inverse of only-art-line.
        return new InkSaveParam(
                param.getResourceString("inksave.defaultNewPlanName"),
                cmykIccFile == null ? null : new ImmutableIccFile(cmykIccFile),
                rgbIccFile == null ? null : new ImmutableIccFile(rgbIccFile),
                destIccFile == null ? null : new ImmutableIccFile(destIccFile),
                mainColorIntent,
                true,
                cmykColorIntent,
                true,
                rgbColorIntent,
                totalInkLimit,
                blackInkLimit,
                blackInkStartPoint,
                blackInkEndPoint,
                blackInkGenerationLevel,
                chromaReplaceLevel,
                pureColorPrsv,
                dualColorPrsv,
                threeColorPrsv,
                solidColorPrsv,
                false, false, false);
    }

    /**
     * Copies every value of the plan into the widgets. It can be called again after construction,
     * because the handlers and combo contents already exist by then. The image checkbox shows the
     * inverse of isOnlyArtLine: a plan limited to art lines appears with the box unticked.
     */
    public void setInkSaveParam(InkSaveParam inkSaveParam) {
        this.nameTextField.setText(inkSaveParam.getName());
        this.selectIccFile(this.cmykInputIccComboBox, inkSaveParam.getCmykInputIccFile());
        this.selectIccFile(this.rgbInputIccComboBox, inkSaveParam.getRgbInputIccFile());
        this.selectIccFile(this.destIccComboBox, inkSaveParam.getDestIccFile());
        this.mainColorIntentComboBox.setSelectedItem(inkSaveParam.getMainColorIntent());
        this.cmykColorIntentComboBox.setSelectedItem(inkSaveParam.getCmykColorIntent());
        this.rgbColorIntentComboBox.setSelectedItem(inkSaveParam.getRgbColorIntent());
        this.totalInkLimitHandler.setValue(inkSaveParam.getTotalInkLimit());
        this.blackInkLimitHandler.setValue(inkSaveParam.getBlackInkLimit());
        this.blackInkStartPointHandler.setValue(inkSaveParam.getBlackInkStartPoint());
        this.blackInkEndPointHandler.setValue(inkSaveParam.getBlackInkEndPoint());
        this.blackInkGenerationLevelHandler.setValue(inkSaveParam.getBlackInkGenerationLevel());
        this.chromaReplaceLevelHandler.setValue(inkSaveParam.getChromaReplaceLevel());
        this.pureColorPrsvCheckBox.setSelected(inkSaveParam.isPureColorPrsv());
        this.dualColorPrsvCheckBox.setSelected(inkSaveParam.isDualColorPrsv());
        this.threeColorPrsvCheckBox.setSelected(inkSaveParam.isThreeColorPrsv());
        this.solidColorPrsvCheckBox.setSelected(inkSaveParam.isSolidColorPrsv());
        this.applyToSpotCheckBox.setSelected(inkSaveParam.isApplyToSpot());
        this.applyToImageCheckBox.setSelected(!inkSaveParam.isOnlyArtLine());
        this.rgbBlackControlCheckBox.setSelected(inkSaveParam.isRgbBlackControl());
    }

    /**
     * Selects the first entry whose name equals the profile's name, ignoring case. If there is no
     * match or the profile is null, the combo box is left with no selection.
     */
    @SuppressWarnings("rawtypes")
    private void selectIccFile(JComboBox comboBox, ImmutableIccFile iccFile) {
        // The selection is cleared first because a combo box auto-selects its first added item.
        // Without this step, an unmatched profile would silently show the first entry, and
        // checkInput would accept it.
        comboBox.setSelectedItem(null);
        if (iccFile != null) {
            int n = comboBox.getItemCount();
            for (int i = 0; i < n; ++i) {
                ImmutableIccFile iccFileInComboBox = (ImmutableIccFile) comboBox.getItemAt(i);
                // The comparison is by name only, so two differently located profiles with the
                // same name cannot be told apart here.
                if (iccFile.getName().equalsIgnoreCase(iccFileInComboBox.getName())) {
                    comboBox.setSelectedIndex(i);
                    return;
                }
            }
        }
    }

    /**
     * Builds a new InkSaveParam from the widgets as they are now. The values are only guaranteed
     * valid after OK has passed checkInput; after a cancel, the result reflects unvalidated widget
     * state and may carry null profiles. The only-art-line position receives the negated image
     * checkbox, which mirrors setInkSaveParam.
     */
    public InkSaveParam getInkSaveParam() {
        return new InkSaveParam(
                this.nameTextField.getText(),
                (ImmutableIccFile) this.cmykInputIccComboBox.getSelectedItem(),
                (ImmutableIccFile) this.rgbInputIccComboBox.getSelectedItem(),
                (ImmutableIccFile) this.destIccComboBox.getSelectedItem(),
                (ColorIntent) this.mainColorIntentComboBox.getSelectedItem(),
                true,
                (ColorIntent) this.cmykColorIntentComboBox.getSelectedItem(),
                true,
                (ColorIntent) this.rgbColorIntentComboBox.getSelectedItem(),
                this.totalInkLimitHandler.getValue(),
                this.blackInkLimitHandler.getValue(),
                this.blackInkStartPointHandler.getValue(),
                this.blackInkEndPointHandler.getValue(),
                this.blackInkGenerationLevelHandler.getValue(),
                this.chromaReplaceLevelHandler.getValue(),
                this.pureColorPrsvCheckBox.isSelected(),
                this.dualColorPrsvCheckBox.isSelected(),
                this.threeColorPrsvCheckBox.isSelected(),
                this.solidColorPrsvCheckBox.isSelected(),
                this.applyToSpotCheckBox.isSelected(),
                !this.applyToImageCheckBox.isSelected(),
                // 页面用正相反的ui
                this.rgbBlackControlCheckBox.isSelected());
    }

    /**
     * Defaults to false, so closing the window with its close button, which simply disposes it,
     * reports the same result as Cancel.
     */
    protected boolean okPressed = false;

    /**
     * Meant to be read after the modal dialog has closed. True means OK passed validation.
     */
    public boolean isOkPressed() {
        return this.okPressed;
    }

    /**
     * Creates every widget and places the sections on a grid. Row 0 holds the name, across two
     * columns. Row 1 holds the profile and intent settings, across two columns. Row 2 holds the
     * ink settings in column 0 and the color purity options in column 1. Row 3 holds the buttons.
     */
    private void initComponents() {
        this.namePane = new JPanel();
        this.nameLabel = new JLabel();
        this.nameTextField = new FilterField();
        this.iccSettingPane = new JPanel();
        this.profilePane = new JPanel();
        this.cmykInputIccLabel = new JLabel();
        this.cmykInputIccComboBox = new JComboBox<>();
        this.rgbInputIccLabel = new JLabel();
        this.rgbInputIccComboBox = new JComboBox<>();
        this.destIccLabel = new JLabel();
        this.destIccComboBox = new JComboBox<>();
        this.separator1 = new JSeparator();
        this.colorIntentPane = new JPanel();
        this.mainColorIntentLabel = new JLabel();
        this.mainColorIntentComboBox = new JComboBox<>();
        this.cmykColorIntentCheckBox = new JLabel();
        this.cmykColorIntentComboBox = new JComboBox<>();
        this.rgbColorIntentCheckBox = new JLabel();
        this.rgbColorIntentComboBox = new JComboBox<>();
        this.inkSaveParamPane = new JPanel();
        this.totalInkLimitLabel = new JLabel();
        this.totalInkLimitSlider = new JSlider();
        this.totalInkLimitTextField = new IntField();
        this.blackInkLimitLabel = new JLabel();
        this.blackInkLimitSlider = new JSlider();
        this.blackInkLimitTextField = new IntField();
        this.blackInkStartPointLabel = new JLabel();
        this.blackInkStartPointSlider = new JSlider();
        this.blackInkStartPointTextField = new IntField();
        this.blackInkEndPointLabel = new JLabel();
        this.blackInkEndPointSlider = new JSlider();
        this.blackInkEndPointTextField = new IntField();
        this.blackInkGenerationLevelLabel = new JLabel();
        this.blackInkGenerationLevelSlider = new JSlider();
        this.blackInkGenerationLevelTextField = new IntField();
        this.chromaReplaceLevelLabel = new JLabel();
        this.chromaReplaceLevelSlider = new JSlider();
        this.chromaReplaceLevelTextField = new IntField();
        this.separator2 = new JSeparator();
        this.colorPuritySettingPane = new JPanel();
        this.pureColorPrsvCheckBox = new JCheckBox();
        this.dualColorPrsvCheckBox = new JCheckBox();
        this.threeColorPrsvCheckBox = new JCheckBox();
        this.solidColorPrsvCheckBox = new JCheckBox();
        this.applyToSpotCheckBox = new JCheckBox();
        this.applyToImageCheckBox = new JCheckBox();
        this.rgbBlackControlCheckBox = new JCheckBox();
        this.separator3 = new JSeparator();
        this.separator4 = new JSeparator();
        this.buttonPane = new JPanel(new FlowLayout(FlowLayout.RIGHT, 20, 10));
        this.okButton = new JButton();
        this.cancelButton = new JButton();

        // Disposing on close leaves okPressed untouched, which keeps it false when the user never
        // pressed OK.
        this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        // Every later add on the content pane depends on this GridBagLayout and on the constraints
        // passed with each section.
        this.getContentPane().setLayout(new GridBagLayout());

        // ================== namePane ==================
        this.nameTextField.setIllegalChars(IManagerConst.FILENAME_ILLEGAL_CHARS);

        this.nameLabel.setText(param.getResourceString("inksave.planNameLabelText"));
        this.namePane.add(nameLabel);

        this.nameTextField.setColumns(20);
        this.namePane.add(nameTextField);

        // gridx and gridy are left at RELATIVE, which puts the name section at the top left. The
        // width of 2 lets it span both lower columns.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridwidth = 2;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(10, 10, 5, 10);
        this.getContentPane().add(namePane, gbc);

        // ================== iccSettingPane ==================
        iccSettingPane.setLayout(new GridBagLayout());

        // ================== iccSettingPane > profilePane ==================
        this.profilePane.setBorder(BorderFactory.createTitledBorder(param
                .getResourceString("inksave.profileLabelText")));
        this.profilePane.setLayout(new GridBagLayout());

        this.cmykInputIccLabel.setText(param.getResourceString("inksave.cmykInputICCLabelText"));
        this.cmykInputIccComboBox.setPreferredSize(new Dimension(200, 25));
        this.cmykInputIccComboBox.setRenderer(new ToolTipCellRenderer());
        // In the profile pane, the labels sit in column 0 and are anchored east, next to their
        // combo boxes. The combo boxes sit in column 1 with weightx 1, so they take up all extra
        // width.
        this.profilePane.add(this.cmykInputIccLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
        this.profilePane.add(this.cmykInputIccComboBox, new GridBagConstraints(1, 0, 1, 1, 1, 0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));

        this.rgbInputIccLabel.setText(param.getResourceString("inksave.rgbInputICCLabelText"));
        this.rgbInputIccComboBox.setPreferredSize(new Dimension(200, 25));
        this.rgbInputIccComboBox.setRenderer(new ToolTipCellRenderer());
        this.profilePane.add(this.rgbInputIccLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
        this.profilePane.add(this.rgbInputIccComboBox, new GridBagConstraints(1, 1, 1, 1, 1, 0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));

        this.destIccLabel.setText(param.getResourceString("inksave.destICCLabelText"));
        this.destIccComboBox.setPreferredSize(new Dimension(200, 25));
        this.destIccComboBox.setRenderer(new ToolTipCellRenderer());
        this.profilePane.add(this.destIccLabel, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
        this.profilePane.add(this.destIccComboBox, new GridBagConstraints(1, 2, 1, 1, 1, 0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));

        // The profile and intent panes are added with RELATIVE positions and share one row. The
        // weights of 0.7 and 0.3 split any extra width between them in that ratio.
        gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 0.7;
        gbc.insets = new Insets(0, 0, 0, 10);
        this.iccSettingPane.add(this.profilePane, gbc);

        // ================== iccSettingPane > colorIntentPane ==================
        this.colorIntentPane.setBorder(BorderFactory.createTitledBorder(param
                .getResourceString("inksave.colorIntentTitle")));
        this.colorIntentPane.setLayout(new GridBagLayout());

        this.cmykColorIntentCheckBox.setText(param.getString("inksave.colorIntentTitle.CMYK", "CMYK呈色意向"));
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(0, 10, 5, 5);
        this.colorIntentPane.add(this.cmykColorIntentCheckBox, gbc);

        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1;
        gbc.insets = new Insets(0, 0, 5, 10);
        this.colorIntentPane.add(this.cmykColorIntentComboBox, gbc);

        this.rgbColorIntentCheckBox.setText(param.getString("inksave.colorIntentTitle.RGB", "RGB呈色意向"));
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(0, 10, 10, 5);
        this.colorIntentPane.add(this.rgbColorIntentCheckBox, gbc);

        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 2;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1;
        gbc.insets = new Insets(0, 0, 10, 10);
        this.colorIntentPane.add(this.rgbColorIntentComboBox, gbc);

        gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 0.3;
        this.iccSettingPane.add(this.colorIntentPane, gbc);

        // ================== iccSettingPane ==================
        gbc = new GridBagConstraints();
        // The row 1 section stretches only horizontally. It spans both columns so that it lines up
        // with the sections below.
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 2;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(0, 10, 5, 10);
        this.getContentPane().add(this.iccSettingPane, gbc);

        // ================== inkSaveParamPane ==================
        this.inkSaveParamPane.setBorder(BorderFactory.createTitledBorder(param
                .getResourceString("inksave.inksaveSettingTitle")));
        this.inkSaveParamPane.setLayout(new GridBagLayout());

        // The first ink row uses RELATIVE placement, so the label, slider and field fill columns
        // 0, 1 and 2 of row 0. The later rows give their columns and rows explicitly.
        this.totalInkLimitLabel.setText(param.getResourceString("inksave.totalInkLimit"));
        gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(10, 10, 5, 5);
        this.inkSaveParamPane.add(this.totalInkLimitLabel, gbc);

        gbc = new GridBagConstraints();
        gbc.insets = new Insets(10, 5, 5, 5);
        this.inkSaveParamPane.add(this.totalInkLimitSlider, gbc);

        this.totalInkLimitTextField.setColumns(5);
        gbc = new GridBagConstraints();
        gbc.insets = new Insets(10, 5, 5, 10);
        this.inkSaveParamPane.add(this.totalInkLimitTextField, gbc);

        this.blackInkLimitLabel.setText(param.getResourceString("inksave.blackInkLimit"));
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(0, 10, 5, 5);
        this.inkSaveParamPane.add(this.blackInkLimitLabel, gbc);

        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.insets = new Insets(0, 5, 5, 5);
        this.inkSaveParamPane.add(this.blackInkLimitSlider, gbc);

        this.blackInkLimitTextField.setColumns(5);
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 1;
        gbc.insets = new Insets(0, 5, 5, 10);
        this.inkSaveParamPane.add(this.blackInkLimitTextField, gbc);

        this.blackInkStartPointLabel.setText(param.getResourceString("inksave.blackInkStartPoint"));
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(0, 10, 5, 5);
        this.inkSaveParamPane.add(this.blackInkStartPointLabel, gbc);

        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 2;
        gbc.insets = new Insets(0, 5, 5, 5);
        this.inkSaveParamPane.add(this.blackInkStartPointSlider, gbc);

        this.blackInkStartPointTextField.setColumns(5);
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 2;
        gbc.insets = new Insets(0, 5, 5, 10);
        this.inkSaveParamPane.add(this.blackInkStartPointTextField, gbc);

        this.blackInkEndPointLabel.setText(param.getResourceString("inksave.blackInkEndPoint"));
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(0, 10, 5, 5);
        this.inkSaveParamPane.add(this.blackInkEndPointLabel, gbc);

        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 3;
        gbc.insets = new Insets(0, 5, 5, 5);
        this.inkSaveParamPane.add(this.blackInkEndPointSlider, gbc);

        this.blackInkEndPointTextField.setColumns(5);
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 3;
        gbc.insets = new Insets(0, 5, 5, 10);
        this.inkSaveParamPane.add(this.blackInkEndPointTextField, gbc);

        // Chroma replacement is placed in row 4 and black generation in row 5. The on-screen order
        // therefore differs from the order of the arrays used in checkInput.
        this.chromaReplaceLevelLabel.setText(param.getResourceString("inksave.chromaReplaceLevel"));
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 4;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(0, 10, 5, 5);
        this.inkSaveParamPane.add(this.chromaReplaceLevelLabel, gbc);

        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 4;
        gbc.insets = new Insets(0, 5, 5, 5);
        this.inkSaveParamPane.add(this.chromaReplaceLevelSlider, gbc);

        this.chromaReplaceLevelTextField.setColumns(5);
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 4;
        gbc.insets = new Insets(0, 5, 5, 10);
        this.inkSaveParamPane.add(this.chromaReplaceLevelTextField, gbc);

        this.blackInkGenerationLevelLabel.setText(param.getResourceString("inksave.blackInkGenerationLevel"));
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 5;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(0, 10, 5, 5);
        this.inkSaveParamPane.add(this.blackInkGenerationLevelLabel, gbc);

        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 5;
        gbc.insets = new Insets(0, 5, 5, 5);
        this.inkSaveParamPane.add(this.blackInkGenerationLevelSlider, gbc);

        this.blackInkGenerationLevelTextField.setColumns(5);
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 5;
        gbc.insets = new Insets(0, 5, 5, 10);
        this.inkSaveParamPane.add(this.blackInkGenerationLevelTextField, gbc);

        // The ink section fills column 0 of row 2, and fill BOTH lets it match the height of the
        // purity section beside it.
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(0, 10, 5, 10);
        this.getContentPane().add(this.inkSaveParamPane, gbc);

        // ================== colorPuritySettingPane ==================
        this.colorPuritySettingPane.setBorder(BorderFactory.createTitledBorder(param
                .getResourceString("inksave.colorPuritySettingTitle")));
        this.colorPuritySettingPane.setLayout(new GridBagLayout());

        // The four preserve checkboxes take rows 0 to 3 of the purity pane in a single column. The
        // last one has a larger bottom inset, to close the visible group.
        this.pureColorPrsvCheckBox.setText(param.getResourceString("inksave.pureColorPrsv"));
        gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(0, 10, 5, 10);
        this.colorPuritySettingPane.add(this.pureColorPrsvCheckBox, gbc);

        this.dualColorPrsvCheckBox.setText(param.getResourceString("inksave.dualColorPrsv"));
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(0, 10, 5, 10);
        this.colorPuritySettingPane.add(this.dualColorPrsvCheckBox, gbc);

        this.threeColorPrsvCheckBox.setText(param.getResourceString("inksave.threeColorPrsv"));
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(0, 10, 5, 10);
        this.colorPuritySettingPane.add(this.threeColorPrsvCheckBox, gbc);

        this.solidColorPrsvCheckBox.setText(param.getResourceString("inksave.solidColorPrsv"));
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(0, 10, 10, 10);
        this.colorPuritySettingPane.add(this.solidColorPrsvCheckBox, gbc);

        // The image option is placed in row 6 but hidden right away. Its state is still written by
        // setInkSaveParam and read by getInkSaveParam. GridBagLayout skips invisible components,
        // so the hidden box takes no space.
        this.applyToImageCheckBox.setText(param.getResourceString("inksave.onlyArtLine"));
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 6;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(0, 10, 10, 10);
        this.colorPuritySettingPane.add(this.applyToImageCheckBox, gbc);
        this.applyToImageCheckBox.setVisible(false);

        this.rgbBlackControlCheckBox.setText(param.getResourceString("inksave.rgbBlackControl"));
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 8;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(10, 10, 10, 10);
        this.colorPuritySettingPane.add(this.rgbBlackControlCheckBox, gbc);
        // The RGB black-control box is hidden in the same way. Its value still passes through
        // setInkSaveParam and getInkSaveParam unchanged.
        this.rgbBlackControlCheckBox.setVisible(false);

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 7;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(0, 10, 0, 10);
        this.colorPuritySettingPane.add(this.separator3, gbc);
        // This separator sits in row 7, between the hidden option rows, and is hidden along with
        // them.
        this.separator3.setVisible(false);

        // The purity pane sits to the right of the ink pane in row 2. fill BOTH stretches it to
        // the row height.
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 2;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(0, 0, 5, 10);
        this.getContentPane().add(this.colorPuritySettingPane, gbc);

        // ================== buttonPane ==================
        this.okButton.setText(param.getResourceString("word.ok"));
        this.buttonPane.add(this.okButton);

        this.cancelButton.setText(param.getResourceString("word.cancel"));
        this.buttonPane.add(this.cancelButton);

        // The buttons placed on the grid come from ControlUtil.createButtonPane, anchored east in
        // row 3 across both columns. These are the same okButton and cancelButton that
        // registerListeners wires and that the root pane uses as its default button.
        this.getContentPane().add(ControlUtil.createButtonPane(new JButton[] { okButton, cancelButton }), new GridBagConstraints(0,
                3, 2, 1, 1, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 10, 10), 0, 0));

    }
}
