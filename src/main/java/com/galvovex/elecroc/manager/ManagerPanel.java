/*
 * Frames the manager tools in a panel: a localized header with an icon across the top, and below
 * it a ManagerToolTab inside a bordered content panel. The six constructor flags are passed
 * unchanged to the tab control, and they decide which manager tabs appear.
 */
package com.galvovex.elecroc.manager;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.painter.CommonHeaderPane;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * Top-level container. It holds only its child components and no state of its own.
 */
public class ManagerPanel extends JPanel {
    private ManagerToolTab managerTab;
    /**
     * The header title comes from the resource key "framework.Tree.ManagerTools" and is resolved
     * when the panel is constructed.
     */
    private CommonHeaderPane titlePane = new CommonHeaderPane(SystemParam
            .getInstance().getResourceString("framework.Tree.ManagerTools"),
            ResourceLoader.getImageIcon("/images/framework/manager_header.png"));

    /**
     * Argument order matches ManagerToolTab's constructor, so each flag reaches the same position
     * there.
     */
    public ManagerPanel(boolean bUsersMngr, boolean bProcessorsMngr,
            boolean bOutputMngr, boolean bGroupsMngr, boolean bPdfMngr,
            boolean bProofMngr) {
        super(new BorderLayout());
        managerTab = new ManagerToolTab(bUsersMngr, bProcessorsMngr, bOutputMngr,
                bGroupsMngr, bPdfMngr, bProofMngr);

        JPanel contentPane = new JPanel(new BorderLayout());
        ControlUtil.setStyle(contentPane, "GridPanelStyle");

        // The top edge has a zero-width border, so only the left, right and bottom edges get the
        // light grey line; the header sits directly above.
        contentPane.setBorder(BorderFactory.createMatteBorder(0, 1, 1, 1, new Color(218, 218, 218)));
        contentPane.add(managerTab, BorderLayout.CENTER);

        // Empty outer margin of 3 pixels at the top and 6 on the other sides around header and
        // content.
        setBorder(BorderFactory.createEmptyBorder(3, 6, 6, 6));
        add(titlePane, BorderLayout.NORTH);
        add(contentPane, BorderLayout.CENTER);
    }
}
