/*
 * Shows the sheets of the active signature as a numbered list, with a toolbar and a lazily built
 * popup menu for creating, deleting, duplicating, renaming, selecting and reordering sheets.
 * Workspace state events rebind the panel to the active signature and reload the list model, and
 * that signature's change events keep the model in step with sheet additions, removals and
 * structure changes. Action and button enablement is recomputed on selection changes and just
 * before a popup shows. While the panel reorders sheets itself, two flags suppress the selection
 * and signature events that its own changes would otherwise feed back.
 */
package com.galvovex.ganging.view;

import com.galvovex.common.PopupMenuAction;
import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.WorkspaceContext;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeListener;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.Signature;
import com.galvovex.elecroc.impostpl.template.event.SignatureChangeEvent;
import com.galvovex.elecroc.impostpl.template.event.SignatureChangeListener;
import com.galvovex.ganging.actions.resource.CreateSheetAction;
import com.galvovex.ganging.actions.resource.DeleteSheetAction;
import com.galvovex.ganging.actions.resource.DuplicateSheetAction;
import com.galvovex.ganging.actions.resource.RenameSheetAction;
import com.galvovex.ganging.common.GangingList;
import com.galvovex.ganging.common.GangingListModel;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.model.Surface;
import com.galvovex.ganging.service.SurfaceService;
import com.galvovex.ganging.view.actions.MoveSequenceAction;
import com.galvovex.ganging.view.actions.OptionPopupMenuAction;
import com.galvovex.ganging.view.actions.SelectAction;
import com.galvovex.ganging.view.model.MoveTypeEnum;
import com.galvovex.ganging.view.model.Moveable;
import com.galvovex.ganging.view.model.SelectTypeEnum;
import com.galvovex.ganging.view.model.Selectable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 组版印张列表面板
 */
public class SheetListPane extends JPanel implements Moveable, Selectable, SignatureChangeListener, StateChangeListener {
    private static final long serialVersionUID = -1174900046437027740L;

    /**
     * 工具条
     */
    private ViewToolBar toolBar;
    private JButton addButton;
    private JButton deleteButton;
    private JButton toUpButton;
    private JButton toDownButton;

    /**
     * Built on the first call to installPopupMenu() and reused after that.
     */
    private OptionMenuAction popupMenuAction;

    private CreateSheetAction addAction;
    private DeleteAction deleteAction;
    private DuplicateAction duplicateAction;
    private RenameAction renameAction;
    private SelectAction selectAllAction;
    private SelectAction selectOtherAction;
    private MoveSequenceAction toUpAction;
    private MoveSequenceAction toDownAction;
    private MoveSequenceAction toTopAction;
    private MoveSequenceAction toBottomAction;
    private MoveSequenceAction toNoAction;

    private JScrollPane sheetScrollPane;

    private GangingList<Sheet> sheetList;
    private GangingListModel<Sheet> model;

    private WorkspaceContext workspaceContext;
    private GangingContext gangingContext;

    /**
     * Set while the list is being reordered so the selection listener does not recompute menu
     * state for each intermediate change.
     */
    private boolean skipSelectEvent = false;
    /**
     * Set while this panel writes the sheet order back to the signature, so the resulting
     * signature events do not reload the model.
     */
    private boolean skipSignatureChangeEvent = false;

    public SheetListPane(WorkspaceContext workspaceContext) {
        super(new BorderLayout());

        this.workspaceContext = workspaceContext;
        // The workspace context must also be a GangingContext, or the cast throws
        // ClassCastException.
        gangingContext = (GangingContext)workspaceContext;

        // Actions must exist before components because the toolbar buttons are created from them,
        // and listeners come last because they attach to the list.
        initActions();
        initComponents();

        regListeners();
    }

    /**
     * 初始化组件
     */
    private void initComponents() {
        toolBar = new ViewToolBar(R.WORD_SHEETLIST);
        toolBar.add(Box.createHorizontalGlue());
        toUpButton = toolBar.add(toUpAction);
        toDownButton = toolBar.add(toDownAction);
        addButton = toolBar.add(addAction);
        deleteButton = toolBar.add(deleteAction);

        // 设定初始状态
        toUpButton.setEnabled(false);
        toDownButton.setEnabled(false);
        // All buttons start disabled; the first structure change or selection change calls
        // setContextMenuState to enable them.
        addButton.setEnabled(false);
        deleteButton.setEnabled(false);

        // The model holds the sheets of the active signature and is replaced whenever the
        // signature structure changes.
        model = new GangingListModel<Sheet>();

        sheetList = new GangingList<Sheet>(model);
        sheetList.setCellRenderer(new SheetListCellRenderer());
        sheetList.setOpaque(false);

        sheetScrollPane = new JScrollPane(sheetList);
        sheetScrollPane.setBorder(BorderFactory.createEmptyBorder());
        sheetScrollPane.getViewport().setOpaque(false);
        sheetScrollPane.setOpaque(false);

        add(toolBar, BorderLayout.NORTH);
        add(sheetScrollPane, BorderLayout.CENTER);

        UIUtil.setGridPanelStyle(this);
    }

    /**
     * 初始化动作
     */
    private void initActions() {
        addAction = new CreateSheetAction(getContext());
        deleteAction = new DeleteAction();
        duplicateAction = new DuplicateAction();
        renameAction = new RenameAction();

        // The select and move actions receive this panel as their Selectable or Moveable target
        // and call back into select() and move().
        selectAllAction = new SelectAction(this, SelectTypeEnum.Select_All);
        selectOtherAction = new SelectAction(this, SelectTypeEnum.Select_Other);

        toUpAction = new MoveSequenceAction(this, MoveTypeEnum.Move_To_Up);
        toDownAction = new MoveSequenceAction(this, MoveTypeEnum.Move_To_Down);
        toTopAction = new MoveSequenceAction(this, MoveTypeEnum.Move_To_Top);
        toBottomAction = new MoveSequenceAction(this, MoveTypeEnum.Move_To_Bottom);
        toNoAction = new MoveSequenceAction(this, MoveTypeEnum.Move_To_No);
    }

    /**
     * 注册所有需要监听的对象
     */
    private void regListeners() {
        sheetList.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            @Override
            public void valueChanged(ListSelectionEvent e) {
                // Intermediate adjusting events and events raised during move() are ignored, so
                // the state is recomputed once the selection settles.
                if (!skipSelectEvent && !e.getValueIsAdjusting()) {
                    setContextMenuState();
                }
            }
        });

        sheetList.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                // An even click count (2, 4, …) with the left button selects the clicked sheet in
                // the active signature workspace.
                if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() % 2 == 0) {
                    Sheet sheet = sheetList.getSelectedValue();
                    gangingContext.getWorkspaceContent().getActiveSignatureWorkSpace().select(sheet);
                }
            }
        });

        // Only SIGNATURE_STRUCTURE_CHANGE is acted on in stateChanged.
        workspaceContext.addStateChangeListener(this);
    }

    /**
     * 获取GangingContext
     */
    private GangingContext getContext() {
        return gangingContext;
    }

    private PopupMenuAction installPopupMenu(PopupMenuAction popupMenuAction) {
        // The menu is attached to the list for mouse triggers, and its key binding is registered
        // on the panel.
        popupMenuAction.installPopupMenuOnComponent(sheetList);
        UIUtil.registerKeyboardAction(this, popupMenuAction);
        return popupMenuAction;
    }

    public PopupMenuAction installPopupMenu() {
        if (null == popupMenuAction) {
            // Separators split the entries into edit, selection and reorder groups.
            Action[] actions = new Action[] {
                    addAction,
                    deleteAction,
                    duplicateAction,
                    renameAction,
                    OptionMenuAction.SEPARATOR,
                    selectAllAction,
                    selectOtherAction,
                    OptionMenuAction.SEPARATOR,
                    toUpAction,
                    toDownAction,
                    toTopAction,
                    toBottomAction,
                    toNoAction
            };
            popupMenuAction = new OptionMenuAction(actions);
            installPopupMenu(popupMenuAction);
        }
        return popupMenuAction;
    }

    /**
     * 设置SheetList的右键菜单，工具条的按钮的状态
     */
    public void setContextMenuState() {
        // 构造条件
        boolean b = checkContext();
        // Creating a sheet needs an active workspace.
        addAction.setEnabled(b);
        addButton.setEnabled(b);

        int selectedCount = sheetList.getSelectedCount();
        int selectedIndex = sheetList.getSelectedIndex();
        int size = model.getSize();

        // 复制
        b = selectedCount == 1;
        duplicateAction.setEnabled(b);

        // 重命名
        b = selectedCount == 1;
        renameAction.setEnabled(b);

        // 删除
        b = selectedCount > 0 && size > 1 && (selectedCount != size);
        // Deleting needs a selection, more than one sheet, and at least one unselected sheet, so
        // one sheet always remains: with 3 sheets, selecting 2 enables it and selecting all 3
        // disables it.
        deleteAction.setEnabled(b);
        deleteButton.setEnabled(b);

        // Move to No
        b = b && (selectedCount != size);
        // Moving to a chosen position uses the same condition as delete.
        toNoAction.setEnabled(b);

        // Move Up
        b = selectedCount > 0;
        // Any selection enables the four directional moves, and the edge checks below then turn
        // some of them off.
        toUpAction.setEnabled(b);
        toUpButton.setEnabled(b);
        toDownAction.setEnabled(b);
        toDownButton.setEnabled(b);
        toTopAction.setEnabled(b);
        toBottomAction.setEnabled(b);
        // If row 0 is selected, or every row is selected, nothing can move up.
        if ((b && (selectedIndex == 0)) || (selectedCount == size)) {
            toTopAction.setEnabled(false);
            toUpAction.setEnabled(false);
            toUpButton.setEnabled(false);
        }
        // Move Down
        if ((b && (selectedIndex == size - 1)) || (selectedCount == size)) {
            toBottomAction.setEnabled(false);
            toDownAction.setEnabled(false);
            toDownButton.setEnabled(false);
        }
    }

    @ImplementsInterface
    public void move(MoveTypeEnum moveType) {
        // The list reorders with selection handling muted, and then a single selection change is
        // fired once the flag is cleared.
        skipSelectEvent = true;
        sheetList.move(moveType);
        skipSelectEvent = false;
        sheetList.fireSelectionChanged();

        // The new order is written to the active signature while its change events are muted,
        // because the model already holds that order.
        skipSignatureChangeEvent = true;
        if (checkContext()) {
            Signature signature = gangingContext.getWorkspaceContent()
                    .getActiveSignature();
            signature.setSheetList(model.getData());
        }
        skipSignatureChangeEvent = false;
    }

    @ImplementsInterface
    public void select(SelectTypeEnum selectType) {
        sheetList.select(selectType);
    }

    public Sheet getSelectedSheet() {
        return sheetList.getSelectedValue();
    }

    public Sheet[] getSelectedSheets() {
        Object[] rvTmp = sheetList.getSelectedValues();
        // getSelectedValues returns Object[], so each element is cast into a Sheet array of the
        // same length; an empty selection gives an empty array.
        Sheet[] rv = new Sheet[rvTmp.length];

        int l = rvTmp.length;
        for (int i = 0; i < l; i++) {
            rv[i] = (Sheet)rvTmp[i];
        }

        return rv;
    }

    public void clearSelection() {
        sheetList.clearSelection();
    }

    private boolean checkContext() {
        // True only when the context exists and has an active workspace.
        if (workspaceContext == null || workspaceContext.getActiveWorkspace() == null) {
            return false;
        }

        return true;
    }

    @Override
    public void stateChanged(StateChangeEvent e) {
        EventType eventType = e.getEventType();

        if (eventType == EventType.SIGNATURE_STRUCTURE_CHANGE) {
            if (checkContext()) {
            	Signature signature = gangingContext.getWorkspaceContent().getActiveSignature();
                // Removing before adding keeps this panel registered only once on the signature,
                // even when the event repeats.
                signature.removeSignatureChangeListener(this);
                signature.addSignatureChangeListener(this);

                model.clear();
                model.setData(signature.getSheetList());
            }
            else {
                // With no active workspace the list is emptied.
                model.clear();
            }

            setContextMenuState();
        }
    }

    @Override
    public void signatureChanged(SignatureChangeEvent e) {
        // Events caused by this panel's own reorder in move() are skipped.
        if (!skipSignatureChangeEvent) {
            EventType type = e.getEventType();
            if (type == EventType.SIGNATURE_SHEET_ADD) {
                sheetAdded(e);
            }
            else if (type == EventType.SIGNATURE_SHEET_REMOVE) {
                sheetRemoved(e);
            }
            else if (type == EventType.SIGNATURE_SHEET_UPDATE) {
                sheetUpdated(e);
            }
            else if (type == EventType.SIGNATURE_STRUCTURE_CHANGE) {
                signatureStructureChanged(e);
            }
        }
    }

    private void sheetAdded(SignatureChangeEvent e) {
        int index = e.getIndex();
        List<Sheet> sheets = e.getSheets();

        // An empty list of added sheets changes nothing, including the selection.
        if (sheets.size() > 0) {
            model.addAll(index, sheets);

            // After the insert, the selection moves to the insertion index; an index of -1 selects
            // the last row, so with 4 rows that is row 3.
            clearSelection();

            if (index == -1) {
                index = model.getSize() - 1;
            }
            sheetList.setSelectedIndex(index);
        }
    }

    private void sheetRemoved(SignatureChangeEvent e) {
        // Each sheet named in the event is removed from the model.
        for (Sheet sheet : e.getSheets()) {
            model.remove(sheet);
        }
    }

    public void sheetUpdated(SignatureChangeEvent e) {
        skipSelectEvent = true;

        List<Sheet> sheets = e.getSheets();

        sheets.size();

        skipSelectEvent = false;
    }

    public void signatureStructureChanged(SignatureChangeEvent e) {
        Signature signature = e.getSource();

        // The model is reloaded from the signature that raised the event, and then enablement is
        // recomputed.
        model.clear();
        model.setData(signature.getSheetList());

        setContextMenuState();
    }

    /**
     * 重新装饰Action使其在SheetList上右键点击时弹出时可以更新菜单的状态
     *
     */
    private class OptionMenuAction extends OptionPopupMenuAction {
        private static final long serialVersionUID = 7560689496648902826L;

        public OptionMenuAction(Action... actions) {
            super(actions);
        }

        @Override
        protected boolean prePopup(ActionEvent e) {
            // Enablement is refreshed just before the menu appears, whether it was opened by a key
            // or by the mouse.
            setContextMenuState();
            return true;
        }
        @Override
        protected boolean prePopup(MouseEvent e) {
            setContextMenuState();
            return true;
        }
    }

    private class DuplicateAction extends DuplicateSheetAction {
        private static final long serialVersionUID = 3083328723306454472L;

        public DuplicateAction() {
            super(getContext());
        }

        @Override
        protected Sheet getTargetSheet() {
            // Duplicate and rename act on the single selected sheet, the only case in which their
            // actions are enabled.
            return getSelectedSheet();
        }
    }

    private class DeleteAction extends DeleteSheetAction {
        private static final long serialVersionUID = 4500442387705320682L;

        public DeleteAction() {
            super(getContext());
        }

        @Override
        protected Sheet[] getTargetSheets() {
            // Delete acts on every selected sheet.
            return getSelectedSheets();
        }
    }

    private class RenameAction extends RenameSheetAction {
        private static final long serialVersionUID = 5611437345831749916L;

        public RenameAction() {
            super(getContext());
        }

        @Override
        protected Sheet getTargetSheet() {
            return getSelectedSheet();
        }
    }

    class CleanAction extends AbstractAction {
    	private static final long serialVersionUID = 6475194718920880823L;

		public CleanAction() {
            putValue(SHORT_DESCRIPTION, R.COMMAND_SHEET_CLEAR);
            putValue(NAME, R.COMMAND_SHEET_CLEAR);
            putValue(ACTION_COMMAND_KEY, "ganging.resource.clean_surface");
            UIUtil.installAccelerator(this);
        }

        @ImplementsInterface
        public void actionPerformed(ActionEvent e) {
            // Every surface is fetched before asking for confirmation; on OK each one is closed in
            // the workspace, and then all are deleted together.
            Window owner = UIUtil.windowForEvent(e);
            SurfaceService surfaceService = getContext().getServiceFactory().getSurfaceService();
            List<Surface> surfaces = surfaceService.findAll();
            int result = JOptionPane.showConfirmDialog(owner,
                    R.GANGING_SIGNATURE_CLEARCONFIRM, R.COMMAND_SHEET_CLEAR,
                    JOptionPane.OK_CANCEL_OPTION);
            if(result == JOptionPane.OK_OPTION){
                for(Surface surface : surfaces){
                	GangingContext context = getContext();
                	context.getWorkspaceContent().close(surface);
                }
                surfaceService.delete(surfaces);
            }
        }
    }

    class SheetListCellRenderer extends DefaultListCellRenderer {
    	private static final long serialVersionUID = 1035602217129401412L;

		@Override
        public Component getListCellRendererComponent(JList list, Object value, int index,
                boolean isSelected, boolean cellHasFocus) {
            Sheet sheet = (Sheet)value;
            // Uses the same 1-based "n. name" caption as the resource list, with an HTML tooltip
            // built from the sheet's info.
            String text = (index + 1) + ". " + sheet.getName();
            super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
            setToolTipText(sheet.getInfo().getPropertyToHTML(gangingContext.getServiceFactory()));
            return this;
        }
    }
}
