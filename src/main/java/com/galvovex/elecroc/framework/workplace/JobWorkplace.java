/*
 * Builds the job view panel: a palette tab pane on the left, and on the right a toolbar above the
 * flow-graph workbench with the resource management pane below them. The combo box jobListBox is
 * the open-job list that JobDesktop reads. Choosing a different entry saves the current graph and
 * calls JobDesktop.createJobDesktop, which reloads this same panel for the chosen job through
 * setData. Toolbar buttons switch between move and line modes, lock the graph, scale node size
 * through a popup slider, save or load templates, show the run and page-replacement dialogs,
 * refresh, and close the job. The line and template actions check Policy first and show a warning
 * when access is denied.
 */
package com.galvovex.elecroc.framework.workplace;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.framework.MainDataManager;
import com.galvovex.elecroc.framework.MainFrame;
import com.galvovex.elecroc.framework.workplace.jtworkbench.JTGraph;
import com.galvovex.elecroc.framework.workplace.jtworkbench.JTPPalette;
import com.galvovex.elecroc.framework.workplace.jtworkbench.JTPPreferences;
import com.galvovex.elecroc.framework.workplace.jtworkbench.JTWorkbench;
import com.galvovex.elecroc.framework.workplace.jtworkbench.PlateItemPaletteView;
import com.galvovex.elecroc.framework.workplace.jtworkbench.SaveTemplateDialog;
import com.galvovex.elecroc.framework.workplace.jtworkbench.TemplateChooserDialog;
import com.galvovex.elecroc.framework.workplace.resmanage.ResourceManagePane;
import com.galvovex.elecroc.model.job.BaseJob;
import com.galvovex.elecroc.model.jtp.node.JtpNode;
import com.galvovex.elecroc.model.policy.Policy;
import com.galvovex.elecroc.resource.view.ResourceViewContext;
import com.galvovex.painter.PaletteTabPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 实现作业界面所有功能
 */
public class JobWorkplace extends JPanel
{
	/**
	 * The SystemParam singleton, captured once when the panel is built; it supplies every
	 * localized string and the current job ID.
	 */
	private SystemParam param = SystemParam.getInstance();
	
	/** 当前调色板视图 */
	private JTPPalette jtpPalette;
	/**
	 * Shown as the second tab of paletteTabPane, next to the scrolled JTP palette.
	 */
	private PlateItemPaletteView shareResourceView;
	private PaletteTabPane paletteTabPane;

	/** 整个面板的水平分割窗体 */
	private JSplitPane horSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
	/** 垂直分割窗格 */
	private JSplitPane verSplitPane = new JSplitPane();

	/** 顶层面板用于放置工具条、单位节点列表 */
	private JPanel topPanel = new JPanel();

	/** 放置流程图的容器 */
	private JTWorkbench jtWorkbench = new JTWorkbench();

	/** 运行信息对话框，首次使用时创建 */
	private RunInfoDlg runInfoDlg;
	/** 页面替换记录窗口 */
	private PageReplacedRecordDlg pageReplacedRecordDlg;
	/** 资源管理窗体 */
	private ResourceManagePane resManagePane;

	/** 显示所有已打开作业的列表 */
	JComboBox jobListBox = new JComboBox() 
	{			
		// Capping the maximum at the preferred size keeps the toolbar from stretching the combo
		// box; the horizontal glue takes the extra width instead.
		public Dimension getMaximumSize() 
		{
			return getPreferredSize();
		}
		
        public Dimension getPreferredSize()
        {
            Dimension size = super.getPreferredSize();
            // Enforces a 150-pixel minimum width: a preferred width of 90 becomes 150, while 200
            // stays 200.
            size.width = Math.max(size.width, 150);
            return size;
        }

	};
	
	public static final int VIEW_MODE_GLOBAL = 0;
	public static final int VIEW_MODE_LOCAL = 1;
	
	//toolbar
	private JToolBar toolbar = new JToolBar();
	private JButton refreshButton = new JButton(ResourceLoader.getImageIcon("/images/jtworkplace/icon_refresh.png"));
	private JButton runListButton = new JButton(ResourceLoader.getImageIcon("/images/jtworkplace/icon_runlist.png"));
	private JButton pageReplacedRecordButton = new JButton(ResourceLoader.getImageIcon("/images/jtworkplace/pagereplace_record.png"));
	private JToggleButton moveBtn = new JToggleButton(ResourceLoader.getImageIcon("/images/jtworkplace/icon_arrow.png"));
	private JToggleButton lineBtn = new JToggleButton(ResourceLoader.getImageIcon("/images/jtworkplace/icon_line.png"));
	private JButton closeBtn = new JButton(ResourceLoader.getImageIcon("/images/jtworkplace/icon_close.png"));
	private JButton saveTemplateBtn = new JButton(ResourceLoader.getImageIcon("/images/jtworkplace/icon_savetemplate.png"));
	private JButton loadTemplateBtn = new JButton(ResourceLoader.getImageIcon("/images/jtworkplace/icon_loadtemplate.png"));	
	private JButton lockBtn = new JButton(ResourceLoader.getImageIcon("/images/jtworkplace/icon_locked.png"));
	private JButton smallIconBtn = new JButton(ResourceLoader.getImageIcon("/images/jtworkplace/icon_small.png"));
	
	/**
	 * Range 50 to 100, divided by 100 into a node scale from 0.5 to 1.0.
	 */
	private JSlider nodeSizeSlider = new JSlider(50, 100);
	
	private JPopupMenu nodeSizePopup = new JPopupMenu();
			
	/**
	 * Starts true and is set true again by closeJob; otherwise it changes only through
	 * setJobClosed.
	 */
	private boolean jobClosed = true;

	/**
	 * 构造方法
	 */
	public JobWorkplace()
	{
		// Components must exist before regListeners attaches handlers to them.
		initialize();
		
		regListeners();
	}
		
	/**
	 * 初始化界面
	 */
	private void initialize()
	{
		// Created at construction, so addOpenedJob and openJobChanged can call setCurrentJob on it
		// without a null check.
		this.pageReplacedRecordDlg = this.createPageReplacedRecordDlg();
		
		initPalette();
		
		initTopPane();
                
        // Creates resManagePane, which the vertical split below needs as its bottom component.
        initBottomPane();
        
        verSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        // Divider positions are in pixels: 300 from the top here, and 220 from the left for the
        // horizontal split.
        verSplitPane.setDividerLocation(300);
        verSplitPane.setOneTouchExpandable(true);
        verSplitPane.setDividerSize(8);		
		verSplitPane.setTopComponent(topPanel);
		verSplitPane.setBottomComponent(resManagePane);
		
        horSplitPane.setDividerLocation(220);                
        horSplitPane.setOneTouchExpandable(true);
        horSplitPane.setDividerSize(8);
                        
		horSplitPane.setLeftComponent(paletteTabPane);
		// On a horizontal split, the bottom component is the right-hand side.
		horSplitPane.setBottomComponent(verSplitPane);
						
		this.setLayout(new BorderLayout());
		// Empty border of 3 pixels at the top and 6 pixels on the other sides.
		this.setBorder(BorderFactory.createEmptyBorder(3, 6, 6, 6));
		this.add(horSplitPane, BorderLayout.CENTER);
	}

	private void initPalette()
	{
		jtpPalette = new JTPPalette();
		shareResourceView = new PlateItemPaletteView();
        JScrollPane jtpPaletteScrollPane = new JScrollPane(jtpPalette);
        new JSplitPane(JSplitPane.VERTICAL_SPLIT, 
        		new JPanel(),
        		new JPanel());
        // The scroll pane and its viewport are made non-opaque so the tab pane's background shows
        // behind the palette.
        jtpPaletteScrollPane.setOpaque(false);
        jtpPaletteScrollPane.getViewport().setOpaque(false);
        jtpPaletteScrollPane.setBorder(null);
        paletteTabPane = new PaletteTabPane(param.getResourceString("framework.Tree.jtpList"), 	
        	param.getResourceString("framework.Tree.ShareResourceList"), 
        		jtpPaletteScrollPane, shareResourceView);
	}
	
	
	private void initTopPane()
	{
		topPanel.setLayout(new BorderLayout(0, 0));
		
		toolbar.setFloatable(false);
		toolbar.setRollover(true);
		
		ControlUtil.setStyle(toolbar, "ToolBarWithBackgroundStyle2");
		ControlUtil.setStyle(jobListBox, "RoundComboBoxStyle");
		
		this.closeBtn.setPressedIcon(ResourceLoader.getImageIcon("/images/jtworkplace/icon_close_pressed.png"));
		this.closeBtn.setRolloverIcon(ResourceLoader.getImageIcon("/images/jtworkplace/icon_close_rollover.png"));
		
		toolbar.add(refreshButton);
		toolbar.add(this.createToolBarSep());
		toolbar.add(runListButton);
		toolbar.add(this.createToolBarSep());
		toolbar.add(pageReplacedRecordButton);
		toolbar.add(this.createToolBarSep());
		toolbar.add(this.createToolBarSep());
		toolbar.add(jobListBox);
		toolbar.add(this.createToolBarSep());
		toolbar.add(this.createToolBarSep());
		toolbar.add(moveBtn);
		toolbar.add(lineBtn);
		toolbar.add(this.createToolBarSep());
		toolbar.add(this.lockBtn);
		toolbar.add(this.createToolBarSep());		
		toolbar.add(this.saveTemplateBtn);
		toolbar.add(this.createToolBarSep());
		toolbar.add(this.loadTemplateBtn);
		toolbar.add(this.createToolBarSep());
		toolbar.add(this.smallIconBtn);
		toolbar.add(this.createToolBarSep());
		// The glue absorbs spare width, which pushes the close button to the right end of the
		// toolbar.
		toolbar.add(Box.createHorizontalGlue());
		toolbar.add(closeBtn);
		
		topPanel.add(toolbar, BorderLayout.NORTH);
		topPanel.add(jtWorkbench, BorderLayout.CENTER);
		
		this.refreshButton.setToolTipText(param.getResourceString("command.refresh"));
		this.runListButton.setToolTipText(param.getResourceString("job.JobWorkplace.RunStatusTitle"));
		pageReplacedRecordButton.setToolTipText(param.getString("job.jobworkplace.pagereplaceinfo", "页面替换记录"));
		// The page-replacement button stays hidden unless that feature is licensed.
		pageReplacedRecordButton.setVisible(SystemParam.isPageReplaceLicenced());
		this.moveBtn.setToolTipText(param.getResourceString("command.move"));
		this.lineBtn.setToolTipText(param.getResourceString("jt.linetip"));
		this.saveTemplateBtn.setToolTipText(param.getResourceString("jt.Template.msg3"));
		this.loadTemplateBtn.setToolTipText(param.getResourceString("jt.Template.msg4"));
        jobListBox.setToolTipText(param.getResourceString("jt.selectjob"));  
        this.closeBtn.setToolTipText(param.getResourceString("command.close"));
        this.lockBtn.setToolTipText(param.getResourceString("framework.MainFrame.LockMenuItem"));
        this.smallIconBtn.setToolTipText(param.getString("framework.MainFrame.SmallIcon", "Small Icon"));
	}
	
	private Component createToolBarSep()
	{
		// Each separator is a 5-pixel gap, so two in a row leave 10 pixels.
		return Box.createHorizontalStrut(5);
	}
	
	private void initBottomPane()
	{	       
        // The workbench's JTGraph serves as the Iterable of nodes for the resource context.
        // setData later calls updateViewContext before loading data.
        Iterable<JtpNode> jtpSet = this.jtWorkbench.getJTGraph();
        
        JTGraph jtGraph = jtWorkbench.getJTGraph();
        
        ResourceViewContext ctx = new ResourceViewContext(-1, null, jtpSet);
        resManagePane = new ResourceManagePane(ctx, jtGraph);

        // The resource pane observes the graph, so graph changes reach it.
        this.jtWorkbench.getJTGraph().addObserver(resManagePane);
        
	}
	
	private void regListeners()
	{
		// 打开作业
		jobListBox.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent evt)
			{				
				// Also fires when code changes the selection, as in addOpenedJob and
				// removeOpenedJob. openJobChanged therefore ignores a selection that matches the
				// current job.
				openJobChanged();
			}
		});				
						

		// 打开运行信息窗体
		runListButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt) 
			{
				// The run-info dialog is created on first use by getRunJobTablePane.
				getRunJobTablePane().showRunList();
			}
		});		
		// 打开页面替换信息
		pageReplacedRecordButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				openPageReplacedRecordDlg();
			}
		});
		//移动按钮
		moveBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
		        // There is no ButtonGroup, so the two toggle buttons are kept mutually exclusive
		        // by setting both.
		        lineBtn.setSelected(false);
		        moveBtn.setSelected(true);				
				jtWorkbench.setStateToMove();				
			}
		});		
		// 画线按钮
		lineBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt)
			{
				// Checked against the current job ID; when denied, a warning is shown and the
				// drawing mode stays unchanged.
				if (!Policy.validate(JobDesktop.getJobDesktop().getCurJobID(), 2, 2).isValidate())
				{
					JOptionPane.showMessageDialog(
							MainFrame.getInstance(),
							param.getResourceString("policy.unauthorized"),
							param.getResourceString("message.info"),
							JOptionPane.WARNING_MESSAGE);
					
					return;
				}
				
		        lineBtn.setSelected(true);
		        moveBtn.setSelected(false);
				jtWorkbench.setStateToLine();				
			}
		});
		
		//锁定按钮
		lockBtn.addActionListener(new ActionListener()
		{
			 public void actionPerformed(ActionEvent evt)
			 {
				 // The lock state is read from the graph, inverted, then applied to both the
				 // button and the graph.
				 boolean b = !jtWorkbench.getJTGraph().getIsLock();
				 lockBtn.setSelected(b);
				 jtWorkbench.getJTGraph().setLock(b);
			 }
		});
		
		nodeSizePopup.add(nodeSizeSlider);
		
		nodeSizeSlider.addChangeListener(new ChangeListener()
		{
			public void stateChanged(ChangeEvent e)
			{
				// For example, a slider value of 75 gives a scale of 0.75f.
				jtWorkbench.getJTGraph().setNodeSizeScale(
						nodeSizeSlider.getValue()/100.0f);
			}
		});
		
		smallIconBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// The slider is synced to the graph's scale before it is shown (0.8 becomes 80).
				// The popup is centered under the button: x = (button width - popup width) / 2, so
				// a 30-pixel button and a 110-pixel popup give -40.
				nodeSizeSlider.setValue((int)(jtWorkbench.getJTGraph().getNodeSizeScale()*100.0f));
				
				nodeSizePopup.show(smallIconBtn, 
							(smallIconBtn.getWidth() - nodeSizePopup.getPreferredSize().width)/2,
							smallIconBtn.getHeight());
			}
		});
		
		//保存模板按钮
		saveTemplateBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Unlike the line and load-template checks, this validation is not tied to the
				// current job ID.
				if (!Policy.validate(4, 2).isValidate())
				{
					JOptionPane.showMessageDialog(
							MainFrame.getInstance(),
							param.getResourceString("policy.SaveTemplateInvalid"),
							param.getResourceString("message.info"),
							JOptionPane.WARNING_MESSAGE);
					
					return;
				}
				
				SaveTemplateDialog std = new SaveTemplateDialog(
						MainFrame.getInstance(), 
						SystemParam.getInstance().getResourceString("jt.Template.msg3"), 
						true);
				
				UIUtil.setCenterLocation(std);
				std.setVisible(true);
			}
		});
		
		//加载模板按钮
		loadTemplateBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (!Policy.validate(JobDesktop.getJobDesktop().getCurJobID(), 2, 2).isValidate())
				{
					JOptionPane.showMessageDialog(
							MainFrame.getInstance(),
							param.getResourceString("policy.loadTemplateInvalid"),
							param.getResourceString("message.info"),
							JOptionPane.WARNING_MESSAGE);
					
					return;
				}
				
				TemplateChooserDialog std = new TemplateChooserDialog(
						MainFrame.getInstance(), 
						SystemParam.getInstance().getResourceString("jt.Template.msg4"), 
						true, 
						jtWorkbench.getJTGraph());
				
				UIUtil.setCenterLocation(std);
				std.setVisible(true);
			}
		});
		
		closeBtn.addActionListener(new ActionListener()		
        {
            public void actionPerformed(ActionEvent evt)
            {
                // Graph updates and the run dialog are stopped first. The job passed to MainFrame
                // is the selected item, or one rebuilt from the desktop's current ID and name when
                // nothing is selected.
                closeJob();
                BaseJob currentJob = null;
				if (jobListBox.getSelectedIndex() != -1) 
				{
					currentJob = (BaseJob)jobListBox.getSelectedItem();
				} 
				else
				{
					currentJob = new BaseJob(JobDesktop.getJobDesktop().getCurJobID(), 
							JobDesktop.getJobDesktop().getCurJobName());
				}
                MainFrame.getInstance().closeJob(currentJob);
            }
            
        });
		refreshButton.addActionListener(new ActionListener()
		{
            public void actionPerformed(ActionEvent e)
            {
            	// The policy table is reloaded before the graph, so the graph is redrawn under
            	// fresh policy data.
            	MainDataManager.getInstance().LoadPolicyTable();
            	jtWorkbench.getJTGraph().loadGraph();
            }
		
		});
	}	
	
	/**
	 * @return RunInfoDlg 当前作业的运行信息对话框。第一次调用时会创建
	 */
	public RunInfoDlg getRunJobTablePane()
	{
		// The dialog takes its job from the combo selection only when it is created; later
		// switches reach it through setCurrentJob in addOpenedJob and openJobChanged.
		if (runInfoDlg == null)
		{					
			runInfoDlg = createRunTablePane();
			
			BaseJob job = (BaseJob)jobListBox.getSelectedItem();
			
			runInfoDlg.setCurrentJob(job.getJobName(), job.getJobID());
		}
				
		return runInfoDlg;
	}


	
	/**
	 * Same walk over the combo items as JobDesktop.getJobsOpened, but on this instance.
	 */
	public BaseJob[] getOpenedJobs()
	{
		int count = jobListBox.getItemCount();
		BaseJob[] jobs = new BaseJob[count];
		for (int i = 0; i < count; i++)
		{
			jobs[i] = (BaseJob)jobListBox.getItemAt(i); 
		}
		return jobs;
	}	
	
	public void addOpenedJob(BaseJob job)
	{		
		// Prevents duplicate entries, compared with equals. The job is selected even when it is
		// already listed, which can trigger openJobChanged.
		if (!isJobOpened(job))
		{
			jobListBox.addItem(job);
		}
		
		jobListBox.setSelectedItem(job);		
		
		if (runInfoDlg != null)
		{			
			runInfoDlg.setCurrentJob(job.getJobName(), job.getJobID());
		}		
		// The page-replacement dialog always exists here because the constructor creates it.
		pageReplacedRecordDlg.setCurrentJob(job.getJobName(), job.getJobID());
	}
	
	public boolean removeOpenedJob(BaseJob job)
	{		
		boolean bRet = false;
		
		if (isJobOpened(job))
		{
			jobListBox.removeItem(job);
			
			// After removal, the first remaining job is selected and only its ID is written to
			// SystemParam; an empty list sets the ID to -1. Returns false without changes if the
			// job was not listed.
			if (jobListBox.getModel().getSize() > 0)
			{
				jobListBox.setSelectedIndex(0);
				
				param.setCurrentJobID(((BaseJob)jobListBox.getSelectedItem()).getJobID());
			}
			else
			{
				//没有打开的作业了，将当前作业ID设为-1
				param.setCurrentJobID(-1);
			}
			
			bRet = true;
		}
		else
		{
			bRet = false;
		}
		
		return bRet;		
	}
	
	/**
	 * 判断作业是否在jobListBox中被打开了
	 */
	protected boolean isJobOpened(BaseJob job)
	{
		boolean bRet = false;
		
		int count = jobListBox.getItemCount();
		for (int i=0 ; i < count; i++)
		{
			// Items are compared with BaseJob.equals; the loop stops at the first match.
			if (jobListBox.getItemAt(i).equals(job))
			{
				bRet = true;
				break;
			}
		}		
		
		return bRet;
	}
	

	/**
	 * 加载当前作业的流程图和资源数据
	 */
    public void setData()
    {             
    	// Node preferences are keyed by the desktop's current job ID and name, so this must run
    	// after createJobDesktop has set them.
    	JTPPreferences nodePref = JTPPreferences.loadJtpNodePref(
    			JobDesktop.getJobDesktop().getCurJobID(),
    			JobDesktop.getJobDesktop().getCurJobName());
    	
    	jtWorkbench.setData(nodePref);
    	
        // The resource pane refreshes its context, is cleared, then reloads, in that order.
        this.resManagePane.updateViewContext();
        this.resManagePane.clearData();
        this.resManagePane.setData();
    	    	
    }
    
    /** 
     * 清理流程图和资源管理窗体的数据
     */
    public void clearData()
    {
    	jtWorkbench.clearData();
        resManagePane.clearData();
    }
    
    //保存当前流程图
    private void saveGraph()
    {
		// Saves the graph that is currently loaded, before another job's data replaces it.
		jtWorkbench.getJTGraph().saveGraph();
    }
    
    /**
     * 设置“移动”，“连线”工具按钮的选择状态
     */
    public void setLineMoveState(boolean isMove)
    {
    	// Lets other code set the move and line buttons without firing their action listeners,
    	// which would rerun the mode switch.
    	moveBtn.setSelected(isMove);
    	lineBtn.setSelected(!isMove);
    }
	
	/**
	 * 关闭工作桌面
	 */
	private void closeJob()
	{
		// Graph updates stop before the run dialog releases its current job and hides.
		jtWorkbench.getJTGraph().stopUpdate();
		if (runInfoDlg != null)
		{
			runInfoDlg.closeCurrentJob();
			runInfoDlg.setVisible(false);
		}
		
		jobClosed = true;
	}

	private void openPageReplacedRecordDlg()
	{
		// Recreated only if the field is null, since the constructor normally fills it.
		if(this.pageReplacedRecordDlg == null)
		{
			this.pageReplacedRecordDlg = this.createPageReplacedRecordDlg();
		}
		
		this.pageReplacedRecordDlg.showPageReplacedRecord();
	}
	
	/**
	 * 创建页面替换记录对话框
	 * @return PageReplacedRecordDlg 返回页面替换记录对话框
	 */
	private PageReplacedRecordDlg createPageReplacedRecordDlg()
	{
		PageReplacedRecordDlg dlg = new PageReplacedRecordDlg(MainFrame.getInstance());				

		return dlg;
	}
	
	/**
	 * 根据选择的作业激活相应的JobDesktop
	 */    
    private void openJobChanged()
    {    	
        BaseJob job = (BaseJob)jobListBox.getSelectedItem();
        
        JobDesktop desktop = JobDesktop.getJobDesktop();
        // Does nothing when nothing is selected or when the selection is already the current job.
        // Otherwise the current graph is saved before createJobDesktop loads the new job's data
        // into the workbench.
        if (job != null && job.getJobID() != desktop.getCurJobID())
        {
        	saveGraph();
        	
            JobDesktop.createJobDesktop(
                    job.getJobName(),	//作业名
                    job.getJobID(), //作业id
                    true, //作业已打开
                    true //显示作业视图
                    );
            
			if (runInfoDlg != null)
			{
				runInfoDlg.setCurrentJob(job.getJobName(), job.getJobID());
			}				
			pageReplacedRecordDlg.setCurrentJob(job.getJobName(), job.getJobID());
            // Needed because createJobDesktop shows the workplace only on its first call.
            MainFrame.getInstance().showJobWorkplace();
        }    	    	
    }
    
	private RunInfoDlg createRunTablePane()
	{
		RunInfoDlg pane = new RunInfoDlg(MainFrame.getInstance());
				
		
		// Centered on the screen by hand: on a 1920x1080 screen the 830x400 dialog goes to x =
		// (1920 - 830) / 2 = 545 and y = (1080 - 400) / 2 = 340.
		Dimension size = new Dimension(830, 400);
        pane.setSize(size);

        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        pane.setLocation((d.width - size.width) / 2, (d.height - size.height) / 2);

		return pane;
	}
	
	public void doLaji()
	{
	}
		
	public boolean jobClosed()
	{
		// True until something calls setJobClosed(false); closeJob sets it back to true.
		return this.jobClosed;
	}
		
	public void setJobClosed(boolean jobClosed)
	{
		this.jobClosed = jobClosed;
	}	
	
	public JTWorkbench getJTWorkbench() 
	{
		return jtWorkbench;
	}
	
	boolean isLocalView()
	{
		// Delegates to the resource pane; JobDesktop.isLocalView reaches this through the shared
		// workplace.
		return this.resManagePane.isLocalView();
	}
}
