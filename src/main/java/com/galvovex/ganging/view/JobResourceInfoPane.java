/*
 * Shows one JobResource in three tabs: a thumbnail preview, its property list and its page
 * placement details. initComponents builds the tabs once, and setJobResource then pushes each
 * newly chosen resource into all three tabs. The placement tab is also registered as a state
 * change listener on the ganging context, so it can refresh without going through setJobResource.
 */
package com.galvovex.ganging.view;

import com.galvovex.common.PropertiesPane;
import com.galvovex.common.R;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.WorkspaceContext;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.model.JobResource;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class JobResourceInfoPane extends JPanel {
    private static final long    serialVersionUID = 7019457657649122040L;
    private JTabbedPane          infoTabbedPane;
    private JobResourcePreviewPane       imagePanel;
    private PropertiesPane       inputPropertyPane;
    private PagePlacementInfoPane pagePlacementPane;
    /**
     * The last resource pushed into the tabs, compared by reference so that a repeated call with
     * the same object does no work.
     */
    private JobResource curSelResource = null;
    private GangingContext gangingContext;

    public JobResourceInfoPane(GangingContext gangingContext) {
        this(gangingContext, null);
    }

    /**
     * Leaves curSelResource null before building the tabs, so the setJobResource call below sees
     * a change and fills the tabs for the initial resource.
     */
    public JobResourceInfoPane(GangingContext gangingContext, JobResource resource) {
        super();
        this.gangingContext = gangingContext;
        this.curSelResource = null;
        initComponents();
        // With a non-null resource this call fills the tabs, because curSelResource is still
        // null.
        setJobResource(resource);
    }

    private void initComponents() {
        //标签页2：属性
        inputPropertyPane = new PropertiesPane();
        inputPropertyPane.setBorder(BorderFactory.createEmptyBorder());

        //标签页1：缩略图
        imagePanel = new JobResourcePreviewPane();
        imagePanel.setBorder(BorderFactory.createEmptyBorder());
        // The preview sits in a BorderLayout container so that it fills its tab and the container,
        // not the preview, takes the grid panel style.
        final JPanel imagePanelContainer = new JPanel(new BorderLayout());
        imagePanelContainer.add(imagePanel, BorderLayout.CENTER);
        UIUtil.setGridPanelStyle(imagePanelContainer);

        //标签页3：拼版信息
        pagePlacementPane = new PagePlacementInfoPane(gangingContext);
        // Just below, the pane is registered for state changes; that cast throws
        // ClassCastException unless the context is also a WorkspaceContext.
        pagePlacementPane.setBorder(BorderFactory.createEmptyBorder());
        ((WorkspaceContext)gangingContext).addStateChangeListener(pagePlacementPane);

        // Tabs appear in the order they are added here (thumbnail, then properties, then
        // placement), not the order they were built.
        infoTabbedPane = new JTabbedPane();
        infoTabbedPane.addTab(R.WORD_THUMB, imagePanelContainer);
        infoTabbedPane.addTab(R.WORD_PAGEINFO, inputPropertyPane);
        infoTabbedPane.addTab(R.WORD_GANGINGINFO, pagePlacementPane);

        setLayout(new BorderLayout());
        add(infoTabbedPane);
    }

    public void setJobResource(JobResource resource) {
        // This is a reference comparison, so passing the same object again is ignored even if its
        // contents changed.
        if (curSelResource != resource) {
            curSelResource = resource;
            imagePanel.setJobResource(resource);
            // Clearing first keeps the previous resource's properties from lingering; for null the
            // properties tab simply stays empty.
            inputPropertyPane.clear();
            if(resource!=null) {
                resource.getPropertiesPane(inputPropertyPane);
            }
            pagePlacementPane.setJobResource(resource);
        }
    }
}
