/*
 * Supplies the URL that ImagePanel loads its image from and reports through getImgUrl.
 */
package com.galvovex.ganging.etools;

import java.net.URL;

public interface ImageSource {
	URL getImageURL();
}
