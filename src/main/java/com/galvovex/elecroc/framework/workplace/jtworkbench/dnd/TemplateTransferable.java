/*
 * Carries a template name as a String through an in-JVM drag and shows a fixed template icon for
 * the drag view. Its flavor is JVM-local with class String. The drop handler matches it by
 * reference against TEMPLATE_DATA_FLAVOR before casting the data to String.
 */
package com.galvovex.elecroc.framework.workplace.jtworkbench.dnd;

import com.galvovex.elecroc.common.util.ResourceLoader;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.Icon;

/**
 * 导入模板时用到的拖动载体
 *
 */
public class TemplateTransferable implements Transferable {
	
	/**
	 * Loaded once when the class is initialised and shared by every instance, so all template
	 * drags show the same icon.
	 */
	private static final Icon TEMPLATE_ICON = ResourceLoader.getImageIcon("/images/framework/template.png");

	/**
     * Template传输DataFlavor
     */
    public static final DataFlavor TEMPLATE_DATA_FLAVOR = new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType
            + ";class=" + String.class.getName(), "Template");
    
    /**
     * Returned unchanged to the drop side, which passes it to JobDataManager.loadTemplate as the
     * template to load.
     */
    private String templateName;

	public TemplateTransferable(String templateName) {
		super();
		this.templateName = templateName;
	}
	
	public Icon getDragIcon() {
        return TEMPLATE_ICON;
    }

	@Override
	public Object getTransferData(DataFlavor flavor)
			throws UnsupportedFlavorException, IOException {
		// Any other flavor throws UnsupportedFlavorException, which matches the single flavor
		// listed by getTransferDataFlavors.
		if (TEMPLATE_DATA_FLAVOR.equals(flavor)) {
            return templateName;
        }
        throw new UnsupportedFlavorException(flavor);
	}

	@Override
	public DataFlavor[] getTransferDataFlavors() {
		return new DataFlavor[] { TEMPLATE_DATA_FLAVOR };
	}

	@Override
	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return TEMPLATE_DATA_FLAVOR.equals(flavor);
	}

}
