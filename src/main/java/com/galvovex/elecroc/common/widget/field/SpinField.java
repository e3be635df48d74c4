/*
 * JSpinner that uses a SpinnerModelAdapter over the given editor as its model and shows that same
 * object as its editor, so both share one value.
 */
package com.galvovex.elecroc.common.widget.field;

import javax.swing.JComponent;
import javax.swing.JSpinner;

public class SpinField extends JSpinner
{
    /**
     * 构造一个默认的微调指示器对象。
     */
    public SpinField()
    {
        this(new IntSpinEditor());
    }

    /**
	 * 构造一个使用指定编辑器的微调指示器。
	 * 
	 * @param edit
	 *            编辑器。
	 */
    public SpinField(SpinEditorInterface edit)
    {
        super(new SpinnerModelAdapter(edit));
        // The cast throws ClassCastException unless the editor is also a JComponent.
        setEditor((JComponent) edit);
    }
}
