package com.galvovex.elecroc.common.widget.field;

/**
 * Contract a text editor must meet to drive a SpinField; the adapter delegates every model call to
 * it.
 */
public interface SpinEditorInterface {
    /**
     * 将编辑域的值增加一个单位，并返回增加后的值。对于数值类型的编辑器，加1后返回，
     * 对于日期等复杂一点的数据类型，可以指定当前对象是日期的哪一个部分。
     * 
     * @return 增加后的值。
     */
    public Object getNextValue();

    /**
     * 将编辑域的值减少一个单位，并返回减少后的值。对于数值类型的编辑器，减1后返回，
     * 对于日期等复杂一点的数据类型，可以指定当前对象是日期的哪一个部分。
     * 
     * @return 减少后的值。
     */
    public Object getPreviousValue();

    /**
     * 设置编辑器当前值。
     * 
     * @param value 要设置的值。
     */
    public void setValue(Object value);

    /**
     * 获取编辑器当前值。
     * 
     * @return 当前值。
     */
    public Object getValue();
}
