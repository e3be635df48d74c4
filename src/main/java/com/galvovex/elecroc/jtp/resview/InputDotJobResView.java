/*
 * Shows a JTP node's dot (TIFF plate) input resources in a split pane, with a scrollable
 * DotResourceContainer beside an ImagePanel preview. The context menu's state is rebuilt from the
 * current selection each time it is set. Selecting dot resources groups them into a
 * DotJobResourceGroup that is drawn in the preview pane. The extra preview action checks the
 * selection, derives a node ID from the resource name and opens a single TiffPreviewFrame.
 */
package com.galvovex.elecroc.jtp.resview;

import com.galvovex.elecroc.model.ImagePanel;
import com.galvovex.elecroc.module.tiffpreview.TiffPreviewFrame;
import com.galvovex.elecroc.resource.DotJobResource;
import com.galvovex.elecroc.resource.DotJobResourceGroup;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.ResourceDataManager;
import com.galvovex.elecroc.resource.view.DotResourceContainer;
import com.galvovex.elecroc.resource.view.HorMultiSplitPane;
import com.galvovex.elecroc.resource.view.JobClipboard;
import com.galvovex.elecroc.resource.view.ResourceViewContext;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

public class InputDotJobResView extends PreviewableResView
{
    /**
     * Runs dotPreview when chosen; it is created in extendsPopupMenu, so it is null until the
     * popup menu has been built.
     */
    protected JMenuItem dotMenuItem;
    
    public InputDotJobResView(ResourceViewContext ctx)
    {
        super(ctx);
    }
    
    @Override
    public void initComponent()
    {
        HorMultiSplitPane splitPane = new HorMultiSplitPane();

        imgPane = new ImagePanel();        
        // Only JTP type 165 turns on the container's constructor flag; every other type gets a
        // container built with false.
        boolean isPostRipProof = context.getJtpNode().getJtpType() == 165 ? true : false;
        irc = new DotResourceContainer(isPostRipProof);
        
        // The container's component goes into isp from the base constructor; the list pane is
        // added at index 0 and the preview panel at index 1.
        isp.setViewportView(irc.getComponent());
        add(splitPane, BorderLayout.CENTER);
        splitPane.add(isp, 1.0F, 0);
        splitPane.add(imgPane, 1.0F, 1);            
    }
    
    /**
     * Uses the first selected resource's TIFF name as the reference and lets
     * DotJobResource.isSameSource judge the whole array; an empty selection gives false. The copy
     * into a DotJobResource array throws ArrayStoreException if any selected item is not a
     * DotJobResource.
     */
    private boolean isSelectSameTiff() 
    {
        List<JobResource> selectedResources = irc.getSelectedResources();
        
        if (selectedResources.isEmpty())
     	   return false;

        DotJobResource res = (DotJobResource) selectedResources.get(0);
        String tiffName = res.getTiffName();
        DotJobResource[] dotResArray = selectedResources.toArray(new DotJobResource[selectedResources.size()]);
        
        if (DotJobResource.isSameSource(tiffName, dotResArray))
            return true;
        
        return false;
    }
    
    /**
     * True only when the selection is non-empty and every selected item reports isInner; one item
     * that is not inner makes it false. It decides whether the Info item is enabled.
     */
    private boolean isSelectedInnerTiff() 
    {
        List<JobResource> selectedResources = irc.getSelectedResources();
        
        if (selectedResources.isEmpty())
     	   return false;

        for (JobResource res : selectedResources) 
        {
            if (!((DotJobResource) res).isInner())
                return false;
        }
        
        return true;
    }
    
    @Override
	protected void setInputContextMenuState() 
    {
        // Resets earlier visibility and enable states first, so the share-node hiding below cannot
        // carry over from a previous node.
        resetMenus();
		
		pageRplMenu.setVisible(true);
        
		// The selection test follows the active container, but Submit, Copy and Empty below always
		// look at the input container.
		boolean hasSelection = inInputContainer ? irc.getSelectedResources().size() > 0 : orc.getSelectedResources().size() > 0;
		
		infoMenuItem.setText(param.getResourceString("resource.tiff.tiffInfo"));
	    infoMenuItem.setEnabled(isSelectedInnerTiff());
		
	    submitMenuItem.setEnabled(irc.getSelectedResources().size() > 0);
	    previewMenuItem.setEnabled(hasSelection);
	    
		copyMenuItem.setEnabled(irc.getSelectedResources().size() > 0);
		pasteMenuItem.setVisible(true);
		pasteMenuItem.setEnabled(JobClipboard.getInstance().canPaste());

		deleteMenuItem.setEnabled(hasSelection);
		// Empty depends on whether the input container holds any element, not on the selection.
		emptyMI.setEnabled(irc.elementCount() > 0);
			
		List<JobResource> data = inInputContainer ? irc.getData() : orc.getData();
		// Sorting is enabled only when the active container's data list is non-null and has at
		// least one entry.
		boolean sortable = data != null && !data.isEmpty();

		sortMenu.setEnabled(sortable);
                
	    byTypeMenuItem.setVisible(false);      // Not sort by type
	    
	    pdfCmpMenu.setVisible(false);          // Not compose
		
		boolean isNotShareRefNode = context.getJtpNode().isShareNode();
		
		// For a share node, sort, page replace, delete and empty are hidden outright, whatever
		// enable state was set above.
		if (isNotShareRefNode) 
		{
            sortMenu.setVisible(false);
            pageRplMenu.setVisible(false);
            deleteMenuItem.setVisible(false);
            emptyMI.setVisible(false);
        }
    }	      
    
    /**
     * The output side of this view keeps no menu state of its own.
     */
    @Override
	protected void setOutputContextMenuState()
	{
	    
	}
    
    @Override
    protected void extendsPopupMenu()
    {
    	// The base helper creates the preview item, and then the dot preview item is created with
    	// its own listener.
    	createPopupMenuItem_preview();
    	
        dotMenuItem = new JMenuItem(param.getResourceString("resource.tiff.preview"));
        dotMenuItem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                dotPreview();
            }
        });
    }   
   
    @Override
    protected void createPopupMenu()
    {	
        // Must run first: the base method creates popupMenu and runs this class's
        // extendsPopupMenu, so previewMenuItem exists before the adds below. The order of the adds
        // is the order of the menu.
        super.createPopupMenu();
        
        // Add Info and Submit
        popupMenu.add(infoMenuItem);
        popupMenu.add(submitMenuItem);
        
        // Add Preview
        popupMenu.add(previewMenuItem);
        
        // Copy and Paste
        popupMenu.add(copyMenuItem);
        popupMenu.add(pasteMenuItem);
        
        // Add Compose
        popupMenu.add(pdfCmpMenu);
        
        // Add Edit
        popupMenu.add(deleteMenuItem);
        popupMenu.add(emptyMI);
        
        // Add Sort
        popupMenu.add(sortMenu);
        
        // Add Refresh
        popupMenu.add(refreshMI);
    }
    
    @Override
    protected void listenPreviewChange(List<JobResource> selectedResources) 
    {
        // Only a selection whose first item is a DotJobResource is grouped for the image panel; a
        // null group clears the image, and any other selection goes to the base behaviour.
        if ( !selectedResources.isEmpty() && selectedResources.get(0) instanceof DotJobResource )
        {
            DotJobResourceGroup group = DotJobResourceGroup.createDotJobResourceGroup(selectedResources);
            imgPane.setImage(group == null ? null : group);
        }
        else 
    	{
    		super.listenPreviewChange(selectedResources);
    	}      
    }
    
    /**
     * Runs only with a current selection. It fails with a dialog if no node ID can be read from
     * the name, if the selected plates come from different sources, or if a gray plate is mixed
     * with others. Otherwise it opens one TIFF preview frame.
     */
    private void dotPreview()
    {
        if (selJobResource != null)
        {
        	int jobID = context.getJobID();
        	// The node ID comes from the name of selJobResource, while the group below is built
        	// from the container's full selection.
        	int nodeID = extractNodeID(selJobResource.getName());
        	
        	if (nodeID == -1)
        	{
        		JOptionPane.showMessageDialog(null, "Get tiff information failed!", "Error", JOptionPane.ERROR_MESSAGE);
        		return;
        	}

        	List<JobResource> data = irc.getSelectedResources();
        	
        	if (!DotJobResourceGroup.isSameSource(data)) 
        	{
        		JOptionPane.showMessageDialog(null, 
        									  param.getString("resource.tiff.DifferenceSourceError", "不能对不同文件生成的TIFF色版进行点阵预览！"),
        									  param.getString("message.error", "Error"),
        									  JOptionPane.ERROR_MESSAGE);
                return;
            }
        	
        	if (DotJobResourceGroup.hasGrayAndOther(data)) 
        	{
        		JOptionPane.showMessageDialog(null, 
        									  param.getString("resource.tiff.GrayPlanNoPreError", "Gray plan 色版只能单独进行点阵预览！"),
        									  param.getString("message.error", "Error"),
        									  JOptionPane.ERROR_MESSAGE);
                return;
            }
        	  	
        	// After the same-source check, the first selected plate supplies the TIFF name, path
        	// and resolution for the whole group.
        	DotJobResource dotRes = (DotJobResource) data.get(0);
        	String tiffName = dotRes.getTiffName();
        	String tiffPath = dotRes.getPath();
        	float resolution = dotRes.getResolution();

        	DotJobResourceGroup group = DotJobResourceGroup.createDotJobResourceGroup(data);
        	
        	// Closes any open preview frames first, so only the new frame is left showing.
        	TiffPreviewFrame.closeTiffPreviewFrames();
        	TiffPreviewFrame tiffPrevFrame = new TiffPreviewFrame(jobID, nodeID, tiffName, tiffPath, resolution, group.getRealColorComposite());
            tiffPrevFrame.setVisible(true);
        }
    }
    
    // Reads the three-digit node ID following "<jobName>_" at the start of the resource name
    private int extractNodeID(String jobResFullName) 
    {
		// Example: with job name "J1" and resource "J1_007_c.tif", the prefix is found at index 0,
		// so index moves to 3 and substring(3, 6) gives "007", which parses to 7. A name that does
		// not start with "J1_" returns -1, and so do three characters that are not digits.
		int nodeID = -1;
		
		String jobName = param.getCurrentJobName();	
		int index = jobResFullName.indexOf(jobName + "_");

		if (index == 0) 
		{
		    index += jobName.length() + 1;
		    
			try 
			{
			    nodeID = Integer.parseInt(jobResFullName.substring(index, index + 3));
			} 
			catch (NumberFormatException e) 
			{
			    nodeID = -1;
			}
		}
		
		return nodeID;
    }
    
    @Override
    protected void showResourceInfo()
    {
        // Only the input container shows properties here, and it passes the whole selection, not
        // just selJobResource; in the output container the action does nothing.
        if (selJobResource == null)
            return;
        
        if (inInputContainer)
        {
            List<JobResource> selection = irc.getSelectedResources();
            JobResource[] jrs = selection.toArray(new JobResource[selection.size()]);
            ResourceDataManager.showDotResourceProperty(jrs, context, true);
        }
    }
}
