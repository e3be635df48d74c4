/*
 * Carries one existing JtpNode through an in-JVM drag under a single JVM-local flavor, so the drop
 * side gets the same node instance. The drop handler recognises JTP_NODE_DATA_FLAVOR on both the
 * graph and its node labels. In either case it passes the node to the graph's shared-node import.
 */
package com.galvovex.elecroc.framework.workplace.jtworkbench.dnd;

import com.galvovex.elecroc.common.constant.JTPTypeIcons;
import com.galvovex.elecroc.model.jtp.node.JtpNode;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.Icon;

/**
 * 导出/导入JtpNode时用到的拖动载体
 *
 */
public class ShareNodeTransferable implements Transferable {
	
	 /**
     * JtpNode传输DataFlavor,数据为JtpNode本身,而不是拷贝
     */
    public static final DataFlavor JTP_NODE_DATA_FLAVOR = new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType
            + ";class=" + JtpNode.class.getName(), "JtpNode");
    private JtpNode node;

	public ShareNodeTransferable(JtpNode node) {
		super();
		this.node = node;
	}
	
	/**
	 * The icon is chosen by the type of the node's JTPObject, so both the node and its JTPObject
	 * must be non-null when the icon is requested.
	 */
	public Icon getDragIcon() {
        return JTPTypeIcons.getMiddleIcon(node.getJtpObject().getType(), true);
    }

	@Override
	public Object getTransferData(DataFlavor flavor)
			throws UnsupportedFlavorException, IOException {
		// Only the single listed flavor is served; every other flavor throws
		// UnsupportedFlavorException.
		if (JTP_NODE_DATA_FLAVOR.equals(flavor)) {
            return node;
        }
        throw new UnsupportedFlavorException(flavor);
	}

	@Override
	public DataFlavor[] getTransferDataFlavors() {
		return new DataFlavor[] { JTP_NODE_DATA_FLAVOR };
	}

	@Override
	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return JTP_NODE_DATA_FLAVOR.equals(flavor);
	}

}
