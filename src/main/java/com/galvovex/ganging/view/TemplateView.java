/*
 * Places a template tree above a template preview in a vertical split. The tree receives the
 * preview so that it can update it. The divider is placed once, on first showing, 20 pixels below
 * the location stored at index 1. Other code reaches the tree through this panel for selection,
 * docking, refreshing and updating the preview.
 */
package com.galvovex.ganging.view;

import com.galvovex.common.R;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.node.AbstractNode;
import com.galvovex.ganging.node.TemplateFileNode;
import com.galvovex.ganging.node.ui.NodeStructureTree;
import com.galvovex.ganging.node.ui.TemplateTreeView;
import com.galvovex.ganging.view.dock.DockAction;
import com.galvovex.ganging.view.dock.DockEvent;
import com.galvovex.ganging.view.dock.DockObserver;
import com.galvovex.ganging.view.model.ViewTypeEnum;

import java.awt.BorderLayout;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

public class TemplateView extends JPanel {
    private static final long serialVersionUID = 1392042691708645263L;

    private TemplateTreeView templateTreeView;
    private TemplatePreviewView previewView;

    private JSplitPane templateSplitPane;

    private GangingContext gangingContext = null;

    public TemplateView(GangingContext gangingContext) {
        super(new BorderLayout());
        this.gangingContext = gangingContext;
        initComponents();
        regListeners();
    }

    private void initComponents() {
        // The preview is created first because the tree view's constructor takes it.
        previewView = new TemplatePreviewView(R.COMMAND_TEMPLATE_PREVIEW);
        templateTreeView = new TemplateTreeView(previewView, gangingContext);
        templateSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, templateTreeView, previewView);
        templateSplitPane.setDividerSize(5);
        add(templateSplitPane, BorderLayout.CENTER);
    }

    private void regListeners() {
        addHierarchyListener(new HierarchyListener() {
            private boolean dividerSet = false;

            public void hierarchyChanged(HierarchyEvent e) {
                // This runs only on the first event that reports the panel has become showing,
                // when sizes are real, and the flag stops later events from moving the divider.
                if (!dividerSet && (e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0
                        && e.getComponent().isShowing()) {
                    templateSplitPane.setDividerLocation(UIUtil.getDividerLocation(TemplateView.this, 1) + 20);
                    dividerSet = true;
                }
            }
        });
    }

    public AbstractNode getSelectedDirNode() {
        return templateTreeView.getSelectedDirNode();
    }

    public void addDockObserver(DockObserver dockObserver) {
        // The dock action goes on the tree view's action list, since this panel has none of its
        // own.
        templateTreeView.addAction(new DockAction(new DockEvent(null, ViewTypeEnum.Template), dockObserver));
    }

    public void updateTemplate(Template tpl) {
        TemplateFileNode selNode = templateTreeView.getSelectedFileNode();
        if (selNode != null) {
            // The template for the selected file node is dereferenced, so the service must return
            // one for any selected node.
            Template t = gangingContext.getServiceFactory().getTemplateService().getTemplate(selNode);
            // The preview changes only when the given template equals the one for the selected
            // file; an update to any other template leaves the preview as it is.
            if (t.equals(tpl)) {
                previewView.setTemplate(tpl);
            }
        }
    }

    public NodeStructureTree getNodeStructureTree() {
        return templateTreeView.getNodeStructureTree();
    }

    public void refresh() {
        templateTreeView.refresh();
    }
}
