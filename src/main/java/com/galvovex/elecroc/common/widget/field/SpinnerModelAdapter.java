/*
 * Spinner model that forwards every call to the wrapped SpinEditorInterface and holds no value of
 * its own.
 */
package com.galvovex.elecroc.common.widget.field;

import javax.swing.AbstractSpinnerModel;

class SpinnerModelAdapter extends AbstractSpinnerModel
{
    private SpinEditorInterface editor;

    /**
	 * 构造一个AbstractSpinnerModel的容器适配器。
	 * 
	 * @param editor
	 *            被适配的接口.
	 */
    public SpinnerModelAdapter(SpinEditorInterface editor)
    {
        this.editor = editor;
    }

    /** 得到下个值. */
    public Object getNextValue()
    {
        return editor.getNextValue();
    }

    /** 得到前个值. */
    public Object getPreviousValue()
    {
        return editor.getPreviousValue();
    }

    /** 得到值. */
    public Object getValue()
    {
        return editor.getValue();
    }

    /** 设置值. */
    public void setValue(Object value)
    {
        editor.setValue(value);
        // Only setValue notifies listeners, and only after the editor has stored the value; the
        // getters change nothing.
        fireStateChanged();
    }
}
