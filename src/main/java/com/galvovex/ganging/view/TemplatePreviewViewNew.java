/*
 * Wraps a template preview pane in a view and places its zoom-in and zoom-out actions as buttons
 * in the view's action area. Signatures reach the pane on the event thread, and setTemplate
 * forwards the template's signature, so it needs a non-null template.
 */
package com.galvovex.ganging.view;

import com.galvovex.common.components.View;
import com.galvovex.elecroc.impostpl.TemplatePreviewPane;
import com.galvovex.elecroc.impostpl.template.Signature;
import com.galvovex.elecroc.impostpl.template.Template;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.SwingUtilities;

public class TemplatePreviewViewNew extends View {
	private static final long serialVersionUID = -6353395652568347661L;
	
	private TemplatePreviewPane previewPane = new TemplatePreviewPane();

	public TemplatePreviewViewNew(String title) {
		super(title);
		// The template pane is made transparent and the preview pane's border is removed, so the
		// view's own background and frame show.
		previewPane.getTemplatePane().setOpaque(false);
		previewPane.setBorder(BorderFactory.createEmptyBorder());
		setContentPane(previewPane);
		JButton zoomInButton = addAction(previewPane.getZoomInAction());
		JButton zoomOutButton = addAction(previewPane.getZoomOutAction());
		// The zoom buttons get 2 pixels of horizontal padding and none vertically.
		zoomInButton.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
		zoomOutButton.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
	}
	public void setSignature(Signature signature){
	    // The anonymous Runnable can capture only a final or effectively final local, hence the
	    // copy.
	    final  Signature tempSig=signature;
		 SwingUtilities.invokeLater(new Runnable(){
		    public void run(){
		    	previewPane.setSignature(tempSig);
		       }
		 });
	}
	public void setTemplate(Template template){
	    setSignature(template.getSignature());
	}
}
