/*
 * Sets up only the presentation of the split merged page command: label, tooltip, icon, command
 * key and accelerator. Neither event handling nor invocation has any body, so the action keeps its
 * initial enabled state.
 */
package com.galvovex.elecroc.impostpl.editor.actions;

import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;

import java.awt.event.ActionEvent;

/**
 * 拆分拼版页（不执行任何操作）
 */
public class SplitMergedPageAction extends AbstractUpdateAction
{

	public SplitMergedPageAction()
	{
		super(R.GANGING_SPREAD_SPLIT, ResourceLoader.getImageIcon("/images/ganging/split16.png"));
		this.putValue(SHORT_DESCRIPTION, R.GANGING_SPREAD_SPLIT);
		this.putValue(ACTION_COMMAND_KEY, "impostpl.split_merged_page");
		UIUtil.installAccelerator(this);
	}

	/**
	 * Ignores every event, so the enabled and selected state never changes here.
	 */
	@Override
	@ImplementsInterface
	public void updateState(StateChangeEvent event)
	{
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
	}
}
