/*
 * Builds the Swing view for pairing job resources into front/back groups. The upper panel is a
 * file list (resList, shown through model and also tracked in data) and the lower panel is a list
 * of front/back groups (relatingList), with both stacked above a resource info pane. Selecting two
 * or more files lets addFrontBackRelating move an even number of them into groups and out of the
 * file list. Deleting or clearing groups puts both members back into the file list. Selection
 * listeners keep the toolbar and popup actions enabled to match the selection, and a transfer
 * handler on each list is linked to the other list so resources can be dragged between them.
 */
package com.galvovex.ganging.view;

import com.galvovex.common.R;
import com.galvovex.common.SplitPaneDividerDragEventHandler;
import com.galvovex.common.annotation.ImplementsInterface;
import java.util.Arrays;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.ganging.common.GangingListModel;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.model.FrontBackGroup;
import com.galvovex.ganging.model.JobResource;
import com.galvovex.ganging.view.actions.MoveSequenceAction;
import com.galvovex.ganging.view.actions.OptionPopupMenuAction;
import com.galvovex.ganging.view.actions.SelectAction;
import com.galvovex.ganging.view.dock.DockAction;
import com.galvovex.ganging.view.dock.DockEvent;
import com.galvovex.ganging.view.dock.DockObserver;
import com.galvovex.ganging.view.model.MoveTypeEnum;
import com.galvovex.ganging.view.model.Moveable;
import com.galvovex.ganging.view.model.SelectTypeEnum;
import com.galvovex.ganging.view.model.Selectable;
import com.galvovex.ganging.view.model.ViewTypeEnum;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 匹配关系视图
 */
public class MatchResourceView extends AbstractGangingView
                                    implements Moveable , Selectable{
	private static final long serialVersionUID = 1687566975572571001L;
	/**
	 * Upper split between the file list panel and the group panel; its divider position is
	 * restored once from UIUtil when the view is first shown.
	 */
	private JSplitPane relatingSplitPane;
	//文件列表
	private ViewToolBar toolBar;	
	private JButton toUpButton;
	private JButton toDownButton;
	private JButton addResButton;
	private JButton deleteResButton;
	/**
	 * Scroll pane wrapping resList; its border is removed so only the grid panel style frames it.
	 */
	private JScrollPane ressp;
	private MatchResourceList resList;
	/**
	 * The list's own model, taken from resList in initComponents; every add and remove goes
	 * through it so the file list shows the change at once.
	 */
	private GangingListModel<JobResource> model;
	//匹配控制工具栏
	private ViewToolBar controlToolBar;
	private JButton addRelatingButton;
	private JButton deleteRelatingButton;
	private JButton reverseRelatingBtn;
	private JButton deleteAllRelatingBtn;
	//正反面匹配列表
	private AddRelatingAction addRelatingAction;
	private DeleteRelatingAction deleteRelatingAction;
	private ReverseRelatingAction reverseRelatingAction;
	private DeleteAllRelatingAction deleteAllRelatingAction;
    private JScrollPane relatingsp;
	private FrontBackGroupList relatingList;
    private JobResourceInfoPane infoPane;
	//信息面板
    private JSplitPane infoSplitPane;
        
	//右键菜单
	private OptionMenuAction popupMenuAction;   
	private AddResourceAction addResAction;
	private DeleteResourceAction deleteResAction;
    
    private SelectAction selectAllAction;
	private SelectAction selectOddAction;//选择奇数页
	private SelectAction selectEvenAction;//选择偶数页
	private SelectAction selectOtherAction;//反选
    
	//移动菜单
	private MoveSequenceAction toUpAction;
	private MoveSequenceAction toDownAction;
	private MoveSequenceAction toTopAction;	
	private MoveSequenceAction toBottomAction;
	private MoveSequenceAction toNoAction;

    private AddResourceDialog addResourceDialog;
    
    /**
     * Resources added through the add dialog, used by AddResourceToView to reject duplicates; only
     * deleteResource removes from it, so a resource moved into a group still counts as present
     * here.
     */
    private List<JobResource> data= new ArrayList<JobResource>();
    //跳过选中事件
    private boolean skipSelectEvent=false;
	
	
	/**
	 * The order matters: initComponents builds buttons from the actions created in initActions,
	 * and installPopupMenu and regListeners use components made in initComponents.
	 */
	public MatchResourceView(GangingContext gangingContext){
		super(ViewTypeEnum.Page_Match, gangingContext);
		//初始化Actions
		this.initActions();
		//初始化UI组件
		this.initComponents();
        //安装右键菜单
		this.installPopupMenu();
		//为组件设置监听器
		this.regListeners();
	}

	/**
	 * Every toolbar button is created from an action, so button and popup item share a name and
	 * icon, but enablement is also set on each button separately below.
	 */
	private void initComponents() {	
		//文件列表
        this.toolBar = new ViewToolBar(R.WORD_FILELIST);
		this.toolBar.add(Box.createHorizontalGlue());
        this.toUpButton = toolBar.add(this.toUpAction);
		this.toDownButton = toolBar.add(this.toDownAction);
		this.addResButton = toolBar.add(this.addResAction);
		this.deleteResButton = toolBar.add(this.deleteResAction);
		
		// Nothing is selected yet, so move and delete start disabled; updateeResButtonStates turns
		// them on once a selection exists.
		this.toUpButton.setEnabled(false);
		this.toDownButton.setEnabled(false);
		this.deleteResButton.setEnabled(false);
		
        this.resList = new MatchResourceList();
        this.model = resList.getModel();
        
        this.ressp = new JScrollPane();
        this.ressp.setBorder(BorderFactory.createEmptyBorder());
        this.ressp.setViewportView(this.resList);
        
        //匹配一体化
        this.controlToolBar = new ViewToolBar(R.WORD_BOTH);
        this.controlToolBar.add(Box.createHorizontalGlue());
        
		this.addRelatingButton = controlToolBar.add(this.addRelatingAction);
        this.deleteRelatingButton = this.controlToolBar.add(this.deleteRelatingAction);
		this.reverseRelatingBtn = this.controlToolBar.add(this.reverseRelatingAction);		
		this.deleteAllRelatingBtn = this.controlToolBar.add(this.deleteAllRelatingAction);
	
		// The group buttons also start disabled because the group list is empty and nothing in it
		// is selected.
		this.addRelatingButton.setEnabled(false);
		this.deleteRelatingButton.setEnabled(false);
		this.reverseRelatingBtn.setEnabled(false);
		this.deleteAllRelatingBtn.setEnabled(false);
		new SplitPaneDividerDragEventHandler().install(this.controlToolBar);
        //文件列表	
        JPanel resContentPane = new JPanel(new BorderLayout());
        resContentPane.add(this.toolBar, BorderLayout.NORTH);
        resContentPane.add(this.ressp, BorderLayout.CENTER);
		UIUtil.setGridPanelStyle(resContentPane);		
		
		  
        this.relatingList = new FrontBackGroupList();
        this.relatingsp= new JScrollPane();
        // A one-pixel bottom border separates the group list from the info pane below it.
        this.relatingsp.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, UIUtil.BORDER_COLOR));
        this.relatingsp.setViewportView(this.relatingList);
        JPanel relatingPane = new JPanel(new BorderLayout());
        relatingPane.add(this.controlToolBar, BorderLayout.NORTH);
        relatingPane.add(this.relatingsp, BorderLayout.CENTER);
		
		UIUtil.setGridPanelStyle(relatingPane);	
		
		//分隔面板
		this.relatingSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		// A zero divider size hides this split's own divider bar.
		this.relatingSplitPane.setDividerSize(0);
		this.relatingSplitPane.setTopComponent(resContentPane);
		this.relatingSplitPane.setBottomComponent(relatingPane);
		
		//安装TransferHandler
		this.resList.setTransferHandler(new MatchResourceListTransferHandler(relatingList));//文件列表
		this.relatingList.setTransferHandler(new FrontBackTransferHandler(this.resList));//正反面匹配列表
	
        //信息面板
        this.infoPane = new JobResourceInfoPane(this.getGangingContext());
        // Outer split: the file and group panels on top, the resource info pane underneath;
        // one-touch expansion lets the info pane be collapsed.
        this.infoSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, relatingSplitPane, this.infoPane);
        this.infoSplitPane.setDividerSize(10);
        this.infoSplitPane.setOneTouchExpandable(true);
        this.infoSplitPane.setOpaque(true);
	
		this.setContentPane(this.infoSplitPane);
		
		
	}

	/**
	 * Builds all actions before any component exists, because initComponents and installPopupMenu
	 * only reference them.
	 */
	private void initActions(){
        //文件列表
		this.addResAction = new AddResourceAction();
		this.deleteResAction = new DeleteResourceAction();
		//匹配控制
		this.addRelatingAction = new AddRelatingAction();
		this.deleteRelatingAction = new DeleteRelatingAction();
		this.reverseRelatingAction = new ReverseRelatingAction();
		this.deleteAllRelatingAction = new DeleteAllRelatingAction();
        
        //选择
        this.selectAllAction = new SelectAction(this, SelectTypeEnum.Select_All);
		this.selectOddAction = new SelectAction(this, SelectTypeEnum.Select_Odd);//选择奇数页
		this.selectEvenAction = new SelectAction(this, SelectTypeEnum.Select_Even);//选择偶数页
		this.selectOtherAction = new SelectAction(this, SelectTypeEnum.Select_Other);//反选
        //移动
		this.toUpAction = new MoveSequenceAction(this, MoveTypeEnum.Move_To_Up);
		this.toDownAction = new MoveSequenceAction(this, MoveTypeEnum.Move_To_Down);
		this.toTopAction = new MoveSequenceAction(this, MoveTypeEnum.Move_To_Top);
		this.toBottomAction = new MoveSequenceAction(this, MoveTypeEnum.Move_To_Bottom);
		this.toNoAction = new MoveSequenceAction(this, MoveTypeEnum.Move_To_No);
	}
    
    /**
     * The popup is installed on the file list only; the group list gets no context menu, and
     * addRelatingAction is the only group action offered here.
     */
    private void installPopupMenu(){
		Action[] actions = {this.addResAction, 
                            this.deleteResAction,
                            this.addRelatingAction,
                            OptionMenuAction.SEPARATOR,
                            this.selectAllAction,
                            this.selectOtherAction,
                            OptionMenuAction.SEPARATOR,
                            this.toUpAction,
                            this.toDownAction,
                            this.toTopAction,
                            this.toBottomAction,
                            this.toNoAction};
        
		popupMenuAction = new OptionMenuAction(actions);
        popupMenuAction.installPopupMenuOnComponent(this.resList);
		// Registering the popup action with the view also lets it be reached from the view's menu
		// context, not just by right-click.
		this.addAction(popupMenuAction);//把右键菜单加入菜单上下文
	}
	
	
	/**
	 * Repaints the file list only for sheet structure, sheet element and undo/redo events, and
	 * only while checkContext passes; other event types are ignored.
	 */
	@Override
    public void stateChanged(StateChangeEvent e) {
        EventType eventType = e.getEventType();
        if(eventType == EventType.SHEET_STRUCTURE_CHANGE 
                || eventType == EventType.SHEET_ELEMENT_CHANGE
                || eventType == EventType.UNDO_REDO){
            if(this.checkContext()){
                this.resList.repaint();
            }
        }
    }
    
   /**
    * Wires divider restoration, selection handling on both lists, and page state notifications, in
    * that order.
    */
   private void regListeners() {
	   this.addHierarchyListener(new HierarchyListener() {
		// Makes divider restoration happen once, on the first time the view becomes visible, so
		// later hide/show cycles keep whatever position the user chose.
		private boolean dividersSet=false;
		@Override
		public void hierarchyChanged(HierarchyEvent e) {
			// Acts only when the SHOWING_CHANGED bit is set in the change flags; other hierarchy
			// changes such as reparenting are skipped.
			if(!dividersSet&&0!=(e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED)){
				if(e.getComponent().isShowing()){//仅在组件显示时生效
					//查找文件列表在当前正及面板之切换后的分界线值
					MatchResourceView.this.relatingSplitPane.setDividerLocation(
							UIUtil.getDividerLocation(MatchResourceView.this, 0));
					
					//查找信息面板在当前文件面板之切换后的分界线值
					MatchResourceView.this.infoSplitPane.setDividerLocation(
							UIUtil.getDividerLocation(MatchResourceView.this, 1));
					
					// Set only after both dividers are placed while showing, so a hide event
					// arriving first does not use up the one-time restore.
					dividersSet=true;
				}				
            }
		}
	});
		/** 注册资源列表事件监听器 */
		this.resList.addListSelectionListener(new ListSelectionListener(){
			@ImplementsInterface
	        public void valueChanged(ListSelectionEvent e) {
				// While move() is reordering the list, the transient selection changes are ignored
				// so buttons and the info pane do not update on intermediate states.
				if(!MatchResourceView.this.skipSelectEvent)
		            if(!e.getValueIsAdjusting()) {
						//根据当前选择动态更新上下文栏相应的状态
		            	MatchResourceView.this.updateeResButtonStates();
						//根据当前资源选择情况动态更新资源信息面板
		            	MatchResourceView.this.updateResourceInfo(MatchResourceView.this.getSelectResource());
					}
	        }		
		});
		/** 注册正反面匹配列表事件监听器 */
		this.relatingList.addListSelectionListener(new ListSelectionListener() {
			@ImplementsInterface
			public void valueChanged(ListSelectionEvent e) {
				// Waits for the final selection event of a drag so button states are computed
				// once.
				if(!e.getValueIsAdjusting()){
					//根据当前选择动态更新上下文栏相应的状态
					MatchResourceView.this.updateeRelatingButtonStates();
				}				
			}
		});
		/** 注册页面处理状态改变事件监听器 */
		getGangingContext().getPagePlacementManager().addStateChangeListener(this);
	}
	
		
	/**
	 * Adds a dock action for this view type; the DockEvent is created with a null source.
	 */
	public void addDockObserver(DockObserver dockObserver) {
		addAction(new DockAction(new DockEvent(null, ViewTypeEnum.Page_Match), dockObserver));
	}
	
	/**
	 * Refreshes both sets of enabled states; the popup calls it before opening so menu items
	 * reflect the current selection.
	 */
	public void setContextMenuState(){
		this.updateeResButtonStates();
		this.updateeRelatingButtonStates();
	}
	
	/**
	 * 资源列表根据选择动态更新上下文菜单的状态
	 */
	private void updateeResButtonStates(){
        // Any selection enables delete and all moves; then a single selection on the first row
        // disables up and top, and on the last row disables down and bottom. Example with three
        // rows: selecting row 0 leaves down/bottom/to-number enabled; selecting rows 0 and 2
        // leaves every move enabled because the edge checks need exactly one selection. In a
        // one-row list both edge checks fire.
        int[] indexs = this.resList.getSelectedIndices();
        
        boolean b = indexs.length>0;
		this.deleteResAction.setEnabled(b);//删除资源		
		this.deleteResButton.setEnabled(b);
		this.toUpAction.setEnabled(b);//文件上移
		this.toDownAction.setEnabled(b);//文件下移		
		this.toUpButton.setEnabled(b);
		this.toDownButton.setEnabled(b);
		this.toTopAction.setEnabled(b);
		this.toBottomAction.setEnabled(b);
		this.toNoAction.setEnabled(b);		
		
		// JList returns the lowest selected index here; it is only used when exactly one row is
		// selected.
		int selectedIndex = this.resList.getSelectedIndex();
		b = (indexs.length==1);
		if(b && selectedIndex==0){//第一行
			this.toTopAction.setEnabled(false);//置顶
			this.toUpAction.setEnabled(false);//上移
			this.toUpButton.setEnabled(false);
		}
		if(b && selectedIndex==this.resList.getModel().getSize()-1){//最后一行
			this.toBottomAction.setEnabled(false);//置底
			this.toDownAction.setEnabled(false);//下移
			this.toDownButton.setEnabled(false);
		}

		// A front/back pair needs at least two selected files, so grouping is offered only from
		// two upward.
		b = (indexs.length>=2);		
		this.addRelatingAction.setEnabled(b);//添加正反面匹配
		this.addRelatingButton.setEnabled(b);
	}
    
	/**
	 * 根据正反面选择动态更新上下文菜单的状态
	 */
	private void updateeRelatingButtonStates(){
        // Delete and swap follow the group list selection, while clear depends only on whether any
        // group exists, selected or not.
        int[] indexs = this.relatingList.getSelectedIndices();
        
        boolean b = indexs.length>0;

        this.deleteRelatingAction.setEnabled(b);//删除匹配
        this.deleteRelatingButton.setEnabled(b);
        this.reverseRelatingAction.setEnabled(b);//交换匹配
        this.reverseRelatingBtn.setEnabled(b);
        
        b = (relatingList.getGroups().length>0);
        
        this.deleteAllRelatingAction.setEnabled(b);//清空匹配
        this.deleteAllRelatingBtn.setEnabled(b);
    }
    
	
    /**
     * 根据选中的资源动态更新资源属性面板
     * <li>当选中一个资源时，显示资源属性</li>
     * @param selectedRes
     */
    private void updateResourceInfo(JobResource selectedRes){
    	// The selected resource comes from resList.getSelectedResource; what the pane shows for no
    	// selection or several is up to JobResourceInfoPane.
    	this.infoPane.setJobResource(selectedRes);
    }
    
	/**
	 * 移动选择的资源文件
	 * @param moveType
	 */
	@ImplementsInterface
	public void move(MoveTypeEnum moveType) {
		// The flag is cleared right after the move, then one selection event is fired so listeners
		// run once against the final order.
		this.skipSelectEvent = true;//移动时防止选择事件
		this.resList.move(moveType);
		this.skipSelectEvent = false;
		this.resList.fireSelectionChanged();
	}
    
	/**
	 * 选择资源
	 * @param selectType
	 */
	@ImplementsInterface
	public void select(SelectTypeEnum selectType) {
		this.resList.select(selectType);
	}
	
    
    
	
	/**
	 * 添加资源对话框
	 */
	private void AddResource(){//添加作业型资源
		// The dialog is created once and reused; its owner is the window holding this view, and a
		// non-Dialog owner is cast to Frame.
		if(addResourceDialog == null){	
			Window owner = SwingUtilities.windowForComponent(this);
			addResourceDialog = (owner instanceof Dialog) ? 
                    new AddResourceDialog((Dialog)owner, getGangingContext()) 
                    : new AddResourceDialog((Frame)owner, getGangingContext());
		}		    
		// A fresh listener is added for each showing and removed once showMe returns, so the
		// reused dialog never collects duplicate listeners.
		AddResourceDialog.ResourceAddListener resourceAddListener 
                        = new AddResourceDialog.ResourceAddListener(){
            @ImplementsInterface
			public void addResource(EventObject e) {
				// The event source is the dialog, whose chosen resources are passed to
				// AddResourceToView.
				AddResourceDialog dialog = (AddResourceDialog)e.getSource();
				List<JobResource> addResList = dialog.getAddResources();	
				MatchResourceView.this.AddResourceToView(addResList);
			}
		};				        
		addResourceDialog.addResourceAddListener(resourceAddListener);
		addResourceDialog.reloadData();
		addResourceDialog.showMe();//添加面板显示并处理面板内操作，直到面板关闭
		addResourceDialog.removeResourceAddListener(resourceAddListener);//移除监听器		
	}	
	
	
	/**
	 * Does nothing for a null or empty list and skips resources already in data by equals.
	 * Example: data holds A; adding [A, B] appends only B to data and model. A resource now
	 * sitting in a group is still in data, so it is skipped too.
	 */
	public void AddResourceToView(List<JobResource> addResList){ 
		if(addResList==null || addResList.isEmpty()) return;
		for(JobResource res : addResList){
			if(!data.contains(res)){
				data.add(res);
				model.add(res);
			}
		}  
	}
	
	/**
	 * Flattens the groups front first, then back, and appends them to the model without touching
	 * data. Example: groups (F1,B1),(F2,B2) append F1, B1, F2, B2. A null or empty array does
	 * nothing.
	 */
	private void AddMatchResource(FrontBackGroup [] selectFrontBackRes){
		if(selectFrontBackRes==null || selectFrontBackRes.length<1) return;
		//将正反面组拆分为作业资源加入模型
		List<JobResource> resList = new ArrayList<JobResource>();
		for(FrontBackGroup frontBackRes : selectFrontBackRes){
			resList.add(frontBackRes.getFrontRes());
			resList.add(frontBackRes.getBackRes());
		}
		model.addAll(resList);
	}
    
    private JobResource getSelectResource(){
        return this.resList.getSelectedResource();
    }
    
    /**
     * Returns the selection as an array, which the relate and delete operations act on.
     */
    private JobResource[] getSelectResources(){
        return this.resList.getSelectedResources();
    }
    private List<JobResource> getSelectedResourceList(){
		return this.resList.getSelectedResourceList();
	}
	/**
	 * 删除资源列表中的资源
	 * @param ress
	 */
	private void deleteMatchResource(JobResource[] ress) {
		// Removes from the list model only; data keeps the resources, since they have moved into
		// groups rather than left the job.
		List<JobResource> list = Arrays.asList(ress);
		model.removeAll(list);
	}
	/**
	 * 删除资源
	 */
	private void deleteResource(){
		// Removes from both data and the model, so a deleted resource can be added again later
		// through the dialog.
		JobResource[] ress = this.getSelectResources();
		List<JobResource> list = Arrays.asList(ress);
		//根据选择从数据源中删除资源
		data.removeAll(list);
		//根据选择从列表中删除资源
		model.removeAll(list);
	}
	/**
	 * 添加正反面匹配关系
	 */
	private void addFrontBackRelating() {
		// Fewer than two selected files form no pair, so the method returns with nothing changed.
		JobResource[] ress = this.getSelectResources();
		if(ress.length<2){
			return;
		}
        // An odd count drops the last element so every group is complete. Example: five selected
        // give four files (two groups) and the fifth stays in the file list.
        ress = (ress.length%2 == 0)?ress:Arrays.copyOf(ress, ress.length-1);
		this.relatingList.importData(ress);
		// Files are removed from the file list only after the group list has taken them.
		this.resList.removeData(ress);

	}
	private void deleteFrontBackRelating() {
		// Selected groups leave the group list and both their members are appended back to the end
		// of the file list.
		FrontBackGroup[] front_Back = this.relatingList.getSelectedData();
		this.relatingList.removeData(front_Back);
		this.resList.importData(front_Back);
	}
	/**
	 * 清空正反面匹配关系
	 */
	private void deleteALLFrontBackRelating() {
		// Takes every group, not just selected ones, and returns all their members to the file
		// list.
		FrontBackGroup[] front_Back = this.relatingList.getGroups();
		this.relatingList.removeGroups(front_Back);
		this.resList.importData(front_Back);
	}
	/**
	 * 交换正反面
	 */
	private void  reverseFrontBackRelating(){
		// Swaps each selected group in place; the group count does not change, so the clear button
		// state stays valid.
		FrontBackGroup[] front_Backs = this.relatingList.getSelectedGroups();
		for(FrontBackGroup frontBack : front_Backs){
			this.relatingList.reverseFrontBack(frontBack);
		}
	}
    
    
    /**
     * Popup action that refreshes every enabled state before opening; both prePopup overrides
     * return true so the menu always opens, whether opened by key or by mouse.
     */
    private class OptionMenuAction extends OptionPopupMenuAction{
		private static final long serialVersionUID = -2636790452804157364L;

		public OptionMenuAction(Action... actions) {
			super(actions);
		}

		@Override
		protected boolean prePopup(ActionEvent e) {			
			MatchResourceView.this.setContextMenuState();
			return true;
		}

		@Override
		protected boolean prePopup(MouseEvent e) {
			MatchResourceView.this.setContextMenuState();
			return true;
		}
    }
    
	/**
	 * 添加资源文件动作
	 */
	class AddResourceAction extends AbstractAction{
	
		private static final long serialVersionUID = -7793572511214398321L;
		
		/**
		 * Opens the add-resource dialog; the same icon and label are used for toolbar and popup.
		 */
		public AddResourceAction(){
			this.putValue(Action.NAME, R.COMMAND_ADDFILE);
			this.putValue(Action.SHORT_DESCRIPTION, R.COMMAND_ADDFILE);
			this.putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/add.png"));		
		}

		@ImplementsInterface
		public void actionPerformed(ActionEvent e) {
			MatchResourceView.this.AddResource();
		}
	}
	
	
	class DeleteResourceAction extends AbstractAction{

		private static final long serialVersionUID = 5386201075887086249L;
		
		/**
		 * Deletes the selected files from the job entirely, unlike removal by grouping.
		 */
		public DeleteResourceAction(){
			this.putValue(Action.NAME, R.COMMAND_DEFILE);
			this.putValue(Action.SHORT_DESCRIPTION, R.COMMAND_DEFILE);
			this.putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/remove.png"));
		}

		@ImplementsInterface
		public void actionPerformed(ActionEvent e) {			
			MatchResourceView.this.deleteResource();
		}	
	}	
	
class AddRelatingAction extends AbstractAction{
	
		private static final long serialVersionUID = 2964343019855557856L;

		/**
		 * The down arrow icon points from the file list toward the group list below it.
		 */
		public AddRelatingAction(){
			this.putValue(Action.NAME, R.COMMAND_RELATED_BOTH);
			this.putValue(Action.SHORT_DESCRIPTION, R.COMMAND_RELATED_ADDTIP);
			this.putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/down.png"));
		}

		@ImplementsInterface
		public void actionPerformed(ActionEvent e) {
			//添加前后面匹配关系
			MatchResourceView.this.addFrontBackRelating();
		}
	}
	
	class DeleteRelatingAction extends AbstractAction{

		private static final long serialVersionUID = 2072646913783744992L;

		/**
		 * Ungroups the selected pairs; the up arrow icon points back toward the file list.
		 */
		public DeleteRelatingAction(){
			this.putValue(Action.NAME, R.COMMAND_RELATED_DEL);
			this.putValue(Action.SHORT_DESCRIPTION, R.COMMAND_RELATED_DELTIP);
			this.putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/up.png"));
		}

		@ImplementsInterface
		public void actionPerformed(ActionEvent e) {
			//删除前后面匹配关系
			MatchResourceView.this.deleteFrontBackRelating();
			// The group count has changed, so the clear button may need to turn off.
			MatchResourceView.this.updateeRelatingButtonStates();
		}
	}
	
	
	class ReverseRelatingAction extends AbstractAction{

		private static final long serialVersionUID = -5543750229392922355L;

		public ReverseRelatingAction(){
			this.putValue(Action.NAME, R.COMMAND_BOTH_SWAP);
			this.putValue(Action.SHORT_DESCRIPTION, R.COMMAND_BOTH_SWAPTIP);
			this.putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/exchange.png"));
		}

		@ImplementsInterface
		public void actionPerformed(ActionEvent e) {
			//交换正反面匹配关系
			MatchResourceView.this.reverseFrontBackRelating();
		}
	}
	
	class DeleteAllRelatingAction extends AbstractAction{

		private static final long serialVersionUID = 8706256312443825448L;

		/**
		 * Clears every group after the user confirms.
		 */
		public DeleteAllRelatingAction(){
			this.putValue(Action.NAME, R.COMMAND_RELATED_CLEAR);
			this.putValue(Action.SHORT_DESCRIPTION, R.COMMAND_RELATED_CLEARTIP);
			this.putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/delete16.png"));
		}

		@ImplementsInterface
		public void actionPerformed(ActionEvent e) {
			//清空正反面匹配关系
			Window win = UIUtil.windowForEvent(e); 
			// Only OK proceeds; Cancel or closing the dialog leaves the groups untouched.
			int result = JOptionPane.showConfirmDialog(win, R.COMMAND_RELATED_CLEARCONFIRM, 
									R.COMMAND_RELATED_CLEAR, JOptionPane.OK_CANCEL_OPTION);	   
			if(result==JOptionPane.OK_OPTION){//确定清空
				MatchResourceView.this.deleteALLFrontBackRelating();
				MatchResourceView.this.updateeRelatingButtonStates();
			}
		}	
	}
	/**
	 * 文件资源列表
	 */
	class MatchResourceList extends JobResourceList
					implements FrontBackContainer<JobResource, FrontBackGroup>{

        private static final long serialVersionUID = 7793103161493625904L;

		/**
		 * File list side of the front/back container: it exports selected resources and accepts
		 * whole groups, passing both to the view.
		 */
		public MatchResourceList() {
			this.setCellRenderer(new JobResourceListCellRenderer(MatchResourceView.this.getGangingContext()));
			this.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		}
	
		@ImplementsInterface
		public JobResource[] getSelectedData(){
			return super.getSelectedResources();
		}
		/**
		 * Refuses null or empty input and any group with a member already in the list. Example: if
		 * F1 is listed, dropping (F1,B1) and (F2,B2) together is refused entirely.
		 */
		@ImplementsInterface
		public boolean canImport(FrontBackGroup[] data) {
			if(data==null || data.length<1) return false;
			List<JobResource> resourceList = this.getResourceList();
			for(FrontBackGroup group : data){
				if(resourceList.contains(group.getFrontRes())||resourceList.contains(group.getBackRes())){
					return false;
				}
			}
			return true;
		}
		/**
		 * Delegates to AddMatchResource, so imported groups go into the model but not into data.
		 */
		@ImplementsInterface
		public void importData(FrontBackGroup[] data) {
			MatchResourceView.this.AddMatchResource(data);
		}
		/**
		 * Delegates to deleteMatchResource, which drops the resources from the model only.
		 */
		@ImplementsInterface
		public void removeData(JobResource[] data) {
			MatchResourceView.this.deleteMatchResource(data);
		}	
	}
	
}
