/*
 * Base Swing view for a JTP node's resources, holding input and output containers in scroll panes,
 * a shared popup menu and the current selection. Subclasses fill in components, extra menu items,
 * listeners, delete and sort through abstract hooks called by initialize in a fixed order. Data
 * comes from ResourceDataManager into whichever containers exist. Submit checks view permission
 * and data-type rules, then calls JobDataManager.submitProcess by reflection.
 */
package com.galvovex.elecroc.jtp.resview;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.model.jtp.node.JtpNode;
import com.galvovex.elecroc.model.policy.Policy;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceUtil;
import com.galvovex.elecroc.resource.PDFJobResource;
import com.galvovex.elecroc.resource.ResourceDataManager;
import com.galvovex.elecroc.resource.SortType;
import com.galvovex.elecroc.resource.view.ResourceContainer;
import com.galvovex.elecroc.resource.view.ResourceView;
import com.galvovex.elecroc.resource.view.ResourceViewContext;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

public abstract class JtpResourceView extends ResourceView
{
    /**
     * Shared source of localized strings and the current job name for every subclass.
     */
    protected SystemParam param = SystemParam.getInstance();

    protected JScrollPane isp;
    protected JScrollPane osp;    

    protected ResourceContainer irc;
    protected ResourceContainer orc;
    
    protected JPopupMenu popupMenu;  
    protected JMenuItem infoMenuItem;
    protected JMenuItem submitMenuItem;
    protected JMenuItem deleteMenuItem;
    protected JMenuItem refreshMI;
    
    protected JMenu sortMenu;
    protected JMenuItem byTimeUpMenuItem;
    protected JMenuItem byTimeDownMenuItem;
    protected JMenuItem byNameMenuItem;
    protected JMenuItem byTypeMenuItem;
    
    /**
     * Chooses which container the selection, preview and sort checks read from.
     */
    protected boolean inInputContainer; // input or out view
    protected JobResource selJobResource; // selected job resource
    
    /**
     * Only the scroll panes and layout are made here; the containers and menu items stay null
     * until initialize runs the subclass hooks.
     */
    public JtpResourceView(ResourceViewContext context)
    {
        this.context = context;        
        isp = new JScrollPane();
        osp = new JScrollPane();        
        isp.getViewport().setOpaque(false);
        osp.getViewport().setOpaque(false);
        isp.setBorder(null);
        osp.setBorder(null);
        
        setLayout(new BorderLayout());
    }
    
    /**
     * Components are built first, then the menu, then the event hooks, so each step can use what
     * the steps before it created.
     */
    protected final void initialize()
    {
		initComponent();
		createPopupMenu();
		eventHandler();
    }
    
    protected abstract void initComponent();
    
    /**
     * Listeners are attached last because they need every base and subclass item to exist already.
     */
    protected void createPopupMenu()
    {
        createMiniPopupMenu();
        extendsPopupMenu();
        addPopupMenuItemListener();
    }
    
    protected void createMiniPopupMenu()
    {
        popupMenu = new JPopupMenu();
    
        // MenuItem Info
        infoMenuItem = new JMenuItem(param.getResourceString("job.JobWorkplace.ImposPageInfo"));
        
        // MenuItem Submit
        submitMenuItem = new JMenuItem(param.getResourceString("job.JobWorkplace.Submit"));
        
        // MenuItem Delete
        deleteMenuItem = new JMenuItem(param.getResourceString("command.delete"));
        // The Delete key, with no modifiers and firing on press, triggers the same action as the
        // menu item.
        deleteMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0, false));
        
        // MenuItem Refresh
        refreshMI = new JMenuItem(param.getResourceString("command.refresh"));
        
        sortMenu = new JMenu(param.getResourceString("command.sort"));
        byNameMenuItem = new JMenuItem(param.getResourceString("job.JobWorkplace.SortByName"));
        byTypeMenuItem = new JMenuItem(param.getResourceString("job.JobWorkplace.SortByType"));
        byTimeUpMenuItem = new JMenuItem(param.getResourceString("job.JobWorkplace.SortByTimeUp"));
        byTimeDownMenuItem = new JMenuItem(param.getResourceString("job.JobWorkplace.SortByTimeDown"));
        sortMenu.add(byNameMenuItem);
        sortMenu.add(byTypeMenuItem);
        sortMenu.add(byTimeUpMenuItem);
        sortMenu.add(byTimeDownMenuItem);
    }
    
    private void addPopupMenuItemListener()
    {
        infoMenuItem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                showResourceInfo();
            }
        });

        submitMenuItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				doSubmit();
			}
		});

        deleteMenuItem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                deleteResource(false);
            }
        });
        
        refreshMI.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Clears the cached PDF icons before reloading, so thumbnails are rebuilt from
                // current data.
                PDFJobResource.clearAllCachedIcons();
                refreshResource();
            }
        });  
        
        extendsPopupMenuItemListener();
    }
    
    protected abstract void extendsPopupMenu();
    protected abstract void extendsPopupMenuItemListener();
    
    // Handle some special events.
    protected abstract void eventHandler();

    protected abstract void deleteResource(boolean backup);
            
    protected abstract void sortResource(SortType sortType, boolean desc);
    
    protected void refreshResource()
    {
        setData();
    }
    
    protected void showResourceInfo()
    {
        if (selJobResource != null)
        {
            ResourceDataManager.showResourceProperty(selJobResource, context, inInputContainer);
        }
    }
    
    /**
     * Each container is updated only if the subclass created it, and its context is set before the
     * new data is pushed.
     */
    public void updateData()
    {
    	if (irc != null)
        {
    	    irc.setContext(context);
            irc.updateData(ResourceDataManager.getInputData(context));
    	}
        
        if (orc != null)
        {
            orc.setContext(context);
            orc.updateData(ResourceDataManager.getOutputData(context));
        }
    }
    
    public List<JobResource> getPreviewableData()
    {
        // Reads the active container, which the subclass must have created.
        return JobResourceUtil.getPreviewableData(inInputContainer ? irc.getData() : orc.getData());
    }

	public void loadCache()
	{
		// empty
	}
	
	public void saveCache()
	{
		// empty
	}
	
	/**
	 * Returns false for exactly the five listed IDs and true for any other; doSubmit uses it to
	 * decide whether to check permissions.
	 */
	private boolean isJTP(int id)
	{
		boolean type=true;
		if (id==-1||
			id==-4||
			id==-2||
			id==301||
			id==401)
			type=false;
		return type;
	}

	// Checks view permission on the node and, recursively, on its first child
	private boolean hasViewPolicyChildren(JtpNode selectNode)
	{
		boolean ret = true;
		if (!Policy.validate(selectNode.getJtpObject().getId(), 
							 4, 
							 1).isValidate())
		{
			return false;
		}
		Enumeration<JtpNode> childrens = (Enumeration) selectNode.children();
		ArrayList<JtpNode> list = new ArrayList<JtpNode>();
		while (childrens.hasMoreElements())
		{
			JtpNode jtpNode = childrens.nextElement();
			list.add(jtpNode);
		}
		Iterator iterator = list.iterator();
		if (iterator.hasNext())
		{
			JtpNode jtpNode = (JtpNode) iterator.next();
			if (Policy.validate(jtpNode.getJtpObject().getId(), 
								4, 
								1).isValidate())
			{
				return hasViewPolicyChildren(jtpNode);
			}
			else
			{
				ret = false;
			}
		}
		return ret;
	}
	  
	/**
	 * 提交处理
	 */
	private boolean doSubmit()
	{
		try
		{
			if (irc == null)
			{
				return false;
			}
			List<JobResource> data = irc.getSelectedResources();
			JtpNode selectNode = context.getJtpNode();
			int jtpType = selectNode.getJtpObject().getType();
			  
			// The permission walk runs only for types isJTP accepts.
			if (isJTP(jtpType))
			{
				if (!hasViewPolicyChildren(selectNode))
				{
					JOptionPane.showMessageDialog(null, 
												  param.getResourceString("jt.hasnopermission"), 
												  param.getResourceString("message.info"), 
												  JOptionPane.WARNING_MESSAGE);
					return false;
				}
			}
	          
			if (selectNode == null || data == null || data.isEmpty())
			{
				return false;
			}
	          
			String dataType = getAllDataType(data);
	          
			// For these six types a selection that holds both Page and Surface data is rejected.
			// For example, types Page, Surface and Page give "Page:Surface:", which contains both.
			if ((jtpType == 162 ||
				 jtpType == 160 ||
				 jtpType == 164 ||
				 jtpType == 42 ||
				 jtpType == 47 ||
				 jtpType == 161) && 
				 dataType.indexOf("Page") != -1 && 
				 dataType.indexOf("Surface") != -1)
			{
				JOptionPane.showMessageDialog(null, param.getResourceString("job.JTEditor.PageSurface"), param.getResourceString("job.JTEditor.SubmitErrorTitle"), JOptionPane.ERROR_MESSAGE);
				return false;
			}
	          
			if (JobResourceUtil.acceptable(data, jtpType))
			{
				// The class is resolved by name and a fresh instance is made with its no-argument
				// constructor. submitProcess(JtpNode, List) is then invoked on it; any reflection
				// failure lands in the catch below.
				Class JobDataManagerClass = Class.forName("com.galvovex.elecroc.framework.workplace.JobDataManager");

				Method submitProcess = JobDataManagerClass.getMethod("submitProcess", new Class[] {com.galvovex.elecroc.model.jtp.node.JtpNode.class, java.util.List.class });
				submitProcess.invoke(JobDataManagerClass.newInstance(), new Object[] { selectNode, data });
			}
			else
			{
				JOptionPane.showMessageDialog(null, param.getResourceString("jt.JTGraph.msg3"), param.getResourceString("jt.JTGraph.msgtitle1"), JOptionPane.WARNING_MESSAGE);
				return false;
			}
	          
			return true;
		}
		catch (Exception e1)
		{
			e1.printStackTrace();
		}
		return false;
	}

	/**
	 * Joins each distinct data type once, each followed by ":". For example, Page, Page, Surface
	 * gives "Page:Surface:". A null or empty list returns null.
	 */
	private String getAllDataType(List<JobResource> data)
	{
		if ((data != null) && (data.size() > 0))
		{
			JobResource jr = null;
			String type = "";
			for (int i = 0; i < data.size(); i++)
			{
				jr = data.get(i);
				if (type.indexOf(jr.getDataType()) == -1)
				{
					type = type + jr.getDataType() + ":";
				}
			}
			return type;
		}
		return null;
	}
}
