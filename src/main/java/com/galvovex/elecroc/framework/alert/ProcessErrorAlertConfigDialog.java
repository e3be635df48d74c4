/*
 * Modal dialog over the main frame that edits the shared process-error alert config. Construction
 * first builds three button arrays (jobs, JTPs, users) from the data managers and tags each button
 * with its ID as a client property. It then preselects the buttons whose IDs appear in the config.
 * Only after that are the arrays laid out into titled columns, each with a FilterBtnEvtHandler
 * that keeps the radio (catch-all) choices and the per-item check boxes exclusive. Picking a sound
 * file updates the config at once. OK reads the selected IDs and the ignore-warning box back into
 * the config, persists it, then asks the error-check thread to refresh.
 */
package com.galvovex.elecroc.framework.alert;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.widget.SoundFileChooser;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;
import com.galvovex.elecroc.framework.MainDataManager;
import com.galvovex.elecroc.framework.MainFrame;
import com.galvovex.elecroc.manager.policy.RightDataManager;
import com.galvovex.elecroc.manager.policy.User;
import com.galvovex.elecroc.model.job.BaseJob;
import com.galvovex.elecroc.model.jtp.JTPInfo;
import com.galvovex.painter.JtpParamViewHeaderPane;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * 配置输出错误的报警
 */
public class ProcessErrorAlertConfigDialog extends JDialog{
    /**
     * Shared source of localized strings; each lookup passes an English fallback as its second
     * argument.
     */
    private static SystemParam param = SystemParam.getInstance();
    private JPanel ctrlPane = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 10));
    // buttons
    private JButton okButton = new JButton(param.getString("word.ok",
            "Ok"));
    private JButton cancelButton = new JButton(param.getString(
            "word.cancel", "Cancel"));
    /** 保存选项的面板 */
    private JPanel optionPane = new JPanel(new BorderLayout(0, 10));
    /** 保存过滤信息的面板 */
    private JPanel filterPane = new JPanel(new GridLayout(1, 0, 10, 0));
    private JPanel soundPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
    private JPanel warningOptionPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
    /** 每一个过滤面板的JobID过滤器 */
    private JPanel jobFilterPane = new JPanel(new BorderLayout());
    /** 每一个过滤面板的JtpID过滤器 */
    private JPanel jtpFilterPane = new JPanel(new BorderLayout());
    /** 每一个过滤面板的UserID过滤器 */
    private JPanel userFilterPane = new JPanel(new BorderLayout());
    // jobID过滤器按钮
    private AbstractButton[] jobFilterBtns = null;
    // jtpID过滤器按钮
    private AbstractButton[] jtpFilterBtns = null;
    // userID过滤器按钮
    private AbstractButton[] userFilterBtns = null;
    private JCheckBox ignoreWarningCheckBox = new JCheckBox(param.getString("alert.neglectWarnInfo", "Neglect alert infomation"));

    private JLabel soundLabel = new JLabel(param.getString("alert.soundFile","Sound file"));
    private JTextField soundFileTextField = new JTextField(30);
    private JButton browseSoundFileButton = new JButton(param.getString("alert.neglectSymbol", "..."));

    // 错误相关的配置
    private ProcessErrorAlertConfig config = ProcessErrorAlertConfig.getSharedInstance();
    // 选择声音文件的文件选择器
    private SoundFileChooser soundFileChooser;

    /**
     * Creates a new instance of ProcessErrorAlertConfigDialog
     */
    public ProcessErrorAlertConfigDialog() {
	// Modal with MainFrame as owner, so the frame is blocked until this dialog is disposed.
	super(MainFrame.getInstance(), param.getString(
		"alert.alertOption", "Alerting option"), true);
        initComponents();
    }

    /**
     * 初始化界面
     */
    private void initComponents() {
        // Closing the window only disposes it, like Cancel: nothing from the filter columns or the
        // ignore-warning box reaches the config.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        this.setContentPane(new ECGridPanel(new BorderLayout()));
        
	ctrlPane.add(okButton);
        ctrlPane.add(cancelButton);
        ctrlPane.setOpaque(false);
        ECButtonUI.getDefaultButtonUI().installButtonUI(okButton);
        ECButtonUI.getDefaultButtonUI().installButtonUI(cancelButton);
        // The button arrays must exist before initFilterPane receives them; calling it first would
        // pass null and fail on btns.length.
        initJobs();
        initJtps();
	initUsers();
	
	ignoreWarningCheckBox.setSelected(config.isIgnoreWarningMessage());
	
	initFilterPane(jobFilterPane, param.getString("word.job", "Job"), jobFilterBtns);
	initFilterPane(jtpFilterPane, param.getString("alert.jtp","JTP"), jtpFilterBtns);
	initFilterPane(userFilterPane, param.getString("alert.user","User"), userFilterBtns);

	filterPane.add(jobFilterPane);
	filterPane.add(jtpFilterPane);
	filterPane.add(userFilterPane);
	filterPane.setOpaque(false);
	
	browseSoundFileButton.setMargin(new Insets(0, 3, 0, 3));
	// Read-only, so the path changes only through the browse button.
	soundFileTextField.setEditable(false);

	soundFileTextField.setText(config.getSoundFilePath());
	
	soundPane.add(soundLabel);
	soundPane.add(ControlUtil.createBrowsePathPane(soundFileTextField, browseSoundFileButton));
	soundPane.setOpaque(false);
	
	warningOptionPane.add(ignoreWarningCheckBox);
	warningOptionPane.setOpaque(false);

	JPanel otherOptionPane = new JPanel(new GridLayout(0,1));
	otherOptionPane.setOpaque(false);
	otherOptionPane.add(warningOptionPane);
	otherOptionPane.add(soundPane);
	
	getContentPane().add(createHeaderPane(), BorderLayout.NORTH);
	optionPane.add(filterPane,BorderLayout.CENTER);
	optionPane.add(otherOptionPane,BorderLayout.SOUTH);
	optionPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
	optionPane.setOpaque(false);
	
	ignoreWarningCheckBox.setOpaque(false);

	
        getContentPane().add(optionPane, BorderLayout.CENTER);
        getContentPane().add(ctrlPane, BorderLayout.SOUTH);
	
	// Size is set before centering because setLocationRelativeTo uses the dialog's current size.
	this.setSize(700, 520);
        this.setLocationRelativeTo(this.getParent());

	browseSoundFileButton.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    browseSoundFile();
                }
            });

	okButton.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    saveConfig();
		    dispose();
                }
            });

	cancelButton.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    dispose();
                }
            });
        
    }
    
    /**
     * 创建标题头面板
     */
    private JPanel createHeaderPane(){
        return new JtpParamViewHeaderPane(getTitle(),ResourceLoader.getImageIcon("/images/framework/warning_big.png"));
    }

    /**
     * 选择声音文件
     */
    protected void browseSoundFile() {
	if(soundFileChooser == null){
	    soundFileChooser = new SoundFileChooser();
	}

	// Preselects the stored file only when that path names an existing file.
	String soundFilePath = config.getSoundFilePath();
	File soundFile = new File(soundFilePath);
	if(soundFile.exists()){
	    soundFileChooser.setSelectedFile(soundFile);
	}

	int result = soundFileChooser.showOpenDialog(this);
	// On approval, the path goes into both the text field and the shared config at once. It
	// therefore stays in memory even if the dialog is then cancelled, and reaches the preferences
	// at the next saveAlertConfig.
	if(result == JFileChooser.APPROVE_OPTION){
	    soundFile = soundFileChooser.getSelectedFile();
	    soundFileTextField.setText(soundFile.getPath());
	    config.setSoundFilePath(soundFile.getPath());
	}
    }

    /**
     * 保存
     */
    protected void saveConfig() {
	// 得到选中的JobIDs
	String[] jobIDs = getSelectedIDs(jobFilterBtns, "Filter.JobID");
	// 得到选中的JtpIDs
        String[] jtpIDs = getSelectedIDs(jtpFilterBtns, "Filter.JtpID");
	// 得到选中的UserIDs
	String[] userIDs = getSelectedIDs(userFilterBtns, "Filter.UserID");
	
	boolean ignoreWarning = ignoreWarningCheckBox.isSelected();
	
	// 保存内存
	config.setIgnoreWarningMessage(ignoreWarning);
	// The setters copy the arrays. A column with nothing selected yields an empty array, which
	// saveAlertConfig stores as "All".
	config.setJobIDs(jobIDs);
	config.setJtpIDs(jtpIDs);
	config.setUserIDs(userIDs);
	// 写入配置文件
	config.saveAlertConfig();
	// 更新线程中的runInfoIDs内容
	MainFrame.getInstance().getProcessErrorCheckThread().refreshRunInfoID();
    }

    /**
     * Job IDs are stored as decimal strings so they compare equal to the strings split from the
     * preferences.
     */
    private void initJobs(){
	    List<BaseJob> jobList = MainDataManager.getInstance()
	    .getJobs(MainDataManager.UpdatePolicy.ALL_UPDATE.getID());
	    // Two slots before the jobs hold the "All" and "OpenedJob" radio buttons, so job i lands
	    // at index i+2; for example, 3 jobs give an array of 5.
	    jobFilterBtns = new AbstractButton[jobList.size()+2];
	    // 选择全部的按钮
	    JRadioButton allJobBtn = new JRadioButton(param.getString("alert.allJobs", "All jobs"));
	    allJobBtn.putClientProperty("Filter.JobID","All");
	    // 选择全部打开的job
	    JRadioButton openedJobBtn = new JRadioButton(param.getString("alert.currentOpenedJob", "Current opened jobs"));
	    openedJobBtn.putClientProperty("Filter.JobID", "OpenedJob");
	    jobFilterBtns[0] = allJobBtn;
	    jobFilterBtns[1] = openedJobBtn;
	    for (int i=0; i<jobList.size(); i++) {
		BaseJob job = jobList.get(i);
		JCheckBox checkbox = new JCheckBox(job.getJobName());
		// 把JobID设置为check box的properties
		checkbox.putClientProperty("Filter.JobID", String.valueOf(job.getJobID()));
		jobFilterBtns[i+2] = checkbox;
            }
	    // 把选择的jobs显示出来
	    initSelectedIDs(jobFilterBtns,config.getJobIDs(),"Filter.JobID");
    }

    private void initJtps(){
	List<JTPInfo> jtpInfoList = JTPInfo.getJTPList();
        // One extra slot holds the "All" radio button at index 0, which FilterBtnEvtHandler
        // selects as the fallback.
        jtpFilterBtns = new AbstractButton[jtpInfoList.size()+1];
	// 选择全部的按钮
	JRadioButton allJtpBtn = new JRadioButton(param.getString("alert.allJTP", "All JTPs"));
	allJtpBtn.putClientProperty("Filter.JtpID", "All");
	jtpFilterBtns[0] = allJtpBtn;
        for(int i=0;i<jtpInfoList.size();i++){
            JTPInfo jtp = jtpInfoList.get(i);
            JCheckBox checkbox = new JCheckBox(jtp.getName());
            // 把JtpId设置为check box的properties
            checkbox.putClientProperty("Filter.JtpID", String.valueOf(jtp.getId()));
            jtpFilterBtns[i+1] = checkbox;
        }
	// 把选择的Jtps显示出来
	initSelectedIDs(jtpFilterBtns, config.getJtpIDs(), "Filter.JtpID");
    }

    @SuppressWarnings("unchecked")
    private void initUsers(){
	Vector userList = RightDataManager.getUserList();
	// Four fixed buttons precede the users: two radio buttons and two check boxes with fixed IDs
	// "0" and "250". User i therefore sits at index i+4.
	userFilterBtns = new AbstractButton[userList.size()+4];
	// 选择全部的按钮
	JRadioButton allUserBtn = new JRadioButton(param.getString("alert.allUser", "All users"));
	allUserBtn.putClientProperty("Filter.UserID","All");
	// 选择当前用户的作业
	JRadioButton currentUserBtn = new JRadioButton(param.getString("alert.currentUser", "All user"));
	currentUserBtn.putClientProperty("Filter.UserID", "CurrentUser");

	// 因为HotFolder不在用户列表中，所以需要特殊处理
	JCheckBox hotfolderUserCheckbox = new JCheckBox(param.getString("alert.hotfolder", "<Hot Folder>"));
	// 把特殊的userID强制为0
	hotfolderUserCheckbox.putClientProperty("Filter.UserID", "0");

	// 校对流程 
	JCheckBox hotfolder2UserBox = new JCheckBox(param.getString("alert.hotfolder2","<Post-RIP Proof Hot Folder>"));
	hotfolder2UserBox.putClientProperty("Filter.UserID", "250");
	// Hidden but still in the array, so a stored "250" is still preselected and saved back, and it
	// counts as a check box for FilterBtnEvtHandler.
	hotfolder2UserBox.setVisible(false);		//隐藏校对流程分类
	
	userFilterBtns[0] = allUserBtn;
	userFilterBtns[1] = currentUserBtn;
	userFilterBtns[2] = hotfolderUserCheckbox;
	userFilterBtns[3] = hotfolder2UserBox;
	for(int i=0;i<userList.size();i++){
	    User user = (User)userList.get(i);
	    JCheckBox checkbox = new JCheckBox(user.getName());
	    checkbox.putClientProperty("Filter.UserID", String.valueOf(user.getId()));
	    userFilterBtns[i+4] = checkbox;
	}
	// 把配置的用户显示出来
	initSelectedIDs(userFilterBtns, config.getUserIDs(), "Filter.UserID");
    }
    
    private void initSelectedIDs(AbstractButton[] filterBtns,String[] ids,String propKey){
	// 过滤器按钮选择
	HashSet<String> idSet = new HashSet<String>();
	for(String id :ids){
	    idSet.add(id);
	}
	for(AbstractButton button: filterBtns){
	    String btnID = (String)button.getClientProperty(propKey);
	    // Every button is set, not only the matches, so buttons whose ID is absent are cleared.
	    // Stored ["All"] selects only the All button; an empty array leaves the column with
	    // nothing selected.
	    button.setSelected(idSet.contains(btnID));
	}
    }


    /**
     * 把选中的按钮对应的ID都存入一个数组中，如果什么都没选择，返回的是空的数组
     */
    public String[] getSelectedIDs(AbstractButton[] filterBtns, String propKey){
	// 存储选中的IDs，这样size就不会有多余的空间
	List<String> idList = new ArrayList<String>();
	// IDs come out in button order: with All and OpenedJob off and the check boxes for jobs 5 and
	// 9 on, the result is ["5","9"].
	for (AbstractButton btn : filterBtns){
	    if(btn.isSelected()){
		idList.add((String) btn.getClientProperty(propKey));
	    }
	}
	// 构造一个适当的数组
	String[] ids = new String[idList.size()];
	for(int i=0;i<ids.length;i++){
	    ids[i]=idList.get(i);
	}
	return ids;
    }

    /**
     * One handler instance serves every button of the column because it needs that column's whole
     * array.
     */
    private void initFilterPane(JPanel jtpFilterPane, String title, AbstractButton[] btns){
	jtpFilterPane.setOpaque(false);
	Box contentPane = Box.createVerticalBox();
	// 把5条空间分配给上下左右
	contentPane.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

	JScrollPane sp = new JScrollPane(contentPane);
	sp.setBorder(BorderFactory.createEmptyBorder());
	sp.setOpaque(false);
	sp.getViewport().setOpaque(false);
	
	jtpFilterPane.setBorder(BorderFactory.createTitledBorder(title));
	jtpFilterPane.add(sp,BorderLayout.CENTER);
	ActionListener filterBtnEvtHandler = new FilterBtnEvtHandler(btns);
	for (int i=0; i<btns.length; i++) {
	    AbstractButton btn = btns[i];
	    contentPane.add(btn);
	    if(i<btns.length-1){
		// A separator goes between the last radio button and the first check box, for example
		// after CurrentUser in the user column. Radio buttons come first in each of the three
		// arrays built here.
		if(btn instanceof JRadioButton && btns[i+1] instanceof JCheckBox){
		    contentPane.add(new Separator());
		}
	    }
	    btn.addActionListener(filterBtnEvtHandler);
	    btn.setOpaque(false);
	}	
    }
    
    /**
     * 逻辑类
     *
     */
    class FilterBtnEvtHandler implements ActionListener {
	// 过滤器按钮
	private AbstractButton[] filterBtns;
	
	public FilterBtnEvtHandler(AbstractButton[] filterBtns){
	    this.filterBtns=filterBtns;
	}

	/**
	 * No ButtonGroup is used, so a click toggles a JRadioButton like a check box; this handler
	 * builds radio behaviour by hand across the whole column.
	 */
	public void actionPerformed(ActionEvent e) {
	    // 得到事件发出的按钮
	    AbstractButton btn = (AbstractButton)e.getSource();
	    if(btn instanceof JRadioButton){
		// A click on an already-selected radio button has just deselected it, so it is turned back
		// on.
		if (!btn.isSelected()){
		    // 按钮选中，不允许通过鼠标控制
		    btn.setSelected(true);
		}else{
		    // 只要单选按钮中的一个被选中，则把其他的取消选择
		    for(AbstractButton button : filterBtns){
			// Clears every other button in the column, radio buttons and check boxes alike,
			// leaving only the clicked one.
			button.setSelected(button==btn);
		    }
		}
	    }else{
		if (btn.isSelected()) {
		    // Choosing any single item overrides the catch-all choices, so every radio button in
		    // the column is cleared.
		    for (AbstractButton button : filterBtns) {
			// 因为是多选按钮，把单选按钮恢复为未选中的状态
			if (button instanceof JRadioButton) {
			    button.setSelected(false);
			}
		    }
		}else{
		    boolean f = false;
		    // 判断是否到最后一个多选后是否为选中
		    for (AbstractButton button : filterBtns) {
			if (button instanceof JCheckBox && button.isSelected()) {
			    f = true;
			}
		    }
		    // If the last check box was just cleared, index 0 (the "All" button in each column) is
		    // selected so the column is not left with nothing chosen.
		    if (!f) {
			// 没有选中的，则选中第一个（全部）按钮
			filterBtns[0].setSelected(true);
		    }
		}
	    }
	}
    }
}
