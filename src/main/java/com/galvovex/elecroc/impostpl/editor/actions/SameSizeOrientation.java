/*
 * Matches the width or height of selected elements to the primary selection along one screen axis.
 * Each constant reads the target length from the primary selection's view in getPrimarySize.
 * reSize then applies that length to one element, choosing its width or its height by the
 * element's rotation. Each constant also carries an anchor-line orientation, a display name, an
 * icon path and a key, all set once through the private constructor.
 */
package com.galvovex.elecroc.impostpl.editor.actions;

import com.galvovex.common.R;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.elecroc.impostpl.editor.GangingModel;
import com.galvovex.elecroc.impostpl.editor.SelectionModel;
import com.galvovex.elecroc.impostpl.template.Rotation;
import com.galvovex.elecroc.impostpl.template.anchorline.Orientation;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.Resizable;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;
import com.galvovex.elecroc.impostpl.template.values.Value;

import javax.swing.ImageIcon;

enum SameSizeOrientation {
	HORIZONTAL(Orientation.HORIZONTAL, R.WORD_HOR, "/images/ganging/samesize_horizontall.png", "impostpl.samesize.hor") {

		@Override
		public Value getPrimarySize(GangingModel gangingModel,
				SelectionModel selectionModel) {
			// The length comes from the primary element's view rather than from the element
			// itself, and it is wrapped in a FixedValue when this method runs.
			ElementView primaryView = selectionModel
					.getPrimarySelectionView(gangingModel);
			return new FixedValue(primaryView.getWidth());
		}
		 
		@Override
		public void reSize(SheetElement element, Value primarySize) {
			Rotation rotation = element.getRotation();
			// An element at R0 or R180 has its own width along the horizontal, so its width is
			// set. At any other rotation its axes are taken as swapped and its height is set. The
			// element must implement Resizable, or the cast throws ClassCastException.
			if (rotation == Rotation.R0 || rotation == Rotation.R180) {
				((Resizable) element).setWidth(primarySize);
			} else {
				((Resizable) element).setHeight(primarySize);
			}
		}
	},
	VERTICAL(Orientation.VERTICAL, R.WORD_VER, "/images/ganging/samesize_vertical.png", "impostpl.samesize.ver") {

		@Override
		public Value getPrimarySize(GangingModel gangingModel,
				SelectionModel selectionModel) {
			ElementView primaryView = selectionModel
					.getPrimarySelectionView(gangingModel);
			return new FixedValue(primaryView.getHeight());
		}
		
		@Override
		public void reSize(SheetElement element, Value primarySize) {
			Rotation rotation = element.getRotation();
			// The mirror of HORIZONTAL: height at R0 or R180, width at any other rotation.
			if (rotation == Rotation.R0 || rotation == Rotation.R180) {
				((Resizable) element).setHeight(primarySize);
			} else {
				((Resizable) element).setWidth(primarySize);
			}
		}
	};

	private Orientation orientation;
	private String name;
	private String imagePath;
	private String key;

	public abstract Value getPrimarySize(GangingModel gangingModel,
			SelectionModel selectionModel);

	public abstract void reSize(SheetElement element, Value primarySize);


	/**
	 * 得到图标
	 */
	public ImageIcon getImageIcon() {
		// The icon is loaded through ResourceLoader on every call, from the path fixed for this
		// constant.
		return ResourceLoader.getImageIcon(imagePath);
	}

	private SameSizeOrientation(Orientation orientation, String name,
			String imagePath, String key) {
		this.orientation = orientation;
		this.name = name;
		this.imagePath = imagePath;
		this.key = key;
	}

	public Orientation getOrientation() {
		return orientation;
	}

	public String getName() {
		return name;
	}

	public String getImagePath() {
		return imagePath;
	}

	public String getKey() {
		return key;
	}
}
