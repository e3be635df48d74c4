/*
 * Deferred icon entry for UIDefaults: the image is loaded from the images folder beside
 * ElecrocLookAndFeel only when the table first asks for the value.
 */
package com.galvovex.elecroc.lookandfeel;

import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.UIDefaults;

/**
 * UIDefaults.LazyValue接口的Icon实现。
 */
class LazyIcon implements UIDefaults.LazyValue {
    private String iconName;

    public LazyIcon(String iconName) {
        this.iconName = iconName;
    }

    /**
     * A missing resource is reported on standard error, and the null URL is then still passed to
     * ImageIcon.
     */
    public Object createValue(UIDefaults table) {
        URL url = ElecrocLookAndFeel.class.getResource("images/" + iconName);
        if (url == null) {
            System.err.println("LazyIcon init failed. iconName=" + iconName);
        }
        return new ImageIcon(url);
    }
}
