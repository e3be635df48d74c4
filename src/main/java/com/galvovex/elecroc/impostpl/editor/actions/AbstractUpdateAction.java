/*
 * Base for editor actions that keep a workspace context, which is injected after construction and
 * tested before use. Subclasses call checkContext to decide whether they are enabled. The selected
 * flag is stored under the Swing SELECTED_KEY property, so toggle components bound to the action
 * follow it.
 */
package com.galvovex.elecroc.impostpl.editor.actions;

import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.impostpl.editor.WorkspaceContext;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

public abstract class AbstractUpdateAction extends AbstractAction implements UpdateAction,
      R {
   private static final long serialVersionUID = 8749658330788046773L;

   protected WorkspaceContext workspaceContext;

   public AbstractUpdateAction(String name, Icon icon) {
      super(name, icon);
   }

   public AbstractUpdateAction(String name) {
      super(name);
   }

   public AbstractUpdateAction() {
      super();
   }

   @ImplementsInterface
   public void setWorkspaceContext(WorkspaceContext workspaceContext) {
      this.workspaceContext = workspaceContext;
   }

   /**
    * Returns false when no context has been injected or the context has no active workspace, so
    * subclasses can disable themselves before actionPerformed would dereference it.
    */
   protected boolean checkContext() {
      if (workspaceContext == null || workspaceContext.getActiveWorkspace() == null) {
         return false;
      } else {
         return true;
      }
   }

   public void setSelected(boolean selected) {
      putValue(Action.SELECTED_KEY, selected);
   }

   /**
    * An unset key yields null, which Boolean.TRUE.equals treats as not selected.
    */
   public boolean isSelected() {
      Object value = getValue(Action.SELECTED_KEY);
      return Boolean.TRUE.equals(value);
   }
}
