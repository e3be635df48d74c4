/*
 * Builds a window that previews one TIFF through four views that share a TiffPreviewSession: a
 * colour tree, a small thumbnail, a full preview image and a dot image, with the latter two
 * swapping in the right half of a split pane. Toolbar buttons drive zoom, resolution, rotation,
 * negative, mirror, spot colour and guideline settings on those views. The views notify each other
 * and this frame through StateChangeEvent listeners, and the frame rebroadcasts to all four. After
 * the window opens, a background thread polls the session and, when it reports a change, a new
 * session is built on the Swing thread and sent to every view as event type 12.
 */
package com.galvovex.elecroc.module.tiffpreview;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.CleanSplitPane;
import com.galvovex.elecroc.common.widget.StateChangeEvent;
import com.galvovex.elecroc.common.widget.StateChangeListener;
import com.galvovex.elecroc.common.widget.event.MouseZoomHandler;
import com.galvovex.elecroc.common.widget.event.PopupMenuAction;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JFrame;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;

public class TiffPreviewFrame extends JFrame implements StateChangeListener {

	/**
	 * Disposes every visible TiffPreviewFrame in the application; hidden instances are left
	 * untouched. Each disposal fires windowClosed, which releases that frame's views.
	 */
	public static void closeTiffPreviewFrames() {
		Frame[] fs = Frame.getFrames();
		for (Frame f : fs) {
			if (f instanceof TiffPreviewFrame && f.isVisible())
				f.dispose();
		}
	}

	/**
	 * Poll period for SessionCheckThread in milliseconds (15 * 1000 = 15000, i.e. 15 seconds).
	 */
	private static final long SESSION_CHECK_INTERVAL = 15 * 1000;

	private TiffPreviewSession session = null;

	private CleanSplitPane mainSplitPane, leftSplitPane;

	private ColorTreeListView colorTreeListView;
	private SmallThumbImageView smallThumbView;
	private ThumbImageView thumbImageView;
	private DotImageView dotImageView;

	private JToolBar toolbar;

	private static SystemParam param = SystemParam.getInstance();
	/**
	 * Static, so shared by all frames: ChangeResolutionAction overwrites it and saves it to the
	 * config, and frames opened later start at that value. Zero shows as the default-resolution
	 * label rather than a DPI number.
	 */
	private static int INITIAL_RESOLUTION = SystemParam.getInstance()
			.getConfigData().getDotPreviewResolution();

	private JButton thumbViewScaleButton = new JButton();
	private JButton dotViewScaleButton = new JButton();
	private JButton resolutionButton = new JButton(param.getString(
			"word.resolution", "Resolution"));
	private JButton rotateButton = new JButton(param.getString("label.rotate",
			"Rotate"));
	private JToggleButton negativeButton = new JToggleButton(param.getString(
			"output.p2.negative", "Negative"));
	private JToggleButton mirrorButton = new JToggleButton(param.getString(
			"output.p2.mirror", "Mirror"));
	private JButton spotColorButton = new JButton(param.getString(
			"label.spotcolor", "Spot Color"));
	private JButton lineColorBtn = new JButton(param.getString(
			"word.colorofguideline", "Color of Guideline"));
	private JButton clearLine =new JButton(param.getString(
			"word.clearguideline", "Clear All The Guideline"));
	private JToggleButton thumbViewButton = new JToggleButton(param.getString(
			"tiffPreview.previewImage", "Preview Image"), true);
	private JToggleButton dotViewButton = new JToggleButton(param.getString(
			"tiffPreview.dotImage", "Dot Image"), false);

	/**
	 * Listeners notified when this frame fires events; initStateChangeListeners registers all four
	 * views here, so reCreateSession reaches each of them.
	 */
	private EventListenerList listenerList = new EventListenerList();

	public TiffPreviewFrame(TiffPreviewSession session,
			List<String> colorNameList) {
		super(param.getString("tiffPreview.dotPreview2", "Dot preview - ")
				+ session.getTiffName());
		setIconImage(ResourceLoader.getImage("/images/public/frame.png"));//设置图标
		this.session = session;
		// A null list leaves the session's colour composite unchanged; the list is still passed on
		// to ColorTreeListView.
		if (colorNameList != null)
			session.setColorComposite(colorNameList);
		
		// Runs before sizing and maximizing, so the toolbar and split panes exist when the frame
		// is first laid out.
		initComponents(colorNameList);
		setSize(800, 600);
		setLocationRelativeTo(null);
		setExtendedState(JFrame.MAXIMIZED_BOTH);//最大化
	}

	public TiffPreviewFrame(int jobID, int nodeID, String tiffName,
			String tiffPath, float resolution, List<String> colorNameList) {
		// Convenience form that builds the session from the job and file details and delegates to
		// the main constructor.
		this(TiffPreviewSession.createTiffPreviewSession(jobID, nodeID,
				tiffName, tiffPath, resolution), colorNameList);
	}

	private void initComponents(List<String> colorNameList) {

		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

		// Must run before initToolBarButtons: each ChangeZoomScaleAction stores the view reference
		// at the moment it is created, so a null view field here would leave the zoom menus with
		// no target.
		initViews(colorNameList);

		initToolBarButtons();

		initToolBar();

		mainSplitPane = new CleanSplitPane();
		leftSplitPane = new CleanSplitPane();

		mainSplitPane.setDividerLocation(300);
		mainSplitPane.setDividerSize(5);
		mainSplitPane.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		leftSplitPane.setDividerLocation(420);
		leftSplitPane.setDividerSize(5);
		leftSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);

		mainSplitPane.setLeftComponent(leftSplitPane);
		// The dot view is placed first, but windowOpened swaps in thumbImageView, which matches
		// the preselected preview toggle and the hidden dot zoom button.
		mainSplitPane.setRightComponent(dotImageView);

		leftSplitPane.setTopComponent(colorTreeListView);
		leftSplitPane.setBottomComponent(smallThumbView);

		initStateChangeListeners();

		thumbImageView.startLoadImage();
		add(toolbar, BorderLayout.NORTH);
		add(mainSplitPane, BorderLayout.CENTER);

		initToolBarButtonListeners();
	}

	private void initToolBarButtonListeners() {
		// 预览图/点图切换按钮事件监听
		dotViewButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Skips the swap when the dot view is already showing, so a repeated click does
				// not reset the divider or the button visibility.
				if (mainSplitPane.getRightComponent() != dotImageView)
					showView(dotImageView);
			}
		});

		thumbViewButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (mainSplitPane.getRightComponent() != thumbImageView)
					showView(thumbImageView);
			}
		});

		// 负片、镜像toggle button事件监听
		negativeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Negative is pushed to the preview and dot views only; the small thumbnail is
				// just repainted.
				thumbImageView.setNegative(negativeButton.isSelected());
				dotImageView.setNegative(negativeButton.isSelected());
				smallThumbView.repaint();
			}
		});

		mirrorButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				thumbImageView.setMirror(mirrorButton.isSelected());
				smallThumbView.setMirror(mirrorButton.isSelected());
				dotImageView.setMirror(mirrorButton.isSelected());
			}
		});

		spotColorButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				colorTreeListView.editSpotColor(null);
			}
		});

		// 设置guideline画笔颜色
		lineColorBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Window win = UIUtil.windowForEvent(e);
				// Cancelling the chooser returns null, so the current guideline colour is kept;
				// the dot view is repainted in both cases.
				Color color = JColorChooser.showDialog(win, param.getString(
						"tiffPreview.chooseColor", "选择参考线颜色"), Color.WHITE);
				if (color != null)//判断判断用户是否选择了颜色，如果选择了颜色则设置画笔颜色，否则什么都不做
					EditorGuideLine.setColor(color);
				dotImageView.repaint();//重绘点阵图
			}
		});
		
		
		//清除线条
		
		clearLine.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dotImageView.clearLines();
			}
		});
		
		
		

		addWindowListener(new WindowAdapter() {

			@Override
			public void windowClosed(WindowEvent e) {
				// Reached after dispose, either from the close button through DISPOSE_ON_CLOSE or
				// from closeTiffPreviewFrames, so each of the three image views is released once
				// the frame is gone.
				smallThumbView.dispose();
				thumbImageView.dispose();
				dotImageView.dispose();
			}

			@Override
			public void windowOpened(WindowEvent e) {
				// The polling thread starts only once the window is shown, because its loop runs
				// only while isVisible() is true.
				new SessionCheckThread().start();
				mainSplitPane.setDividerLocation(300);
				mainSplitPane.setRightComponent(thumbImageView);
			}
		});
	}

	private void initToolBarButtons() {
		// A scale of -1.0f means fit the whole image; the others are fixed factors. The item names
		// are made in ChangeZoomScaleAction, so 0.25f becomes "25%".
		PopupMenuAction thumbImgZoomScalePopupMenu = new PopupMenuAction(
				new Action[] {
						new ChangeZoomScaleAction(thumbImageView, -1.0f),
						new ChangeZoomScaleAction(thumbImageView, 0.25f),
						new ChangeZoomScaleAction(thumbImageView, 0.5f),
						new ChangeZoomScaleAction(thumbImageView, 0.75f),
						new ChangeZoomScaleAction(thumbImageView, 1.0f),
						new ChangeZoomScaleAction(thumbImageView, 1.5f),
						new ChangeZoomScaleAction(thumbImageView, 2.0f),
						new ChangeZoomScaleAction(thumbImageView, 3.0f),
						new ChangeZoomScaleAction(thumbImageView, 5.0f),
						new ChangeZoomScaleAction(thumbImageView, 8.0f) });

		// The dot menu has no whole-image or 25% entry. 0.751f still reads "75%" because 0.751 *
		// 100 + 0.5 = 75.6, which truncates to 75.
		PopupMenuAction dotImgZoomScalePopupMenu = new PopupMenuAction(
				new Action[] { new ChangeZoomScaleAction(dotImageView, 0.5f),
						new ChangeZoomScaleAction(dotImageView, 0.751f),
						new ChangeZoomScaleAction(dotImageView, 1.0f),
						new ChangeZoomScaleAction(dotImageView, 1.5f),
						new ChangeZoomScaleAction(dotImageView, 2.0f),
						new ChangeZoomScaleAction(dotImageView, 3.0f),
						new ChangeZoomScaleAction(dotImageView, 5.0f),
						new ChangeZoomScaleAction(dotImageView, 8.0f), });

		thumbViewScaleButton.setAction(thumbImgZoomScalePopupMenu);
		// Placeholder text until the view reports its real scale through event type 11 in
		// stateHasChanged.
		thumbViewScaleButton.setText("100%");

		dotViewScaleButton.setAction(dotImgZoomScalePopupMenu);
		dotViewScaleButton.setText("100%");

		// Zero is the default-resolution entry; the others are shown as DPI values.
		PopupMenuAction resolutionPopupMenu = new PopupMenuAction(new Action[] {
				new ChangeResolutionAction(0), new ChangeResolutionAction(36),
				new ChangeResolutionAction(72),
				new ChangeResolutionAction(120),
				new ChangeResolutionAction(144),
				new ChangeResolutionAction(200),
				new ChangeResolutionAction(300) });
		resolutionButton.setAction(resolutionPopupMenu);
		// Starts the label from the saved resolution so it agrees with the value passed to
		// ThumbImageView in initViews.
		if (INITIAL_RESOLUTION == 0)
			resolutionButton.setText(param.getString(
					"tiffPreview.defaultResolution", "Default Resolution"));
		else
			resolutionButton.setText(INITIAL_RESOLUTION + " DPI");

		Action[] rotateBtnActions = new Action[] { new RotateAction(0),
				new RotateAction(90), new RotateAction(180),
				new RotateAction(270) };
		PopupMenuAction rotatePopupMenu = new PopupMenuAction(rotateBtnActions);
		rotateButton.setAction(rotatePopupMenu);
		// The first action's name, the 0-degree label, is shown until the user picks another
		// angle.
		rotateButton.setText((String) rotateBtnActions[0].getValue(Action.NAME));

		// Makes the preview and dot toggles mutually exclusive, so selecting one in showView
		// clears the other.
		ButtonGroup bg = new ButtonGroup();
		bg.add(thumbViewButton);
		bg.add(dotViewButton);

		negativeButton.setIcon(ResourceLoader
				.getImageIcon("/images/tiffpreview/negative24.png"));
		mirrorButton.setIcon(ResourceLoader
				.getImageIcon("/images/tiffpreview/mirror24.png"));
		spotColorButton.setIcon(ResourceLoader
				.getImageIcon("/images/tiffpreview/spot_color24.png"));
		
		lineColorBtn.setIcon(ResourceLoader.getImageIcon("/images/job/easiprint/color.png"));
		clearLine.setIcon(ResourceLoader
				.getImageIcon("/images/gangingplanjtp/del16.png"));
		
		thumbViewButton.setIcon(ResourceLoader
				.getImageIcon("/images/tiffpreview/thumbview24.png"));
		dotViewButton.setIcon(ResourceLoader
				.getImageIcon("/images/tiffpreview/dotview24.png"));

		thumbViewScaleButton.setIcon(ResourceLoader
				.getImageIcon("/images/tiffpreview/magnifier24.png"));
		dotViewScaleButton.setIcon(ResourceLoader
				.getImageIcon("/images/tiffpreview/magnifier24.png"));
		resolutionButton.setIcon(ResourceLoader
				.getImageIcon("/images/tiffpreview/resolution24.png"));
		rotateButton.setIcon(ResourceLoader
				.getImageIcon("/images/tiffpreview/rotate24.png"));
	}

	private void initViews(List<String> colorNameList) {
		smallThumbView = new SmallThumbImageView();
		// The three image views are built on the same session, and thumbImageView also receives
		// the shared starting resolution.
		thumbImageView = new ThumbImageView(session, INITIAL_RESOLUTION);
		colorTreeListView = new ColorTreeListView(session, colorNameList);
		dotImageView = new DotImageView(session);
	}

	private void initStateChangeListeners() {
		// Each change in the colour tree reaches the other three views. The colour tree itself
		// hears only from this frame, registered below.
		colorTreeListView.addStateChangeListener(thumbImageView);
		colorTreeListView.addStateChangeListener(dotImageView);
		colorTreeListView.addStateChangeListener(smallThumbView);

		dotImageView.addStateChangeListener(thumbImageView);
		dotImageView.addStateChangeListener(smallThumbView);

		smallThumbView.addStateChangeListener(dotImageView);
		smallThumbView.addStateChangeListener(thumbImageView);

		thumbImageView.addStateChangeListener(dotImageView);
		thumbImageView.addStateChangeListener(smallThumbView);

		// The frame listens to all four views to update its toolbar and switch views, and it
		// broadcasts to all four, which is how reCreateSession delivers a new session.
		smallThumbView.addStateChangeListener(this);
		thumbImageView.addStateChangeListener(this);
		dotImageView.addStateChangeListener(this);
		colorTreeListView.addStateChangeListener(this);

		this.addStateChangeListener(colorTreeListView);
		this.addStateChangeListener(smallThumbView);
		this.addStateChangeListener(thumbImageView);
		this.addStateChangeListener(dotImageView);
	}

	private void initToolBar() {
		toolbar = new JToolBar() {
			@Override
			protected void addImpl(Component comp, Object constraints, int index) {
				// Every button added to the toolbar loses its focus ring; struts, glue and other
				// non-button components pass through unchanged.
				if (comp instanceof AbstractButton)
					((AbstractButton) comp).setFocusPainted(false);
				super.addImpl(comp, constraints, index);
			}
		};

		toolbar.setRollover(true);
		ControlUtil.setStyle(toolbar, "ToolBarWithBackgroundStyle2");

		toolbar.add(thumbViewScaleButton);
		toolbar.add(dotViewScaleButton); //内嵌的菜单
		toolbar.add(Box.createHorizontalStrut(5));
		toolbar.add(resolutionButton);//内嵌的菜单
		toolbar.add(Box.createHorizontalStrut(5));
		toolbar.add(rotateButton);//内嵌的菜单
		toolbar.add(Box.createHorizontalStrut(5));
		toolbar.add(negativeButton);//负片
		toolbar.add(Box.createHorizontalStrut(5));
		toolbar.add(mirrorButton);//镜像
		toolbar.add(Box.createHorizontalStrut(5));
		toolbar.add(spotColorButton);//专色
		toolbar.add(Box.createHorizontalStrut(5));
		toolbar.add(lineColorBtn);//guideline画笔颜色
		toolbar.add(Box.createHorizontalStrut(5));
		toolbar.add(clearLine);//清除参考线
		// The glue takes up the spare width, pushing the two view toggles to the right end of the
		// toolbar.
		toolbar.add(Box.createHorizontalGlue());
		
		toolbar.add(thumbViewButton);//预览图
        toolbar.add(Box.createHorizontalStrut(5));
		toolbar.add(dotViewButton);//点图

		// Hidden because the preview view is shown first; showView toggles the two zoom buttons
		// together.
		dotViewScaleButton.setVisible(false);
	}

	public void addStateChangeListener(StateChangeListener cl) {
		listenerList.add(StateChangeListener.class, cl);
	}

	public void removeStateChangeListener(StateChangeListener cl) {
		listenerList.remove(StateChangeListener.class, cl);
	}

	// 事件类型码由StateChangeEvent定义
	public void stateHasChanged(StateChangeEvent e) {
		// Type 0 carries the colour-name list. An empty list disables the buttons that act on
		// image content, while the guideline and view buttons stay enabled.
		if (e.getType() == 0) {
			List<String> colorNames = (List<String>) e.getNewStateObject();
			boolean empty = colorNames.isEmpty();
			thumbViewScaleButton.setEnabled(!empty);
			dotViewScaleButton.setEnabled(!empty);
			resolutionButton.setEnabled(!empty);
			rotateButton.setEnabled(!empty);
			negativeButton.setEnabled(!empty);
			mirrorButton.setEnabled(!empty);
			spotColorButton.setEnabled(!empty);
		} else if (e.getType() == 3) {
			showView(dotImageView);
		} else if (e.getType() == 9) {
			showView(thumbImageView);
			thumbImageView.moveMousePointerToAreaSelRect();
		} else if (e.getType() == 4) {
			negativeButton.setEnabled(false);
		} else if (e.getType() == 8) {
			negativeButton.setEnabled(true);
		} else if (e.getType() == 11) {
			// Type 11 carries the view's new scale as a Float. A positive value is rounded to a
			// percent, so 1.5 gives 150.5, truncated to "150%". Any value at or below zero shows
			// the whole-image label.
			float scale = (Float) e.getNewStateObject();
			String scaleString;
			if (scale > 0.0f) {
				int n = (int) (scale * 100.0f + 0.5);
				scaleString = n + "%";
			} else
				// scale = -1.0f,铺满窗口
				scaleString = param.getString("tiffPreview.wholeImage",
						"Whole Image");

			// Updates only the zoom button belonging to the view that fired the event; other
			// sources leave both labels unchanged.
			if (e.getSource() == thumbImageView)
				thumbViewScaleButton.setText(scaleString);
			else if (e.getSource() == dotImageView)
				dotViewScaleButton.setText(scaleString);
		}
	}

	/**
	 * Rebuilds the session from the same job, node, name, path and resolution, replaces the field,
	 * then sends it to the four views as type 12. It is only invoked through invokeLater, so it
	 * runs on the Swing thread.
	 */
	protected void reCreateSession() {
		TiffPreviewSession newSession = TiffPreviewSession
				.createTiffPreviewSession(session.getJobID(),
						session.getNodeID(), session.getTiffName(),
						session.getTiffPath(), session.getResolution());
		session = newSession;
		StateChangeEvent.fireStateChanged(listenerList, this,
				12, newSession);
	}

	private void showView(Component view) {
		// The divider position is saved and restored so the left column keeps its width when the
		// right component is replaced.
		int loc = mainSplitPane.getDividerLocation();
		mainSplitPane.setRightComponent(view);
		mainSplitPane.setDividerLocation(loc);
		if (view == thumbImageView) {
			thumbViewButton.setSelected(true);
			thumbViewScaleButton.setVisible(true);
			dotViewScaleButton.setVisible(false);
		} else {
			dotViewButton.setSelected(true);
			thumbViewScaleButton.setVisible(false);
			dotViewScaleButton.setVisible(true);
		}
	}

	private class SessionCheckThread extends Thread {

		public void run() {

			// After dispose isVisible() becomes false, so the loop ends, but only after finishing
			// the current sleep and one more checkSession call.
			while (isVisible()) {
				try {
					Thread.sleep(SESSION_CHECK_INTERVAL);
				} catch (InterruptedException e) {
				}
				// checkSession runs on this background thread, while the session rebuild is passed
				// to the Swing thread.
				boolean tiffInfoChanged = session.checkSession();
				if (tiffInfoChanged)
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							reCreateSession();
						}
					});
			}
		}
	}

	private class ChangeZoomScaleAction extends AbstractAction {

		private float scale;

		private MouseZoomHandler.Zoomable zoomable;

		public ChangeZoomScaleAction(MouseZoomHandler.Zoomable zoomable, float scale) {
			this.zoomable = zoomable;
			this.scale = scale;

			String name = null;
			// The exact -1.0f value selects the whole-image label; the other scales are named by
			// rounded percent.
			if (scale == -1.0f) {
				name = param.getString("tiffPreview.wholeImage",
						"Whole Image");
			} else {
				int n = (int) (scale * 100.0f + 0.5);
				name = n + "%";
			}

			putValue(Action.NAME, name);
		}

		public void actionPerformed(ActionEvent e) {
			// Only sets the view's scale; the toolbar label changes when that view reports back
			// through event type 11.
			zoomable.setZoomScale(scale);
		}
	}

	private class ChangeResolutionAction extends AbstractAction {

		private int resolution;

		public ChangeResolutionAction(int resolution) {
			this.resolution = resolution;
			String name = null;
			if (resolution == 0)
				name = param.getString("tiffPreview.defaultResolution",
						"Default Resolution");
			else
				name = resolution + " DPI";
			putValue(Action.NAME, name);
		}

		public void actionPerformed(ActionEvent e) {
			// Updates the shared static value and the saved config so later frames open at this
			// resolution; of the views, only thumbImageView is given it.
			INITIAL_RESOLUTION = resolution;
			thumbImageView.setResolution(resolution);
			resolutionButton.setText((String) getValue(Action.NAME));
			SystemParam.getInstance().getConfigData()
					.setDotPreviewResolution(INITIAL_RESOLUTION);
		}
	}

	private class RotateAction extends AbstractAction {

		private int rotate;

		public RotateAction(int rotate) {
			this.rotate = rotate;
			// The label comes from a template in which "{%}" is replaced by the angle, for example
			// 90.
			String name = param.getString("option.rotateDegree", "Rotate")
					.replace("{%}", String.valueOf(rotate));
			putValue(Action.NAME, name);
		}

		public void actionPerformed(ActionEvent e) {
			// The rotation is applied to all three image views; the colour tree is not involved.
			thumbImageView.setRotate(rotate);
			smallThumbView.setRotate(rotate);
			dotImageView.setRotate(rotate);
			rotateButton.setText((String) getValue(Action.NAME));
		}
	}
}
