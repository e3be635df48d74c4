/*
 * Draws a template's signature as a scaled icon inside a label and serves as the source for a
 * quick-view popup. The popup shows a second icon at its own scale with sheet names, and the label
 * outlines in red the part the popup is showing. setTemplate stores the template and puts the icon
 * update and fit-to-size scaling onto the event thread, and resizing the content pane runs it
 * again. QuickView installs itself on this view and calls back through the interface methods for
 * the component, the popup icon, the drawing area and the popup's rectangle.
 */
package com.galvovex.ganging.view;

import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.components.QuickView;
import com.galvovex.common.components.QuickViewable;
import com.galvovex.common.components.View;
import com.galvovex.elecroc.impostpl.SignatureIcon;
import com.galvovex.elecroc.impostpl.template.Signature;
import com.galvovex.elecroc.impostpl.template.Template;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.geom.Rectangle2D;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class TemplatePreviewView extends View implements QuickViewable {
	private static final long serialVersionUID = -2257658199831237509L;
	
	/**
	 * The popup icon starts with no signature and a scale of 0.25, which is later used to match
	 * its insets to the preview's.
	 */
	private SignatureIcon popupIcon =  new SignatureIcon((Signature) null, 0.25f);
	private SignatureIcon prevIcon = new SignatureIcon();
	private java.awt.geom.Rectangle2D quickViewRect;
	
	private JLabel prevLabel = new JLabel(prevIcon) {
		private static final long serialVersionUID = -1304529012119371700L;

		@Override
		protected void paintComponent(Graphics g) {
			super.paintComponent(g);
			// quickViewRect holds fractions of the label's size: on a 400-pixel-wide label, an x
			// of 0.5 and a width of 0.25 draw from pixel 200 with width 99, since the 1 is taken
			// off to keep the edge inside.
			if (quickViewRect != null) {
			    Graphics2D g2d = (Graphics2D) g;
			    g2d.setColor(Color.RED);
			    int width = getWidth();
			    int height = getHeight();
			    g2d.draw(new Rectangle2D.Double(
			    		quickViewRect.getX() * width, quickViewRect.getY() * height, 
			    		quickViewRect.getWidth() * width - 1, quickViewRect.getHeight() * height - 1));
			} 
		}
	};
	
	private JPanel contentPane = new JPanel();
	
	private Template template;
	
	public TemplatePreviewView(String title) {
		super(title);
		// Both icons get the same gaps so their layouts match, and only the popup paints sheet
		// names.
		prevIcon.setSurfaceGap(200);
		popupIcon.setSurfaceGap(200);
		prevIcon.setSheetGap(500);
		popupIcon.setSheetGap(500);
		prevIcon.setPaintSheetName(false);
		popupIcon.setPaintSheetName(true);
		contentPane.add(prevLabel);
		contentPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		setContentPane(contentPane);
		QuickView quickView = new QuickView(this);
		quickView.setShowZoomScale(false);
		quickView.install();
		contentPane.setMinimumSize(new Dimension(150, 15));
		// Resizing recomputes the fitting scale whenever a template is set, including for a
		// hidden label.
		contentPane.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				if (template != null) {
					setTemplate(template);
				}
			}
		});
	}

	/**
	 * The field is set at once so getIcon and the resize listener see the new template before the
	 * deferred work runs.
	 */
	public void setTemplate(Template template) {
		this.template = template;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// An open popup is hidden because it would still show the old template.
				QuickView.hideQuickViewPopup();
				prevIcon.setTemplate(TemplatePreviewView.this.template);
				popupIcon.setTemplate(TemplatePreviewView.this.template);
				Rectangle bounds = contentPane.getBounds();
				Insets insets = contentPane.getInsets();
				// The space available is the content pane's bounds minus its insets, which include
				// the 10-pixel empty border on each side.
				float zoomScale = prevIcon.calcSuitableScale(bounds.width - insets.left - insets.right, bounds.height 
						- insets.top - insets.bottom);
				// A scale that is not positive means the template cannot be fitted, so the label
				// is hidden instead of drawing it.
				if (zoomScale > 0f) {
					prevIcon.setZoomScale(zoomScale);
					prevLabel.setVisible(true);
					// s is the popup's scale over the preview's: a popup at 0.25 and a preview at
					// 0.05 give s = 5, so a preview top inset of 4 becomes 20 in the popup.
					float s = popupIcon.getZoomScale() / zoomScale;
					insets = prevIcon.getInsets();
					popupIcon.setInsets(new Insets((int) (insets.top * s), (int) (insets.left * s), 
		    				(int) (insets.bottom * s), (int) (insets.right * s)));
				} else {
					prevLabel.setVisible(false);
				}
				prevLabel.revalidate();
				prevLabel.repaint();
			}
		});
	}
	
	@ImplementsInterface
	public Component getComponent() {
		return prevLabel;
	}

	@ImplementsInterface
	public Icon getIcon() {
		// Returning null when there is no template gives the quick view nothing to show.
		if (template == null) {
			return null;
		}
		return popupIcon;
	}

	@ImplementsInterface
	public Rectangle getIconDrawingRectangle() {
		return new Rectangle(0, 0, prevLabel.getWidth(), prevLabel.getHeight());
	}

	@ImplementsInterface
	public Rectangle getQuickViewPopupRect(Rectangle screenRect, Rectangle iconScreenRect) {
		// The popup starts as the whole screen with a 25-pixel margin on each side; on a 1920-wide
		// screen that is x 25 with width 1870, ending at 1895.
		int s = 25;
		int minPopupWidth = 500;
		Rectangle popupRect = new Rectangle(
				screenRect.x + s, 
				screenRect.y + s, 
				screenRect.width - s * 2, 
				screenRect.height - s * 2);
		// If the popup would cover the icon, it is moved to whichever side of the icon has the
		// icon's centre farther away.
		if (iconScreenRect.intersects(popupRect)) {
			if (iconScreenRect.getCenterX() < popupRect.getCenterX()) {
				// to right
				int newPopupX = iconScreenRect.x + iconScreenRect.width + s;
				popupRect.width = (int) (popupRect.getMaxX() - newPopupX);
				popupRect.x = newPopupX;
			} else {
				// to left, if possible
				int newPopupX= iconScreenRect.x - popupRect.width; 
				// For an icon at x 1500, the start is 1500 - 1870 = -370, which is not past 1395
				// (1895 - 500), so the popup starts at 25 with width 1500 - 25 - 25 = 1450.
				if (newPopupX > popupRect.getMaxX() - minPopupWidth) {
					newPopupX = (int) (popupRect.getMaxX() - minPopupWidth);
				} else {
					newPopupX = (int) popupRect.getMinX();
				} 
				popupRect.width = iconScreenRect.x - newPopupX - s;
				popupRect.x = newPopupX;
			}
		}
		return popupRect;
	}

	@ImplementsInterface
	public String getTitle() {
		// A template must have been set first, because it is dereferenced here.
		return template.getName();
	}
	
	@ImplementsInterface
	public void setQuickViewRect(Rectangle2D quickViewRect) {
		// Repainting the label redraws the red outline for the new rectangle, and a null rectangle
		// removes it.
		this.quickViewRect = quickViewRect;
		prevLabel.repaint();
	}
}
