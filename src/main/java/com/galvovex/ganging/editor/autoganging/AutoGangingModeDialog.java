/*
 * Runs a non-modal dialog that gathers gap, margin, rotation and page-replacement choices and,
 * when asked, rearranges the pages on the attached workspace's paper. setWorkSpacePane attaches
 * the workspace, caps the gap and margin fields at the paper's size, and shows the rearrange
 * button only in AUTO_ARRAY mode. The button handler validates the panes, parks the editor in
 * NoneMode, records the rearrangement as one undoable step and then restores the previous mode.
 * Closing or hiding the dialog sets the workspace's ganging mode back to DEFAULT. The
 * AutoGangingContext methods let other code read the same validation and parameters.
 */
package com.galvovex.ganging.editor.autoganging;

import com.galvovex.common.DisposeAction;
import com.galvovex.common.R;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.mode.NoneMode;
import com.galvovex.elecroc.impostpl.template.Rotation;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.elements.background.Gap;
import com.galvovex.elecroc.impostpl.template.elements.background.Paper;
import com.galvovex.elecroc.impostpl.template.undo.SnapshotType;
import com.galvovex.ganging.model.GangingMode;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class AutoGangingModeDialog extends JDialog implements AutoGangingContext {

	private static final long serialVersionUID = -7847623016728854786L;
	
	private JPanel mainPane;
	private GapParamPane gapPane;
	private MarginParamPane marginPane;
	private JCheckBox rotationBox;
	private JCheckBox pageReplaceBox;
	private JPanel ctrlPane;
	private JButton autoGangingBtn;

	/**
	 * Null until setWorkSpacePane is called. While it is null, the button handler and
	 * exitAutoGangingMode do nothing, and getAutoGangingParams reports isIncrement as false.
	 */
	private WorkSpacePane workSpace;
	
	public AutoGangingModeDialog(Frame owner) {
		// The false argument makes the dialog non-modal, so the editor stays usable while it is
		// open.
		super(owner, R.GANGING_AUTOGANGING, false);		
		initDialog();
	}

	public AutoGangingModeDialog(Dialog owner) {
		super(owner, R.GANGING_AUTOGANGING, false);		
		initDialog();
	}

	
	/**
	 * The panes and check boxes must exist before initComponents, because createCtrlPane and the
	 * main layout add them. Defaults are applied only after the layout is built.
	 */
	private void initDialog() {
		gapPane = new GapParamPane();
		marginPane = new MarginParamPane();
		rotationBox = new JCheckBox(R.GANGING_ROTATE90);
		pageReplaceBox = new JCheckBox(R.GANGING_REPLACEMENT);

		initComponents();
		setInputLimits();
		setDefaultParameters();
		regListeners();
	}
	
	/**
	 * Passing null clears the workspace and hides the button; the field limits then keep whatever
	 * was last set.
	 */
	public void setWorkSpacePane(WorkSpacePane workSpace) {
		this.workSpace = workSpace;
		boolean enable = false;
		if (workSpace != null) {
			Paper paper = workSpace.getSheet().getPaper();
			// The paper's local width and height become the upper bounds of the horizontal and
			// vertical gap and margin fields.
			setPaperSize(paper.getLocalWidth(), paper.getLocalHeight());
			if (workSpace.getGangingModel().getGangingMode() == GangingMode.AUTO_ARRAY) {
				enable = true;
			}
		}
		
		// The button is hidden as well as disabled, so in any mode other than AUTO_ARRAY the
		// dialog offers only the parameter controls.
		autoGangingBtn.setEnabled(enable);
		autoGangingBtn.setVisible(enable);
	}
	
	private void setPaperSize(float hor, float ver) {
		gapPane.setGapLimit(hor, ver);
		marginPane.setMarginLimit(hor, ver);
	}
	
	private JPanel createCtrlPane() {
		autoGangingBtn = new JButton(R.GANGING_REARRANGE);
		autoGangingBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (workSpace == null) {
					return;
				}
				
				if (!doValidateParams()) {
					return;
				}
				
				// The wait cursor covers the whole rearrangement and is reset at the end of the
				// handler.
				setCursor(new Cursor(Cursor.WAIT_CURSOR));			
				//先转到无编辑模式
				workSpace.getEditModeManager().enterMode(new NoneMode());
				//是否只是自动增加,否则执行自动拼版
				if (workSpace.getGangingModel().getGangingMode() == GangingMode.AUTO_ARRAY) {
					// A snapshot of the paper's properties and structure, plus the selection, is
					// taken before any change. The gang children are added as extra targets so
					// that one undo restores the whole rearrangement.
					workSpace.getUndoManager().beginUndoableOperation(
							SnapshotType.PROPERTIES_AND_STRUCTRUE,
							workSpace.getSheet().getPaper(),
							workSpace.getSelectionModel());
					workSpace.getUndoManager().addOperationTargets(AutoGanging.getGangingChildrenElement(workSpace.getSheet().getPaper()));
					
					// Only the side of the active surface is rearranged, using the parameters read
					// back from the panes at this moment.
					Side side = workSpace.getGangingModel().getActiveSurfaceSide().getSide();
					AutoGanging.ganging(
							workSpace.getSheet().getPaper(),
							side,
							null,	//前端自动拼版不锁定
							getAutoGangingParams());
					
					// Finishing under the rearrange label closes the undo entry opened above; both
					// sides are then repainted.
					workSpace.getUndoManager().finishUndoableOperation(R.GANGING_REARRANGE);
					workSpace.repaintBothSides();
				}
				//转回到原编辑模式
				if (workSpace.getEditModeManager().getCurrentMode() instanceof NoneMode) {
					// The mode is left only when NoneMode is still current, so a mode that
					// something else entered during the rearrangement is not exited.
					workSpace.getEditModeManager().exitCurrentMode();
				}
				
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
		});
		JPanel ctrlPane = new JPanel(new GridBagLayout());
		ctrlPane.add(rotationBox, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		ctrlPane.add(pageReplaceBox, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		// The glue has weightx 1 and takes the spare width, which pushes the button to the right
		// edge and keeps the check boxes on the left.
		ctrlPane.add(Box.createGlue(), new GridBagConstraints(2, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		ctrlPane.add(autoGangingBtn, new GridBagConstraints(3, 0, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		return ctrlPane;
	}
	
	private void initComponents() {
		// Disposal on close fires windowClosed, which regListeners uses to reset the ganging mode.
		setDefaultCloseOperation(javax.swing.JDialog.DISPOSE_ON_CLOSE);		
		DisposeAction closeAction = new DisposeAction(R.COMMAND_CLOSE);
		closeAction.installOnDialog(this);
		
		ctrlPane = createCtrlPane();		
		
		mainPane = new JPanel(new GridBagLayout());
		mainPane.setBorder(BorderFactory.createEmptyBorder(5,5,10,5));
		mainPane.add(gapPane, new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
		mainPane.add(marginPane, new GridBagConstraints(0, 1, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
		mainPane.add(ctrlPane, new GridBagConstraints(0, 2, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
		
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(mainPane, BorderLayout.CENTER);
		
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// pack() resizes the dialog to its preferred size, so only the location set here survives.
		// x is half the screen width minus 100 (e.g. 860 on a 1920-pixel-wide screen) and y is
		// 150.
		setBounds((screenSize.width / 2) - 100 , 150, 100, 100);		
		pack();
	}
	
	private void setInputLimits() {
		;
	}
	
	private void setDefaultParameters() {
		// Type 1 selects bleed-to-bleed in GapParamPane, with both gaps at zero points; all four
		// margins also start at zero.
		gapPane.setGap(new Gap(1, 0.0f, 0.0f));
		marginPane.setMargins(new float[] {0.0f, 0.0f, 0.0f, 0.0f}, 5.0f, 5.0f);		
	}
	
	private void exitAutoGangingMode() {
		if (workSpace != null) {
			workSpace.getGangingModel().setGangingMode(GangingMode.DEFAULT);
		}
	}
	
	/**
	 * Both hiding and closing reset the mode, so the workspace leaves auto-ganging either way the
	 * dialog goes away.
	 */
	private void regListeners() {
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent e) {
				exitAutoGangingMode();
			}
		});
		
		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentHidden(ComponentEvent e) {
				exitAutoGangingMode();
			}
		});
	}
	
	@Override
	public boolean doValidateParams() {
		boolean bRet = false;
		
		bRet = gapPane.doValidate(null);
		if (bRet) {
			bRet = marginPane.doValidate(null);
		}
		
		return bRet;
	}

	@Override
	public AutoGangingParams getAutoGangingParams() {
		Gap gap = gapPane.getGap();
		float[] margins = marginPane.getMargins();
		boolean isIncrement = false;
		if (workSpace != null) {
			isIncrement = (workSpace.getGangingModel().getGangingMode() == GangingMode.AUTO_INCREASE);
		}
		Rotation rotation = (rotationBox.isSelected()) ? Rotation.R90 : Rotation.R0;
		boolean acceptPageReplace = pageReplaceBox.isSelected();
		
		return new AutoGangingParams(gap, margins, isIncrement, rotation, acceptPageReplace);
	}
	
}
