/*
 * Accepts drops onto a JTGraph or onto one of its JtpNodeLabel children, and never starts a drag
 * itself. Both canImport and importData dispatch on the type of the target component. A graph
 * accepts JTP objects, shared nodes and template names, while a node label accepts JTP objects,
 * shared nodes and job resource data. Each import first hides the shared drag icon, except on
 * macOS where the drag handlers never show it. It then walks the offered flavors in order and
 * hands the first one it can read to the graph, passing the label as the target or null for a drop
 * on the graph itself.
 */
package com.galvovex.elecroc.framework.workplace.jtworkbench.dnd;

import com.galvovex.elecroc.common.PatchedTransferHandler;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.DragIconWindow;
import com.galvovex.elecroc.framework.workplace.JobDataManager;
import com.galvovex.elecroc.framework.workplace.JobDesktop;
import com.galvovex.elecroc.framework.workplace.jtworkbench.JTGraph;
import com.galvovex.elecroc.model.jtp.JTPObject;
import com.galvovex.elecroc.model.jtp.node.JtpNode;
import com.galvovex.elecroc.model.jtp.node.JtpNodeLabel;
import com.galvovex.elecroc.model.policy.Policy;
import com.galvovex.elecroc.resource.view.dnd.JobResourceTransferData;
import com.galvovex.elecroc.resource.view.dnd.JobResourceTransferable;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * JTGraph组件和JtpNodeLabel组件的接收拖动的处理类
 * <p>
 * 接收JTPObjectTransferable的拖放；接收JobResourceTransferable的拖放
 */
public class JTPAndJobResourceDropHander extends PatchedTransferHandler {

    /**
     * Returning NONE turns this handler off as a drag source, which is why createTransferable just
     * returns null.
     */
    public int getSourceActions(JComponent c) {
        return NONE;
    }

    @Override
    protected Transferable createTransferable(JComponent c) {
        return null;
    }

    /**
     * Any other component type is rejected, so this handler has no effect as a drop target on
     * components other than these two.
     */
    public boolean canImport(JComponent comp, DataFlavor[] transferFlavors) {
        if (comp instanceof JTGraph) {
            JTGraph graph = (JTGraph) comp;
            return checkJTGraphCanImport(graph, transferFlavors);
        } else if (comp instanceof JtpNodeLabel) {
            JtpNodeLabel node = (JtpNodeLabel) comp;
            return checkJtpNodeLabelCanImport(node, transferFlavors);
        } else {
            return false;
        }
    }

    /**
     * Flavors are compared by reference, so only the exact static DataFlavor instances published
     * by the transferables in this package match. An equal flavor built separately would be
     * refused. One match anywhere in the array is enough.
     */
    private boolean checkJtpNodeLabelCanImport(JtpNodeLabel node, DataFlavor[] transferFlavors) {
        for (DataFlavor df : transferFlavors) {
            if (df == JTPObjectTransferable.JTP_OBJECT_DATA_FLAVOR) {
                return true;
            } else if (df == JobResourceTransferable.JOBRESOURCE_DATA_FLAVOR) {
                return true;
            } else if (df == ShareNodeTransferable.JTP_NODE_DATA_FLAVOR) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike a node label, the graph does not list the job resource flavor. Unlike the graph, a
     * label does not list the template flavor, so dropping a template onto a node is refused.
     */
    private boolean checkJTGraphCanImport(JTGraph graph, DataFlavor[] transferFlavors) {
        for (DataFlavor df : transferFlavors) {
            if (df == JTPObjectTransferable.JTP_OBJECT_DATA_FLAVOR || df == TemplateTransferable.TEMPLATE_DATA_FLAVOR
                    || df == ShareNodeTransferable.JTP_NODE_DATA_FLAVOR) {
                return true;
            }
        }
        return false;
    }

    /**
     * Dispatches on the same component types as canImport. Each import method checks the flavors
     * again because it reads the transferable directly.
     */
    @Override
    public boolean importData(JComponent comp, Transferable t) {
        if (comp instanceof JTGraph) {
            JTGraph graph = (JTGraph) comp;
            return importToJTGraph(graph, t);
        } else if (comp instanceof JtpNodeLabel) {
            JtpNodeLabel jtpNodeLabel = (JtpNodeLabel) comp;
            return importToJtpNodeLabel(jtpNodeLabel, t);
        }
        return false;
    }

    /**
     * Reads the first readable flavor, in the order the transferable lists them, and forwards it
     * to the parent graph together with this label, so the graph can tie the dropped item to that
     * node.
     */
    private boolean importToJtpNodeLabel(JtpNodeLabel jtpNodeLabel, Transferable t) {
        // Hides the same DragIconWindow that the drag handlers showed. On macOS no icon was shown,
        // so this step is skipped.
        if (!SystemParam.getInstance().isMacOS()) {
            DragIconWindow iconWindow = DragIconWindow.getInstance(jtpNodeLabel);
            if (iconWindow != null) {
                iconWindow.hideDragIcon();
            }
        }
        // A read that throws is printed and the loop moves on to the next flavor. A flavor that
        // yields null ends the import with false at once.
        for (DataFlavor df : t.getTransferDataFlavors()) {
            if (df == JTPObjectTransferable.JTP_OBJECT_DATA_FLAVOR) {
                try {
                    JTPObject jtpObject = (JTPObject) t.getTransferData(JTPObjectTransferable.JTP_OBJECT_DATA_FLAVOR);
                    if (jtpObject == null) {
                        return false;
                    }
                    // The label must sit directly inside a JTGraph; any other parent makes this
                    // cast throw ClassCastException.
                    JTGraph graph = (JTGraph) jtpNodeLabel.getParent();
                    graph.importJTPObject(jtpObject, jtpNodeLabel);
                    return true;
                } catch (UnsupportedFlavorException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (df == ShareNodeTransferable.JTP_NODE_DATA_FLAVOR) {
                try {
                    JtpNode jtpNode = (JtpNode) t.getTransferData(ShareNodeTransferable.JTP_NODE_DATA_FLAVOR);
                    if (jtpNode == null) {
                        return false;
                    }
                    JTGraph graph = (JTGraph) jtpNodeLabel.getParent();
                    graph.importShareNodeToGraph(jtpNode, jtpNodeLabel);
                    return true;
                } catch (UnsupportedFlavorException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (df == JobResourceTransferable.JOBRESOURCE_DATA_FLAVOR) {
                try {
                    JobResourceTransferData jobResData = (JobResourceTransferData) t
                            .getTransferData(JobResourceTransferable.JOBRESOURCE_DATA_FLAVOR);
                    if (jobResData == null) {
                        return false;
                    }
                    JTGraph graph = (JTGraph) jtpNodeLabel.getParent();
                    graph.importJobResourceData(jobResData, jtpNodeLabel);
                    return true;
                } catch (UnsupportedFlavorException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Walks the flavors the same way as for a label, but the drop lands on the graph itself, so
     * null is passed where a label would name the target node.
     */
    private boolean importToJTGraph(JTGraph graph, Transferable t) {
        if (!SystemParam.getInstance().isMacOS()) {
            DragIconWindow iconWindow = DragIconWindow.getInstance(graph);
            if (iconWindow != null) {
                iconWindow.hideDragIcon();
            }
        }

        for (DataFlavor df : t.getTransferDataFlavors()) {
            if (df == JTPObjectTransferable.JTP_OBJECT_DATA_FLAVOR) {
                try {
                    JTPObject jtpObject = (JTPObject) t.getTransferData(JTPObjectTransferable.JTP_OBJECT_DATA_FLAVOR);
                    if (jtpObject == null) {
                        return false;
                    }
                    // Null as the second argument marks a drop on empty graph space rather than on
                    // an existing node.
                    graph.importJTPObject(jtpObject, null);
                    return true;
                } catch (UnsupportedFlavorException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (df == ShareNodeTransferable.JTP_NODE_DATA_FLAVOR) {
                try {
                    JtpNode jtpNode = (JtpNode) t.getTransferData(ShareNodeTransferable.JTP_NODE_DATA_FLAVOR);
                    if (jtpNode == null) {
                        return false;
                    }
                    graph.importShareNodeToGraph(jtpNode, null);
                    return true;
                } catch (UnsupportedFlavorException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (df == TemplateTransferable.TEMPLATE_DATA_FLAVOR) {
                try {
                    // A template is loaded only when the policy check for the current job passes.
                    // Otherwise a warning is shown and the drop returns false without reading the
                    // transfer data.
                    if (Policy.validate(JobDesktop.getJobDesktop().getCurJobID(), 2, 2)
                            .isValidate()) {
                        // 若该作业有编辑权限
                        String templateName = (String) t
                                .getTransferData(TemplateTransferable.TEMPLATE_DATA_FLAVOR);
                        // The dropped string is the template name set by TemplateTransferable. The
                        // graph is reloaded only when loading the template reports success;
                        // otherwise a warning dialog is shown over the graph's window.
                        if (JobDataManager.loadTemplate(JobDesktop.getJobDesktop().getCurJobID(), templateName)) {
                            graph.loadGraph();
                        } else {
                            SystemParam param = SystemParam.getInstance();
                            JOptionPane.showMessageDialog(
                                    SwingUtilities.getWindowAncestor(graph),
                                    param.getResourceString("jt.Template.msg2"),
                                    param.getResourceString("jt.Template.msgtitle"),
                                    JOptionPane.WARNING_MESSAGE);
                        }
                    } else {
                        SystemParam param = SystemParam.getInstance();
                        JOptionPane.showMessageDialog(
                                SwingUtilities.getWindowAncestor(graph),
                                param.getResourceString("policy.loadTemplateInvalid"),
                                param.getResourceString("message.info"),
                                JOptionPane.WARNING_MESSAGE);
                        return false;
                    }
                } catch (UnsupportedFlavorException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached whenever no branch returned true, including flavors that none of the branches
        // recognise.
        return false;
    }

}
