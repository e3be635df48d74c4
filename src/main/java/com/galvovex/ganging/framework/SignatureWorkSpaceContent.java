/*
 * Keeps the list of open working signatures and shows each one in a tab of a SignatureTabbedPane.
 * Each entry is built from a deep copy of a Template or Surface. open looks an entry up by element
 * ID and creates and registers one only when none exists, then hands it to the tab pane and fires
 * state changes on its model; close and update find entries by the same ID. A tab-close listener
 * keeps the list in step with the tabs by removing the entry whose workspace was closed. The
 * "active" getters walk from the selected tab down to its sheet workspace and pane, and return
 * null at the first level that is missing.
 */
package com.galvovex.ganging.framework;

import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.impostpl.SheetWorkSpace;
import com.galvovex.elecroc.impostpl.editor.GangingModel;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.WorkspaceContext;
import com.galvovex.elecroc.impostpl.editor.WorkspaceContextEventSupport;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeListener;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.Signature;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.ganging.common.TabCloseEvent;
import com.galvovex.ganging.common.TabCloseEventListener;
import com.galvovex.ganging.model.Surface;

import java.awt.Component;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.event.MouseInputListener;

public class SignatureWorkSpaceContent implements WorkspaceContext {

    protected GangingFrame gangingFrame;
    private SignatureTabbedPane signatureContainer = null;
    /**
     * Entries are kept in the order they were opened; lookups scan the list and return the first
     * match, and open reuses a match, so it never adds a second entry for an element ID that is
     * already present.
     */
    private List<WorkingSignature> workingSignatures = new ArrayList<WorkingSignature>();
    /**
     * One support object is registered on the tab pane as a state listener and is passed to every
     * WorkingSignature, so listeners added through this class reach all open signatures.
     */
    private WorkspaceContextEventSupport workspaceContextEventSupport = new WorkspaceContextEventSupport();

    /**
     * Stays null until addPopupMenu is called, so getPopupMenu may return null.
     */
    private JPopupMenu popupMenu;

    public SignatureWorkSpaceContent(GangingFrame gangingFrame) {
        this.gangingFrame = gangingFrame;
        // The tab pane gets this context and a close-confirm helper; regListeners below needs the
        // pane to be assigned first, because it adds listeners to it.
        signatureContainer = new SignatureTabbedPane(gangingFrame,
                this,
                new WorkingSpaceCloseConfirm(gangingFrame));

        // for popupMenu
        this.popupMenu = null;

        regListeners();
    }

    public JComponent getSheetWorkSpaceContainer() {
        return signatureContainer;
    }

    private void regListeners() {
        signatureContainer.addStateChangeListener(workspaceContextEventSupport);
        signatureContainer.addTabCloseEventListener(new TabCloseEventListener() {
            public void closeTab(TabCloseEvent e) {
                Component component = e.getCloseTabComponent();
                // Only SignatureWorkSpace tabs are handled. Its listeners are removed even when no
                // matching entry is found in the list.
                if (component != null && component instanceof SignatureWorkSpace) {
                    SignatureWorkSpace spaceWnd = (SignatureWorkSpace) component;
                    WorkingSignature workingSignature = findWoringSheet(spaceWnd);
                    if (workingSignature != null) {
                        // This is the only place where entries leave workingSignatures.
                        workingSignatures.remove(workingSignature);
                    }

                    spaceWnd.removeListeners();
                }
            }
        });
    }

    public void addPopupMenu(JPopupMenu popupMenu) {
        this.popupMenu = popupMenu;
    }

    public JPopupMenu getPopupMenu() {
        return popupMenu;
    }

    /*
    * 打开一个工作拼版
    * return: 如果新创建成功，就返回新创建的working sheet；如果已经存在，就返回存在的working sheet
    * */
    public WorkingSignature open(Template tpl) {
        // A template that is already open is reused, not copied again, so any edits made in its
        // working signature are kept.
        WorkingSignature workingSignature = findWoringSheet(tpl.getElementID());

        boolean isNewCreated = workingSignature == null;
        if (isNewCreated) {
            // 这里先将tpl对象深度复制，避免被打开模板被修改的效果
            CopyHelper copyhelper = new CopyHelper(false);
            Template copyTemplate = (Template) copyhelper.copy(tpl);

            workingSignature = new WorkingSignature(gangingFrame, workspaceContextEventSupport, copyTemplate);
            workingSignatures.add(workingSignature);
        }
        // The final true marks this as a template tab; the Surface overload passes false.
        openWorkingSheet(workingSignature, isNewCreated, true);

        return workingSignature;
    }

    /*
    * 打开一个工作拼版
    * return: 如果新创建成功，就返回新创建的working sheet；如果已经存在，就返回存在的working sheet
    * */
    public WorkingSignature open(Surface surface) {
        WorkingSignature workingSignature = findWoringSheet(surface.getElementID());

        boolean isNewCreated = workingSignature == null;
        if (isNewCreated) {
            // 这里先将surface对象深度复制，避免被打开对象被修改的效果
            CopyHelper copyhelper = new CopyHelper(false);
            Surface copySurface = (Surface) copyhelper.copy(surface);

            workingSignature = new WorkingSignature(gangingFrame, workspaceContextEventSupport, copySurface);
            workingSignatures.add(workingSignature);
        } else {
            // 已打开的拼版重新布局
            workingSignature.getSignatureWorkSpace().updateLayout();
        }
        openWorkingSheet(workingSignature, isNewCreated, false);

        return workingSignature;
    }

    // 关闭指定的模板拼版
    public void close(Surface surface) {
        WorkingSignature workingSignature = findWoringSheet(surface.getElementID());
        // If no entry has this ID, null is passed on to the tab pane; the false means no close
        // confirmation is asked for.
        closeWorkingSheet(workingSignature, false);
    }

    // 关闭指定的模板拼版
    public void close(Template tpl) {
        WorkingSignature workingSignature = findWoringSheet(tpl.getElementID());
        closeWorkingSheet(workingSignature, false);
    }

    public WorkingSpaceCloseConfirm.CloseConfirmOption closeWorkingSheet(WorkingSignature workingSignature, boolean isCheckConfirm) {
        // This method does not change workingSignatures itself; entries are removed only by the
        // tab-close listener registered in regListeners.
        return signatureContainer.closeWorkingSheet(workingSignature, isCheckConfirm);
    }

    /*
    * 通过uuid查找工作页对象
    * */
    private WorkingSignature findWoringSheet(UUID uuid) {
        WorkingSignature workingSheetRet = null;

        for (WorkingSignature workingSignature : workingSignatures) {
            // Returns the first entry whose ID compares equal, or null when none does or the list
            // is empty.
            if (workingSignature.getElementID().compareTo(uuid) == 0) {
                workingSheetRet = workingSignature;
                break;
            }
        }

        return workingSheetRet;
    }

    /*
      * 通过sheet workspace对象查找工作页对象
      * */
    public WorkingSignature findWoringSheet(SignatureWorkSpace workSpace) {
        if (workSpace == null) {
            return null;
        }

        WorkingSignature workingSheetRet = null;

        for (WorkingSignature workingSignature : workingSignatures) {
            // The comparison is by identity, so only the exact workspace instance shown in the tab
            // matches.
            if (workingSignature.getSignatureWorkSpace() == workSpace) {
                workingSheetRet = workingSignature;
                break;
            }
        }

        return workingSheetRet;
    }

    public Surface findSurfaceByName(String surfaceName) {
        // A null or empty name returns null without scanning the list.
        if (surfaceName == null || "".equals(surfaceName)) {
            return null;
        }

        Surface surface = null;

        for (WorkingSignature workingSignature : workingSignatures) {
            if (workingSignature.isSurfaceWorkingSheet()) {
                surface = workingSignature.getSurface();
                // The match ignores case, so "Front" finds a surface named "FRONT"; when several
                // names match, the earliest-opened one wins.
                if (surfaceName.equalsIgnoreCase(surface.getName())) {
                    return surface;
                }
            }
        }

        return null;
    }

    /* 内部实现，在容器中打开一个workingSheet
    参数：workingSheet: 要打开的工作页；
              isNewCreated: 新创建的workingSheet？
    */
    private void openWorkingSheet(WorkingSignature workingSignature, boolean isNewCreated, boolean isTemplate) {
        SignatureWorkSpace workSpace = workingSignature.getSignatureWorkSpace();
        // The tab title is read from getTemplate().getName() for both template and surface
        // entries.
        String name = workingSignature.getTemplate().getName();

        GangingModel gangingModel = workingSignature.getModel();

        // 主窗口显示工作空间
        signatureContainer.openWorkingSheet(workingSignature, name, isTemplate);

        // 通知gangingFrame各工具栏等更新状态
        gangingModel.fireStateChanged(EventType.ALL_STATE);
        gangingModel.fireStateChanged(EventType.SIGNATURE_STRUCTURE_CHANGE);

        signatureContainer.revalidate();
        signatureContainer.repaint();

        // fitViewport runs only for newly created entries; reopening an existing one skips it.
        if (isNewCreated) {
            workSpace.getActiveSheetWorkSpace().getActiveWorkspace().fitViewport();
        }
    }

    public WorkingSignature getActiveWorkingSheet() {
        SignatureWorkSpace workSpace = getActiveSignatureWorkSpace();

        // With no tab selected the workspace is null, and findWoringSheet returns null for it.
        return findWoringSheet(workSpace);
    }

    public SignatureWorkSpace getActiveSignatureWorkSpace() {
        return signatureContainer.getSelectedSignatureWorkSpace();
    }
    
    public Signature getActiveSignature() {
		SignatureWorkSpace workSpace = getActiveSignatureWorkSpace();
		if (workSpace != null) {
			return workSpace.getSignature();
		}
		return null;
    }

    public SheetWorkSpace getActiveSheetWorkSpace() {
        SheetWorkSpace sheetWorkspace = null;
        SignatureWorkSpace workSpace = getActiveSignatureWorkSpace();
        if (null != workSpace) {
            sheetWorkspace = workSpace.getActiveSheetWorkSpace();
        }
        return sheetWorkspace;
    }

    @ImplementsInterface
    public WorkSpacePane getActiveWorkspace() {
        SheetWorkSpace sheetWorkspace = getActiveSheetWorkSpace();
        if (null != sheetWorkspace) {
            return sheetWorkspace.getActiveWorkspace();
        }
        return null;
    }

    public void addMouseInputListener(MouseInputListener l) {
        workspaceContextEventSupport.addMouseInputListener(l);
    }

    public void removeMouseInputListener(MouseInputListener l) {
        workspaceContextEventSupport.removeMouseInputListener(l);
    }

    public void addKeyInputListener(KeyListener l) {
        workspaceContextEventSupport.addKeyInputListener(l);
    }

    public void removeKeyInputListener(KeyListener l) {
        workspaceContextEventSupport.removeKeyInputListener(l);
    }

    public void addStateChangeListener(StateChangeListener l) {
        workspaceContextEventSupport.addStateChangeListener(l);
    }

    public void removeStateChangeListener(StateChangeListener l) {
        workspaceContextEventSupport.removeStateChangeListener(l);
    }

    /*
    * 更新工作拼版tab的title
    * 同时也会更新TooltipText
    * */
    public void update(Surface surface) {
        update(surface.getElementID(), surface.getName());
    }

    public void update(Template tpl) {
        update(tpl.getElementID(), tpl.getName());
    }

    private void update(UUID uuid, String name) {
        WorkingSignature workingSignature = findWoringSheet(uuid);

        if (workingSignature != null) {
            workingSignature.updateName(name);
            // Tabs are scanned by index for the entry's workspace instance. The first match gets
            // both its title and its tooltip; if the workspace is not a tab, only the entry's own
            // name changes.
            for (int i = 0; i < signatureContainer.getComponentCount(); i++) {
                if (signatureContainer.getComponentAt(i) == workingSignature.getSignatureWorkSpace()) {
                    signatureContainer.setTitleAt(i, name);
                    signatureContainer.setToolTipTextAt(i, name);
                    break;
                }
            }
        }
    }

    public List<WorkingSignature> getWorkingSheetlist() {
        // A new list is returned, so callers can add or remove items without changing the tracked
        // entries.
        return new ArrayList<WorkingSignature>(workingSignatures);
    }

    public List<Surface> getSurfaceList() {
        // Only surface-backed entries are collected, in the order they were opened.
        List<Surface> surfaces = new ArrayList<>();

        for (WorkingSignature workingSignature : workingSignatures) {
            if (workingSignature.isSurfaceWorkingSheet()) {
                surfaces.add(workingSignature.getSurface());
            }
        }
        return surfaces;
    }
}
