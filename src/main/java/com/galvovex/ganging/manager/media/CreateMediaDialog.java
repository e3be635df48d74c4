/*
 * Modal dialog for creating or editing a plate media, with a parameter pane and a mark pane on
 * top, a live preview below and OK/Cancel at the bottom. Changes from either pane arrive in
 * stateChanged, which keeps the mark pane's media size in step and rebuilds the preview. Pressing
 * OK validates both panes and, when creating, rejects a name that the MediaService already holds;
 * only then is okPressed set and the dialog disposed. Callers check isOkPressed, then read the
 * result with getMedia or write it into an existing media with copyTo.
 */
package com.galvovex.ganging.manager.media;

import com.galvovex.common.R;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.elements.background.Media;
import com.galvovex.elecroc.impostpl.template.smartmark.CentralSmartMark;
import com.galvovex.elecroc.impostpl.template.smartmark.GuideLineSmartMark;
import com.galvovex.elecroc.impostpl.template.smartmark.PunchSmartMark;
import com.galvovex.ganging.manager.MediaMarkParamPane;
import com.galvovex.ganging.manager.MediaParamPane;
import com.galvovex.ganging.service.MediaService;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 晒版模具编辑对话框
 */

public class CreateMediaDialog extends JDialog implements ChangeListener, ActionListener {

	private static final long serialVersionUID = 816512369862462659L;

	private MediaParamPane mediaParamPane = new MediaParamPane();
	private MediaMarkParamPane mediaMarkParamPane = new MediaMarkParamPane();
	private MediaPreviewPane mediaPreviewPane;

	private JButton okButton = new JButton(R.DIALOG_OK);
	private JButton cancelButton = new JButton(R.DIALOG_CANCEL);
	/**
	 * Set to true only by actionPerformed after validation passes; it stays false when the dialog
	 * is closed any other way.
	 */
	private boolean okPressed = false;

	/**
	 * In edit mode the name field is locked and the duplicate-name check is skipped, so an edited
	 * media is not rejected for its own name.
	 */
	private boolean isEdit = false;
	//用于参数校验，判断晒版模具名称是否存在
	private MediaService mediaService;

	/**
	 * Creates a new media: the five-argument constructor receives null and false, and initDialog
	 * replaces the null with a fresh Media.
	 */
	public CreateMediaDialog(Frame owner, String title, MediaService mediaService) {
		this(owner, title, null, false, mediaService);
	}

	public CreateMediaDialog(Dialog owner, String title,  MediaService mediaService) {
		this(owner, title, null, false, mediaService);
	}

	public CreateMediaDialog(Frame owner, String title, Media media, boolean isEdit, MediaService mediaService) {
		// The third argument, true, makes the dialog modal, so setVisible in showMe blocks until
		// the dialog closes.
		super(owner, title, true);
		this.mediaService = mediaService;
		initDialog(media, isEdit);
	}

	public CreateMediaDialog(Dialog owner, String title, Media media, boolean isEdit, MediaService mediaService) {
		super(owner, title, true);
		this.mediaService = mediaService;
		initDialog(media, isEdit);
	}

	private void initDialog(Media media, boolean isEdit){
		this.isEdit = isEdit;
		// A null media becomes a default Media, so setMedia always has an object to read.
		media = media == null ? new Media() : media;
		// Components must exist before setMedia, which writes into the panes and the preview built
		// here. Listeners are registered afterwards, so any change events raised while the first
		// values load do not reach stateChanged.
		initComponents();
		if(isEdit){
			mediaParamPane.setNameEditable(false);
		}
		setMedia(media);
		regListeners();
	}

	private void initComponents(){
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		//预览窗口

		mediaPreviewPane = new MediaPreviewPane();
		mediaPreviewPane.setBorder(BorderFactory.createTitledBorder(R.COMMAND_PLATE_PREVIEW));
		// This preferred size fixes the first dialog size through pack in showMe; after that, the
		// preview scale follows the panel's actual size.
		mediaPreviewPane.setPreferredSize(new Dimension(200, 155));
		mediaPreviewPane.setOpaque(false);

		JPanel contentPane = new JPanel(new GridBagLayout());
		contentPane.add(mediaParamPane, new GridBagConstraints(0, 0, 1, 1, 0.5, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 10, 10), 0, 0));
		contentPane.add(mediaMarkParamPane, new GridBagConstraints(1, 0, 1, 1, 0.5, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 10, 0), 0, 0));
		contentPane.add(mediaPreviewPane, new GridBagConstraints(0, 1, 2, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 10, 0), 0, 0));
		contentPane.add(createCtrlPane(), new GridBagConstraints(0, 2, 2, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

		UIUtil.installHeaderAndContentPane(this, contentPane);
		UIUtil.configOkCancelButton(okButton, cancelButton);
		UIUtil.setRoundButtonStyle(okButton, cancelButton);
		UIUtil.setAllTransparent(getContentPane(), false);
	}

	public void showMe(){
		pack();                                         //pack with titled border size
		setLocationRelativeTo(getParent());
		setVisible(true);
	}

	private void regListeners(){
		mediaParamPane.addParamChangeListener(this);
		mediaMarkParamPane.addParamChangeListener(this);
		okButton.addActionListener(this);
	}

	private JPanel createCtrlPane(){
		JPanel ctrlPane = new JPanel(new FlowLayout());
		ctrlPane.add(okButton);
		ctrlPane.add(cancelButton);
		return ctrlPane;
	}

	private void setMedia(Media media){
		mediaParamPane.setMedia(media);
		mediaMarkParamPane.setGuideLineMark(media.getGuidelineMark());
		mediaMarkParamPane.setCentralMark(media.getCentralMark());
		// Only the punch mark's enabled flag goes to the mark pane; its side and area stay on the
		// media object.
		mediaMarkParamPane.setPunchMarkEnabled(media.getPunchMark().isEnabled());
		mediaMarkParamPane.updateMediaSize(media.getWidth(), media.getHeight());
		mediaPreviewPane.setMedia(media);
	}

	public Media getMedia(){
		// Builds the result from the parameter pane's media and overwrites its guideline, punch
		// and central marks with the mark pane's settings. actionPerformed sets okPressed only
		// after both panes validate, so callers check isOkPressed first.
		Media media = mediaParamPane.getMedia();
		//导线校

		GuideLineSmartMark guideLineMark = mediaMarkParamPane.getGuideLineMark();
		GuideLineSmartMark mark = media.getGuidelineMark();
		mark.setEnabled(guideLineMark.isEnabled());
		mark.setC(guideLineMark.isC());
		mark.setM(guideLineMark.isM());
		mark.setY(guideLineMark.isY());
		mark.setK(guideLineMark.isK());
		mark.setWithSpot(guideLineMark.isWithSpot());

		mark.setLength(guideLineMark.getLength());
		mark.setWidth(guideLineMark.getWidth());
		mark.setLineWidth(guideLineMark.getLineWidth());
		mark.setGuideLineSide(guideLineMark.getGuideLineSide());
		mark.setHasLeft(guideLineMark.isHasLeft());
		mark.setHasRight(guideLineMark.isHasRight());
		// After the explicit field copies, the pane's mark is also copied onto the same target by
		// copyTo with a new CopyHelper.
		guideLineMark.copyTo(mark, new CopyHelper());

		//穿孔校

		media.getPunchMark().setEnabled(mediaMarkParamPane.isPunchMarkEnabled());
		//中线校

		CentralSmartMark mCentralMark = mediaMarkParamPane.getCentralMark();
		CentralSmartMark centralMark = media.getCentralMark();
		centralMark.setEnabled(mCentralMark.isEnabled());
		centralMark.setLength(mCentralMark.getLength());
		centralMark.setLineWidth(mCentralMark.getLineWidth());

		mCentralMark.copyTo(centralMark, new CopyHelper());
		return media;
	}

	public boolean isOkPressed(){
		return okPressed;
	}

	public void actionPerformed(ActionEvent e) {
		// The flag is reset first, so a failed attempt never leaves it set; on failure the dialog
		// stays open for correction.
		okPressed = false;
		if(doValidate()){
			okPressed = true;
			dispose();
		}
	}

	/**
	 * doValidate 校验晒版模具参数合法性
	 * @return true 校验通过
	 */

	private boolean doValidate() {
		// The mark pane is validated only when the parameter pane passes, so each press shows at
		// most one pane error; the name lookup runs last.
		if(mediaParamPane.doValidate() && mediaMarkParamPane.doValidate()){
			String name = mediaParamPane.getMedia().getName();
			// A non-null result from findByName means the name is taken; focus moves to the name
			// field before the error is shown.
			if (!isEdit && mediaService.findByName(name) != null){
				mediaParamPane.nameTextFieldRequestFocus();
				JOptionPane.showMessageDialog(this, R.GANGING_PLATENAME_EXISTTIP, R.GANGING_PARAMETER_ERROR, JOptionPane.ERROR_MESSAGE);
				return false;
			}
			return true;
		}
		return false;
	}

	//主要参数变化绑定
	//--------------------------------------------------------------

	@Override
	public void stateChanged(ChangeEvent e) {
		// Only events from the parameter pane update the mark pane's media size, while every event
		// from either pane goes on to refresh the preview.
		if(e.getSource() == mediaParamPane){
			Media media = mediaParamPane.getMedia();
			if(media != null){
				mediaMarkParamPane.updateMediaSize(media.getWidth(), media.getHeight());
			}
		}
		// When the pane returns null, the preview is left unchanged; otherwise the mark pane's
		// punch flag is applied before the preview copies and redraws the media.
		Media media = mediaParamPane.getMedia();
		if (media != null) {
			media.getPunchMark().setEnabled(mediaMarkParamPane.isPunchMarkEnabled());
			mediaPreviewPane.setMedia(media);
		}
	}

	//复制晒版模具编辑参数到新晒版模具
	//--------------------------------------------------------------

	/**
	 * copyTo 复制晒版模具编辑参数到新晒版模具
	 * @param media  new Media
	 */

	public void copyTo(Media media) {
		// Writes into a caller-supplied media field by field: name, device type and size, the
		// guideline settings, punch side and area from the parameter pane's media, and the central
		// mark settings. The pane's media must be non-null.
		Media m = mediaParamPane.getMedia();
		media.setName(m.getName());
		media.setDeviceType(m.getDeviceType());
		media.setWidth(m.getWidth());
		media.setHeight(m.getHeight());

		GuideLineSmartMark glm = mediaMarkParamPane.getGuideLineMark();
		GuideLineSmartMark guidelineMark = media.getGuidelineMark();
		guidelineMark.setEnabled(glm.isEnabled());
		guidelineMark.setGuideLineSide(glm.getGuideLineSide());
		guidelineMark.setLength(glm.getLength());
		guidelineMark.setWidth(glm.getWidth());
		guidelineMark.setLineWidth(glm.getLineWidth());
		guidelineMark.setC(glm.isC());
		guidelineMark.setM(glm.isM());
		guidelineMark.setY(glm.isY());
		guidelineMark.setK(glm.isK());
		guidelineMark.setWithSpot(glm.isWithSpot());
		guidelineMark.setHasLeft(glm.isHasLeft());
		guidelineMark.setHasRight(glm.isHasRight());


		PunchSmartMark punchMark = media.getPunchMark();
		punchMark.setEnabled(mediaMarkParamPane.isPunchMarkEnabled());
		// Punch side and area come from the parameter pane's media, while the enabled flag comes
		// from the mark pane.
		punchMark.setPunchSide(m.getPunchMark().getPunchSide());
		punchMark.setPunchArea(m.getPunchMark().getPunchArea());

		CentralSmartMark mCentralMark = mediaMarkParamPane.getCentralMark();
		CentralSmartMark centralMark = media.getCentralMark();
		centralMark.setLength(mCentralMark.getLength());
		centralMark.setLineWidth(mCentralMark.getLineWidth());
		centralMark.setEnabled(mCentralMark.isEnabled());


	}
}
