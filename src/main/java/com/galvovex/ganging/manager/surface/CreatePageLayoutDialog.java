/*
 * Modal dialog for the parameters of a new imposition: row and column counts, alignment, rotation,
 * anchor point with X/Y offsets, page size, and four pairs of bleed or spacing values. Every edit
 * reaches updatePreview, either through UpdateEventHandler or through a dedicated listener.
 * updatePreview pokes UpdatePreviewDelayThread, which waits until edits pause for 500 ms and then
 * calls reCreateTemplate. reCreateTemplate builds an Impose on a copy of the sheet and shows it in
 * the preview. Construction must run initComponents, setInputLimits, setDefaultParameters and
 * regListeners in that order. After showMe returns, callers check isOkPressed and read
 * getImposeParams and getImposePositionParams.
 */
package com.galvovex.ganging.manager.surface;

import com.galvovex.common.R;
import com.galvovex.common.UnitEnum;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.components.UnitValue;
import com.galvovex.common.components.UnitValueField;
import com.galvovex.common.field.IntField;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.ui.InputFieldEventHandler;
import com.galvovex.elecroc.impostpl.editor.ui.ReferencePointSelectPane;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.LockState;
import com.galvovex.elecroc.impostpl.template.MarkParams;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.Rotation;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.elecroc.impostpl.template.WorkStyle;
import com.galvovex.elecroc.impostpl.template.elements.background.Paper;
import com.galvovex.elecroc.impostpl.template.elements.impose.Impose;
import com.galvovex.elecroc.impostpl.template.elements.impose.ImposeAlignMode;
import com.galvovex.elecroc.impostpl.template.elements.impose.ImposeCreationParams;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;
import com.galvovex.elecroc.impostpl.template.values.ScaledValue;
import com.galvovex.elecroc.impostpl.template.values.SheetElementHeightValue;
import com.galvovex.elecroc.impostpl.template.values.SheetElementWidthValue;
import com.galvovex.elecroc.impostpl.template.values.Value;
import com.galvovex.ganging.model.CustomSize;
import com.galvovex.ganging.model.SizeEnum;
import com.galvovex.ganging.service.CustomSizeService;
import com.galvovex.ganging.service.ServiceFactory;
import com.galvovex.ganging.util.GangingConstants;
import com.galvovex.ganging.view.TemplatePreviewView;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 *<p>
 *	拼版对话框。用户可以设置拼版模板中的若干参数，如行数列数、各种出血参数、页面尺寸等，方便快捷地创建拼版模板。
 *   
 *</p>
 *
 */
public class CreatePageLayoutDialog extends JDialog {

	
	private static final long serialVersionUID = -5480683691312536013L;

	/**	新建版面布局对话框的出厂默认出血值 */
	private UnitValue defaultBleed;
	private JPanel imposePane;
	private JLabel rowLabel; // Row
	private IntField rowField; // 2(行)
	private JLabel columnLabel; // Column
	private IntField columnField; // 4(列)
	private JLabel imposeAlignLabel; // Alignment: 
	private JComboBox imposeAlignComboBox;
	private JLabel imposeRotateLabel; // Rotate:
	private JComboBox imposeRotateComboBox;
	//布局偏移
	private ReferencePointSelectPane layoutOriginLocationPane;
	private JLabel xOffsetLabel;
	private JLabel yOffsetLabel;
	private UnitValueField xOffsetValueField;
	private UnitValueField yOffsetValueField;
	/**
	 * Checked maps to LockState.LOCKED in getImposeParams, unchecked to NOT_LOCKED.
	 */
	private JCheckBox lockCheckBox;
	
	private JLabel pageSizeLabel;
	/**
	 * Holds SizeEnum constants, saved CustomSize objects and the R.COMMAND_SIZE_CUSTOM string; the
	 * handlers decide fixed, saved or free sizing by the runtime type of the selected item.
	 */
	private JComboBox pageSizeComboBox;
	private JLabel pageWidthLabel;
	private UnitValueField pageWidthTextField;
	private JLabel pageHeightLabel;
	private UnitValueField pageHeightTextField;
	/**
	 * When checked, a selected size's height goes into the width field and its width into the
	 * height field.
	 */
	private JCheckBox pageVerCheckBox;
	private JButton saveButton;
	private JButton deleteButton;
	private JCheckBox bleedCheckBox;
	/**
	 * Its first and second values become topBleed and bottomBleed in getImposeParams.
	 */
	private BleedParamInputPane horBleedPane;
	/**
	 * Its first and second values become leftBleed and rightBleed in getImposeParams.
	 */
	private BleedParamInputPane verBleedPane;
	/**
	 * Its values become topEndBleed and bottomEndBleed.
	 */
	private BleedParamInputPane endsBleedPane;
	/**
	 * Its values become leftSideBleed and rightSideBleed.
	 */
	private BleedParamInputPane sidesBleedPane;
	private TemplatePreviewView previewPane;
	
	/**
	 * Created at field initialisation so createCtrlPane, initComponents and regListeners can all
	 * use the same instances.
	 */
	private JButton okButton = new JButton(R.DIALOG_OK);
	private JButton cancelButton = new JButton(R.DIALOG_CANCEL);
	
	/**	对话框的用户输入是否提交，是<code>true</code>，否<code>false</code> */
	protected boolean okPressed;
	
	/**
	 * One shared listener for every value input, so all of them feed the same preview path.
	 */
	private UpdateEventHandler updateEvtHandler = new UpdateEventHandler();
	/**
	 * Created here but started only in setDefaultParameters; dispose stops it, so each dialog owns
	 * exactly one delay thread.
	 */
	private UpdatePreviewDelayThread delayThread = new UpdatePreviewDelayThread();
	
	/** 版面 */
	private Sheet sheet;
	/**
	 * Passed into every Impose that reCreateTemplate builds for the preview.
	 */
	private ReferencePoint defaultPageRefPoint;
	private boolean defaultWhiteSubstrate;
	
	/**
	 * Supplies the custom size service, the preferences root for mark settings and the licence
	 * flag.
	 */
	private ServiceFactory serviceFactory;
    /**
	 * 使用确定的参数实例化一个新建版面布局对话框
	 * @param owner 父对话框
	 * @param title 对话框标题
	 * @param defaultBleed 出血设定的默认值（pt）
	 * @param defaultRefPoint 页面的默认参考点
	 * @param defaultWhiteSubstrate 拼版页面是否默认增加一层白色基底
	 * @param sheet 印张对象，为了构建拼版印刷表面的缩略图，在拼版印刷表面上准备放置拼版控件
	 * @param serviceFactory	服务工厂（自定义尺寸、首选项、许可） 
	 */
	public CreatePageLayoutDialog(Dialog owner, String title, float defaultBleed
			, ReferencePoint defaultRefPoint, boolean defaultWhiteSubstrate
			, Sheet sheet, ServiceFactory serviceFactory){
		super(owner, title, true);
		//用户设定的默认值以系统单位 toSysUnitValue() 显示到界面上
		this.defaultBleed = new UnitValue(defaultBleed, UnitEnum.PT).toSysUnitValue();
		this.defaultPageRefPoint = defaultRefPoint;
		this.defaultWhiteSubstrate = defaultWhiteSubstrate;
		this.sheet = sheet;		
		this.serviceFactory = serviceFactory;
		initDialog();
	}
	/**
	 * 使用确定的参数实例化一个新建版面布局对话框
	 * @param owner 父框架
	 * @param title 对话框标题
	 * @param defaultBleed 出血设定的默认值（pt）
	 * @param defaultRefPoint 页面的默认参考点
	 * @param defaultWhiteSubstrate 拼版页面是否默认增加一层白色基底
	 * @param sheet 印张对象，为了构建拼版印刷表面的缩略图，在拼版印刷表面上准备放置拼版控件
	 * @param serviceFactory	服务工厂（自定义尺寸、首选项、许可） 
	 */
	public CreatePageLayoutDialog(Frame owner, String title, float defaultBleed
			, ReferencePoint defaultRefPoint, boolean defaultWhiteSubstrate
			, Sheet sheet, ServiceFactory serviceFactory){
		super(owner, title, true);
		//用户设定的默认值以系统单位 toSysUnitValue() 显示到界面上
		this.defaultBleed = new UnitValue(defaultBleed, UnitEnum.PT).toSysUnitValue();
		this.defaultPageRefPoint = defaultRefPoint;
		this.defaultWhiteSubstrate = defaultWhiteSubstrate;
		this.sheet = sheet;
		this.serviceFactory = serviceFactory;
		initDialog();
	}

	/**
	 * setDefaultParameters runs before regListeners, so filling the combos and checkboxes with
	 * defaults fires none of the change handlers. It draws the first preview by calling
	 * reCreateTemplate itself. The limits need the page fields that initComponents creates.
	 */
	private void initDialog()	{
		initComponents();
		// 设定页面宽高输入框能设定的数值的上下限值
		this.setInputLimits();
		// 设定各输入框初始显示值
		this.setDefaultParameters();
		regListeners();
	}

	private void initComponents() {
		// DISPOSE_ON_CLOSE makes closing the window go through the overridden dispose, which also
		// stops the delay thread.
		this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		imposePane = new JPanel();
		rowLabel = new JLabel();
		rowField = new IntField(1, 50, 2);
		columnLabel = new JLabel();
		columnField = new IntField(1, 50, 4);
		imposeAlignLabel = new JLabel();
		imposeAlignComboBox = new JComboBox<>();
		imposeRotateLabel = new JLabel();
		imposeRotateComboBox = new JComboBox<>();
		/*******************************************************************************************
		* 界面实例化
		*******************************************************************************************/
		imposePane.setBorder(BorderFactory.createTitledBorder(R.GANGING_LAYOUT_PROPERTIES)); //拼版排列属性
		rowLabel.setText(R.WORD_ROWS); // 行
		this.rowField.setTooltipEnable(true);
		this.columnField.setTooltipEnable(true);
		columnLabel.setText(R.WORD_COLS); // 列
		imposeAlignLabel.setText(R.WORD_ALIGNMENT); //	排列
		imposeRotateLabel.setText(R.COMMAND_ROTATE); //  旋转
		imposePane.setLayout(new GridBagLayout());
		// Labels sit right-aligned in column 0 and inputs in column 1 for rows 0 to 3. Row 4 holds
		// the offset pane, which spans both columns and has weighty 1, so it takes the extra
		// height.
		imposePane.add( rowLabel			, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		imposePane.add( columnLabel			, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		imposePane.add( imposeAlignLabel	, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		imposePane.add( imposeRotateLabel	, new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		imposePane.add( rowField			, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 10), 0, 0));
		imposePane.add( columnField			, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 10), 0, 0));
		imposePane.add( imposeAlignComboBox	, new GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 10), 0, 0));
		imposePane.add( imposeRotateComboBox, new GridBagConstraints(1, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 10), 0, 0));
		imposePane.add( createLayoutOffsetPane(), new GridBagConstraints(0, 4, 2, 1, 0, 1, GridBagConstraints.NORTHWEST, 
				GridBagConstraints.NONE, new Insets(15, 5, 5, 5), 0, 0) );
		
		//构造拼版印刷表面缩略图
		previewPane = new TemplatePreviewView(R.COMMAND_PREVIEW);
		previewPane.setViewHeaderVisible(false);
		previewPane.setPreferredSize(new Dimension(200, 230));
		previewPane.setBorder(BorderFactory.createTitledBorder(R.COMMAND_PREVIEW)); // 预览
		previewPane.getContentPaneContainer().setBorder(BorderFactory.createEmptyBorder());
		//左侧为拼版排列参数
		JPanel panel=new JPanel(new GridBagLayout());
		// gridheight 2 keeps the impose pane on the left beside both the page pane and the bleed
		// pane. The preview in row 2 spans both columns and has both weights at 1, so it takes any
		// space gained on resize.
		panel.add(imposePane, new GridBagConstraints(0, 0, 1, 2, 0.5, 0, GridBagConstraints.CENTER, 
				GridBagConstraints.BOTH, new Insets(0, 0, 10, 10), 0, 0));
		//右上侧为页面参数
		panel.add(createPageSizePane(), new GridBagConstraints(1, 0, 1, 1, 0.5, 0, GridBagConstraints.CENTER, 
				GridBagConstraints.BOTH, new Insets(0, 0, 10, 0), 0, 0));
		//右侧中部为出血参数
		panel.add(createBleedPane(), new GridBagConstraints(1, 1, 1, 1, 0.5, 0, GridBagConstraints.CENTER, 
				GridBagConstraints.BOTH, new Insets(0, 0, 10, 0), 0, 0));
		//底部为预览窗
		panel.add(previewPane, new GridBagConstraints(0, 2, 2, 1, 1, 1, GridBagConstraints.CENTER, 
				GridBagConstraints.BOTH, new Insets(0, 0, 10, 0), 0, 0));
		//界面整合
		JPanel contentPane=new JPanel(new BorderLayout());
		contentPane.add(panel,BorderLayout.CENTER);
		contentPane.add(createCtrlPane(),BorderLayout.SOUTH);
		
        UIUtil.installHeaderAndContentPane(this, contentPane);
		UIUtil.configOkCancelButton(okButton,cancelButton);
		UIUtil.setRoundButtonStyle(okButton, cancelButton);
 	}

	/**
	 * pack sizes the dialog to the preferred sizes, including the 200x230 preview. The dialog is
	 * modal, so setVisible blocks until dispose, and the caller can then read isOkPressed.
	 */
	public void showMe(){
		this.pack();
		this.setLocationRelativeTo(this.getParent());
		this.setVisible(true);
	}
	
	/**
	 * Assigns the page size fields as it builds them; setInputLimits and setDefaultParameters rely
	 * on them existing. Column 2 holds a sub-panel spanning all three rows with the orientation
	 * box and the save and delete buttons.
	 */
	private JPanel createPageSizePane(){
		JPanel pagePane = new JPanel();
		pageSizeLabel = new JLabel();
		pageSizeComboBox = new JComboBox<>();
		pageVerCheckBox = new JCheckBox();
		saveButton = new JButton();
		deleteButton = new JButton();
		pageWidthLabel = new JLabel();
		pageWidthTextField = new UnitValueField();
		pageHeightLabel = new JLabel();
		pageHeightTextField = new UnitValueField();

		pagePane.setBorder(BorderFactory.createTitledBorder(R.COMMON_PAGEPROPERTY)); // 页面属性
		pagePane.setLayout(new GridBagLayout());
		pageSizeLabel.setText(R.WORD_SIZE); //大小
		pageVerCheckBox.setText(R.COMMAND_VERTICAL); //纵向
		saveButton.setText(R.COMMAND_SAVE);
		deleteButton.setText(R.COMMAND_DEL);
		pageWidthLabel.setText(R.COMMON_WIDTH); // 宽度
		pageHeightLabel.setText(R.COMMON_HEIGHT); // 高度
		//put together
		pagePane.add(pageSizeLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0) );		
		pagePane.add(pageWidthLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0) );
		pagePane.add(pageHeightLabel, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0) );
		pagePane.add(pageSizeComboBox, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0) );
		pagePane.add(pageWidthTextField, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0) );
		pagePane.add(pageHeightTextField, new GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0) );
		//页面大小的扩展控制		
		JPanel ppageExtPane=new JPanel(new GridBagLayout());
		ppageExtPane.add(pageVerCheckBox, new GridBagConstraints(0, 0, 1, 1, 0,0 , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0,5), 0, 0) );
		ppageExtPane.add(saveButton, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0) );
		ppageExtPane.add(deleteButton, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(5, 5, 5, 5), 0, 0) );
		
		pagePane.add(ppageExtPane,new GridBagConstraints(2, 0, 1, 3, 0,0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		
		return pagePane;
	}
	/**
	 * Both the selector and the offsets start at CENTER and zero, so updateControlStates disables
	 * both offset fields at first.
	 */
	private JPanel createLayoutOffsetPane(){
		JPanel layoutOffsetPane = new JPanel(new GridBagLayout());
		layoutOffsetPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(), 
				R.COMMON_OFFSET)); //偏移
		layoutOriginLocationPane = new ReferencePointSelectPane(ReferencePoint.CENTER);
		layoutOriginLocationPane.setPosition(ReferencePoint.CENTER);
		xOffsetLabel = new javax.swing.JLabel("X");
		yOffsetLabel = new javax.swing.JLabel("Y");
		xOffsetValueField = new UnitValueField();
		yOffsetValueField = new UnitValueField();
		xOffsetValueField.setValue(UnitValue.ZERO.toSysUnitValue());
		yOffsetValueField.setValue(UnitValue.ZERO.toSysUnitValue());
		// 正负都可以
		xOffsetValueField.setMinValue(null);
		yOffsetValueField.setMinValue(null);
		
		lockCheckBox = new javax.swing.JCheckBox(R.COMMAND_LOCK);

		layoutOffsetPane.add(layoutOriginLocationPane, 
				 new GridBagConstraints(1, 0, 1, 2, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, 
						 new Insets(5, 5, 0, 5), 0, 0));
		layoutOffsetPane.add(xOffsetLabel, 
				new GridBagConstraints(2, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, 
						new Insets(5, 5, 0, 0), 0, 0));
		layoutOffsetPane.add(xOffsetValueField, 
				new GridBagConstraints(3, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, 
						new Insets(5, 5, 0, 5),	0, 0));
		layoutOffsetPane.add(yOffsetLabel, 
				new GridBagConstraints(2, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, 
						new Insets(5, 5, 0, 0), 0, 0));
		layoutOffsetPane.add(yOffsetValueField, 
				new GridBagConstraints(3, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, 
						new Insets(5, 5, 0, 5), 0, 0));
		layoutOffsetPane.add(lockCheckBox, 
				new GridBagConstraints(1, 2, 3, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, 
						new Insets(5, 5, 0, 5), 0, 0));
		return layoutOffsetPane;
		
	}
	/**
	 * The titled border's title is blank spaces. The checkbox goes into the same grid cell as the
	 * bordered panel, anchored NORTHWEST, so it sits over that blank title space. It is added
	 * first, which puts it on top in Swing's z-order. All four panes start at defaultBleed and are
	 * given GangingConstants.MAXVALUE and zero as limits.
	 */
	private JPanel createBleedPane(){
		JPanel bleedPane = new JPanel();
		bleedPane.setLayout(new GridBagLayout());
		bleedPane.setBorder(BorderFactory.createTitledBorder("                "));
		bleedCheckBox = new JCheckBox(R.WORD_MARGIN); //出血
		//for Spaces 
		horBleedPane = new BleedParamInputPane(
				R.GANGING_SPACE_HORIZONTAL,  //"水平空间"
				defaultBleed,
				GangingConstants.MAXVALUE, UnitValue.ZERO, 
				R.WORD_TOPMARGIN, //顶部
				R.WORD_BOTTOMMARGIN, //底部
				R.GANGING_INVALID_TOP, 
				R.GANGING_INVALID_BOTTOM); 
		verBleedPane = new BleedParamInputPane(
				R.GANGING_SPACE_VERTICAL, //垂直空间
				defaultBleed,
				GangingConstants.MAXVALUE, UnitValue.ZERO, 
				R.WORD_LEFTMARGIN, //左边
				R.WORD_RIGHTMARGIN, //右边
				R.GANGING_INVALID_LEFT, 
				R.GANGING_INVALID_RIGHT); 
		//for Margin
		endsBleedPane = new BleedParamInputPane(
				R.GANGING_LAYOUTMARGIN, //布局边空与天头地角
				defaultBleed,
				GangingConstants.MAXVALUE, UnitValue.ZERO, 
				R.COMMON_TOP, //顶部
				R.COMMON_BOTTOM, //底部
				R.GANGING_INVALID_TOP,
				R.GANGING_INVALID_BOTTOM); 
		sidesBleedPane = new BleedParamInputPane(
				R.GANGING_LAYOUTMARGIN, //布局边空与天头地角
				defaultBleed,
				GangingConstants.MAXVALUE, UnitValue.ZERO, 
				R.COMMON_LEFT, //左边
				R.COMMON_RIGHT, //右边
				R.GANGING_INVALID_LEFT,
				R.GANGING_INVALID_RIGHT); 
		
		bleedPane.add( horBleedPane, new GridBagConstraints(0,0,1,1, 0.5, 0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(5,5,0,5), 0,0));
		bleedPane.add( verBleedPane, new GridBagConstraints(1,0,1,1, 0.5, 0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(5,5,0,5), 0,0));
		bleedPane.add( endsBleedPane, new GridBagConstraints(0,1,1,1, 0.5, 0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(5,5,0,5), 0,0));
		bleedPane.add( sidesBleedPane, new GridBagConstraints(1,1,1,1, 0.5, 0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(5,5,0,5), 0,0));
		
		JPanel bleedAllPane = new JPanel(new GridBagLayout());
		bleedAllPane.add(bleedCheckBox, new GridBagConstraints(0, 0, 1, 1, 0,0, GridBagConstraints.NORTHWEST, 
				GridBagConstraints.NONE, new Insets(0, 7, 0, 0), 0, 0));
		bleedAllPane.add(bleedPane, new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.WEST, 
				GridBagConstraints.BOTH, new Insets(5, 0, 0, 0), 0, 0));
		return bleedAllPane;
	}
	private JPanel createCtrlPane(){
		JPanel ctrlPane=new JPanel(new FlowLayout());
		ctrlPane.add(okButton);
		ctrlPane.add(cancelButton);
		return ctrlPane;
	}
	/**
	 * Only the page width and height get bounds here; doValidatePageSize relies on their
	 * isValueValid reflecting MINVALUE and MAXVALUE.
	 */
	private void setInputLimits() {
		UnitValue maxValue = GangingConstants.MAXVALUE;
		UnitValue minValue = GangingConstants.MINVALUE;
		pageHeightTextField.setMaxValue(maxValue);
		pageWidthTextField.setMaxValue(maxValue);
		pageHeightTextField.setMinValue(minValue);
		pageWidthTextField.setMinValue(minValue);
	}


	/**
	 * The rotation combo keeps the model's first item, Rotation0, selected. The free custom entry
	 * is selected, and A4 is entered with height into width and width into height. This matches
	 * the checked vertical box, under the same swap pageSizeComboBoxActionPerformed applies. The
	 * thread must be running before any later updatePreview call can reach it.
	 */
	private void setDefaultParameters() {
		imposeAlignComboBox.setModel(new DefaultComboBoxModel<>(ImposeAlignMode.values()));
		imposeAlignComboBox.setSelectedItem(ImposeAlignMode.HEAD_TO_HEAD);
		imposeRotateComboBox.setModel(new DefaultComboBoxModel<>(RotationItem.values()));
		
		pageVerCheckBox.setSelected(true);
		pageSizeComboBox.setModel(createSizeComboBoxModel());
		pageSizeComboBox.setSelectedItem(R.COMMAND_SIZE_CUSTOM);
		//default to A4
		pageWidthTextField.setValue(SizeEnum.A4.getHeight().toSysUnitValue());
		pageHeightTextField.setValue(SizeEnum.A4.getWidth().toSysUnitValue());
		
		bleedCheckBox.setSelected(true);
		lockCheckBox.setSelected(true);
		
		// With CENTER preselected, this disables both offset fields and turns on the bleed panes.
		updateControlStates();
		//预览区域
		delayThread.start();
		// Draws the first preview straight away, without the 500 ms delay.
		reCreateTemplate();
	}

	@SuppressWarnings("unchecked")
	private DefaultComboBoxModel createSizeComboBoxModel(){
		DefaultComboBoxModel model=new DefaultComboBoxModel<>(SizeEnum.values());
		//update custom size here
		CustomSizeService sizeService = serviceFactory.getCustomSizeService();
		sizeService.refresh(); 
		List<CustomSize> customSizes = sizeService.findAll();
		for(CustomSize customSize : customSizes){
			model.addElement(customSize);
		}
		model.addElement(R.COMMAND_SIZE_CUSTOM);
		return model;
	}
	/**
	 * Bleed panes follow the bleed checkbox. Width and height are locked only for a SizeEnum. Save
	 * stays enabled for saved and free sizes, while delete needs a saved CustomSize. An offset is
	 * disabled along the axis where the anchor is centred: X for any centre-column point and Y for
	 * any centre-row point.
	 */
	private void updateControlStates() {
		/** 出血对象的可用状态 */
		boolean bleedEnabled = bleedCheckBox.isSelected();
		horBleedPane.setEditable(bleedEnabled);
		verBleedPane.setEditable(bleedEnabled);
		endsBleedPane.setEditable(bleedEnabled);
		sidesBleedPane.setEditable(bleedEnabled);
		horBleedPane.setEnabled(bleedEnabled);
		verBleedPane.setEnabled(bleedEnabled);
		endsBleedPane.setEnabled(bleedEnabled);
		sidesBleedPane.setEnabled(bleedEnabled);
		/** 若页面为固定尺寸时，尺寸固定，不可编辑 */
		boolean isFixedSize = pageSizeComboBox.getSelectedItem() instanceof SizeEnum;
		pageWidthTextField.setEditable(!isFixedSize);
		pageHeightTextField.setEditable(!isFixedSize);
		pageWidthTextField.setEnabled(!isFixedSize);
		pageHeightTextField.setEnabled(!isFixedSize);
		saveButton.setEnabled(!isFixedSize);
		/** 删除可以自定义的尺寸 */
		boolean isCustomSize = pageSizeComboBox.getSelectedItem() instanceof CustomSize;
		deleteButton.setEnabled(isCustomSize);
		/** 拼版参考点所在的列或行的偏移量设定不可用 */
		ReferencePoint position = layoutOriginLocationPane.getPosition();
		if(position == ReferencePoint.TOP_CENTER
				|| position == ReferencePoint.BOTTOM_CENTER
				|| position == ReferencePoint.CENTER){
			xOffsetValueField.setEditable(false);
			xOffsetValueField.setEnabled(false);
		}else{
			xOffsetValueField.setEditable(true);
			xOffsetValueField.setEnabled(true);
		}
		if(position == ReferencePoint.CENTER
				|| position == ReferencePoint.CENTER_LEFT
				|| position == ReferencePoint.CENTER_RIGHT){
			yOffsetValueField.setEditable(false);
			yOffsetValueField.setEnabled(false);
		}else{
			yOffsetValueField.setEditable(true);
			yOffsetValueField.setEnabled(true);
		}
	}
	/**
	 * Turns on setConvertToSystemUnitOnFocusLost for the page width and height and the two offset
	 * fields; the bleed panes are not included.
	 */
	private void addFocusListeners(){
		pageHeightTextField.setConvertToSystemUnitOnFocusLost(true);
		pageWidthTextField.setConvertToSystemUnitOnFocusLost(true);
		xOffsetValueField.setConvertToSystemUnitOnFocusLost(true);
		yOffsetValueField.setConvertToSystemUnitOnFocusLost(true);
		
	}
	/**
	 * Runs last in initDialog. Size, orientation, save, delete, bleed and lock get dedicated
	 * handlers. All value inputs share updateEvtHandler. The anchor selector reports through a
	 * ChangeListener, so it lands in stateChanged rather than actionPerformed.
	 */
	private void regListeners() {
		addFocusListeners();
		//布局页面listener
		pageSizeComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				pageSizeComboBoxActionPerformed(evt);
			}
		});
		pageVerCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				pageVerCheckBoxActionPerformed(evt);
			}
		});
		saveButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				saveButtonActionPerformed(evt);
			}
		});
		deleteButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				deleteButtonActionPerformed(evt);
			}
		});
		bleedCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				bleedCheckBoxActionPerformed(evt);
			}
		});
		// Redraws the preview because the lock state is part of getImposeParams.
		lockCheckBox.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				updateControlStates();
				updatePreview();
			}
		});
		//new listeners for preview unified here!
		rowField.addActionListener(updateEvtHandler);
		columnField.addActionListener(updateEvtHandler);
		imposeAlignComboBox.addActionListener(updateEvtHandler);
		imposeRotateComboBox.addActionListener(updateEvtHandler);
		xOffsetValueField.addActionListener(updateEvtHandler);
		yOffsetValueField.addActionListener(updateEvtHandler);
		pageWidthTextField.addActionListener(updateEvtHandler);
		pageHeightTextField.addActionListener(updateEvtHandler);
		horBleedPane.addActionListener(updateEvtHandler);
		verBleedPane.addActionListener(updateEvtHandler);
		endsBleedPane.addActionListener(updateEvtHandler);
		sidesBleedPane.addActionListener(updateEvtHandler);
		layoutOriginLocationPane.addPositionChangeListener(updateEvtHandler);
		
		InputFieldEventHandler.installOnTextFields(rowField, columnField, 
				pageHeightTextField, pageWidthTextField, xOffsetValueField, 
				yOffsetValueField);
		
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				okButtonActionPerformed(e);
			}
		});
	}
	
	/**
	 * 用户是否通过校验并提交了数据
	 * @return 用户提交，返回<code>true</code>，否则返回<code>false</code>
	 */
	public boolean isOkPressed() {
		// Set only after doValidate passes in the OK handler; closing the window leaves it false.
		return okPressed;
	}

	/**
	 * For a SizeEnum or CustomSize, the fields are filled from the size, with width and height
	 * swapped when vertical is checked. For the free entry, the current values stay and focus
	 * moves to the width field. The event argument is unused, so pageVerCheckBoxActionPerformed
	 * can call this with null.
	 */
	private void pageSizeComboBoxActionPerformed(ActionEvent evt) {
		Object pageSize = pageSizeComboBox.getSelectedItem();
		boolean isFixedSize = pageSize instanceof SizeEnum;
		boolean isCustomSize = pageSize instanceof CustomSize;
		// 调整页面尺寸
		if(isFixedSize){
			SizeEnum pse = (SizeEnum )pageSize;
			if(pageVerCheckBox.isSelected()){
				pageWidthTextField.setValue(pse.getHeight().toSysUnitValue());
				pageHeightTextField.setValue(pse.getWidth().toSysUnitValue());
			}else{
				pageWidthTextField.setValue(pse.getWidth().toSysUnitValue());
				pageHeightTextField.setValue(pse.getHeight().toSysUnitValue());
			}
		}else if(isCustomSize){
			CustomSize pse = (CustomSize )pageSize;
			if(pageVerCheckBox.isSelected()){
				pageWidthTextField.setValue(pse.getHeightValue().toSysUnitValue());
				pageHeightTextField.setValue(pse.getWidthValue().toSysUnitValue());
			}else{
				pageWidthTextField.setValue(pse.getWidthValue().toSysUnitValue());
				pageHeightTextField.setValue(pse.getHeightValue().toSysUnitValue());
			}
		}else{
			// 自定义尺寸，直接让宽度输入框获得焦点，不对宽高进行赋值
			pageWidthTextField.requestFocusInWindow();
		}
		updateControlStates();
		//update preview
		updatePreview();
	}
	/**
	 * A SizeEnum is re-read through the combo handler so the new orientation takes effect.
	 * Otherwise the current values are swapped: 100 wide by 150 high becomes 150 by 100. The combo
	 * handler already requests a preview, and the extra call only restarts the delay.
	 */
	private void pageVerCheckBoxActionPerformed(ActionEvent evt) {
		Object pageSize = pageSizeComboBox.getSelectedItem();
		if(pageSize instanceof SizeEnum){
			this.pageSizeComboBoxActionPerformed(null);
		}else{
			UnitValue width = pageWidthTextField.getValue();
			UnitValue height = pageHeightTextField.getValue();
			pageWidthTextField.setValue(height.toSysUnitValue());
			pageHeightTextField.setValue(width.toSysUnitValue());
		}
		updatePreview();
	}
	/**
	 * The size must pass range checks before it is stored. When vertical is checked, the
	 * constructor receives the field values swapped, which mirrors how
	 * pageSizeComboBoxActionPerformed swaps getWidthValue and getHeightValue into the fields. A
	 * name that already exists only brings up a warning. Selecting the new item fires the combo
	 * handler, which refills the fields and redraws.
	 */
	private void saveButtonActionPerformed(ActionEvent evt) {
		if(!doValidatePageSize()){
			return;
		}

		boolean ver = pageVerCheckBox.isSelected();
		UnitValue width = pageWidthTextField.getValue();
		UnitValue height = pageHeightTextField.getValue();
		CustomSize customSize = new CustomSize(ver ? height : width, ver ? width : height);
		
			//validate exist
		CustomSizeService sizeService = serviceFactory.getCustomSizeService();
			CustomSize find = sizeService.findByName(customSize.getName());
			if(find != null){
				JOptionPane.showMessageDialog(this, 
						R.GANGING_MESSAGE_SIZEEXIST, 
						R.COMMAND_SAVE, JOptionPane.WARNING_MESSAGE);
			}else{
				sizeService.save(customSize);
				insertCustomSizeToModel(customSize);
				pageSizeComboBox.setSelectedItem(customSize);
			}
	}
	
	/**
	 * Inserting at the sentinel's index keeps R.COMMAND_SIZE_CUSTOM as the last entry, after all
	 * saved sizes.
	 */
	private void insertCustomSizeToModel(CustomSize size){
		@SuppressWarnings("unchecked")
		DefaultComboBoxModel<Object> model = (DefaultComboBoxModel )
				pageSizeComboBox.getModel();
		int index = model.getIndexOf(R.COMMAND_SIZE_CUSTOM);
		model.insertElementAt(size, index);
	}
	/**
	 * Fixed sizes return at once. Only a confirmed CustomSize is deleted, passed to the service as
	 * a single-element list. Selecting the free entry afterwards fires the combo handler, which
	 * keeps the current values and focuses the width field.
	 */
	private void deleteButtonActionPerformed(ActionEvent evt) {
		Object pageSize = pageSizeComboBox.getSelectedItem();
		if(pageSize instanceof SizeEnum){
			return;
		}
		Window win = UIUtil.windowForEvent(evt);
		int result = JOptionPane.showConfirmDialog( win,
				R.GANGING_SIZEDEL_CONFIRM, 
				R.COMMAND_DEL,
				JOptionPane.OK_CANCEL_OPTION); 
		if (result == JOptionPane.OK_OPTION) {
			if(pageSize instanceof CustomSize){
				List<CustomSize> sizes = new ArrayList<CustomSize>();
				CustomSizeService sizeService = serviceFactory.getCustomSizeService();
				sizes.add((CustomSize )pageSize);
				sizeService.delete(sizes);
				
				@SuppressWarnings("unchecked")
				DefaultComboBoxModel<Object> model = (DefaultComboBoxModel )
				pageSizeComboBox.getModel();
				model.removeElement(pageSize);
				pageSizeComboBox.setSelectedItem(R.COMMAND_SIZE_CUSTOM);
			}
		}
	}
	private void bleedCheckBoxActionPerformed(ActionEvent evt) {
		updateControlStates();
		updatePreview();
	}
	/**
	 * Invalid input leaves the dialog open with focus on the bad field; the dispose on success
	 * also stops the delay thread.
	 */
	private void okButtonActionPerformed(ActionEvent e){
		if(!doValidate()){
			return;
		}
		okPressed = true;
		this.dispose();
	}
	
	/**
	 * Width is checked before height; the first out-of-range field gets an error dialog and focus,
	 * and the method returns false.
	 */
	private boolean doValidatePageSize(){
		Window win = SwingUtilities.getWindowAncestor(this);
		
		if(!pageWidthTextField.isValueValid()){
			JOptionPane.showMessageDialog(win, R.GANGING_SMALLPAGE_WIDTH_INVALID, // 宽度不在合法范围之内
					R.GANGING_PARAMETER_ERROR, // 参数错误
					JOptionPane.ERROR_MESSAGE
					);
			pageWidthTextField.requestFocusInWindow();
			return false;
		}
		if(!pageHeightTextField.isValueValid()){
			JOptionPane.showMessageDialog(win, R.GANGING_SMALLPAGE_HEIGHT_INVALID, // 高度不在合法范围之内
					R.GANGING_PARAMETER_ERROR, // 参数错误
					JOptionPane.ERROR_MESSAGE
					);
			pageHeightTextField.requestFocusInWindow();
			return false;
		}
		return true;
		
	}
	/**
	 * Checks run in this order: rows, columns, page size, then the four bleed panes. The first
	 * failure stops the chain, so the user sees one error at a time.
	 */
	private boolean doValidate(){
		Window win = SwingUtilities.getWindowAncestor(this);
		if(rowField.getIntValue() < 1){
			JOptionPane.showMessageDialog(win, R.GANGING_ROW_INVALID, R.GANGING_PARAMETER_ERROR, //参数错误
					JOptionPane.ERROR_MESSAGE
					);
			rowField.requestFocusInWindow();
			return false;
		}
		if(columnField.getIntValue() < 1){
			JOptionPane.showMessageDialog(win, R.GANGING_COLUMN_INVALID, R.GANGING_PARAMETER_ERROR, 
					JOptionPane.ERROR_MESSAGE
					);
			columnField.requestFocusInWindow();
			return false;
		}
		if(!doValidatePageSize()){
			return false;
		}
		//validate bleed
		if(!horBleedPane.doValidate()){
			return false;
		}
		if(!verBleedPane.doValidate()){
			return false;
		}
		if(!endsBleedPane.doValidate()){
			return false;
		}
		if(!sidesBleedPane.doValidate()){
			return false;
		}
		
		return true;
	}
	
	/**
	 * 获取拼版对象的旋转角度、 相对于版面的靠齐方式和靠齐距离
	 * @return 拼版对象的旋转角度、 相对于版面的靠齐方式和靠齐距离
	 */
	public ImposePositionParams getImposePositionParams(){
		Rotation imposeRotation = ((RotationItem)imposeRotateComboBox.getSelectedItem()).getRotation();
		ReferencePoint position = layoutOriginLocationPane.getPosition();
		float xOffset = xOffsetValueField.getValue().toPtValue();
		float yOffset = yOffsetValueField.getValue().toPtValue();
		//右侧取负值
		if(position.isRightColumn()){
			xOffset = -xOffset;
		}
		//上面是负值
		if(position.isTopRow()){
			yOffset = -yOffset;
		}
		ImposePositionParams params = new ImposePositionParams(
				imposeRotation,position,xOffset,yOffset);
		
		return params;
	}
	/**
	 * 获取拼版图形的行、列排列的数量、排列的对齐方式、页面尺寸和页面出血等参数
	 * @return ImposeParams 拼版图形的行、列排列的数量、排列的对齐方式、页面尺寸和页面出血等参数
	 */
	public ImposeCreationParams getImposeParams(){
		// Sizes and bleeds are converted to points. With the bleed box unchecked, all eight bleeds
		// stay 0. The constructor takes the bleeds as top, left, right, bottom, topEnd, leftSide,
		// bottomEnd, rightSide, which differs from the order they are read.
		int rowCount = rowField.getIntValue();
		int columnCount = columnField.getIntValue();
		ImposeAlignMode alignMode = (ImposeAlignMode) imposeAlignComboBox.getSelectedItem();
		LockState lockState = lockCheckBox.isSelected() ? LockState.LOCKED : LockState.NOT_LOCKED;
		float pageWidth = pageWidthTextField.getValue().toPtValue();
		float pageHeight = pageHeightTextField.getValue().toPtValue();
		float topBleed = 0f;
		float leftBleed = 0f;
		float rightBleed = 0f;
		float bottomBleed = 0f;
		float topEndBleed = 0f;
		float leftSideBleed = 0f;
		float bottomEndBleed = 0f;
		float rightSideBleed = 0f;
		if(bleedCheckBox.isSelected()){
			topBleed = horBleedPane.getValue1().toPtValue();
			bottomBleed = horBleedPane.getValue2().toPtValue();
			leftBleed = verBleedPane.getValue1().toPtValue();
			rightBleed = verBleedPane.getValue2().toPtValue();
			topEndBleed = endsBleedPane.getValue1().toPtValue();
			bottomEndBleed = endsBleedPane.getValue2().toPtValue();
			leftSideBleed = sidesBleedPane.getValue1().toPtValue();
			rightSideBleed = sidesBleedPane.getValue2().toPtValue();
		}
		ImposeCreationParams params = new ImposeCreationParams(rowCount, columnCount, alignMode, pageWidth, pageHeight,
				topBleed, leftBleed, rightBleed, bottomBleed,
				topEndBleed, leftSideBleed, bottomEndBleed, rightSideBleed,
				lockState);
		return params;
	}
	
	/**
	 * Each call only restarts the delay, so a burst of edits leads to a single rebuild.
	 */
	private void updatePreview(){
		delayThread.startTimeCount();
	}
	/**
	 * 	更新拼版印刷表面的缩略图，原理如下：<br>
	 *	一、初始化新的拼版模板{@link Template}实例tpl<br>
	 *	二、创建拼版控件对象的实例impose。并在拼版控件实例impose上创建印刷标记<br>
	 *	三、将拼版控件实例impose加入版面{@link Sheet}副本的纸张中<br>
	 *	四、设置拼版控件实例impose在版面sheet上的旋转角度、相对于版面的靠齐方式和靠齐距离<br>
	 *		该行为要通过调用{@link #positionImpose}来达成。<br>
	 *	五、将拼版模板{@link Template}传递入拼版印刷表面缩略图{@link TemplatePreviewView}即可在界面中展示出拼版印刷表面<br>
	 */
	public void reCreateTemplate() {
		// Called from the delay thread, so the Swing work is posted to the event thread. The field
		// values are read when the runnable runs, not when it is posted.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				Template tpl = new Template(null);
	       		// A fresh Impose is built from the current parameters each time; nothing is reused
	       		// from the previous preview.
	       		Impose impose = new Impose(getImposeParams(), defaultPageRefPoint);
	       		impose.setWhiteSubstrateForPages(defaultWhiteSubstrate);
	       		Preferences userRootNode = serviceFactory.getPreferencesService().userRootNode();       		               		
	       		boolean isGanging = serviceFactory.getLicenceService().isGanging();
	       		// Mark settings come from the user preferences root and the licence's ganging
	       		// flag; the marks are attached to the impose before it is placed.
	       		MarkParams markParams = new MarkParams(userRootNode, isGanging);
	       		
	       		impose.addChildSheetElements(markParams.createImposeMarks(impose));
	            // Working on a copy leaves the dialog's sheet unchanged, so each rebuild starts
	            // from clean paper rather than stacking imposes.
	            Sheet sheet = (Sheet )(new CopyHelper()).copy(CreatePageLayoutDialog.this.sheet);
				sheet.getPaper().addChildSheetElement(impose);
				// Placement runs after the impose is added to the copied paper, because the
				// offsets are built from that paper's width or height.
				positionImpose(sheet.getPaper(), impose, getImposePositionParams());
				tpl.getSignature().addSheet(sheet);
				previewPane.setTemplate(tpl);
			}
		});
	}
	/**
	 * 改变拼版对象的在版面显示的位置设置，方式包括旋转角度、相对于版面的靠齐方式和靠齐距离
	 * @param paper 版面用户的工作页，是经过裁剪或修正的版面的印刷区域
	 * @param impose 拼版对象，可以在版面上放置多个重复图形
	 * @param params 拼版对象的在版面显示的位置设置，方式包括旋转角度、相对于版面的靠齐方式和靠齐距离
	 */
	public static void positionImpose(Paper paper, Impose impose, ImposePositionParams params){
		Rotation rotation = params.getImposeRotation();
		ReferencePoint position = params.getPosition();
		float xOffset = params.getxOffset();
		float yOffset = params.getyOffset();
		Value dx = null;
		Value dy = null;
		
		WorkStyle workStyle = paper.getWorkStyle();
		if(workStyle == WorkStyle.WORK_AND_TURN){
			if(position.isRightColumn()){
				dx = new ScaledValue(new SheetElementWidthValue(paper), -0.5f);
			}else if(position.isCenterColumn()){
				dx = new ScaledValue(new SheetElementWidthValue(paper), -0.25f);
			}
		}else if(workStyle == WorkStyle.WORK_AND_TUMBLE){
			if(position.isTopRow()){
				dy = new ScaledValue(new SheetElementHeightValue(paper), -0.5f);
			}else if(position.isCenterRow()){
				dy = new ScaledValue(new SheetElementHeightValue(paper), -0.25f);
			}
		}
		// The same reference point is set as both parent and element anchor.
		impose.setParentAnchorPoint(position);
		impose.setElementAnchorPoint(position);
		// When a scaled base exists, the user's offset is added to it; otherwise the offset alone
		// becomes a FixedValue.
		impose.setXOffsetValueObject(dx == null ? new FixedValue(xOffset) : dx.add(xOffset));
		impose.setYOffsetValueObject(dy == null ? new FixedValue(yOffset) : dy.add(yOffset));
		impose.setRotation(rotation);
	}
	
	/**
	 * Stopping the thread here ends it on both OK and window close.
	 */
	@Override
	public void dispose() {
		super.dispose();
		delayThread.stopRunning();
	}

	/**
	 * Combo items pairing each Rotation with its label. toString returns the label, which is what
	 * the combo box displays. Rotation0 shows "0" plus the degree word; the others prefix the
	 * counterclockwise word to the angle.
	 */
	private enum RotationItem {
		Rotation0(Rotation.R0, "0" + R.WORD_DEGREE),
		Rotation90(Rotation.R90, R.GANGING_COUNTERCLOCKWISE 
				+ Rotation.R90.getAngle() +  R.WORD_DEGREE),
		Rotation180(Rotation.R180, R.GANGING_COUNTERCLOCKWISE
				+ Rotation.R180.getAngle() + R.WORD_DEGREE),
		Rotation270(Rotation.R270, R.GANGING_COUNTERCLOCKWISE 
				+ Rotation.R270.getAngle() + R.WORD_DEGREE);
		/** rotation */
		private Rotation rotation;
		/** 逆时针+角度 度 */
		private String name;
		/**
		 * @param rotation rotation
		 * @param name 逆时针+角度 度
		 */
		RotationItem(Rotation rotation, String name){
			this.rotation = rotation;
			this.name = name;
		}
		/**
		 * 逆时针+角度 度
		 * @return 逆时针+角度 度
		 */
		@Override
		public String toString(){
			return name;
		}
		
		/**
		 * rotation
		 * @return rotation
		 */
		public Rotation getRotation(){
			return rotation;
		}
	}
	/**
	 * Every value input's events come through here and end in updatePreview, unless an input is
	 * rejected.
	 */
	class UpdateEventHandler implements ActionListener, ChangeListener{
		@ImplementsInterface
		public void actionPerformed(ActionEvent e) {
			//check validity first
			if(e.getSource() == rowField || e.getSource() == columnField){
				boolean inputValid = true;
				if(e.getSource() == rowField){
					int newRowCount = rowField.getIntValue();
					if(newRowCount < 1){
						inputValid = false;
					}
				}else if(e.getSource() == columnField){
					int newColumnCount = columnField.getIntValue();
					if(newColumnCount < 1){
						inputValid = false;
					}
				}
				if(!inputValid){
					Toolkit.getDefaultToolkit().beep();
					return;
				}
			}
			updatePreview();
		}
		
		@ImplementsInterface
		public void stateChanged(ChangeEvent e) {
			// Unit fields redraw only when their value is non-null, and return before
			// updateControlStates, since their edits change no enabled states.
			if(e.getSource() instanceof UnitValueField){
				UnitValueField field = (UnitValueField)e.getSource();
				if(null != field.getValue()){
					updatePreview();
				}
				return;
			}
			// Moving the anchor into the centre column zeroes X, and into the centre row zeroes Y,
			// before updateControlStates disables those fields. This keeps a hidden offset from
			// shifting a centred layout.
			if(e.getSource() == layoutOriginLocationPane){
				ReferencePoint position = layoutOriginLocationPane.getPosition();
				if(position == ReferencePoint.TOP_CENTER
						|| position == ReferencePoint.BOTTOM_CENTER
						|| position == ReferencePoint.CENTER){
					xOffsetValueField.setValue(UnitValue.ZERO.toSysUnitValue());
				}
				
				if(position == ReferencePoint.CENTER
						|| position == ReferencePoint.CENTER_LEFT
						|| position == ReferencePoint.CENTER_RIGHT){
					yOffsetValueField.setValue(UnitValue.ZERO.toSysUnitValue());
				}
			}
			updateControlStates();
			updatePreview();
		}
		
	}
	//当修正约束条件的时候不立即重新绘制缩略图
	class UpdatePreviewDelayThread extends Thread{
		private long delayTime = 500;
		private boolean running = true;
		private final Object lock = "lock";
		private boolean needWait = true;
		@Override
		public void run(){
			try{
				while(running){
					synchronized(lock){
						lock.wait();
						while(needWait){
							// Cleared before the timed wait, so only a startTimeCount during the
							// wait sets it again and forces another full 500 ms.
							needWait = false;
							lock.wait(delayTime);
						}
						reCreateTemplate();
					}
				}//while
			}catch(InterruptedException e){
				//nothing here
			}
		}
		/**
		 * The interrupt makes the pending wait throw InterruptedException, which the catch
		 * swallows, and run returns.
		 */
		public void stopRunning(){
			synchronized(lock){
				interrupt();
			}
		}
		/**
		 * Wakes the thread from either wait; in the timed wait this restarts the 500 ms delay.
		 */
		public void startTimeCount(){
			synchronized(lock){
				needWait = true;
				lock.notifyAll();
			}
		}
	}
}
