/*
 * Carries one JTPObject through an in-JVM drag under a single flavor with the JVM-local object
 * MIME type. The drag handler asks it for an icon that matches the object's type. The drop handler
 * reads the object back through JTP_OBJECT_DATA_FLAVOR, comparing the flavor by reference.
 */
package com.galvovex.elecroc.framework.workplace.jtworkbench.dnd;

import com.galvovex.elecroc.common.constant.JTPTypeIcons;
import com.galvovex.elecroc.model.jtp.JTPObject;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.Icon;

/**
 * JTP模板列表中拖动或复制的载体类
 *
 */
public class JTPObjectTransferable implements Transferable {
    /**
     * JTPObject传输DataFlavor,数据为JTPObject本身,而不是拷贝
     */
    public static final DataFlavor JTP_OBJECT_DATA_FLAVOR = new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType
            + ";class=" + JTPObject.class.getName(), "JTPObject");
    /**
     * Set once by the constructor. A null here would make getDragIcon throw NullPointerException
     * when the drag icon is requested.
     */
    private JTPObject jtpObj;

    public JTPObjectTransferable(JTPObject jtpObj) {
        super();
        this.jtpObj = jtpObj;
    }

    /**
     * Looks up the middle-size icon by the wrapped object's type, so each JTP type drags with its
     * own icon.
     */
    public Icon getDragIcon() {
        return JTPTypeIcons.getMiddleIcon(jtpObj.getType(), true);
    }

    /**
     * Any flavor other than the one listed is refused with UnsupportedFlavorException rather than
     * a null return.
     */
    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
        if (JTP_OBJECT_DATA_FLAVOR.equals(flavor)) {
            return jtpObj;
        }
        throw new UnsupportedFlavorException(flavor);
    }

    public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[]{JTP_OBJECT_DATA_FLAVOR};
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return JTP_OBJECT_DATA_FLAVOR.equals(flavor);
    }

}
