/*
 * Builds the annotation settings page: an enable check box, an ActionButton labelled for
 * annotation types, and six check boxes placed at fixed pixel positions. The page starts with the
 * action button and all six boxes disabled, and toggleSelect flips the enable check box.
 */
package com.galvovex.elecroc.jtp.fzPreflight.constraintUI;

import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;

public class AnnotationPane
		extends
			ConstraintUI {

	protected LockableCheckBox	movieBox			= new LockableCheckBox();
	protected LockableCheckBox	attachmentBox	= new LockableCheckBox();
	protected LockableCheckBox	markBox			= new LockableCheckBox();
	protected LockableCheckBox	trapBox			= new LockableCheckBox();
	protected LockableCheckBox	screenBox		= new LockableCheckBox();
	protected LockableCheckBox	waterMarkBox	= new LockableCheckBox();

	protected ActionButton		annoAct;

	public AnnotationPane(String groupName, String nodeName) {
		super(groupName, nodeName);
		init();
	}

	private void init() {
		annoAct = new ActionButton();
		// With a null layout, every child depends on the setBounds calls below; a child added
		// without bounds would have zero size and not show.
		this.setLayout(null);

		enable.setOpaque(false);
		enable.setFocusable(false);
		enable.setText("Enable Annotation");
		enable.setBounds(16, 10, 160, 20);
		annoAct.setBounds(20, 50, 264, 20);
		annoAct.setname("Docment contains annotation of type");

		// The check boxes are indented to x 60 under the action button and stacked 40 px apart,
		// from y 80 down to y 280.
		movieBox.setBounds(60, 80, 160, 20);
		movieBox.setText("Movie, Sounde and 3D");

		attachmentBox.setBounds(60, 120, 140, 20);
		attachmentBox.setText("File Attachment");

		markBox.setBounds(60, 160, 90, 20);
		markBox.setText("Print Mark");

		trapBox.setBounds(60, 200, 90, 20);
		trapBox.setText("Trap");

		waterMarkBox.setBounds(60, 240, 90, 20);
		waterMarkBox.setText("Screen");

		screenBox.setBounds(60, 280, 90, 20);
		screenBox.setText("WaterMark");

		this.add(enable);
		this.add(movieBox);
		this.add(attachmentBox);
		this.add(markBox);
		this.add(trapBox);
		this.add(waterMarkBox);
		this.add(screenBox);
		this.add(annoAct);

		// Everything below the enable check box starts disabled.
		enableBox(false);
		annoAct.setEnabled(false);

	}

	/**
	 * Sets the enabled state of the six type boxes together and leaves the enable check box and
	 * the action button untouched.
	 */
	private void enableBox(boolean b) {
		movieBox.setEnabled(b);
		attachmentBox.setEnabled(b);
		markBox.setEnabled(b);
		trapBox.setEnabled(b);
		waterMarkBox.setEnabled(b);
		screenBox.setEnabled(b);

	}

	public void getParamDataFromUI(IParamData paramData) {

	}

	public void regListeners() {

	}

	public void removeListeners() {

	}

	public void setParamDataToUI(IParamData paramData, IProperties properties) {

	}

	@Override
	protected boolean checkParam2() {
		return false;
	}

	@Override
	public void firePreflightAtionChanged() {

	}

	@Override
	public void toggleSelect() {
		this.enable.setSelected(!this.enable.isSelected());
	}

}
