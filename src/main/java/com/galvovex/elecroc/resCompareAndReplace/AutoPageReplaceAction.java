/*
 * Replaces old pages with new ones in pairs: it takes the pages selected on the A and B sides,
 * warns and stops when the counts differ, and after a yes/no confirmation removes them from both
 * resource lists and records each A page as replaced by the B page at the same position.
 */
package com.galvovex.elecroc.resCompareAndReplace;

import com.galvovex.elecroc.resource.DefaultJobResource;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.view.ResourceContainer;
import com.galvovex.elecroc.resource.view.ResourceList;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

class AutoPageReplaceAction extends PageReplaceAction {

    public AutoPageReplaceAction(IPageCompare compareOwner, String description, ImageIcon imageIcon) {
        super(compareOwner, description, imageIcon);
    }

    /**
     * 执行动作
     */
    @Override
    public void actionPerformed(ActionEvent e) {

        List<JobResource> selectedResourceA = compareOwner.getSelectedComparedPageA();
        List<JobResource> selectedResourceB = compareOwner.getSelectedComparedPageB();

        // 如果选中的页面数目不同
        if (selectedResourceA.size() != selectedResourceB.size()) {
            String message = param.getString("pagecompare.Compare.notequal", "您所选择的新页面和旧页面的数目不相等，请重新选择！");
            JOptionPane.showMessageDialog(
                compareOwner.getWindow(),
                message,
                param.getResourceString("message.warn"),
                JOptionPane.WARNING_MESSAGE);
            return;
        }

        String title = param.getString("page.replace", "页面替换");
        int result = JOptionPane.showConfirmDialog(
            compareOwner.getWindow(), getMessageComponent(selectedResourceA, selectedResourceB),
            title, JOptionPane.YES_NO_OPTION);

        // Any answer but Yes, including closing the dialog, leaves both lists untouched.
        if (result != JOptionPane.YES_OPTION) {
            return;
        }

        ResourceContainer[] rcs = compareOwner.getResourceContainers();

        // One scratch list is reused for both removals; it is cleared in between so the B
        // container is not asked to remove A's pages.
        List<JobResource> data = new ArrayList<JobResource>();
        data.addAll(selectedResourceA);
        ((ResourceList) rcs[0]).removeData(data);
        data.clear();
        data.addAll(selectedResourceB);
        ((ResourceList) rcs[1]).removeData(data);
        // The sizes were checked equal above, so every selected pair is mapped: A[0] to B[0], A[1]
        // to B[1], and so on; each element must be a DefaultJobResource for the cast.
        for (int j = 0; j < Math.min(selectedResourceA.size(), selectedResourceB.size()); j++) {
            compareOwner.addReplacedMap((DefaultJobResource) selectedResourceA.get(j), (DefaultJobResource) selectedResourceB.get(j));
        }

    }
}
