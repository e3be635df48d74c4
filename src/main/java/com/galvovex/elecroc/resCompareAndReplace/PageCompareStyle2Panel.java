/*
 * Builds a maximized Swing window that lists "before" pages (list A) and "after" pages (list B),
 * previews the selected page of each side by side, and compares or maps them for replacement. A
 * static show method creates the panel. The constructor runs initToolBar and initPopupMenu, then
 * layout, then hides parts for the manager modes, then wires listeners; setData then loads both
 * lists. Shared flags tie the pieces together: relationFlag links selection across the lists,
 * hasInited silences selection handling while data loads, and isOperatingImageA/B stop scroll and
 * zoom syncing from echoing back. Comparison results are written as statuses on the resources, and
 * the filter menu reads those statuses.
 */
package com.galvovex.elecroc.resCompareAndReplace;

import com.galvovex.elecroc.common.FlowLayoutExt;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.ImageUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.common.util.http.ICommand;
import com.galvovex.elecroc.common.widget.ImagePreviewPane;
import com.galvovex.elecroc.common.widget.StateChangeEvent;
import com.galvovex.elecroc.common.widget.StateChangeListener;
import com.galvovex.elecroc.common.widget.ViewToolBar;
import com.galvovex.elecroc.common.widget.event.PopupMenuAction;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.model.ImageSource;
import com.galvovex.elecroc.resource.CustomPageType;
import com.galvovex.elecroc.resource.DefaultJobResource;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceStatus;
import com.galvovex.elecroc.resource.JobResourceUtil;
import com.galvovex.elecroc.resource.PDFJobResource;
import com.galvovex.elecroc.resource.ResourceDataManager;
import com.galvovex.elecroc.resource.event.ResourceDoubleClickEvent;
import com.galvovex.elecroc.resource.event.ResourceEventAdapter;
import com.galvovex.elecroc.resource.event.ResourcePopupMenuEvent;
import com.galvovex.elecroc.resource.event.ResourceSelectionEvent;
import com.galvovex.elecroc.resource.info.NormalCompositePreview;
import com.galvovex.elecroc.resource.info.PDFPageDataManager;
import com.galvovex.elecroc.resource.view.ISortable;
import com.galvovex.elecroc.resource.view.OrderedResourceContainer;
import com.galvovex.elecroc.resource.view.ResourceContainer;
import com.galvovex.elecroc.resource.view.ResourceList;
import com.galvovex.elecroc.resource.view.ResourceViewContext;
import com.galvovex.elecroc.resource.view.SplitPaneDividerDragEventHandler;
import com.galvovex.painter.PageCompareTabPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 单页对比组件
 */
public class PageCompareStyle2Panel extends JPanel implements IPageCompare {

	private static final long serialVersionUID = -2480847028895842377L;

	/**
	 * 系统参数
	 */
	private static final SystemParam param = SystemParam.getInstance();

	// 智能、顺序对比的线程
	Thread compThread;
	/**
	 * Each field holds the worker most recently started by batchComp or intellComp, so the cancel
	 * button of that run can stop it. Starting another run replaces the reference.
	 */
	Thread intellCompThread;

	/**
	 * 图像加载延迟(毫秒)
	 */
	static final long LOAD_IMG_DELAY = 500;

	/**
	 * 图像加载失败字符串
	 */
	static final String LOADED_IMAGE_ERROR_STRING = param.getResourceString("dmp.loadImageError");

	/**
	 * 加载图像字符串
	 */
	static final String LOADING_IMAGE_STRING = param.getResourceString("dmp.loadImage");

	// 显示 已完稿提交页面 的界面
	private static final int UI_TYPE_PAGE_A_MANAGER = 0;
	// 显示 修改页面管理 的界面
	private static final int UI_TYPE_PAGE_B_MANAGER = 1;
	// 线上对比界面
	private static final int UI_TYPE_PAGE_COMPARE = 2;
	// 界面宽度
	private static int WINDOWS_WIDTH = 1024;
	// 界面高度
	private static int WINDOWS_HEIGHT = 800;

	// 页面变换显示联动预览标记
	boolean relationFlag=true;
	/**
	 * True while the colored-difference overlay is on. showDif and showDifByLineWid set it, and
	 * offItem and adjustReplaceTab clear it. PageResourceEventAdapter redraws the overlay for the
	 * new selection whenever it is true.
	 */
	boolean viewFlag=false;
	/**
	 * Holds the value viewFlag had when the user switched to the replace tab, so the compare-tab
	 * listener can redraw the overlay on return.
	 */
	boolean tabFlag=false;

	// 修改前的稿件列表
	private ResourceList resContainerA;
	// 修改后的稿件列表
	private ResourceList resContainerB;
	// 修改前后的稿件
	private ResourceList[] resContainers;

	// 整个主面板---主分割面板
	private JSplitPane mainSplitPane;
	// 稿件列表 和预览图片之间的分割面板
	private JSplitPane topSplitPane;
	// 稿件列表分割面板
	private JSplitPane resSplitPane;
	// 预览图片分割面板
	private JSplitPane imgSplitPane;
	// 替换后的列表分割面板
	private JSplitPane replacedTableSplitPane;

	// 修改前稿件列表
	private JScrollPane resourceAScrollPane;
	// 修改后稿件列表
	private JScrollPane resourceBScrollPane;
	// 修改前的稿件名称标签
	private JLabel resourceLabelA;
	// 修改后的稿件名称标签
	private JLabel resourceLabelB;
	// 修改后稿件标签
	private JLabel newpageLab;
	// 修改前稿件标签
	private JLabel oldpageLab;

	/**
	 * 修改前的预览图片
	 */
	private ExtendedImagePreviewPane imagePaneA;
	/**
	 * 修改后的预览图片
	 */
	private ExtendedImagePreviewPane imagePaneB;
	/**
	 * 修改前后的预览组件
	 */
	private ExtendedImagePreviewPane[] imagePanes = new ExtendedImagePreviewPane[2];

	/**
	 * 修改前稿件对应的滚动面板
	 */
	private JScrollPane imageScrollPaneA;
	/**
	 * 修改后稿件对应的滚动面板
	 */
	private JScrollPane imageScrollPaneB;

	// ==================================
	//  这里的面板是指带标题的面板
	// ==================================
	private JPanel resPane;
	/**
	 * Title panel over the two previews. Its toolbar buttons are swapped between the compare set
	 * and the replace set by adjustReplaceTab and addCompareButtons.
	 */
	private TitleViewPanel imagePane;
	private TitleViewPanel pagePane;
	private ViewToolBar oldPagesBar;
	// 装修改后稿件列表的面板
	private TitleViewPanel newPagesPane;
	private ViewToolBar newPagesBar;
	// 装替换关系列表的面板
	private TitleViewPanel replacedTablePane;

	/**
	 * 修改前上下移动按钮面板
	 */
	private JPanel adjustPanelA;
	/**
	 * 修改前上移按钮
	 */
	private JButton upButtonA;
	/**
	 * 修改前下移按钮
	 */
	private JButton downButtonA;
	/**
	 * 修改后上下移动按钮面板
	 */
	private JPanel adjustPanelB;
	/**
	 * 修改后上移按钮
	 */
	private JButton upButtonB;
	/**
	 * 修改后下移按钮
	 */
	private JButton downButtonB;

    /**
     * 图片A预览容器:包括A的标签和图片
     */
	private JPanel imagePaneContainerA;
    /**
     * 图片B预览容器:包括B的标签和图片
     */
	private JPanel imagePaneContainerB;
	/**
	 * 页面替换面板
	 */
	private JPanel replacePanel;
	/**
	 * 替换按钮
	 */
	private JButton pageReplaceButton;
	/**
	 * 顶部的两个选项卡：对比与替换
	 */
	private PageCompareTabPane tabbedToolBarPane;
	/**
	 * 页面对比的工具条
	 */
	private JToolBar generalBar;
	/**
	 * Compare tab toggle. isRelationFlag requires it to be selected, so linked selection only
	 * works on the compare tab.
	 */
	private JToggleButton pageCompBar;
    /**
     * 页面替换的选项卡按钮
     */
	private JToggleButton pageRepalceBar;
    /**
     * 关闭按钮
     */
	private JButton closeButton;

	/**
	 * 一键排除
	 */
	private ExcludeAction excludeAction;
	/**
	 * 一键清空
	 */
	private ExcludeAction emptyAction;
	/**
	 * 一键排除的按钮
	 */
	private JButton excludeButton;
	/**
	 * 排除修改前页面
	 */
	private ExcludeAction excludeActionA;
	/**
	 * 排除修改后页面
	 */
	private ExcludeAction excludeActionB;
	/**
	 * 一键清空的按钮
	 */
	private JButton emptyButton;
	/**
	 * 排除修改前所有页面
	 */
	private ExcludeAction excludeAllActionA;
	/**
	 * 排除修改后所有页面
	 */
	private ExcludeAction excludeAllActionB;
	/**
	 * 提交按钮
	 */
	private JButton commitBtn;
	/**
	 * 提交替换
	 */
	private SubmitPageReplaceAction submitAction;
	/**
	 * 替换页面按钮
	 */
	private JButton PageReplaceBtn;
	/**
	 * 替换页面
	 */
	private PageReplaceAction replaceAction;
	/**
	 * 撤销替换按钮
	 */
	private JButton UndoPageReplaceBtn;
	/**
	 * 撤销替换
	 */
	private UndoPageReplaceAction undoAction;
	/**
	 * 逐页比对按钮
	 */
	JButton difBtn;
	/**
	 * 智能比对按钮
	 */
	JButton intellCompButton;
	/**
	 * 同屏比对按钮
	 */
	JButton difButton;
	/**
	 * 同屏显示差异参数设置按钮
	 */
	JButton settingButton;
	/**
	 * 同屏设置页面
	 */
	SettingPanel settingPanel;
	/**
	 * 标识同屏预览有差异部位的颜色菜单
	 */
	JButton colorButton;
	/**
	 * Items of the color popup. Their labels are the same strings the listeners pass to showDif,
	 * and "Off" turns the overlay off.
	 */
	JPopupMenu colorMenu;
	JMenuItem offItem;
	JMenuItem redItem;
	JMenuItem greenItem;
	JMenuItem blueItem;
	/**
	 * 标识有差异地方的大小菜单
	 */
	JButton lineWidButton;
	/**
	 * Line-width popup items. Listeners pass "1", "3" or "5" to showDifByLineWid.
	 */
	JPopupMenu lineWidMenu;
	JMenuItem line1Item;
	JMenuItem line3Item;
	JMenuItem line5Item;
	/**
	 * **************************************************************************** 对比设置
	 * *****************************************************************************
	 */
	int pixel = 1;
	/**
	 * pixel and partSize go to ImageCompare.isImageSame and to the overlay panes. showPane may
	 * overwrite both from setting.xml, and settingPanelShow from the dialog.
	 */
	int partSize = 20;
	String col = "Off";
	/**
	 * Last chosen line width as text. It is recorded here and also pushed to both panes.
	 */
	String lineWid;

	/**
	 * *************************************************************************** 筛选条件
	 * ****************************************************************************
	 */
	JButton filterButton;
	/**
	 * Filter popup. Its items rebuild both lists from dataAllA/dataAllB by resource status.
	 */
	JPopupMenu filterMenu;
	JMenuItem showAllItem;
	JMenuItem showDifItem;
	JMenuItem showSameItem;
	JMenuItem showUndealItem;
	/**
	 * 页面比对间是否联动按钮
	 */
	private JToggleButton relationButton;
	/**
	 * 图片预览工具条比例调整按钮
	 */
	private JButton scaleButton;
	/**
	 * 页面预览工具条比例调整按钮
	 */
	private JButton scaleButton1;

	// ==========================================================
	// 比例设置涉及到的变量
	// ==========================================================

	/**
	 * 页面比例
	 */
	private float pageScale = SystemParam.getInstance().getPDFScale();
	/**
	 * 拼版比例
	 */
	private float surfaceScale = SystemParam.getInstance().getImposScale();
	/**
	 * 显示的比例
	 */
	private float disScale = 0;
	/**
	 * 比例
	 */
	private float scale = 0;
	/**
	 * 是否已初始化标志
	 */
	private boolean hasInited = false;

	/**
	 * Stays true until a zoom change on one pane is mirrored to the other. After that, resizing
	 * the scroll panes no longer refits the images.
	 */
	protected boolean autoFit = true;

	/**
	 * Raised only inside adjustZoomScale, so the panes' state listeners ignore zoom events caused
	 * by fitting and do not switch autoFit off.
	 */
	protected boolean adjustingZoomScale = false;

	/**
	 * 比例调整的默认动作
	 */
	private ChangeZoomScaleAction defaultZoomScaleAction;

	/**
	 * 图片ID数组
	 */
	private int[] imageIDs = { 0, 0 };

	// ============================
	// 替换映射相关属性
	// ============================
	/**
	 * 修改前所选稿件
	 */
	private JobResource selectedResourceA;
	/**
	 * 修改后所选稿件
	 */
	private JobResource selectedResourceB;
	/**
	 * 替换映射模型
	 */
	private DefaultListModel replacedListModel;
	/**
	 * 已替换页面的列表
	 */
	private JList replacedList;

	// ================================
	// 当前正在操作的图片对象索引,0为原始图片,1为替换后的图片
	// ================================
	private int currentOperatingObjectIndex;

	/**
	 * 是否正在操作两张图片之一
	 */
	private boolean isOperatingImageA = false;
	/**
	 * 是否正在操作两张图片之一
	 */
	private boolean isOperatingImageB = false;

	/**
	 * 主窗口关闭后调用的命令
	 */
	private ICommand refreshCommand;

	/**
	 * 显示的界面类型
	 */
	private int uiType = UI_TYPE_PAGE_A_MANAGER;

	/**
	 * 窗体
	 */
	private Window window;
	/**
	 * 父窗体
	 */
	private Window parentWindow;

	/**
	 * 右键菜单
	 */
	private JPopupMenu popupMenu;
	/**
	 * Right-click menu items shared by both lists. showPagePopupMenu enables them for whichever
	 * list raised the event.
	 */
	private JMenuItem infoMenuItem;
	private JMenuItem downloadMenuItem;
	private JMenuItem excludeMenuItem;
	private JMenuItem excludeAllMenuItem;
	private JMenu sortMenu;
	private JMenuItem byNameMenuItem;
	private JMenuItem byTimeMenuItem;
	private JMenuItem moveToItem;

	/**
	 * 当前选择的资源
	 */
	private JobResource selJobResource ;

	// 用来存放筛选之前的数据
	List<JobResource> dataAllA;
	/**
	 * Unfiltered lists as passed to showPane. The filter items rebuild the visible lists from
	 * them, and updateComparedPageA/B use them when a replacement map is given.
	 */
	List<JobResource> dataAllB;

	/**
	 * 显示已完稿提交页面的界面
	 *
	 * @param parent     父窗体
	 * @param title      标题
	 * @param pageAList  修改前页面列表
	 * @param refreshCmd 刷新命令
	 */
	public static void showPageAManager(Window parent, String title, List<JobResource> pageAList, ICommand refreshCmd) {
		// Passes null for list B, so showPane disables the comparison buttons and filter menu for
		// this mode.
		showPane(parent, title, pageAList, null, refreshCmd, UI_TYPE_PAGE_A_MANAGER);
	}

	/**
	 * 显示修改页面管理的界面
	 *
	 * @param parent     父窗体
	 * @param title      标题
	 * @param pageBList  修改后页面列表
	 * @param refreshCmd 刷新命令
	 */
	public static void showPageBManager(Window parent, String title, List<JobResource> pageBList, ICommand refreshCmd) {
		// Passes null for list A, with the same effect on the comparison buttons as the A manager.
		showPane(parent, title, null, pageBList, refreshCmd, UI_TYPE_PAGE_B_MANAGER);
	}

	/**
	 * 显示页面比对的界面
	 *
	 * @param parent     父窗体
	 * @param title      标题
	 * @param pageAList  修改前页面列表
	 * @param pageBList  修改后页面列表
	 * @param refreshCmd 刷新命令
	 */
	public static void showPageCompare(Window parent, String title, List<JobResource> pageAList, List<JobResource> pageBList,
			ICommand refreshCmd) {
		// The only mode in which both lists, the replace arrow and the comparison toolbar are in
		// use.
		showPane(parent, title, pageAList, pageBList, refreshCmd, UI_TYPE_PAGE_COMPARE);
	}

	/**
	 * 显示对话框
	 *
	 * @param parent     父窗体
	 * @param title      标题
	 * @param pageAList  修改前页面列表
	 * @param pageBList  修改后页面列表
	 * @param refreshCmd 刷新命令
	 * @param uiType     界面的类型
	 */
	private static void showPane(Window parent, String title, List<JobResource> pageAList, List<JobResource> pageBList,
			ICommand refreshCmd, int uiType) {
		// The constructor builds all components, so the frame, windows and data can only be
		// attached afterwards.
		final PageCompareStyle2Panel pane = new PageCompareStyle2Panel(refreshCmd, uiType);
		JFrame frame = createFrame(parent, title, pane);
		pane.setParentWindow(parent);
		pane.setWindow(frame);
		// setData runs before dataAllA/dataAllB are assigned, so nothing reached from setData can
		// depend on those fields yet.
		pane.setData(pageAList, pageBList);

		pane.dataAllA = pageAList;
		pane.dataAllB = pageBList;

		// setData may have enabled the replace arrow when both lists were non-empty. It is
		// switched off here so the arrow starts disabled, and the replace-relation table starts
		// hidden.
		pane.pageReplaceButton.setEnabled(false);
		pane.replacedTablePane.setVisible(false);

		// 获得lineWidButton控件，初始化时为非激活状态
		pane.lineWidButton.setEnabled(false);
		// xml配置文档
		String XMLName = ".." + File.separator + "temp" + File.separator + "setting.xml";
		// The path is relative to the process working directory. A missing file or a failed parse
		// leaves pdf null, and the defaults stay (pixel 1, partSize 20).
		Document pdf = null;
		try {
			InputStream input = new FileInputStream(XMLName);
			try {
				pdf = XMLUtil.loadXMLDocument(input, "UTF-8", false);
				input.close();
			} catch (Exception e) {

			}
		} catch (FileNotFoundException e) {
		}

		// Reads the first pixel and partSize children of the first setting element. Their text
		// must be plain integers for Integer.valueOf.
		if (pdf != null) {
			NodeList NODE = pdf.getElementsByTagName("setting");
			pane.pixel = Integer
					.valueOf(((Element) NODE.item(0)).getElementsByTagName("pixel").item(0).getTextContent());
			pane.partSize = Integer
					.valueOf(((Element) NODE.item(0)).getElementsByTagName("partSize").item(0).getTextContent());
		}

		// Either list being null or empty leaves nothing to pair, so sequential, intelligent and
		// same-screen comparison are disabled, along with the filter popup.
		if (pageAList == null || pageAList.size() == 0 || pageBList == null || pageBList.size() == 0) {
			pane.difBtn.setEnabled(false);
			pane.intellCompButton.setEnabled(false);
			pane.difButton.setEnabled(false);
			pane.intellCompButton.setEnabled(false);
			pane.filterMenu.setEnabled(false);
		}
		// The 800x600 size is only the restore size, because the frame is then maximized before it
		// is shown.
		frame.getContentPane().add(pane);
		frame.setSize(800, 600);
		frame.setResizable(true);
		frame.setExtendedState(JFrame.MAXIMIZED_BOTH);
		frame.setVisible(true);
		frame.toFront();
	}

	/**
	 * 创建框架
	 *
	 * @param parent       父窗体
	 * @param title        对话框标题
	 * @param comparePanel 框架中显示的对比面板
	 * @return the created frame
	 */
	private static JFrame createFrame(Window parent, String title, PageCompareStyle2Panel comparePanel) {
		// DO_NOTHING_ON_CLOSE hands the close decision to windowClosing, which disposes the frame
		// only when allowClose agrees.
		JFrame frame = new JFrame(title);
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		String iconImagePath = "/images/jtworkplace/pagereplace_compare.png";
		// The icon depends on the mode: the compare icon by default, or the old-page or new-page
		// icon for the two manager modes.
		if (comparePanel.uiType == PageCompareStyle2Panel.UI_TYPE_PAGE_A_MANAGER) {
			iconImagePath = "/images/jtworkplace/pagereplace_old.png";
		} else if (comparePanel.uiType == PageCompareStyle2Panel.UI_TYPE_PAGE_B_MANAGER) {
			iconImagePath = "/images/jtworkplace/pagereplace_new.png";
		}

		frame.setIconImage(ResourceLoader.getImage(iconImagePath));

		// Disabling the parent makes the frame act modally. close re-enables it in its finally
		// block.
		parent.setEnabled(false);
		frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				if (comparePanel.allowClose()) {
					comparePanel.close();
				}
			}

			// When this frame loses activation, focus is requested on the parent window.
			@Override
			public void windowDeactivated(WindowEvent e) {
				parent.requestFocus();
			}

		});
		return frame;
	}

	/**
	 * 构造方法
	 *
	 * @param refreshCommand 刷新命令
	 * @param uiType         界面的类型
	 */
	private PageCompareStyle2Panel(ICommand refreshCommand, int uiType) {
		// Order matters: disableUnnecessary and addListeners touch components that only exist once
		// initUI has run.
		this.refreshCommand = refreshCommand;
		this.uiType = uiType;
		initUI(uiType);
		disableUnnecessary(uiType);
		addListeners();
	}

	/**
	 * 初始化界面
	 *
	 * @param uiControlType 界面控制类型
	 */
	private void initUI(int uiControlType) {
		// The toolbar and popup are built first because the layout code below places buttons and
		// menus they create.
		initToolBar(uiControlType);
		initPopupMenu();

		JPanel mainPane = new JPanel(new BorderLayout());
		mainPane.setOpaque(false);
		this.setLayout(new BorderLayout());
		this.add(tabbedToolBarPane, BorderLayout.NORTH);
		this.add(mainPane, BorderLayout.CENTER);

		// Vertical split: the compare area on top, and the replace-relation table at the bottom
		// only while the replace tab is active. The 1000 px divider is later reset by the resize
		// listener.
		mainSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		mainSplitPane.setDividerLocation(1000);
		mainSplitPane.setBorder(null);

		JPanel topPane = new JPanel(new BorderLayout());
		topPane.setOpaque(false);

		// The relation table sits inside its own split pane so adjustReplaceTab can attach it as
		// the bottom of mainSplitPane in one step.
		replacedTablePane = new TitleViewPanel(param.getResourceString("page.replaceRelation"));
		replacedTablePane.setOpaque(false);
		replacedTableSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		replacedTableSplitPane.setDividerSize(0);
		replacedTableSplitPane.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));
		replacedTableSplitPane.setTopComponent(replacedTablePane);

		mainSplitPane.setTopComponent(topPane);
		mainPane.add(mainSplitPane, BorderLayout.CENTER);
		// Left holds the two page lists and right holds the previews. The 250 px divider is
		// replaced by width/4 on resize.
		topSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		topSplitPane.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
		topSplitPane.setDividerLocation(250);

		resPane = new JPanel(new BorderLayout());
		resPane.setOpaque(false);
		imagePane = new TitleViewPanel(param.getResourceString("pagecompare.preview"));
		imagePane.setOpaque(true);
		topSplitPane.setLeftComponent(resPane);
		topSplitPane.setRightComponent(imagePane);
		topPane.add(topSplitPane, BorderLayout.CENTER);

		// Stacks list A above list B. The resize listener on resPane keeps the divider at half
		// height.
		resSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		resSplitPane.setBorder(null);
		resSplitPane.setDividerLocation(250);
		pagePane = new TitleViewPanel(param.getResourceString("pagecompare.pageList"));
		oldPagesBar = new ViewToolBar(param.getResourceString("page.finishedPage"));
		newPagesBar = new ViewToolBar(param.getResourceString("page.modifiedPage"));

		// Untitled panel for list B with its header hidden, so only the "modified" toolbar shows
		// above the list.
		newPagesPane = new TitleViewPanel("");
		newPagesPane.setOpaque(false);
		newPagesPane.setViewHeaderVisible(false);
		resSplitPane.setTopComponent(pagePane);
		resSplitPane.setBottomComponent(newPagesPane);
		resPane.add(resSplitPane, BorderLayout.CENTER);
        // ============================================
        // 添加按钮到稿件列表面板的工具条上
        // ============================================
		pagePane.addHoriHorizontalStrut();
		pagePane.addToggleButton(relationButton);
		pagePane.addSeperator();
		pagePane.addButton(difBtn);
		pagePane.addButton(intellCompButton);
		pagePane.addSeperator();
		pagePane.addButton(filterButton);

		// Zero-width divider between the two previews. The imagePane resize listener sets its
		// position.
		imgSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		imgSplitPane.setDividerSize(0);
		imgSplitPane.setBorder(BorderFactory.createEmptyBorder(1, 2, 1, 1));

		imagePaneContainerA = new JPanel(new BorderLayout());
		imagePaneContainerA.setOpaque(true);
		ControlUtil.setStyle(imagePaneContainerA, "GridPanelStyle");
		imagePaneContainerB = new JPanel(new BorderLayout());
		imagePaneContainerB.setOpaque(true);
		ControlUtil.setStyle(imagePaneContainerB, "GridPanelStyle");
		imgSplitPane.setLeftComponent(imagePaneContainerA);
		imgSplitPane.setRightComponent(imagePaneContainerB);

		// *************************************************************************************
		// the adjust left page and right page panel
		// *************************************************************************************

		imagePane.getContentPane().add(imgSplitPane, BorderLayout.CENTER);

		JSeparator sep = new JSeparator(SwingConstants.VERTICAL);
		ControlUtil.setStyle(sep, "ToolBoxSeparatorStyle");

		// The compare UI shows diff and zoom tools. The manager modes show submit, replace, undo
		// and the second zoom button instead.
		if (uiControlType == UI_TYPE_PAGE_COMPARE) {
			imagePane.addHoriHorizontalStrut();
			imagePane.addButton(difButton);
			imagePane.addSeperator();
			imagePane.addButton(colorButton);
			imagePane.addButton(lineWidButton);
			imagePane.addButton(settingButton);
			imagePane.addSeperator();
			imagePane.addButton(scaleButton);
		} else {
			imagePane.addButton(commitBtn);
			imagePane.addButton(PageReplaceBtn);
			imagePane.addButton(UndoPageReplaceBtn);
			imagePane.addButton(scaleButton1);
		}

		// Both lists share one view context built from the current job id.
		resContainerA = new ResourceList();
		resContainerB = new ResourceList();
		//设置Context
		int jobid = SystemParam.getInstance().getCurrentJobID();
		ResourceViewContext rsContext = new ResourceViewContext(jobid, null);
		resContainerA.setContext(rsContext);
		resContainerB.setContext(rsContext);
		// List B and its preview label use magenta text so "after" pages stand apart from "before"
		// pages.
		resContainerB.setForeground(Color.MAGENTA);
		// Index 0 is A and 1 is B. currentOperatingObjectIndex indexes this array in
		// getCurrentResourceContainer.
		resContainers = new ResourceList[] { resContainerA, resContainerB };

		// **********************************
		// the adjust panel A and B
		// **********************************
		createAdjustPanel();

		// The up/down buttons used below were created by createAdjustPanel just before this.
		resourceAScrollPane = new JScrollPane();
		resourceAScrollPane.setBorder(null);
		resourceAScrollPane.setViewportView(resContainerA.getComponent());
		oldPagesBar.add(Box.createHorizontalGlue());

		// Zero margins here override the 2 px margins set in createAdjustPanel, because these
		// buttons go onto the toolbars.
		upButtonA.setMargin(new Insets(0, 0, 0, 0));
		downButtonA.setMargin(new Insets(0, 0, 0, 0));
		oldPagesBar.addButton(upButtonA);
		oldPagesBar.addButton(downButtonA);


		upButtonB.setMargin(new Insets(0, 0, 0, 0));
		downButtonB.setMargin(new Insets(0, 0, 0, 0));
		newPagesBar.add(Box.createHorizontalGlue());
		newPagesBar.addButton(upButtonB);
		newPagesBar.addButton(downButtonB);

		// 稿件列表的工具条，然后加到稿件列表上（含Label）
		pagePane.getContentPane().add(oldPagesBar, BorderLayout.NORTH);
		pagePane.getContentPane().add(resourceAScrollPane, BorderLayout.CENTER);
		pagePane.getContentPane().add(adjustPanelA, BorderLayout.EAST);

		// 添加KeyListener，点击delete键时删除
		resContainerA.addKeyListener(new KeyAdapter() {
			// Releasing Delete in list A runs the "exclude before page" action with a null event,
			// the same action offered by the exclude toolbar menu.
			public void keyReleased(KeyEvent e) {
				int keyCode = e.getKeyCode();
				if (keyCode == KeyEvent.VK_DELETE) {
					excludeActionA.actionPerformed(null);
				}
			}
		});
		resContainerB.addKeyListener(new KeyAdapter() {
			// The Delete key in list B runs the matching action for the modified pages.
			public void keyReleased(KeyEvent e) {
				int keyCode = e.getKeyCode();
				if (keyCode == KeyEvent.VK_DELETE) {
					excludeActionB.actionPerformed(null);
				}
			}
		});

		resourceBScrollPane = new JScrollPane();
		resourceBScrollPane.setBorder(null);
		resourceBScrollPane.setViewportView(resContainerB.getComponent());

		newPagesPane.getContentPane().add(newPagesBar, BorderLayout.NORTH);
		newPagesPane.getContentPane().add(resourceBScrollPane, BorderLayout.CENTER);
		newPagesPane.getContentPane().add(adjustPanelB, BorderLayout.EAST);

		// 图片预览区域：修改前预览图：标签+图片
		JPanel oldPageLabelPane = new JPanel();
		// Label row in a GridBag: the fixed caption sits in column 0, and the page name in column
		// 1 gets all extra width (weightx 1, fill BOTH).
		oldpageLab = new JLabel(param.getResourceString("page.finishedPage"));
		oldPageLabelPane.setLayout(new GridBagLayout());
		resourceLabelA = new JLabel(" ");
		GridBagConstraints resourceLabelAConstraints = new GridBagConstraints();
		resourceLabelAConstraints.gridx = 1;
		resourceLabelAConstraints.gridy = 0;
		resourceLabelAConstraints.weightx = 1;
		resourceLabelAConstraints.fill = GridBagConstraints.BOTH;
		oldPageLabelPane.add(resourceLabelA, resourceLabelAConstraints);

		GridBagConstraints oldpageLabConstraints = new GridBagConstraints();
		oldpageLabConstraints.gridx = 0;
		oldpageLabConstraints.gridy = 0;
		oldPageLabelPane.add(oldpageLab, oldpageLabConstraints);
		oldPageLabelPane.setBorder(
				BorderFactory.createMatteBorder(0, 0, 1, 0, MetalLookAndFeel.getControlDarkShadow()));
		// Stored at index 0 of imagePanes so preview, showDif and the zoom code can address panes
		// by list index.
		imagePaneA = new ExtendedImagePreviewPane();
		imagePanes[0] = imagePaneA;
		imageScrollPaneA = new JScrollPane(imagePaneA);
		imageScrollPaneA.setBorder(null);

		// The strip between the previews takes divider-drag handling, so dragging it behaves like
		// dragging a split divider.
		replacePanel = new JPanel();
		SplitPaneDividerDragEventHandler replaceEventHandler = new SplitPaneDividerDragEventHandler();
		replaceEventHandler.install(replacePanel);
		// setAction replaces the icon given to the constructor with the one carried by
		// PageReplaceAction.
		pageReplaceButton = new JButton(ResourceLoader.getImageIcon("/images/jtworkplace/arrow_left.png"));
		pageReplaceButton.setAction(new PageReplaceAction(this, ResourceLoader.getImageIcon("/images/jtworkplace/arrow_left.png")));
		pageReplaceButton.setMargin(new Insets(2, 2, 2,2));
		imagePaneContainerA.add(oldPageLabelPane, BorderLayout.NORTH);
		imagePaneContainerA.add(imageScrollPaneA, BorderLayout.CENTER);
		// The left-arrow replace strip appears only in the compare UI, at the east edge of the
		// "before" preview.
		if (uiControlType == UI_TYPE_PAGE_COMPARE) {//页面对比
			replacePanel.add(pageReplaceButton, null);
			replacePanel.setBorder(BorderFactory.createMatteBorder(0, 1, 0, 1, MetalLookAndFeel.getControlDarkShadow()));
			imagePaneContainerA.add(replacePanel, BorderLayout.EAST);
		}

//预览区域---修改后预览图：标签+图片
		JPanel newPageLabelPane = new JPanel();
		// Mirror of the A label row, with the name in magenta to match list B.
		newpageLab = new JLabel(param.getResourceString("page.modifiedPage"));
		newPageLabelPane.setLayout(new GridBagLayout());
		resourceLabelB = new JLabel(" ");
		resourceLabelB.setForeground(Color.MAGENTA);
		GridBagConstraints resourceLabelBConstraints = new GridBagConstraints();
		resourceLabelBConstraints.gridx = 1;
		resourceLabelBConstraints.gridy = 0;
		resourceLabelBConstraints.weightx = 1;
		resourceLabelBConstraints.fill = GridBagConstraints.BOTH;
		newPageLabelPane.add(resourceLabelB, resourceLabelBConstraints);
		GridBagConstraints newpageLabConstraints = new GridBagConstraints();
		newpageLabConstraints.gridx = 0;
		newpageLabConstraints.gridy = 0;
		newPageLabelPane.add(newpageLab, newpageLabConstraints);
		newPageLabelPane.setBorder(
				BorderFactory.createMatteBorder(0, 0, 1, 0, MetalLookAndFeel.getControlDarkShadow()));
		imagePaneB = new ExtendedImagePreviewPane();
		// Stored at index 1 of imagePanes, matching resContainers index 1.
		imagePanes[1] = imagePaneB;
		imageScrollPaneB = new JScrollPane(imagePaneB);
		imageScrollPaneB.setBorder(null);

		imagePaneContainerB.add(newPageLabelPane, BorderLayout.NORTH);
		imagePaneContainerB.add(imageScrollPaneB, BorderLayout.CENTER);
		// **************************************
		// the adjust left page and right page end
		// **************************************

		replacedListModel = new DefaultListModel();
		// Holds ReplacedMapObject pairs. Multiple selection lets getSelectedReplacedMap return
		// several pairs at once, for example for undo.
		replacedList = new JList(replacedListModel);
		replacedList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		replacedList.setCellRenderer(new ReplacedMapListCellRenderer());
		JScrollPane replacedListScrollPane = new JScrollPane(replacedList);
		replacedListScrollPane.setBorder(null);
		replacedTablePane.getContentPane().add(replacedListScrollPane, BorderLayout.CENTER);

		// The preview type picks the starting zoom: the imposition scale for "Surface", otherwise
		// the PDF page scale. A stored 0 becomes -1, the same value as the first entry of the zoom
		// menu.
		String pageType = ResourceDataManager.getPreviewType();
		if (pageType.equals("Surface")) {
			scale = surfaceScale;
		} else {
			scale = pageScale;
		}

		if (scale == 0) {
			disScale = -1;
		} else {
			disScale = scale;
		}

		// Applied immediately to set the starting zoom. resetStatus reuses the same action on
		// every setData.
		defaultZoomScaleAction = new ChangeZoomScaleAction(this, disScale);
		defaultZoomScaleAction.actionPerformed(null);
		ControlUtil.setStyle(this, "GridPanelStyle");
	}

	/**
	 * 初始化工具条
	 *
	 * @param uiControlType 界面控制类型
	 */
	private void initToolBar(int uiControlType) {
		// Builds every button and action before layout. Several of them are placed in initUI and
		// rewired in addListeners.
		ECButtonUI ui = ECButtonUI.getDefaultButtonUI();
		generalBar = new JToolBar();
		pageCompBar = new JToggleButton(param.getResourceString("page.compare"));
		pageRepalceBar = new JToggleButton(param.getResourceString("page.replace"));
		pageCompBar.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		pageRepalceBar.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		// License handling: without compare rights the compare tab is hidden and replace is
		// selected, and vice versa. With neither license both tabs are hidden and the second block
		// leaves compare selected.
		boolean c = SystemParam.isPdfCompareLicenced();
		if (!c) {
			pageCompBar.setVisible(c);
			pageRepalceBar.setSelected(true);
		}
		boolean r = SystemParam.isPageReplaceLicenced();
		if (!r) {
			pageRepalceBar.setVisible(r);
			pageCompBar.setSelected(true);
		}
		tabbedToolBarPane = new PageCompareTabPane(pageCompBar, pageRepalceBar);
		tabbedToolBarPane.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));

		// Index -1 marks the toolbar actions not tied to one list. The last flag tells delete-all
		// apart from delete-selected.
		excludeAction = new ExcludeAction(this, param.getResourceString("command.delete"), true,
				-1, false);
		emptyAction = new ExcludeAction(this, param.getResourceString("pagecompare.deleteAll"),
				true, -1, true);

		// The replace field holds an AutoPageReplaceAction under its PageReplaceAction type. This
		// is the action behind PageReplaceBtn.
		replaceAction = new AutoPageReplaceAction(this, param.getResourceString("page.replace"),
				ResourceLoader.getImageIcon("/images/jtworkplace/pagereplace.png"));
		undoAction = new UndoPageReplaceAction(this);
		submitAction = new SubmitPageReplaceAction(this);

		// setAction installs the popup action, and the icon and text are set after it so they
		// override whatever the action supplied.
		excludeButton = new JButton();
		excludeButton.setAction(createExcludePopupMenu());
		excludeButton.setFocusPainted(false);
		excludeButton.setIcon(ResourceLoader.getImageIcon("/images/gangingplanjtp/del16.png"));
		excludeButton.setText(param.getResourceString("page.exclude"));
		ui.installButtonUI(excludeButton);

		emptyButton = new JButton();
		emptyButton.setAction(createExcludeAllPopupMenu());
		emptyButton.setFocusPainted(false);
		emptyButton.setIcon(ResourceLoader.getImageIcon("/images/gangingplanjtp/del16.png"));
		emptyButton.setText(param.getResourceString("page.excludeAll"));
		ui.installButtonUI(emptyButton);

		// The two zoom buttons get separate popup actions built from separate
		// ChangeZoomScaleAction instances.
		scaleButton = new JButton();
		scaleButton.setAction(createZoomScalePopupMenu());
		scaleButton.setFocusPainted(false);
		scaleButton.setIcon(ResourceLoader.getImageIcon("/images/mark/zoom24.png"));
		scaleButton.setToolTipText(param.getResourceString("pagecompare.scaleTool"));

		scaleButton1 = new JButton();
		scaleButton1.setAction(createZoomScalePopupMenu());
		scaleButton1.setFocusPainted(false);
		scaleButton1.setIcon(ResourceLoader.getImageIcon("/images/mark/zoom24.png"));

		// Sequential compare button. Its listener in addListeners calls batchComp.
		difBtn = new JButton(ResourceLoader.getImageIcon("/images/jtworkplace/follow.png"));
		difBtn.setToolTipText(param.getResourceString("pagecompare.sequenceCompare"));

		intellCompButton = new JButton(ResourceLoader.getImageIcon("/images/jtworkplace/intell.png"));
		intellCompButton.setToolTipText(param.getResourceString("pagecompare.intelligentCompare"));

		difButton = new JButton(ResourceLoader.getImageIcon("/images/jtworkplace/difButton.png"));
		difButton.setToolTipText(param.getResourceString("pagecompare.perspectiveDifferences"));
		settingButton = new JButton(ResourceLoader.getImageIcon("/images/jtworkplace/setting.png"));
		settingButton.setToolTipText(param.getResourceString("pagecompare.setting"));

		// The color menu item labels are plain "Red", "Green", "Blue" and "Off". The first three
		// are passed to showDif.
		colorMenu = new JPopupMenu();
		colorButton = new JButton(ResourceLoader.getImageIcon("/images/jtworkplace/color.png"));
		colorButton.setToolTipText(param.getResourceString("pagecompare.flatDifferences"));
		redItem = new JMenuItem("Red", ResourceLoader.getImageIcon("/images/jtworkplace/red.png"));
		greenItem = new JMenuItem("Green", ResourceLoader.getImageIcon("/images/jtworkplace/green.png"));
		blueItem = new JMenuItem("Blue", ResourceLoader.getImageIcon("/images/jtworkplace/blue.png"));
		offItem = new JMenuItem("Off", ResourceLoader.getImageIcon("/images/jtworkplace/none.png"));
		colorMenu.add(redItem);
		colorMenu.add(greenItem);
		colorMenu.add(blueItem);
		colorMenu.add(offItem);

		lineWidMenu = new JPopupMenu();
		lineWidButton = new JButton(ResourceLoader.getImageIcon("/images/jtworkplace/lineWid.png"));
		lineWidButton.setToolTipText(param.getResourceString("pagecompare.lineWidth"));
		line1Item = new JMenuItem(ResourceLoader.getImageIcon("/images/mark/1.png"));
		line3Item = new JMenuItem(ResourceLoader.getImageIcon("/images/mark/3.png"));
		line5Item = new JMenuItem(ResourceLoader.getImageIcon("/images/mark/5.png"));
		lineWidMenu.add(line1Item);
		lineWidMenu.add(line3Item);
		lineWidMenu.add(line5Item);

		difBtn.setMargin(new Insets(2, 2, 2, 2));
		filterButton = new JButton(ResourceLoader.getImageIcon("/images/jtworkplace/selection.png"));
		filterMenu = new JPopupMenu();
		filterButton.setToolTipText(param.getResourceString("pagecompare.conditions"));
		showAllItem = new JMenuItem(param.getResourceString("pagecompare.all"),
				ResourceLoader.getImageIcon("/images/jtworkplace/all.png"));
		showDifItem = new JMenuItem(param.getString("pagecompare.differenceResource","显示有差异资源"),
				ResourceLoader.getImageIcon("/images/jtworkplace/differ.png"));
		showSameItem = new JMenuItem(param.getResourceString("pagecompare.sameResource"),
				ResourceLoader.getImageIcon("/images/jtworkplace/same.png"));
		showUndealItem = new JMenuItem(param.getResourceString("pagecompare.undealWith"),
				ResourceLoader.getImageIcon("/images/jtworkplace/uncomp.png"));
		filterMenu.add(showAllItem);
		filterMenu.add(showDifItem);
		filterMenu.add(showSameItem);
		filterMenu.add(showUndealItem);

		// Starts selected, matching relationFlag's initial true, so linked selection is on by
		// default.
		relationButton = new JToggleButton(ResourceLoader.getImageIcon("/images/jtworkplace/relation.png"));
		relationButton.setToolTipText(param.getResourceString("pagecompare.relationship"));
		relationButton.setSelected(true);

		closeButton = new JButton(param.getResourceString("command.close"));
		closeButton.setFocusPainted(false);
		closeButton.setIcon(ResourceLoader.getImageIcon("/images/jtworkplace/icon_close.png"));

		// ================================
		// 初始化替换按钮
		// ================================
		commitBtn = new JButton(submitAction);

		PageReplaceBtn = new JButton(replaceAction);
		PageReplaceBtn.setToolTipText(param.getResourceString("page.replace"));

		UndoPageReplaceBtn = new JButton(undoAction);

		// The manager modes put single delete and delete-all actions directly on the tab bar. The
		// compare mode instead fills generalBar with the two popup buttons that choose a side.
		if (uiControlType == UI_TYPE_PAGE_A_MANAGER || uiControlType == UI_TYPE_PAGE_B_MANAGER) {
			// 页面管理界面
			tabbedToolBarPane.add(new JButton(excludeAction));
			tabbedToolBarPane.add(Box.createHorizontalStrut(5));
			tabbedToolBarPane.add(new JButton(emptyAction));
		} else { // 线上对比时
			generalBar.add(excludeButton);
			generalBar.add(Box.createHorizontalStrut(5));
			generalBar.add(emptyButton);
			generalBar.add(Box.createHorizontalStrut(5));
		}
	}

	/**
	 * 初始化弹出菜单
	 */
	private void initPopupMenu() {

		// Shared right-click menu. Its actions read selJobResource and
		// currentOperatingObjectIndex, which showPopupMenu sets before showing it.
		popupMenu = new JPopupMenu();
		infoMenuItem = new JMenuItem(param.getResourceString("job.JobWorkplace.PDFPageInfo"));
		downloadMenuItem = new JMenuItem(param.getResourceString("command.download"));
		// These menu exclude actions pass false where the toolbar ones pass true, with the same -1
		// index and delete-all flag.
		excludeMenuItem = new JMenuItem(new ExcludeAction(this, param.getResourceString("command.delete"), false,
				-1, false));
		excludeAllMenuItem = new JMenuItem(new ExcludeAction(this,
				param.getResourceString("pagecompare.deleteAll"), false, -1, true));


		sortMenu = new JMenu(param.getResourceString("job.JobWorkplace.Sort"));
		byNameMenuItem = new JMenuItem(param.getResourceString("job.JobWorkplace.SortByName"));
		byTimeMenuItem = new JMenuItem(param.getResourceString("job.JobWorkplace.SortByTime"));

		// "Move to" asks for a 1-based position and goes through moveResource.
		moveToItem = new JMenuItem(param.getResourceString("page.msg.title1"));

		sortMenu.add(byNameMenuItem);
		sortMenu.add(byTimeMenuItem);

		popupMenu.add(infoMenuItem);
		popupMenu.add(downloadMenuItem);
		popupMenu.add(excludeMenuItem);
		popupMenu.add(excludeAllMenuItem);
		popupMenu.add(sortMenu);
		popupMenu.add(moveToItem);
		addPopupMenuItemListener();
	}

	/**
	 * 创建调整用的面板
	 */
	public void createAdjustPanel() {
		// Builds the up/down buttons for both lists. Only adjustPanelB receives buttons here, and
		// the A buttons are placed on the A toolbar in initUI.
		adjustPanelA = new JPanel();
		adjustPanelB = new JPanel();

		upButtonA = new JButton(ResourceLoader.getImageIcon("/images/jtworkplace/arrow_up.png"));
		downButtonA = new JButton(ResourceLoader.getImageIcon("/images/jtworkplace/arrow_down.png"));
		upButtonA.setToolTipText(param.getResourceString("job.JobWorkplace.Up"));
		downButtonA.setToolTipText(param.getResourceString("job.JobWorkplace.Down"));

		upButtonB = new JButton(ResourceLoader.getImageIcon("/images/jtworkplace/arrow_up.png"));
		downButtonB = new JButton(ResourceLoader.getImageIcon("/images/jtworkplace/arrow_down.png"));
		upButtonB.setToolTipText(param.getResourceString("job.JobWorkplace.Up"));
		downButtonB.setToolTipText(param.getResourceString("job.JobWorkplace.Down"));

		upButtonA.setMargin(new Insets(2, 2, 2,2));
		downButtonA.setMargin(new Insets(2, 2, 2,2));
		upButtonB.setMargin(new Insets(2, 2, 2,2));
		downButtonB.setMargin(new Insets(2, 2, 2,2));
		adjustPanelA.setLayout(new FlowLayoutExt(true, 1, 1, 5, 10, true, true));

		adjustPanelB.setLayout(new FlowLayoutExt(true, 1, 1, 5, 10, true, true));
		adjustPanelB.add(upButtonB,null);
		adjustPanelB.add(downButtonB,null);

		// 点击“上移”，“下移”按钮
		addAdjustButtonActionListener();
	}

	/**
	 * 给“上移”，“下移”按钮添加动作监听器
	 */
	private void addAdjustButtonActionListener() {
		// A：上移
		upButtonA.addActionListener(new ActionListener() {
			// In linked mode the same move is applied to both lists. relationFlag is lowered while
			// doing so, so the selection events caused by the moves do not re-run cross-list
			// matching. After each move the shared compared-page store is refreshed.
			@Override
			public void actionPerformed(ActionEvent e) {
				if (isRelationFlag()) {
					relationFlag = false;
					((OrderedResourceContainer) resContainerA).moveUp();
					updateComparedPageA(null);

					((OrderedResourceContainer) resContainerB).moveUp();
					updateComparedPageB(null);
					relationFlag = true;
				} else {
					((OrderedResourceContainer) resContainerA).moveUp();
					updateComparedPageA(null);
				}
			}
		});
		// A：下移
		downButtonA.addActionListener(new ActionListener() {
			// Linked move down mirrors the move up: A first, then B, with linkage suspended in
			// between.
			@Override
			public void actionPerformed(ActionEvent e) {
				if (isRelationFlag()) {
					relationFlag = false;
					((OrderedResourceContainer) resContainerA).moveDown();
					updateComparedPageA(null);

					((OrderedResourceContainer) resContainerB).moveDown();
					updateComparedPageB(null);
					relationFlag = true;
				} else {
					((OrderedResourceContainer) resContainerA).moveDown();
					updateComparedPageA(null);
				}
			}
		});
		// B:上移
		upButtonB.addActionListener(new ActionListener() {
			// Moving from list B runs B first and then A, mirroring the A handlers.
			@Override
			public void actionPerformed(ActionEvent e) {
				if (isRelationFlag()) {
					relationFlag = false;
					((OrderedResourceContainer) resContainerB).moveUp();
					updateComparedPageB(null);

					((OrderedResourceContainer) resContainerA).moveUp();
					updateComparedPageA(null);
					relationFlag = true;
				} else {
					((OrderedResourceContainer) resContainerB).moveUp();
					updateComparedPageB(null);
				}
			}
		});
		// B：下移
		downButtonB.addActionListener(new ActionListener() {
			// Linked move down started from list B.
			@Override
			public void actionPerformed(ActionEvent e) {
				if (isRelationFlag()) {
					relationFlag = false;
					((OrderedResourceContainer) resContainerB).moveDown();
					updateComparedPageB(null);

					((OrderedResourceContainer) resContainerA).moveDown();
					updateComparedPageA(null);
					relationFlag = true;
				} else {
					((OrderedResourceContainer) resContainerB).moveDown();
					updateComparedPageB(null);
				}
			}
		});

	}

	/**
	 * 添加右键菜单事件
	 */
	private void addPopupMenuItemListener() {
		// Popup item listeners delegate to the methods below, which act on selJobResource or the
		// current list.
		infoMenuItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				propertyResource();
			};
		});

		downloadMenuItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				downResource();
			};
		});

		byNameMenuItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				sortByName();
			};
		});

		byTimeMenuItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				sortByTime();
			};
		});

		moveToItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Passes A as the input container and B as the other one. moveResource uses
				// currentOperatingObjectIndex when linkage is off.
				moveResource(resContainerA, resContainerB, isRelationFlag(), currentOperatingObjectIndex);
			};
		});
	}

	//移动稿件，输入有误时重新提示输入
	private void moveResource(ResourceContainer irc, ResourceContainer orc, boolean relationFlag,
			int currentOperatingObjectIndex) {
		// Re-prompts until a move succeeds. Cancel (null input) returns without moving. A blank
		// entry warns and asks again.
		boolean b = false;
		String moveNo;
		while (b == false) {
			try {
				moveNo = (String) JOptionPane.showInputDialog(PageCompareStyle2Panel.this,
						param.getResourceString("page.msg.warn1"), param.getResourceString("page.msg.title1"),
						JOptionPane.PLAIN_MESSAGE, UIManager.getIcon("OptionPane.informationIcon"), null, "");
				if (moveNo == null) {
					return;
				}
				if (moveNo != null && moveNo.trim().equals("")) {
					JOptionPane.showMessageDialog(PageCompareStyle2Panel.this,
							param.getResourceString("page.msg.warn2"), param.getResourceString("word.error"),
							JOptionPane.WARNING_MESSAGE);
					b = false;
					continue;
				}

				// Linked mode: positions up to 0 are rejected. If both lists have a selection, the
				// position must fit in both. Example: A has 5 pages, B has 3, input 4, then the B
				// check fails and the user is warned.
				if (isRelationFlag()) {
					if (moveNo == null || Integer.parseInt(moveNo.trim()) <= 0) {
						JOptionPane.showMessageDialog(PageCompareStyle2Panel.this,
								param.getResourceString("page.msg.warn4"), param.getResourceString("word.error"),
								JOptionPane.WARNING_MESSAGE);
						b = false;
						continue;
					}
					// Input is 1-based and moveTo takes a 0-based index, so "3" moves the
					// selection to index 2.
					int pos = Integer.parseInt(moveNo.trim());
					if (irc.getSelectedResources().size() != 0 && orc.getSelectedResources().size() != 0) {
						if (Integer.parseInt(moveNo.trim()) <= irc.elementCount() && Integer
								.parseInt(moveNo.trim()) <= orc.elementCount()) {
							((OrderedResourceContainer) resContainerB).moveTo(pos - 1);
							updateComparedPageB(null);
							((OrderedResourceContainer) resContainerA).moveTo(pos - 1);
							updateComparedPageA(null);
							b = true;
						}else {
							JOptionPane.showMessageDialog(PageCompareStyle2Panel.this,
									param.getResourceString("page.msg.warn4"),
									param.getResourceString("word.error"), JOptionPane.WARNING_MESSAGE);
							b = false;
						}
					}
					// With nothing selected in A, only B is moved, and the position is checked
					// against B's count alone.
					if (irc.getSelectedResources().size() == 0) {
						if (Integer.parseInt(moveNo.trim()) <= orc.elementCount()) {
							((OrderedResourceContainer) resContainerB).moveTo(pos - 1);
							updateComparedPageB(null);
							b = true;
						} else {
							JOptionPane.showMessageDialog(PageCompareStyle2Panel.this,
									param.getResourceString("page.msg.warn4"),
									param.getResourceString("word.error"), JOptionPane.WARNING_MESSAGE);
							b = false;
						}
					}
					// With nothing selected in B, only A is moved, and the position is checked
					// against A's count.
					if (orc.getSelectedResources().size() == 0) {
						if (Integer.parseInt(moveNo.trim()) <= irc.elementCount()) {
							((OrderedResourceContainer) resContainerA).moveTo(pos - 1);
							updateComparedPageA(null);
							b = true;
						} else {
							JOptionPane.showMessageDialog(PageCompareStyle2Panel.this,
									param.getResourceString("page.msg.warn4"),
									param.getResourceString("word.error"), JOptionPane.WARNING_MESSAGE);
							b = false;
						}
					}
				} else {
					// Unlinked: only the list last operated on is moved. The position must be
					// between 1 and that list's count, so "0" or a number past the end triggers
					// the warning.
					int pos = Integer.parseInt(moveNo.trim());
					if (currentOperatingObjectIndex == 0) {
						if (moveNo != null && Integer.parseInt(moveNo.trim()) <= irc.elementCount()
								&& Integer.parseInt(moveNo.trim()) > 0) {
							((OrderedResourceContainer) irc).moveTo(pos - 1);
							b = true;
						} else {
							JOptionPane.showMessageDialog(PageCompareStyle2Panel.this,
									param.getResourceString("page.msg.warn4"),
									param.getResourceString("word.error"), JOptionPane.WARNING_MESSAGE);
							b = false;
						}
					} else if (moveNo != null && Integer.parseInt(moveNo.trim()) <= orc.elementCount()
							&& Integer.parseInt(moveNo.trim()) > 0) {
						((OrderedResourceContainer) orc).moveTo(pos - 1);
						b = true;
					} else {
						JOptionPane.showMessageDialog(PageCompareStyle2Panel.this,
								param.getResourceString("page.msg.warn4"), param.getResourceString("word.error"),
								JOptionPane.WARNING_MESSAGE);
						b = false;
					}
				}
			} catch (NumberFormatException ext) {
				// Non-numeric input such as "abc" makes parseInt throw. The user sees a format
				// warning and the loop prompts again.
				JOptionPane.showMessageDialog(PageCompareStyle2Panel.this,
						param.getResourceString("page.msg.warn5"), param.getResourceString("word.error"),
						JOptionPane.WARNING_MESSAGE);
				b = false;
			}
		}

	}

	// 查看资源
	protected void propertyResource() {
		// Shows the property dialog for the page under the last right-click or double-click. It
		// does nothing when there is none.
		if (this.selJobResource != null) {
			PDFPageDataManager.showPageResourceProperty(window, selJobResource);
		}
	}

	// 下载资源
	private void downResource() {
		if (this.selJobResource != null) {
		// Casts to PDFJobResource for the download call. The popup enables this item only for a
		// resource without a parent.
		ResourceDataManager.downResource(window, (PDFJobResource) this.selJobResource);
		}
	}

	// 按名称排序
	private void sortByName() {
		// Linked mode sorts both lists by name. If A has at most one page the method returns
		// before B is looked at. In unlinked mode only the current list is sorted.
		if (isRelationFlag()) {
			List<JobResource> data = resContainerA.getData();
			if (data == null || data.size() <= 1) {
				return;
			}
			Collections.sort(data, JobResourceUtil.compareByName(true, true));
			resContainerA.setData(data);

			data = resContainerB.getData();
			if(data!=null&&data.size()>1) {
				Collections.sort(data, JobResourceUtil.compareByName(true, true));
				resContainerB.setData(data);
			}

		} else {
			List<JobResource> data = getCurrentResourceContainer().getData();
			if(data!=null&&data.size()>1) {
				Collections.sort(data, JobResourceUtil.compareByName(true, true));
				getCurrentResourceContainer().setData(data);
			}

		}
	}

	// 按时间排序
	private void sortByTime() {
		// Time order is the comparator from JobResourceUtil.compareByIndex, applied through
		// ISortable to both lists when linked or only to the current one otherwise.
		if (isRelationFlag()) {
			ISortable iSortableA = (ISortable)resContainerA;
			iSortableA.sort(JobResourceUtil.compareByIndex());
			ISortable iSortableB = (ISortable)resContainerB;
			iSortableB.sort(JobResourceUtil.compareByIndex());
		} else {
			ISortable iSortable = (ISortable) getCurrentResourceContainer();
			iSortable.sort(JobResourceUtil.compareByIndex());
		}
	}

	/**
	 * 粗略筛选不需要的控件
	 *
	 * @param uiType 显示的Panel类型
	 */
	private void disableUnnecessary(int uiType) {
		// Manager modes hide the other side's list, preview and relation table, and shrink the
		// split dividers to 1 px. The compare mode keeps everything.
		if (uiType == UI_TYPE_PAGE_A_MANAGER) {
			newPagesPane.setVisible(false);
			resSplitPane.setDividerSize(1);
			imagePaneContainerB.setVisible(false);
			imgSplitPane.setDividerSize(1);
			replacedTablePane.setVisible(false);
			replacedTableSplitPane.setVisible(false);
			mainSplitPane.setDividerSize(1);
		} else if (uiType == UI_TYPE_PAGE_B_MANAGER) {
			pagePane.setVisible(false);
			resSplitPane.setDividerSize(1);
			imagePaneContainerA.setVisible(false);
			imgSplitPane.setDividerSize(1);
			replacedTablePane.setVisible(false);
			replacedTableSplitPane.setVisible(false);
			mainSplitPane.setDividerSize(1);
		}
	}

	/**
	 * 创建排除菜单
	 *
	 * @return 创建的弹出菜单Action
	 */
	private PopupMenuAction createExcludePopupMenu() {
		// Index 0 targets list A and 1 targets list B. These actions are also enabled and disabled
		// by the selection handlers and the Delete key listeners.
		excludeActionA = new ExcludeAction(this, param.getResourceString("page.finishedPage"), true,
				0, false);
		excludeActionB = new ExcludeAction(this, param.getResourceString("page.modifiedPage"), true,
				1, false);
		return new PopupMenuAction(new Action[] { excludeActionA, excludeActionB });
	}

	/**
	 * 创建全部排除菜单
	 *
	 * @return 创建的弹出菜单Action
	 */
	private PopupMenuAction createExcludeAllPopupMenu() {
		// Delete-all variants per side. The emptyButton listener enables each one only when its
		// list has data.
		excludeAllActionA = new ExcludeAction(this, param.getResourceString("page.finishedPage"),
				true, 0, true);
		excludeAllActionB = new ExcludeAction(this, param.getResourceString("page.modifiedPage"),
				true, 1, true);
		return new PopupMenuAction(new Action[] { excludeAllActionA, excludeAllActionB });
	}

	/**
	 * 创建缩放菜单
	 *
	 * @return 创建的弹出菜单Action
	 */
	private PopupMenuAction createZoomScalePopupMenu() {
		// Zoom choices, with -1 first. -1 is the same value initUI uses when the configured scale
		// is 0.
		return new PopupMenuAction(new Action[] { new ChangeZoomScaleAction(this, -1),
				new ChangeZoomScaleAction(this, 0.25F),
				new ChangeZoomScaleAction(this, 0.5F),
				new ChangeZoomScaleAction(this, 0.75F),
				new ChangeZoomScaleAction(this, 1),
				new ChangeZoomScaleAction(this, 2),
				new ChangeZoomScaleAction(this, 3),
				new ChangeZoomScaleAction(this, 5),
				new ChangeZoomScaleAction(this, 8) });
	}

	/**
	 * 获得有父资源的页面数
	 *
	 * @param resources 资源列表
	 * @return 有父资源的页面数
	 */
	private int getPDFMPageCount(List<JobResource> resources) {
		// Counts the resources that have a parent. Callers enable moving only when the count is 0,
		// meaning no selected page has a parent.
		int count = 0;
		for (Iterator<JobResource> itr = resources.iterator(); itr.hasNext();) {
			JobResource jobResource = itr.next();
			if (jobResource.getParent() != null) {
				count++;
			}
		}
		return count;
	}

	/**
	 * 切换到页面替换选项卡时调整组件
	 */
	private void adjustReplaceTab() {
		// Switches to the replace layout: the relation table becomes the bottom of the main split,
		// thumbnails are turned on and both lists are repainted.
		mainSplitPane.setDividerLocation(500);
		mainSplitPane.setBottomComponent(replacedTableSplitPane);
		replacedTablePane.setVisible(true);
		SystemParam.getInstance().setShowThumb(true);
		resContainerA.repaint();
		resContainerB.repaint();
		// Remember whether the diff overlay was on so the compare tab can bring it back, then turn
		// it off for replacing.
		tabFlag=viewFlag;

		setViewFlag(false);
		imagePanes[0].setViewFlag(false);
		imagePanes[1].setViewFlag(false);
		// With a page selected on both sides, enables the arrow and reloads plain previews
		// (isReplaced false) in place of the overlay.
		if (!(resContainerA.getSelectedResources().size() == 0
				|| resContainerB.getSelectedResources().size() == 0)) {
			pageReplaceButton.setEnabled(true);
			//初始化
			preview((ImageSource) resContainerA.getSelectedResources().get(0), 0, false);
			preview((ImageSource) resContainerB.getSelectedResources().get(0), 1, false);

		}

		// Removes the compare tools before adding the replace tools so the toolbars do not collect
		// duplicates on repeated switches.
		pagePane.removeButtons(difBtn, intellCompButton, filterButton);
		pagePane.removeToggleButtons(relationButton);
		pagePane.removeSepetators();

		imagePane.removeButtons(difButton, colorButton, lineWidButton, settingButton, scaleButton);
		imagePane.removeSepetators();
		imagePane.addButton(commitBtn);
		imagePane.addSeperator();
		imagePane.addButton(PageReplaceBtn);
		imagePane.addSeperator();
		imagePane.addButton(UndoPageReplaceBtn);
		imagePane.addSeperator();
		imagePane.addButton(scaleButton1);

	}

	/**
	 * 添加各类事件监听器
	 */
	private void addListeners() {
        // Runs once the panel is actually showing. A user licensed only for replace gets the
        // replace layout, because no tab click would trigger it.
        addHierarchyListener(new HierarchyListener() {
            // 有些后来才加入的控件，需要先等该面板正常显示后再进行一些操作
            private boolean b = false;

            @Override
            public void hierarchyChanged(HierarchyEvent e) {

                if (!b && (e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0L
                        && e.getComponent().isShowing()) {
                    // 页面替换权限
                    boolean r = SystemParam.isPageReplaceLicenced();
                    // 页面对比权限
                    boolean c = SystemParam.isPdfCompareLicenced();
                    if (r && !c) { // 只有页面替换权限时
                        adjustReplaceTab();
                    }
                }
            }
        });

		// Keeps proportions on resize. Example: 1024x800 puts the main divider at 800/4*3 = 600
		// and the list/preview divider at 256. The main divider is skipped only when the compare
		// tab is hidden and the replace tab is shown.
		this.addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				WINDOWS_WIDTH = e.getComponent().getWidth();
				WINDOWS_HEIGHT = e.getComponent().getHeight();
				if (pageCompBar.isVisible() || !pageRepalceBar.isVisible()) {
					mainSplitPane.setDividerLocation(WINDOWS_HEIGHT / 4 * 3);
				}
				topSplitPane.setDividerLocation(WINDOWS_WIDTH / 4);
			}
		});

		// Escape anywhere in the focused window runs the same close check as the close button.
		ActionListener closeAction = new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				if (allowClose()) {
					close();
				}
			}
		};

		closeButton.addActionListener(closeAction);
		closeButton.registerKeyboardAction(closeAction, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
				JComponent.WHEN_IN_FOCUSED_WINDOW);

		// Keeps list A and list B at equal heights.
		resPane.addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				resSplitPane.setDividerLocation(resPane.getHeight() / 2);
			}
		});

		imagePane.addComponentListener(new ComponentAdapter() {

			@Override
			public void componentResized(ComponentEvent e) {
				// Centers the preview divider with an 18 px shift. A 1000 px wide panel puts it at
				// 518.
				imgSplitPane.setDividerLocation(imagePane.getWidth() / 2 + 18);
			}
		});

		imageScrollPaneA.addComponentListener(new ComponentAdapter() {

			@Override
			public void componentResized(ComponentEvent e) {
				// Refits both previews on resize only after data loaded and while the user has not
				// set a zoom.
				if (hasInited && autoFit) {
					adjustZoomScale();
				}
			}
		});
		imageScrollPaneB.addComponentListener(new ComponentAdapter() {

			@Override
			public void componentResized(ComponentEvent e) {
				if (hasInited && autoFit) {
					adjustZoomScale();
				}
			}
		});

		// Mouse wheel and scrollbar drags on A are mirrored to B by SynAdjustMouseAdapter. The B
		// block below mirrors the other way.
		imageScrollPaneA.addMouseWheelListener(new SynAdjustMouseAdapter(imageScrollPaneA, imageScrollPaneB));
		imageScrollPaneA.getHorizontalScrollBar()
				.addMouseMotionListener(new SynAdjustMouseAdapter(imageScrollPaneA, imageScrollPaneB));
		imageScrollPaneA.getVerticalScrollBar()
				.addMouseMotionListener(new SynAdjustMouseAdapter(imageScrollPaneA, imageScrollPaneB));

		// Scroll sync with a re-entrance guard: A raises isOperatingImageA and moves B, B's
		// listener then sees the flag and does not push back to A.
		imageScrollPaneA.getVerticalScrollBar().addAdjustmentListener(new AdjustmentListener() {

			@Override
			public void adjustmentValueChanged(AdjustmentEvent e) {
				if (hasInited && !isOperatingImageB) {
					isOperatingImageA = true;
					Point pointA = imageScrollPaneA.getViewport().getViewPosition();

					Point newPoint = pointA;
					imageScrollPaneB.getViewport().setViewPosition(newPoint);
					isOperatingImageA = false;
				}
			}
		});
		imageScrollPaneA.getHorizontalScrollBar().addAdjustmentListener(new AdjustmentListener() {

			@Override
			public void adjustmentValueChanged(AdjustmentEvent e) {
				if (hasInited && !isOperatingImageB) {
					isOperatingImageA = true;
					Point p = imageScrollPaneA.getViewport().getViewPosition();
					imageScrollPaneB.getViewport().setViewPosition(p);
					isOperatingImageA = false;
				}
			}
		});

		imageScrollPaneB.addMouseWheelListener(new SynAdjustMouseAdapter(imageScrollPaneB, imageScrollPaneA));
		imageScrollPaneB.getHorizontalScrollBar()
				.addMouseMotionListener(new SynAdjustMouseAdapter(imageScrollPaneB, imageScrollPaneA));
		imageScrollPaneB.getVerticalScrollBar()
				.addMouseMotionListener(new SynAdjustMouseAdapter(imageScrollPaneB, imageScrollPaneA));

		// B-to-A counterpart of the vertical sync, guarded by isOperatingImageA.
		imageScrollPaneB.getVerticalScrollBar().addAdjustmentListener(new AdjustmentListener() {

			@Override
			public void adjustmentValueChanged(AdjustmentEvent e) {
				if (hasInited && !isOperatingImageA) {
					isOperatingImageB = true;
					Point p = imageScrollPaneB.getViewport().getViewPosition();
					imageScrollPaneA.getViewport().setViewPosition(p);
					isOperatingImageB = false;
				}
			}
		});
		imageScrollPaneB.getHorizontalScrollBar().addAdjustmentListener(new AdjustmentListener() {
			@Override
			public void adjustmentValueChanged(AdjustmentEvent e) {
				if (hasInited && !isOperatingImageA) {
					isOperatingImageB = true;
					Point p = imageScrollPaneB.getViewport().getViewPosition();
					imageScrollPaneA.getViewport().setViewPosition(p);
					isOperatingImageB = false;
				}
			}
		});

		// Mirrors a zoom change from A to B and shows it on both zoom buttons. Example: 0.756
		// rounds to (int)(75.6 + 0.5) = 76, shown as "76%". Any mirrored change turns autoFit off.
		imagePaneA.addStateChangeListener(new StateChangeListener() {
			@Override
			public void stateHasChanged(StateChangeEvent e) {
				if (hasInited && !isOperatingImageB) {
					isOperatingImageA = true;
					if (e.getType() == 11 && !adjustingZoomScale) {// 相互间缩放比例更新
						float scale = (Float) e.getNewStateObject();
						if (scale > 0) {
							int n = (int) (scale * 100.0f + 0.5);
							imagePaneB.setZoomScale(scale);
							String scaleString = n + "%";
							autoFit = false;
							scaleButton.setText(scaleString);
							scaleButton1.setText(scaleString);
						}
					}
					isOperatingImageA = false;
				}
			}
		});

		// Same zoom mirroring from B to A, guarded by isOperatingImageA.
		imagePaneB.addStateChangeListener(new StateChangeListener() {
			@Override
			public void stateHasChanged(StateChangeEvent e) {
				if (hasInited && !isOperatingImageA) {
					isOperatingImageB = true;
					if (e.getType() == 11 && !adjustingZoomScale) {// 相互间缩放比例更新
						float scale = (Float) e.getNewStateObject();
						if (scale > 0) {
							int n = (int) (scale * 100.0f + 0.5);
							imagePaneA.setZoomScale(scale);
							String scaleString = n + "%";
							autoFit = false;
							scaleButton.setText(scaleString);
							scaleButton1.setText(scaleString);
						}
					}
					isOperatingImageB = false;
				}
			}
		});

//		 选中图片响应的事件监听
		resContainerA.addResourceEventListener(new PageResourceEventAdapter(0));
		// Index 0 for list A and 1 for list B tells the adapter which side raised the event.
		resContainerB.addResourceEventListener(new PageResourceEventAdapter(1));
		// Any click in either list drops a selected replacement pair, so the list selection drives
		// the previews again.
		MouseListener listener = new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				checkReplacedList();
			}
		};
		resContainerA.addMouseListener(listener);
		resContainerB.addMouseListener(listener);

		// Moving is allowed only when no selected page in A has a parent.
		resContainerA.addListSelectionListener(new ListSelectionListener() {

			@Override
			public void valueChanged(ListSelectionEvent e) {
				int count = getPDFMPageCount(resContainerA.getSelectedResources());
				upButtonA.setEnabled(count == 0);
				downButtonA.setEnabled(count == 0);
			}
		});

		resContainerB.addListSelectionListener(new ListSelectionListener() {

			@Override
			public void valueChanged(ListSelectionEvent e) {
				int count = getPDFMPageCount(resContainerB.getSelectedResources());
				upButtonB.setEnabled(count == 0);
				downButtonB.setEnabled(count == 0);
			}
		});

		// Selecting a replacement pair clears both list selections, labels and previews the pair
		// as replaced, enables undo and disables the replace arrow. The adjusting check skips
		// intermediate events during a drag selection.
		replacedList.addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				if (!e.getValueIsAdjusting()) {
					ReplacedMapObject obj = (ReplacedMapObject) replacedList.getSelectedValue();
					if (obj != null) {
						resContainerA.clearSelection();
						resContainerB.clearSelection();
						selectedResourceA = obj.getPageA();
						selectedResourceB = obj.getPageB();
						resourceLabelA.setText(getResourceString((DefaultJobResource) selectedResourceA));
						resourceLabelB.setText(getResourceString((DefaultJobResource) selectedResourceB));

						oldpageLab.setToolTipText(getResourceString((DefaultJobResource)selectedResourceA));
						newpageLab.setToolTipText(getResourceString((DefaultJobResource)selectedResourceB));
						preview((ImageSource) selectedResourceA, 0, true);
						preview((ImageSource) selectedResourceB, 1, true);
						undoAction.setEnabled(true);
						replacedList.setSelectedValue(obj, true);
						pageReplaceButton.setEnabled(false);
					} else { // 未选择替换关系时禁用撤销
						undoAction.setEnabled(false);
					}
				}

			}
		});

		// Before the delete-all popup opens, each side's action is enabled only when that list has
		// data.
		emptyButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				List<JobResource> listA = resContainerA.getData();
				List<JobResource> listB = resContainerB.getData();

				boolean listANull = listA == null || listA.size() == 0;
				boolean listBNull = listB == null || listB.size() == 0;
				excludeAllActionA.setEnabled(!listANull);
				excludeAllActionB.setEnabled(!listBNull);
			}
		});
//		逐页比较
		difBtn.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent arg0) {
				// Sequential compare needs both lists non-empty.
				if (resContainerA.getData().size() == 0 || resContainerB.getData().size() == 0) {
					return;
				} else {
					batchComp();// 顺序比较
				}
			}
		});
		//智能比较
		intellCompButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				intellComp();
			}
		});
		// 鼠标点击同屏
		difButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Opens the same-screen view only when both sides have a selected image, since
				// getFourImage returns null otherwise.
				BufferedImage[] images = getFourImage(resContainerA, resContainerB);
				if (images != null) {
					NormalCompositePreview preview = new NormalCompositePreview(images[0], images[1], images[2], images[3]);
					preview.show();
				}
			}
		});

		settingButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				settingPanelShow();
			}
		});

		colorButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				colorMenu.show(colorButton, colorButton.getWidth() - colorMenu.getPreferredSize().width / 2,
						colorButton.getHeight());
			}
		});

		// "Off" turns the overlay off on both panes, disables the width button and reloads plain
		// previews when both sides have a selection.
		offItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				lineWidButton.setEnabled(false);
				setViewFlag(false);
				imagePanes[0].setViewFlag(false);
				imagePanes[1].setViewFlag(false);

				if (!(resContainerA.getSelectedResources().size() == 0
						|| resContainerB.getSelectedResources().size() == 0)) {
					preview((ImageSource) resContainerA.getSelectedResources().get(0), 0, false);
					preview((ImageSource) resContainerB.getSelectedResources().get(0), 1, false);
				}
			}
		});

		redItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				showDif("Red");// 对比两张图片的异同
			}
		});

		greenItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				showDif("Green");
			}
		});

		blueItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				showDif("Blue");
			}
		});

		lineWidButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				lineWidMenu.show(lineWidButton, lineWidButton.getWidth() - lineWidMenu.getPreferredSize().width / 2,
						lineWidButton.getHeight());
			}
		});

		line1Item.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				showDifByLineWid("1");
			}
		});

		line3Item.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				showDifByLineWid("3");
			}
		});

		line5Item.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				showDifByLineWid("5");
			}
		});
//relationButton:页面对比间是否联动
		relationButton.addActionListener(new ActionListener() {
			// Toggling link mode swaps the icon and tooltip. isRelationFlag also needs the compare
			// tab to be selected.
			@Override
			public void actionPerformed(ActionEvent e) {
				if (relationButton.isSelected()) {
					relationFlag = true;
					relationButton.setIcon(ResourceLoader.getImageIcon("/images/jtworkplace/relation.png"));
					relationButton.setToolTipText(param.getResourceString("pagecompare.relationship"));
				} else {
					relationButton.setIcon(ResourceLoader.getImageIcon("/images/jtworkplace/unrelation.png"));
					relationButton.setToolTipText(param.getResourceString("pagecompare.unRelationship"));
					relationFlag = false;
				}
			}
		});

		filterButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				filterMenu.show(filterButton, filterButton.getWidth() - filterMenu.getPreferredSize().width / 2,
						filterButton.getHeight());
			}
		});

		// "All" restores the unfiltered lists saved in showPane.
		showAllItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				resContainerA.setData(dataAllA);
				resContainerB.setData(dataAllB);
			}
		});
		// "Different" keeps pages whose status is DELETE, which compareImages sets for pairs that
		// differ.
		showDifItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				List<JobResource> dataA = new ArrayList<JobResource>();
				List<JobResource> dataB = new ArrayList<JobResource>();
				for (int i = 0; i < dataAllA.size(); i++) {
					if (dataAllA.get(i).getStatus() == JobResourceStatus.DELETE) {
						dataA.add(dataAllA.get(i));
					}
				}
				for (int i = 0; i < dataAllB.size(); i++) {
					if (dataAllB.get(i).getStatus() == JobResourceStatus.DELETE) {
						dataB.add(dataAllB.get(i));
					}
				}
				resContainerA.setData(dataA);
				resContainerB.setData(dataB);
			}
		});
		// "Same" keeps pages marked FINISH by compareImages.
		showSameItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				List<JobResource> dataA = new ArrayList<JobResource>();
				List<JobResource> dataB = new ArrayList<JobResource>();
				for (int i = 0; i < dataAllA.size(); i++) {
					if (dataAllA.get(i).getStatus() == JobResourceStatus.FINISH) {
						dataA.add(dataAllA.get(i));
					}
				}
				for (int i = 0; i < dataAllB.size(); i++) {
					if (dataAllB.get(i).getStatus() == JobResourceStatus.FINISH) {
						dataB.add(dataAllB.get(i));
					}
				}
				resContainerA.setData(dataA);
				resContainerB.setData(dataB);
			}
		});
		// "Not handled" keeps pages whose status is WHITE (reset by unCompareResourceStatus) or
		// NONE.
		showUndealItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				List<JobResource> dataA = new ArrayList<JobResource>();
				List<JobResource> dataB = new ArrayList<JobResource>();
				for (int i = 0; i < dataAllA.size(); i++) {
					if (dataAllA.get(i).getStatus() == JobResourceStatus.WHITE
							|| dataAllA.get(i).getStatus() == JobResourceStatus.NONE) {
						dataA.add(dataAllA.get(i));
					}
				}
				for (int i = 0; i < dataAllB.size(); i++) {
					if (dataAllB.get(i).getStatus() == JobResourceStatus.WHITE
							|| dataAllB.get(i).getStatus() == JobResourceStatus.NONE) {
						dataB.add(dataAllB.get(i));
					}
				}
				resContainerA.setData(dataA);
				resContainerB.setData(dataB);
			}
		});
		// Back to compare: removes the relation table, disables the arrow, and redraws the overlay
		// if it was on when the replace tab was opened.
		pageCompBar.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				mainSplitPane.setBottomComponent(null);
				pageReplaceButton.setEnabled(false);
				SystemParam.getInstance().setShowThumb(true);

				resContainerA.repaint();
				resContainerB.repaint();

				if (tabFlag) {
					BufferedImage[] images = getTwoImage(resContainerA, resContainerB);
					if (images != null) {
						setViewFlag(true);
						imagePanes[0].setViewFlag(true);
						imagePanes[1].setViewFlag(true);
						// 对比两张图片的异同
						imagePanes[0].setImage(images[0], images[1], pixel, col);
						imagePanes[0].setPartSize(partSize);
						imagePanes[0].repaint();

						imagePanes[1].setImage(images[1], images[0], pixel, col);
						imagePanes[1].setPartSize(partSize);
						imagePanes[1].repaint();

					}
				}
				addCompareButtons();
			}
		});

		// The replace tab uses the same layout switch as the startup path for users licensed only
		// for replace.
		pageRepalceBar.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				adjustReplaceTab();
			}
		});

	}

	/**
	 * Removes the compare tools before re-adding them, then restores the compare image tools in
	 * place of the replace ones.
	 */
	private void addCompareButtons() {
		pagePane.removeSepetators();
		pagePane.removeToggleButtons(relationButton);
		pagePane.removeButtons(difBtn, intellCompButton, filterButton);
		pagePane.addToggleButton(relationButton);
		pagePane.addSeperator();
		pagePane.addButton(difBtn);
		pagePane.addButton(intellCompButton);
		pagePane.addSeperator();
		pagePane.addButton(filterButton);

		imagePane.removeButtons(commitBtn, PageReplaceBtn, UndoPageReplaceBtn, scaleButton1);
		imagePane.removeSepetators();
		imagePane.addButton(difButton);
		imagePane.addSeperator();
		imagePane.addButton(colorButton);
		imagePane.addButton(lineWidButton);
		imagePane.addButton(settingButton);
		imagePane.addSeperator();
		imagePane.addButton(scaleButton);
	}

	// 同屏参数设置
	void settingPanelShow() {
		// A fresh modal dialog is built each time, starting from the current values. The values
		// are copied back only when the dialog reports OK.
		settingPanel = new SettingPanel(pixel, partSize);
		settingPanel.setTitle(param.getResourceString("pagecompare.settings.differentParameter"));
		settingPanel.setLocation(400, 200);
		settingPanel.setSize(360, 280);
		settingPanel.setModal(true);
		settingPanel.setVisible(true);
		if (settingPanel.isOk()) {
			pixel = settingPanel.getPixel();
			partSize = settingPanel.getPartSize();
		}
	}

	/**
	 * Stores the width, turns the overlay on and redraws it with the current pixel, color and part
	 * size. When either list is empty the flags still change but nothing is redrawn.
	 */
	public void showDifByLineWid(String lineWidth) {
		lineWid = lineWidth;
		imagePanes[0].setLineWid(lineWidth);
		imagePanes[1].setLineWid(lineWidth);
		setViewFlag(true);
		imagePanes[0].setViewFlag(true);
		imagePanes[1].setViewFlag(true);
		BufferedImage[] images = getTwoImage(resContainerA, resContainerB);
		if (images != null) {
			// 标记出两张图片的差异部分
			imagePanes[0].setImage(images[0], images[1], pixel, col);
			imagePanes[0].setPartSize(partSize);
			imagePanes[0].repaint();

			imagePanes[1].setImage(images[1], images[0], pixel, col);
			imagePanes[1].setPartSize(partSize);
			imagePanes[1].repaint();
		}
	}

	/**
	 * Records the color in col so later selection changes redraw with it, and enables the width
	 * button. Each pane is given its own image first and the other side's image second.
	 */
	public void showDif(String color) {
		col = color;
		lineWidButton.setEnabled(true);
		setViewFlag(true);
		imagePanes[0].setViewFlag(true);
		imagePanes[1].setViewFlag(true);
		BufferedImage[] images = getTwoImage(resContainerA, resContainerB);
		if (images != null) {
			// 标记出两张图片的差异部分
			imagePanes[0].setImage(images[0], images[1], pixel, color);
			imagePanes[0].setPartSize(partSize);
			imagePanes[0].repaint();

			imagePanes[1].setImage(images[1], images[0], pixel, color);
			imagePanes[1].setPartSize(partSize);
			imagePanes[1].repaint();
		}
	}

	// 得到同屏所要的四幅图像
	public BufferedImage[] getFourImage(ResourceList resContainerA, ResourceList resContainerB) {
		// Returns the originals plus 3-byte BGR copies that ImageCompare.compareAndColored marks
		// in red. Null unless both sides have a loaded selected image.
		BufferedImage[] twoImages = getTwoImage(resContainerA, resContainerB);
		if (twoImages != null && twoImages[0] != null && twoImages[1] != null) {
			BufferedImage frontImage = twoImages[0];
			BufferedImage backImage = twoImages[1];
			BufferedImage newFrontImage = new BufferedImage(frontImage.getWidth(), frontImage.getHeight(),
					BufferedImage.TYPE_3BYTE_BGR);
			Graphics2D g = newFrontImage.createGraphics();
			g.drawImage(frontImage, 0, 0, null);
			g.dispose();

			BufferedImage newBackImage = new BufferedImage(backImage.getWidth(), backImage.getHeight(),
					BufferedImage.TYPE_3BYTE_BGR);
			Graphics2D g1 = newBackImage.createGraphics();
			g1.drawImage(backImage, 0, 0, null);
			g1.dispose();
			ImageCompare.compareAndColored(twoImages[0], backImage, newFrontImage, newBackImage, Color.red.getRGB());
			BufferedImage[] images = new BufferedImage[4];
			images[0] = frontImage;
			images[1] = backImage;
			images[2] = newFrontImage;
			images[3] = newBackImage;
			return images;
		} else {
			return null;
		}
	}

	/**
	 * Returns null if either list is empty. Otherwise it returns a two-slot array whose entries
	 * stay null for a side with no selection or a failed load. Images not already 3-byte BGR are
	 * redrawn into that type.
	 */
	public BufferedImage[] getTwoImage(ResourceList resContainerA, ResourceList resContainerB) {
		if (!(resContainerA.getData().size() == 0 || resContainerB.getData().size() == 0)) {
			List<?> selectedResources = resContainerA.getSelectedResources();
			BufferedImage frontImage = null;
			BufferedImage backImage = null;
			BufferedImage[] images = new BufferedImage[2];

			if (selectedResources.size() != 0) {
				frontImage = ImageUtil
						.getImage(((ImageSource) selectedResources.get(0)).getImageURL());
				if (frontImage != null && frontImage.getType() != BufferedImage.TYPE_3BYTE_BGR) {
					BufferedImage tempImg = new BufferedImage(frontImage.getWidth(), frontImage.getHeight(),
							BufferedImage.TYPE_3BYTE_BGR);
					Graphics2D g2d = tempImg.createGraphics();
					g2d.drawImage(frontImage, 0, 0, null);
					g2d.dispose();
					frontImage = tempImg;
				}
				images[0] = frontImage;
			}

			selectedResources = resContainerB.getSelectedResources();
			if (selectedResources.size() != 0) {
				backImage = ImageUtil.getImage(((ImageSource) selectedResources.get(0)).getImageURL());
				if (backImage != null && backImage.getType() != BufferedImage.TYPE_3BYTE_BGR) {
					BufferedImage tempImg = new BufferedImage(backImage.getWidth(), backImage.getHeight(),
							BufferedImage.TYPE_3BYTE_BGR);
					Graphics2D g2d = tempImg.createGraphics();
					g2d.drawImage(backImage, 0, 0, null);
					g2d.dispose();
					backImage = tempImg;
				}
				images[1] = backImage;
			}

			return images;
		} else {
			return null;
		}
	}

	// 图片剪切函数
	BufferedImage cut(BufferedImage image, int leftTopX, int leftTopY, int rightBottomX, int rightBottomY) {

		// Copies a rectangle by drawing the source shifted. Corners (10,20) and (110,70) give a
		// 100x50 image showing that region.
		int width = rightBottomX - leftTopX;
		int height = rightBottomY - leftTopY;
		BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics g = img.getGraphics();
		g.drawImage(image, -leftTopX, -leftTopY, null);
		return img;
	}

	// 顺序对比：按位置逐对判断两组图片是否相同
	public void batchComp() {
		// Sequential compare: a non-modal progress dialog, and a worker thread that compares page
		// i of A with page i of B.
		final JLabel nodeLabel = new JLabel();
		JButton cancelButton = new JButton(param.getResourceString("word.cancel"));
		UIUtil.installButtonUI(new JButton[] { cancelButton });
		JPanel p = new JPanel(new GridBagLayout());
		p.add(nodeLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(10, 10, 10, 10), 0, 0));
		p.add(cancelButton, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(0, 10, 10, 10), 0, 0));
		final JDialog dialog = new JDialog();
		dialog.setTitle(param.getResourceString("pagecompare.sequenceCompare"));
		dialog.setContentPane(p);
		dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		dialog.pack();
		dialog.setSize(300, dialog.getHeight());
		dialog.setResizable(false);
		dialog.setLocationRelativeTo(dialog.getOwner());
		compThread = new Thread() {
			@Override
			public void run() {
				// JDialog() is modeless by default, so setVisible returns at once and the loop
				// continues on this worker thread.
				dialog.setVisible(true);
				List<JobResource> resourcesA = resContainerA.getData();
				List<JobResource> resourcesB = resContainerB.getData();

				// Only positions present in both lists are compared. With 5 pages in A and 3 in B,
				// pairs 0 to 2 are checked.
				int length = resourcesA.size() < resourcesB.size() ? resourcesA.size() : resourcesB.size();
				for (int i = 0; i < length; i++) {
					compareImages(resourcesA, resourcesB, i, i);
					if (param.isChineseLocale()) {
						// The progress text uses the 0-based index i, so the first pair shows as
						// 0.
						nodeLabel.setText("正在对比 第" + i + "对资源");
					} else {
						nodeLabel.setText("Comparing the " + i + " pairs Resource");
					}

					resContainerA.repaint();
					resContainerB.repaint();
				}
				nodeLabel.setText(param.getString("pagecompare.Compare.over", "对比结束！"));
				dialog.dispose();

				// 多出的未对比资源重新置为未处理状态
				final List<JobResource> unCompareListA = new Vector<JobResource>();
				ResourceList needResetContainer = null;
				// The extra pages of the longer list are marked WHITE afterwards. With sizes 5 and
				// 3, A's indexes 4 and 3 are reset. With equal sizes B is chosen and the loop adds
				// nothing.
				if (length < resContainerA.getData().size()) {
					needResetContainer = resContainerA ;
				} else {
					needResetContainer = resContainerB ;
				}

				for (int i = needResetContainer.getData().size() - 1; i > length - 1; i--) {
					unCompareListA.add(needResetContainer.getData().get(i));
				}
				final ResourceList needResetContainerFinal = needResetContainer;
				// The status reset and repaint are queued on the event thread.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						unCompareResourceStatus(unCompareListA);
						needResetContainerFinal.repaint();
					}
				});
			}
		};
		compThread.start();

		// Cancel stops the worker thread and closes the progress dialog.
		cancelButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				compThread.stop();
				dialog.dispose();
			}
		});
		// Runs right after the worker starts, not after it finishes, so the red overlay reflects
		// the current selection.
		showDif("Red"); // 标记不一致的点
	}

	/**
	 * 不对比的重新置值
	 *
	 * @param resources
	 */
	private void unCompareResourceStatus(List<JobResource> resources) {
		// WHITE is the status the "not handled" filter looks for.
		for (JobResource jobResource : resources) {
			jobResource.setStatus(JobResourceStatus.WHITE);
		}
	}

	/**
	 * 检查容器中是否有已定义页面类型的资源
	 *
	 * @param container
	 * @return true：包含非默认页面类型的资源 false：没有资源或全部为默认页
	 */
	private boolean checkIntell(ResourceContainer container) {
		// True once any page in the container has a page type other than DEFAULT_PAGE. An empty
		// container gives false.
		boolean ret = false;
		List<JobResource> sels = container.getData();
		// 没有资源时返回false
		if (sels.size() == 0) {
			return false;
		}
		// 查找已定义页面类型的资源
		for (Iterator<JobResource> itr = sels.iterator(); itr.hasNext();) {
			if (((PDFJobResource) itr.next()).getCustomPageType() != CustomPageType.DEFAULT_PAGE) {
				ret = true;
				break; // 包含有已定义页面类型的资源
			}
		}
		return ret;
	}
	/**
	 * 智能对比：按页面类型和页码匹配两组资源后对比
	 */
	void intellComp() {
		// Intelligent compare: pages are paired by custom page type and custom page number instead
		// of by position.
		final JLabel nodeLabel = new JLabel(); // 存放智能对比过程中，正在比较哪对资源
		JButton cancelButton = new JButton(param.getResourceString("word.cancel"));
		UIUtil.installButtonUI(new JButton[] { cancelButton });
		JPanel p = new JPanel(new GridBagLayout());
		p.add(nodeLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(10, 10, 10, 10), 0, 0));
		p.add(cancelButton, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(0, 10, 10, 10), 0, 0));
		final JDialog dialog = new JDialog();
		dialog.setTitle(param.getResourceString("pagecompare.intelligentCompare"));
		dialog.setContentPane(p);
		dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		dialog.pack();
		dialog.setSize(300, dialog.getHeight());// 调整页面的实际高度
		dialog.setResizable(false);
		dialog.setLocationRelativeTo(dialog.getOwner());
		// Before this run, every page on both sides is reset to WHITE on the event thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// 对比前都重新置为WHITE
				unCompareResourceStatus(resContainerA.getData());
				resContainerA.repaint();
				unCompareResourceStatus(resContainerB.getData());
				resContainerB.repaint();
			}
		});

		intellCompThread = new Thread() {
			@Override
			public void run() {
				List<JobResource> resourcesA = resContainerA.getData();
				List<JobResource> resourcesB = resContainerB.getData();

				int length = resourcesA.size() < resourcesB.size() ? resourcesA.size() : resourcesB.size();

				// 只支持已定义页面类型的资源
				if (checkIntell(resContainerA) && checkIntell(resContainerB)) {
					// Each list needs at least one page with a defined type. Otherwise a warning
					// is shown and nothing is compared.
					if (resourcesA.size() == 0 || resourcesB.size() == 0) {
						dialog.setVisible(false);
					} else {
						dialog.setVisible(true);
					}
					// For each B page that has a parent and a non-default type, scans A and
					// compares against the first page with the same type and number, then moves to
					// the next B page. A B page with no match keeps its WHITE status.
					for (int j = 0; j < resourcesB.size(); j++) {
						for (int i = 0; i < resourcesA.size(); i++) {
							if (((PDFJobResource) resourcesB.get(j))
									.getCustomPageType() != CustomPageType.DEFAULT_PAGE
									&& ((PDFJobResource) resourcesB.get(j)).getParent() != null) {
								if (((PDFJobResource) resourcesB.get(j)).getCustomPageType() == ((PDFJobResource) resourcesA
										.get(i)).getCustomPageType()) {
									if (((PDFJobResource) resourcesB.get(j))
											.getCustomPageNo() == ((PDFJobResource) resourcesA.get(i))
													.getCustomPageNo()) {
										compareImages(resourcesA, resourcesB, i, j);
										// The label shows the custom page number, or the plain
										// page number when the custom one is 0.
										int show = ((PDFJobResource) resourcesB.get(j))
												.getCustomPageNo() != 0 ? ((PDFJobResource) resourcesB.get(j))
														.getCustomPageNo()
														: ((PDFJobResource) resourcesB.get(j)).getPageNo();
										nodeLabel.setText(param.getString("pagecompare.Compare.now", "正在对比 ")
												+ ((PDFJobResource) resourcesB.get(j)).getCustomPageType()
												+ show);
										resContainerA.repaint();
										resContainerB.repaint();
										break;
									}
								}
							}
						}
					}
					dialog.dispose();
				} else {
					DialogUtil.showWarningDlg(imagePaneA, param.getString("pagecompare.intelligentCompare.limit",
							"智能对比只支持规范化节点的输出资源文件，且资源文件已定义了页面类型！"));
					dialog.setVisible(false);
				}
			}
		};
		intellCompThread.start();

		cancelButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Cancel stops the intelligent-compare worker and closes its dialog.
				intellCompThread.stop();
				dialog.dispose();
			}
		});
    }

	/**
	 * 得到图片的全部像素
	 *
	 * @param img
	 * @return
	 */
	int[] getPixels(BufferedImage img) {
		// Reads band 0 of the raster for every pixel, row by row, into an array of width*height
		// samples.
		int height = img.getHeight();
		int width = img.getWidth();
		int[] rgb = new int[height * width];
		img.getRaster().getSamples(0,0,width,height,0,rgb);
		return rgb;
	}
/**
 *
 * @param selectedResources 被选择的稿件
 * @param resContainer 另一组稿件对应的容器
 * @param aList 被选择稿件所在组的全部页面列表
 * @return 另一组中与所选稿件对应的稿件索引
 */
	int[] relation(List<JobResource> selectedResources, ResourceList resContainer, List<JobResource> aList) {
		// Collects matching indexes of the other list as text like "3|5|" and then parses them
		// into an int array.
		String s = "";
		int[] indices = new int[] {};
		for (int i = 0; i < selectedResources.size(); i++) { // 已选择的稿件列表
			PDFJobResource jobResource = (PDFJobResource) selectedResources.get(i);
			// A page without a parent is located in its own list by name. The page at that same
			// index in the other list is chosen if it exists and has the same page type. The scan
			// stops at the first name match.
			if (jobResource.getParent() == null) { // 所选稿件没有父资源
				// 在全部稿件中寻找所选稿件的位置
				for (int a = 0; a < aList.size(); a++) {
					if (aList.get(a).getName().equals(jobResource.getName())) {//找到了所选稿件的位置
						if (a <= resContainer.getData().size() - 1) {  //该位置在另一组范围内时
							JobResource willB = resContainer.getData().get(a);//得到另一组中索引为a的稿件
							if (jobResource.getCustomPageType() == ((PDFJobResource) willB).getCustomPageType()) {
								//两者页面类型相同时对应
								s += a;
								s += "|";
							}
						}
						break;
					}
				}
			} else {    //所选稿件有父资源
				// A page with a parent matches a default-type page at the same index, or any page
				// with the same custom type and custom number.
				int index = aList.indexOf(jobResource);     //所选稿件在列表中的索引
				List<JobResource> bList = resContainer.getData();
				for (int b = 0; b < bList.size(); b++) {  //遍历另一组全部页面列表
					// 默认页，索引相等时对应
					if (jobResource.getCustomPageType() == CustomPageType.DEFAULT_PAGE) {
						if (jobResource.getCustomPageType() == ((PDFJobResource) bList.get(b))
								.getCustomPageType() && index == b) {
							s += b;
							s += "|";
						}
					// 非默认页，页面类型及页码都相等时才对应
					} else if (jobResource.getCustomPageType() == ((PDFJobResource) bList.get(b))
							.getCustomPageType() &&  jobResource.getCustomPageNo() == ((PDFJobResource) bList.get(b)).getCustomPageNo()) {
							s += b;
							s += "|";
					}

				}
			}

		}
		// split drops the trailing empty piece, so "3|5|" becomes {"3","5"} and then {3, 5}. With
		// no match the result is an empty array, which clears the other list's selection.
		if (s != "") {
			String[] ss = s.split("[\\|]");
			indices = new int[ss.length];
			for (int i = 0; i < ss.length; i++) {
				indices[i] = Integer.valueOf(ss[i]);
			}
		}
		return indices;
	}

	/**
	 * Handles selection, popup and double-click events for one list. The value passed in decides
	 * whether the A or B fields are updated.
	 */
	class PageResourceEventAdapter extends ResourceEventAdapter {
//		判断是A列表还是B列表的标志位
		private int currentIndex = 0;

		public PageResourceEventAdapter(int currentIndex) {
			this.currentIndex = currentIndex;
		}

		@Override
		public void selectionChanged(ResourceSelectionEvent e) {
			// Ignored while initData is filling the lists, because hasInited is false then.
			if (hasInited) {
				checkReplacedList();
				if (currentIndex == 0) {
					currentOperatingObjectIndex = 0;
					List<JobResource> selectedResources = resContainerA.getSelectedResources();
					if (!selectedResources.isEmpty()) {
						List<JobResource> aList = resContainerA.getData();
						selectedResourceA = selectedResources.get(0);
						// relationFlag is lowered while the other list is selected from here, so
						// the other adapter does not run relation back into this list.
						if(isRelationFlag()){
							relationFlag = false;
							int[] indices = relation(selectedResources, resContainerB, aList);
							resContainerB.setSelectedIndices(indices);
							relationFlag = true;
						}
						resourceLabelA.setText(getResourceString((DefaultJobResource) selectedResourceA));
						oldpageLab.setToolTipText(getResourceString((DefaultJobResource)selectedResourceA));

						preview((ImageSource) selectedResourceA, 0, false);
						// Replace needs a page chosen on both sides. The arrow follows this only
						// when the replace tab is the only tab, or the compare tab is not
						// selected.
						boolean b=selectedResourceA != null && selectedResourceB != null;
						replaceAction.setEnabled(b);
//						判断界面中是否存在“页面替换”按钮
						if(pageRepalceBar.isVisible()&&!pageCompBar.isVisible()){
							pageReplaceButton.setEnabled(b);
						}else {
							if(!pageCompBar.isSelected()){
								pageReplaceButton.setEnabled(b);
							}
						}
						excludeAction.setEnabled(true);
						excludeActionA.setEnabled(true);
					} else {
						// An empty selection clears this side. When linking is on, the other
						// side's preview and selection are cleared too. This check uses the raw
						// relationFlag field, not isRelationFlag.
						selectedResourceA = null;
						resourceLabelA.setText(" ");
						imagePaneA.setImage(null);
						replaceAction.setEnabled(false);
						pageReplaceButton.setEnabled(false);
						excludeAction.setEnabled(false);
						excludeActionA.setEnabled(false);
						upButtonA.setEnabled(false);
						downButtonA.setEnabled(false);
						if (relationFlag){
							imagePaneB.setImage(null);
							upButtonB.setEnabled(false);
							downButtonB.setEnabled(false);
							int ind[] = {};
							resContainerB.setSelectedIndices(ind);
						}
					}
					// selJobResource is the page the popup actions and property dialog act on.
					selJobResource = selectedResourceA;
				} else if (currentIndex == 1) {
					currentOperatingObjectIndex = 1;
					List<JobResource> selectedResources = resContainerB.getSelectedResources();
					if (!selectedResources.isEmpty()) {
						List<JobResource> aList = resContainerB.getData();
						// Mirror of the A branch: B's first selected page drives its preview and
						// is matched into list A.
						selectedResourceB = selectedResources.get(0);
						if(isRelationFlag()){
							relationFlag = false;
							int[] indices = relation(selectedResources, resContainerA, aList);
							resContainerA.setSelectedIndices(indices);
							relationFlag = true;
						}
						resourceLabelB.setText(getResourceString((DefaultJobResource) selectedResourceB));
						newpageLab.setToolTipText(getResourceString((DefaultJobResource)selectedResourceB));

						preview((ImageSource) selectedResourceB, 1, false);
						boolean b=selectedResourceA != null && selectedResourceB != null;
						replaceAction.setEnabled(b);
//						判断界面中是否存在“页面替换”按钮
						if(pageRepalceBar.isVisible()&&!pageCompBar.isVisible()){
							pageReplaceButton.setEnabled(b);
						}else {
							if(!pageCompBar.isSelected()){
								pageReplaceButton.setEnabled(b);
							}
						}
						excludeAction.setEnabled(true);
						excludeActionB.setEnabled(true);
					} else {
						// Empty selection in B clears B's side and, when linked, A's preview and
						// selection.
						selectedResourceB = null;
						resourceLabelB.setText(" ");
						imagePaneB.setImage(null);
						replaceAction.setEnabled(false);
						pageReplaceButton.setEnabled(false);
						excludeAction.setEnabled(false);
						excludeActionB.setEnabled(false);
						upButtonB.setEnabled(false);
						downButtonB.setEnabled(false);
						if (relationFlag){
							imagePaneA.setImage(null);
							upButtonA.setEnabled(false);
							downButtonA.setEnabled(false);
							int ind[] = {};
							resContainerA.setSelectedIndices(ind);
						}
					}
					selJobResource = selectedResourceB;
				}

			}
			// While the overlay is on, the new pair is redrawn as differences. This runs outside
			// the hasInited check.
			if(isViewFlag()){
				imagePanes[0].setViewFlag(true);
				imagePanes[1].setViewFlag(true);
				BufferedImage[] images = getTwoImage(resContainerA, resContainerB);
				if (images != null) {
					// 标记出两张图片的差异部分
					imagePanes[0].setImage(images[0], images[1], pixel, col);
					imagePanes[0].repaint();

					imagePanes[1].setImage(images[1], images[0], pixel, col);
					imagePanes[1].repaint();
				}
			}
		}

		@Override
		public void showPopupMenu(ResourcePopupMenuEvent e) {
			// A right-click picks the page under the mouse as selJobResource before the menu is
			// shown.
			if (currentIndex == 0) {
				currentOperatingObjectIndex = 0;
				selJobResource = resContainerA.resourceAtPoint(e.getMouseEvent().getPoint());
				showPagePopupMenu(resContainerA,e);
			} else if (currentIndex == 1) {
				currentOperatingObjectIndex = 1;
				selJobResource = resContainerB.resourceAtPoint(e.getMouseEvent().getPoint());
				showPagePopupMenu(resContainerB,e);
			}
		}

		@Override
		public void doubleClicked(ResourceDoubleClickEvent e) {
			// A double-click shows properties for the clicked page.
			selJobResource = e.getDoubleClickedResource();
			propertyResource();
		}
	}

	/**
	 * Clears A's label, preview and A-dependent actions when nothing is selected in A.
	 */
	private void checkResContainerA() {
		List<JobResource> selectedResourcesA = resContainerA.getSelectedResources();
		if (selectedResourcesA.isEmpty()) {
			selectedResourceA = null;
			resourceLabelA.setText(" ");
			imagePaneA.setImage(null);
			replaceAction.setEnabled(false);
			pageReplaceButton.setEnabled(false);
			excludeAction.setEnabled(false);
			excludeActionA.setEnabled(false);
		}
	}

	private void checkResContainerB() {
		List<JobResource> selectedResourcesB = resContainerB.getSelectedResources();
		if (selectedResourcesB.isEmpty()) {
			selectedResourceB = null;
			resourceLabelB.setText(" ");
			imagePaneB.setImage(null);
			replaceAction.setEnabled(false);
			pageReplaceButton.setEnabled(false);
			excludeAction.setEnabled(false);
			excludeActionB.setEnabled(false);
		}
	}

	private void checkReplacedList() {
		// Runs before list-driven updates. If a replacement pair was selected, that selection is
		// dropped and any side left without a selection is reset.
		ReplacedMapObject obj = (ReplacedMapObject) replacedList.getSelectedValue();
		if (obj != null) {
			replacedList.clearSelection();
			checkResContainerA();
			checkResContainerB();
		}
	}

	private void showPagePopupMenu(ResourceList resourceList, ResourcePopupMenuEvent e) {
		// Items are enabled from the list's contents. Download needs a right-clicked page without
		// a parent.
		boolean b = !resourceList.getData().isEmpty();
		int size = resourceList.getSelectedResources().size();
		infoMenuItem.setEnabled(b);
		downloadMenuItem.setEnabled(selJobResource != null && ((selJobResource).getParent() == null));
		excludeMenuItem.setEnabled(b);
		excludeAllMenuItem.setEnabled(b);
		sortMenu.setEnabled(b);
		//设置移动到按钮控制
		int count;
		// Moving is disabled when nothing is selected, or when the first selected page has a
		// parent in linked mode. That case also disables all four up/down buttons.
		if (size == 0 || (resourceList.getSelectedResources().get(0).getParent() != null && isRelationFlag())) {
			moveToItem.setEnabled(false);
			upButtonA.setEnabled(false);
			downButtonA.setEnabled(false);
			upButtonB.setEnabled(false);
			downButtonB.setEnabled(false);
		} else {
			count = getPDFMPageCount(resourceList.getSelectedResources());
			moveToItem.setEnabled(b && (count == 0 ? true : false));
		}
		List<JobResource> selectedResources = resourceList.getSelectedResources();
		boolean isEmpty = selectedResources.isEmpty();
		// These two items are finally enabled by selection, overriding the data-based value set
		// above.
		infoMenuItem.setEnabled(!isEmpty);
		excludeMenuItem.setEnabled(!isEmpty);
		popupMenu.show(e.getMouseEvent().getComponent(), e.getMouseEvent().getX(), e.getMouseEvent().getY());
	}

	public static String getResourceString(DefaultJobResource jr) {
		// The simplified name is used when simplified display is configured, otherwise the
		// resource's toString.
		return param.isSimplifyDisplay() ? jr.getSimplifiedName() : jr.toString();
	}

	/**
	 * @return the relationFlag
	 */
	public boolean isRelationFlag() {
		// Linking counts only on the compare tab, so on the replace tab the two lists select
		// independently.
		return pageCompBar.isSelected()&&relationFlag;
	}

	/**
	 * @param relationFlag the relationFlag to set
	 */
	public void setRelationFlag(boolean relationFlag) {
		this.relationFlag = relationFlag;
	}

	public boolean isViewFlag() {
		return viewFlag;
	}

	public void setViewFlag(boolean viewFlag) {
		this.viewFlag = viewFlag;
	}

	public boolean isAutoFit() {
		return autoFit;
	}

	public void setAutoFit(boolean autoFit) {
		this.autoFit = autoFit;
	}

	/**
	 * Fits each image to its viewport (size minus border insets) and never enlarges past 100%. A
	 * fit of 1.4 is set back to 1. The flag keeps the state listeners from treating this as a user
	 * zoom.
	 */
	public void adjustZoomScale() {
		this.adjustingZoomScale = true;
		Dimension size = imageScrollPaneA.getSize();
		Insets insets = imageScrollPaneA.getInsets();
		size.width -= insets.left + insets.right;
		size.height -= insets.top + insets.bottom;

		imagePaneA.autoFit(size);
		if (imagePaneA.getScale() > 1) {
			imagePaneA.setZoomScale(1);
		}
		size = imageScrollPaneB.getSize();
		insets = imageScrollPaneB.getInsets();
		size.width -= insets.left + insets.right;
		size.height -= insets.top + insets.bottom;
		imagePaneB.autoFit(size);
		if (imagePaneB.getScale() > 1) {
			imagePaneB.setZoomScale(1);
		}

		this.adjustingZoomScale = false;
	}

	public void setScaleText(String text) {
		scaleButton.setText(text);
		scaleButton1.setText(text);
	}

	/**
	 * Returns the internal two-element array, index 0 for A and 1 for B.
	 */
	public ImagePreviewPane[] getImagePanes() {
		return imagePanes;
	}

	/**
	 * First selected page of A, or null when nothing is selected.
	 */
	public JobResource getComparedPageA() {
		List<?> data = resContainerA.getSelectedResources();
		if (data == null || data.size() == 0) {
			return null;
		}
		return (JobResource) data.get(0);
	}

	public JobResource getComparedPageB() {
		List<?> data = resContainerB.getSelectedResources();
		if (data == null || data.size() == 0) {
			return null;
		}
		return (JobResource) data.get(0);
	}

	/**
	 * Returns the live selection list of A, or null when it is empty.
	 */
	public List<JobResource> getSelectedComparedPageA() {
		List<JobResource> data = resContainerA.getSelectedResources();
		if (data == null || data.size() == 0) {
			return null;
		}
		return data;
	}

	public List<JobResource > getSelectedComparedPageB() {
		List<JobResource> data = resContainerB.getSelectedResources();
		if (data == null || data.size() == 0) {
			return null;
		}
		return data;
	}

	/**
	 * 更新前页面数据
	 *
	 * @param map
	 */
	public void updateComparedPageA(ReplacedMapObject[] map) {
		// With no map, the shared store gets A's visible pages. With a map, it gets every original
		// page of A except those used as a "before" page in the map. Example: originals p1 to p3
		// with p2 mapped leaves p1 and p3.
		GobalCompareAndReplaceRes crp = GobalCompareAndReplaceRes.getInstance();
		if(map==null){
			crp.emptyComparedPageA();
			crp.addComparedPageA(resContainerA.getData());
		}else{
			List<JobResource> copyOfA = new Vector<JobResource>();
			copyOfA.addAll(dataAllA);
			crp.emptyComparedPageA();
			for (ReplacedMapObject object : map) {
				if (copyOfA.contains(object.getPageA())) {
					copyOfA.remove(object.getPageA());
				}
			}
			for (JobResource jobResource : copyOfA) {
				crp.addComparedPageA(jobResource );
			}
		}
		crp = null;
	}

	/**
	 * 更新后页面数据
	 *
	 * @param map
	 */
	public void updateComparedPageB(ReplacedMapObject[] map) {
		// Same as the A version for the "after" pages, using dataAllB and getPageB.
		GobalCompareAndReplaceRes crp = GobalCompareAndReplaceRes.getInstance();
		if (map == null) {
			crp.emptyComparedPageB();
			crp.addComparedPageB(resContainerB.getData());
		} else {
			List<JobResource> copyOfB = new Vector<JobResource>();
			copyOfB.addAll(dataAllB);
			crp.emptyComparedPageB();
			for (ReplacedMapObject object : map) {
				if (copyOfB.contains(object.getPageB())) {
					copyOfB.remove(object.getPageB());
				}
			}
			for (JobResource jobResource : copyOfB) {
				crp.addComparedPageB(jobResource );
			}
		}
		crp = null;
	}

	/**
	 * 重置状态
	 */
	public void resetStatus() {
		// Restores the default zoom and scrolls both previews back to the top-left corner.
		defaultZoomScaleAction.actionPerformed(null);
		imageScrollPaneA.getViewport().setViewPosition(new Point(0, 0));
		imageScrollPaneB.getViewport().setViewPosition(new Point(0, 0));
	}

	/**
	 * 初始化数据
	 *
	 * @param pageAList 修改前的页面列表
	 * @param pageBList 修改后的页面列表
	 */
	public void initData(List<JobResource> pageAList, List<JobResource>pageBList) {
		// hasInited is false while the lists are filled, so PageResourceEventAdapter skips the
		// resulting selection events. The later setSelectedItems call then runs with hasInited
		// true.
		hasInited = false;
		resContainerA.setData(pageAList);
		resContainerB.setData(pageBList);
		hasInited = true;
	}

	/**
	 * 设置选择的项目对象
	 *
	 * @param pageAList 修改前的页面列表
	 * @param pageBList 修改后的页面列表
	 */
	public void setSelectedItems(List<JobResource> pageAList, List<JobResource> pageBList) {
		// Selects the first page of each non-empty list, so the previews and linked matching run
		// through the selection handler.
		if (pageAList != null && pageAList.size() > 0) {
			resContainerA.setSelectedIndex(0);
			selectedResourceA = pageAList.get(0);
		}
		if (pageBList != null && pageBList.size() > 0) {
			resContainerB.setSelectedIndex(0);
			selectedResourceB = pageBList.get(0);
		}

	}

	/**
	 * 设置各按钮的有效性
	 *
	 * @param pageAList 修改前的页面列表
	 * @param pageBList 修改后的页面列表
	 */
	private void setButtonStatus(List<JobResource> pageAList, List<JobResource> pageBList) {
		// Single-side actions need data and a selection on that side, and replace needs both. The
		// arrow and delete-all depend only on data. Undo starts disabled until a pair is selected.
		boolean bA = pageAList != null && pageAList.size() > 0 && !resContainerA.isSelectionEmpty();
		boolean bB = pageBList != null && pageBList.size() > 0 && !resContainerB.isSelectionEmpty();
		excludeAction.setEnabled(bA || bB);
		excludeActionA.setEnabled(bA);
		excludeActionB.setEnabled(bB);
		replaceAction.setEnabled(bA && bB);
		pageReplaceButton.setEnabled(pageAList != null && pageAList.size() > 0 && pageBList != null && pageBList.size() > 0);
		boolean b = (pageAList != null && pageAList.size() >0) || (pageBList != null && pageBList.size() > 0);
		emptyAction.setEnabled(b);
		emptyButton.setEnabled(b);
		undoAction.setEnabled(false);
	}

	/**
	 * 设置父窗体
	 *
	 * @param parent 父窗体
	 */
	private void setParentWindow(Window parent) {
		this.parentWindow = parent;
	}

	/**
	 * 设置窗体
	 *
	 * @param window 窗体
	 */
	private void setWindow(Window window) {
		this.window = window;
	}

	/**
	 * 获得窗体
	 *
	 * @return 窗体
	 */
	public Window getWindow() {
		return window;
	}

	/**
	 * 设置数据
	 *
	 * @param pageAList 修改前的页面列表
	 * @param pageBList 修改后的页面列表
	 */
	public void setData(List<JobResource> pageAList,List<JobResource> pageBList) {
		// Order matters: reset zoom, load the lists, select the first pages, then set buttons from
		// the resulting selection. Exceptions are printed, and the wait cursor is always cleared.
		try {
			this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
			resetStatus();
			initData(pageAList, pageBList);
			setSelectedItems(pageAList, pageBList);
			setButtonStatus(pageAList, pageBList);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * 清除数据
	 */
	public void clear() {
		imagePaneA.setImage(null);
		imagePaneB.setImage(null);
	}

	/**
	 * 预览图片
	 *
	 * @param imgSrc       图片源
	 * @param imageIndex   图片索引
	 * @param isReplaced   是否为已替换的页面
	 */
	private void preview(ImageSource imgSrc, int imageIndex, boolean isReplaced) {
		// Marks the pane as loading, clears its image, and gives this request the next id (the
		// second preview on pane 0 gets id 2). The id is stored on the pane and passed to the
		// ImageLoadWorker.
		imagePanes[imageIndex].setImageLoading(true);
		imagePanes[imageIndex].setImageLoadFailed(false);
		imagePanes[imageIndex].setImage(null);
		imageIDs[imageIndex] = imageIDs[imageIndex] + 1;
		imagePanes[imageIndex].setImageID(imageIDs[imageIndex]);
		new ImageLoadWorker(this, imagePanes[imageIndex], imgSrc, imageIDs[imageIndex], imageIndex, isReplaced).start();
	}

	/**
	 * Looks up the index by equal ids rather than by reference. Returns -1 for a null resource or
	 * when no id matches.
	 */
	private int resourceIndexOf(List< JobResource> data, JobResource res) {
		int index = -1;
		if (res != null) {
			for (int i = 0; i < data.size(); i++) {
				if (data.get(i).getId().equals(res.getId())) {
					index = i;
					break;
				}
			}
		}
		return index;
	}

	/**
	 * Shows the compare layout in a plain frame without data, refresh command or parent window.
	 */
	public static void main(String[] args) {
		JFrame frm = new JFrame();
		frm.setSize(WINDOWS_WIDTH, WINDOWS_HEIGHT);
		frm.getContentPane().add(new PageCompareStyle2Panel(null, UI_TYPE_PAGE_COMPARE), BorderLayout.CENTER);
		frm.setVisible(true);
	}

	/**
	 * Clears the previews and runs the refresh command. Then it re-enables the parent, disposes
	 * the frame and turns thumbnail display off, even if the refresh throws.
	 */
	public void close() {
		try {
			// 先清理数据
			clear();

			if (refreshCommand != null) {
				refreshCommand.execute(null);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			parentWindow.setEnabled(true);
			getWindow().dispose();
            // 关闭缩略图显示
            if(SystemParam.getInstance().showThumbnail()) {
            	SystemParam.getInstance().invertShowThumbnail();
            }
		}
	}

	/**
	 * 获得当前操作对象的索引(0/1)
	 *
	 * @return 当前操作对象的索引(0/1)
	 */
	public int getCurrentResourceContainerIndex() {
		return currentOperatingObjectIndex;
	}

	/**
	 * 获得当前操作的容器
	 *
	 * @return 当前操作的容器
	 */
	public ResourceContainer getCurrentResourceContainer() {
		// 0 selects list A and 1 selects list B, following the last list that was selected or
		// right-clicked.
		return resContainers[currentOperatingObjectIndex];
	}

	public ResourceContainer[] getResourceContainers() {
		return resContainers;
	}

	public ReplacedMapObject[] getAllReplacedMap() {
		// Returns a snapshot of every replacement pair in list order.
		int size = replacedListModel.getSize();
		ReplacedMapObject[] map = new ReplacedMapObject[size];
		for (int i = 0; i < size; i++) {
			map[i] = (ReplacedMapObject) replacedListModel.get(i);
		}
		return map;
	}

	/**
	 * 获得已选择的替换关系索引
	 *
	 * @return 已选择的替换关系索引
	 */
	public int[] getSelectedReplacedMapIndices() {
		return replacedList.getSelectedIndices();
	}

	/**
	 * 获得已选择的替换关系
	 *
	 * @return 已选择的替换关系
	 */
	public ReplacedMapObject[] getSelectedReplacedMap() {
		// Copies the selected values into a typed array in selection order. The result is empty
		// when nothing is selected.
		Object[] src = replacedList.getSelectedValues();
		int len = src.length;
		ReplacedMapObject[] dest = new ReplacedMapObject[len];
		System.arraycopy(src, 0, dest, 0, len);
		return dest;
	}

	/**
	 * 添加替换页面映射
	 *
	 * @param jrA      替换前的页面
	 * @param jrB      替换后的页面
	 */
	public void addReplacedMap(DefaultJobResource jrA, DefaultJobResource jrB) {
		// Selecting the new pair fires the relation list listener, which previews both pages and
		// enables undo.
		ReplacedMapObject obj = new ReplacedMapObject(jrA, jrB);
		replacedListModel.addElement(obj);
		replacedList.setSelectedValue(obj, true);
	}

	/**
	 * 删除替换关系映射
	 *
	 * @param map 需要删除的替换关系映射
	 */
	public void removeReplacedMap(ReplacedMapObject[] map) {
		// Each pair is removed by equality, and only its first occurrence in the model.
		for (ReplacedMapObject obj : map) {
			replacedListModel.removeElement(obj);
		}
	}

	public ResourceList getResContainerA() {
		return resContainerA;
	}

	public ResourceList getResContainerB() {
		return resContainerB;
	}

	public ExtendedImagePreviewPane getImagePaneA() {
		return imagePaneA;
	}

	public ExtendedImagePreviewPane getImagePaneB() {
		return imagePaneB;
	}

	/**
	 * 获得清空页面动作
	 *
	 * @return 清空页面动作
	 */
	public ExcludeAction getEmptyAction() {
		return emptyAction;
	}

	/**
	 * 是否允许关闭界面
	 *
	 * @return 是否允许关闭界面
	 */
	private boolean allowClose() {
		// In compare mode with pending pairs: Yes submits and then closes, No closes without
		// submitting, and Cancel or closing the prompt keeps the window open.
		if (uiType == UI_TYPE_PAGE_COMPARE) {//页面对比时
			if (replacedList.getModel().getSize() > 0) {
				int val = JOptionPane.showConfirmDialog(this,
						param.getString("", param.getString("page.hasNoSubmit", "有未经确认提交的替换关系，您要在退出之前提交吗?")),
						param.getResourceString("word.alert"),  JOptionPane.YES_NO_CANCEL_OPTION);
				if (val == JOptionPane.YES_OPTION) {
					// 提交
					submitAction.doSubmit();
				} else if (val == JOptionPane.CANCEL_OPTION || val == JOptionPane.CLOSED_OPTION) {
					// 取消
					return false;
				}
			}
			return true;
		} else {
			return true;
		}
	}

	/**
	 * 对比两组资源中指定位置的图片，并按结果设置状态
	 * @param resourcesA	修改前的资源
	 * @param resourcesB	修改后的资源
	 * @param i
	 * @param j
	 */
	private void compareImages(List<JobResource> resourcesA, List<JobResource> resourcesB, int i, int j) {
		// Loads both images and compares them with the current pixel and partSize. Both pages
		// become FINISH when they are the same and DELETE when they differ, which drives the
		// filter menu.
		boolean bIsSame = ImageCompare.isImageSame(
				ImageUtil.getImage(((ImageSource) resourcesA.get(i)).getImageURL()),
				ImageUtil.getImage(((ImageSource) resourcesB.get(j)).getImageURL()), pixel, partSize);

		if (bIsSame) {
			resourcesA.get(i).setStatus(JobResourceStatus.FINISH);
			resourcesB.get(j).setStatus(JobResourceStatus.FINISH);
		} else {
			resourcesA.get(i).setStatus(JobResourceStatus.DELETE);
			resourcesB.get(j).setStatus(JobResourceStatus.DELETE);
		}
	}

	/**
	 * 替换映射列表单元
	 *
	 */
	class ReplacedMapListCellRenderer extends DefaultListCellRenderer {

		@Override
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
				boolean cellHasFocus) {
			// Prefixes each pair with its 1-based position, so index 0 shows as "1. " followed by
			// the pair's text.
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			setText("" + (index + 1) + ". " + value.toString());
			return this;
		}

	}

}
