/*
 * Status-bar label that shows the active workspace's page size as width × height. It refreshes on
 * two triggers: system unit changes, for which the constructor registers it, and StateChangeEvents
 * of type ALL_STATE. Each refresh reads the root element of the active workspace's sheet.
 */
package com.galvovex.elecroc.pagecliper;

import com.galvovex.common.R;
import com.galvovex.common.UnitEnum;
import com.galvovex.common.components.UnitValue;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.WorkspaceContext;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 状态栏中的页面尺寸显示区
 */
public class PageSizeStatusInfo extends JLabel implements StateChangeListener, ChangeListener {
  
  private WorkspaceContext workspaceContext;

  /**
   * Creates new PageSizeStatusInfo
   */
  public PageSizeStatusInfo(WorkspaceContext workspaceContext) {
    super("", SwingConstants.LEFT);
    
    this.workspaceContext = workspaceContext;
    
    setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3));
    // Registers this label so unit changes reach stateChanged(ChangeEvent).
    UnitEnum.addSystemUnitChangeListener(this);
  }

  public void stateChanged(ChangeEvent e) {
    // 系统单位发生改变的时候，更新状态栏上的页面尺寸显示界面
    updateMediaSize();
  }

  public void stateChanged(StateChangeEvent e) {
    EventType eventType = e.getEventType();
    // Other event types leave the text as it is.
    if (eventType == EventType.ALL_STATE) {
      // ALL_STATE事件发生时，更新状态栏上的页面尺寸显示界面
      updateMediaSize();
    }
  }

  private void updateMediaSize() {
    WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
    // With no active workspace the label is blank.
    if (workspace == null) {
      setText("");
    } else {
      // The sheet's root element must be a ClipablePage, or this cast throws ClassCastException.
      ClipablePage page = (ClipablePage) workspace.getSheet().getRootSheetElement();

      // Width and height go to UnitValue.toDisplayString, joined by a multiplication sign.
      String info1 = UnitValue.toDisplayString(
        0, " \u00d7 ", null, new float[]{
          page.getWidth().getValue(),
          page.getHeight().getValue()
        });

      StringBuilder sb = new StringBuilder();
      sb.append(R.WORD_PAGESIZE+":  ").append(info1).append("    ");

      setText(sb.toString());
    }
  }
}
