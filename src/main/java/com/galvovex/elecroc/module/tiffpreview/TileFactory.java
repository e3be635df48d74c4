/*
 * Loads one tile's image; TileImageLoader calls it on its background thread.
 */
package com.galvovex.elecroc.module.tiffpreview;

import java.awt.Image;

public interface TileFactory
{
	Image loadTileImage(ImageTile tile);
}
