/*
 * Process-wide holder of the pages chosen for comparison, kept as an A list and a B list per job
 * and keyed by the current job ID read from SystemParam on every call. Each add, remove and empty
 * method first fetches or lazily creates the current job's list, so switching jobs switches lists
 * without further setup. It also keeps the resource view to refresh and opens the page compare
 * dialog with a refresh command for that view.
 */
package com.galvovex.elecroc.resCompareAndReplace;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.util.http.ICommand;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceType;
import com.galvovex.elecroc.resource.view.ResourceContainer;
import com.galvovex.elecroc.resource.view.ResourceView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GobalCompareAndReplaceRes {
    /**
     * Job ID to A-side pages; entries are created on first access and not removed by any method
     * here.
     */
    private final Map<Integer, List<JobResource>> comparedPageA = new HashMap<Integer, List<JobResource>>();

    private final Map<Integer, List<JobResource>> comparedPageB = new HashMap<Integer, List<JobResource>>();

    private static GobalCompareAndReplaceRes compareAndReplaceRes;
    private static SystemParam param = SystemParam.getInstance();

    private GobalCompareAndReplaceRes() {
    }

    private ResourceView resView;

    /**
     * Creates the single instance on first call and on every call replaces its resource view, so
     * the last caller's view wins; synchronized on the class so two first calls cannot create two
     * instances.
     */
    public static synchronized GobalCompareAndReplaceRes setResViewAndGetInstance(ResourceView resView) {
        if (compareAndReplaceRes == null)
            compareAndReplaceRes = new GobalCompareAndReplaceRes();
        compareAndReplaceRes.setResView(resView);
        return compareAndReplaceRes;
    }

    /**
     * When no instance exists yet, it is created with a null resource view, so the refresh command
     * does nothing until a view is set.
     */
    public static synchronized GobalCompareAndReplaceRes getInstance() {
        if (compareAndReplaceRes == null)
            return setResViewAndGetInstance(null);
        else
            return compareAndReplaceRes;
    }

    public void setResView(ResourceView resView) {
        this.resView = resView;
    }

    public ResourceView getResView() {
        return resView;
    }

    /**
     * Fetches the current job's list, creating and storing an empty one on first use; the same
     * list object is returned each time for that job.
     */
    private List<JobResource> getCurrentJobComparedPageA() {
        int jobID = param.getCurrentJobID();
        List<JobResource> currentJobComparedPageA = comparedPageA.get(jobID);
        if (currentJobComparedPageA == null) {
            currentJobComparedPageA = new ArrayList<JobResource>();
            comparedPageA.put(jobID, currentJobComparedPageA);
        }
        return currentJobComparedPageA;
    }

    /**
     * Returns the stored list itself, so changes made through it change the pool.
     */
    public List<JobResource> getComparedPageA() {
        return getCurrentJobComparedPageA();
    }

    public void addComparedPageA(JobResource res) {
        List<JobResource> currentJobComparedPageA = getCurrentJobComparedPageA();
        // Pages already in the list, judged by equals, are skipped.
        if (!currentJobComparedPageA.contains(res))
            currentJobComparedPageA.add(res);
        currentJobComparedPageA = null;
    }

    public void addComparedPageA(List<JobResource> ress) {
        List<JobResource> currentJobComparedPageA = getCurrentJobComparedPageA();
        for (JobResource res : ress) {
            if (!currentJobComparedPageA.contains(res))
                currentJobComparedPageA.add(res);
        }
        currentJobComparedPageA = null;
    }

    public void addComparedPageA(JobResource[] ress) {
        List<JobResource> currentJobComparedPageA = getCurrentJobComparedPageA();
        for (JobResource res : ress) {
            if (!currentJobComparedPageA.contains(res))
                currentJobComparedPageA.add(res);
        }
        currentJobComparedPageA = null;
    }

    public void removeComparedPageA(List<JobResource> ress) {
        List<JobResource> currentJobComparedPageA = getCurrentJobComparedPageA();
        // Unlike the array and single-page overloads, removal by list goes through
        // removeComparePage, which matches by ID ignoring case and expands PDFM entries to their
        // child pages.
        removeComparePage(ress, currentJobComparedPageA);
        currentJobComparedPageA = null;
    }

    public void removeComparedPageA(JobResource[] ress) {
        List<JobResource> currentJobComparedPageA = getCurrentJobComparedPageA();
        for (JobResource res : ress)
            currentJobComparedPageA.remove(res);
        currentJobComparedPageA = null;
    }

    public void removeComparedPageA(JobResource res) {
        List<JobResource> currentJobComparedPageA = getCurrentJobComparedPageA();
        currentJobComparedPageA.remove(res);
        currentJobComparedPageA = null;
    }

    public void emptyComparedPageA() {
        List<JobResource> currentJobComparedPageA = getCurrentJobComparedPageA();
        currentJobComparedPageA.clear();
        currentJobComparedPageA = null;
    }


    private List<JobResource> getCurrentJobComparedPageB() {
        int jobID = param.getCurrentJobID();
        List<JobResource> currentJobComparedPageB = comparedPageB.get(jobID);
        if (currentJobComparedPageB == null) {
            currentJobComparedPageB = new ArrayList<JobResource>();
            comparedPageB.put(jobID, currentJobComparedPageB);
        }
        return currentJobComparedPageB;
    }

    public List<JobResource> getComparedPageB() {
        return getCurrentJobComparedPageB();
    }

    public void addComparedPageB(List<JobResource> ress) {
        List<JobResource> currentJobComparedPageB = getCurrentJobComparedPageB();
        for (JobResource res : ress) {
            if (!currentJobComparedPageB.contains(res))
                currentJobComparedPageB.add(res);
        }
        currentJobComparedPageB = null;
    }

    public void addComparedPageB(JobResource[] ress) {
        List<JobResource> currentJobComparedPageB = getCurrentJobComparedPageB();
        for (JobResource res : ress) {
            if (!currentJobComparedPageB.contains(res))
                currentJobComparedPageB.add(res);
        }
        currentJobComparedPageB = null;
    }

    public void addComparedPageB(JobResource res) {
        List<JobResource> currentJobComparedPageB = getCurrentJobComparedPageB();
        if (!currentJobComparedPageB.contains(res))
            currentJobComparedPageB.add(res);
        currentJobComparedPageB = null;
    }

    public void removeComparedPageB(List<JobResource> ress) {
        List<JobResource> currentJobComparedPageB = getCurrentJobComparedPageB();
        // The B-side list removal uses removeAll, so pages are matched by equals rather than by
        // ID.
        currentJobComparedPageB.removeAll(ress);
        currentJobComparedPageB = null;
    }

    public void removeComparedPageB(JobResource[] ress) {
        List<JobResource> currentJobComparedPageB = getCurrentJobComparedPageB();
        for (JobResource res : ress)
            currentJobComparedPageB.remove(res);
        currentJobComparedPageB = null;
    }

    public void removeComparedPageB(JobResource res) {
        List<JobResource> currentJobComparedPageB = getCurrentJobComparedPageB();
        currentJobComparedPageB.remove(res);
        currentJobComparedPageB = null;
    }

    public void emptyComparedPageB() {
        List<JobResource> currentJobComparedPageB = getCurrentJobComparedPageB();
        currentJobComparedPageB.clear();
        currentJobComparedPageB = null;
    }

    /**
     * 从比较列表中移除给定的资源；PDFM 类型的资源会移除其所有子页面。
     *
     * @param compares
     * @param currentJobCompared
     */
    private void removeComparePage(List<JobResource> compares, List<JobResource> currentJobCompared) {
        // The empty check sits inside the loop so removal stops as soon as the list runs out of
        // entries.
        for (JobResource res : compares) {
            if (currentJobCompared == null || currentJobCompared.isEmpty())
                return;
            List<JobResource> removedResLis = new ArrayList<JobResource>();
            for (JobResource resource : currentJobCompared) {
                // A PDFM resource removes every entry whose parent ID equals its ID; any other
                // type removes only the first entry with the same ID. Matching ignores case, so
                // removing PDFM "P1" also takes a child with parent ID "p1"; a null parent ID
                // never matches.
                if (res.getType() == JobResourceType.PDFM) {
                    if (res.getId().equalsIgnoreCase(resource.getParentId())) {
                        removedResLis.add(resource);
                    }
                } else {
                    if (res.getId().equalsIgnoreCase(resource.getId())) {
                        removedResLis.add(resource);
                        break;
                    }
                }
            }
            // Matches are gathered first and removed afterwards, since removing while iterating
            // the same list with a for-each would throw ConcurrentModificationException.
            currentJobCompared.removeAll(removedResLis);
        }
    }

    /**
     * 当删除一个比较项时，检查他的子项在表中是否有匹配的比较项，如果有，则也删除之
     *
     * @param removedArr
     */
    public void removeComparedPages(List<JobResource> removedArr) {
        // Null or empty input does nothing; otherwise the same pages are removed from both the A
        // and B lists of the current job.
        if (removedArr == null || removedArr.size() <= 0)
            return;
        List<JobResource> currentJobComparedPageA = getCurrentJobComparedPageA();
        List<JobResource> currentJobComparedPageB = getCurrentJobComparedPageB();
        removeComparePage(removedArr, currentJobComparedPageA);
        removeComparePage(removedArr, currentJobComparedPageB);
    }

    public void showPageCompareFrame(final Class<? extends ResourceContainer> resContaierClass, List<JobResource> compared, boolean execScript, String pageType) {

        ICommand refreshCmd = new ICommand() {
            // Refreshes the resource view when one is set and always returns null; the String
            // parameter shadows the static param field inside this method.
            public String execute(String param) {
                if (resView != null)
                    resView.setData(); //刷新资源视图
                return null;
            }
        };
        // Only the first two entries of compared are shown, the first as the A page and the second
        // as the B page, so the list needs at least two elements or subList throws
        // IndexOutOfBoundsException.
        PageCompareStyle2Panel.showPageCompare(
                UIUtil.getRootFrame(),
                param.getString("page.comparedPageManager", "页面比较器"), // 设置显示对话框名称
                compared.subList(0, 1),
                compared.subList(1, 2),
                refreshCmd);
    }
}
