package com.galvovex.elecroc.importjob;

import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * A plain JPanel subclass; it gives its own class for the look-and-feel to work with.
 */
public class InnerShadowPane extends JPanel {

    public InnerShadowPane() {
        super();
    }
    
    public  InnerShadowPane(LayoutManager layout) {
        super(layout);

    }
    
    /**
     * Returns the name of the L&F class that renders this component.
     *
     * @return the UI class ID of the panel
     */
	public String getUIClassID() {
		return super.getUIClassID();
	}
	

}
