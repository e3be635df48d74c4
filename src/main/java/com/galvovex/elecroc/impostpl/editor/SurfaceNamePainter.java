/*
 * Uses a JLabel as a stamp to draw a caption of sheet name, work style and shown side near the top
 * of the workspace's visible area. On each paint call it rebuilds the text, sizes itself to its
 * preferred size, paints into the untransformed graphics at a translated origin, and then undoes
 * the translation.
 */
package com.galvovex.elecroc.impostpl.editor;

import com.galvovex.elecroc.impostpl.WorkSpacePainter;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.WorkStyle;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * a painter to paint the surface name on the central top of the workspace
 */
public class SurfaceNamePainter extends JLabel implements WorkSpacePainter {

  private String sheetName = "";

  public SurfaceNamePainter(String sheetName) {
    // The text is rebuilt on every paint; the label is made opaque so its translucent grey
    // background is painted behind bold 20-point text.
    super("", SwingConstants.CENTER);
    this.sheetName = sheetName;
    setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
    setBackground(new Color(128, 128, 128, 64));
    setOpaque(true);
    setFont(getFont().deriveFont(Font.BOLD, 20));
  }

  public void setSheetName(String sheetName) {
    this.sheetName = sheetName;
  }

  public String getSheetName() {
    return sheetName;
  }

  
  public void paintOnWorkSpace(WorkSpacePane workspace, Graphics originG, Graphics2D transformedG) {
    Sheet sheet = workspace.getSheet();
    Side side = workspace.getSide();
    WorkStyle workStyle = sheet.getWorkStyle();
    StringBuilder builder = new StringBuilder(sheetName).append(" / ");
    builder.append(workStyle.getName());
    // For single-sided, work-and-turn and work-and-tumble styles the front side name is shown even
    // on a back workspace; only other styles show the back side name there.
    if (side == Side.FRONT || workStyle == WorkStyle.SINGLE_SIDED
      || workStyle == WorkStyle.WORK_AND_TURN || workStyle == WorkStyle.WORK_AND_TUMBLE) {
      builder.append(" / ").append(Side.FRONT.getDisplayName());
    } else {
      builder.append(" / ").append(Side.BACK.getDisplayName());
    }
    setText(builder.toString());
    Dimension size = getPreferredSize();
    // The size is set explicitly so that paint lays out the text at its preferred size.
    setSize(size);
    // 水平居中
    Rectangle rect = workspace.getVisibleRect();
    // Example: a visible rect at x=100 with width 800 and a label 200 wide gives xoffset 100 + 300
    // = 400, and the label sits 20 pixels below the visible top.
    int xoffset = rect.x + (rect.width - size.width) / 2;
    int yoffset = rect.y + 20;
    originG.translate(xoffset, yoffset);
    paint(originG);
    // Reversing the translation leaves originG as it was for whatever draws after this painter.
    originG.translate(-xoffset, -yoffset);
  }

}
