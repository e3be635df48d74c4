/*
 * Builds a Swing form that collects PostScript-to-PDF conversion settings. The form covers page
 * mode, page range, bleed margins, thumbnails, other job options, PostScript options, media size,
 * image resource directories and PDF output options. The constructor builds everything through
 * jbInit. jbInit reads localized text, the unit type and the locale from the shared SystemParam
 * instance, sets field limits and defaults, fills the media list from NormalizerProperties, and
 * then attaches listeners. Those listeners keep dependent controls consistent by enabling,
 * disabling or clearing them. Most controls are protected fields, so the chosen values are read
 * straight from the widgets, while the password has its own setter and getter.
 */
package com.galvovex.elecroc.jtp.normalizer.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.device.MediaComboBoxModel;
import com.galvovex.elecroc.common.device.MediaDimension;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.DirectoryChooser;
import com.galvovex.elecroc.common.widget.field.FilterField;
import com.galvovex.elecroc.common.widget.field.FloatField;
import com.galvovex.elecroc.common.widget.field.IntField;
import com.galvovex.elecroc.common.widget.field.UnitField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Parameter panel for PS to PDF conversion
 * 
 */

public class PSToPDFPanel extends JPanel {
	
	/**
	 * Shared settings object used throughout the panel. It supplies every label text through
	 * getResourceString, the unit type that sets the numeric limits, and the locale check that
	 * hides two checkboxes.
	 */
	private SystemParam param = SystemParam.getInstance();

	protected JPanel pageModePanel = new JPanel();

	/**
	 * Single-page and multi-page choices share pageGroup, so only one can be selected; jbInit
	 * selects single page by default.
	 */
	protected JRadioButton singlePageRadio = new JRadioButton();

	protected JRadioButton multiPageRadio = new JRadioButton();

    protected ButtonGroup pageGroup = new ButtonGroup();

    protected JPanel pageRangePanel = new JPanel();

    protected JRadioButton selectionRadio = new JRadioButton();

    protected JRadioButton  pagesRadio = new JRadioButton();

    /**
     * Free-form page list, restricted in jbInit to digits, commas and hyphens and to 135
     * characters, so input such as "1-3,5,8" can be typed. It becomes editable only when
     * pagesRadio's handler runs.
     */
    protected FilterField pagesField = new FilterField();

    /**
     * Start and end of a page interval. jbInit sets a minimum of 1 on both and starts them empty;
     * they are editable only while the Selection choice is active.
     */
    protected IntField toField = new IntField();

    protected IntField fromField = new IntField();

    protected JLabel toLabel = new JLabel();

    protected JLabel fromLabel = new JLabel();

    /**
     * One of three page-range radio buttons in group. jbInit selects none of them, so the editable
     * state of the from, to and pages fields changes only once one of the three is clicked.
     */
    protected JRadioButton allRadio = new JRadioButton();
    
    protected JLabel hintLabel1 = new JLabel();

    protected JLabel hintLabel2 = new JLabel();

    protected ButtonGroup group = new ButtonGroup();

    protected JPanel marginPanel = new JPanel();

    protected JCheckBox chkboxBleedHorzSync = new JCheckBox();
    
    protected JLabel rightLabel = new JLabel();
    
    /**
     * The four bleed fields accept signed values with at most two decimals. Their upper limit
     * depends on the unit type read in jbInit.
     */
    protected UnitField rightField = new UnitField();
    
    protected JLabel leftLabel = new JLabel();
    
    protected UnitField leftField = new UnitField();
    
    protected JLabel topLabel = new JLabel();
    
    protected UnitField topField = new UnitField();
    
    protected JLabel bottomLabel = new JLabel();
    
    protected UnitField bottomField = new UnitField();
    
    private JPanel thumbPane = new JPanel();
    
    protected JCheckBox previewBox = new JCheckBox();
    
    protected JLabel resolutionLabel = new JLabel();

    /**
     * Offers three fixed thumbnail resolutions as display strings, in rising order; the first
     * entry is selected because nothing else is chosen.
     */
    protected JComboBox thumbResolutionBox = new JComboBox();
    
    private JPanel otherPane = new JPanel();
    
    protected JCheckBox stopWhenSpot = new JCheckBox();
    
    private JLabel lblRotate = new JLabel();
    
    /**
     * Rotation choices are added in the order none, 90, 180, 270, so the selected index follows
     * that order.
     */
    protected JComboBox comboxRotate = new JComboBox();
    
    protected JLabel sameNameLabel = new JLabel();

    /**
     * Two entries for handling an existing output file of the same name: override at index 0,
     * suffix increase at index 1.
     */
    protected JComboBox dealSameFileBox = new JComboBox();
    
    /**
     * Built with param.getString and a literal English text argument, unlike the other labels,
     * which take their text from getResourceString in jbInit.
     */
    private JLabel timeOutLab = new JLabel(param.getString("normalizerjtp.timeout", "Time out:"));

	/**
	 * Time-out value shown next to a minutes label. jbInit caps it at 10000 with two decimals and
	 * enables its tooltip.
	 */
	protected FloatField timeOutField = new FloatField();

	private JLabel timeUnitLab = new JLabel(param.getString("normalizerjtp.minute", "Minutes"));

    private JPanel PsPane = new JPanel();
    
    protected JCheckBox ignoreAbsentFile = new JCheckBox();

    protected JCheckBox idiomBox = new JCheckBox();
    
    protected JCheckBox useLevel1SpotColor = new JCheckBox();
    
    protected JCheckBox deviceSpot = new JCheckBox();
    
    /**
     * Checking or unchecking this box runs overprintBox_actionPerformed, which enables or disables
     * overprintDefaultBox.
     */
    protected JCheckBox overprintBox = new JCheckBox();
    
    /**
     * Drives displayWhiteObjectBox's enabled state through the inline listener in jbInit. Both
     * boxes are hidden unless the locale is Chinese.
     */
    protected JCheckBox userControlWhiteBox = new JCheckBox();
    
    protected JCheckBox overprintDefaultBox   = new JCheckBox();
    
    protected JCheckBox displayWhiteObjectBox   = new JCheckBox();
    
    protected JCheckBox mergeDCSChk   = new JCheckBox();
    
    protected JCheckBox overridePsHalftone   = new JCheckBox();
    
    protected JCheckBox mergeSameImgChk   = new JCheckBox();
    
    private JLabel pdfResLab = new JLabel();
    
    /**
     * Resolution in DPI, limited to 1 through 10000 and preset to 2400 in jbInit.
     */
    protected IntField fzResolutionField = new IntField();
    
    private JLabel dpiLab = new JLabel();

    protected JPanel mediaPanel = new JPanel();
    
	protected JLabel heightLabel = new JLabel();

    protected UnitField heightField = new UnitField();

    protected JLabel widthLabel = new JLabel();

    protected UnitField widthField = new UnitField();
    
    /**
     * Its model is replaced in initDeviceParam by a MediaComboBoxModel, which
     * mediaTypeBox_actionPerformed casts back to read the selected media.
     */
    protected JComboBox mediaTypeBox = new JComboBox();

    private JPanel imagePanel = new JPanel();    

	/**
	 * Holds one or more directories separated by semicolons; imageBtn_actionPerformed appends each
	 * new choice.
	 */
	protected JTextField imagePathField = new JTextField();
    
    protected JButton    imageBtn        = new JButton();
    
	private JPanel    pdfParamPanel   = new JPanel();
    
    protected JPasswordField  passwordField   = new JPasswordField();

    private JLabel  pwdLbl            = new JLabel();
    
    /**
     * Set by setPassword and captured once from the password field in jbInit. getPassword reads
     * the field itself, not this value.
     */
    protected String	pwd;
    
    protected JCheckBox   holdPageBox         = new JCheckBox();
	
	private JLabel	boxLabel		= new JLabel();
	
	/**
	 * Five PDF box entries in the order Media, Crop, Bleed, Trim, Art; jbInit preselects index 1,
	 * the crop box.
	 */
	protected JComboBox boxCombo 	= new JComboBox();

    /**
     * jbInit does all widget setup, layout and listener wiring, so the panel is complete when the
     * constructor returns.
     */
    public PSToPDFPanel() {
        jbInit();
        initUI();
    }

    /**
     * Configures each sub-panel in turn and places them in this panel's GridBagLayout. It then
     * pins minimum sizes, loads the media list and attaches listeners last. Because the listeners
     * come after initDeviceParam, that method's selection change does not run the media handler.
     */
    private void jbInit() {
        this.setLayout(new GridBagLayout());
        
        pageModePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5,0));
        singlePageRadio.setText(param.getResourceString("normalizerjtp.PSToPDFPanel.SinglePage"));
        singlePageRadio.setSelected(true);
        multiPageRadio.setText(param.getResourceString("normalizerjtp.PSToPDFPanel.MultiPage"));
        pageGroup.add(singlePageRadio);
        pageGroup.add(multiPageRadio);        
        pageModePanel.add(singlePageRadio);
        pageModePanel.add(multiPageRadio);
        
        // Read once and used for the bleed and media size limits. There are three branches: type
        // 2, type 0, and every other value.
        final int unitType = param.getUnitType();

        //
        // page Range
        //
        pageRangePanel.setLayout(new GridBagLayout());
        pageRangePanel.setBorder(BorderFactory.createTitledBorder(param.getResourceString("normalizerjtp.PSToPDFPanel.PageRange")));
        allRadio.setText(param.getResourceString("normalizerjtp.PSToPDFPanel.allPages"));
        selectionRadio.setText(param.getResourceString("normalizerjtp.PSToPDFPanel.Selection"));
        fromLabel.setText(param.getResourceString("label.from"));
        fromLabel.setHorizontalAlignment(SwingConstants.CENTER);        
        fromField.setColumns(5);
        fromField.setMin(1);
        fromField.setText("");
        toLabel.setText(param.getResourceString("label.to"));
        toLabel.setHorizontalAlignment(SwingConstants.CENTER);
        toLabel.setHorizontalAlignment(SwingConstants.CENTER);
        toField.setColumns(5);
        toField.setText("");
        toField.setMin(1);
        pagesRadio.setText(param.getResourceString("normalizerjtp.PSToPDFPanel.Page"));
        pagesField.setValidateChars(new char[]{
        		'1','2','3','4','5','6','7','8','9','0',',','-'
        });
        pagesField.setMaxLength(135);
        
        hintLabel1.setText(param.getResourceString("normalizerjtp.PSToPDFPanel.Hint1"));
        hintLabel2.setText(param.getResourceString("normalizerjtp.PSToPDFPanel.Hint2"));
        group.add(allRadio);
        group.add(selectionRadio);
        group.add(pagesRadio);
        // Page-range grid. Row 0 holds All across five columns; row 1 holds Selection with the
        // from and to pairs; row 2 holds Pages with its field in column 2, under fromField. Row 3
        // carries the hints across all five columns, indented 25 pixels.
        pageRangePanel.add(allRadio, new GridBagConstraints(0, 0, 5, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
        pageRangePanel.add(selectionRadio, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));
        pageRangePanel.add(fromLabel, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));
        pageRangePanel.add(fromField, new GridBagConstraints(2, 1, 1, 1, 0.5, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));
        pageRangePanel.add(toLabel, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));
        pageRangePanel.add(toField, new GridBagConstraints(4, 1, 1, 1, 0.5, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0,5, 5), 0, 0));
        pageRangePanel.add(pagesRadio, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,  new Insets(0, 5, 5, 5), 0, 0));
        pageRangePanel.add(pagesField, new GridBagConstraints(2, 2, 1, 1, 0.5, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));
        
        JPanel hintPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        hintPane.add(hintLabel1);
        hintPane.add(hintLabel2);
        pageRangePanel.add(hintPane, new GridBagConstraints(0, 3, 5, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 25, 5, 5), 0, 0));
        
        marginPanel.setLayout(new GridBagLayout());
        // The border title appends the locale's unit label in parentheses, telling the user which
        // unit the four bleed values are in.
        marginPanel.setBorder(BorderFactory.createTitledBorder(param.getResourceString("normalizerjtp.PSToPDFPanel.Bleed")+"  ("+Unit.getLocaleUnitLabel()+")"));
        
        chkboxBleedHorzSync.setText(param.getResourceString("normalizerjtp.PSToPDFPanel.bleedsyn"));
        // Signed support lets the bleed fields accept negative values as well as positive ones.
        topField.setSignedSupport(true);
        leftField.setSignedSupport(true);
        bottomField.setSignedSupport(true);
        rightField.setSignedSupport(true);
        
        // Each branch applies the same maximum to all four bleed fields; only the value differs by
        // unit type.
        if (unitType == 2) {
			topField.setMax(9.99999999E08);
			leftField.setMax(9.99999999E08);
			bottomField.setMax(9.99999999E08);
			rightField.setMax(9.99999999E08);            	
        } else if(unitType == 0) {
        	topField.setMax(3.5277777742499995E08);
        	leftField.setMax(3.5277777742499995E08);
        	bottomField.setMax(3.5277777742499995E08);
        	rightField.setMax(3.5277777742499995E08);
        } else {
        	topField.setMax(1.3888888875E07);
        	leftField.setMax(1.3888888875E07);
        	bottomField.setMax(1.3888888875E07);
        	rightField.setMax(1.3888888875E07);        	
        }
        
        topField.setMaximumFractionDigits(2);
        leftField.setMaximumFractionDigits(2);
        bottomField.setMaximumFractionDigits(2);
        rightField.setMaximumFractionDigits(2);
        // A fixed 80 by 25 preferred size keeps the four bleed fields the same width whatever
        // their content.
        rightField.setPreferredSize(new Dimension(80,25));
        topField.setPreferredSize(new Dimension(80,25));
        leftField.setPreferredSize(new Dimension(80,25));
        bottomField.setPreferredSize(new Dimension(80,25));
        
        topLabel.setText(param.getResourceString("label.top"));
        bottomLabel.setText(param.getResourceString("label.bottom"));
        leftLabel.setText(param.getResourceString("label.left"));
        rightLabel.setText(param.getResourceString("label.right"));
        // Margin grid: the sync checkbox sits at column 0 of row 0, top and bottom share row 0,
        // and left and right share row 1 in the same columns, so the fields line up in two
        // columns.
        marginPanel.add(chkboxBleedHorzSync, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        marginPanel.add(topLabel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 5), 0, 0));
        marginPanel.add(topField, new GridBagConstraints(2, 0, 1, 1, 0.5, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 5), 0, 0));
        marginPanel.add(bottomLabel, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
        marginPanel.add(bottomField, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 5), 0, 0));
        
        marginPanel.add(leftLabel, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));
        marginPanel.add(leftField, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));
        marginPanel.add(rightLabel, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));
        marginPanel.add(rightField, new GridBagConstraints(4, 1, 1, 1, 0.5, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));
        
        thumbPane.setBorder(BorderFactory.createTitledBorder(param.getResourceString("normalizerjtp.PSToPDFPanel.ThumbParam")));
        thumbPane.setLayout(new GridBagLayout());
        previewBox.setText(param.getResourceString("normalizerjtp.PSToPDFPanel.EnablePreview"));
        // Preview is on by default; the resolution combo stays enabled whatever this box's state,
        // since no listener links them.
        previewBox.setSelected(true);
        resolutionLabel.setText(param.getResourceString("normalizerjtp.PSToPDFPanel.thumbnailResolution"));
        resolutionLabel.setToolTipText(param.getResourceString("normalizerjtp.PSToPDFPanel.thumbnailResolution"));
        thumbResolutionBox.addItem("36 DPI");
        thumbResolutionBox.addItem("72 DPI");
        thumbResolutionBox.addItem("144 DPI");
        
        thumbPane.add(previewBox, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        thumbPane.add(resolutionLabel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));
        thumbPane.add(thumbResolutionBox, new GridBagConstraints(2, 0, 2, 1, 1, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 5), 0, 0));
        
        //other param
        otherPane.setBorder(BorderFactory.createTitledBorder(param.getResourceString("normalizerjtp.PSToPDFPanel.others")));
        otherPane.setLayout(new GridBagLayout());
        stopWhenSpot.setText(param.getResourceString("normalizerjtp.PSToPDFPanel.StopWhenSpot"));
        stopWhenSpot.setSelected(false);
        
        lblRotate.setText(param.getResourceString("option.rotate")+":");
        
        comboxRotate.addItem(param.getResourceString("option.rotate.no"));
        comboxRotate.addItem(param.getResourceString("option.rotate.90"));
        comboxRotate.addItem(param.getResourceString("option.rotate.180"));
        comboxRotate.addItem(param.getResourceString("option.rotate.270"));
        sameNameLabel.setText(param.getResourceString("normalizerjtp.PSToPDFPanel.sameNameFile"));
        sameNameLabel.setToolTipText(param.getResourceString("normalizerjtp.PSToPDFPanel.sameNameFile"));
        dealSameFileBox.addItem(param.getResourceString("normalizerjtp.PSToPDFPanel.override"));
        dealSameFileBox.addItem(param.getResourceString("normalizerjtp.PSToPDFPanel.increaseSuffix"));
        
        // Caps the time-out at 10000 with two decimals; the adjacent label states the unit as
        // minutes.
        timeOutField.setMax(10000.0F);
        timeOutField.setMaximumFractionDigits(2);
        timeOutField.setTooltipEnable(true);
        
        otherPane.add(stopWhenSpot, new GridBagConstraints(0, 0, 3, 1, 1.0, 0
                ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
        otherPane.add(lblRotate, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
        otherPane.add(comboxRotate, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));        
        otherPane.add(sameNameLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
        otherPane.add(dealSameFileBox, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));
        otherPane.add(timeOutLab, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
                ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
        otherPane.add(timeOutField, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));
        otherPane.add(timeUnitLab, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        
        //PS param
        PsPane.setLayout(new GridBagLayout());
        PsPane.setBorder(BorderFactory.createTitledBorder(param.getResourceString("normalizerjtp.FontPanel.PSParam")));
        
        // Defaults: ignore-absent-file, idiom, level-1 spot, device spot, overprint and
        // overprint-default start selected; the remaining PostScript checkboxes start cleared.
        ignoreAbsentFile.setSelected(true);
        ignoreAbsentFile.setText(param.getResourceString("normalizerjtp.PSToPDFPanel.IgnoreAbsentFile"));
        idiomBox.setText(param.getResourceString("normalizerjtp.PSToPDFPanel.Idiom"));
        idiomBox.setSelected(true);
        useLevel1SpotColor.setSelected(true);
        useLevel1SpotColor.setText(param.getResourceString("normalizerjtp.PSToPDFPanel.useLevel1SpotColor"));
        deviceSpot.setText(param.getResourceString("normalizerjtp.deviceSpot"));
        deviceSpot.setSelected(true);
        overprintBox.setSelected(true);
        overprintBox.setText(param.getResourceString("normalizerjtp.Preserve_overprint_settings"));
        userControlWhiteBox.setText(param.getResourceString("normalizerjtp.userControlWhiteObject"));
        overprintDefaultBox.setSelected(true);
        overprintDefaultBox.setText(param.getResourceString("normalizerjtp.overprinting_default"));
        overprintDefaultBox.setPreferredSize(new Dimension(120,20));
        
        displayWhiteObjectBox.setText(param.getResourceString("normalizerjtp.displayWhiteObject"));
        // Starts disabled to match userControlWhiteBox, which starts unchecked. The inline
        // listener enables it only while that box is checked.
        displayWhiteObjectBox.setEnabled(false);
        mergeDCSChk.setText(param.getResourceString("normalizerjtp.MergeDCS"));
        overridePsHalftone.setText(param.getResourceString("normalizerjtp.OverrideHalftone"));
        mergeSameImgChk.setText(param.getResourceString("normalizerjtp.MergeSameImg"));
        pdfResLab.setText(param.getResourceString("label.resolution"));
        // Turns on range limiting and sets the range to 1 through 10000 with 2400 as the initial
        // value, so typed values outside that range are limited by the field.
        fzResolutionField.setLimitedSupport(true);
        fzResolutionField.setIntValue(2400);
        fzResolutionField.setLimitedValues(1,10000);
        fzResolutionField.setColumns(10);
        dpiLab.setText(param.getResourceString("word.dpi"));
        // A GridLayout with zero rows and two columns creates as many rows as needed, filling each
        // row left to right in add order.
        JPanel checkboxPane = new JPanel(new GridLayout(0,2,5,5));
        checkboxPane.add(ignoreAbsentFile, null);
        checkboxPane.add(idiomBox, null);
        checkboxPane.add(useLevel1SpotColor, null);
        checkboxPane.add(deviceSpot, null);
        checkboxPane.add(overprintBox, null);
        checkboxPane.add(userControlWhiteBox, null);
        checkboxPane.add(mergeSameImgChk, null);
        checkboxPane.add(overprintDefaultBox, null);
        checkboxPane.add(displayWhiteObjectBox, null);
        checkboxPane.add(mergeDCSChk, null);
        checkboxPane.add(pdfResLab, null);
        checkboxPane.add(overridePsHalftone, null);
        checkboxPane.add(mergeSameImgChk, null);
        
	    // In non-Chinese locales both white-object boxes stay in the layout but are hidden; their
	    // selected state is unchanged and still readable.
	    if(!param.isChineseLocale()){
	    	userControlWhiteBox.setVisible(false);
	    	displayWhiteObjectBox.setVisible(false);
	    }
        
        JPanel pdfResPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        pdfResPane.add(pdfResLab);
        pdfResPane.add(fzResolutionField);
        pdfResPane.add(dpiLab);
        
        // PsPane stacks four rows in one column: the checkbox grid, the resolution row, the image
        // path panel and the media panel. All stretch horizontally.
        PsPane.add(checkboxPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
        PsPane.add(pdfResPane, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
        PsPane.add(imagePanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
        PsPane.add(mediaPanel, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));        
		
		
        //
        // media
        //
		mediaPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
        // Uses a dashed top-line border rather than a full titled box, since the media panel sits
        // inside PsPane; the title carries the unit label.
        mediaPanel.setBorder(ControlUtil.createTopDashLineTitledBorder(param.getResourceString("normalizerjtp.PSToPDFPanel.MediaSize")+"  ("+Unit.getLocaleUnitLabel()+")"));
        
        widthLabel.setText(param.getResourceString("label.width"));
        widthLabel.setHorizontalAlignment(SwingConstants.CENTER);
        widthLabel.setHorizontalAlignment(SwingConstants.CENTER);
        heightLabel.setText(param.getResourceString("label.height"));
        heightLabel.setHorizontalAlignment(SwingConstants.CENTER);
        heightLabel.setHorizontalAlignment(SwingConstants.CENTER);
        // Same three-way split on unit type as the bleed fields, with larger limits for media
        // width and height.
        if (unitType == 2) {
			widthField.setMax(9.999999999E09);
			heightField.setMax(9.999999999E09);
        } else if(unitType == 0) {
        	widthField.setMax(3.5277777774249997E09);
        	heightField.setMax(3.5277777774249997E09);
        } else {
        	widthField.setMax(1.38888888875E08);
        	heightField.setMax(1.38888888875E08);
        }
        widthField.setMaximumFractionDigits(2);
        widthField.setColumns(5);
        heightField.setMaximumFractionDigits(2);
        heightField.setColumns(5);
        // Flow order is media combo, then width label and field, then height label and field,
        // left-aligned with 5-pixel gaps.
        mediaPanel.add(mediaTypeBox, null);
        mediaPanel.add(widthLabel, null);
        mediaPanel.add(widthField, null);
        mediaPanel.add(heightLabel, null);
        mediaPanel.add(heightField, null);
        
        //
        // image resource path
        //
        imagePanel.setBorder(ControlUtil.createTopDashLineTitledBorder(param.getResourceString("normalizerjtp.PSToPDFPanel.ImagePath")));
		// ControlUtil.configBrowsePathPane arranges the path field and the browse button inside
		// imagePanel. A 5-pixel strut is then added at the WEST position, and the button text is
		// set afterwards.
		ControlUtil.configBrowsePathPane(imagePanel, imagePathField,imageBtn);
		imagePanel.add(Box.createHorizontalStrut(5), BorderLayout.WEST);
        imageBtn.setText(param.getResourceString("normalizerjtp.PSToPDFPanel.Browse"));
        
        
        //
		// PDF param panel
        //
        pdfParamPanel.setLayout(new GridBagLayout());
        pdfParamPanel.setBorder(BorderFactory.createTitledBorder(param.getResourceString("normalizerjtp.FontPanel.PDFParameters")));

        pwdLbl.setText(param.getResourceString("normalizerjtp.CompressPanel.password"));
        
        // Copies whatever the password field holds at build time into pwd; later typing in the
        // field does not update pwd.
        pwd = new String(passwordField.getPassword());
        passwordField.setColumns(15);
        
        boxLabel.setText(param.getResourceString("normalizerjtp.PSToPDFPanel.box"));
        boxCombo.addItem(param.getResourceString("normalizerjtp.PSToPDFPanel.MediaBox"));
        boxCombo.addItem(param.getResourceString("normalizerjtp.PSToPDFPanel.CropBox"));
        boxCombo.addItem(param.getResourceString("normalizerjtp.PSToPDFPanel.BleedBox"));
        boxCombo.addItem(param.getResourceString("normalizerjtp.PSToPDFPanel.TrimBox"));
        boxCombo.addItem(param.getResourceString("normalizerjtp.PSToPDFPanel.ArtBox"));
        // Index 1 preselects the crop box from the five entries added above.
        boxCombo.setSelectedIndex(1);
        
        pdfParamPanel.add(pwdLbl,        new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 5, 5), 0, 0));
        pdfParamPanel.add(passwordField,     new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 5), 0, 0));
        pdfParamPanel.add(boxLabel,        new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 10, 5, 5), 0, 0));
        pdfParamPanel.add(boxCombo,   new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));
        
        // Top-level grid: page mode spans both columns in row 0; rows 1 to 4 of column 0 hold page
        // range, bleed, thumbnail and other options. Only the margin panel has vertical weight, so
        // it absorbs extra height.
        this.add(pageModePanel,  new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 5, 10), 0, 0));
		this.add(pageRangePanel,  new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
		        ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 10, 10), 0, 0));
		this.add(marginPanel,   new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0
		        ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 10, 10), 0, 0));
        this.add(thumbPane,  new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 10, 10), 0, 0));
        this.add(otherPane,  new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 10, 10), 0, 0));
        
		JPanel rightPane = new JPanel(new BorderLayout(0, 10));
		rightPane.add(PsPane, BorderLayout.NORTH);
		rightPane.add(pdfParamPanel, BorderLayout.CENTER);
		// The right column spans rows 1 through 4 beside the left stack. Its horizontal weight of
		// 1.0 shares extra width with the margin panel.
		this.add(rightPane, new GridBagConstraints(1, 1, 1, 4, 1.0, 0.0
		        ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 10, 10), 0, 0));

        // GridBagLayout falls back to minimum sizes when space is short. Pinning each minimum to
        // the preferred size stops these panels from collapsing when the window shrinks.
        pageModePanel.setMinimumSize(pageModePanel.getPreferredSize());
        pageRangePanel.setMinimumSize(pageRangePanel.getPreferredSize());
        marginPanel.setMinimumSize(marginPanel.getPreferredSize());
        thumbPane.setMinimumSize(thumbPane.getPreferredSize());
        otherPane.setMinimumSize(otherPane.getPreferredSize());
        PsPane.setMinimumSize(PsPane.getPreferredSize());
        pdfParamPanel.setMinimumSize(pdfParamPanel.getPreferredSize());
		
		// Fills the media combo before its listener exists, so selecting the custom entry here
		// leaves the width and height fields empty and enabled.
		initDeviceParam();
		mediaTypeBox.addActionListener(new ActionListener() {
		    public void actionPerformed(ActionEvent e) {
		    	mediaTypeBox_actionPerformed();
		    }
		});
		allRadio.addActionListener(new ActionListener() {
		    public void actionPerformed(ActionEvent e) {
		    	allRadio_actionPerformed();
		    }
		});
		pagesRadio.addActionListener(new ActionListener() {
		    public void actionPerformed(ActionEvent e) {
		    	pagesRadio_actionPerformed();
		    }
		});
		selectionRadio.addActionListener(new ActionListener() {
		    public void actionPerformed(ActionEvent e) {
		    	selectionRadio_actionPerformed();
		    }
		});		
		overprintBox.addActionListener(new ActionListener() {
		    public void actionPerformed(ActionEvent e) {
		    	overprintBox_actionPerformed();
		    }

		});
		// Keeps displayWhiteObjectBox enabled exactly while userControlWhiteBox is checked; its
		// own selection is left as it is.
		userControlWhiteBox.addActionListener(new ActionListener() {
		    public void actionPerformed(ActionEvent e) {
		    	boolean b = userControlWhiteBox.isSelected();
		    	displayWhiteObjectBox.setEnabled(b);
		    }

		});
		imageBtn.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				imageBtn_actionPerformed();
			}
		});
    	holdPageBox.addActionListener(new ActionListener() {
		    public void actionPerformed(ActionEvent e) {
		    	holdPageBox_actionPerformed();
		    }
		});
    }

    /**
     * Resets the media combo and installs a model built from the NormalizerProperties media list.
     * It then selects the entry whose name matches the localized custom-media text and clears both
     * size fields for user entry.
     */
    private void initDeviceParam() {
        // media box
        final String customMediaName = param.getResourceString("normalizerjtp.PSToPDFPanel.MediaCustom");
        final NormalizerProperties jtpProperties = NormalizerProperties.getInstance();
        // The removal runs only when items exist; the new model then replaces whatever model was
        // in place.
        if(mediaTypeBox.getItemCount() > 0) {
            mediaTypeBox.removeAllItems();
        }
        mediaTypeBox.setModel(new MediaComboBoxModel(jtpProperties.getMediaList()));
        mediaTypeBox.setSelectedItem(customMediaName);
        widthField.setText("");
        heightField.setText("");
    }

    /**
     * Reads the selected media from the combo's model; a null selection leaves the fields as they
     * are. Custom media enables both size fields and keeps their text. Any other media disables
     * them and fills them with its width and height, converted by Unit.parseToDisplayData2 to the
     * current unit type with two decimals.
     */
    private void mediaTypeBox_actionPerformed() {
    	MediaDimension media = ((MediaComboBoxModel)mediaTypeBox.getModel()).getSelectedMedia();
        if(media != null) {
            final boolean b = media.isCustomMedia();
            widthField.setEnabled(b);
            heightField.setEnabled(b);
            if(!b) {
                // The unit type is read again here rather than reusing the value captured in
                // jbInit.
                widthField.setText(Unit.parseToDisplayData2(param.getUnitType(), media.getWidth(), 2));
                heightField.setText(Unit.parseToDisplayData2(param.getUnitType(), media.getHeight(), 2));
            }
        }
    }	
	/**
	 * All pages: all three range inputs are made read-only and emptied, so no leftover range
	 * remains with this choice.
	 */
	private void allRadio_actionPerformed() {
		fromField.setEditable(false);
		fromField.setText("");
		toField.setEditable(false);
		toField.setText("");
		pagesField.setEditable(false);
		pagesField.setText("");
	}
	/**
	 * Interval mode: from and to become editable and keep any earlier text, while the page list is
	 * locked and cleared.
	 */
	private void selectionRadio_actionPerformed() {
		fromField.setEditable(true);
		toField.setEditable(true);
		pagesField.setEditable(false);
		pagesField.setText("");
	}
	/**
	 * Page-list mode: the interval fields are locked and cleared, and only the page list becomes
	 * editable.
	 */
	private void pagesRadio_actionPerformed() {
		fromField.setEditable(false);
		fromField.setText("");
		toField.setEditable(false);
		toField.setText("");
		pagesField.setEditable(true);
	}
	/**
	 * Unchecking overprint also clears the default-overprint box before disabling it, so it cannot
	 * stay selected while unavailable. Rechecking only re-enables it, leaving it cleared.
	 */
	private void overprintBox_actionPerformed(){
		if(overprintBox.isSelected()){
			overprintDefaultBox.setEnabled(true);
		}else{
			overprintDefaultBox.setSelected(false);
			overprintDefaultBox.setEnabled(false);
		}
	}
	private void holdPageBox_actionPerformed(){
		
	}
	/**
	 * Opens a 280 by 400 directory chooser centred on screen and reads getRet right after
	 * setVisible, so the result is checked once that call returns. On success the chosen path is
	 * appended to the field, with a semicolon separator only when the field already has text that
	 * does not end in one. For example, "/img" plus "/res" gives "/img;/res", while an empty field
	 * gives just "/res".
	 */
	private void imageBtn_actionPerformed(){
    	DirectoryChooser dc = new DirectoryChooser(param.getResourceString("normalizerjtp.PSToPDFPanel.ImagePath"), true, 1);
		dc.setSize(280,400);
		UIUtil.setCenterLocation(dc);
		dc.setVisible(true);
    	if(dc.getRet()) {
    		String path = imagePathField.getText();
    		if(path.length() > 0 && !path.endsWith(";")){
    			path+=";";
    		}
    		path +=dc.getPathInfo();
    		imagePathField.setText(path);
    	}
	}
	/**
	 * Stores the value in pwd and shows it in the password field, so a later getPassword returns
	 * it until the user edits the field.
	 */
	public void setPassword(String password){
		pwd = password;
		passwordField.setText(pwd);
	}
	/**
	 * Builds a new string from the field's current characters, so it reflects user edits rather
	 * than the stored pwd value.
	 */
	public String getPassword(){
		return String.valueOf(passwordField.getPassword());
	}
	private void initUI() {

	}
}
