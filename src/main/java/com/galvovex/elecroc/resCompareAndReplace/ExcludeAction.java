/*
 * Removes the selected pages, or all pages, from the old-page (A) or new-page (B) list of a
 * PageCompareStyle2Panel after confirmation, and drops them from the same side of the shared
 * compare pool. Afterwards it rereads both lists and disables itself, the empty action and the
 * compare controls as sides run out of pages.
 */
package com.galvovex.elecroc.resCompareAndReplace;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.resource.DefaultJobResource;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.view.ResourceList;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * 从列表中删除页面的动作。
 */
class ExcludeAction extends AbstractAction {
    private IPageCompare compareOwner;
    private SystemParam param = SystemParam.getInstance();
    /**
     * 0 picks list A, 1 picks list B, and -1 means whichever container is current when the action
     * fires.
     */
    private int rcIndex;
    private boolean isAll;

    public ExcludeAction(IPageCompare compareOwner, String name, boolean isShowIcon, int rcIndex, boolean isAll) {
        this.compareOwner = compareOwner;
        this.rcIndex = rcIndex;
        this.isAll = isAll;
        putValue(NAME, name);

        if (isAll) {
            putValue(SHORT_DESCRIPTION, param.getString("page.clear.tip", "清空所有页面"));
        } else {
            putValue(SHORT_DESCRIPTION, param.getString("page.delete.tip", "删除选中页面"));
        }

        if (isShowIcon) {
            putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/gangingplanjtp/del16.png"));
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        int curRcIndex = -1;
        int MAX_LINE = 20;

        if (this.rcIndex == -1) {
            // 未指定页面容器索引时使用当前容器
            curRcIndex = compareOwner.getCurrentResourceContainerIndex();
        } else {
            curRcIndex = rcIndex;
        }
        ResourceList resourceList = null;
        if (curRcIndex == 0) {
            // The owner is cast to PageCompareStyle2Panel here and below, so this action needs
            // that panel type; an index other than 0 or 1 leaves resourceList null.
            resourceList = ((PageCompareStyle2Panel) compareOwner).getResContainerA();
        } else if (curRcIndex == 1) {
            resourceList = ((PageCompareStyle2Panel) compareOwner).getResContainerB();
        }
        List<JobResource> data = isAll ? resourceList.getData() : resourceList.getSelectedResources();

        // With nothing to remove the action disables itself and shows no dialog; otherwise it
        // makes sure it is enabled.
        if (data == null || data.size() == 0) {
            setEnabled(false);
            return;
        } else {
            setEnabled(true);
        }

        String message = ""; //$NON-NLS-1$
        if (isAll) {
            // Chooses the list's display name by index: 0 is the old-page list, anything else the
            // new-page list.
            String dispname = curRcIndex == 0 ? param.getString("page.finishedPage", "旧页面") :
                    param.getString("page.modifiedPage", "新页面");
            if (param.isChineseLocale()) {
                message = String.format("您确定要删除全部%1$s吗？", dispname);
            } else {
                message = String.format("Clear All %1$s？", dispname);
            }
        } else {
            StringBuffer buffer = new StringBuffer();
            buffer.append(param.getString("page.excludeAlert.modify", "您确定要将如下页面从列表中删除吗？") + "\n");
            // Lists one line per page so the user sees exactly what will be removed; each entry
            // must be a DefaultJobResource.
            for (int i = 0; i < data.size(); i++) {
                DefaultJobResource jr = (DefaultJobResource) data.get(i);
                buffer.append(PageCompareStyle2Panel.getResourceString(jr)).append("\n");
            }
            message = buffer.toString();
        }

        int ret = UIUtil.createLongConfirmDialog(compareOwner.getWindow(), message, param.getString("word.alert", "警告"), JOptionPane.YES_NO_OPTION);
        if (ret == JOptionPane.YES_OPTION) {
            // The list goes first, then the matching side of the compare pool and the preview
            // image on that side, so the pool and preview drop the pages the list no longer shows.
            resourceList.removeData(data);
            // 删除"旧页面"或"新页面"时，一并删除比较池中对应项
            if (curRcIndex == 0) {
                GobalCompareAndReplaceRes.getInstance().removeComparedPageA(data);
                ((PageCompareStyle2Panel) compareOwner).getImagePaneA().setImage(null);
            } else if (curRcIndex == 1) {
                GobalCompareAndReplaceRes.getInstance().removeComparedPageB(data);
                ((PageCompareStyle2Panel) compareOwner).getImagePaneB().setImage(null);
            }
            List<JobResource> listA = ((PageCompareStyle2Panel) compareOwner).getResContainerA().getData();
            List<JobResource> listB = ((PageCompareStyle2Panel) compareOwner).getResContainerB().getData();

            boolean listANull = listA == null || listA.size() == 0;
            boolean listBNull = listB == null || listB.size() == 0;

            // Both lists are read again after removal; clearing all, or leaving both sides empty,
            // disables this action and the panel's empty action.
            if (isAll || (listANull && listBNull)) {
                setEnabled(false);
                ((PageCompareStyle2Panel) compareOwner).getEmptyAction().setEnabled(false);
            }

            // If either side has no pages left, the difference and compare buttons and the filter
            // menu are disabled, since there is nothing to compare against.
            if (listANull || listBNull) {
                ((PageCompareStyle2Panel) compareOwner).difBtn.setEnabled(false);
                ((PageCompareStyle2Panel) compareOwner).intellCompButton.setEnabled(false);
                ((PageCompareStyle2Panel) compareOwner).difButton.setEnabled(false);
                ((PageCompareStyle2Panel) compareOwner).filterMenu.setEnabled(false);
            }
        }
    }
}
