/*
 * Shows property editors for the selection in the active workspace inside a scroll pane, plus a
 * two-button toolbar that switches between template-page and page-content editors when only pages
 * are selected. The view listens to workspace state changes. Selection, axis and structure changes
 * rebuild the editor set later on the event queue, while element changes only refresh the current
 * editors and re-run the focused text field's focus-gained handler. Each rebuild asks the editor
 * factory for editors, reuses components already in the container, drops stale ones and reorders
 * the rest to the factory's order. With an empty selection and a DefaultEditorFactory, a sheet
 * information pane is shown instead. commit pushes pending text-field input by sending a synthetic
 * focus-lost event.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.common.CompoundIcon;
import com.galvovex.common.PropertiesPane;
import com.galvovex.common.R;
import com.galvovex.common.components.View;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.WorkspaceContext;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeListener;
import com.galvovex.elecroc.impostpl.editor.ui.InputFieldEventHandler;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.Plate;
import com.galvovex.elecroc.impostpl.template.elements.marks.platemarks.CenterMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.platemarks.CentralMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.platemarks.GuideLine;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.ganging.common.VerticalTextIcon;
import com.galvovex.ganging.service.ServiceFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

public class SheetElementPropertyView extends View implements
		StateChangeListener, ActionListener {

    private static final long serialVersionUID = 9120162564219652350L;

    /**
     * Shared by both toggle buttons: a one-pixel gray outline with 3 pixels of inner padding.
     */
    private static final Border BUTTON_BORDER = BorderFactory
            .createCompoundBorder(BorderFactory.createMatteBorder(1, 1, 1, 1,
                    Color.GRAY), BorderFactory.createEmptyBorder(3, 3, 3, 3));

    /**
     * Image faces that setHorizontal puts on the toggle buttons in horizontal mode; the
     * constructor instead builds rotated text icons.
     */
    private static final Icon HOR_PAGE_TEMPLATE = ResourceLoader.getImageIcon("/images/ganging/page_template.png");
    private static final Icon HOR_PAGE_CONTENT = ResourceLoader.getImageIcon("/images/ganging/page_content.png");
    private WorkspaceContext workspaceContext;

    /**
     * Holds the two toggle buttons and is shown only while every selected element is a Page, as
     * decided in updateEditors.
     */
    private JToolBar pageEditorTogglePane;
    private JToggleButton tplPageEditorButton;
    private JToggleButton pageContentEditorButton;
    private JScrollPane scrollPane;

    /**
     * Holds the editor components; after each rebuild its child order matches the order the
     * factory returned the editors in.
     */
    private EditorContainer container;

    
    /**
     * Supplies editors for a selection; the sheet info pane is added or removed only when this is
     * a DefaultEditorFactory.
     */
    protected SheetElementPropertyEditorFactory editorFactory;
    /**
     * Editors from the last rebuild; null after an empty selection, which makes
     * SHEET_ELEMENT_CHANGE events skip the refresh.
     */
    private List<? extends SheetElementPropertyEditor> propertyEditors;
    /**
     * Created on the first empty selection, then cleared and refilled each time one occurs.
     */
    private PropertiesPane extPropertiesPane;
    /**
     * Set only by the ServiceFactory constructor; handed to the sheet info when filling the extra
     * pane.
     */
    private ServiceFactory serviceFactory;
    /**
     * True places the toggle toolbar on the west side as one column; false places it on the north
     * side as one row.
     */
    private boolean horizontal;

    public SheetElementPropertyView(final WorkspaceContext workspaceContext,ServiceFactory serviceFactory,boolean isHorizontal) {
        // Wraps the service factory in a DefaultEditorFactory, so a view built this way also shows
        // the sheet info pane when nothing is selected.
        this(workspaceContext, new DefaultEditorFactory(serviceFactory),isHorizontal);
        this.serviceFactory = serviceFactory;
    } 

    public SheetElementPropertyView(final WorkspaceContext workspaceContext,
            final SheetElementPropertyEditorFactory editorFactory,boolean isHorizontal) {
        super(R.COMMON_PROPERTY);
        this.horizontal = isHorizontal;
        this.workspaceContext = workspaceContext;
        this.editorFactory = editorFactory;

        container = new EditorContainer(horizontal);
        
        pageEditorTogglePane = new JToolBar();
        pageEditorTogglePane.setFloatable(false);
        pageEditorTogglePane.setRollover(false);
        // GridLayout(0,1) stacks the buttons in one column for the west side; GridLayout(1,0) puts
        // them in one row for the north side.
        pageEditorTogglePane.setLayout(horizontal ? new GridLayout(0,1):new GridLayout(1, 0));
        
        
		// The template-page button starts selected, so isVisibleEditor shows template editors
		// until the user picks page content.
		tplPageEditorButton = new JToggleButton("", true);
		pageContentEditorButton = new JToggleButton();
		tplPageEditorButton.setOpaque(true);
		pageContentEditorButton.setOpaque(true);
		tplPageEditorButton.setBorder(BUTTON_BORDER);
		pageContentEditorButton.setBorder(BUTTON_BORDER);
		UIUtil.setCustomStyle("PageEditorToolBarToggleButtonStyle",
				tplPageEditorButton, pageContentEditorButton);
		
		// In horizontal mode the labels are drawn as rotated text icons so the buttons fit a
		// narrow west column; otherwise plain button text is used.
		if(horizontal){
			Icon iconContent = new VerticalTextIcon(R.GANGING_TEMPLATEPAGE, true);
			CompoundIcon comIcon = new CompoundIcon(1, new Icon[]{iconContent});
			tplPageEditorButton.setIcon(comIcon);
			Icon iconEditor = new VerticalTextIcon(R.GANGING_PAGECONTENT, true);
			comIcon = new CompoundIcon(1, new Icon[]{iconEditor});
			pageContentEditorButton.setIcon(comIcon);
		}else{
			tplPageEditorButton.setText(R.GANGING_TEMPLATEPAGE);
			pageContentEditorButton.setText(R.GANGING_PAGECONTENT);
		}
		
		pageEditorTogglePane.add(tplPageEditorButton);
		pageEditorTogglePane.add(pageContentEditorButton);
		// Stays hidden until updateEditors finds a selection made only of pages.
		pageEditorTogglePane.setVisible(false);
		// The group keeps exactly one button selected; clicking either calls actionPerformed,
		// which reruns updateEditors to apply the new visibility filter.
		ButtonGroup bg = new ButtonGroup();
		bg.add(tplPageEditorButton);
		bg.add(pageContentEditorButton);
		tplPageEditorButton.addActionListener(this);
		pageContentEditorButton.addActionListener(this);

		// A transparent scroll pane and viewport let the container's own background show through.
		scrollPane = new JScrollPane(container);
		scrollPane.setBorder(BorderFactory.createEmptyBorder());
		scrollPane.setOpaque(false);
		scrollPane.getViewport().setOpaque(false);
        getContentPane().setLayout(new BorderLayout());
        
        getContentPane().add(pageEditorTogglePane,horizontal ? BorderLayout.WEST:BorderLayout.NORTH);
		getContentPane().add(scrollPane, BorderLayout.CENTER);
		getContentPaneContainer().setBorder(
				BorderFactory.createMatteBorder(1, 1, 1, 1,
						UIUtil.BORDER_COLOR));
		UIUtil.setGridPanelStyle(getContentPaneContainer());

		// 去除标题条
		remove(titleBar);

        // Registered after every component exists, because stateChanged reads the container, the
        // toolbar and the buttons.
        this.workspaceContext.addStateChangeListener(this);
    }

    public boolean isHorizontal() {
		return horizontal;
	}

	/**
	 * Switches orientation at runtime: updates the container, replaces the toolbar layout and the
	 * button faces, then re-adds the toolbar on the new BorderLayout side.
	 */
	public void setHorizontal(boolean horizontal) {
		this.horizontal = horizontal;
		container.setHorizontal(horizontal);
		
		pageEditorTogglePane.setLayout(horizontal ? new GridLayout(0,1):new GridLayout(1, 0));
		if(horizontal){
			tplPageEditorButton.setIcon(HOR_PAGE_TEMPLATE);
			pageContentEditorButton.setIcon(HOR_PAGE_CONTENT);
			tplPageEditorButton.setText("");
			pageContentEditorButton.setText("");
		}else{
			tplPageEditorButton.setIcon(null);
			pageContentEditorButton.setIcon(null);
			tplPageEditorButton.setText(R.GANGING_TEMPLATEPAGE);
			pageContentEditorButton.setText(R.GANGING_PAGECONTENT);
		}
		
		// The toolbar is detached and added back with the new constraint, so revalidate lays it
		// out at WEST or NORTH.
		getContentPane().remove(pageEditorTogglePane);
        getContentPane().add(pageEditorTogglePane,horizontal?BorderLayout.WEST:BorderLayout.NORTH);
		this.revalidate();
		this.repaint();
	}

	public JPanel getContainer() {
        return container;
    }

    /**
     * Runs only for an empty selection, right after updateEditors emptied the container, so the
     * info pane ends up as its only child.
     */
    private void addExtPropertiesPane(Sheet sheet) {
        if (editorFactory instanceof DefaultEditorFactory) {
            if (sheet != null) {
                if (extPropertiesPane == null) {
                    extPropertiesPane = new PropertiesPane();
                    extPropertiesPane.getViewPane().setBorder(
                            BorderFactory
                                    .createTitledBorder(R.GANGING_SHEET_INFO));
                } 
                // Clearing first stops properties from an earlier sheet from piling up in the
                // reused pane.
                extPropertiesPane.clear();
                sheet.getInfo().getPropertiesPane(serviceFactory, extPropertiesPane);
                container.add(extPropertiesPane.getViewPane());
            }
        }
    }

    /**
     * Called once something is selected again; Container.remove leaves the container unchanged
     * when the pane is not one of its children.
     */
    private void removeExtPropertiesPane() {
        if (editorFactory instanceof DefaultEditorFactory
                && extPropertiesPane != null) {
            container.remove(extPropertiesPane.getViewPane());
        }
    }

    /**
     * Fired by either toggle button; the rebuild applies the newly chosen editor group.
     */
    public void actionPerformed(ActionEvent e) {
        updateEditors();
    }

    public void stateChanged(final StateChangeEvent e) {
        EventType eventType = e.getEventType();
        // These events can change which editors apply, so the whole set is rebuilt rather than
        // refreshed.
        if (eventType == EventType.ALL_STATE
                || eventType == EventType.SELECTION_CHANGE
                || eventType == EventType.USER_AXIS_SETTING
                || eventType == EventType.SHEET_STRUCTURE_CHANGE) {
            // 放在事件队列中延后更新编辑器
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    updateEditors();
                }

            });
        }
        else if (eventType == EventType.SHEET_ELEMENT_CHANGE &&
        		propertyEditors!=null) {
            // Element changes keep the same editors, and each one rereads its values from its
            // elements.
            for (SheetElementPropertyEditor editor:propertyEditors) {
                editor.updateProperties();
            }

            // Only a text field inside this view is touched; focus held elsewhere is ignored.
            Component focusOwner = KeyboardFocusManager
                    .getCurrentKeyboardFocusManager().getFocusOwner();
            if (focusOwner instanceof JTextField && isAncestorOf(focusOwner)) {
                // 设置输入框中数值
                FocusListener[] focusListeners = focusOwner.getFocusListeners();
                for (FocusListener focusListener : focusListeners) {
                    // Only InputFieldEventHandler listeners get the synthetic FOCUS_GAINED; the
                    // field's other focus listeners are not called.
                    if (focusListener instanceof InputFieldEventHandler) {
                        focusListener.focusGained(new FocusEvent(focusOwner,
                                FocusEvent.FOCUS_GAINED, false));
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the container for the current selection. Example: selecting two pages sets
     * allPages, shows the toolbar and filters editors by isVisibleEditor; selecting only a guide
     * line on a sheet with a plate swaps the selection for the plate.
     */
    private void updateEditors() {
        WorkSpacePane ws = workspaceContext.getActiveWorkspace();
        // With no active workspace the container is emptied and the toolbar hidden.
        if (ws == null) {
            container.removeAll();
            pageEditorTogglePane.setVisible(false);
        }
        else {
            List<SheetElement> selElements = ws.getSelectionModel()
                    .getSelectedSheetElementList();
            ElementView primarySelView = ws
                    .getPrimarySelectionView();
            // Both flags start true and checkSheetElements can only clear them: index 0 means all
            // pages, index 1 means all guide lines, center marks or central marks.
            boolean[] results = { true, true };
            checkSheetElements(selElements, results);
            boolean allPages = results[0];
            boolean allSmartMarks = results[1];
            pageEditorTogglePane.setVisible(allPages);
            // Empty selection: the editors are dropped and only the sheet info pane remains.
            if (selElements.isEmpty()) {
                container.removeAll();
                propertyEditors = null;
                addExtPropertiesPane(ws.getSheet());
                revalidate();
                repaint();
                return;
            }
            else {
                removeExtPropertiesPane();
            }

            // Only plate marks are selected, so the selection list is cleared and refilled with
            // the plate, and the primary view becomes the plate's view on the active surface side.
            if (allSmartMarks) {
                // 底版拼版标记
                Sheet sheet = ws.getSheet();
                Plate plate = sheet.getPlate();
                if(plate != null) {
                    //可能只是选中了标记，设置编辑器也应针对底版
                    selElements.clear();
                    selElements.add(plate);
                    primarySelView = plate.getElementView(ws.getGangingModel().getActiveSurfaceSide().getSide());
                }
            }

            // When no editor applies, the container is left empty and propertyEditors holds the
            // empty list.
            propertyEditors = editorFactory.getEditors(selElements);
            if (propertyEditors.isEmpty()) {
                container.removeAll();
                revalidate();
                repaint();
                return;
            }

            // LinkedHashMap keeps the factory's editor order for the placement loop below.
            LinkedHashMap<SheetElementPropertyEditor, Component> components = new LinkedHashMap<>();
            // 并非所有元素都实现了相同的编辑器
            // 设置所有元素编辑器
            for (SheetElementPropertyEditor editor : propertyEditors) {
                // Each editor receives the workspace before its elements, so its edit handlers
                // have both fields set.
                editor.setWorkSpacePane(ws);
                editor.setSheetElements(selElements, primarySelView);
                JComponent component = editor.getComponent();
                components.put(editor, component);
            }

            // 删除不再需要的编辑器
            int n = container.getComponentCount();
            // Walking backward keeps the indices of unvisited components valid while removing by
            // index; any child no current editor returned, such as the sheet info pane, is
            // dropped.
            for (int i = n - 1; i >= 0; i--) {
                Component comp = container.getComponent(i);
                if (!components.containsValue(comp)) {
                    container.remove(i);
                }
            }

            // 按照SheetElementPropertyEditor的排列顺序，有序地放编辑器
            int i = 0;
            for (Map.Entry<SheetElementPropertyEditor, Component> entry : components
                    .entrySet()) {
                SheetElementPropertyEditor editor = entry.getKey();
                Component comp = entry.getValue();
                // Components still in the container are reused; only new ones are appended.
                if (!container.isAncestorOf(comp)) {
                    container.add(comp);
                }
                // setComponentZOrder moves each component to position i, so the child order ends
                // up matching the map. Example: editors A, B with the container holding B, A; A
                // moves to 0 and B ends at 1.
                container.setComponentZOrder(comp, i++);

                // When only pages are selected the toggle decides visibility; for any other
                // selection every editor shows.
                if (allPages) {
                    comp.setVisible(isVisibleEditor(editor));
                }
                else {
                    comp.setVisible(true);
                }
            }
        }

        container.revalidate();
        container.repaint();
    }

    /**
     * Page-content mode shows only the scale, page number and page content editors; template mode
     * shows all others. The exact class comparison treats subclasses of those three as template
     * editors.
     */
    private boolean isVisibleEditor(SheetElementPropertyEditor editor) {
        boolean pageContent = pageContentEditorButton.isSelected();
        Class<? extends SheetElementPropertyEditor> editorClass = editor
                .getClass();
        if (editorClass == ElementScaleEditor.class
                || editorClass == PageNoEditor.class
                || editorClass == PageContentPropEditor.class) {
            return pageContent;
        }
        return !pageContent;
    }

    private void checkSheetElements(List<SheetElement> selElements,
            boolean[] results) {
        // Null, empty or wrongly sized input clears both flags, so an empty selection counts as
        // neither all pages nor all marks.
        if (selElements == null || selElements.isEmpty() || results == null
                || results.length != 2) {
            results[0] = false;
            results[1] = false;
            return;
        }
        for (SheetElement element : selElements) {
            // The loop stops early once both flags are false, because a false flag can never turn
            // true again.
            if (!results[0] && !results[1]) {
                results[0] = false;
                results[1] = false;
                return;
            }
            // The &= keeps a flag true only while every element so far matches. Example: [Page,
            // GuideLine] clears the mark flag on the Page, then the page flag on the GuideLine,
            // leaving both false.
            results[0] &= element instanceof Page;
            results[1] &= element instanceof GuideLine
                    || element instanceof CenterMark
                    || element instanceof CentralMark;
        }
    }
    
    /**
     * 通过模拟focusLost，强制Field编辑器提交所有可能更改
     */
    public void commit() {
        // Every focus listener of the focus owner receives the event, not only
        // InputFieldEventHandler, and real focus stays where it is; nothing happens when focus is
        // outside this view.
        KeyboardFocusManager focusManager = KeyboardFocusManager
                .getCurrentKeyboardFocusManager();
        Component focusOwner = focusManager
                .getFocusOwner();
        if (focusOwner != null && isAncestorOf(focusOwner)) {
            FocusEvent fe = new FocusEvent(focusOwner,
                    FocusEvent.FOCUS_LOST, false, null);
            for (FocusListener fl : focusOwner.getFocusListeners()) {
                fl.focusLost(fe);
            }
        }
    }
}
