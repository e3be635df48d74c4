/*
 * Base action that renames a sheet supplied by a subclass through getTargetSheet. updateState
 * enables it on ALL_STATE events only when checkContext passes and a target sheet exists.
 * actionPerformed prompts in a loop until the user cancels, keeps the old name, or enters a
 * non-blank name that the sheet name service does not report as taken. It then stores the name on
 * the sheet, updates the sheet in the current signature and marks the model dirty.
 */
package com.galvovex.ganging.actions.resource;

import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.GangingModel;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.ganging.actions.GangingUpdateAction;
import com.galvovex.ganging.framework.GangingContext;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JOptionPane;

/**
 * 重命名页面（Sheet）动作
 * 
 */
public abstract class RenameSheetAction extends GangingUpdateAction {

    private static final long serialVersionUID = 9028793676749060964L;
    
    public RenameSheetAction(GangingContext gangingContext) {
        super(gangingContext);
        this.putValue(Action.NAME, R.WORD_RENAME);
        this.putValue(Action.SHORT_DESCRIPTION,
        		R.COMMAND_SHEET_RENAME);
        this.putValue(Action.SMALL_ICON, ResourceLoader
                .getImageIcon("/images/ganging/rename16.png"));
    }
    
    /**
     * 获取当前要重命名的页面
     * 
     * @return 页面
     */
    protected abstract Sheet getTargetSheet();
    
    @Override
    @ImplementsInterface
    public void updateState(StateChangeEvent evt) {
        EventType eventType = evt.getEventType();
        // Other event types leave the enabled state unchanged.
        if (eventType == EventType.ALL_STATE) {
            
            if (!checkContext()) {
                setEnabled(false);
                return;
            }
            
            if (getTargetSheet() == null) {
                setEnabled(false);
                return;
            }
            this.setEnabled(true);
        }
    }
    
    @Override
    @ImplementsInterface
    public void actionPerformed(ActionEvent e) {
        
        Sheet sheet = getTargetSheet();
        if (sheet == null) {
            return;
        }
        
        Window win = UIUtil.windowForEvent(e);
        String title = R.WORD_RENAME;
        
        String oldName = sheet.getName();
        String newName = this.getNewName(oldName, title, win);
        
        // Null means the prompt was cancelled; an unchanged name also arrives here as oldName, so
        // the signature is updated and the model marked dirty even then.
        if (newName != null) {
            sheet.setName(newName);

            // The change is pushed into the current working signature and its model flagged dirty.
            GangingModel model = gangingContext.getCurrentWorkingSignature().getModel();
            model.getSignature().updateSheet(sheet);
            model.setDirty(true);
        }
    }
    
    private String getNewName(String oldName, String title, Window win) {
        String newName;
        // Each rejected name shows a warning and re-opens the prompt with oldName as the suggested
        // text, so the user can retry or cancel.
        while (true) {
            
            newName = UIUtil.inputName(win, 
            		R.GANGING_MESSAGE_SHEETENAME, title,
                    oldName, 30);
            if (newName == null) {
                return null;
            }
            
            // 和原名一致
            if (newName.equals(oldName)) {
                // The comparison is exact, so only the identical name bypasses the availability
                // check; a copy with extra spaces is checked like any other name.
                return oldName;
            }
            
            boolean result = this.checkName(newName, title, win);
            if (result) {
                return newName;
            }
        }
    }
    
    /**
     * 检查名称的合法性和可用性
     * 
     * @param newName 新名称
     * @param title 窗口标题
     * @param component 父窗口
     * @return true-通过合法性和可用性的验证，否则返回false。
     */
    private boolean checkName(String newName, String title,
            Component component) {
        
        // Whitespace-only names are refused, but an accepted name is stored untrimmed.
        if (newName.trim().equals("")) {
            JOptionPane.showMessageDialog(component,
            		R.GANGING_SIGNATURENAME_EMPTYALERT,
                    title, JOptionPane.WARNING_MESSAGE);
            return false;
        }
        
        // The one-argument overload returns true when the name is taken, the opposite sense of
        // this method's own result.
        boolean bFind = this.checkName(newName);
        if (bFind == true) {
            JOptionPane.showMessageDialog(component,
            		R.GANGING_MESSAGE_SHEETEXIST,
                    title, JOptionPane.WARNING_MESSAGE);
            return false;
        }
        
        return true;
    }
    
    /**
     * 检查名称是否可用
     * 
     * @param newName 新名称
     * @return true-不可用，false-可用
     */
    private boolean checkName(String newName) {
        
        // Each call asks the context's sheet name service afresh; nothing is cached here.
        return this.gangingContext.getSheetNameService().checkName(newName);
    }
}
