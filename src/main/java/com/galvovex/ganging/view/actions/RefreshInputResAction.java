/*
 * Action that reloads input resources and the data derived from them. actionPerformed defers the
 * work to the event queue, and the static refresh method can also be called directly with a
 * context. It clears the shared preview-image and colour-mode caches, reloads the job resource
 * service, recomputes page placement counts, and then repaints the active workspace if there is
 * one.
 */
package com.galvovex.ganging.view.actions;

import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.WorkspaceContext;
import com.galvovex.ganging.etools.ColorModeManager;
import com.galvovex.ganging.etools.PagePlacementManager;
import com.galvovex.ganging.etools.PreviewImageManager;
import com.galvovex.ganging.framework.GangingContext;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

public class RefreshInputResAction extends AbstractAction {

    private static final long serialVersionUID = 6501474846947696915L;

    private GangingContext gangingContext;

    public RefreshInputResAction(GangingContext gangingContext) {
        this.gangingContext = gangingContext;
        putValue(NAME, R.COMMAND_REFRESH);
        putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/refresh.png"));
        putValue(SHORT_DESCRIPTION, R.GANGING_INPUT_REFRESH);
    }

    @Override
    @ImplementsInterface
    public void actionPerformed(ActionEvent e) {
        // invokeLater runs the refresh after the current event finishes, but still on the event
        // dispatch thread.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                refresh(gangingContext);
            }
        });
    }

    /**
     * Static and synchronized, so every caller shares the class lock and overlapping refreshes run
     * one after another. The caches are cleared before the service reloads, and the counts are
     * recomputed after it, before anything is repainted.
     */
    public static synchronized void refresh(GangingContext gangingContext) {
        PreviewImageManager.getSharedInstance().clearPreviewImageCache();
        ColorModeManager.getSharedInstance().clearColorModeLoaderCache();
        gangingContext.getServiceFactory().getJobResourceService().refresh();
        PagePlacementManager placementManager = gangingContext.getPagePlacementManager();
        placementManager.updatePagePlacementCounts();
        // The cast requires the given context to also be a WorkspaceContext; otherwise it throws
        // ClassCastException.
        WorkSpacePane workSpacePane = ((WorkspaceContext) gangingContext).getActiveWorkspace();
        // With no active workspace the refresh still completes; only the repaint is skipped.
        if (workSpacePane != null)
            workSpacePane.repaintBothSides();
    }
}
