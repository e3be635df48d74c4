/*
 * Builds the mark palette from four JLists. Only the system-mark and custom-mark lists go into the
 * group panel that becomes the view's content. System marks are created in code and given default
 * state, line and text settings. Custom marks are rebuilt from the resources the custom mark
 * service reports. Both lists render through MarkPaletteCellRenderer and start drags through
 * SheetElementDragHandler. A popup menu on the custom list offers a refresh action, and
 * refreshResourceData reruns every list setup.
 */
package com.galvovex.ganging.view;

import com.galvovex.common.R;
import com.galvovex.common.UnitEnum;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.components.GroupPanel;
import com.galvovex.common.components.UnitValue;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.template.LockState;
import com.galvovex.elecroc.impostpl.template.Rotation;
import com.galvovex.elecroc.impostpl.template.elements.marks.Comment;
import com.galvovex.elecroc.impostpl.template.elements.marks.CustomMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.FONT;
import com.galvovex.elecroc.impostpl.template.elements.marks.Mark;
import com.galvovex.elecroc.impostpl.template.elements.marks.SignatureMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.barmarks.CMYKBar;
import com.galvovex.elecroc.impostpl.template.elements.marks.barmarks.CMYKBar0;
import com.galvovex.elecroc.impostpl.template.elements.marks.barmarks.CMYKBarCom;
import com.galvovex.elecroc.impostpl.template.elements.marks.barmarks.ColorBar;
import com.galvovex.elecroc.impostpl.template.elements.marks.barmarks.GrayBar;
import com.galvovex.elecroc.impostpl.template.elements.marks.imposemarks.FoldThree;
import com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.AntiCross;
import com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.CircleMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.CornerMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.CrossMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.HollowCircle;
import com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.Line;
import com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.RegMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.SolidMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.SquareMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.TMARK;
import com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.VerticalLine;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;
import com.galvovex.ganging.editor.dnd.SheetElementDragHandler;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.model.JobResource;
import com.galvovex.ganging.service.CustomMarkService;
import com.galvovex.ganging.service.ServiceFactory;
import com.galvovex.ganging.view.actions.OptionPopupMenuAction;
import com.galvovex.ganging.view.dock.DockAction;
import com.galvovex.ganging.view.dock.DockEvent;
import com.galvovex.ganging.view.dock.DockObserver;
import com.galvovex.ganging.view.model.ViewTypeEnum;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Palette with the different marks. These marks can be selected and dragged onto the sheet workspace.
 */
public class MarkView extends AbstractGangingView {

	private static final long				serialVersionUID			= 7925973872303296951L;

	/**
	 * Set as the content pane in initComponents; it holds one group for system marks and one for
	 * custom marks, added in that order.
	 */
	private GroupPanel						groupPane					= new GroupPanel();

	/**
	 * A list of page entries.
	 */
	private JList							pageList					= new JList(new DefaultListModel());

	/**
	 * A list of available system marks.
	 */
	private JList							sysMarkList					= new JList(new DefaultListModel());

	/**
	 * A list of imported custom marks.
	 */
	private JList							customMarkList				= new JList(new DefaultListModel());

	/**
	 * A list of smart marks.
	 */
	private JList							smartMarkList				= new JList(new DefaultListModel());

	/**
	 * Installed on the custom mark list and also registered with the view through addAction.
	 */
	private OptionMenuAction				popupMenuAction;

	/**
	 * Reloads the custom mark list and is the only entry in the popup menu.
	 */
	private RefreshCustomMarkListAction		refreshCustomMarkAction;

	/**
	 * The superclass constructor runs first, so the service factory used by the list setup in
	 * initComponents must already be reachable from the context passed here.
	 */
	public MarkView(GangingContext gangingContext) {
		super(ViewTypeEnum.Mark, gangingContext);
		initComponents();
	}

	/**
	 * Initializes all UI components.
	 */
	private void initComponents() {
		// The lists are configured and filled before the scroll panes wrap them and before
		// initActions installs the popup on customMarkList.
		initPageList();
		initSystemMarkList();
		initCustomMarkList();
		initSmartMarkList();

		JScrollPane pageScrollPane = new JScrollPane(pageList);
		JScrollPane sysMarkScrollPane = new JScrollPane(sysMarkList);
		JScrollPane customMarkScrollPane = new JScrollPane(customMarkList);
		JScrollPane smartMarkScrollPane = new JScrollPane(smartMarkList);
		// Each pane gets the same 3-pixel empty border on every side.
		pageScrollPane.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
		sysMarkScrollPane.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
		customMarkScrollPane.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
		smartMarkScrollPane.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));

		UIUtil.setFullScrollBarBorder(pageScrollPane.getVerticalScrollBar());
		UIUtil.setFullScrollBarBorder(sysMarkScrollPane.getVerticalScrollBar());
		UIUtil.setFullScrollBarBorder(customMarkScrollPane.getVerticalScrollBar());
		UIUtil.setFullScrollBarBorder(smartMarkScrollPane.getVerticalScrollBar());

		UIUtil.setFullScrollBarBorder(pageScrollPane.getHorizontalScrollBar());
		UIUtil.setFullScrollBarBorder(sysMarkScrollPane.getHorizontalScrollBar());
		UIUtil.setFullScrollBarBorder(customMarkScrollPane.getHorizontalScrollBar());
		UIUtil.setFullScrollBarBorder(smartMarkScrollPane.getHorizontalScrollBar());

		// Only these two panes become groups; their titles come from R resource keys.
		groupPane.addGroup(R.GANGING_STATICMARK, sysMarkScrollPane);
		groupPane.addGroup(R.GANGING_CUSTOMMARK, customMarkScrollPane);

		initActions();

		// The content pane is set after the actions are registered, and the group panel gets its
		// own 2-pixel border.
		setContentPane(groupPane);
		groupPane.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
	}

	/**
	 * The actions array holds only the refresh action, so the popup menu shows a single entry.
	 */
	private void initActions() {
		refreshCustomMarkAction = new RefreshCustomMarkListAction();
		Action[] actions = new Action[] { refreshCustomMarkAction };
		popupMenuAction = new OptionMenuAction(actions);
		popupMenuAction.installPopupMenuOnComponent(customMarkList);
		addAction(popupMenuAction);
	}

	public void addDockObserver(DockObserver dockObserver) {
		// The dock event carries no source object, only the Mark view type, and is paired with the
		// given observer in a new action added to the view.
		addAction(new DockAction(new DockEvent(null, ViewTypeEnum.Mark), dockObserver));
	}

	/**
	 * Initializes the list of smart marks.
	 */
	private void initSmartMarkList() {
		// The smart mark list only gets single selection and transparency here; nothing in this
		// class fills its model.
		smartMarkList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		smartMarkList.setOpaque(false);
	}

	/**
	 * Initializes the list of available system marks.
	 */
	private void initSystemMarkList() {
		// Clearing first lets refreshResourceData call this again without duplicating entries. The
		// order of the addElement calls is the order shown in the palette.
		DefaultListModel model = (DefaultListModel) sysMarkList.getModel();
		model.clear();
		model.addElement(new AntiCross());
		model.addElement(new CircleMark());
		model.addElement(new CornerMark());
		model.addElement(new CrossMark());
		model.addElement(new HollowCircle());
		model.addElement(new Line());
		model.addElement(new VerticalLine());
		model.addElement(new SolidMark());
		model.addElement(new SquareMark());
		model.addElement(new TMARK());
		model.addElement(new FoldThree());
		model.addElement(new CMYKBar());
		model.addElement(new CMYKBar0());
		model.addElement(new CMYKBarCom());
		model.addElement(new ColorBar());
		model.addElement(new GrayBar());
		model.addElement(new Comment());
		// SignatureMark is appended only when the licence service reports the impose feature, so
		// the list ends with 17 or 18 marks.
		if(this.getServiceFactory().getLicenceService().isImpose()) {
			model.addElement(new SignatureMark());
		}

		// initialize system marks on sheet
		for (int i = 0; i < model.getSize(); i++) {
			// Every element added above is a Mark, so the cast holds; each one starts enabled,
			// unlocked and unrotated before any type-specific defaults are applied.
			Mark mark = (Mark) model.get(i);
			mark.setEnabled(true);
			mark.setLockState(LockState.NOT_LOCKED);
			mark.setRotation(Rotation.R0);

			UnitValue unitValue = new UnitValue(6.0f, UnitEnum.MM);
			float sizeInPt = unitValue.toPtValue();
			
			if (mark instanceof RegMark) { // for RegMarks set default line width to 0.1 mm
				((RegMark)mark).setLineWidth(new UnitValue(0.1f, UnitEnum.MM).toPtValue());
			} else if (mark instanceof Comment) { // for Comment set the default font and the alignment to horizontal
				Comment comment = (Comment)mark;
				comment.setHorizontal(true);
				comment.setFont(FONT.DEFAULT_FONT_NAME);
				// The default comment text depends on the licence: with the ganging feature it
				// uses one token set, otherwise a different one.
				if(getServiceFactory().getLicenceService().isGanging()) {
					comment.setText("($SURFACENAME) ($SURFACE) ($TIME) ($DATE)");
				} else {
					comment.setText("($SURFACE) ($TIME) ($DATE) ($JOB) ($COLORNAME)");
				}
			} else if (mark instanceof FoldThree) {
				// FoldThree gets a 6 mm length, a 0.1 mm line width and 3 mm gaps on both sides,
				// wrapped in FixedValue, is mirrored on the back side and is not limited to black.
				// RegMarks, by contrast, get a plain point value for their line width.
				FoldThree foldThree = ((FoldThree)mark);
				foldThree.setColumnIndex(-1);
				foldThree.setRowIndex(-1);
				foldThree.setMirrorOnBackSide(true);
				// init with the default values
				foldThree.setLength(new FixedValue(new UnitValue(6.0f,UnitEnum.MM)));
				foldThree.setLineWidth(new FixedValue(new UnitValue(0.1f, UnitEnum.MM)));
				foldThree.setBlackOnly(false);
				foldThree.setLeftGap(new FixedValue(new UnitValue(3.0f, UnitEnum.MM)));
				foldThree.setRightGap(new FixedValue(new UnitValue(3.0f, UnitEnum.MM)));
			}
		}

		// With drag enabled and single selection, each drag starts from one selected mark handled
		// by SheetElementDragHandler.
		sysMarkList.setCellRenderer(new MarkPaletteCellRenderer());
		sysMarkList.setTransferHandler(new SheetElementDragHandler());
		sysMarkList.setDragEnabled(true);
		sysMarkList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// A non-opaque list lets the parent's background show through.
		sysMarkList.setOpaque(false);
	}

	/**
	 * Initializes the list of imported custom marks.
	 */
	private void initCustomMarkList() {
		// Clearing first keeps a refresh from duplicating entries.
		DefaultListModel model = (DefaultListModel) customMarkList.getModel();
		model.clear();

		// Get the list of imported custom marks.
		// Create a custom mark for each imported mark and add it to the list model.
		ServiceFactory serviceFactory = getServiceFactory();
		CustomMarkService customMarkService = serviceFactory.getCustomMarkService();
		List<JobResource> customMarkResourceList = customMarkService.getCustomMarkResourceList();
		// Creates one CustomMark per resource, in the order the service returns them, so an empty
		// resource list leaves the group empty. Custom marks get the same enabled, unlocked, R0
		// state as system marks but no size or line defaults.
		for (JobResource markResource : customMarkResourceList) {
			CustomMark customMark = new CustomMark(markResource);
			customMark.setEnabled(true);
			customMark.setLockState(LockState.NOT_LOCKED);
			customMark.setRotation(Rotation.R0);

			model.addElement(customMark);
		}

		// Same renderer and drag setup as the system list; a new renderer and handler are created
		// on every refresh.
		customMarkList.setCellRenderer(new MarkPaletteCellRenderer());
		customMarkList.setTransferHandler(new SheetElementDragHandler());
		customMarkList.setDragEnabled(true);
		customMarkList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		customMarkList.setOpaque(false);
	}

	/**
	 * The page list's model is never filled here; each call only replaces its renderer and
	 * transfer handler and resets its drag and selection settings.
	 */
	private void initPageList() {
		pageList.setCellRenderer(new MarkPaletteCellRenderer());
		pageList.setTransferHandler(new SheetElementDragHandler());
		pageList.setDragEnabled(true);
		pageList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		pageList.setOpaque(false);
	}

	/**
	 * Forces all the lists to get refreshed.
	 */
	public void refreshResourceData() {
		// Follows the same order as initComponents. The scroll panes and group panel are not
		// rebuilt because they wrap the same JList instances whose models are refilled.
		initPageList();
		initSystemMarkList();

		// custom marks are recreated from the imported custom mark resources
		initCustomMarkList();
		initSmartMarkList();
	}

	/**
	 * Called by the popup's refresh action; only the custom mark list reloads.
	 */
	public void refreshCustomMark() {
		initCustomMarkList();
	}

	/**
	 * Called before every popup is shown; its body is empty, so the menu entries are left as they
	 * are.
	 */
	public void setContextMenuState() {
	}

	private class OptionMenuAction extends OptionPopupMenuAction {
		private static final long	serialVersionUID	= -2458125283903563014L;

		public OptionMenuAction(Action... actions) {
			super(actions);
		}

		@Override
		protected boolean prePopup(ActionEvent e) {
			// A popup from either mark list clears any smart-mark selection. Both overloads then
			// return true.
			if (e.getSource() == sysMarkList || e.getSource() == customMarkList) {
				smartMarkList.clearSelection();
			}
			setContextMenuState();
			return true;
		}

		@Override
		protected boolean prePopup(MouseEvent e) {
			// Same handling as the ActionEvent overload, for popups opened by the mouse.
			if (e.getSource() == sysMarkList || e.getSource() == customMarkList) {
				smartMarkList.clearSelection();
			}
			setContextMenuState();
			return true;
		}
	}

	private class RefreshCustomMarkListAction extends AbstractAction {
		private static final long	serialVersionUID	= 4477148526310335489L;

		public RefreshCustomMarkListAction() {
			// The name and tooltip come from R keys, and the icon is loaded from a classpath path.
			putValue(NAME, R.COMMAND_REFRESH);
			putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/refresh.png"));
			putValue(SHORT_DESCRIPTION, R.GANGING_CUSTOMMARK_REFRESH);
		}

		@ImplementsInterface
		public void actionPerformed(ActionEvent e) {
			// Rebuilds the custom mark model from the resources the service currently reports.
			refreshCustomMark();
		}
	}
}
