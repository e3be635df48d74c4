package com.galvovex.common.components;

/**
 * GroupPanel的布局，即{@link com.galvovex.elecroc.common.widget.GroupPanelLayout}。
 */
public class GroupPanelLayout extends com.galvovex.elecroc.common.widget.GroupPanelLayout {
}
