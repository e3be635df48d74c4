/*
 * Extends ImageObserver with one extra query, useRealPreviewImage.
 */
package com.galvovex.elecroc.common;

import java.awt.image.ImageObserver;

public interface PreviewImageObserver extends ImageObserver {
    public boolean useRealPreviewImage();
}
