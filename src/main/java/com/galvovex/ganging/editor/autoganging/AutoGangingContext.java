package com.galvovex.ganging.editor.autoganging;

/**
 * 拼版上下文接口，提供拼版过程中需要用到的相关数据和方法。
 */
public interface AutoGangingContext {
    /**
     * 返回自动拼版对话框上需要填入或者选择的数据。
     * @return 自动拼版对话框上用到的数据。
     */
    AutoGangingParams getAutoGangingParams();
    
    /**
     * 这是自动拼版需要用到的特殊验证。
     * @return 验证通过返回true，否则返回false。
     */
    boolean doValidateParams();
}
