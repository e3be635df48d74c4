/*
 * Base panel for the trap profile dialogs. It adds a right-aligned OK and Cancel row at the
 * bottom, and subclasses fill the rest and supply saveToFile, checkParam and getTrapParameter.
 * showDialog puts the pane in a new modal JDialog titled for a new or edited profile, and returns
 * nRetFlag once that dialog is disposed. OK checks the profile name against the trap manager's
 * table model, using the file suffix for profileType, then runs checkParam, and calls saveToFile
 * only when both pass. The static getInstance picks the concrete pane by type number.
 */
package com.galvovex.elecroc.manager.profile.trap;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.field.FilterField;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.manager.profile.ProfileDataManager;
import com.galvovex.elecroc.manager.profile.ProfileTableModel;
import com.galvovex.elecroc.manager.profile.trap.acc.ACCTrapParameter;
import com.galvovex.elecroc.manager.profile.trap.acc.ACCTrapParameterPane;
import com.galvovex.elecroc.manager.profile.trap.founder.FounderInkPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

/**
 * <p>Title: AbstractTrapPane</p>
 * <p>Description: the parent class of the trap dialog,holding the functional components present in the dialogs</p>
 */
public abstract class AbstractTrapPane extends JPanel implements ITrapParameterPane {
	protected boolean isNew; //indicate whether the profile is new
	protected JDialog parent;
	protected static SystemParam param = SystemParam.getInstance();
	/**
	 * Field initializers like this one run before the constructor body, so both buttons exist when
	 * init() wires them; param is static and is therefore already set.
	 */
	protected JButton okButton = new JButton(param.getResourceString("dialog.OK"));
	protected JButton cancelButton = new JButton(param.getResourceString("dialog.Cancel"));
	/**
	 * Cancel keeps NO_OPTION; this class sets no other value, so any other result has to come from
	 * a subclass.
	 */
	protected int nRetFlag = JOptionPane.NO_OPTION; //the returning value of the dialog
	 protected TrapManagerPane trapManagerPane;
	//the profile name field
	protected FilterField profileNameField = new FilterField(true);
	/**
	 * Name the profile had before editing; keeping it skips the duplicate-name check.
	 */
	protected String oldName = "";
	/**
	 * Passed to ProfileDataManager.getFilePostfix to build the file name being checked.
	 */
	protected int profileType;
	public AbstractTrapPane(TrapManagerPane trapManagerPane, boolean isNew,
							String oldName, int profileType) {
		this.profileType = profileType;
		this.oldName = oldName;
		this.trapManagerPane = trapManagerPane;
		this.isNew = isNew;
		// init() runs from this superclass constructor, before any subclass constructor body, so
		// it must not rely on subclass fields.
		init();
	}
	private void init(){
		setLayout(new BorderLayout());
		JPanel ctrlPane = new JPanel(new FlowLayout(FlowLayout.RIGHT, 20, 10));
		ctrlPane.setOpaque(false);
		initUI(okButton);
		initUI(cancelButton);
		ctrlPane.add(okButton);
		ctrlPane.add(cancelButton);
		add(ctrlPane, BorderLayout.SOUTH);
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				approveModify();
			}
		});
		ActionListener closeListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cancelModify();
			}
		};
		cancelButton.addActionListener(closeListener);
		// Escape cancels from anywhere in the focused window, not only when the Cancel button has
		// focus.
		cancelButton.registerKeyboardAction(closeListener,
											KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
											JComponent.WHEN_IN_FOCUSED_WINDOW);
	}
	 /**
	   * show the dialog window
	   *
	   * @param comp Component
	   * @return int
	   */
	  public int showDialog(Component comp) {
		Frame frame = (comp instanceof Frame) ? (Frame) comp :
			(Frame) SwingUtilities.
			getAncestorOfClass(Frame.class,
							   comp);
		Dimension frmSize = null;
		if (frame == null) {
		  frmSize = Toolkit.getDefaultToolkit().getScreenSize();
		} else {
		  frmSize = frame.getSize();
		}
		parent = new JDialog(frame, true);
		if (isNew) {
		  parent.setTitle(param.getResourceString("profile.newTrapProfile")); //new profile
		} else {
		  parent.setTitle(param.getResourceString("profile.editTrapProfile")); //edit profile
		}
		parent.setContentPane(this);
		parent.setResizable(false);
		Dimension dlgSize = new Dimension(680, 475);
		parent.setSize(dlgSize);
		// Centers the fixed 680x475 dialog within the frame size, or within the screen size when
		// there is no Frame ancestor; a 1280x1024 screen gives (300, 274) after integer division.
		parent.setLocation( (frmSize.width - dlgSize.width) / 2,
						   (frmSize.height - dlgSize.height) / 2);
		//default button
		parent.getRootPane().setDefaultButton( okButton );
		// Reset before the modal setVisible call, which blocks until disappear() disposes the
		// dialog.
		nRetFlag =  JOptionPane.NO_OPTION;
		parent.setVisible(true);
		return nRetFlag;
	  }
	 /**
	   * approve modify the TrapParameter
	   */
	  private void approveModify() {
		  boolean valid = true;
		  TableModel model = trapManagerPane.getTrapTableModel();
		  // When the model is not a ProfileTableModel, the name check is skipped and valid stays
		  // true, so checkParam alone decides.
		  if( model instanceof ProfileTableModel )
		  {
			  ProfileTableModel profileModel = ( ProfileTableModel )trapManagerPane.getTrapTableModel();
			  String name = profileNameField.getText();
			  if (isNew) {
				  valid = profileModel.checkProfileValid( name + ProfileDataManager.
						  getFilePostfix(profileType), parent );
			  }else
			  {
				  // An edit that keeps the old name is accepted without a lookup.
				  if( name.equals( oldName ) )
				  {
					  valid = true;
				  }else
				  {
					  valid = profileModel.checkProfileValid( name + ProfileDataManager.
							  getFilePostfix(profileType), parent );
				  }
			  }
		  }
		  // checkParam runs even when the name was already rejected.
		  if (!checkParam()) {
			  parent.setVisible(true);
			  valid = false;
		  }
		  // Closing the dialog and setting the return value are not handled in this method.
		  if (valid) {
			  saveToFile();
		  }
	  }
	  /**
	   * save the parameter settings in files
	   */
	  protected abstract void saveToFile();
	  /**
	   * cancel modification
	   */
	  protected void cancelModify() {
		nRetFlag = JOptionPane.NO_OPTION;
		disappear();
	  }
	  /**
	   * disappear from screen
	   */
	  protected void disappear() {
		if (parent != null) {
		  parent.dispose();
		}
	  }
	  /**
	   * initialize the UI of the button
	   * @param btn JButton
	   */
	  private void initUI( JButton btn)
	  {
		  ECButtonUI ui = ECButtonUI.getDefaultButtonUI();
		  Dimension d = new Dimension( 75, 25 );
		  btn.setPreferredSize( d );
		  ui.installButtonUI( btn );
	  }
	/**
	 * get an instance of the TrapParameterPane
	 * @param type int
	 * @param pane TrapManagerPane
	 * @param isNew boolean
	 * @param trapParam ITrapParameter
	 * @return ITrapParameterPane
	 */
	public static  ITrapParameterPane getInstance(int type, TrapManagerPane pane,
											 boolean isNew, ITrapParameter trapParam) {
		// Type 1 gives an ACCTrapParameterPane and requires trapParam to be an ACCTrapParameter,
		// or the cast throws; type 4 gives a FounderInkPane; any other type returns null.
		if (type==1) {
		  return new ACCTrapParameterPane(pane, isNew, (ACCTrapParameter) trapParam);
		} else if(type==4){
		  return new FounderInkPane(pane, isNew, trapParam);
		}
		else{
			return null;
		}
	  }
}
