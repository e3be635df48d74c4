/*
 * Describes one thumbnail request: the image source, the scale to load it at, a queue priority,
 * and the loaded image once one has been set. Equality and hashing use only the source and the
 * scale, so requests that differ only in priority or image are the same cache key.
 */
package com.galvovex.ganging.etools;

import java.awt.Image;

public class PreviewImage {
		//缩略图源
		private ImageSource imgSource = null;
		//缩放比例
		private float loadScale = 0;
		//优先级
		private int priority;
		//缩略图
		private Image image = null;
		
		public PreviewImage(ImageSource imgSource, float loadScale, int priority) {
			this.imgSource = imgSource;
			this.loadScale = loadScale;
			this.priority = priority;
		}

		/**
		 * 获取图像源
		 * 
		 * @return 图像源
		 */
		public ImageSource getImageSource() {
			return imgSource;
		}

		/**
		 * 获取加载图像。
		 * 
		 * @return 加载图像
		 */
		public Image getImage() {
			return image;
		}

		/**
		 * 获取加载图像的缩放比例。
		 * 
		 * @return 加载图像的缩放比例
		 */
		public float getLoadScale() {
			return loadScale;
		}

		/**
		 * The image is not part of equality, so setting it on an object already used as a map key
		 * does not disturb lookups.
		 */
		public void setImage(Image img) {
			this.image = img;
		}

		public int getPriority() {
			return priority;
		}

		public int hashCode() {
			final int PRIME = 31;
			int result = 1;
			result = PRIME * result + ((imgSource == null) ? 0 : imgSource.hashCode());
			// floatToIntBits compares bit patterns, so 0.0f and -0.0f differ and NaN equals NaN,
			// matching equals below.
			result = PRIME * result + Float.floatToIntBits(loadScale);
			return result;
		}

		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			final PreviewImage other = (PreviewImage) obj;
			if (imgSource == null) {
				if (other.imgSource != null)
					return false;
			} else if (!imgSource.equals(other.imgSource))
				return false;
			if (Float.floatToIntBits(loadScale) != Float.floatToIntBits(other.loadScale))
				return false;
			return true;
		}
		
		
		public String toString() {
			return "PreviewImage: imgSource=" + imgSource + ", loadScale="+ loadScale;
		}


	}
