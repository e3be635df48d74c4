/*
 * Shows DOT resources as a three-level tree: a hidden root, page nodes and separation leaves.
 * Selecting a page node asks for its children's details through updateResDetail. A quick-search
 * popup matches the typed text against string nodes or separation names. Selection, submission and
 * copy all work from tree paths, where a path of two components is a page and a path of three is a
 * separation. setInkHistogramData rebuilds the model, and copyResource places pages together with
 * their separations onto the shared JobClipboard.
 */
package com.galvovex.elecroc.resource.view;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.widget.quicksearch.TreeQuickSearchPopup;
import com.galvovex.elecroc.resource.DotJobResource;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceType;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * 关于Dot资源的容器，显示dot资源以树的方式。
 */
public class DotResourceContainer extends ResourceTree {

    public DotResourceContainer() {
        this(false);
    }
    
    public DotResourceContainer(boolean showForeground) {
        // 树的库模型
        this.setModel(new DotResTreeModel());
        // 树的内容显示
        model = (ResourceTreeModel) this.getModel();
        this.setCellRenderer(new DotResourceTreeCellRenderer(showForeground));
        this.addTreeSelectionListener(new TreeSelectionListener() {
            @Override
            public void valueChanged(TreeSelectionEvent e) {
                Object obj = e.getPath().getLastPathComponent();

                // Selecting a separation leaf does nothing; only a page node triggers a detail
                // refresh for all of its children.
                if (model.isLeaf(obj)) {
                    return;
                }

                List<JobResource> children = model.getChildren((JobResource) obj);

                updateResDetail(children, true);

            }
        });
        
        new TreeQuickSearchPopup() {
            @Override
            protected boolean matchTreePath(TreePath path, String text) {
                Object node = path.getLastPathComponent();
                String name = null;
                if (node instanceof String) {
                    name = (String) node;
                } else if (node instanceof DotJobResource) {
                    DotJobResource dotRes = (DotJobResource) node;
                    name = dotRes.getSeparation();
                }
                if (name == null) {
                    return false;
                } else {
                    // The node name is lowercased before the contains test, while the typed text
                    // is used as given.
                    return name.toLowerCase().contains(text);
                }
            }
        }.install(this);
    }
    

    @Override
    public void select(List<JobResource> resList) {
        // Each path is built as root, parent, child, so every listed resource must be a leaf whose
        // parent the model knows.
        TreePath rootPath = new TreePath(model.getRoot());
        TreePath[] selPaths = new TreePath[resList.size()];

        for (int i = 0; i < selPaths.length; i++) {
            JobResource child = resList.get(i);
            JobResource parent = model.getParentNode(child);
            TreePath path = rootPath.pathByAddingChild(parent);
            path = path.pathByAddingChild(child);
            selPaths[i] = path;
        }
        this.setSelectionPaths(selPaths);
    }

    public DotResourceContainer getContainer() {
        return this;
    }


    public void setInkHistogramData(List<? extends JobResource> data, JobResource parent) {
        skipSelectionEvent = true;
        // 删除旧的颜色树结点显示
        oldSelection = this.getSelectionPaths();
        model.resetData();
        // A null data list leaves the tree empty after the reset; otherwise the parent goes last
        // in the list handed to the model.
        if (data != null) {
            ((DotResTreeModel) model).addInkData(data, parent);
        }
        skipSelectionEvent = false;
    }

    @Override
    public List<JobResource> getSelectedResources() {

        // Keyed by id in insertion order, so a separation selected both directly and through its
        // page appears once, at its first position.
        Map<String, JobResource> idResMap = new LinkedHashMap<String, JobResource>();

        TreePath selPath[] = this.getSelectionPaths();

        if (selPath != null) {
            for (TreePath path : selPath) {
                // A count of 3 is root, page, separation; a count of 2 is root, page, and all of
                // that page's children are added.
                if (path.getPathCount() == 3) {

                    JobResource res = (JobResource) path.getLastPathComponent();
                    idResMap.put(res.getId(), res);
                } else if (path.getPathCount() == 2) {
                    DotPageJobResource dotPageResource = (DotPageJobResource) path.getLastPathComponent();
                    List<JobResource> childrenRes = model.getChildren(dotPageResource);
                    for (JobResource child : childrenRes) {
                        idResMap.put(child.getId(), child);
                    }
                }
            }
        }
        return new ArrayList<JobResource>(idResMap.values());
    }

    /**
     * @return 返回页节点列表的资源ID
     */
    public ArrayList<String> getFileNameList() {
        // 页节点
        ArrayList<String> fileName = new ArrayList<String>();
        TreePath selPath[] = this.getSelectionPaths();

        if (selPath != null) {
            for (TreePath path : selPath) {
                // Only page paths count; selected separations add nothing.
                if (path.getPathCount() == 2) {
                    DotPageJobResource dotPage = (DotPageJobResource) path.getLastPathComponent();
                    fileName.add(dotPage.getId());
                }
            }
        }
        return fileName;
    }

    @ImplementsInterface
    public List<JobResource> getSubmitData() {
        List<JobResource> data = new ArrayList<JobResource>();
        List<JobResource> list = getData();
        for (JobResource jobResource : list) {
            // Keeps only the resources of type DOT from getData.
            if(jobResource.getType() == JobResourceType.DOT)
                data.add(jobResource);
        }
        return data;
    }

    @ImplementsInterface
    public boolean copyResource() {
        
        List<JobResource> data =new ArrayList<JobResource>();

        TreePath selPath[] = this.getSelectionPaths();

        if (selPath != null && selPath.length > 0) {
            for (TreePath path : selPath) {
                // A selected separation is copied with its parent page just before it, so a page
                // can appear several times if several of its separations, or the page itself, are
                // selected.
                if (path.getPathCount() == 3) {
                    DotJobResource dotResource = (DotJobResource) path.getLastPathComponent();
                    data.add(getParentNode(dotResource));
                    data.add(dotResource);
                } else if (path.getPathCount() == 2) {
                    DotPageJobResource dotPageResource = (DotPageJobResource) path.getLastPathComponent();
                    data.add(dotPageResource);
                    data.addAll(model.getChildren(dotPageResource));
                }
            }
        }

        // An empty selection returns true without touching the clipboard.
        if (data == null || data.isEmpty()) {
            return true;
        }

        // setData returns false and stores nothing if the entries differ in data type.
        return JobClipboard.getInstance().setData(data, context.getJobID());
    }

}
