/*
 * Keeps an ordered list of guide lines for one preview pane and finds which line lies near a
 * screen point once the zoom scale is undone.
 */
package com.galvovex.elecroc.module.tiffpreview.guideline;

import com.galvovex.elecroc.module.tiffpreview.EditorGuideLine;
import com.galvovex.elecroc.module.tiffpreview.TiledImagePreviewPane;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

public class GuideLineManager {
    private List<EditorGuideLine> guidelineList = null;
    private TiledImagePreviewPane workspace = null;
    private static final float THRESHOLD = 10; // 每个辅助线距离输入点的误差的默认阈值

    public GuideLineManager(TiledImagePreviewPane workspace) {
        this.guidelineList = new ArrayList<EditorGuideLine>();
        this.workspace = workspace;
    }

    public int getLineCount() {
        return guidelineList.size();
    }

    public void addGuildLine(int orientation, float position) {
        // Each line built here is bound to the pane given to the constructor.
        guidelineList.add(new EditorGuideLine(workspace, orientation, position));
    }

    public void removeGuildLine(EditorGuideLine line) {
        // Removes only the first element equal to the argument; a line not in the list is ignored.
        guidelineList.remove(line);
    }

    public void removeAll() {
        guidelineList.clear();
    }

    public EditorGuideLine getGuildLine(int index) {
        // An index outside 0 to getLineCount() minus one throws IndexOutOfBoundsException.
        return guidelineList.get(index);
    }

    public void addGuildLine(EditorGuideLine guideLine) {
        guidelineList.add(guideLine);
    }

    public boolean contains(EditorGuideLine guideLine) {
        return guidelineList.contains(guideLine);
    }

    /**
     * Returns the first line, in insertion order, within 3 units of the point after dividing by
     * scale, else null. Example: scale 2 and p.y 41 give 20.5; a horizontal line at 22.7 truncates
     * to 22, a gap of 1.5, so it matches.
     */
    public EditorGuideLine guidelineAtPoint(Point p, double scale) {
        for (EditorGuideLine guideline : guidelineList) {
            // 方向为0时按y坐标比较，否则按x坐标比较
            if (guideline.getOrientation() == 0) {
                int guidelineY = (int) guideline.getPosition();
                if (Math.abs(p.y / scale - guidelineY) <= 3) {
                    return guideline;
                }
            } else {
                int guidelineX = (int) guideline.getPosition();
                if (Math.abs(p.x / scale - guidelineX) <= 3) {
                    return guideline;
                }
            }
        }
        return null;
    }
}
