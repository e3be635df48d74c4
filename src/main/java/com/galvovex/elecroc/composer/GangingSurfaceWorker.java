/*
 * Sends an imposed surface into a ganging frame on a SwingWorker background thread and reports
 * progress in a modal window. doInBackground publishes a step index before each step. process maps
 * the first index of each batch through progressInfoMap to a percentage and a message. done closes
 * the window, then either shows the frame with the new surface open or shows an error dialog. If
 * analyseSurface fails, the worker publishes -1 and returns false.
 */
package com.galvovex.elecroc.composer;

import com.galvovex.common.components.ModalProgressWindow;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.CursorUtil;
import javax.swing.SwingWorker;
import com.galvovex.elecroc.model.jtp.node.JtpNode;
import com.galvovex.elecroc.resource.ImposJobResource;
import com.galvovex.elecroc.resource.info.SurfaceDataManager;
import com.galvovex.elecroc.resource.info.SurfaceInfoData;
import com.galvovex.ganging.common.ProgressInfo;
import com.galvovex.ganging.framework.GangingFrame;
import com.galvovex.ganging.model.Surface;
import com.galvovex.ganging.service.SurfaceService;
import com.galvovex.ganging.view.actions.RefreshInputResAction;
import com.galvovex.ganging.view.model.ViewTypeEnum;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

/**
 * 拼版回来的版面，执行的一系列任务
 */
public class GangingSurfaceWorker extends SwingWorker<Boolean, Integer> {

    /**
     * Keys are the values doInBackground publishes: 0 to 7 on success and -1 when analysis fails.
     * Every published value needs an entry here, because process uses the lookup result without a
     * null check.
     */
    private Map<Integer, ProgressInfo> progressInfoMap = new HashMap<Integer, ProgressInfo>() {
        {
            put(0, new ProgressInfo(0, SystemParam.getInstance().getResourceString("impose.submittoganging")));
            put(1, new ProgressInfo(20, SystemParam.getInstance().getResourceString("impose.getsurfceinfo")));
            put(2, new ProgressInfo(40, SystemParam.getInstance().getResourceString("impose.analysisSurface")));
            put(3, new ProgressInfo(60, SystemParam.getInstance().getResourceString("impose.startganging")));
            put(4, new ProgressInfo(80, SystemParam.getInstance().getResourceString("impose.refreshinput")));
            put(5, new ProgressInfo(90, SystemParam.getInstance().getResourceString("impose.refreshlist")));
            put(6, new ProgressInfo(95, SystemParam.getInstance().getResourceString("impose.openganging")));
            put(7, new ProgressInfo(100, SystemParam.getInstance().getResourceString("impose.complete")));
            put(-1, new ProgressInfo(50, SystemParam.getInstance().getResourceString("impose.failtoanalysis")));
        }
    };

    private SystemParam param = SystemParam.getInstance();

    private int jobID;

    private JtpNode destGangingNode;

    private JtpNode srcImposeNode;

    private ImposJobResource srcImposeRes;

    private ModalProgressWindow modalProgressWindow;

    private GangingFrame gangingFrame;

    private Surface surface;

    public GangingSurfaceWorker(int jobID, JtpNode destGangingNode, JtpNode srcImposeNode, ImposJobResource srcImposeRes) {
        this.jobID = jobID;
        this.destGangingNode = destGangingNode;
        this.srcImposeNode = srcImposeNode;
        this.srcImposeRes = srcImposeRes;
        this.modalProgressWindow = new ModalProgressWindow();
    }

    protected Boolean doInBackground() throws Exception {
        int n = 0;
        // Post-increment publishes the current index and then advances it, so the steps publish 0,
        // 1, 2 in order.
        publish(n++);

        int nodeID = destGangingNode.getNodeID();
        int nodeIDInJob = destGangingNode.getJobNodeID();
        String surfaceID = srcImposeRes.getId();

        publish(n++);
        SurfaceInfoData infoData = SurfaceDataManager.getSurfaceInfo(srcImposeRes, jobID);
        // The display name is only a starting point; the next lines make it unique within the
        // frame.
        String surfaceName = infoData.getDisplayName();

        gangingFrame = Composer.getGangingFrame(jobID, destGangingNode);
        SurfaceService surfaceService = gangingFrame.getServiceFactory().getSurfaceService();
        surfaceName = gangingFrame.getSurfaceNameService().getGangingSurfaceName(surfaceName);//用于生成gangingframe内部唯一的surfacename

        publish(n++);
        // The surface name passed here is the same one used by findByName below, so the new
        // surface can be found after the refresh.
        boolean r = Composer.analyseSurface(jobID, nodeID, nodeIDInJob, surfaceID, surfaceName);

        if (r) {
            publish(n++);
            gangingFrame.getViewManager().showView(ViewTypeEnum.Surface);

            publish(n++);
            RefreshInputResAction.refresh(gangingFrame);

            publish(n++);
            surfaceService.refresh();

            publish(n++);
            // May be null if no surface with that name is listed. done opens the surface only when
            // it was found.
            surface = (Surface) surfaceService.findByName(surfaceName);

            publish(n++);
        } else {
            // Index -1 sets the progress to 50 with the failure message. Returning false makes
            // done show the error dialog.
            publish(-1);
        }
        return r;
    }

    @Override
    protected void process(List<Integer> chunks) {
        // SwingWorker can merge several publish calls into one chunk list, and only the first
        // value is shown, so some steps may never appear. The first batch always starts with 0, so
        // the window is still shown.
        int value = chunks.get(0);
        ProgressInfo info = progressInfoMap.get(value);
        String message = info.getMessage();
        if (message != null && !message.equals("")) {
            modalProgressWindow.setMessage(message);
        }
        modalProgressWindow.setProgress(info.getProgress());
        if (value == 0 && !modalProgressWindow.isVisible()) {//第一次执行时展示
            modalProgressWindow.setCursor(CursorUtil.CURSOR_BUSY);
            modalProgressWindow.setVisible(true);
        }
    }

    @Override
    protected void done() {
        boolean r = true;
        try {
            // Exceptions thrown in doInBackground reach this point through get and are treated as
            // failure.
            r = get();
        } catch (Exception e) {
            e.printStackTrace();
            r = false;
        }
        modalProgressWindow.setCursor(CursorUtil.CURSOR_DEFAULT);
        modalProgressWindow.setVisible(false);
        modalProgressWindow.dispose();
        if (r) {
            // gangingFrame is always set when r is true, because doInBackground assigns it before
            // it can return true.
            gangingFrame.showMe();
            if (surface != null) {
                gangingFrame.getWorkspaceContent().open(surface);
            }
        } else {
            JOptionPane.showMessageDialog(null, param.getResourceString("jt.SubmitComposerError"), param.getResourceString("message.error"), JOptionPane.ERROR_MESSAGE);
        }
    }
}
