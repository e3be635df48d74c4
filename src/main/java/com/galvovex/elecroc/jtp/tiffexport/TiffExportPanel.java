/*
 * Builds a Swing settings panel for TIFF export options. It covers the file naming rule (simple,
 * full or a custom rename pattern with insertable variables), output paths for images, ink control
 * files and CIP3/CIP4 files, handling of files with the same name, a BrainNew resolution, EMP or
 * TIFF export, compression with an optional low resolution, and several delete-file checkboxes.
 * The constructor builds every control once in initialize, and listeners then keep dependent
 * controls enabled, cleared or visible to match the boxes the user ticks. The subDirectory
 * checkbox is shared state: the path checkboxes and the BrainNew checkbox both write to it, so the
 * last handler that runs decides its state. The locale decides which of the BrainNew or Export
 * panels is added.
 */
package com.galvovex.elecroc.jtp.tiffexport;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.field.FilterField;
import com.galvovex.elecroc.common.widget.field.IntField;
import com.galvovex.elecroc.common.widget.field.NetPathField;
import com.galvovex.elecroc.common.widget.field.TiffExportField;
import com.galvovex.elecroc.common.widget.field.UnitField;
import com.galvovex.elecroc.model.output.OutputUtil;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Uses absolute positioning for its direct children: outputPanel sits at the top, the BrainNew or
 * Export panel at the lower left, the compress panel at the lower right, and a row of delete
 * checkboxes at y = 300.
 */
public class TiffExportPanel extends JPanel {
	private static final long serialVersionUID = 9527L;
	/**
	 * Shared settings singleton that supplies localized texts with fallback defaults; the nested
	 * CompressType enum also uses it for its labels.
	 */
	private static final SystemParam param = SystemParam.getInstance();
	
	protected JPanel outputPanel;
	protected JCheckBox customInkPathBox;
	protected NetPathField customInkPathField;
	protected JButton customInkPathButton;
	// Common Rename Control
	protected JRadioButton renameBox;
	protected JRadioButton simpleButton;
	protected JRadioButton complexButton;
	/**
	 * Keeps the three naming options mutually exclusive; renameBox is a radio button in this group
	 * despite its name.
	 */
	protected ButtonGroup nameGroup;
	
	/**
	 * Holds the custom name pattern; setRenameStatus enables it only while renameBox is chosen.
	 */
	protected FilterField renameField;
	
	protected JButton insertVariableButton;
	/**
	 * Each menu item appends one RenameVariable token to renameField through an
	 * InsertVariableAction.
	 */
	private JPopupMenu insertVariableMenu;
	
	protected JCheckBox customPathBox;
	protected TiffExportField customPathField;
	
	protected JButton customPathButton;
	
	/**
	 * Written by checkBox_actionPerformed for all three path checkboxes and by
	 * brainNewBox_actionPerformed.
	 */
	protected JCheckBox subDirectory;
	
	// CIP3/CIP4 Name	
	protected JCheckBox cipPathBox;
	protected NetPathField cipPathField;
	protected JButton cipPathButton;
	protected JCheckBox manulModifyCIPName;
	private JLabel manulDealSameFileLabel;
	/**
	 * Enabled only while manulModifyCIPName is checked.
	 */
	protected JComboBox manulDealSameFileCombo;
	// Custom Size of CIP3/CIP4
	protected JCheckBox customCIPSize;
	protected JLabel cusntomWidthLab;
	protected UnitField widthField;
	protected JLabel widthUnitLab;
	protected JLabel cusntomHighLab;
	protected UnitField highField;
	protected JLabel highUnitLab;
	
	private JLabel dealSameFileLabel;
	/**
	 * Index 0 is the Override choice and index 1 is Append Suffix.
	 */
	protected JComboBox dealSameFileCombo;
	
	protected JCheckBox removeTdlProcessedTif;
	
	// BrainNew Control
	private JPanel brainNewPanel;
	protected JCheckBox brainNewBox;
	protected JLabel resolutionFileLabel;
	/**
	 * Built with 30, 360 and 72; 72 is also the text that brainNewBox_actionPerformed restores.
	 */
	protected IntField resolutionField;
	protected JLabel dpiLabel;
	
	// For Chinese
	private JPanel exportPanel;
	protected JRadioButton exportTiffRadioBtn;
	protected JRadioButton exportEmpRadioBtn;
	
	// 压缩设置
	protected JPanel compressPanel;
	protected JLabel compressLabel;
	protected JComboBox compressBox;
	
	// TIFF低分辨率支持
	protected JCheckBox highResBox;
	protected JLabel resolutionLabel;
	/**
	 * Built with 50, 300 and 300, and its limited values are set to 50 through 300.
	 */
	protected IntField resField;
	protected JLabel dpiLbl;
	
	// 删除校正线
	protected JCheckBox	removeProofLine;
	protected JCheckBox	removeInkFile;
	
	// Create the panel
	public TiffExportPanel() {
		// The panels end at x = 670, and the delete checkboxes run from y = 300 to 322, which fits
		// inside this 750 x 300 preference only at its lower edge.
		setPreferredSize(new Dimension(750, 300));
		initialize();
		
		// Runs after initialize, so the call reaches every child component built there.
		UIUtil.setAllTransparent(this);
	}

	private void initialize() {
		// With a null layout, every control added directly to this panel needs an explicit
		// setBounds call.
		setLayout(null);
		
		outputPanel = new JPanel(new GridBagLayout());
		outputPanel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createEmptyBorder(10, 10, 20, 10),
				BorderFactory.createTitledBorder(param.getString("output.p2.outputSetup", "Output Setup"))));
		outputPanel.setBounds(0, 0, 670, 242);
		add(outputPanel);
		
		nameGroup = new ButtonGroup();
		
		simpleButton = new JRadioButton();
		simpleButton.setText(param.getString("output.p2.simple", "Simple Display Name"));
		simpleButton.setSelected(false);
		// Choosing either fixed naming rule disables the rename field and its variable button and
		// clears the pattern.
		simpleButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setRenameStatus(false);
			}
		});
		
		complexButton = new JRadioButton();
		complexButton.setText(param.getString("output.p2.complex", "Full Display Name"));
		complexButton.setSelected(true);
		complexButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setRenameStatus(false);
			}
		});
		
		renameBox = new JRadioButton();
		renameBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setRenameStatus(true);
			}
		});
		renameBox.setText(param.getString("output.p2.rename", "Rename"));
		renameBox.setSelected(false);
		
		nameGroup.add(simpleButton);
		nameGroup.add(complexButton);
		nameGroup.add(renameBox);
		
		renameField = new FilterField(false);
		// The characters the rename field refuses include both path separators, the pipe, the
		// question mark, the asterisk and quote characters.
		renameField.setIllegalChars(new char[] {
				'`', '~', '!', '@', '#', '$', '%', '^', '&', '*', 
				'(', ')', '{', '}', '[', ']', ';', ':', '\'', '\"',
				'?', '\\', '/', ',', '|'
			});
		renameField.setColumns(30);
		
		// 插入属性按钮
		insertVariableButton = new JButton("...");
		insertVariableButton.setToolTipText(param.getString("tiffExportjtp.panel.insertVariable", "Inserting variable"));
		insertVariableButton.setMargin(new Insets(0, 4, 0, 4));
		insertVariableButton.setRequestFocusEnabled(false);

		insertVariableMenu = new JPopupMenu();
		// The order of this array sets the order of items in the popup menu.
		InsertVariableAction[] variableActions = new InsertVariableAction[] {
				new InsertVariableAction(RenameVariable.JobName),
				new InsertVariableAction(RenameVariable.NodeID),
				new InsertVariableAction(RenameVariable.FileName),
				new InsertVariableAction(RenameVariable.FullSepName),
				new InsertVariableAction(RenameVariable.ShortSepName),
				new InsertVariableAction(RenameVariable.Resolution)
		};
		for (InsertVariableAction action : variableActions) {
			insertVariableMenu.add(action);
		}
		
		insertVariableButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// A y offset equal to the button height opens the menu just below the button,
				// aligned to its left edge.
				insertVariableMenu.show(insertVariableButton, 0, insertVariableButton.getHeight());
			}
		});
		
		dealSameFileLabel = new JLabel();
		dealSameFileLabel.setText(param.getString("output.p2.dealSameFile", "Files with same name"));
		
		dealSameFileCombo = new JComboBox();
		// Offers the same two options as manulDealSameFileCombo, in the same order.
		dealSameFileCombo.setModel(new DefaultComboBoxModel(
				new String[] { 
					param.getString("output.p2.override", "Override"),
					param.getString("output.p2.appendSuffix", "Append Suffix")
				}));
		
		// 变更到指定目录
		customPathBox = new JCheckBox();
		customPathBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The shared handler toggles this path field and its browse button, and also
				// updates subDirectory.
				checkBox_actionPerformed(e, customPathField, customPathButton);
			}
		});
		customPathBox.setText(param.getString("output.p2.custom.dot.output.path", "Change to selected path"));
		
		customPathField = new TiffExportField();
		customPathField.setColumns(30);
		
		customPathButton = new JButton(param.getString("output.p2.browse", "\u6d4f\u89c8"));
		customPathButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				customPathButton_actionPerformed();
			}
		});
		
		subDirectory = new JCheckBox();
		subDirectory.setText(param.getString("output.p2.subdirectory", "Generate SubDirectory"));
		
		customInkPathBox = new JCheckBox(); 
		customInkPathBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				checkBox_actionPerformed(e, customInkPathField, customInkPathButton);
			}
		});
		customInkPathBox.setText(param.getString("output.p2.ppfpath", "Change to selected path for Ink control file"));
		
		customInkPathField = new NetPathField();
		customInkPathField.setColumns(30);
		
		customInkPathButton = new JButton("...");
		customInkPathButton.setMargin(new Insets(0, 4, 0, 4));
		customInkPathButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				customInkPathButton_actionPerformed();
			}
		});
		
		// CIP3/CIP4 Paths
		cipPathBox = new JCheckBox(); 
		cipPathBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				checkBox_actionPerformed(e, cipPathField, cipPathButton);
			}
		});
		cipPathBox.setText(param.getString("output.p2.cippath", "Change to selected path for Ink control file"));
		
		cipPathField = new NetPathField();
		cipPathField.setColumns(30);
		
		cipPathButton = new JButton("...");
		cipPathButton.setMargin(new Insets(0, 4, 0, 4));
		cipPathButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Opens the path chooser for the CIP field directly, with the cippath resource
				// text as its title. The other two browse buttons go through helper methods that
				// pass the outputPath text instead.
				OutputUtil.selectPath(cipPathField, param.getResourceString("output.p2.cippath"));
			}
		});
		
		// 手工修改CIP3/CIP4文件名
		manulModifyCIPName = new JCheckBox(param.getString("output.p2.CIPName.manulModify", "Manual Modify CIP3/CIP4 File Name"));
		
		manulDealSameFileLabel = new JLabel();
		manulDealSameFileLabel.setText(param.getString("output.p2.dealSameFile", "Files with same name"));
		
		manulDealSameFileCombo = new JComboBox();
		manulDealSameFileCombo.setModel(new DefaultComboBoxModel(
				new String[] { 
					param.getString("output.p2.override", "Override"),
					param.getString("output.p2.appendSuffix", "Append Suffix")
				}));
		
		// The array is declared final so the anonymous listener below can capture it.
		final JComponent[] relativeComps = new JComponent[] { manulDealSameFileLabel, manulDealSameFileCombo }; 
		// This state is applied once here because the ItemListener fires only on later changes;
		// with the box unchecked, the label and combo start disabled.
		activeComponent(manulModifyCIPName.isSelected(), relativeComps);
		
		manulModifyCIPName.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// itemStateChanged fires for both SELECTED and DESELECTED, so the new state is
				// read from the event rather than assumed.
				boolean isSelected = (e.getStateChange() == ItemEvent.SELECTED);
				activeComponent(isSelected, relativeComps);
		    }
		});
		
		
		// 自定义CIP3/CIP4文件大小
		customCIPSize = new JCheckBox(param.getString("output.p2.CIPName.custom.size", "Custom Size of CIP3/CIP4 File"));
		cusntomWidthLab = new JLabel(param.getString("label.width", "Width"));
		
		widthField = new UnitField();
		// Sets the lowest value allowed for the custom width; highField below gets the same floor.
		widthField.setMin(0);
		
		// The unit text follows the locale unit, so both size fields show the same unit label.
		widthUnitLab = new JLabel(Unit.getLocaleUnitLabel());
		
		cusntomHighLab = new JLabel(param.getString("label.height", "Height"));
		
		highField = new UnitField();
		highField.setMin(0);
		
		highUnitLab = new JLabel(Unit.getLocaleUnitLabel());
		
		final JComponent[] relativeCompents = new JComponent[] {
				cusntomWidthLab, cusntomHighLab, widthField, highField, widthUnitLab, highUnitLab };
		// Starts the six size controls disabled to match the unchecked customCIPSize box.
		activeComponent(customCIPSize.isSelected(), relativeCompents);
		
		customCIPSize.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				boolean isSelected = (e.getStateChange() == ItemEvent.SELECTED);
				activeComponent(isSelected, relativeCompents);
		    }
		});
		
		// 布局
		outputPanel.add(dealSameFileLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 15, 5, 0), 0, 0));
		outputPanel.add(dealSameFileCombo, new GridBagConstraints(1, 0, 3, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
		
		Insets boxInset = new Insets(0, 10, 0, 0);
		Insets fieldInsets = new Insets(0, 5, 0, 0);
		Insets btnInsetd = new Insets(0, 2, 0, 25);
		// The text fields span columns 1 through 8, and the buttons go in column 12. GridBagLayout
		// gives the empty columns 9 to 11 no width, so each button sits right after its field.
		int fieldWidth = 8;
		int btnx = fieldWidth + 4;
		// Giving column 0 a weightx of 1 lets it share spare width with the stretching field
		// columns.
		outputPanel.add(simpleButton, new GridBagConstraints(0, 1, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, boxInset, 0, 0));
		outputPanel.add(complexButton, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, boxInset, 0, 0));
		outputPanel.add(renameBox, new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, boxInset, 0, 0));
		outputPanel.add(renameField, new GridBagConstraints(1, 3, fieldWidth, 1, 1, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, fieldInsets, 0, 0));
		outputPanel.add(insertVariableButton, new GridBagConstraints(btnx, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, btnInsetd, 0, 0));
		outputPanel.add(customPathBox, new GridBagConstraints(0, 4, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, boxInset, 0, 0));
		outputPanel.add(customPathField, new GridBagConstraints(1, 4, fieldWidth, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 0), 0, 0));
		outputPanel.add(customPathButton, new GridBagConstraints(btnx, 4, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
		// The 40-pixel left inset indents this checkbox under the custom path checkbox it depends
		// on.
		outputPanel.add(subDirectory, new GridBagConstraints(0, 5, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 40, 0, 0), 0, 0));
		
		// GridBagLayout keeps its own copy of each constraints object, insets included, so
		// changing these objects here leaves the rows already added unchanged.
		fieldInsets.right = 0;
		btnInsetd.right = 0;
		
		dpiLabel = new JLabel();
		dpiLabel.setText(param.getString("word.dpi", "DPI"));
		// Starts disabled; brainNewBox_actionPerformed enables it together with the resolution
		// field.
		dpiLabel.setEnabled(false);
		
		// 支持BrainNew的界面
		brainNewPanel = new JPanel();
		brainNewPanel.setLayout(new GridBagLayout());
		brainNewPanel.setBounds(0, 228, 320, 70);
		brainNewPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(0, 10, 10, 5),
				BorderFactory.createTitledBorder(param.getString("output.p2.forBrainNew", "For BrainNew"))));
		
		brainNewBox = new JCheckBox();
		brainNewBox.setText(param.getString("output.p2.brainNew", "BrainNew"));
		brainNewBox.setSelected(false);
		
		brainNewBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				brainNewBox_actionPerformed();
			}
		});
		
		
		resolutionFileLabel = new JLabel();
		resolutionFileLabel.setText(param.getString("label.resolution", "Resolution:"));
		resolutionFileLabel.setEnabled(false);
		
		resolutionField = new IntField(30, 360, 72);
		resolutionField.setLimitedSupport(true);
		resolutionField.setTooltipEnable(true);
		resolutionField.setColumns(5);
		resolutionField.setEnabled(false);
		// The panel is still filled below, so its controls exist and their listeners run in every
		// locale.
		if( param.isEnglishLocale() ) {//放在中文模块下不显示
			add(brainNewPanel);
		}
		brainNewPanel.add(brainNewBox,        	new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,       new Insets( 0, 10, 0, 0), 0, 0));
		brainNewPanel.add(resolutionFileLabel,	new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,       new Insets( 0,  5,  0,  0), 0, 0));
		brainNewPanel.add(resolutionField,		new GridBagConstraints(2, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 0,  2,  0,  0), 0, 0));
		brainNewPanel.add(dpiLabel, 			new GridBagConstraints(3, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,       new Insets( 0,  5,  0, 10), 0, 0));
		// 导出TIFF或EMP
		exportPanel = new JPanel();
		exportPanel.setLayout(null);
		// Its bounds overlap the BrainNew panel area; the locale check at its add call decides
		// whether it is placed.
		exportPanel.setBounds(0, 190, 330, 105);
		exportPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(0, 10, 10, 5),
				BorderFactory.createTitledBorder(
				SystemParam.getInstance().getString("command.export", "Export")
				)));

		exportEmpRadioBtn = new JRadioButton();
		exportEmpRadioBtn.setText(SystemParam.getInstance().getString(
                "jtp.dotexport.exportEmp", "Export EMP"));
		exportEmpRadioBtn.setBounds
		(new java.awt.Rectangle(37,
                30, 77, 20));
		exportEmpRadioBtn.setSelected(false);
		exportEmpRadioBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				exportEmp_actionPerformed();
			}
		});

		exportTiffRadioBtn = new JRadioButton();
		exportTiffRadioBtn.setBounds
		(new java.awt.Rectangle(160,
                30, 75, 20));
		exportTiffRadioBtn.setText(SystemParam.getInstance().getString(
                "jtp.dotexport.exportTiff", "Export TIFF"));
		// TIFF is the default, which matches the compress panel starting visible.
		exportTiffRadioBtn.setSelected(true);
		exportTiffRadioBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				exportTiff_actionPerformed();
			}
		});
		// Makes the EMP and TIFF buttons mutually exclusive.
		ButtonGroup blackInkGroup = new ButtonGroup();
		blackInkGroup.add(exportEmpRadioBtn);
		blackInkGroup.add(exportTiffRadioBtn);

		exportPanel.add(exportEmpRadioBtn, null);
		exportPanel.add(exportTiffRadioBtn, null);
		if (param.isChineseLocale()) {
			add(exportPanel);
		}
		compressPanel = new JPanel();
		compressPanel.setLayout(null);
		compressPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(0, 5, 10, 10),
				BorderFactory.createTitledBorder(SystemParam.getInstance().getString("jtp.dotexport.compresssetBorder", "Compress"))));
		compressPanel.setBounds(320, 228, 350, 70);
		compressLabel = new JLabel(SystemParam.getInstance().getString(
                "jtp.dotexport.compresLabel", "Compress")+":");
		compressBox = new JComboBox();
		compressLabel.setBounds(15, 25, 90, 25);
		compressBox.setBounds(80, 25, 118, 25);
		// The combo items are the enum constants themselves, so it shows their localized toString
		// text. getSelectedItem returns a CompressType, and CCITTG4 is preselected.
		compressBox.setModel(new javax.swing.DefaultComboBoxModel(CompressType.values()));
		compressBox.setSelectedItem(CompressType.defaultValue());

		// TIFF低分辨率导出
		highResBox = new JCheckBox(param.getString("output.p2.useLowResolution", "使用低分辨率输出"));
		highResBox.setBounds(10, 55, 125, 20); 
		highResBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setResStatus(highResBox.isSelected());
			}
		});
		// The checkbox, the label, the field and the DPI label each use this same
		// licence-and-Chinese-locale visibility condition.
		highResBox.setVisible(SystemParam.isTiffExportLowResLicenced() && param.isChineseLocale());
		resolutionLabel = new JLabel(param.getString("output.p2.Resolution", "分辨率:"));
		resolutionLabel.setBounds(140, 55, 90, 20);  
		resField = new IntField(50, 300, 300);
		resField.setLimitedSupport(true);
		// The limited values repeat the 50 to 300 range given to the constructor.
		resField.setLimitedValues(50, 300);
		resField.setTooltipEnable(true);
		resField.setColumns(8);
		resField.setBounds(200, 55, 50, 20);
		dpiLbl = new JLabel("DPI");
		dpiLbl.setBounds(255, 55, 50, 20);
		// 仅在有图像分辨率的Traping授权下才显示
		resolutionLabel.setVisible(SystemParam.isTiffExportLowResLicenced() && param.isChineseLocale());
		resField.setVisible(SystemParam.isTiffExportLowResLicenced() && param.isChineseLocale());
		dpiLbl.setVisible(SystemParam.isTiffExportLowResLicenced() && param.isChineseLocale());

		compressPanel.add(compressLabel, null);
		compressPanel.add(compressBox, null);
		compressPanel.add(highResBox, null);
		compressPanel.add(resolutionLabel, null);
		compressPanel.add(resField, null);
		compressPanel.add(dpiLbl, null);
		add(compressPanel);
		
		//删除校正线
		removeProofLine = new JCheckBox(param.getString("tiffExportjtp.deleteProofLine", "Delete ProofLine"));
		removeProofLine.setBounds(25, 300, 140, 22);
		add(removeProofLine);
		//是否删除处理后的tif文件
		removeTdlProcessedTif = new JCheckBox(param.getString("param.ctp.removefiles","Delete Processed Tiff Files"));
		removeTdlProcessedTif.setBounds(330, 300, 200, 22);
		add(removeTdlProcessedTif);
		//是否删除重新导出的原有的Ink配置文件
		removeInkFile = new JCheckBox(param.getString("tiffExportjtp.deleteInkFile", "Delete Ink File Exported"));
		removeInkFile.setBounds(160, 300, 200, 22);
		add(removeInkFile);
		// Added to the panel but hidden from the start; nothing in this class shows it.
		removeInkFile.setVisible(false);
		ControlUtil.setStyle(customPathField, "BrowseTextFieldStyle");
		ControlUtil.setStyle(customPathButton, "BrowseButtonStyle");
	}

	/**
	 * Enables or disables the low-resolution label, field and DPI label together. It is driven by
	 * highResBox and by brainNewBox_actionPerformed.
	 */
	private void setResStatus(boolean isLow) {
		resolutionLabel.setEnabled(isLow);
		resField.setEnabled(isLow);
		dpiLbl.setEnabled(isLow);
	}
	
	/**
	 * Because the parameter is varargs, the prebuilt component arrays can be passed in directly.
	 */
	private void activeComponent(boolean enable, JComponent... comps) {
		for (JComponent component : comps) {
			component.setEnabled(enable);
		}
	}

	/**
	 * Each constant has two texts: a localized display label from toString, and a fixed token from
	 * toServerString that parse maps back to a constant.
	 */
	public enum CompressType { 
		NoCompress, PACKBITS, CCITTG4, LZW;
		
		/**
		 * The combo box shows these localized labels; each falls back to the given English text
		 * when the key is missing.
		 */
		public String toString() {
			switch (this) {
			case NoCompress:
				return param.getString("jtp.dotexport.compressType0", "No Compress");
			case PACKBITS:
				return param.getString("jtp.dotexport.compressType1", "PACKBITS");
			case CCITTG4:
				return param.getString("jtp.dotexport.compressType2", "CCITT G4");
			case LZW:
				return param.getString("jtp.dotexport.compressType3", "LZW");
			default:
				return "";
			}
		}
		
		/**
		 * NoCompress maps to "None" and CCITTG4 maps to "G4"; the other two constants keep their
		 * own names.
		 */
		public String toServerString() {
			switch (this) {
			case NoCompress:
				return "None";
			case PACKBITS:
				return "PACKBITS";
			case CCITTG4:
				return "G4";
			case LZW:
				return "LZW";
			default:
				return "";
			}
		}
		
		public static CompressType defaultValue() {
			return CCITTG4;
		}
		
		/**
		 * Matches exact and case-sensitive: "G4" returns CCITTG4, while "g4" or an unknown token
		 * returns null. A null argument throws NullPointerException because equals is called on
		 * it.
		 */
		public static CompressType parse(String string) {
			for (CompressType cmp : CompressType.values()) {
				if (string.equals(cmp.toServerString())) {
					return cmp;
				}
			}
			return null;
		}
	}
	
	/**
	 * Turning the rename option off also empties the field, so the pattern is not kept for later.
	 */
	private void setRenameStatus(boolean selected) {
		renameField.setEnabled(selected);
		insertVariableButton.setEnabled(selected);
		if (!selected) {
			renameField.setText("");
		}
	}
	
	/**
	 * Matches case-insensitively, and any other value, including an empty string, selects
	 * renameBox. doClick fires the action listeners, so setRenameStatus runs just as it would for
	 * a user click. A null rule throws NullPointerException.
	 */
	public void setNameRule(String rule) {
		if (rule.equalsIgnoreCase(TiffExportParamData.SIMPLE)) {
			simpleButton.doClick();
		} else if (rule.equalsIgnoreCase(TiffExportParamData.COMPLEX)) {
			complexButton.doClick();
		} else { // Rename
			renameBox.doClick();
		}
	}
	
	/**
	 * Assumes the event source is a JCheckBox. subDirectory is enabled only when this box is
	 * selected and BrainNew is off. Because the three path boxes share it, unchecking the ink box
	 * disables and clears subDirectory even if customPathBox is still checked.
	 */
	private void checkBox_actionPerformed(java.awt.event.ActionEvent e, JTextField relativeField, JButton relativeBtn) {
		JCheckBox checkBox = (JCheckBox)e.getSource();
		boolean selected = checkBox.isSelected();
		relativeField.setEnabled(selected);
		relativeBtn.setEnabled(selected);
		subDirectory.setEnabled(selected && !brainNewBox.isSelected());
		if (!selected) {
			relativeField.setText("");
			// While BrainNew is on, subDirectory is forced on, so it is cleared only when BrainNew
			// is off.
			if (!brainNewBox.isSelected()) {
				subDirectory.setSelected(selected);
			}
		}
	}
	
	private void customPathButton_actionPerformed() {
		OutputUtil.selectPath(customPathField, param.getResourceString("output.p2.outputPath"));
	}
	
	private void customInkPathButton_actionPerformed() {
		OutputUtil.selectPath(customInkPathField, param.getResourceString("output.p2.outputPath"));
	}
	
	
	/**
	 * If BrainNew is turned off with an invalid resolution, the text is reset to 72. Turning it on
	 * clears the low-resolution option, forces subDirectory on and locks it, and disables the
	 * full-name option. Turning it off makes subDirectory follow customPathBox again and
	 * re-enables the full-name option.
	 */
	private void brainNewBox_actionPerformed() {
		boolean selected = brainNewBox.isSelected();
		if (!selected && !resolutionField.doValidate()) {
			resolutionField.setText("72");
		}
		resolutionFileLabel.setEnabled(selected);
		resolutionField.setEnabled(selected);
		highResBox.setEnabled(!selected);
		if (!selected) {
			subDirectory.setEnabled(customPathBox.isSelected());
			subDirectory.setSelected(customPathBox.isSelected());
			complexButton.setEnabled(true);
		}
		if (selected) {
			highResBox.setSelected(false);
			subDirectory.setSelected(true);
			subDirectory.setEnabled(false);
			complexButton.setEnabled(false);
			if (complexButton.isSelected()) {
				// setSelected does not fire action listeners, so setRenameStatus is not called
				// here; the rename controls stay as the full-name choice left them.
				simpleButton.setSelected(true);
			}
		}
		// Runs after highResBox may have been cleared above, so the resolution controls match its
		// final state.
		setResStatus(highResBox.isSelected());
		dpiLabel.setEnabled(selected);
	}
	
	private void exportEmp_actionPerformed() {
		boolean isSelect = exportEmpRadioBtn.isSelected();
		// Choosing EMP hides the compression settings, and choosing TIFF shows them again.
		setCompressVisible(!isSelect);
	}
	
	private void exportTiff_actionPerformed() {
		boolean isSelect = exportTiffRadioBtn.isSelected();
		setCompressVisible(isSelect);		
	}
	
	/**
	 * Hides the label and combo as well as their panel, so none of them stays visible on its own.
	 */
	private void setCompressVisible(boolean isVisible) {
		compressLabel.setVisible(isVisible);
		compressBox.setVisible(isVisible);
		compressPanel.setVisible(isVisible);
	}
	
	/**
	 * Each instance appends its variable token to the enclosing panel's renameField.
	 */
	class InsertVariableAction extends AbstractAction{
		private RenameVariable varialbe = null;
		
		public InsertVariableAction(RenameVariable varialbe) {
			this.varialbe = varialbe;
			// The menu item text is the variable's toString value.
			this.putValue(Action.NAME, varialbe.toString());
		}
		
		public void actionPerformed(ActionEvent e) {
			String renameText = renameField.getText();
			// Starting from "", the token is added alone. Starting from "abc", the result is
			// "abc_" followed by the token, and from "abc_" no second underscore is added.
			// Whitespace-only text counts as empty, but the whitespace is kept in front of the
			// token.
			if (renameText.trim().equals("") || renameText.endsWith("_")) {
				renameField.setText(renameText + varialbe.variableString());
			} else {
				renameField.setText(renameText + "_" + varialbe.variableString());
			}
		}
	}
}
