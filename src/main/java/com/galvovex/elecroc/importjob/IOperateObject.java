/*
 * Common contract for listed objects that expose an icon, scaled icon, name and id.
 */
package com.galvovex.elecroc.importjob;

import javax.swing.Icon;

public interface IOperateObject {
    public static final int scaleX = 20;
    public static final int scaleY = 20;

    public Icon getIcon();

    public Icon getScaledIcon();

    public String getName();

    public String getId();
}
