/*
 * Builds the one settings tab of the ink-saving processor dialog. The tab has a plan chooser with
 * a view button, a group of image-size and aspect-ratio thresholds with their checkboxes, and
 * error-or-warning choices for overprint and transparency. The constructor lays every component
 * out by absolute position and then wires the listeners. The listeners keep each threshold field
 * enabled only while its checkbox is ticked, and the set button enabled only while the
 * specific-value box is ticked. checkParam reports the first invalid ticked threshold, and the
 * specific-value list and tolerance are edited through SetValuePanel and kept in this panel's
 * state.
 */
package com.galvovex.elecroc.jtp.inksave.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.field.FloatField;
import com.galvovex.elecroc.common.widget.field.UnitField;
import com.galvovex.elecroc.manager.config.ConfigDataManager;
import com.galvovex.elecroc.manager.inksave.InkSaveParam;
import com.galvovex.elecroc.manager.inksave.InkSaveParamDialogView;
import com.galvovex.elecroc.manager.inksave.InkSavePlan;
import com.galvovex.elecroc.manager.inksave.InkSavePlanManager;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class AdvancedParamsPanel extends JPanel {
	/**
	 * Owner window for the error dialog and the plan-viewing dialog; it is resolved once, while
	 * this field is initialised during construction, not when a button is clicked.
	 */
	JFrame frame = UIUtil.getTopFrame(this);
	
	/**
	 * Source of every label and message text in this panel; each lookup passes a fallback text
	 * alongside its key.
	 */
	private SystemParam param = SystemParam.getInstance();
    /**
     * Specific-value list handed to SetValuePanel and replaced by its result when the user
     * confirms; the setter lets the owner load it before the editor opens.
     */
    private Vector data = new Vector();
    /**
     * Tolerance that travels with data: it is passed into SetValuePanel and overwritten only on
     * confirmation.
     */
    private int toleranceIntField = 0;
    public int getToleranceIntField() {
		return toleranceIntField;
	}
	public void setToleranceIntField(int toleranceIntField) {
		this.toleranceIntField = toleranceIntField;
	}
	public void setData(Vector data) {
		this.data = data;
	}
	public Vector getData(){
		return data;
	}
	
	/**
	 * addListeners dereferences the components that jbInit creates, so the two calls must stay in
	 * this order.
	 */
	public AdvancedParamsPanel() {
        jbInit();
        addListeners();
	}
	
	public void setParamDataToUI(InkSaveParamData paramData) {
	}
	
	//只校验画面中的参数数据
	public boolean getParamDataFromUI(InkSaveParamData paramData) {
		if (!checkParam())
			return false;
		return true;
	}
	//数据是否合法
	public boolean checkParam() {
		// An empty message means every ticked threshold passed. The else-if chain stops at the
		// first failure, so each call reports and focuses one field, checked in the order size,
		// width/height, then height/width. Unticked boxes skip their field, which is why the
		// listeners may blank disabled fields.
		String message = "";
		
		//imageSize
		if (imageSizeBox.isSelected()&& !Unit.checkDoubleValue(imageSizeText.getText().trim()	, false)) {
			message = param.getString("PDFInkSaveJTP.AdvancedParamsPanel.unDealPriPanel.imageSizeBox.error", "The size is invalid!");
			imageSizeText.requestFocus();
		}
		// imageWH
		else if (imageWHBox.isSelected()&& !imageWHText.doValidate()) {
			message = param.getString("PDFInkSaveJTP.AdvancedParamsPanel.unDealPriPanel.imageWHBox.error", "The size is invalid!");
			// %1 and %2 in the localised template become the field's lower and upper bounds as
			// String.valueOf renders them. The fallback text has neither token, so it passes
			// through unchanged.
			message = message.replaceFirst("%1", String.valueOf(imageWHText.getMin()));
			message = message.replaceFirst("%2", String.valueOf(imageWHText.getMax()));
			imageWHText.requestFocus();
		}
		// imageHW
		else if (imageHWBox.isSelected()&& !imageHWText.doValidate()) {
			message = param.getString("PDFInkSaveJTP.AdvancedParamsPanel.unDealPriPanel.imageHWBox.error", "The size is invalid!");
			message = message.replaceFirst("%1", String.valueOf(imageHWText.getMin()));
			message = message.replaceFirst("%2", String.valueOf(imageHWText.getMax()));
			imageHWText.requestFocus();
		}
		if ("".equals(message))
			return true;
		// A null parent places the warning relative to the screen rather than this panel's window.
		JOptionPane.showMessageDialog(null, message, param.getString(
				"message.info", "Information"), JOptionPane.WARNING_MESSAGE);
		return false;
	}
	/**
	 * Components built in jbInit and wired in addListeners; they are package-private, so other
	 * classes in this package can reach them.
	 */
	JPanel chromaticitySetPanel;
	JLabel inkSaveBox;
	JComboBox inkSavePlanComboBox;
	JButton viewButton;
	JCheckBox saveSpeValueBox;
	JButton setButton;
	JPanel unDealPriPanel;
	JCheckBox imageSizeBox;
	UnitField imageSizeText;
	JLabel imageUnitLabel;
	JCheckBox includeChangeBox;
	JCheckBox applyToSpotCheckBox;
	JCheckBox imageWHBox;
	FloatField imageWHText;
	JCheckBox imageHWBox;
	FloatField imageHWText;
	JPanel wrongDealPanel;
	JLabel overprintLabel;
	ButtonGroup overprintGroup;
	JRadioButton overprintErrorRadio;
	JRadioButton overprintWarnRadio;
	JLabel transparentLabel;
	ButtonGroup transparentGroup;
	JRadioButton transparentErrorRadio;
	JRadioButton transparentWarnRadio;
	/**
	 * Every panel here uses a null layout, so position and size come only from setBounds. The plan
	 * strip spans the top, and the threshold panel and the error-handling panel sit side by side
	 * below it at y=70. Moving or resizing one box means editing its own bounds and its
	 * neighbours' bounds.
	 */
	private void jbInit(){		
		chromaticitySetPanel = new JPanel();
		chromaticitySetPanel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(param.getString(
						"PDFInkSaveJTP.AdvancedParamsPanel.chromaticitySetPanel.Title",
						"省墨方案")), BorderFactory.createEmptyBorder(0, 10, 0, 10)));
		chromaticitySetPanel.setLayout(null);
		chromaticitySetPanel.setBounds(new Rectangle(10, 0, 650, 60));
		inkSaveBox = new JLabel(param.getString("PDFInkSaveJTP.AdvancedParamsPanel.chromaticitySetPanel.inkSaveBox.name","青松省墨方案"));
		inkSaveBox.setBounds(25, 25, 150, 20);
		// Created empty; the view listener casts the selected item to InkSavePlan, so anything put
		// here must be that type.
		inkSavePlanComboBox= new JComboBox();
		inkSavePlanComboBox.setBounds(140, 25, 190, 20);
		viewButton = new JButton(param.getString(
				"PDFInkSaveJTP.AdvancedParamsPanel.chromaticitySetPanel.viewButton.name", "查看"));
		viewButton.setBounds(335, 25, 60, 20);
		chromaticitySetPanel.add(inkSaveBox);
		chromaticitySetPanel.add(inkSavePlanComboBox);
		chromaticitySetPanel.add(viewButton);
		
		unDealPriPanel = new JPanel();
		unDealPriPanel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(param.getString(
						"PDFInkSaveJTP.AdvancedParamsPanel.unDealPriPanel.Title",
						"不处理图元")), BorderFactory.createEmptyBorder(0, 10, 0, 10)));
		unDealPriPanel.setLayout(null);
		unDealPriPanel.setBounds(new Rectangle(10, 70, 360, 210));
		imageSizeBox = new JCheckBox();
		imageSizeBox.setText(param.getString(
				"PDFInkSaveJTP.AdvancedParamsPanel.unDealPriPanel.imageSizeBox.name",
				"图像宽或高小于"));
		imageSizeBox.setSelected(true);
		imageSizeBox.setBounds(20, 25, 185, 20);
		unDealPriPanel.add(imageSizeBox);
		imageSizeText = new UnitField();
		imageUnitLabel = new JLabel();
		// Unit type 2 selects points, 0 selects millimetres and any other value selects inches.
		// The same branch sets both the unit label and the size field's upper limit for that unit.
		int unitType = ConfigDataManager.getUserConfigData(
				param.getCurrentUser()).getUnitType();
		if (unitType == 2) {
			imageUnitLabel.setText(param.getString("config.UnitName3", "磅"));
			imageSizeText.setMax(9.999999999E09);
		} else if (unitType == 0) {
			imageUnitLabel.setText(param.getString("config.UnitName1", "毫米"));
			imageSizeText.setMax(3.5277777774249997E09);
		} else {
			imageUnitLabel.setText(param.getString("config.UnitName2", "英寸"));
			imageSizeText.setMax(1.38888888875E08);
		}
		// 15.0 matches the value the imageSizeBox listener restores on re-tick, so change the two
		// together.
		imageSizeText.setText("15.0");
		imageSizeText.setColumns(10);
		imageSizeText.setMaximumFractionDigits(3);
		imageSizeText.setBounds(230, 25, 100, 18);
		unDealPriPanel.add(imageSizeText);
		imageUnitLabel.setBounds(330, 25, 40, 20);
		unDealPriPanel.add(imageUnitLabel);
		
		imageWHBox= new JCheckBox();
		imageWHBox.setText(param.getString("PDFInkSaveJTP.AdvancedParamsPanel.unDealPriPanel.imageWHBox.name","图像宽/高比大于"));
		imageWHBox.setSelected(true);
		imageWHBox.setBounds(20, 55, 210, 20);
		unDealPriPanel.add(imageWHBox);
		
		imageWHText = new FloatField(1.0f, 100.0f, 10.0f);
		// Starts at 10, the same value the imageWHBox listener restores.
		imageWHText.setFloatValue(10.0f);
		imageWHText.setMaximumFractionDigits(3);
		imageWHText.setLimitedSupport(true);
		imageWHText.setTooltipEnable(true);
		imageWHText.setBounds(230, 55, 100, 18);
		unDealPriPanel.add(imageWHText);
		
		imageHWBox = new JCheckBox();
		imageHWBox.setText(param.getString("PDFInkSaveJTP.AdvancedParamsPanel.unDealPriPanel.imageHWBox.name","图像高/宽比大于"));
		imageHWBox.setSelected(true);
		imageHWBox.setBounds(20, 85, 210, 20);
		unDealPriPanel.add(imageHWBox);
		
		imageHWText = new FloatField(1.0f, 100.0f, 10.0f);
		imageHWText.setMaximumFractionDigits(3);
		imageHWText.setLimitedSupport(true);	
		imageHWText.setTooltipEnable(true);	
		// "10" matches the value the imageHWBox listener restores.
		imageHWText.setText("10");
		imageHWText.setBounds(230, 85, 100, 18);
		unDealPriPanel.add(imageHWText);
		
		includeChangeBox = new JCheckBox();
		includeChangeBox.setText(param.getString(
				"PDFInkSaveJTP.AdvancedParamsPanel.unDealPriPanel.includeChangeBox.name",
				"包含渐变"));
		includeChangeBox.setSelected(true);		
		includeChangeBox.setBounds(20, 115, 150, 20);
		unDealPriPanel.add(includeChangeBox);
		
		// 专色应用省墨
		applyToSpotCheckBox = new JCheckBox(param.getString("inksave.applyToSpot","专色应用省墨"));
		applyToSpotCheckBox.setBounds(20, 145, 106, 20);
		unDealPriPanel.add(applyToSpotCheckBox);
		
		saveSpeValueBox = new JCheckBox();
		saveSpeValueBox.setText(param.getString("PDFInkSaveJTP.AdvancedParamsPanel.unDealPriPanel.saveSpeValueBox.name", "保留特定值"));
		// Unticked here and a disabled setButton below agree; after that, the saveSpeValueBox
		// listener keeps them in step.
		saveSpeValueBox.setSelected(false);
		saveSpeValueBox.setBounds(20, 175, 120, 20);
		unDealPriPanel.add(saveSpeValueBox);
		
		setButton = new JButton(param.getString("PDFInkSaveJTP.AdvancedParamsPanel.unDealPriPanel.setButton.name", "设置"));
		setButton.setEnabled(false);
		setButton.setBounds(180, 175, 80, 20);
		unDealPriPanel.add(setButton);
		
		wrongDealPanel = new JPanel();
		wrongDealPanel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(param.getString(
						"PDFInkSaveJTP.AdvancedParamsPanel.wrongDealPanel.Title","出错处理")), BorderFactory.createEmptyBorder(0,10, 0, 10)));
		wrongDealPanel.setLayout(null);
		wrongDealPanel.setBounds(new Rectangle(380, 70, 280, 210));
		overprintLabel= new JLabel();
		overprintLabel.setText(param.getString("PDFInkSaveJTP.overprint","叠印"));
		overprintLabel.setBounds(15, 25, 80, 20);
		wrongDealPanel.add(overprintLabel);
		// Each ButtonGroup lets only one of its pair be selected; Error is preselected for both
		// overprint and transparency.
		overprintGroup = new ButtonGroup();
		overprintErrorRadio = new JRadioButton();
		overprintErrorRadio.setText(param.getString("PDFInkSaveJTP.Error","报错"));
		overprintErrorRadio.setBounds(110, 25, 65, 20);
		overprintWarnRadio= new JRadioButton();
		overprintWarnRadio.setText(param.getString("PDFInkSaveJTP.Warn","警告"));
		overprintWarnRadio.setBounds(185, 25, 75, 20);
		overprintGroup.add(overprintErrorRadio);
		overprintGroup.add(overprintWarnRadio);
		overprintErrorRadio.setSelected(true);
		wrongDealPanel.add(overprintErrorRadio);
		wrongDealPanel.add(overprintWarnRadio);
		
		transparentLabel = new JLabel();
		transparentLabel.setText(param.getString("PDFInkSaveJTP.transparency","透明"));
		transparentLabel.setBounds(15, 55, 95, 20);
		wrongDealPanel.add(transparentLabel);
		transparentGroup = new ButtonGroup();
		transparentErrorRadio = new JRadioButton();
		transparentErrorRadio.setText(param.getString("PDFInkSaveJTP.Error","报错"));
		transparentErrorRadio.setBounds(110, 55, 65, 20);
		transparentWarnRadio = new JRadioButton();
		transparentWarnRadio.setText(param.getString("PDFInkSaveJTP.Warn","警告"));
		transparentWarnRadio.setBounds(185, 55, 75, 20);
		transparentGroup.add(transparentErrorRadio);
		transparentGroup.add(transparentWarnRadio);
		transparentErrorRadio.setSelected(true);
		wrongDealPanel.add(transparentErrorRadio);
		wrongDealPanel.add(transparentWarnRadio);
		
		this.setLayout(null);
		this.add(chromaticitySetPanel);
		this.add(unDealPriPanel,null);
		this.add(wrongDealPanel,null);
		
		
		
	}

	private void addListeners() {
		viewButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				// With no plan selected in the combo box nothing is shown. A null result from
				// the manager shows the download-failed error instead.
				Object selectedPlan = inkSavePlanComboBox.getSelectedItem();
				if (selectedPlan == null) {
					return;
				}
				// The cast throws ClassCastException if the selected item is not an InkSavePlan;
				// the plan's name is the lookup key.
				InkSaveParam inkSaveParam = InkSavePlanManager.getInkSaveParam(((InkSavePlan)selectedPlan).getName());
				if(inkSaveParam==null){
					DialogUtil.showErrorDlg(frame, param.getString("PDFInkSaveJTP.Message.DownloadFail", "下载参数失败！"));
					return;
				}
				// A fresh dialog is built on every click, made 20 pixels taller, centred on its
				// owner and disposed once setVisible returns.
				InkSaveParamDialogView dialog = new InkSaveParamDialogView(frame, inkSaveParam);
				dialog.setSize(dialog.getWidth(), dialog.getHeight() + 20);
				dialog.setLocationRelativeTo(dialog.getOwner());
				dialog.setVisible(true);
				dialog.dispose();
			}
		});
		
		
		// Unticking disables and blanks the field. Re-ticking restores the default 15.0, not the
		// value the user had typed.
		imageSizeBox.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				if(!imageSizeBox.isSelected()){
					imageSizeText.setEnabled(false);
					imageSizeText.setText("");
				}
				else {
					imageSizeText.setEnabled(true);
					imageSizeText.setText("15.0");
				}
				
			}
		});
		
		// Same pattern for the height/width ratio, restoring 10 on re-tick.
		imageHWBox.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				if(!imageHWBox.isSelected()){
					imageHWText.setEnabled(false);
					imageHWText.setText("");
				}
				else{
					imageHWText.setEnabled(true);
					imageHWText.setText("10");
				}
				
			}
		});
		
		// Same pattern for the width/height ratio, restoring 10 on re-tick.
		imageWHBox.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				if(!imageWHBox.isSelected()){
					imageWHText.setEnabled(false);
					imageWHText.setText("");
				}
				else{
					imageWHText.setEnabled(true);
					imageWHText.setText("10");
				}
				
			}
		});
		setButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				saveSetValue();
			}
		});
		// Keeps the set button usable only while specific values are to be kept.
		saveSpeValueBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(!saveSpeValueBox.isSelected()){
					setButton.setEnabled(false);
				}
				else{
					setButton.setEnabled(true);
				}
			}
		});
	}
	
	/**
	 * Holds the most recently opened editor; each saveSetValue call replaces it.
	 */
	SetValuePanel setValuePanel;
	/**
	 * Opens the specific-value editor seeded with the current list and tolerance, and reads the
	 * result as soon as showDialog returns. Both values are copied back only when isOk is true, so
	 * cancelling keeps the previous list and tolerance.
	 */
	void saveSetValue() {
		setValuePanel = new SetValuePanel(data, toleranceIntField);
		setValuePanel.setOpaque(true);
		setValuePanel.showDialog(this);

		if (setValuePanel.isOk()) {
			data = setValuePanel.getData();
			toleranceIntField = setValuePanel.getToleranceIntField()
					.getIntValue();
		}
	}
}
