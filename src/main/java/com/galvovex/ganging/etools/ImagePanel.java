/*
 * Shows one image in a Swing component, loading it in the background from an ImageSource URL and
 * scaling it to fit. setImage drops the current image, marks the panel as loading and starts a
 * SwingWorker. loadingImageID tags each request so only the newest may load and update the panel.
 * Paint code shows a failure message, a loading message or the image, from the flags the worker
 * leaves. With quick view enabled, a red outline marks the part of the image set by
 * setQuickViewRect, given as fractions of the image size.
 */
package com.galvovex.ganging.etools;

import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.components.QuickView;
import com.galvovex.common.components.QuickViewable;
import javax.swing.SwingWorker;
import com.galvovex.common.util.ImageUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.concurrent.ExecutionException;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;

public class ImagePanel extends JComponent implements QuickViewable {
	
	public ImagePanel(){
		this(true);
	}
	
	/**
	 * The 5 pixel empty border becomes the insets that getImageDrawingRectangle keeps free; the
	 * quick view popup offers zoom steps from 25 to 300.
	 */
	public ImagePanel(boolean enableQuickView){
		super();
		
		setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
															
		if(enableQuickView){
			QuickView quickView = new QuickView(this);
			quickView.install();

			int[] zoomScales = {25, 50, 100, 150, 200, 250, 300};
			JPopupMenu popupMenu = quickView.createZoomScalePopupMenuAction(zoomScales);

			this.setComponentPopupMenu (popupMenu);
		}																			
	}
	
	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);

		// The failure message takes precedence over the loading message, and both over the image;
		// text is centered horizontally with its baseline at mid-height.
		if (imageLoadFailed) {
			String msg = R.GANGING_LOADIMAGE_FAILED;
			int msgWid = g.getFontMetrics().stringWidth(msg);
			g.setColor(Color.RED);
			g.drawString(msg, (getWidth() - msgWid) / 2, getHeight() / 2);
		} else if (imageLoading) {
			String msg = R.GANGING_IMAGE_LOADING + "......";
			int msgWid = g.getFontMetrics().stringWidth(msg);
			g.drawString(msg, (getWidth() - msgWid) / 2, getHeight() / 2);
		} else if (image != null) {
			Rectangle drawRect = getImageDrawingRectangle();

			g.drawImage(image, drawRect.x, drawRect.y, drawRect.width,
					drawRect.height, this);

			if(quickViewRect != null){
				Graphics2D g2d = (Graphics2D)g;
				
				g2d.setColor(Color.RED);
					
				int imageWidth = image.getWidth(this);
				int imageHeight = image.getHeight(this);
				
				// One scale serves both axes because the drawing rectangle keeps the image's
				// aspect ratio.
				float zoomScale = (float)drawRect.width/imageWidth;
														

				// Maps the fractional rectangle into panel pixels: for a 1000 pixel wide image
				// drawn 500 wide at x 5, an x fraction of 0.2 gives 5 + 0.2 * 1000 * 0.5 = 105;
				// width and height lose one image pixel before scaling.
				g2d.draw(new java.awt.geom.Rectangle2D.Double(
						drawRect.x + quickViewRect.getX() * imageWidth * zoomScale,
						drawRect.y + quickViewRect.getY() * imageHeight * zoomScale,
						(quickViewRect.getWidth() * imageWidth-1) * zoomScale,
						(quickViewRect.getHeight() * imageHeight-1) * zoomScale));
			}
		}													
	}

	// If the panel is larger than the image to draw, draw the image at it's
	// actual size,centralized, otherwise scale down to fit the panel
	public Rectangle getImageDrawingRectangle() {
		// Returns null with no image; paintComponent only calls this when an image is set.
		if (image == null)
			return null;

		Insets insets = getInsets();
														
		Rectangle drawRect = new Rectangle(insets.left, insets.top,
				getWidth() - insets.left - insets.right,
				getHeight() - insets.top - insets.bottom);

		// A 200 by 100 image in a 390 by 290 inner area is drawn at its own size at x = 5 + 95 =
		// 100 and y = 5 + 95 = 100.
		if (drawRect.width >= image.getWidth(this)
				&& drawRect.height >= image.getHeight(this)) {
			drawRect.x += (drawRect.width - image.getWidth(this)) / 2;
			drawRect.y += (drawRect.height - image.getHeight(this)) / 2;

			drawRect.width = image.getWidth(this);
			drawRect.height = image.getHeight(this);
		} else {
			// Keep aspect ratio
			float panelScale = getWidth() / (float) getHeight();
			float imageScale = image.getWidth(this)
					/ (float) image.getHeight(this);
			// The panel ratio uses the whole component, not the inset area: a 400 by 300 panel
			// with 5 pixel insets leaves 390 by 290, an 800 by 400 image has ratio 2.0 above 1.33,
			// so it takes the full 390 width, height 390 / 2 = 195 and y = 5 + (290 - 195) / 2 =
			// 52.
			if (panelScale > imageScale) {
				int w = (int) (drawRect.height * imageScale);
				drawRect.x += (drawRect.width - w) / 2;
				drawRect.width = w;
			} else {
				int h = (int) (drawRect.width / imageScale);
				drawRect.y += (drawRect.height - h) / 2;
				drawRect.height = h;
			}
		}

		return drawRect;
	}

	/**
	 * Bumped by each setImage; a worker compares its captured value with this to tell whether a
	 * newer request has replaced it.
	 */
	protected int loadingImageID = 0;
	protected boolean imageLoading = false;
	protected boolean imageLoadFailed = false;
	
	/**
	 * Milliseconds each worker sleeps before checking whether it is still the newest request, so
	 * quick successive calls load only the last image.
	 */
	protected long LOAD_IMG_DELAY = 100;
	
	protected Rectangle2D quickViewRect = null;

	protected ImageSource imgSource;

	public void setImage(final ImageSource imgSource) {
		this.imgSource = imgSource;																
		loadingImageID++;																
		// A null source clears both flags so nothing is painted; otherwise the loading message
		// shows until the worker finishes.
		if (this.imgSource == null) {
			imageLoadFailed = false;
			imageLoading = false;
		} else {
			imageLoadFailed = false;
			imageLoading = true;
		}

		// The old image is dropped at once, so the loading message replaces it instead of a stale
		// picture.
		if (image != null) {
			image.flush();
			image = null;
			System.gc();
		}

		repaint();

		new SwingWorker<Object, Object>() {
			// Captured when the worker is created, right after the increment, so it equals the ID
			// of this request.
			private int imageID = ImagePanel.this.loadingImageID;

			@Override
			protected Object doInBackground() throws Exception {
				if (imgSource == null)
					return "Canceled";

				try {// short delay so that a newer request can supersede this one
					Thread.sleep(LOAD_IMG_DELAY);
																							
				} catch (InterruptedException ex) {
				}																								

				// A request superseded during the delay returns Canceled without reading the URL.
				if (imageID == loadingImageID)
					try {														
						BufferedImage img = ImageUtil.getImage(imgSource
								.getImageURL());

						// Any other pixel type is redrawn onto a new TYPE_3BYTE_BGR image of the
						// same size, so a loaded image always has that type.
						if (img != null && img.getType() != BufferedImage.TYPE_3BYTE_BGR) {
							BufferedImage tempImg = new BufferedImage(img.getWidth(),img.getHeight(),BufferedImage.TYPE_3BYTE_BGR);
							Graphics2D g2d = tempImg.createGraphics();
							g2d.drawImage(img, 0, 0, null);
							g2d.dispose();
							img = tempImg;
						}

						// A null result from ImageUtil passes through done as the image, leaving
						// the panel empty with no failure message.
						return img;
					}
					catch (OutOfMemoryError e) {
						System.out.println("******OutofMemory****");
						return "OutOfMemory";
					} catch (Exception e) {
						return "Error";
					}
				else
					return "Canceled";
			}

			@Override
			protected void done() {
				Object result = null;
				try {
					// done runs on the event thread; exceptions from get become the same markers.
					result = get();
				} catch (InterruptedException e) {
					result = "Canceled";
				} catch (ExecutionException e) {
					result = "Error";
				}
				// A superseded worker leaves the flags alone, so it cannot change what a newer
				// load shows.
				if (imageID != loadingImageID)
					return;
				// Canceled clears both flags, while Error and OutOfMemory set the failure flag so
				// the red message is painted.
				if ("Canceled".equals(result)) {
					imageLoadFailed = false;
					imageLoading = false;
					repaint();
					return;

				} else if ("Error".equals(result)
						|| "OutOfMemory".equals(result)) {
					imageLoadFailed = true;
					imageLoading = false;
					repaint();
					return;
				}

				if (imageID == loadingImageID) {
					imageLoading = false;
					image = (Image) result;
					repaint();
				}
			}
		}.execute();
	}

	protected Image image = null;																						

	/**
	 * Drops the image without repainting and without touching the flags or loadingImageID, so a
	 * load still in progress can set a new image afterwards.
	 */
	public void clearImage() {
		if (image != null) {
			image.flush();
			image = null;
		}
	}

	public Component getComponent() {
		return this;
	}

	public URL getImgUrl() {
		if (imgSource != null)
			return imgSource.getImageURL();
		else
			return null;
	}

	public ImageSource getImageSource() {
		return imgSource;
	}

	public Icon getIcon() {
		// Wraps the current image in a new ImageIcon on each call.
		return image == null ? null : new ImageIcon(image);
	}

	public Rectangle getIconDrawingRectangle() {
		return getImageDrawingRectangle();
	}

	public Rectangle getQuickViewPopupRect(Rectangle screenRect,	Rectangle imgScreenRect) {
		
		// The popup is at least 500 wide, otherwise the space left of the image minus 40: with the
		// screen at x 0 and the image at x 900 it is max(500, 860) = 860, placed 20 in from the
		// screen corner and 40 shorter than the screen.
		int wid = Math.max(500, imgScreenRect.x - screenRect.x - 40);
		Rectangle popupRect = new Rectangle(screenRect.x + 20, screenRect.y
				+ 20, wid, screenRect.height - 40);

		return popupRect;
	}
	
	/**
	 * Repaints so the red outline follows the new rectangle; null hides it.
	 */
	public void setQuickViewRect(Rectangle2D quickViewRect){
		this.quickViewRect = quickViewRect;
		repaint();
	}

	@ImplementsInterface
	public String getTitle() {
		return "test getTitle";
	}
}
