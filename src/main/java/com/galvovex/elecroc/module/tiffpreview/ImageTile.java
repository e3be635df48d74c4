/*
 * Identifies one tile of a tiled image by row and column, with value equality on those two fields
 * so a tile can key maps and queues. The volatile cancelled flag is mutable and excluded from
 * equals and hashCode. Setting it therefore never moves a tile to another hash bucket.
 */
package com.galvovex.elecroc.module.tiffpreview;

/**
 * 分块图片中的一块，由行号和列号确定。
 * 相同行列的图块相等，因此可作缓存和装载队列的键；取消标记不参与比较。
 */
public class ImageTile {

	private final int row;

	private final int column;

	/**
	 * Set by TileImageLoader.clearQueue; a cancelled tile's loaded image is discarded.
	 */
	private volatile boolean canceled = false;

	public ImageTile(int row, int column) {
		this.row = row;
		this.column = column;
	}

	public int getRow() {
		return row;
	}

	public int getColumn() {
		return column;
	}

	public boolean isCanceled() {
		return canceled;
	}

	public void setCanceled(boolean canceled) {
		this.canceled = canceled;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// For row 2, column 3: 31 + 3 = 34, then 34 × 31 + 2 = 1056.
		result = prime * result + column;
		result = prime * result + row;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// Comparing classes, not instanceof, means a tile never equals an instance of a subclass.
		if (obj == null || getClass() != obj.getClass())
			return false;
		ImageTile other = (ImageTile) obj;
		return column == other.column && row == other.row;
	}

	@Override
	public String toString() {
		return "ImageTile [row=" + row + ", column=" + column + "]";
	}
}
