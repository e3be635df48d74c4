/*
 * Lets the user pick a new coordinate origin and axis direction for the workspace by pointing and
 * clicking. While the mode is active it dims the workspace and previews a candidate AxisSetting
 * under the mouse through workspace.setUserAxisSetting. It falls back to the setting saved at
 * activation whenever no candidate exists. With no modifier the candidate is the raw mouse point.
 * Ctrl snaps to candidates built over the root sheet element, and Alt snaps to candidates over the
 * element under the mouse. Key, mouse and paint callbacks share curPoint and the two attach flags,
 * and each recomputes the candidate through findAxisSetting.
 */
package com.galvovex.elecroc.impostpl.editor.mode;

import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.edit.CancelableEditMode;
import com.galvovex.elecroc.impostpl.WorkSpacePainter;
import com.galvovex.elecroc.impostpl.editor.AxisSetting;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.actions.AxisSettingDialog;
import com.galvovex.elecroc.impostpl.editor.ui.WorkSpacePopup;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.Paper;
import com.galvovex.elecroc.impostpl.template.elements.background.Plate;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

/**
 * 坐标设置模式
 * 
 */
public class AxisSettingMode extends MouseInputAdapter implements
		CancelableEditMode<WorkSpacePane>, WorkSpacePainter, KeyListener {

	/**
	 * Set by activate; every other method dereferences it, so activate must run first.
	 */
	private WorkSpacePane workspace;
	/**
	 * Saved in activate and put back by deactivate and cancel.
	 */
	private Cursor oldCursor;

	/**
	 * 是否联动脉版
	 */
	private boolean attachPlateMode = false;

	/**
	 * 是否联动所选对象
	 */
	private boolean attachSheetElementMode = false;

	/**
	 * 鼠标位置
	 */
	private Point curPoint = null;

	/**
	 * 提示信息
	 */
	private WorkSpacePopup popup = new WorkSpacePopup();

	/**
	 * 坐标点列表缓存
	 */
	private Map<FindParam, List<AxisSetting>> axisSettingCache = new HashMap<FindParam, List<AxisSetting>>();

	/**
	 * 激活此模式前已存在的坐标点
	 */
	private AxisSetting oldAxisSetting;

	public void activate(WorkSpacePane workspace) {
		this.workspace = workspace;
		// Snapshot used to undo the live preview: mouseMoved, mousePressed and cancel restore it
		// when nothing is committed.
		oldAxisSetting = workspace.getUserAxisSetting();
		oldCursor = workspace.getCursor();

		// A null cursor makes the component show its parent's cursor.
		this.workspace.setCursor(null);
		this.workspace.addPainter(this);
		this.workspace.addKeyListener(this);

		// The hint text is set here, but the popup only becomes visible on the first mouseMoved.
		popup.setText("<html>" + R.GANGING_CTRL_COORDINATE + "<br>"
				+ R.GANGING_ALT_COORDINATE + "<html>");
	}

	/**
	 * Unlike cancel, this does not restore oldAxisSetting, so whatever mousePressed last set stays
	 * in effect; the repaint removes the dimming overlay.
	 */
	public void deactivate() {
		workspace.setCursor(oldCursor);
		workspace.removePainter(this);
		workspace.repaint();
		workspace.removeKeyListener(this);
	}

	@ImplementsInterface
	public void keyPressed(KeyEvent e) {
		// Both flags are read from the event's modifier state rather than toggled. For example,
		// releasing Ctrl while Alt is still held leaves attachSheetElementMode true. The repaint
		// re-runs findAxisSetting so the snapped preview changes without moving the mouse.
		if (e.getKeyCode() == KeyEvent.VK_CONTROL
				|| e.getKeyCode() == KeyEvent.VK_ALT) {
			attachPlateMode = e.isControlDown();
			attachSheetElementMode = e.isAltDown();

			// Marks the event handled for later key listeners that check isConsumed.
			e.consume();
			workspace.repaint();
		}

	}

	@ImplementsInterface
	public void keyReleased(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_CONTROL
				|| e.getKeyCode() == KeyEvent.VK_ALT) {
			attachPlateMode = e.isControlDown();
			attachSheetElementMode = e.isAltDown();

			e.consume();
			workspace.repaint();
		}
	}

	@ImplementsInterface
	public void keyTyped(KeyEvent e) {

	}

	/**
	 * With the popup hidden, paintOnWorkSpace stops after the overlay, so the crosshair and grid
	 * disappear while the pointer is outside.
	 */
	public void mouseExited(MouseEvent e) {
		popup.setVisible(false);
		workspace.repaint();
	}

	public void mouseMoved(MouseEvent e) {
		curPoint = e.getPoint();
		attachPlateMode = e.isControlDown();
		attachSheetElementMode = e.isAltDown();
		// Previews live: the workspace shows the candidate, or the saved setting when there is
		// none, such as outside the plate in snap mode.
		FindResult result = findAxisSetting();
		if (result != null) {
			workspace.setUserAxisSetting(result.axisSetting);
		} else {
			workspace.setUserAxisSetting(oldAxisSetting);
		}
		popup.setVisible(true);
		workspace.repaint();
	}

	public void mousePressed(MouseEvent e) {
		curPoint = e.getPoint();
		attachPlateMode = e.isControlDown();
		attachSheetElementMode = e.isAltDown();
		if (SwingUtilities.isLeftMouseButton(e)) {
			// Computed before curPoint is cleared, because findAxisSetting returns null once
			// curPoint is null.
			FindResult result = findAxisSetting();

			AxisSetting axisSetting = null;
			// Clearing curPoint makes the following repaint show only the overlay while the dialog
			// is open.
			curPoint = null;
			workspace.repaint();
			if (result != null) {
				// Snapped candidates are committed directly; a free point goes through
				// AxisSettingDialog, preloaded with that point, and a null selection from it falls
				// back to oldAxisSetting.
				if (attachPlateMode || attachSheetElementMode) {
					axisSetting = result.axisSetting;
				} else {
					Window owner = SwingUtilities.windowForComponent(workspace);
					AxisSettingDialog dlg;
					// The dialog constructor needs the owning window typed as Dialog or Frame.
					if (owner instanceof Dialog) {
						dlg = new AxisSettingDialog((Dialog) owner, workspace);
					} else {
						dlg = new AxisSettingDialog((Frame) owner, workspace);
					}
					dlg.setAxisSetting(result.axisSetting);
					dlg.setLocationRelativeTo(dlg.getOwner());
					dlg.setVisible(true);
					axisSetting = dlg.getSelectedAxisSetting();
				}
			}
			if (axisSetting != null) {
				workspace.setUserAxisSetting(axisSetting);
				// The ganging model is marked dirty only when a setting is actually committed.
				workspace.getGangingModel().setDirty(true);
			} else {
				workspace.setUserAxisSetting(oldAxisSetting);
			}
		} else {
			workspace.setUserAxisSetting(oldAxisSetting);
		}

		workspace.getEditModeManager().exitCurrentModeOnBothSides();
	}

	/**
	 * The overlay is black with alpha 120 of 255, drawn in untransformed component coordinates. In
	 * free mode a white screen-space crosshair passes through the mouse. In snap mode the chosen
	 * element is highlighted in transformed coordinates with its rowCount by columnCount grid.
	 */
	public void paintOnWorkSpace(WorkSpacePane workspace, Graphics originG,
			Graphics2D transformedG) {
		Rectangle2D plateBounds = workspace.getPlateBounds();

		originG.setColor(new Color(0, 0, 0, 120));
		originG.fillRect(0, 0, workspace.getWidth(), workspace.getHeight());

		if (!popup.isVisible())
			return;

		// After a press clears curPoint, the else branch runs and findAxisSetting returns null, so
		// only the overlay is painted.
		if (curPoint != null && !attachPlateMode && !attachSheetElementMode) {

			originG.setColor(Color.WHITE);
			originG.drawLine(0, curPoint.y, workspace.getWidth(), curPoint.y);
			originG.drawLine(curPoint.x, 0, curPoint.x, workspace.getHeight());
			popup.setPopupLocation(workspace, 10, 10);
			popup.paintOnWorkSpace(workspace, originG, transformedG);
		} else {
			FindResult result = findAxisSetting();
			if (result != null) {
				FindParam param = result.findParam;
				Rectangle2D rect = param.getElementView().getBounds();
				int rowCount = param.getRowCount();
				int columnCount = param.getColumnCount();

				float x = (float) rect.getX();
				float y = (float) rect.getY();
				float wid = (float) rect.getWidth();
				float hei = (float) rect.getHeight();

				transformedG.setColor(new Color(255, 255, 255, 50));
				transformedG.fill(rect);

				float ox;
				float oy;
				Line2D line = new Line2D.Float();

				transformedG.setColor(Color.DARK_GRAY);
				for (int i = 0; i < rowCount + 1; i++) {
					// Splits the height evenly into rowCount+1 lines. Example: y 0, hei 100 and
					// rowCount 4 give lines at 0, 25, 50, 75 and 100.
					oy = hei * i / rowCount + y;
					line.setLine(x, oy, x + wid, oy);
					transformedG.draw(line);
				}
				for (int i = 0; i < columnCount + 1; i++) {
					ox = wid * i / columnCount + x;
					line.setLine(ox, y, ox, y + hei);
					transformedG.draw(line);
				}
				result.axisSetting.draw(transformedG, (float) plateBounds
						.getWidth(), (float) plateBounds.getHeight(),
						Color.WHITE);
			}
		}
	}

	/**
	 * Ctrl takes precedence over Alt when both are held. The Ctrl branch snaps over the root
	 * element's view on the active side with 4 rows and 4 columns. Alt uses the element under the
	 * transformed mouse point: 4 by 4 for Paper, 2 by 2 otherwise, and none for Plate. The free
	 * branch returns a new setting at the point with the reverse flags copied from oldAxisSetting
	 * and a null FindParam; paintOnWorkSpace never reads that param in free mode.
	 */
	private FindResult findAxisSetting() {
		if (curPoint == null)
			return null;
		SheetElement plate = workspace.getSheet().getRootSheetElement();
		Side side = workspace.getGangingModel().getActiveSurfaceSide().getSide();

		if (attachPlateMode) {
			FindParam param = new FindParam(plate.getElementView(side), 4, 4);
			AxisSetting axisSetting = findNearestAxisSetting(getCommonAxisSettings(param));
			if (axisSetting == null) {
				return null;
			} else {
				return new FindResult(axisSetting, param);
			}
		} else if (attachSheetElementMode) {
			Point2D point = workspace.transformPoint(curPoint);
			ElementView view = workspace.getSheet().elementViewAtPoint(point,
					side, workspace);
			if (view != null && !(view.getSheetElement() instanceof Plate)) {
				FindParam param = new FindParam(view, 2, 2);
				if (view.getSheetElement() instanceof Paper) {
					param = new FindParam(view, 4, 4);
				}
				AxisSetting axisSetting = findNearestAxisSetting(getCommonAxisSettings(param));
				if (axisSetting != null) {
					return new FindResult(axisSetting, param);
				}
			}
			return null;
		} else if (curPoint != null) {
			Point2D workspacePoint = workspace.transformPoint(curPoint);
			AxisSetting axisSetting = new AxisSetting(
					(float) workspacePoint.getX(),
					(float) workspacePoint.getY(), oldAxisSetting
							.isReverseX(), oldAxisSetting.isReverseY());
			return new FindResult(axisSetting, null);
		}
		return null;
	}

	/**
	 * Candidates are built once per FindParam key and reused on every move and repaint; a lookup
	 * only hits when keys compare equal under FindParam's equals and hashCode.
	 */
	private List<AxisSetting> getCommonAxisSettings(FindParam param) {
		List<AxisSetting> axisSettings = axisSettingCache.get(param);
		if (axisSettings == null) {
			axisSettings = AxisSetting.createCommonAxisSettings(param
					.getElementView().getBounds(), param.getRowCount(), param
					.getColumnCount());
			axisSettingCache.put(param, axisSettings);
		}

		return axisSettings;
	}

	/**
	 * Returns null when the transformed point lies outside 0..width and 0..height of the plate
	 * bounds. A candidate qualifies only if the point lies on its positive side: x at or past the
	 * origin when not reversed, at or before it when reversed, and likewise for y. Example: point
	 * (30,40), candidate (0,0) unreversed at 2500, candidate (50,50) reversed on both axes at 500;
	 * the second wins.
	 */
	private AxisSetting findNearestAxisSetting(List<AxisSetting> axisSettings) {
		if (curPoint == null)
			return null;
		Rectangle2D plateBounds = workspace.getPlateBounds();
		Point2D point = workspace.transformPoint(curPoint);
		if (point.getX() < 0 || point.getY() < 0
				|| point.getX() > plateBounds.getWidth()
				|| point.getY() > plateBounds.getHeight()) {
			return null;
		}

		// Any finite distance beats this start value, so the first qualifying candidate is always
		// taken.
		double minDistance = Float.MAX_VALUE;
		AxisSetting nearestAxisSetting = null;
		for (AxisSetting axisSetting : axisSettings) {
			if ((!axisSetting.isReverseX() && point.getX() >= axisSetting
					.getX())
					|| (axisSetting.isReverseX() && point.getX() <= axisSetting
							.getX())) {
				if ((!axisSetting.isReverseY() && point.getY() >= axisSetting
						.getY())
						|| (axisSetting.isReverseY() && point.getY() <= axisSetting
								.getY())) {
					double distance = distance(point.getX(), point.getY(),
							axisSetting.getX(), axisSetting.getY());
					if (distance < minDistance) {
						minDistance = distance;
						nearestAxisSetting = axisSetting;
					}
				}
			}
		}

		return nearestAxisSetting;
	}

	/**
	 * Returns the squared distance, which orders candidates the same as the true distance without
	 * a square root.
	 */
	private double distance(double x1, double y1, float x2, float y2) {
		return (x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2);
	}

	/**
	 * Unlike deactivate, this also restores the saved axis setting. It then ends whatever mode the
	 * other side's workspace is in.
	 */
	public void cancel() {
		workspace.setCursor(oldCursor);
		workspace.removePainter(this);
		workspace.setUserAxisSetting(oldAxisSetting);
		workspace.removeKeyListener(this);
		workspace.repaint();

		if (workspace.getWorkspaceOfOtherSide() != null) {
			workspace.getWorkspaceOfOtherSide().getEditModeManager()
					.exitCurrentMode();
		}
	}

}
