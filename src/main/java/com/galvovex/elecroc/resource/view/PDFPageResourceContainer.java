/*
 * A container for PDF pages that submits only PDFPage and PDFS resources and prepares pasted data
 * before the PDF container's own paste. When the current node's resource types include both
 * PDFPage and PDFM, each pasted page gets its parent inserted before it if the parent is missing.
 * Each pasted PDFM also has its children in the pasted list replaced by the children the clipboard
 * recorded for it. Other nodes paste the list unchanged.
 */
package com.galvovex.elecroc.resource.view;

import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceType;
import com.galvovex.elecroc.resource.JobResourceUtil;
import com.galvovex.elecroc.resource.PDFJobResource;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * PDF页面资源容器
 *
 */
public class PDFPageResourceContainer extends PDFResourceContainer {

    @Override
    public List<JobResource> getSubmitData() {
        List<JobResource> data = new ArrayList<JobResource>();
        List<JobResource> list = getData();
        for (JobResource jobResource : list) {
            if (jobResource.getType() == JobResourceType.PDFPage || jobResource.getType() == JobResourceType.PDFS)
                data.add(jobResource);
        }
        return data;
    }

    @Override
    public void pasteResource(List<? extends JobResource> pasteData) {
        // Edits a copy, so the loop below reads pasteData while insertions and removals go to
        // data.
        LinkedList<JobResource> data = new LinkedList<JobResource>(pasteData);
        int jtpType = context.getJtpNode().getJtpType();
        // The raw cast gets the list of resource types allowed for this node's JTP type.
        List<JobResourceType> resourceTypes = (List) JobResourceUtil.getJTPResourceMap().get(jtpType);
        if (resourceTypes.contains((JobResourceType.PDFPage)) && resourceTypes.contains(JobResourceType.PDFM)) {

            Map<String, List<JobResource>> parentChildMap = JobClipboard.getInstance().getParentChildMap();

            for (JobResource res : pasteData) {
                // 粘贴页面时，父资源不在粘贴数据中则加入
                if (res.getType() == JobResourceType.PDFPage) {
                    JobResource parentRes = ((PDFJobResource) res).getParent();
                    if (parentRes != null && !data.contains(parentRes)) {
                        // Inserting at the page's index puts the parent directly before it, so
                        // [p1] becomes [doc, p1].
                        int index = data.indexOf(res);
                        data.add(index, parentRes);
                    }
                }
                // 粘贴PDFM时，用剪贴板中记录的子资源替换粘贴数据中的子资源
                if (parentChildMap != null && !parentChildMap.isEmpty() && res.getType() == JobResourceType.PDFM) {
                    List<JobResource> filtRes = new ArrayList<JobResource>();
                    for (JobResource children : pasteData) {
                        // Children are matched by parent id, skipping the PDFM itself.
                        if (children != res && children.getParentId().equals(res.getId())) {
                            filtRes.add(children);
                        }
                    }

                    if (!filtRes.isEmpty()) {
                        data.removeAll(filtRes);
                    }
                    int index = data.indexOf(res);
                    // Children recorded on the clipboard go right after the PDFM. A PDFM missing
                    // from the map has no recorded children to add.
                    List<JobResource> recordedChildren = parentChildMap.get(res.getId());
                    if (recordedChildren != null) {
                        // For example, [M, x] with recorded children [c1, c2] gives [M, c1, c2,
                        // x].
                        data.addAll(index + 1, recordedChildren);
                    }
                }
            }
        }

        super.pasteResource(data);
    }
}
