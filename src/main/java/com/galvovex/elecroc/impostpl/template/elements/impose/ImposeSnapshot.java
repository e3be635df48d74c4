/*
 * Undo state for an Impose's creation parameters: it clones them when the snapshot is built and
 * puts that clone back in restoreState. If cloning fails, the stack trace is printed and the
 * snapshot holds null.
 */
package com.galvovex.elecroc.impostpl.template.elements.impose;

import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;

/**
 * 排版快照 
 * 
 */
class ImposeSnapshot extends Snapshot
{
	private ImposeCreationParams creationParams = null;

	public ImposeSnapshot(Impose impose, Snapshot parent)
	{
		super(parent);
		try
		{
			creationParams = (ImposeCreationParams)impose.getCreationParams().clone();
		} catch (CloneNotSupportedException e)
		{
			e.printStackTrace();
		}
	}

	protected void restoreState(Object target)
	{
		Impose impose = (Impose) target;
		impose.setCreationParams(creationParams);
	}
}
