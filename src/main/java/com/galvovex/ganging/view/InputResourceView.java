/*
 * Shows the same job resources either as thumbnails or as a table, stacked in a CardLayout and
 * switched by two exclusive toggle actions. currentViewType decides which pane receives move and
 * select commands and answers count, index and selection queries. valueChanged copies a selection
 * made in one pane to the other, with skipEvent blocking the echo. One popup menu is shared by
 * both panes, and setContextMenuState recomputes its enabled states from the active pane's
 * selection. Actions must exist before components, because the toolbar buttons are built from
 * them, and the panes must exist before the popup menu is installed.
 */
package com.galvovex.ganging.view;

import com.galvovex.common.PopupMenuAction;
import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.model.JobResource;
import com.galvovex.ganging.view.actions.DistributeToMatchAction;
import com.galvovex.ganging.view.actions.MoveSequenceAction;
import com.galvovex.ganging.view.actions.OptionPopupMenuAction;
import com.galvovex.ganging.view.actions.RefreshInputResAction;
import com.galvovex.ganging.view.actions.SelectAction;
import com.galvovex.ganging.view.actions.SetPreviewImageSizeAction;
import com.galvovex.ganging.view.actions.ViewAction;
import com.galvovex.ganging.view.dock.DockAction;
import com.galvovex.ganging.view.dock.DockEvent;
import com.galvovex.ganging.view.dock.DockObserver;
import com.galvovex.ganging.view.model.MoveTypeEnum;
import com.galvovex.ganging.view.model.Moveable;
import com.galvovex.ganging.view.model.SelectTypeEnum;
import com.galvovex.ganging.view.model.Selectable;
import com.galvovex.ganging.view.model.ViewTypeEnum;
import com.galvovex.ganging.view.model.Viewable;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.List;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 页面输入视图<br>
 * 包括缩略图形式和表格(列表)形式两种，可在两种显示状态间切换<br>
 * 由 InputResourceImagePane 和 InputResourceTablePane 两种形式组成
 *
 */
public class InputResourceView extends AbstractGangingView implements
		Moveable, Viewable, Selectable, ListSelectionListener {

	private static final long serialVersionUID = 3015784799812674997L;

	private ViewToolBar toolBar;
	private JButton toUpButton;
	private JButton toDownButton;

	private JPanel viewPane;
	private CardLayout cardLayout;

	private InputResourceImagePane resImagePane;
	private InputResourceTablePane resListPane;

	/**
	 * Starts as Page_Image to match the first card added to the CardLayout and the image toggle
	 * selected in initActions.
	 */
	private ViewTypeEnum currentViewType = ViewTypeEnum.Page_Image;

	// Actions
	private ViewAction listViewAction;
	private ViewAction imageViewAction;

	private OptionMenuAction popupMenuAction;
	private RefreshInputResAction refreshAction;

	private SelectAction selectAllAction;
	private SelectAction selectOddAction;
	private SelectAction selectEvenAction;
	private SelectAction selectOtherAction;

	private MoveSequenceAction toUpAction;
	private MoveSequenceAction toDownAction;
	private MoveSequenceAction toTopAction;
	private MoveSequenceAction toBottomAction;
	private MoveSequenceAction toNoAction;
	
	private DistributeToMatchAction distributeToMatchAction;

	private PopupMenuAction previewImageSizeAction;

	private GangingContext gangingContext;

	/**
	 * The call order matters: the actions feed the toolbar, and the popup menu and listeners need
	 * both panes.
	 */
	public InputResourceView(GangingContext gangingContext) {
		super(ViewTypeEnum.Page, gangingContext);

		this.gangingContext = gangingContext;

		initActions();
		initComponents();

		installPopupMenu();
		regListeners();
	}

	private void initComponents() {
		toolBar = new ViewToolBar(currentViewType.getName() + R.WORD_VIEW);
		// 上移、下移
		toolBar.add(Box.createHorizontalGlue());
		toUpButton = toolBar.add(toUpAction);
		toDownButton = toolBar.add(toDownAction);
		// Disabled until setContextMenuState finds a selection.
		toUpButton.setEnabled(false);
		toDownButton.setEnabled(false);

		// 图片预览
		resImagePane = new InputResourceImagePane(this);
		resImagePane.setOpaque(false);

		// 列表视图
		resListPane = new InputResourceTablePane(this);

		// 视图切换
		cardLayout = new CardLayout();
		viewPane = new JPanel(cardLayout);
		// Cards are keyed by the enum's toString, the same key showView passes to cardLayout.show.
		viewPane.add(resImagePane, ViewTypeEnum.Page_Image.toString());
		viewPane.add(resListPane, ViewTypeEnum.Page_List.toString());

		contentPane.add(toolBar, BorderLayout.NORTH);
		contentPane.add(viewPane, BorderLayout.CENTER);
	}

	private void initActions() {
		imageViewAction = new ViewAction(this, ViewTypeEnum.Page_Image);
		listViewAction = new ViewAction(this, ViewTypeEnum.Page_List);

		imageViewAction.setSelected(true);
		listViewAction.setSelected(false);

		// The shared ButtonGroup makes the image and list toggles mutually exclusive.
		ButtonGroup group = new ButtonGroup();
		addToggleAction(imageViewAction, group);
		addToggleAction(listViewAction, group);

		setCurrentViewType(ViewTypeEnum.Page_Image);

		refreshAction = new RefreshInputResAction(gangingContext);

		selectAllAction = new SelectAction(this, SelectTypeEnum.Select_All);
		selectOddAction = new SelectAction(this, SelectTypeEnum.Select_Odd);
		selectEvenAction = new SelectAction(this, SelectTypeEnum.Select_Even);
		selectOtherAction = new SelectAction(this, SelectTypeEnum.Select_Other);

		toUpAction = new MoveSequenceAction(this, MoveTypeEnum.Move_To_Up);
		toDownAction = new MoveSequenceAction(this, MoveTypeEnum.Move_To_Down);
		toTopAction = new MoveSequenceAction(this, MoveTypeEnum.Move_To_Top);
		toBottomAction = new MoveSequenceAction(this,
				MoveTypeEnum.Move_To_Bottom);
		toNoAction = new MoveSequenceAction(this, MoveTypeEnum.Move_To_No);
		// 分配到匹配视图
		distributeToMatchAction = new DistributeToMatchAction(this);

		// 设置输入资源预览尺寸
		previewImageSizeAction = SetPreviewImageSizeAction
				.createActionGroup(getGangingContext(), this);
	}

	private void installPopupMenu() {
		// The array order is the menu order, with each SEPARATOR entry dividing the groups.
		Action[] actions = { refreshAction, OptionPopupMenuAction.SEPARATOR,
				selectAllAction, selectOddAction, selectEvenAction,
				selectOtherAction, OptionPopupMenuAction.SEPARATOR, toUpAction,
				toDownAction, toTopAction, toBottomAction, toNoAction,
				OptionPopupMenuAction.SEPARATOR,distributeToMatchAction,
				OptionPopupMenuAction.SEPARATOR,
				previewImageSizeAction };

		// 组装动作
		popupMenuAction = new OptionMenuAction(actions);

		// 安装整个右键菜单
		resImagePane.installPopupMenu(popupMenuAction);
		// Both panes get the same menu instance, so its enabled states apply in either
		// presentation.
		resListPane.installPopupMenu(popupMenuAction);

		// 向外提供输入动作右键菜单
		addAction(popupMenuAction);
	}

	@Override
	public void stateChanged(StateChangeEvent e) {
		EventType eventType = e.getEventType();
		// On sheet structure or element changes and on undo or redo, only the visible pane is
		// repainted.
		if ((eventType == EventType.SHEET_STRUCTURE_CHANGE
				|| eventType == EventType.SHEET_ELEMENT_CHANGE || eventType == EventType.UNDO_REDO)
				&& checkContext()) {
			if (getCurrentViewType() == ViewTypeEnum.Page_Image) {
				resImagePane.repaint();
			} else {
				resListPane.repaint();
			}
		}
	}

	private void regListeners() {
		// 注册资源选择事件
		resImagePane.addListSelectionListener(this);
		resListPane.addListSelectionListener(this);

		// 对页面放置状态变化作出响应
		getGangingContext().getPagePlacementManager().addStateChangeListener(
				this);
	}

	@Deprecated
	public void addDockObserver(DockObserver dockObserver) {
		addAction(new DockAction(new DockEvent(null, ViewTypeEnum.Page),
				dockObserver));
	}

	@Override
	@ImplementsInterface
	public void showView(ViewTypeEnum viewType) {
		// 设置视图类型
		setCurrentViewType(viewType);

		// 设置工具条名称
		toolBar.setTitle(viewType.getName() + R.WORD_VIEW);

		// 切换视图
		cardLayout.show(viewPane, viewType.toString());
	}

	/**
	 * An empty or null selection disables every move action, the up and down buttons and
	 * distribute-to-match. A single selection at either end then disables the moves past that end.
	 * With 5 resources and only index 4 selected, 4 equals getJobResourceSize()-1, so down and
	 * bottom are off while up stays on. With several items selected, the end checks are skipped.
	 */
	public void setContextMenuState() {
		List<JobResource> jobResources = getSelectedJobResources();
		boolean b = (jobResources == null || jobResources.size() == 0);

		toUpAction.setEnabled(!b);
		toDownAction.setEnabled(!b);
		toUpButton.setEnabled(!b);
		toDownButton.setEnabled(!b);
		
		toTopAction.setEnabled(!b);
		toBottomAction.setEnabled(!b);
		toNoAction.setEnabled(!b);
		
		distributeToMatchAction.setEnabled(!b);

		// 只选中一页且位于首位时，不能向上移
		int selectedIndex = getSelectedIndex();
		b = (jobResources != null && jobResources.size() == 1);
		if (b && selectedIndex == 0) {
			toTopAction.setEnabled(false);
			toUpAction.setEnabled(false);
			toUpButton.setEnabled(false);
		}
		// 只选中一页且位于末尾时，不能向下移
		if (b && selectedIndex == (getJobResourceSize() - 1)) {
			toBottomAction.setEnabled(false);
			toDownAction.setEnabled(false);
			toDownButton.setEnabled(false);
		}

		// Preview size applies only to thumbnails, so it is enabled only in Page_Image mode.
		previewImageSizeAction
				.setEnabled(getCurrentViewType() == ViewTypeEnum.Page_Image);
	}

	@Override
	@ImplementsInterface
	public void move(MoveTypeEnum moveType) {
		switch (getCurrentViewType()) {
		case Page_Image:
			resImagePane.move(moveType);
			break;
		case Page_List:
			resListPane.move(moveType);
			break;
		default:
			break;
		}
	}

	@Override
	@ImplementsInterface
	public void select(SelectTypeEnum selectType) {
		switch (getCurrentViewType()) {
		case Page_Image:
			resImagePane.select(selectType);
			break;
		case Page_List:
			resListPane.select(selectType);
			break;
		default:
			break;
		}
	}

	/**
	 * Returns 0 for any view type other than the two panes.
	 */
	public int getJobResourceSize() {
		switch (getCurrentViewType()) {
		case Page_Image:
			return resImagePane.getJobResourceSize();
		case Page_List:
			return resListPane.getJobResourceSize();
		default:
			return 0;
		}
	}

	/**
	 * Returns -1, meaning no selection, for any other view type.
	 */
	public int getSelectedIndex() {
		switch (getCurrentViewType()) {
		case Page_Image:
			return resImagePane.getSelectedIndex();
		case Page_List:
			return resListPane.getSelectedIndex();
		default:
			return -1;
		}
	}

	private List<JobResource> getSelectedJobResources() {
		switch (getCurrentViewType()) {
		case Page_Image:
			return resImagePane.getSelectedJobResources();
		case Page_List:
			return resListPane.getSelectedJobResources();
		default:
			return Collections.emptyList();
		}
	}

	public void clearSelection() {
		switch (getCurrentViewType()) {
		case Page_Image:
			resImagePane.clearSelection();
			break;
		case Page_List:
			resListPane.clearSelection();
			break;
		default:
			break;
		}
	}
	
	public void distributeToOptimize(){		
		// Looks up the view registered for Page_Optimize, casts it, and hands it the active pane's
		// selected resources.
		OptimizeResourceView optimizeView = (OptimizeResourceView) getViewManager().getView(ViewTypeEnum.Page_Optimize);
		optimizeView.addResource(getSelectedJobResources());
	}
	
	public void distributeToMatch(){
		// Works the same way for the Page_Match view.
		MatchResourceView matchResourceView = (MatchResourceView) getViewManager().getView(ViewTypeEnum.Page_Match);
		matchResourceView.AddResourceToView(getSelectedJobResources());
	}

	/**
	 * 为了确保在运行菜单Action前，ContextMenu状态为最新值
	 */
	private class OptionMenuAction extends OptionPopupMenuAction {
		public OptionMenuAction(Action... actions) {
			super(actions);
		}

		/**
		 * Both overloads refresh the menu states first, whether the popup is opened by an action
		 * or a mouse event, and always return true.
		 */
		@Override
		protected boolean prePopup(ActionEvent e) {
			InputResourceView.this.setContextMenuState();
			return true;
		}

		@Override
		protected boolean prePopup(MouseEvent e) {
			InputResourceView.this.setContextMenuState();
			return true;
		}
	}

	public void setCurrentViewType(ViewTypeEnum currentViewType) {
		this.currentViewType = currentViewType;
	}

	public ViewTypeEnum getCurrentViewType() {
		return currentViewType;
	}
	
	/**
	 * Set during valueChanged so that the selection events raised while updating the other pane
	 * return early instead of copying back.
	 */
	private boolean skipEvent = false;

	/**
	 * The source decides the direction: the image pane's selection goes to the table, and the
	 * table's goes to the image pane. Events from any other source only toggle the flag.
	 */
	@Override
	public void valueChanged(ListSelectionEvent e) {
		if(skipEvent){
			return;
		}
		skipEvent = true;
		if (e.getSource() == resImagePane) {
			List<JobResource> jobResources = resImagePane.getSelectedJobResources();
			resListPane.setSelectedJobResources(jobResources);
		} else if (e.getSource() == resListPane) {
			List<JobResource> jobResources = resListPane.getSelectedJobResources();
			resImagePane.setSelectedJobResources(jobResources);
		}
		skipEvent = false;
	}
}
