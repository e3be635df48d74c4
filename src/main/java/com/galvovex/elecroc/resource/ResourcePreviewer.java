/*
 * Shows a frame with a resource list on the left and a preview of the selected resources on the
 * right. Selecting entries in the list calls preview, which increments imageID and starts an
 * ImageLoadWorker. The worker waits, gives up if a newer request has arrived, then loads the image
 * or images off the event thread; finished applies the result only if its id is still the newest.
 * With two resources selected, the panel overlays them, and the opacity slider, difference toggle
 * and colour box adjust that overlay. setData is the entry point: it loads the list, selects the
 * given resources and resets the zoom.
 */
package com.galvovex.elecroc.resource;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.ImageUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.util.SwingWorker;
import com.galvovex.elecroc.common.widget.ImagePreviewPane;
import com.galvovex.elecroc.common.widget.StateChangeEvent;
import com.galvovex.elecroc.common.widget.StateChangeListener;
import com.galvovex.elecroc.common.widget.event.PopupMenuAction;
import com.galvovex.elecroc.model.ImageSource;
import com.galvovex.elecroc.resource.event.ResourceEventAdapter;
import com.galvovex.elecroc.resource.event.ResourceSelectionEvent;
import com.galvovex.elecroc.resource.view.DotPageJobResource;
import com.galvovex.elecroc.resource.view.ResourceContainer;
import com.galvovex.elecroc.resource.view.ResourceViewContext;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 资源预览器
 */
public class ResourcePreviewer extends JFrame {
	/**
	 * Milliseconds each ImageLoadWorker sleeps before loading, so in a quick run of selections
	 * only the last one loads: earlier workers wake to a newer imageID and return "Canceled".
	 */
	private static final long LOAD_IMG_DELAY = 500;

	private SystemParam param = SystemParam.getInstance();

	private JToolBar toolbar = new JToolBar();
	private JButton scaleButton = new JButton();
	private JToggleButton difButton = new JToggleButton(param.getResourceString("word.showdiff"), ResourceLoader.getImageIcon("/images/mark/icon_different.png"));
	private JButton refreshButton = new JButton(param.getString("command.refresh", "Refresh"), ResourceLoader.getImageIcon("/images/mark/icon_refresh.png"));
	private JLabel color;
	private JComboBox colorBox;
	private JSlider transparencySlider;
	private JSplitPane splitPane = new JSplitPane();// 分割面板
	private ResourceContainer resContainer = null;// 资源容器面板
	private JScrollPane leftScrollPane = null;

	private float pageScale = param.getPDFScale();// 版目比例
	private float surfaceScale = param.getImposScale();// 切面比例
	/**
	 * Zoom applied at reset: the chosen scale, or -1 (fit to area) when that scale is 0.
	 */
	private float disScale = 0;
	/**
	 * Surface scale for "Surface" resources, page scale for any other type.
	 */
	private float scale = 0;
	/**
	 * Current slider value divided by 100, so slider 50 gives 0.5.
	 */
	private float opacity = 0.5f;// 透明度
	// 图片预览面板
	private ImagePreviewPane imagePanel = new NormalImagePane(8.0f, 0.02f) {
		public void paint(Graphics g) {
			super.paint(g);
			if (imageLoadFailed) {
				String msg = param.getResourceString("message.loadImageError");
				// The text is centred by offsetting half the leftover width, e.g. panel 400 wide
				// and text 100 wide gives x = 150, with the baseline at mid height.
				int msgWid = g.getFontMetrics().stringWidth(msg);
				g.setColor(Color.RED);
				g.drawString(msg, (getWidth() - msgWid) / 2, getHeight() / 2);
			} else if (imageLoading) {
				String msg = param.getResourceString("message.loadingImage");
				int msgWid = g.getFontMetrics().stringWidth(msg);
				g.drawString(msg, (getWidth() - msgWid) / 2, getHeight() / 2);
			}
			setOpaque(true);
			ControlUtil.setStyle(this, "GridPanelStyle");
		}
	};
	private JScrollPane rightScrollPane = new JScrollPane(imagePanel);
	private String wintitle = param.getResourceString("command.preview");
	/**
	 * Stored by setContext; initData hands it to the container and doRefresh uses it with
	 * inInputContainer and target to reload data.
	 */
	private ResourceViewContext context = null;
	private boolean inInputContainer;
	private String target;
	/**
	 * False while initData fills the container, so selection events raised by loading are ignored
	 * by the selection listener.
	 */
	private boolean hasInited;

	/**
	 * While true, resizing the view and each finished load refit the image; picking a percentage
	 * or a zoom reported by the panel clears it.
	 */
	protected boolean autofit = true;// 缩放比例适应显示区域大小

	/**
	 * The container class needs a usable no-argument constructor, and its component must exist
	 * before jbInit because leftScrollPane wraps it.
	 */
	public ResourcePreviewer(Class<? extends ResourceContainer> rcClass, String resType) {
		try {
			resContainer = rcClass.newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		resContainer.getComponent().setOpaque(true);
		resContainer.getComponent().setBackground(Color.WHITE);
		leftScrollPane = new JScrollPane(resContainer.getComponent());

		jbInit(resType);
		setIconImage(ResourceLoader.getImageIcon("/images/public/frame.png").getImage());
	}

	/**
	 * Fixes the slider at 200 px wide and appends it after the other toolbar items, starting
	 * hidden.
	 */
	private void initTitleBar() {
		transparencySlider = new JSlider(0, 100);
		transparencySlider.setValue(50);
		Dimension d = transparencySlider.getPreferredSize();
		transparencySlider.setPreferredSize(new Dimension(200, d.height));
		transparencySlider.setMinimumSize(new Dimension(200, d.height));
		transparencySlider.setMaximumSize(new Dimension(200, d.height));
		toolbar.add(transparencySlider);
		transparencySlider.setVisible(false);
	}

	private void jbInit(String resType) {
		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		refreshButton.setFocusPainted(false);
		scaleButton.setFocusPainted(false);
		difButton.setVisible(false);
		color = new JLabel(param.getResourceString("pagecompare.perspectiveDifferences.differentColor"));
		colorBox = new JComboBox();
		color.setVisible(false);
		colorBox.setVisible(false);
		Dimension d = colorBox.getPreferredSize();
		colorBox.setPreferredSize(new Dimension(100, d.height));
		colorBox.setMaximumSize(new Dimension(100, d.height));
		colorBox.setMinimumSize(new Dimension(100, d.height));
		String[] colorItem = { "red", "green", "blue" };
		for (String option : colorItem) {
			colorBox.addItem(option);
		}
		colorBox.setSelectedIndex(0);

		// For "Page" resources the comparison controls are disabled as well as hidden.
		if (resType.equals("Page")) {
			difButton.setVisible(false);
			difButton.setEnabled(false);
			color.setVisible(false);
			colorBox.setVisible(false);
			colorBox.setEnabled(false);
		}
		if (resType.equals("Surface"))
			scale = surfaceScale;
		else
			scale = pageScale;
		// Example: a surface scale of 0 gives disScale -1, so the default action fits the image; a
		// page scale of 0.5 gives "50%".
		if (scale == 0)
			disScale = -1;
		else
			disScale = scale;
		// 默认的缩放比例动作
		defaultZoomScaleAction = new ChangeZoomScaleAction(disScale);

		// 缩放菜单
		PopupMenuAction thumbImgZoomScalePopupMenu = new PopupMenuAction(new Action[] { new ChangeZoomScaleAction(-1.0f), new ChangeZoomScaleAction(0.25f),
				new ChangeZoomScaleAction(0.50f), new ChangeZoomScaleAction(0.75f), new ChangeZoomScaleAction(1.0f), new ChangeZoomScaleAction(2.0f),
				new ChangeZoomScaleAction(3.0f), new ChangeZoomScaleAction(5.0f), new ChangeZoomScaleAction(8.0f), });
		// The scale button opens a menu of zoom choices, where -1 means fit to the view.
		scaleButton.setAction(thumbImgZoomScalePopupMenu);
		// Runs the default zoom right away so that autofit and the button text start in step; the
		// event argument is not read.
		defaultZoomScaleAction.actionPerformed(null);
		// The icon is set after setAction because setAction reconfigures the button's icon from
		// the action.
		scaleButton.setIcon(ResourceLoader.getImageIcon("/images/mark/icon_lens.png"));

		toolbar.add(refreshButton, null);
		toolbar.add(Box.createHorizontalStrut(5));
		toolbar.add(scaleButton, null);
		toolbar.add(Box.createHorizontalStrut(5));
		toolbar.add(difButton, null);
		toolbar.add(Box.createHorizontalStrut(5));
		toolbar.add(color);
		toolbar.add(colorBox);

		
		ControlUtil.setStyle(toolbar, "ToolBarWithBackgroundStyle1");

		getContentPane().add(toolbar, BorderLayout.NORTH);
		getContentPane().add(splitPane, BorderLayout.CENTER);

		leftScrollPane.setBorder(BorderFactory.createLineBorder(SystemColor.control.darker()));
		splitPane.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		splitPane.setDividerSize(5);

		splitPane.add(leftScrollPane, JSplitPane.LEFT);
		// The left pane holds the resource list, 200 px wide at first.
		splitPane.setDividerLocation(200);

		refreshButton.setToolTipText(param.getResourceString("command.refresh"));

		// Type 11 is a zoom change; events raised while adjustZoomScale runs are skipped so
		// fitting does not turn autofit off. Example: 1.234 becomes (int)(123.4 + 0.5) = 123,
		// shown as "123%".
		imagePanel.addStateChangeListener(new StateChangeListener() {
			public void stateHasChanged(StateChangeEvent e) {
				// 11: 缩放比例变化事件
				if (e.getType() == 11 && !adjustingZoomScale) {
					float scale = (Float) e.getNewStateObject();
					if (scale > 0) {
						int n = (int) (scale * 100 + 0.5);
						final String scaleString = n + "%";
						autofit = false;
						scaleButton.setText(scaleString);
					}
				}
			}
		});
		// Exactly two selected resources give an overlay at opacity 0.5 with the slider on; any
		// other count previews the first at full opacity with the slider off.
		resContainer.addResourceEventListener(new ResourceEventAdapter() {
			public void selectionChanged(ResourceSelectionEvent e) {
				if (hasInited) {
					List<JobResource> selectedResources = resContainer.getSelectedResources();
					if (!selectedResources.isEmpty()) {
						if (selectedResources.size() == 2) {
							// The difference controls react only when the first selection is a
							// PDFJobResource.
							if (selectedResources.get(0) instanceof PDFJobResource) {
								difButton.setEnabled(true);
								colorBox.setEnabled(true);
								color.setForeground(Color.black);
							}
							transparencySlider.setEnabled(true);
							transparencySlider.setValue(50);
							imagePanel.setOpacity(0.5f);
							ResourcePreviewer.this.toFront();
							// The first selection is loaded as the front image and the second as
							// the back.
							preview(true, (ImageSource) selectedResources.get(0), (ImageSource) selectedResources.get(1));
						} else {
							if (selectedResources.get(0) instanceof PDFJobResource) {
								difButton.setEnabled(false);
								colorBox.setEnabled(false);
								color.setForeground(Color.gray);
							}

							transparencySlider.setEnabled(false);
							transparencySlider.setValue(100);
							imagePanel.setOpacity(1.0f);
							if (selectedResources.get(0) instanceof DotJobResource) {
								// All selected dot resources are combined into one group; when no
								// group can be made, the preview is cleared and the title is left
								// unchanged.
								DotJobResourceGroup group = DotJobResourceGroup.createDotJobResourceGroup(selectedResources);
								if (group == null) {
									ResourcePreviewer.this.toFront();
									preview(true, (ImageSource[]) null);
								} else {
									ResourcePreviewer.this.toFront();
									preview(true, group);
								}
							} else if (selectedResources.get(0) instanceof ImageSource) {
								ResourcePreviewer.this.toFront();
								// The first argument is true only for PDFM resources.
								preview(selectedResources.get(0).getType() == JobResourceType.PDFM, (ImageSource) selectedResources.get(0));
							}
						}
					}

				}
			}

		});
		rightScrollPane.setBorder(BorderFactory.createLineBorder(SystemColor.control.darker()));
		rightScrollPane.addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				// Only refits in fit mode, so a manual zoom survives resizing.
				if (autofit) {
					adjustZoomScale();
				}
			}
		});
		splitPane.add(rightScrollPane, JSplitPane.RIGHT);

		// The slider must exist before the change listener below is attached to it.
		this.initTitleBar();
		transparencySlider.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				// Maps 0 to 100 onto 0 to 1, e.g. 75 gives 0.75, and clears the flag set by the
				// colour and difference controls.
				opacity = transparencySlider.getValue() / 100f;
				imagePanel.setFlag(false);
				imagePanel.setOpacity(opacity);
				imagePanel.repaint();
			}
		});

		refreshButton.addActionListener(new ActionListener() {
			// 刷新资源动作监听器
			public void actionPerformed(ActionEvent e) {
				doRefresh();
			}
		});
		colorBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Resetting the slider fires its listener when the value changes, and that
				// listener clears the flag, so the flag is set only afterwards.
				transparencySlider.setValue(50);
				// Any item other than red or green falls through to blue.
				if (colorBox.getSelectedItem().equals("red")) {
					imagePanel.setRed(Color.red.getRGB());
				} else if (colorBox.getSelectedItem().equals("green")) {
					imagePanel.setRed(Color.green.getRGB());
				} else {
					imagePanel.setRed(Color.blue.getRGB());
				}
				imagePanel.setFlag(true);
				imagePanel.repaint();
			}
		});

		difButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				transparencySlider.setValue(50);
				// Switching off clears the flag and returns the overlay to half opacity.
				if (difButton.isSelected()) {
					imagePanel.setFlag(true);
					if (colorBox.getSelectedItem().equals("red")) {
						imagePanel.setRed(Color.red.getRGB());
					} else if (colorBox.getSelectedItem().equals("green")) {
						imagePanel.setRed(Color.green.getRGB());
					} else {
						imagePanel.setRed(Color.blue.getRGB());
					}
					imagePanel.repaint();
				} else {
					imagePanel.setFlag(false);
					imagePanel.setOpacity(0.5f);
					imagePanel.repaint();
				}
			}
		});

		// The frame disposes on close, so the panel's image is released when the window goes away.
		addWindowListener(new WindowAdapter() {
			public void windowClosed(WindowEvent e) {
				imagePanel.setImage(null);
				imagePanel.dispose();
			}
		});

		// Initial size only; setData maximizes the frame.
		this.setSize(800, 600);
	}

	/**
	 * Built in jbInit from disScale and run again by resetStatus on every data load.
	 */
	private ChangeZoomScaleAction defaultZoomScaleAction;

	/**
	 * 改变缩放比例动作
	 */
	private class ChangeZoomScaleAction extends AbstractAction {

		/**
		 * -1 means fit to the view; a positive value is a fixed factor where 1.0 is 100%.
		 */
		private float scale;

		public ChangeZoomScaleAction(float scale) {
			this.scale = scale;
			String name = null;
			if (scale == -1) {
				name = param.getString("word.Suitable", "Suitable");
			} else {
				// Example: 0.25 gives (int)(25.0 + 0.5) = 25, labelled "25%".
				int n = (int) (scale * 100 + 0.5);
				name = n + "%";
			}
			putValue(Action.NAME, name);
		}

		public void actionPerformed(ActionEvent e) {
			// Any value that is not positive, including -1, switches to fit mode.
			if (scale > 0) {
				autofit = false;
				imagePanel.setZoomScale(scale);
				int n = (int) (scale * 100 + 0.5);
				String scaleString = n + "%";
				scaleButton.setText(scaleString);
			} else {
				autofit = true;
				adjustZoomScale();
				scaleButton.setText(param.getString("word.Suitable", "Suitable"));
			}

		}

	}

	/**
	 * True only while adjustZoomScale runs, marking zoom events as self-caused.
	 */
	protected boolean adjustingZoomScale = false;

	/**
	 * Fits the panel to the viewport minus the border; e.g. 600x400 with 1 px borders fits into
	 * 598x398. A fit above 1 is capped at 100% so small images are not enlarged.
	 */
	protected void adjustZoomScale() {
		adjustingZoomScale = true;
		Dimension size = rightScrollPane.getSize();
		Insets insets = rightScrollPane.getInsets();
		size.width -= insets.left + insets.right;
		size.height -= insets.top + insets.bottom;
		imagePanel.autoFit(size);
		if (imagePanel.getScale() > 1) {
			imagePanel.setZoomScale(1f);
		}
		adjustingZoomScale = false;
	}

	/**
	 * 初始化预览器数据（左侧资源列表数据）
	 * 
	 * @param data
	 */
	public void initData(List<JobResource> data) {
		hasInited = false;
		// The context is set before the data so the container has it while loading.
		resContainer.setContext(context);
		resContainer.setData(data);
		hasInited = true;

	}

	/**
	 * Reapplies the default zoom and scrolls back to the top-left corner.
	 */
	private void resetStatus() {
		defaultZoomScaleAction.actionPerformed(null);
		rightScrollPane.getViewport().setViewPosition(new Point(0, 0));
	}

	/**
	 * 设置选择的项
	 * 
	 * @param resList
	 */
	public void setSelectedItems(List<JobResource> resList) {
		resContainer.select(resList);
	}

	/**
	 * Incremented by each preview call; a worker whose id no longer matches is stale and drops its
	 * result.
	 */
	private int imageID = 0;
	/**
	 * Read by the panel's paint to choose which status message to show.
	 */
	private boolean imageLoadFailed = false;
	private boolean imageLoading = false;

	/**
	 * 进行预览
	 * 
	 * @param imgSrc
	 *            预览的图片源
	 */
	public void preview(boolean imageLoading, ImageSource... imgSrc) {
		// Each call clears the current image and supersedes any running worker by taking a new id.
		imageLoadFailed = false;
		imagePanel.setImage(null);
		imageID++;
		ImageLoadWorker loadWorker = new ImageLoadWorker(imageID, imgSrc);
		loadWorker.setOpacity(opacity);
		loadWorker.start();
		// 没有图片源时不更新标题
		if (imgSrc == null || imgSrc.length == 0 || imgSrc[0] == null) {
			return;
		}
		// The title suffix comes from the resource name, then the group's TIFF name, and otherwise
		// from toString.
		if (imgSrc[0] instanceof JobResource) {
			setTitle(wintitle + "-" + (((JobResource) imgSrc[0]).getName()));
		} else if (imgSrc[0] instanceof DotJobResourceGroup) {
			setTitle(wintitle + "-" + (((DotJobResourceGroup) imgSrc[0]).getTiffName()));
		} else {
			setTitle(wintitle + "-" + (imgSrc[0].toString()));
		}
	}

	/**
	 * 刷新当前资源
	 */
	public void doRefresh() {
		// Does nothing without a context or when the reload returns no data; only DotJobResource
		// and DotPageJobResource entries are put into the list.
		if (context != null) {
			List<JobResource> data = ResourceDataManager.getPageData(context, inInputContainer, target);
			if (data == null || data.size() <= 0)
				return;
			// Wait cursor shown while the list is rebuilt.
			setCursor(new Cursor(Cursor.WAIT_CURSOR));
			List<JobResource> dotResourceData = new ArrayList<JobResource>();
			for (JobResource resource : data) {
				if (resource instanceof DotJobResource || resource instanceof DotPageJobResource) {
					dotResourceData.add(resource);
					initData(dotResourceData);
				}
			}
			resetStatus();
			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * construct produces the result in the background, and finished reads it with get().
	 */
	private class ImageLoadWorker extends SwingWorker {
		private int imgID;
		private ImageSource[] imgSource;
		private float opacity = 0.5f;

		public void setOpacity(float opacity) {
			this.opacity = opacity;
		}

		public ImageLoadWorker(int imgID, ImageSource... imgSource) {
			this.imgSource = imgSource;
			this.imgID = imgID;
		}

		/**
		 * Returns a BufferedImage, a front/back pair, or one of the strings "Canceled", "Error" or
		 * "OutOfMemory".
		 */
		public Object construct() {
			// A null source, from a dot selection that forms no group, cancels without waiting.
			if (imgSource == null) {
				return "Canceled";// 取消加载图片
			}
			try {
				// An interrupt only cuts the delay short; the staleness check below still runs.
				Thread.sleep(LOAD_IMG_DELAY);
			} catch (InterruptedException ex) {
			}
			if (imgID != imageID) {
				return "Canceled";// 取消加载图片
			}
			try {
				// One source gives a single image; otherwise the first two sources become front
				// and back.
				if (imgSource.length == 1) {
					BufferedImage img = ImageUtil.getImage(imgSource[0].getImageURL());
					// Images of other types are redrawn into a new TYPE_3BYTE_BGR image of the
					// same size; a null image is passed through unchanged.
					if (img != null && img.getType() != BufferedImage.TYPE_3BYTE_BGR) {
						BufferedImage tempImg = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_3BYTE_BGR);
						Graphics2D g2d = tempImg.createGraphics();
						img.flush();
						g2d.drawImage(img, 0, 0, null);
						g2d.dispose();
						img = tempImg;
					}
					return img;
				} else {
					
					BufferedImage frontImage = ImageUtil.getImage(imgSource[0].getImageURL());
					if (frontImage != null && frontImage.getType() != BufferedImage.TYPE_3BYTE_BGR) {
						BufferedImage tempImg = new BufferedImage(frontImage.getWidth(), frontImage.getHeight(), BufferedImage.TYPE_3BYTE_BGR);
						frontImage.flush();
						Graphics2D g2d = tempImg.createGraphics();
						g2d.drawImage(frontImage, 0, 0, null);
						g2d.dispose();
						frontImage = tempImg;
					}
					BufferedImage backImage = ImageUtil.getImage(imgSource[1].getImageURL());
					if (backImage != null && backImage.getType() != BufferedImage.TYPE_3BYTE_BGR) {
						BufferedImage tempImg = new BufferedImage(backImage.getWidth(), backImage.getHeight(), BufferedImage.TYPE_3BYTE_BGR);
						Graphics2D g2d = tempImg.createGraphics();
						backImage.flush();
						g2d.drawImage(backImage, 0, 0, null);
						g2d.dispose();
						backImage = tempImg;
					}
					// The back image goes through ImageUtil.mirror only when the first source is
					// an ImposJobResource.
					if (imgSource[0] instanceof ImposJobResource) {
						backImage = ImageUtil.mirror(backImage);
					}
					return new BufferedImage[] { frontImage, backImage };// 已加载的对比图（前后面）
				}
			} catch (java.lang.OutOfMemoryError e) {
				return "OutOfMemory";
			} catch (Exception e) {
				return "Error";
			}
		}

		/**
		 * Stale results are dropped, cancellation clears both flags, errors set imageLoadFailed so
		 * paint shows the red message, and images go to the panel.
		 */
		public void finished() {
			Object ret = get();// 获得已加载的图片
			// A superseded worker leaves the flags alone, so it cannot change what a newer load
			// shows.
			if (imgID != imageID)
				return;
			if ("Canceled".equals(ret)) {// 取消加载图片
				imageLoadFailed = false;
				imageLoading = false;
				ResourcePreviewer.this.repaint();
				return;
			}
			if ("Error".equals(ret) || "OutOfMemory".equals(ret)) {// 加载图片错误
				imageLoadFailed = true;
				imageLoading = false;
				ResourcePreviewer.this.repaint();
				return;
			}
			// An image is only shown if it belongs to the newest request.
			if (imgID == imageID) {// 当前最新ID
				imageLoading = false;
				if (ret instanceof BufferedImage) {
					imagePanel.setImage((BufferedImage) ret);
				} else if (ret instanceof BufferedImage[]) {
					BufferedImage[] bufferedImage = (BufferedImage[]) ret;
					imagePanel.setImage(bufferedImage[0], bufferedImage[1]);
				}

				// A newly loaded image is fitted only in fit mode, keeping a chosen zoom across
				// selections.
				if (autofit) {
					adjustZoomScale();
				}
			}
		}
	}

	/**
	 * Must be called before setData or doRefresh for either of them to use the context.
	 */
	public void setContext(ResourceViewContext cnt, boolean inInput, String target) {
		this.context = cnt;
		inInputContainer = inInput;
		this.target = target;
	}

	/**
	 * 给预览器设置对应的预览数据和选择的资源
	 * 
	 * @param data
	 *            预览数据
	 * @param selectedResources
	 *            选择的资源
	 */
	public void setData(List<JobResource> data, List<JobResource> selectedResources) {
		this.setExtendedState(JFrame.MAXIMIZED_BOTH);
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		// hasInited is true once initData returns, so the selection made next goes through the
		// listener and starts a preview.
		initData(data);
		setSelectedItems(selectedResources);
		resetStatus();
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

		this.setVisible(true);
		this.toFront();
	}
}
