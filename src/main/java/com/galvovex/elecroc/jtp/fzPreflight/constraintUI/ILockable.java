/*
 * Widgets that ConstraintUI's recursive lock toggles through lock(boolean).
 */
package com.galvovex.elecroc.jtp.fzPreflight.constraintUI;

public  interface ILockable  {
	public boolean isLocked() ;
	public void lock(boolean lock) ;
}
