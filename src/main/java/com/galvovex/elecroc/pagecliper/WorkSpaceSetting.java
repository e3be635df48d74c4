/*
 * Snapshots a workspace's clip items, with each item's selection and primary-selection flags,
 * together with its guide lines. restoreState rebuilds the items and the selection from that list,
 * then restores the guide lines.
 */
package com.galvovex.elecroc.pagecliper;

import com.galvovex.elecroc.impostpl.editor.GuideLineManager;
import com.galvovex.elecroc.impostpl.editor.SelectionModel;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.undo.SnapshotType;

import java.util.LinkedList;
import java.util.List;

/** 工作空间的状态，如裁剪框列表 */
public class WorkSpaceSetting extends Snapshot {
    private List<PageClipItemSnapshot> pageClipSettingList;
    private Snapshot guideLineManagerSnapshot;

    public WorkSpaceSetting(List<PageClipItemSnapshot> pageClipSettingList, Snapshot guideLineManagerSnapshot) {
        this.pageClipSettingList = pageClipSettingList;
        this.guideLineManagerSnapshot = guideLineManagerSnapshot;
    }

    @Override
    protected void restoreState(Object target) {
        WorkSpacePane workspace = (WorkSpacePane) target;
        SelectionModel selectionModel = workspace.getSelectionModel();
        GuideLineManager guideLineManager = workspace.getGuideLineManager();
        Sheet sheet = workspace.getSheet();
        ClipablePage clipablePage = (ClipablePage) sheet.getRootSheetElement();
        clipablePage.removeAllClipItem();

        List<PageClipItem> selList = new LinkedList<PageClipItem>();
        for (PageClipItemSnapshot pageClipSetting : pageClipSettingList) {
            PageClipItem pageClipItem = new PageClipItem(true, guideLineManager);
            clipablePage.addChildSheetElement(pageClipItem);
            pageClipSetting.restore(pageClipItem);
            // Primary is tested before selected, so the primary item goes first and is never added
            // twice. For snapshots A selected, B primary and C unselected, the list becomes [B,
            // A].
            if (pageClipSetting.isPrimarySelection()) {
                selList.add(0, pageClipItem);// 主选择放第一个
            }
            else if (pageClipSetting.isSelected()) {
                selList.add(pageClipItem);
            }
        }
        selectionModel.setSelectedElements(selList);
        // The guide lines are cleared even when there is no guide line snapshot, so a null
        // snapshot leaves none.
        guideLineManager.removeAll();

        if (guideLineManagerSnapshot != null) {
            guideLineManagerSnapshot.restore(guideLineManager);
        }
    }

    /**
     * Records the items in the order ClipperUtil returns them, and restoreState recreates them in
     * that same order.
     */
    public static WorkSpaceSetting createWorkSpaceSetting(WorkSpacePane workspace) {
        GuideLineManager guideLineManager = workspace.getGuideLineManager();
        Sheet sheet = workspace.getSheet();
        SelectionModel selectionModel = workspace.getSelectionModel();

        List<PageClipItemSnapshot> pageClipSettingList = new LinkedList<PageClipItemSnapshot>();
        List<PageClipItem> pageClipItemList = ClipperUtil.getAllPageClipItems(sheet);
        for (PageClipItem pageClipItem : pageClipItemList) {
            PageClipItemSnapshot pageClipItemSnapshot = pageClipItem.createSnapshot();
            pageClipItemSnapshot.setSelected(selectionModel.isSheetElementSelected(pageClipItem));
            pageClipItemSnapshot.setPrimarySelection(selectionModel.getPrimarySelection() == pageClipItem);
            pageClipSettingList.add(pageClipItemSnapshot);
        }

        return new WorkSpaceSetting(pageClipSettingList, guideLineManager.createSnapshot(SnapshotType.PROPERTIES_AND_STRUCTRUE));
    }
}
