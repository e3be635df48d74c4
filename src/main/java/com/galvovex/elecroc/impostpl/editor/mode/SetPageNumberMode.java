/*
 * Lets the user click pages to write page numbers taken from a page number dialog, with a custom
 * cursor showing the number the next click would write. Activation saves the workspace cursor and
 * registers the dialog as a state listener on the ganging model; deactivation restores the cursor
 * and removes the listener. Pointer moves refresh the cursor, and a left-button release on a page
 * writes front and back numbers as one undoable command.
 */
package com.galvovex.elecroc.impostpl.editor.mode;

import com.galvovex.common.R;
import com.galvovex.common.edit.CancelableEditMode;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.template.SheetElementVisitor;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.WorkStyle;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.elecroc.impostpl.template.elements.page.PageContent;
import com.galvovex.ganging.editor.PageNumber;
import com.galvovex.ganging.editor.PageNumberDialog;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

/**
 * 取当前对话框中的页码值写入到页面元素，该模式会控制鼠标图标
 */
public class SetPageNumberMode extends MouseInputAdapter implements CancelableEditMode<WorkSpacePane> {
    private PageNumberDialog pageNumberDialog;

    /**
     * Base picture for every numbered cursor, loaded once for the class.
     */
    private static final Image CURSOR_IMG = ResourceLoader.getImage("/images/ganging/arrow_frame32.png");
    /**
     * Cursors keyed by page number text, so each number's image is drawn only once.
     */
    private Map<String, Cursor> cursorCache = new HashMap<String, Cursor>();
    private Cursor oldCursor;
    private WorkSpacePane workspace;

    public SetPageNumberMode(PageNumberDialog pageNumberDialog) {
        this.pageNumberDialog = pageNumberDialog;
    }

    public void activate(WorkSpacePane workspace) {
        this.workspace = workspace;
        oldCursor = workspace.getCursor();
        // Shows the cursor for page 1 until the first pointer event picks the real next number.
        updateCursor(1); // 初始化鼠标到激活状态

        workspace.getGangingModel().addStateChangeListener(pageNumberDialog);
    }

    public void deactivate() {
        workspace.setCursor(oldCursor);
        workspace.repaint();
        workspace.getGangingModel().removeStateChangeListener(pageNumberDialog);
    }

    @Override
    public void mousePressed(MouseEvent e) {
        updateCursor(e.getPoint(), isShiftDown(e));
    }
    @Override
    public void mouseEntered(MouseEvent e) {
        updateCursor(e.getPoint(), isShiftDown(e));
    }
    @Override
    public void mouseMoved(MouseEvent e) {
        updateCursor(e.getPoint(), isShiftDown(e));
    }
    @Override
    public void mouseReleased(MouseEvent e) {
        // Only a left-button release on a Page element does anything; other elements or empty
        // space are ignored.
        if (SwingUtilities.isLeftMouseButton(e)) {
            boolean isShiftDown = isShiftDown(e);
            Point2D pos = workspace.transformPoint(e.getPoint());
            ElementView view = workspace.getSheet().elementViewAtPoint(pos, workspace.getSide(), SheetElementVisitor.VisitControl.CONTINUE);
            if (view != null && view.getSheetElement() instanceof Page) {
                Page page = (Page)view.getSheetElement();
                PageContent frontPageContent = page.getFrontPageContent();
                PageContent backPageContent = page.getBackPageContent();

                // Both contents join one undo operation so a single undo reverts front and back
                // together.
                workspace.getUndoManager().beginUndoableOperation(frontPageContent, backPageContent);

                // With Shift held the dialog supplies its shift variant, and the dialog's last
                // number is not updated afterwards.
                PageNumber pageNumber = pageNumberDialog.getPageNumber(isShiftDown);
                frontPageContent.setPageNo(pageNumber.getFront());
                backPageContent.setPageNo(pageNumber.getBack());

                workspace.getUndoManager().finishUndoableOperation(R.COMMAND_PAGENUMBER_SET);
                workspace.repaintBothSides();

                if (!isShiftDown) {
                    pageNumberDialog.setLastPageNumber(pageNumber);
                    pageNumberDialog.updatePageNumber();
                }

                // Uses the clicked page's side so the cursor reflects the number the dialog now
                // returns.
                updateCursor(view.getSide(), isShiftDown); // 更新鼠标图标
            }
        }
    }


    public void cancel() {
        workspace.setCursor(oldCursor);
        workspace.repaint();
    }

    private boolean isShiftDown(MouseEvent e) {
        if (e == null) return false;
        // Reads the older modifier mask; a null event counts as no Shift.
        return (e.getModifiers() & InputEvent.SHIFT_MASK) != 0;
    }

    private void updateCursor(Point p, boolean isShiftDown) {
        if (p != null) {
            WorkStyle workStyle = workspace.getSheet().getWorkStyle();
            // For these two work styles the side comes from the page under the pointer, and with
            // no page there the cursor stays unchanged; other styles use the workspace side.
            if (workStyle == WorkStyle.WORK_AND_TUMBLE || workStyle == WorkStyle.WORK_AND_TURN) {
                Point2D pos = workspace.transformPoint(p);
                ElementView view = workspace.getSheet().elementViewAtPoint(pos, workspace.getSide(), SheetElementVisitor.VisitControl.CONTINUE);
                if (view != null && view.getSheetElement() instanceof Page) {
                    updateCursor(view.getSide(), isShiftDown);
                }
            } else {
                updateCursor(workspace.getSide(), isShiftDown);
            }
        }
    }

    private void updateCursor(Side side, boolean isShiftDown) {
        PageNumber pageNumber = pageNumberDialog.getPageNumber(isShiftDown);
        int nextPageNo;
        // Front and front-and-back sides show the front number; any other side shows the back
        // number.
        if (side == Side.FRONT || side == Side.FRONT_AND_BACK) {
            nextPageNo = pageNumber.getFront();
        } else {
            nextPageNo = pageNumber.getBack();
        }

        updateCursor(nextPageNo);
    }

    private void updateCursor(int pageNo) {
        Cursor cursor = Cursor.getDefaultCursor();
        // Zero or negative numbers fall back to the default cursor and are not cached.
        if (pageNo > 0) {
            String pageNoStr = String.valueOf(pageNo);
            cursor = cursorCache.get(pageNoStr);
            if (cursor == null) {
                // 创建页码鼠标图标
                BufferedImage cursorImg = new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB);
                Graphics2D g = cursorImg.createGraphics();
                g.drawImage(CURSOR_IMG, 0, 0, workspace);
                g.setColor(Color.BLACK);
                g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_DEFAULT);
                g.setFont(new Font("Monospaced", Font.BOLD, 12));
                FontMetrics fm = g.getFontMetrics();
                int wid = fm.stringWidth(pageNoStr);
                // Centers the text in a 24 px box starting 7 px in; e.g. text 14 px wide starts at
                // x 7 + 5 = 12, and the baseline sits at half the spare height plus the ascent.
                g.drawString(pageNoStr, 7 + (24 - wid) / 2, 7 + (24 - fm.getHeight()) / 2 + fm.getAscent());
                g.dispose();

                // The hotspot is the top-left pixel of the 32 by 32 image.
                cursor = Toolkit.getDefaultToolkit().createCustomCursor(
                        cursorImg,
                        new Point(0, 0),
                        pageNoStr
                );
                cursorCache.put(pageNoStr, cursor);
            }
        }
        workspace.setCursor(cursor);
    }
}
