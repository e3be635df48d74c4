/*
 * Swing panel that shows job resources, either for the node selected in a JTGraph or in one of
 * three job-wide views (source, page and surface), and launches actions on them from a toolbar.
 * Toggle buttons go through updateView, which builds or reuses a ResourceView and installs it into
 * contentPane via setResView. setUIConstrain then enables or disables actions according to the
 * selected node's type. As a JtpNodeObserver the panel also reacts to node events such as
 * selection, deletion and model updates, and throttles model-driven refreshes through an inner
 * update manager. The shared state is resView plus resViewContext, which holds the job ID and
 * node. Because setUIConstrain clears the global toggles, the view handlers set toggle selection
 * only after updateView returns.
 */
package com.galvovex.elecroc.framework.workplace.resmanage;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.util.http.ICommand;
import com.galvovex.elecroc.framework.MainFrame;
import com.galvovex.elecroc.framework.workplace.JobDataManager;
import com.galvovex.elecroc.framework.workplace.JobDesktop;
import com.galvovex.elecroc.framework.workplace.jtworkbench.JTGraph;
import com.galvovex.elecroc.importjob.ImportLoginDialog;
import com.galvovex.elecroc.jtp.PDFCompareDialog;
import com.galvovex.elecroc.jtp.hotfolder.param.HotFolderParamData;
import com.galvovex.elecroc.jtp.resview.BasicLocalResView;
import com.galvovex.elecroc.jtp.resview.JtpResViewFactory;
import com.galvovex.elecroc.model.ImagePanel;
import com.galvovex.elecroc.model.jtp.node.JtpNode;
import com.galvovex.elecroc.model.jtp.node.JtpNodeEvent;
import com.galvovex.elecroc.model.jtp.node.JtpNodeLabel;
import com.galvovex.elecroc.model.jtp.node.JtpNodeObserver;
import com.galvovex.elecroc.model.policy.Policy;
import com.galvovex.elecroc.resCompareAndReplace.GobalCompareAndReplaceRes;
import com.galvovex.elecroc.resCompareAndReplace.PageCompareStyle2Panel;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceStatus;
import com.galvovex.elecroc.resource.PDFJobResource;
import com.galvovex.elecroc.resource.PdlJobResource;
import com.galvovex.elecroc.resource.view.ResourceContainer;
import com.galvovex.elecroc.resource.view.ResourceView;
import com.galvovex.elecroc.resource.view.ResourceViewContext;
import com.galvovex.elecroc.resource.view.ResourceViewType;
import com.galvovex.elecroc.resource.view.global.PdfGlobalResView;
import com.galvovex.elecroc.resource.view.global.PdlGlobalResView;
import com.galvovex.elecroc.resource.view.global.SurfaceGlobalResView;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.prefs.Preferences;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

public class ResourceManagePane extends JPanel
  implements JtpNodeObserver
{
  /**
   * Singleton source of localized strings, licence flags and display settings (thumbnails,
   * simplify, auto-sort, current node) that several handlers read and flip.
   */
  private SystemParam param = SystemParam.getInstance();
  private JToolBar toolbar = new JToolBar();
  private JToggleButton localBtn = new JToggleButton(
                                       ResourceLoader.getImageIcon(
                                           "/images/jtworkplace/icon_list.png"));
  private JToggleButton sourceBtn = new JToggleButton(
                                        ResourceLoader.getImageIcon(
                                            "/images/jtworkplace/icon_source.png"));
  private JToggleButton pdfBtn = new JToggleButton(
                                     ResourceLoader.getImageIcon(
                                         "/images/jtworkplace/icon_page.png"));
  private JToggleButton imposBtn = new JToggleButton(
                                       ResourceLoader.getImageIcon(
                                           "/images/jtworkplace/icon_daban.png"));
  private JButton runBtn = new JButton(
                               ResourceLoader.getImageIcon(
                                   "/images/jtworkplace/icon_run.png"));
  private JButton addBtn = new JButton(
                               ResourceLoader.getImageIcon(
                                   "/images/jtworkplace/icon_add.png"));
  private JButton refreshBtn = new JButton(
                                   ResourceLoader.getImageIcon(
                                       "/images/jtworkplace/icon_refresh.png"));
  private JToggleButton thumbBtn = new JToggleButton(ResourceLoader.
                                                     getImageIcon(
      "/images/jtworkplace/icon_thumb.png"));
  private JToggleButton simplifyBtn = new JToggleButton(ResourceLoader.
                                                        getImageIcon(
      "/images/jtworkplace/icon_simplify.png"));
  private JButton flowConnBtn = new JButton(ResourceLoader.
                                            getImageIcon(
      "/images/jtworkplace/icon_server_connect.png"));
  private JToggleButton sortBtn = new JToggleButton(ResourceLoader.
                                                    getImageIcon(
      "/images/jtworkplace/icon_sort.png"));
  private JButton emptyBtn = new JButton(
                                 ResourceLoader.getImageIcon(
                                     "/images/jtworkplace/icon_reset.png"));

 
  /**
   * The two page-manager buttons are added to the toolbar but hidden in initialize, so they only
   * run if something else makes them visible; the compare button is shown only with a page-replace
   * or PDF-compare licence.
   */
  private JButton pageAManagerButton = new JButton(
	       ResourceLoader.getImageIcon(
	           "/images/jtworkplace/pagereplace_old.png"));

	  private JButton pageBManagerButton = new JButton(
	             ResourceLoader.getImageIcon(
	                 "/images/jtworkplace/pagereplace_new.png"));

	  private JButton pageCompareButton = new JButton(
	          ResourceLoader.getImageIcon(
	              "/images/jtworkplace/pagereplace_compare.png"));

  
  

  private JButton pdfCmpBtn = new JButton(
        ResourceLoader.getImageIcon(
            "/images/jtworkplace/icon_pdfcmp.png"));

  private JButton BookPreviewBtn = new JButton(
		     ResourceLoader.getImageIcon(
		            "/images/jtworkplace/3D.png"));
  /**
   * Holds at most one view component, because setResView calls removeAll before adding the new
   * view.
   */
  private JPanel contentPane = new JPanel(new BorderLayout());
  /**
   * Currently displayed view; null means nothing is shown, and most actions check for null before
   * touching it.
   */
  private ResourceView resView = null;
  private ResourceViewContext resViewContext;
  private JTGraph jtGraph;
  private JobFileDialog jobFileDlg = null;
  /**
   * Cache of the job-wide views keyed by type, so switching back to SOURCE, PAGE or SURFACE reuses
   * the same instance instead of building a new one.
   */
  private Map<ResourceViewType, ResourceView> globalResViewMap = new
      HashMap<ResourceViewType, ResourceView> ();
  private ReourceViewUpdateManager resViewUpdateManager;

  public ResourceManagePane(ResourceViewContext resViewContext,
                            JTGraph jtGraph)
  {
    this.resViewContext = resViewContext;
    this.jtGraph = jtGraph;
    initialize();
  }

  /**
   * Builds the toolbar in a fixed left-to-right order with 5-pixel struts between groups, sets
   * tooltips and initial enabled or visible states, wires listeners, then places the toolbar north
   * and the content pane in the centre.
   */
  private void initialize()
  {
    resViewUpdateManager = new ReourceViewUpdateManager();
    this.setLayout(new BorderLayout());
    toolbar.setFloatable(false);
    toolbar.setRollover(true);
    ControlUtil.setStyle(toolbar, "ToolBarWithBackgroundStyle2");

    toolbar.add(refreshBtn, null);
    toolbar.add(createToolBarSep(), null);
    toolbar.add(localBtn, null);
    toolbar.add(createToolBarSep(), null);
    toolbar.add(sourceBtn, null);
    toolbar.add(createToolBarSep(), null);
    toolbar.add(pdfBtn, null);
    toolbar.add(createToolBarSep(), null);
    toolbar.add(imposBtn, null);
    toolbar.add(createToolBarSep(), null);
    toolbar.add(runBtn, null);
    toolbar.add(createToolBarSep(), null);
    toolbar.add(addBtn, null);
    toolbar.add(createToolBarSep(), null);
    toolbar.add(emptyBtn, null);
    toolbar.add(createToolBarSep(), null);
    toolbar.add(thumbBtn, null);
    toolbar.add(createToolBarSep(), null);
    toolbar.add(simplifyBtn, null);
    toolbar.add(createToolBarSep(), null);
    toolbar.add(flowConnBtn, null);
    toolbar.add(createToolBarSep(), null);
	
	// The PDF compare button is only added to the toolbar on Windows; on other systems it is never
	// displayed, even though its visibility flag is still set from the licence below.
	if(param.isWindowSystem()) {
    	toolbar.add(pdfCmpBtn, null);
	 	toolbar.add(createToolBarSep(), null);
 	} 
    toolbar.add(pageAManagerButton, null);
    toolbar.add(pageBManagerButton, null);
    toolbar.add(pageCompareButton, null);
    toolbar.add(createToolBarSep(), null);
    toolbar.add(BookPreviewBtn, null);
    refreshBtn.setToolTipText(param.getResourceString("command.refresh"));
    localBtn.setToolTipText(param.getResourceString("jt.localtip"));
    sourceBtn.setToolTipText(param.getResourceString("job.JobWorkplace.SourcePageTitle"));
    pdfBtn.setToolTipText(param.getResourceString("job.JobWorkplace.PDFPageTitle"));
    imposBtn.setToolTipText(param.getResourceString("job.JobWorkplace.ImposPageTitle"));
    runBtn.setToolTipText(param.getResourceString("command.run"));
    addBtn.setToolTipText(param.getResourceString("job.JobWorkplace.SelectFile"));

    BookPreviewBtn.setToolTipText(param.getResourceString("bookPreview.bookPreview"));
    
    addBtn.setEnabled(false);
    emptyBtn.setToolTipText(param.getResourceString("jt.resetjob"));
    thumbBtn.setToolTipText(param.getResourceString("page.showThumnail"));
    simplifyBtn.setToolTipText(param.getString("page.simplifyDisplay",
        "Simplify Display Information"));
    flowConnBtn.setToolTipText(param.getString("page.Connection",
        "Workflow Connection"));
    flowConnBtn.setEnabled(false);

    sortBtn.setToolTipText(param.getResourceString("page.autoSort"));
    sortBtn.setEnabled(false);
    pageAManagerButton.setToolTipText(param.getString("page.finishPageManager", "增加为旧页面"));
    pageBManagerButton.setToolTipText(param.getString("page.modifiedPageManager", "增加为新页面"));
    pageCompareButton.setToolTipText(param.getString("page.comparedPageManager", "页面比较器"));

    // The compare button is shown when either the page-replace or the PDF-compare licence is
    // present.
    boolean aFlag = SystemParam.isPageReplaceLicenced() || SystemParam.isPdfCompareLicenced();
    pageCompareButton.setVisible(aFlag);

    pageAManagerButton.setVisible(false);
    pageBManagerButton.setVisible(false);

    BookPreviewBtn.setVisible(SystemParam.isBookPreviewUtilityLicenced());
    addListeners();
    this.add(toolbar, BorderLayout.NORTH);
    this.add(contentPane, BorderLayout.CENTER);

    ControlUtil.setStyle(contentPane, "GridPanelStyle");
    contentPane.setBorder(UIUtil.TOP_SHADOW_BORDER);

    // The thumbnail toggle starts in step with the stored setting, so its first click inverts the
    // setting and the button state together.
    if (SystemParam.getInstance().showThumbnail())
      thumbBtn.setSelected(true);
    else
      thumbBtn.setSelected(false);
    simplifyBtn.setSelected(param.isSimplifyDisplay());

    sortBtn.setSelected(SystemParam.getInstance().isAutoSort());
    pdfCmpBtn.setToolTipText(param.getString("page.pdfcompare", "PDF比较"));
    pdfCmpBtn.setVisible(SystemParam.isPdfCompareLicenced());
    flowConnBtn.setVisible(SystemParam.isWfinterConnUtilityLicenced());
  }

  private Component createToolBarSep()
  {
    return Box.createHorizontalStrut(5);
  }

  /**
   * Throttles model-driven view refreshes: updates arriving within
   * DELAY_TIME of the last finished update, or while one is running, are skipped.
   */
  private class ReourceViewUpdateManager
  {
    /**
     * Starts 500 ms in the past, so the first tryUpdate measures a gap of at least DELAY_TIME and
     * is not skipped.
     */
    private long lastfinishTime = System.currentTimeMillis() - 500;
    /**
     * Read outside the lock in tryUpdate, so it is volatile to let a second caller see an update
     * in progress and return at once.
     */
    private volatile boolean updating;

    private static final long DELAY_TIME = 500;

    ReourceViewUpdateManager()
    {
    }

    /**
     * Refreshes the view with no throttling; update uses it for "ModelStopRun", so the final state
     * after a run is always shown even if it arrives within the delay window.
     */
    public void updateAnywhere()
    {
      if (resView == null)
        return;
      resView.updateData();
    }

    /**
     * Drops the refresh when another one is in progress, or when less than DELAY_TIME has passed
     * since the last one finished. Example: last finish at t=1000, call at t=1300 gives delay 300
     * < 500, so the call is skipped; a call at t=1600 gives 600 and runs.
     */
    public void tryUpdate()
    {
      if (true == updating)
        return;
      synchronized (this)
      {
        try
        {
          updating = true;
          long delay = System.currentTimeMillis() - this.lastfinishTime;
          if (delay < DELAY_TIME)
            return;
          if (resView == null)
            return;
          resView.updateData();
          // Set only after a real refresh, so skipped calls do not push the window forward and the
          // next eligible call is timed from the last completed update.
          lastfinishTime = System.currentTimeMillis();
        }
        finally
        {
          // Runs on every path, including the early returns, so a skipped call never leaves the
          // flag stuck at true.
          updating = false;
        }
      }
    }
  }

  /**
   * The local view is per-node. sortBtn is enabled after updateView, which overrides the disable
   * that setUIConstrain applies unless the node type is 100.
   */
  private void localBtn_actionPerformed(ActionEvent e)
  {
    updateView(ResourceViewType.LOCAL);
    localBtn.setSelected(true);
    sourceBtn.setSelected(false);
    pdfBtn.setSelected(false);
    imposBtn.setSelected(false);
    sortBtn.setEnabled(true);
  }

  private void sourceBtn_actionPerformed(ActionEvent e)
  {
    // updateView runs first because its setUIConstrain step deselects whichever global toggle was
    // set; the selection and the disabled node-only actions are applied afterwards so they stick.
    updateView(ResourceViewType.SOURCE);
    localBtn.setSelected(false);
    sourceBtn.setSelected(true);
    pdfBtn.setSelected(false);
    imposBtn.setSelected(false);
    runBtn.setEnabled(false);
    addBtn.setEnabled(false);
    sortBtn.setEnabled(false);
    flowConnBtn.setEnabled(false);
    BookPreviewBtn.setEnabled(false);
  }

  private void pdfBtn_actionPerformed(ActionEvent e)
  {
    updateView(ResourceViewType.PAGE);
    localBtn.setSelected(false);
    sourceBtn.setSelected(false);
    pdfBtn.setSelected(true);
    imposBtn.setSelected(false);
    runBtn.setEnabled(false);
    addBtn.setEnabled(false);
    sortBtn.setEnabled(false);
    flowConnBtn.setEnabled(false);
    BookPreviewBtn.setEnabled(false);
  }

  private void imposBtn_actionPerformed(ActionEvent e)
  {
    updateView(ResourceViewType.SURFACE);
    localBtn.setSelected(false);
    sourceBtn.setSelected(false);
    pdfBtn.setSelected(false);
    imposBtn.setSelected(true);
    runBtn.setEnabled(false);
    addBtn.setEnabled(false);
    sortBtn.setEnabled(false);
    flowConnBtn.setEnabled(false);
    BookPreviewBtn.setEnabled(false); 
  }

  private void addListeners()
  {
    localBtn.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        ResourceManagePane.this.localBtn_actionPerformed(e);
      }
    });

    refreshBtn.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // Drops cached page icons before setData, so the rebuilt view regenerates them instead of
        // reusing old images.
        PDFJobResource.clearAllCachedIcons();
        if (resView != null)
          resView.setData();
      }
    });

    sourceBtn.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        ResourceManagePane.this.sourceBtn_actionPerformed(e);
      }
    });
    pdfBtn.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        ResourceManagePane.this.pdfBtn_actionPerformed(e);
      }
    });
    imposBtn.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        ResourceManagePane.this.imposBtn_actionPerformed(e);
      }
    });
    addBtn.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        ResourceManagePane.this.showJobFileDialog();
      }
    });

    runBtn.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        ResourceManagePane.this.doSubmit();
      }
    });

    emptyBtn.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // Checks the current job against policy before anything is cleared; a failing check shows
        // a warning and stops.
        if (!Policy.validate(
              JobDesktop.getJobDesktop().getCurJobID(),
              2, 2).isValidate())
        {
          JOptionPane.showMessageDialog(MainFrame.getInstance(),
                                        param.getResourceString(
              "policy.ClearJobResourceInvalid"),
                                        param.getResourceString(
              "message.info"),
                                        JOptionPane.WARNING_MESSAGE);
          return;
        }

        // Shared nodes are refused with the same warning as a policy failure.
        if (resViewContext.getJtpNode() != null)
        {
          if (resViewContext.getJtpNode().isShareNode())
          {
            JOptionPane.showMessageDialog(MainFrame.getInstance(),
                                          param.getResourceString(
                "policy.ClearJobResourceInvalid"),
                                          param.getResourceString(
                "message.info"),
                                          JOptionPane.WARNING_MESSAGE);
            return;
          }
        }
        int result = JOptionPane.showConfirmDialog(null,
            param.getResourceString("jt.JTGraph.emptyMsg2"),
            param.getResourceString("message.warn"),
            JOptionPane.OK_CANCEL_OPTION);
        if (result == JOptionPane.OK_OPTION)
        {
          String jobName = JobDesktop.getJobDesktop().getCurJobName();
          int jobID = JobDesktop.getJobDesktop().getCurJobID();
          // The view is cleared only when clearJob reports success, so a failed clear leaves the
          // displayed resources as they were.
          if (JobDataManager.clearJob(jobName, jobID))
          {
            ResourceManagePane.this.clearData();
          }
        }
      }
    });
    thumbBtn.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // Icons depend on the thumbnail setting, so the cache is cleared before the view reloads
        // after the setting is inverted.
        SystemParam.getInstance().invertShowThumbnail();
        PDFJobResource.clearAllCachedIcons();
        if (resView != null)
          resView.setData();
      }
    });
    simplifyBtn.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {
        boolean b = param.isSimplifyDisplay();
        // Net effect is a toggle: the flag ends up back at b here, and saveSimplify then stores !b
        // both in preferences and in param before the next repaint reads it.
        param.setSimplifyDisplay(!b);
        param.setSimplifyDisplay(b);
        if (resView != null)
          resView.repaint();
        saveSimplify(!b);
      }
    });
    sortBtn.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // Inverts the stored auto-sort setting and reloads the view so the new ordering takes
        // effect.
        SystemParam.getInstance().invertAutoSort();
        if (resView != null)
          resView.setData();
      }
    });
    flowConnBtn.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // The button is enabled only by setUIConstrain for node type -1, which requires a selected
        // node. The node ID is stored in SystemParam because login reads it back from there.
        JtpNode selectedNode = resViewContext.getJtpNode();
        SystemParam.getInstance().setCurrentNodeID(selectedNode.
            getNodeID());
        login();
      }
    });

    // Makes sure a view exists before the page tools run: if none is shown, the cached PAGE view
    // is installed; if a view is already shown, it is left as is.
    final ICommand cmm = new ICommand()
   {
     public String execute(String input)
      {
        if (resView == null)
          setGlobalResView(ResourceViewType.PAGE);
        return null;
      }
    };

    this.pageAManagerButton.addActionListener(new ActionListener()
    {
       public void actionPerformed(ActionEvent evt)
       {
      	 cmm.execute(null);
         pageAManager();
       }
     }
    );

    this.pageBManagerButton.addActionListener(new ActionListener()
    {
       public void actionPerformed(ActionEvent evt)
       {
      	 cmm.execute(null);
         pageBManager();
       }
     }
    );

    this.pageCompareButton.addActionListener(new ActionListener()
    {
       public void actionPerformed(ActionEvent evt)
       {
         // Thumbnails are forced on for the comparer. The save flag records whether they were
         // already on: false when this click turned them on, true when they were on already.
         if (!SystemParam.getInstance().showThumbnail())
         {
           SystemParam.getInstance().setSaveFlag(SystemParam.getInstance().
               showThumbnail());
           SystemParam.getInstance().invertShowThumbnail();
         } else
         {
           SystemParam.getInstance().setSaveFlag(true);
         }

      	 cmm.execute(null);
         pageCompare();
       }
     }
    );
   			 this.BookPreviewBtn.addActionListener(new ActionListener()
   			 {
   			    public void actionPerformed(ActionEvent e) { 
   			    	BookPreview();
   			    } 
   			}); 	
   			 
 	  // Reuses a single dialog instance owned by the main frame, centres it and brings it to the
 	  // front each time.
 	  pdfCmpBtn.addActionListener(new ActionListener() {
		      public void actionPerformed(ActionEvent e) {
		   	      PDFCompareDialog pdfCmper = PDFCompareDialog.getInstance(MainFrame.getInstance());
		   	      UIUtil.centerScreenLocation(pdfCmper);
		   	      pdfCmper.toFront();
		   	      pdfCmper.setVisible(true);
		      }
		});
    setLocalization();
  }

  /**
   * Runs only with a view shown. The button is enabled only for node types 9 and 69 by
   * setUIConstrain, and the cast requires the current view to be a BasicLocalResView.
   */
  private void BookPreview()
  {
			    if(this.resView == null)
			    {
			    	return;
			    }

			    ((BasicLocalResView) (Object) this.resView).bookPreview(true);	    
  }
  /**
   * Loads the hot-folder parameters for the current job and node, with jtpType -1. It refuses to
   * continue when the path is null or empty, and otherwise opens the connection dialog.
   */
  void login()
  {
    int jobID = JobDesktop.getJobDesktop().getCurJobID();
    int nodeID = SystemParam.getInstance().getCurrentNodeID();
    
    HotFolderParamData data = new HotFolderParamData();
    int jtpType = -1;
    data.loadParamData(jobID, nodeID,jtpType);
    String path = data.getFZ_Path();
    
    if(path == null || path.equals("")) {
    	DialogUtil.showWarningDlg(
    		param.getString("conn.msg4", "热文件夹路径不能为空！"));
        return;  
    }
    
    ImportLoginDialog ld = new ImportLoginDialog(MainFrame.
        getInstance(),param.getString("page.Connection", "Workflow Connection"),true);
    // Centres the dialog on the screen. Example: a 1920x1080 screen and a 400x300 dialog give
    // location (760, 390).
    Dimension frmSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension dlgSize = ld.getSize();
    ld.setLocation( (frmSize.width - dlgSize.width) / 2,
                   (frmSize.height - dlgSize.height) / 2);
    ld.setVisible(true);

  }

  /**
   * Registers the current view with the compare-and-replace singleton and opens the manager on its
   * page A set, with no refresh command.
   */
  private void pageAManager()
  {
    PageCompareStyle2Panel.showPageAManager(MainFrame.
                                            getInstance(),
                                            param.getString(
                                                "page.finishPageManager",
                                                "旧页面管理器"),
                                            GobalCompareAndReplaceRes.
                                            setResViewAndGetInstance(
                                                resView).getComparedPageA(),
                                            null);
  
  }
  
  private void pageBManager()
  {
    PageCompareStyle2Panel.showPageBManager(MainFrame.
                                            getInstance(),
                                            param.getString(
                                                "page.modifiedPageManager",
                                                "新页面管理器"),
                                            GobalCompareAndReplaceRes.
                                            setResViewAndGetInstance(
                                                resView).getComparedPageB(),
                                            null);
  }
  
  /**
   * The refresh command reloads the view only when its context has a node. cmm runs before this
   * method, so resView is not null when the command is built.
   */
  private void pageCompare()
  {
    ICommand refreshCmd = new ICommand()
    {
      public String execute(String input)
      {
        if (resView.getContext().getJtpNode() != null)
        {
           resView.setData();
        }
        return null;
      }
    };

    GobalCompareAndReplaceRes cpr = GobalCompareAndReplaceRes.
        setResViewAndGetInstance(resView);
    
    PageCompareStyle2Panel.showPageCompare(MainFrame.getInstance(),
                                           param.getString(
                                               "page.comparedPageManager",
                                               "页面比较器"),
                                           cpr.getComparedPageA(), 
                                           cpr.getComparedPageB(),
                                           refreshCmd);
  }
  
  /**
   * Stores the flag under the "simplify" key so it survives restarts, then applies it to the
   * running settings.
   */
  private void saveSimplify(boolean b)
  {
    Preferences pref = getJobPrefNode();
    pref.putBoolean("simplify", b);
    param.setSimplifyDisplay(b);
  }

  /**
   * Preference node is "simplifyname" under the package node of MainFrame.
   */
  private Preferences getJobPrefNode()
  {
    Preferences pref = Preferences.userNodeForPackage(MainFrame.class).
        node("simplifyname");
    return pref;
  }

  private void setLocalization()
  {
  }

  /**
   * LOCAL re-reads the job and selected node and builds a fresh per-node view. The other types
   * deselect the graph node first and install the cached job-wide view. Both paths then load data.
   */
  private void updateView(final ResourceViewType viewType)
  {
    if (viewType == ResourceViewType.LOCAL)
    {
      updateViewContext();
      setJtpResView();
      setData();
    } else
    {
      clearSelectJtpNode();
      setGlobalResView(viewType);
      setData();
    }
  }

  /**
   * When the old view is being replaced by a different one, its selections and images are released
   * before removal. setUIConstrain runs after the swap so the button states match the new resView.
   */
  private void setResView(ResourceView view)
  {
    if (contentPane.getComponentCount() == 1)
    {
      Component oldResView = contentPane.getComponent(0);
      if (oldResView != view)
        clearResView(oldResView);
    }

    contentPane.removeAll();
    if (view != null)
      contentPane.add(view, BorderLayout.CENTER);
    setUIConstrain();
    contentPane.revalidate();
    contentPane.repaint();
  }

  /**
   * Walks the component tree depth-first. Resource containers get an empty selection, image panels
   * lose their image, and any other container is searched through its children.
   */
  private void clearResView(Component c)
  {
    if (c instanceof ResourceContainer)
    {
      List<JobResource> emptyList = Collections.emptyList();
      ( (ResourceContainer) c).select(emptyList);
    } else if (c instanceof ImagePanel)
    {
      ( (ImagePanel) c).setImage(null);
    } else if (c instanceof Container)
    {
      Container con = (Container) c;
      for (int i = 0; i < con.getComponentCount(); i++)
      {
        clearResView(con.getComponent(i));
      }
    }
  }

  /**
   * Builds a new view through the factory on every call; with no node selected, the content is
   * emptied and resView becomes null.
   */
  private void setJtpResView()
  {
    JtpNode selectedNode = resViewContext.getJtpNode();
    if (selectedNode != null)
    {
      JtpResViewFactory factory = JtpResViewFactory.getInstance();
      resView = factory.createJtpResView(resViewContext);     
      setResView(resView);
    }
    else
    {
      resView = null;
      setResView(null);
    }
  }

  private void setGlobalResView(final ResourceViewType viewType)
  {
    resView = createGlobalResView(viewType);
    setResView(resView);

  }

  /**
   * Creates each job-wide view once and caches it. LOCAL or any other unhandled type returns null,
   * which is not cached, so setResView then shows an empty pane.
   */
  private ResourceView createGlobalResView(ResourceViewType viewType)
  {
    ResourceView view = null;
    view = globalResViewMap.get(viewType);
    if (view == null)
    {
      switch (viewType)
      {
        case SOURCE:
          view = new PdlGlobalResView(this.resViewContext);
          break;
        case PAGE:
          view = new PdfGlobalResView(this.resViewContext);
          break;
        case SURFACE:
          view = new SurfaceGlobalResView(this.resViewContext);
          break;
        default:
          return null;
      }
      globalResViewMap.put(viewType, view);
    }
    return view;
  }

  private void clearSelectJtpNode()
  {
    if (this.jtGraph != null)
    {
      this.jtGraph.cancelSelectNode();
    }
  }

  /**
   * Returns the node behind the graph's primary selection, or null when there is no graph or
   * nothing is selected.
   */
  private JtpNode getSelectJtpNode()
  {
    if (jtGraph != null)
    {
      JtpNodeLabel jtpNodeLabel = this.jtGraph.getPrimarySelectionNode();
      if (jtpNodeLabel != null)
      {
        return jtpNodeLabel.getJtpNode();
      }
    }
    return null;
  }

  /**
   * A change of job resets the node to null, so a node from the previous job is never shown;
   * within the same job the node follows the graph selection.
   */
  public void updateViewContext()
  {
    if (resViewContext.getJobID() != param.getCurrentJobID())
    {
      resViewContext.setJobID(param.getCurrentJobID());
      resViewContext.setJtpNode(null);
    }
    else
      resViewContext.setJtpNode(getSelectJtpNode());

  }

  public void setData()
  {
    if (resView != null)
      resView.setData();
  }

  /**
   * Switching to the source view first updates the buttons; the pane is then emptied and resView
   * set to null. This leaves no view displayed while the source toggle stays selected, and the
   * cached global views are kept.
   */
  public void clearData()
  {
    if (resView != null)
      resView.clearData();
    sourceBtn_actionPerformed(null);
    contentPane.removeAll();
    contentPane.revalidate();
    contentPane.repaint();
    resView = null;
  }

  /**
   * Updates the context from the event, then dispatches on the mode string, which must not be
   * null. "null" and "del" switch to the source view ("del" only when a view exists), "ui"
   * switches to the local view, model events refresh with or without throttling, and "app" shows a
   * dialog.
   */
  @ImplementsInterface
  public void update(JtpNodeEvent event)
  {
    resViewContext.setJtpNode(event.getNode());
    resViewContext.setJobID(param.getCurrentJobID());
    String msg = event.getMode();
    if (msg.equals("null"))
    {
      sourceBtn_actionPerformed(null);
    }
    else if (msg.equals("del"))
    {
      if (resView != null)
      {
        resView.clearData();
        sourceBtn_actionPerformed(null);
      }
    }
    else if (msg.equals("ui"))
    {
      localBtn_actionPerformed(null);
    }
    else if (msg.equals("ModelUpdate"))
    {
      resViewUpdateManager.tryUpdate();
    }
    else if (msg.equals("ModelStopRun"))
    {
      resViewUpdateManager.updateAnywhere();
    }
    else if (msg.equals("app"))
    {
    	launchApp();
    }
    // Runs after every event, so the graph always holds whichever view the dispatch left,
    // including null; jtGraph must be non-null here.
    jtGraph.setResView(resView);
  }
  private void launchApp(){
	  JOptionPane.showConfirmDialog(
			  null, "lauch local application...", "", 
			  JOptionPane.DEFAULT_OPTION);
  }

  /**
   * flowConnBtn is disabled first and re-enabled only for node type -1. runBtn is disabled for
   * types -1, -2 and -4 and enabled for every other type.
   */
  private void setUIConstrain()
  {
    this.flowConnBtn.setEnabled(false);
    if (this.resView != null)
    {
      JtpNode jtpNode = this.resViewContext.getJtpNode();
      if (jtpNode != null)
      {
        int type = jtpNode.getJtpObject().getType();


        if (type == -1 ||
            type == -2 ||
            type == -4)
        {
          this.runBtn.setEnabled(false);
        } else
          this.runBtn.setEnabled(true);
        
        // Book preview is enabled only for node types 9 and 69.
        if (type != 9 && type != 69)
        {
        	this.BookPreviewBtn.setEnabled(false);
		}else
			this.BookPreviewBtn.setEnabled(true);
        
        // Type 100 is the only case that enables adding files and sorting. It returns early, which
        // also skips the toggle reset below.
        if (type == 100)
        {
          this.addBtn.setEnabled(true);
          this.sortBtn.setEnabled(true);
          this.flowConnBtn.setEnabled(false);
          return;
        } else if (type == -1)
        {
          this.flowConnBtn.setEnabled(true);
        }
        else
        {
          this.flowConnBtn.setEnabled(false);
        }
      }
    }

    // In every other case, including no view or no node, adding files and sorting are disabled,
    // and the first selected global toggle is cleared.
    this.addBtn.setEnabled(false);
    this.sortBtn.setEnabled(false);

    if (this.sourceBtn.isSelected())
    {
      this.sourceBtn.setSelected(false);
    }
    else if (this.pdfBtn.isSelected())
    {
      this.pdfBtn.setSelected(false);
    }
    else if (this.imposBtn.isSelected())
    {
      this.imposBtn.setSelected(false);
    }
  }

  /**
   * Needs a view and a selected node. The node must pass the policy check itself and through
   * hasViewPolicyChildren. The file dialog is created once at 750x720 and reused, and it is
   * refreshed on each opening.
   */
  private void showJobFileDialog()
  {
    if (this.resView != null)
    {
      JtpNode jtNode = resViewContext.getJtpNode();
      if (!Policy.validate(jtNode.getJtpObject().getId(),
                           4,
                           1)
          .isValidate())
      {
        JOptionPane.showMessageDialog(null,
            param.getResourceString("policy.addFileInvalid"),
            param.getResourceString("message.info"),
            JOptionPane.WARNING_MESSAGE);
        return;
      }

      if (!this.hasViewPolicyChildren(jtNode))
      {
        JOptionPane.showMessageDialog(null,
            param.getResourceString("jt.hasnopermission"),
            param.getResourceString("message.info"),
            JOptionPane.WARNING_MESSAGE);
        return;
      }

      if (this.jobFileDlg == null)
      {
        this.jobFileDlg = new JobFileDialog(MainFrame.
                                            getInstance(),
                                            param.getResourceString(
                                                "job.JobWorkplace.SelectFile"),
                                            true);
        this.jobFileDlg.setSize(750, 720);
      }
      this.jobFileDlg.refresh();

      // Collects the resources added during this opening of the dialog, across any number of
      // selection events.
      final List<JobResource> addedJobFiles = new ArrayList <JobResource> ();
      
      ActionListener fileSelListener = new ActionListener()
      {
        // De-duplicates by resource ID, so choosing the same file twice adds it to the list once.
        private boolean isContained(JobResource jr)
        {
          for (JobResource added : addedJobFiles)
          {
            if (added.getId().equals(jr.getId()))
              return true;
          }
          return false;
        }
      
        public void actionPerformed(ActionEvent e)
        {
          JobFileDialog dlg = (JobFileDialog) e.getSource();
          // An empty selection is ignored; otherwise the files become PDL resources in the current
          // view and any new ones are recorded.
          List<FileNode> selectedFiles = dlg.getSelectedFiles();
          if (selectedFiles.isEmpty())
            return;
          List<JobResource> addedJrList = addSourceJobResources(selectedFiles);
          for (JobResource jr : addedJrList)
          {
            if (!isContained(jr))
              addedJobFiles.add(jr);
          }
        }
      };
      this.jobFileDlg.addJobFileSelectionListener(fileSelListener);
      // Places the dialog 50 px from the right edge of the main frame and centres it vertically,
      // capping the height used at the frame height. Example: a 1600x900 frame and a 750x720
      // dialog give (800, 90); with a 600-high frame, y becomes 0.
      java.awt.Dimension ms = MainFrame.getInstance().getSize();
      java.awt.Dimension cs = jobFileDlg.getSize();
      if (cs.height > ms.height)
        cs.height = ms.height;
      this.jobFileDlg.setLocation(ms.width - cs.width - 50,
                                  (ms.height - cs.height) / 2);
      this.jobFileDlg.setVisible(true);
 
      JtpNode jtpNode = resViewContext.getJtpNode();
      // Files are submitted to the node only when auto-submit is set and at least one file was
      // added.
      if (jtpNode != null && jobFileDlg.isAutoSubmit() && !addedJobFiles.isEmpty())
        JobDataManager.submitProcess(jtpNode, addedJobFiles);
      
      // The dialog is reused, so the listener is removed to keep later openings from adding files
      // to this call's list.
      this.jobFileDlg.removeJobFileSelectionListener(fileSelListener);
    }
  }

  /**
   * Each selected file becomes a PDL resource with DEFAULT status. The view's addPdlResource
   * decides which are actually added and returns them.
   */
  private List<JobResource> addSourceJobResources(List<FileNode> selectedFiles)
  {
    List<JobResource> newPdlList = new ArrayList<JobResource>();
    for (FileNode fileNode : selectedFiles)
    {
      String name = fileNode.getName();
      String fpath = JobDataManager.getFilePath(fileNode.getPath()); 
      PdlJobResource res = new PdlJobResource();
      res.setName(name);
      // The resource path is the directory part before the last backslash. Example: C:\jobs\a.pdf
      // gives C:\jobs.
      String path = fpath.substring(0, fpath.lastIndexOf("\\"));
      res.setPath(path);
      res.setStatus(JobResourceStatus.DEFAULT);
      newPdlList.add(res); 
    }
    return this.resView.addPdlResource(newPdlList);
  }

  /**
   * Requires the node itself to pass the policy check, then looks only at its first child and
   * recurses down that first-child chain. The result is true when the chain ends at a node with no
   * children and every node on it passed, and false as soon as a first child fails.
   */
  private boolean hasViewPolicyChildren(JtpNode selectNode)
  {
    boolean ret = true;
    if (!Policy.validate(selectNode.getJtpObject().getId(),
                         4,
                         1).isValidate())
      return false;
    Enumeration<JtpNode> childrens = (Enumeration) selectNode.
        children();
    ArrayList<JtpNode> list = new ArrayList<JtpNode>();
    while (childrens.hasMoreElements())
      list.add(childrens.nextElement());
    Iterator iterator = list.iterator();
    if (iterator.hasNext())
    {
      JtpNode jtpNode = (JtpNode) iterator.next();
      if (Policy.validate(jtpNode.getJtpObject().getId(),
                          4,
                          1).isValidate())
        return hasViewPolicyChildren(jtpNode);

      ret = false;
    }
    return ret;
  }

  /**
   * Returns false for IDs -1, -2, -4, 301 and 401 and true for any other value.
   */
  public boolean isJTP(int id)
  {
    boolean type = true;
	if (id == -1 || id == -4 || id == -2 || id == 301 || id == 401)
	{
	  type = false;
	}
    return type;
  }

  /**
   * Submits the view's selected data to the current node after checks that each show a message and
   * stop on failure. It checks for a node and non-empty data, a permission test on the node's JTP
   * type, input-type rules for certain node types, a second permission test on the object type,
   * and an optional confirmation.
   */
  private void doSubmit()
  {
    if (resView == null)
    {
      return;
    }

    List<JobResource> data = resView.getSubmitData();
    JtpNode jtpNode = resViewContext.getJtpNode();

    if (jtpNode == null || data == null || data.size() <= 0)
    {
      if (jtpNode == null)
      {
        JOptionPane.showMessageDialog(MainFrame.getInstance(),
                                      param.getResourceString(
            "jobdesktop.submit.missProcessor"),
                                      param.getResourceString("message.warn"),
                                      JOptionPane.WARNING_MESSAGE);
      }
      else
      {
        JOptionPane.showMessageDialog(MainFrame.getInstance(),
                                      param.getResourceString(
            "jobdesktop.submit.invalidmsg"),
                                      param.getResourceString("message.warn"),
                                      JOptionPane.WARNING_MESSAGE);
      }
      return;
    }

    int jtpType = jtpNode.getJtpObject().getType();
    // Uses getJtpType here, while the later check at 1143 uses the object's type.
    if (isJTP(jtpNode.getJtpType()) && !(hasViewPolicyChildren(jtpNode)))
    {
      JOptionPane.showMessageDialog(null,
                                    param.getResourceString(
          "policy.submitJobInvalid"),
                                    param.getResourceString("message.info"),
                                    JOptionPane.WARNING_MESSAGE);
      return;
    }

    // Types 16 and 18 accept page-only input (result 0). Types 160, 161, 162, 164, 42 and 47
    // accept page-only or surface-only input but reject unknown or mixed input. Other node types
    // skip these rules.
    switch (jtpType)
    {
      case 16:
      case 18:
        int type = getAllInputResourceType(data);
        switch (type)
        {
          case -1:
            JOptionPane.showMessageDialog(null,
                                          param.getResourceString(
                "jobJTEditor.SourceUnknown"),
                                          param.getResourceString(
                "job.JTEditor.SubmitErrorTitle"),
                                          JOptionPane.ERROR_MESSAGE);
            return;
          // Surface-only input (1) falls through to the same rejection as mixed input (2).
          case 1:
            ;
          case 2:
            JOptionPane.showMessageDialog(null,
                                          param.getResourceString(
                "job.JTEditor.SubSurface"),
                                          param.getResourceString(
                "job.JTEditor.SubmitErrorTitle"),
                                          JOptionPane.ERROR_MESSAGE);
            return;
          default:;
        }
        break;
      case 162:
      case 160:
      case 164:
      case 42:
      case 47:
      case 161:
        type = getAllInputResourceType(data);
        if (type == -1)
        {
          JOptionPane.showMessageDialog(null,
                                        param.getResourceString(
              "jobJTEditor.SourceUnknown"),
                                        param.getResourceString(
              "job.JTEditor.SubmitErrorTitle"),
                                        JOptionPane.ERROR_MESSAGE);
          return;
        }
        else if (type == 2)
        {
          JOptionPane.showMessageDialog(null,
                                        param.getResourceString(
              "job.JTEditor.PageSurface"),
                                        param.getResourceString(
              "job.JTEditor.SubmitErrorTitle"),
                                        JOptionPane.ERROR_MESSAGE);
          return;
        }
        else
          break;
    }

    if (isJTP(jtpType) && !(hasViewPolicyChildren(jtpNode)))
    {
      JOptionPane.showMessageDialog(null,
                                    param.getResourceString(
          "jt.hasnopermission"),
                                    param.getResourceString("message.info"),
                                    JOptionPane.WARNING_MESSAGE);
      return;
    }

    // The confirmation is shown only when the run-confirm option is on in the configuration;
    // cancelling stops the submit.
    if (param.getConfigData().isOpenRunConfirmDlg())
    {
      int result = JOptionPane.showConfirmDialog(MainFrame.getInstance(),
          param.getResourceString(
              "job.JobWorkplace.AlertSubmitProcess"),
          param.getResourceString("jt.JTGraph.msgtitle1"),
          JOptionPane.OK_CANCEL_OPTION);
      if (JOptionPane.OK_OPTION != result)
        return;
    }
    JobDataManager.submitProcess(jtpNode, data);
  }

  public boolean isLocalView()
  {
    return localBtn.isSelected();
  }

  /**
   * Joins the distinct data types with colons and classifies the result: 0 for page only, 1 for
   * surface only, 2 for both, -1 for neither or empty input. Example: types Page, Page and Surface
   * build "Page:Surface:", which returns 2. Matching is by substring, so any type name containing
   * "Page" or "Surface" counts.
   */
  private int getAllInputResourceType(List<JobResource> data)
  {
    String type = "";
    if (data != null && data.size() > 0)
    {
      JobResource jr = null;
      for (int i = 0; i < data.size(); i++)
      {
        jr = data.get(i);
        if (type.indexOf(jr.getDataType()) == -1)
          type += jr.getDataType() + ":";
      }
    }

    int res = -1;
    boolean page = (type.indexOf("Page") != -1);
    boolean surface = (type.indexOf("Surface") != -1);
    if (page && !surface)
    {
      res = 0;
    }
    else if (!page && surface)
    {
      res = 1;
    }
    else if (page && surface)
    {
      res = 2;
    }
    return res;
  }
}
