/*
 * Builds and lays out the Swing view of one printing sheet: a front editing pane and, for the
 * SHEETWISE and PERFECTOR work styles, a back pane. Each pane is a WorkSpacePane in a scroll pane
 * with rulers, a corner component and a title bar. The constructor creates the panes, then
 * updateLayout arranges them by the work style and by the VIEW_SIDE setting read from the front
 * workspace. Title double-clicks and view buttons toggle VIEW_SIDE, and model state-change events
 * come back here to redo the layout or recolor the backgrounds. Viewport change events mirror one
 * side's scroll position onto the other.
 */
package com.galvovex.elecroc.impostpl;

import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.common.util.StringUtils;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.EditorSetting;
import com.galvovex.elecroc.impostpl.editor.GangingModel;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.event.EditorSettingChangeEvent;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeListener;
import com.galvovex.elecroc.impostpl.editor.mode.DefaultMode;
import com.galvovex.elecroc.impostpl.editor.ui.GuideLineCornorComponent;
import com.galvovex.elecroc.impostpl.editor.ui.WorkSpaceRuler;
import com.galvovex.elecroc.impostpl.editor.ui.WorkSpaceThumbnailView;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.Surface;
import com.galvovex.elecroc.impostpl.template.SurfaceSide;
import com.galvovex.elecroc.impostpl.template.WorkStyle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.TooManyListenersException;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 多个WorkspacePane的集合，用于展示一个印刷单元
 * 
 * @see WorkSpacePane
 * 
 */
public class SheetWorkSpace extends JPanel implements StateChangeListener, ChangeListener {
   
	private static final long serialVersionUID = -7603292590445547664L;

	/**
	 * Shared icons for the view buttons: MAXIMIZE_ICON is shown while both sides are visible, and
	 * RESTORE_ICON while a single side fills the panel.
	 */
	private static final Icon MAXIMIZE_ICON = ResourceLoader.getImageIcon("/images/template/maximize.png");
    private static final Icon RESTORE_ICON = ResourceLoader.getImageIcon("/images/template/restore.png");
    
    private GangingModel model;
    private Sheet sheet;
    private WorkSpacePane frontWorkspace;
    /**
     * The back workspace, its scroll pane, pane and title label are built only for SHEETWISE and
     * PERFECTOR; updateLayout sets them to null again when the style changes to a single-pane
     * style.
     */
    private WorkSpacePane backWorkspace;
    private JScrollPane frontWorkspaceScrollPane;
    private JScrollPane backWorkspaceScrollPane;
    
    private JPanel frontPane;
    private JPanel backPane;
    private JPanel frontTitlePane;
    private JPanel backTitlePane;
    
    private JLabel frontTitleLabel;
    private JLabel backTitleLabel;
    private JButton frontViewButton;
    private JButton backViewButton;
    
    /**
     * Kept so that a back workspace created later receives the same handler through
     * updateWorkspaceTransferHandler.
     */
    private TransferHandler workspaceTransferHandler;
    
    /**
     * 防止滚动条事件中递归调用
     */
    private JViewport skipEvtViewport = null;
    
    /**
     * super(null) starts with no layout manager; updateLayout later installs a BorderLayout or a
     * GridLayout.
     */
    public SheetWorkSpace(GangingModel model, Sheet sheet){
        super(null);
        this.model = model;
        this.sheet = sheet;
        if (model != null && sheet != null) {
            WorkStyle workStyle = sheet.getWorkStyle();
            // The front side must be built before the back, because createBackWorkSpace links the
            // back workspace to frontWorkspace.
            createFrontWorkSpace();
            createFrontPane();
            // 如果为对照拼版，必须创建背面界面
            if (workStyle == WorkStyle.SHEETWISE || workStyle == WorkStyle.PERFECTOR) {
                createBackWorkSpace();
                createBackPane();
            }
            
            // Passes FRONT_AND_BACK whatever the stored view side is, so the buttons start with
            // MAXIMIZE_ICON; updateLayout below still arranges the panes by the stored VIEW_SIDE.
            updateViewButtonIcon(workStyle, Side.FRONT_AND_BACK);
            updateSheetName();
            updateLayout();
        }
        
        // Registers for model events so that VIEW_SIDE and WORKSPACE_BACKGROUND changes reach
        // stateChanged(StateChangeEvent).
        model.addStateChangeListener(this);
    }

	/**
     * 根据指定的印刷面 获取工作区
     */
    public WorkSpacePane getWorkSpacePane(Side side){
        // FRONT_AND_BACK maps to the front workspace, which holds both sides for WORK_AND_TURN and
        // WORK_AND_TUMBLE. BACK returns null while no back pane exists, and any other value also
        // gives null.
        if (side == Side.FRONT || side == Side.FRONT_AND_BACK) {
            return frontWorkspace;
        } else if (side == Side.BACK) {
            return backWorkspace;
        } else {
            return null;
        }
    }
    
    /**
     * 
     * @return 获取当前代表的印刷单元 
     */
    public Sheet getSheet() {
        return sheet;
    }
    
    public GangingModel getModel() {
        return model;
    }

    public String getAbbreviateSheetName() {
        // Caps the name at 24 characters for the title labels; the tooltips still show the full
        // name.
        return StringUtils.abbreviate(getSheetName(), 24);
    }
    
    private String getSheetName() {
        return sheet.getName();
    }
    
    public void updateSheetName() {
        if (model == null || sheet == null) {
            return;
        }
        
        // Writes SURFACE_NAME only into the active workspace's setting, not into both sides, then
        // refreshes the titles.
        WorkSpacePane workspace = getActiveWorkspace();
        if (workspace != null) {
            workspace.getEditorSetting().put(RSKey.SURFACE_NAME, getSheetName());
        }
        
        updateTitle();
    }
    
    private void updateTitle() {
        // A title is the abbreviated name, a slash and the work-style name, plus a side suffix for
        // the two-pane styles. For example, a SHEETWISE sheet gets the FRONT display name on the
        // front label. The back branch appends its suffix unconditionally, because backTitleLabel
        // is non-null only after createBackPane has run for a two-pane style.
        String sideStr = ""; 
        if (frontTitleLabel != null) {
            WorkStyle workStyle = sheet.getWorkStyle();
            if (workStyle == WorkStyle.SHEETWISE || workStyle == WorkStyle.PERFECTOR) {
                sideStr = " / " + Side.FRONT.getDisplayName();
            }
            String title = getAbbreviateSheetName() + " / " + workStyle.getName() + sideStr;
            frontTitleLabel.setText(title);
            frontTitleLabel.setToolTipText(getSheetName());
        }
        if (backTitleLabel != null) {
            WorkStyle workStyle = sheet.getWorkStyle();
            sideStr = " / " + Side.BACK.getDisplayName();
            String title = getAbbreviateSheetName() + " / " + workStyle.getName() + sideStr;
            backTitleLabel.setText(title);
            backTitleLabel.setToolTipText(getSheetName());
        }
        this.repaint();
    }
    
    
    private void createFrontWorkSpace() {
        // Returns early if the scroll pane already exists, so repeated calls do not rebuild it.
        if (frontWorkspaceScrollPane != null) {
            return;
        }
        Surface frontSurface;
        WorkStyle workStyle = sheet.getWorkStyle();
        // WORK_AND_TUMBLE and WORK_AND_TURN place both sides on one FRONT_AND_BACK surface; every
        // other style gets a FRONT-only surface.
        if (workStyle == WorkStyle.WORK_AND_TUMBLE || workStyle == WorkStyle.WORK_AND_TURN) {
            frontSurface = new Surface(sheet, Side.FRONT_AND_BACK);
        } else {
            frontSurface = new Surface(sheet, Side.FRONT);
        } 
        frontWorkspace = new WorkSpacePane(model, frontSurface);
        frontWorkspaceScrollPane = new JScrollPane(frontWorkspace);
        // Listening to this viewport lets stateChanged(ChangeEvent) mirror front scrolling onto
        // the back side.
        frontWorkspaceScrollPane.getViewport().addChangeListener(this);
        
        WorkSpaceRuler frontVerticalRuler = new WorkSpaceRuler(1, frontWorkspace);
        WorkSpaceRuler frontHorizontalRuler = new WorkSpaceRuler(0, frontWorkspace);
        frontVerticalRuler.installOnScrollPane(frontWorkspaceScrollPane);
        frontHorizontalRuler.installOnScrollPane(frontWorkspaceScrollPane);
        new GuideLineCornorComponent(frontWorkspace).addToScrollPaneCorner(frontWorkspaceScrollPane);
        frontWorkspaceScrollPane.setBorder(BorderFactory.createLineBorder(UIUtil.BORDER_COLOR));
        // Applies a handler that was set earlier through setWorkspaceTransferHandler, if there is
        // one.
        updateWorkspaceTransferHandler(frontWorkspace);
    }
    
    private void createBackWorkSpace() {
        if (backWorkspaceScrollPane != null) { 
            return;
        }
        
        Surface backSurface = new Surface(sheet, Side.BACK);
        // 创建展开/折叠页面样式 背面的工作区--------------------------
        backWorkspace = new WorkSpacePane(model, backSurface);
        backWorkspaceScrollPane = new JScrollPane(backWorkspace);
        backWorkspaceScrollPane.getViewport().addChangeListener(this);
        
        new GuideLineCornorComponent(backWorkspace).addToScrollPaneCorner(backWorkspaceScrollPane);
        WorkSpaceRuler backVerticalRuler = new WorkSpaceRuler(1, backWorkspace);
        WorkSpaceRuler backHorizontalRuler = new WorkSpaceRuler(0, backWorkspace);
        backVerticalRuler.installOnScrollPane(backWorkspaceScrollPane);
        backHorizontalRuler.installOnScrollPane(backWorkspaceScrollPane);
        
        // Each workspace is given the other as its opposite side; updateLayout clears both links
        // before it discards the back pane.
        backWorkspace.setWorkspaceOfOtherSide(frontWorkspace);
        frontWorkspace.setWorkspaceOfOtherSide(backWorkspace);
        backWorkspaceScrollPane.setBorder(BorderFactory.createLineBorder(UIUtil.BORDER_COLOR));
        updateWorkspaceTransferHandler(backWorkspace);
    }
    
    private void updateViewButtonIcon(WorkStyle workStyle, Side viewSide) {
        // The buttons are shown only for SHEETWISE and PERFECTOR. When viewSide is FRONT_AND_BACK
        // they show MAXIMIZE_ICON, and when it is FRONT, BACK or anything else they show
        // RESTORE_ICON. A null button is skipped.
        boolean showViewButton = workStyle ==  WorkStyle.SHEETWISE || workStyle == WorkStyle.PERFECTOR;
        boolean shouldMaximize = (viewSide == Side.FRONT_AND_BACK);
        
        if (frontViewButton != null) {
            frontViewButton.setVisible(showViewButton);
            if (shouldMaximize) {
                frontViewButton.setIcon(MAXIMIZE_ICON);
                frontViewButton.setToolTipText(R.WORD_MAXIMIZE);
            } else {
                frontViewButton.setIcon(RESTORE_ICON);
                frontViewButton.setToolTipText(R.WORD_RESTORE);
            }
        }
        if (backViewButton != null) {
            backViewButton.setVisible(showViewButton);
            if (shouldMaximize) {
                backViewButton.setIcon(MAXIMIZE_ICON);
                backViewButton.setToolTipText(R.WORD_MAXIMIZE);
            } else {
                backViewButton.setIcon(RESTORE_ICON);
                backViewButton.setToolTipText(R.WORD_RESTORE);
            }
        }
       
    }
    
    private void updateWorkspaceTransferHandler(WorkSpacePane workspace) {
    	// Does nothing until a handler has been set. A handler that also implements
    	// DropTargetListener is added to the drop target as well; a TooManyListenersException is
    	// only printed, and the handler stays installed without the extra listener.
    	if (this.workspaceTransferHandler != null) {
            workspace.setTransferHandler(this.workspaceTransferHandler);
            if (this.workspaceTransferHandler instanceof DropTargetListener) {
                try {
                    workspace.getDropTarget().addDropTargetListener((DropTargetListener) this.workspaceTransferHandler);
                } catch (TooManyListenersException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    private void createFrontPane() {
        // Must run after createFrontWorkSpace, because it uses frontWorkspace and
        // frontWorkspaceScrollPane.
        if (frontPane != null) {
            return;
        }
        
        JLabel frontThumbnailLabel = new JLabel(ResourceLoader.getImageIcon("/images/template/corner16.png"));
        frontThumbnailLabel.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, UIUtil.BORDER_COLOR));
        frontThumbnailLabel.setToolTipText(R.GANGING_NAVIGATOR);
        
        new WorkSpaceThumbnailView(frontWorkspace, 200).addToLabel(frontThumbnailLabel);
        
        // One listener serves both a double-click on the title and a press of the button.
        TitleViewSideListener l = new TitleViewSideListener(frontWorkspace);
        frontTitleLabel = new JLabel("", SwingConstants.CENTER);
        frontTitleLabel.setOpaque(true);
        frontTitleLabel.setBorder(BorderFactory.createMatteBorder(1, 1, 0, 1, Color.GRAY));
        // Translucent green marks the front side; the back pane uses translucent yellow.
        frontTitleLabel.setBackground(new Color(0, 255, 0, 100));
        frontTitleLabel.addMouseListener(l);

        frontViewButton = new JButton(MAXIMIZE_ICON);
        frontViewButton.setMargin(new Insets(0, 0, 0, 0));
        frontViewButton.setBorder(null);
        frontViewButton.setFocusable(false);
        frontViewButton.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 1, UIUtil.BORDER_COLOR));
        frontViewButton.setBackground(new Color(0, 255, 0, 100));
        frontViewButton.setPreferredSize(new Dimension(20, 20));
        frontViewButton.addActionListener(l);
        
        // Uses a three-column grid: the navigator thumbnail, then the title, which takes all extra
        // width (weightx 1), then the fixed 20x20 view button. The bar is stacked above the scroll
        // pane.
        frontTitlePane = new JPanel(new GridBagLayout());
        frontTitlePane.add(frontThumbnailLabel, new GridBagConstraints(0, 0, 1, 1, 0d, 0d, 
                GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 1), 0, 0));
        frontTitlePane.add(frontTitleLabel, new GridBagConstraints(1, 0, 1, 1, 1d, 0d,
                GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        frontTitlePane.add(frontViewButton, new GridBagConstraints(2, 0, 1, 1, 0d, 0d, 
                GridBagConstraints.EAST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
        
        frontPane = new JPanel(new BorderLayout());
        frontPane.add(frontTitlePane, BorderLayout.NORTH);
        frontPane.add(frontWorkspaceScrollPane, BorderLayout.CENTER);
    }
    
    private void createBackPane() {
        // Does the same as createFrontPane for the back side, and needs createBackWorkSpace to
        // have run first.
        if (backPane != null) {
            return;
        }
        
        JLabel backThumbnailLabel = new JLabel(ResourceLoader.getImageIcon("/images/template/corner16.png"));
        backThumbnailLabel.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, UIUtil.BORDER_COLOR));
        backThumbnailLabel.setToolTipText(R.GANGING_NAVIGATOR);
        
        new WorkSpaceThumbnailView(backWorkspace, 200).addToLabel(backThumbnailLabel);
        
        TitleViewSideListener l = new TitleViewSideListener(backWorkspace);
        backTitleLabel = new JLabel("", SwingConstants.CENTER);
        backTitleLabel.setOpaque(true);
        backTitleLabel.setBorder(BorderFactory.createMatteBorder(1, 1, 0, 1, Color.GRAY));
        backTitleLabel.setBackground(new Color(255, 255, 0, 100));
        backTitleLabel.addMouseListener(l);
        
        backViewButton = new JButton(MAXIMIZE_ICON);
        backViewButton.setMargin(new Insets(0, 0, 0, 0));
        backViewButton.setBorder(null);
        backViewButton.setFocusable(false);
        backViewButton.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 1, UIUtil.BORDER_COLOR));
        backViewButton.setBackground(new Color(255, 255, 0, 100));
        backViewButton.setPreferredSize(new Dimension(20, 20));
        backViewButton.addActionListener(l);
        
        backTitlePane = new JPanel(new GridBagLayout());
        backTitlePane.add(backThumbnailLabel, new GridBagConstraints(0, 0, 1, 1, 0d, 0d, 
                GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 1), 0, 0));
        backTitlePane.add(backTitleLabel, new GridBagConstraints(1, 0, 1, 1, 1d, 0d,
                GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        backTitlePane.add(backViewButton, new GridBagConstraints(2, 0, 1, 1, 0d, 0d, 
                GridBagConstraints.EAST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
        
        backPane = new JPanel(new BorderLayout());
        backPane.add(backTitlePane, BorderLayout.NORTH);
        backPane.add(backWorkspaceScrollPane, BorderLayout.CENTER);
    }
    
    /**
     * Toggles between showing this listener's workspace side alone and showing both sides.
     */
    class TitleViewSideListener extends MouseAdapter implements ActionListener{
        
        private WorkSpacePane workSpacePane;
        
        public TitleViewSideListener(WorkSpacePane workSpacePane){
            this.workSpacePane = workSpacePane;
        }
        
        private void switchViewSide(){
            // Acts only for SHEETWISE and PERFECTOR. If VIEW_SIDE is FRONT or BACK, the target
            // becomes FRONT_AND_BACK; otherwise the target is this pane's own side. For example,
            // with both sides shown, clicking the back pane's button sets BACK, and clicking again
            // restores FRONT_AND_BACK.
            WorkStyle workStyle = workSpacePane.getSheet().getWorkStyle();
            if (workStyle != WorkStyle.SHEETWISE && workStyle != WorkStyle.PERFECTOR) {
                return;
            }
            
            // VIEW_SIDE is read from this pane's own setting, while updateLayout reads it from the
            // front workspace's setting.
            EditorSetting editorSetting = workSpacePane.getEditorSetting();
            
            Side side = workSpacePane.getSide();
            Side shouldViewSide = side;
            Side currentViewSide = (Side) editorSetting.get(EditorSetting.VIEW_SIDE);
            if (currentViewSide == Side.FRONT || currentViewSide == Side.BACK) {
                shouldViewSide = Side.FRONT_AND_BACK;
            }
            if (shouldViewSide != currentViewSide) {
                // Nothing is re-laid out here; updateLayout runs when stateChanged receives an
                // editor-setting event for VIEW_SIDE.
                editorSetting.put(EditorSetting.VIEW_SIDE, shouldViewSide, true);
                
                // 设置新的活动印刷面
                GangingModel model = workSpacePane.getGangingModel();
                Side oldActiveSide = model.getActiveSurfaceSide().getSide();
                // Showing both sides keeps the previous active side, while showing one side makes
                // that side active. For example, maximizing BACK makes BACK active, and restoring
                // afterwards keeps BACK.
                Side newActiveSide = (shouldViewSide == Side.FRONT_AND_BACK ? oldActiveSide : shouldViewSide);
                model.setActiveSurfaceSide(new SurfaceSide(workSpacePane.getSurface(), newActiveSide));
                
                updateViewButtonIcon(workStyle, shouldViewSide);
            }
        }
        
        public void mousePressed(MouseEvent evt) {
            // clickCount % 2 == 0 reacts to every second click, so a quadruple click toggles
            // twice.
            if (SwingUtilities.isLeftMouseButton(evt) && evt.getClickCount() % 2 == 0) {
                switchViewSide();
            }
        }
        
        public void actionPerformed(ActionEvent e) {
            switchViewSide();
        }
    }
    
    public void setPopupMenu(JPopupMenu popupMenu) {
        // Installs the same menu on the default edit mode of each workspace that exists now;
        // getDefaultMode's result is cast to DefaultMode to reach setPopupMenu.
        WorkSpacePane frontWorkspace = getWorkSpacePane(Side.FRONT);
        WorkSpacePane backWorkspace = getWorkSpacePane(Side.BACK);
        if (frontWorkspace != null) {
            DefaultMode defaultModeFront = (DefaultMode) frontWorkspace.getEditModeManager().getDefaultMode();
            defaultModeFront.setPopupMenu(popupMenu);
        }
        if (backWorkspace != null) {
            DefaultMode defaultModeBack = (DefaultMode) backWorkspace.getEditModeManager().getDefaultMode();
            defaultModeBack.setPopupMenu(popupMenu);
        }
    }
    
    /**
     * 根据视图面的改变，调整界面
     */
    public void updateLayout(){
        // Removes every child and re-adds panes according to the work style and the front
        // workspace's VIEW_SIDE.
        removeAll();
        EditorSetting editorSetting = frontWorkspace.getEditorSetting();
        Side viewSide = (Side) editorSetting.get(EditorSetting.VIEW_SIDE);
        WorkStyle workStyle =  sheet.getWorkStyle();
        // 1、单面以及双面只有正面面板   
        if (workStyle == WorkStyle.SINGLE_SIDED 
                || workStyle == WorkStyle.WORK_AND_TURN
                || workStyle == WorkStyle.WORK_AND_TUMBLE) {
            setLayout(new BorderLayout());
            add(frontPane, BorderLayout.CENTER);
            if (backPane != null) {
            	// The two links are cleared first because backWorkspace is set to null just below.
            	// With the fields nulled, a later switch to SHEETWISE or PERFECTOR rebuilds the
            	// back side.
            	frontWorkspace.setWorkspaceOfOtherSide(null);
                backWorkspace.setWorkspaceOfOtherSide(null);
                
                backWorkspace = null;
                // Removing the listener stops the discarded viewport from driving the scroll sync.
                backWorkspaceScrollPane.getViewport().removeChangeListener(this);
                backWorkspaceScrollPane = null;
                
            	backPane = null;
            	backTitleLabel = null;

            }
        // 2、对照展开/折叠的情况
        } else if (workStyle == WorkStyle.SHEETWISE || workStyle == WorkStyle.PERFECTOR){
        	// Builds the back side lazily when the style changes from a single-pane style.
        	if (backPane == null) {
        		createBackWorkSpace();
        		createBackPane();
        	}
            // 2.1只显示正面
            if (viewSide == Side.FRONT) {
                setLayout(new BorderLayout());
                add(frontPane, BorderLayout.CENTER);
            // 2.2只显示背面
            } else if (viewSide == Side.BACK) {
                setLayout(new BorderLayout());
                add(backPane, BorderLayout.CENTER);
            // 2.3显示两面
            } else {
                // Any VIEW_SIDE other than FRONT or BACK, null included, shows both panes.
                // SHEETWISE puts them side by side in one row with a 5-pixel gap, and PERFECTOR
                // stacks them in one column with a 5-pixel gap.
                if (workStyle == WorkStyle.SHEETWISE) {
                    // 对照左右显示
                    setLayout(new GridLayout(1, 0, 5, 0)); 
                    add(frontPane);
                    add(backPane);
                } else if (workStyle == WorkStyle.PERFECTOR) {
                    // 对照展开/折叠上下显示
                    setLayout(new GridLayout(0, 1, 0, 5));
                    add(frontPane);
                    add(backPane);
                }
            }
        }
        // Needed after the layout manager and children have changed, so that Swing computes the
        // new arrangement.
        revalidate();
        repaint();
    }
    
    /**
     * 设置工作方式
     */
    public void setWorkStyle(WorkStyle workStyle) {
        // The style is stored first because updateLayout, updateTitle and the button update all
        // read sheet.getWorkStyle(). updateLayout runs before updateTitle so that the back title
        // label has been created or cleared before titles are set.
        sheet.setWorkStyle(workStyle);
        updateLayout();
        updateTitle();
        // Here the buttons take the stored VIEW_SIDE, unlike the fixed FRONT_AND_BACK the
        // constructor passes.
        updateViewButtonIcon(workStyle, (Side) frontWorkspace.getEditorSetting().get(EditorSetting.VIEW_SIDE));
        
        revalidate();
        repaint();
    }
    
    /**
     * 获取当前活动的工作区
     * 根据工作模式的不同 可能会有不同的结果
     */
    @ImplementsInterface
    public WorkSpacePane getActiveWorkspace() {
        // The work style is read from the active surface's sheet in the shared model, not from
        // this.sheet. For WORK_AND_TURN and WORK_AND_TUMBLE the front workspace carries both
        // sides. Otherwise FRONT selects the front workspace and any other side selects
        // backWorkspace, which may be null.
        SurfaceSide activeSurfaceSide = model.getActiveSurfaceSide();
        Side activeSide = activeSurfaceSide.getSide();
        Surface activeSurface = activeSurfaceSide.getSurface();
        WorkStyle workStyle = activeSurface.getSheet().getWorkStyle();
        if (workStyle == WorkStyle.WORK_AND_TURN 
                || workStyle == WorkStyle.WORK_AND_TUMBLE) {
            return frontWorkspace;
        } else {
            return (activeSide == Side.FRONT) ? frontWorkspace : backWorkspace;
        }
    }
    
    public void setWorkspaceTransferHandler(TransferHandler transferHandler) {
    	// Stored so that workspaces built later get the handler, then applied to the workspaces
    	// that exist now.
    	this.workspaceTransferHandler = transferHandler;
    	if (frontWorkspace != null) {
            frontWorkspace.setTransferHandler(transferHandler);
            updateWorkspaceTransferHandler(frontWorkspace);
    	}
    	if (backWorkspace != null) {
            backWorkspace.setTransferHandler(transferHandler);
            updateWorkspaceTransferHandler(backWorkspace);
    	}
    }
    
    @ImplementsInterface
    public void stateChanged(StateChangeEvent e) {
        // Only editor-setting events are handled: VIEW_SIDE redoes the layout and
        // WORKSPACE_BACKGROUND recolors the workspaces. Other keys and event types are ignored,
        // and keys are compared by identity.
        if (e.getEventType() == EventType.EDITOR_SETTING_CHANG) {
            EditorSettingChangeEvent changeEvent = (EditorSettingChangeEvent) e;
            if (changeEvent.getKey() == EditorSetting.VIEW_SIDE ) { 
               updateLayout();
            } else if (changeEvent.getKey() == EditorSetting.WORKSPACE_BACKGROUND) {
                Color bgColor = (Color) changeEvent.getNewValue();
                updateWorkspaceBackground(bgColor);
            }
        }
    }
    
    private void updateWorkspaceBackground(Color bgColor) {
        frontWorkspace.setBackground(bgColor);
        if (backWorkspace != null) {
            backWorkspace.setBackground(bgColor);
        }
    }

    /**
     * 同步展开/折叠的正反面滚动条
     */
    public void stateChanged(ChangeEvent e) {
        JViewport evtSrc = (JViewport) e.getSource();
        // Skips the event fired by the viewport being moved below, and skips viewports not on
        // screen, such as a side hidden by VIEW_SIDE.
        if (evtSrc == skipEvtViewport || !evtSrc.isShowing()) {
                return;
        }
        
        WorkStyle workStyle = sheet.getWorkStyle();
        if (workStyle != WorkStyle.SHEETWISE && workStyle != WorkStyle.PERFECTOR) {
            return;
        }
        if (frontWorkspaceScrollPane == null || backWorkspaceScrollPane == null) {
            // 可能在尚未创建背面工作区时 ：尤其是程序初始化阶段、以及单面模式时 先不必处理
            return;
        }
        
        Dimension viewSize = evtSrc.getViewSize();
        Point viewPos = evtSrc.getViewPosition();
        Point targetViewPos = new Point(viewPos);
        // SHEETWISE mirrors horizontally and PERFECTOR vertically, as target = view size -
        // position - extent. For example, with view width 1000, viewport width 300 and front x =
        // 100, the back gets x = 1000 - 100 - 300 = 600, and y is copied unchanged.
        if (workStyle == WorkStyle.SHEETWISE) {
            targetViewPos.x = viewSize.width - viewPos.x - evtSrc.getWidth();
        } else {
            targetViewPos.y = viewSize.height - viewPos.y - evtSrc.getHeight();
        }
        JViewport frontViewport = this.frontWorkspaceScrollPane.getViewport();
        JViewport backViewport = this.backWorkspaceScrollPane.getViewport();
        // Syncs only when the other side is showing. skipEvtViewport is set around
        // setViewPosition, so the change event that call fires returns at the top instead of
        // moving the source viewport back.
        if (evtSrc == frontViewport && backViewport.isShowing()) {
            skipEvtViewport = backViewport;
            backViewport.setViewPosition(targetViewPos);
            skipEvtViewport = null;
        } else if (evtSrc == backViewport && frontViewport.isShowing()) {
            skipEvtViewport = frontViewport;
            frontViewport.setViewPosition(targetViewPos);
            skipEvtViewport = null;
        } 
    }
}
