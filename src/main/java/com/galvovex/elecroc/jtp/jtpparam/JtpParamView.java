/*
 * Provides the base Swing panel for editing one processor's parameters: a subclass-supplied title
 * pane sits on top, a subclass-supplied content pane fills the center, and a bar of template, OK
 * and Cancel buttons sits at the bottom. Callers first load either one node's parameters
 * (loadJTPParamData) or a processor's defaults (loadDefaultJTPParamData), then call editJTPParam,
 * which records which of the two is being edited and asks the subclass to show its dialog. Every
 * load, save and template call goes through the proxy from getJTPProxy, keyed by the jtpID,
 * jtpType, jobID and nodeID fields that the load methods fill in. Approving, or saving a template,
 * runs a permission check, copies values from the UI into the proxy and then saves.
 */
package com.galvovex.elecroc.jtp.jtpparam;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.VerticalGridLayout;
import com.galvovex.elecroc.common.widget.field.FilterComboBoxEditor;
import com.galvovex.elecroc.jtp.JtpConfigInfo;
import com.galvovex.elecroc.model.jtp.node.JtpNodeInfo;
import com.galvovex.elecroc.model.policy.Policy;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

public abstract class JtpParamView extends JPanel
{
    protected SystemParam param = SystemParam.getInstance();
	protected JtpNodeInfo nodeInfo = null;
	/**
	 * Stays -1 until a load method sets it; the template list, template loads and saves, and the
	 * permission check all pass this id.
	 */
	protected int jtpID = -1;
    protected int jtpType = 0;
    protected int jobID = -1;
	protected int nodeID = -1;
	/**
	 * Created by initEditDialog; dispose closes it and does nothing while it is still null.
	 */
	protected JDialog editDialog = null;
    protected boolean shareNodeType = false;
	protected JButton btnTpl;
	/**
	 * Set only by editJTPParam; it chooses the default save over the node save in approveAction,
	 * and it chooses which template menu is built.
	 */
	private boolean isDefault;
	/**
	 * The last template loaded other than "default" or "initial"; the save-as name box starts with
	 * this name selected.
	 */
	private String loadedParamTplName = null;

	public JtpParamView( JtpConfigInfo classInfo )
	{
		// The three panes are built inside this constructor, so fields that a subclass assigns in
		// its own initializers are not yet set when its createTitlePane or createContentPane runs.
		// createCtrlPane also assigns btnTpl at this point.
		super( new BorderLayout() );
        jtpType = classInfo.getJtpType();
		add( createTitlePane(), BorderLayout.NORTH );
		add( createCtrlPane(), BorderLayout.SOUTH );
		add( createContentPane(), BorderLayout.CENTER );
	}

    abstract public JtpParamProxy getJTPProxy();
	protected abstract void showEditDialog();
	protected abstract JPanel createTitlePane();
	protected abstract JComponent createContentPane();

    public void showLoadErrorDlg(Component comp)
	{
		String msg = param.getResourceString("jt.param.loaderror.msg");
		String title = param.getResourceString("message.warn");
        JOptionPane.showMessageDialog(comp, msg, title, JOptionPane.ERROR_MESSAGE );
	}
    public JtpNodeInfo getNodeInfo() {
        return nodeInfo;
    }
    public int getJTPType()
	{
		return jtpType;
	}
	public int getNodeID()
	{
		return nodeID;
	}

    public boolean getShareNodeType() {
        return shareNodeType;
    }

    public void setShareNodeType(boolean shareNodeType) {
        this.shareNodeType = shareNodeType;
    }

    public boolean isEditDefaultParam()
	{
		return isDefault;
	}

	public void editJTPParam( boolean isDefault )
	{
		// isDefault must be assigned before the dialog appears, because approveAction and the
		// template popup read it while the dialog is open.
		this.isDefault = isDefault;
		this.showEditDialog();
	}
	/**
	 * 载入节点的参数数据
	 */
    public boolean loadJTPParamData( JtpNodeInfo nodeInfo )
	{
		// Keeps the node's job, node, type and processor ids, so that a later saveJTPParamData
		// writes back to the same node. The proxy's id is set before the load, and the proxy's
		// result is returned unchanged.
		this.nodeInfo = nodeInfo;
		this.jobID = nodeInfo.getJobID();
		this.nodeID = nodeInfo.getNodeID();
		this.jtpType = nodeInfo.getJtpType();
		this.jtpID = nodeInfo.getJtpID();
        shareNodeType = nodeInfo.isShareObject();
		getJTPProxy().setJTPID( jtpID );
		return getJTPProxy().loadParamData( jobID, nodeID, jtpType );
	}

	/**
	 * 载入处理指定处理器ID和类型的默认参数
	 */
    public boolean loadDefaultJTPParamData( int jtpId, int jtpType )
	{
		// Leaves jobID and nodeID as they were: they are still -1 if no node was ever loaded into
		// this view.
		this.jtpID = jtpId;
		this.jtpType = jtpType;
		getJTPProxy().setJTPID( jtpId );
		return getJTPProxy().loadDefaultJTPParamData( jtpId, jtpType );
	}

	public boolean saveJTPParamData()
	{
		boolean bRet = true;
		JtpParamProxy proxy = getJTPProxy();
		// bRet starts as true, so the result is simply whatever the proxy's save returns.
		bRet = bRet && proxy.saveParamData( jobID, nodeID, jtpType );
		return bRet;

	}
	public boolean saveDefaultJTPParamData()
	{
		boolean bRet = true;
		JtpParamProxy proxy = getJTPProxy();
		boolean flag = proxy.saveDefaultJTPParamData( jtpID, jtpType );
		bRet = bRet && flag;
		return bRet;
	}

	protected JButton createApprovedButton()
	{
		JButton okButton = new JButton( param.getResourceString( "command.update" ) );
		okButton.setMargin( new Insets( 0, 0, 0, 0 ) );
		ActionListener okAction = new ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				approveAction();
			}
		};
		// Registered with WHEN_IN_FOCUSED_WINDOW, so pressing Enter anywhere in the dialog's
		// window approves, the same as clicking the button.
		okButton.registerKeyboardAction( okAction, KeyStroke.getKeyStroke( KeyEvent.VK_ENTER, 0 ),
				JComponent.WHEN_IN_FOCUSED_WINDOW );
		okButton.addActionListener( okAction );
		return okButton;
	}
	protected JButton createCancelButton()
	{
		JButton cancelButton = new JButton( param.getResourceString( "dialog.Cancel" ) );
		cancelButton.setMargin( new Insets( 0, 0, 0, 0 ) );
		ActionListener cancelAction = new ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				cancelAction();
			}
		};
		// Escape is bound the same way, so it cancels from anywhere in the focused window.
		cancelButton
				.registerKeyboardAction( cancelAction, KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0 ),
						JComponent.WHEN_IN_FOCUSED_WINDOW );
		cancelButton.addActionListener( cancelAction );
		return cancelButton;
	}
	protected JButton createParamTemplateButton()
	{
		JButton btnLoadTpl = new JButton( param.getResourceString( "word.userDefault" ) );
		btnLoadTpl.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				// The popup is rebuilt on every click, so templates saved or deleted since the
				// last click show up. It opens at the button's right edge.
				JPopupMenu paramTplPopupMenu = createParamTplPopupMenu();
				paramTplPopupMenu.show( btnLoadTpl, btnLoadTpl.getWidth(), 0 );
			}
		} );

		return btnLoadTpl;
	}
	private JPopupMenu createParamTplPopupMenu()
	{
		// For node editing, builds a flat list of every template except "initial". For default
		// editing, builds a Load submenu (every template except "default"), a Save as item, and a
		// Delete submenu that leaves out both reserved names.
		JPopupMenu popup = new JPopupMenu();

		String[] paramTpls = getJTPProxy().getJTPParam().getParamTemplateNames( jtpID, jtpType );
		if( !isDefault )
		{
			for( int i = 0; i < paramTpls.length; i++ )
			{
				final String tplName = paramTpls[i];
				if( !tplName.equals( "initial" ) )
				{
					popup.add( JtpParamData.getTplDisplayName( tplName ) ).addActionListener( new ActionListener()
					{
						public void actionPerformed( ActionEvent e )
						{
							loadParamTemplate( tplName );
						}
					} );

					// The test uses the loop index, which also counts a skipped "initial" entry.
					// With 20 names, the popup layout is switched to VerticalGridLayout at i = 16
					// through 19.
					if( i > 15 )
						popup.setLayout( new VerticalGridLayout( 15, 0 ) );
				}
			}
		}
		else
		{
			JMenu loadMenu = new JMenu( param.getResourceString( "command.load" ) );
			for( int i = 0; i < paramTpls.length; i++ )
			{
				final String tplName = paramTpls[i];
				if( !tplName.equals( "default" ) )
				{
					loadMenu.add( JtpParamData.getTplDisplayName( tplName ) ).addActionListener(
							new ActionListener()
							{

								public void actionPerformed( ActionEvent e )
								{
									loadParamTemplate( tplName );
								}
							} );
				}
			}
			popup.add( loadMenu );
			JPopupMenu popupmenu = loadMenu.getPopupMenu();
			// This test counts the entries actually added, so the grid layout starts from the 16th
			// loadable template.
			if( loadMenu.getMenuComponentCount() > 15 )
				popupmenu.setLayout( new VerticalGridLayout( 15, 0 ) );
			popup.add( param.getResourceString( "command.saveas" ) ).addActionListener( new ActionListener()
			{
				public void actionPerformed( ActionEvent e )
				{
					// The name is null when the user cancels the dialog, and in that case nothing
					// is saved.
					String name = inputParamTemplateName( paramTpls );
					if( name != null )
						saveParamTemplate( name );
				}
			} );
			JMenu deleteMenu = new JMenu( param.getResourceString( "command.delete" ) );
			for( int i = 0; i < paramTpls.length; i++ )
			{
				final String tplName = paramTpls[i];
				if( tplName.equals( "initial" )
						|| tplName.equals( "default" ) )
					continue;
				deleteMenu.add( JtpParamData.getTplDisplayName( tplName ) ).addActionListener(
						new ActionListener()
						{
							public void actionPerformed( ActionEvent e )
							{
								String msg = param.getResourceString( "jtp.paramTplDelConfirm",
										new String[] { tplName } );
								String title = param.getResourceString( "command.delete" );
								int result = JOptionPane.showConfirmDialog( JtpParamView.this, msg, title,
										JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE );
								if( result == JOptionPane.YES_OPTION )
									deleteParamTemplate( tplName );
							}
						} );
			}
			popup.add( deleteMenu );
			// When the only templates are the reserved ones, the Delete submenu stays empty and is
			// greyed out.
			if( deleteMenu.getMenuComponentCount() == 0 )
				deleteMenu.setEnabled( false );
		}
		return popup;
	}
	private String inputParamTemplateName( String[] paramTpls )
	{
		// The combo offers the existing user template names for overwriting, and it stays editable
		// so a new name can be typed.
		final JComboBox nameInputComboBox = new JComboBox();

		for( int i = 0; i < paramTpls.length; i++ )
		{
			String tplName = paramTpls[i];
			if( tplName.equals( "initial" )
					|| tplName.equals( "default" ) )
				continue;
			nameInputComboBox.addItem( tplName );
		}
		nameInputComboBox.setEditor( new FilterComboBoxEditor() );
		nameInputComboBox.setEditable( true );
		nameInputComboBox.setSelectedItem( loadedParamTplName );
		JPanel inputPane = new JPanel( new BorderLayout( 0, 5 ) )
		{
			// The panel only becomes visible inside the option dialog, so focus is requested on
			// its first paint rather than at construction.
			boolean firstPaint = true;
			protected void paintComponent( Graphics g )
			{
				super.paintComponent( g );
				// give the name field the focus once the dialog is first shown
				if( firstPaint )
				{
					nameInputComboBox.requestFocus();
					firstPaint = false;
				}
			}
		};
		inputPane.add( new JLabel( param.getResourceString( "jtp.inputParamTplName" ), SwingConstants.LEFT ),
				BorderLayout.NORTH );
		inputPane.add( nameInputComboBox, BorderLayout.CENTER );
		inputPane.setBorder( BorderFactory.createEmptyBorder( 10, 10, 10, 10 ) );
		String tplName = null;
		// The same inputPane is shown again on each retry, so the typed text survives a rejected
		// name. Any result other than OK returns null at once.
		do
		{
			int result = JOptionPane.showConfirmDialog( this, inputPane, param
					.getResourceString( "command.saveas" ), JOptionPane.OK_CANCEL_OPTION,
					JOptionPane.INFORMATION_MESSAGE );
			if( result != JOptionPane.OK_OPTION )
				return null;
			tplName = (String)nameInputComboBox.getSelectedItem();

		} while( !checkParamTemplateName( tplName, paramTpls ) );
		return tplName;
	}

	protected void saveParamTemplate( String tplName )
	{
		// Same order as approveAction: permission first, then UI values into the proxy. If either
		// step fails, the method returns without showing its own failure message.
		boolean hasPermission = checkPermission();
		if( !hasPermission )
			return;
		boolean isOK = false;
		if( !getJTPProxy().getParamDataFromUI() )
			return;
		isOK = getJTPProxy().saveParamTemplateData( jtpID, jtpType, tplName );
		if( !isOK )
			JOptionPane.showMessageDialog( this, param.getResourceString( "jtpmanager.saveparam.failed.msg" ),
					param.getResourceString( "message.warn" ), JOptionPane.WARNING_MESSAGE );
	}
	protected boolean checkParamTemplateName( String tplName, String[] paramTpls )
	{
		// Returning false sends inputParamTemplateName back to the input dialog.
		if( tplName == null || tplName.trim().equals( "" ) )
		{
			JOptionPane.showMessageDialog( this, param.getResourceString( "jtp.tplNameEmpty" ), param
					.getResourceString( "command.saveas" ), JOptionPane.WARNING_MESSAGE );
			return false;
		}
		// Reserved names are refused both in their raw form and as displayed in the menus.
		if( tplName.equals( "default" )
				|| tplName.equals( "initial" )
				|| tplName.equals( JtpParamData.getTplDisplayName( "default" ) )
				|| tplName.equals( JtpParamData.getTplDisplayName( "initial" ) ) )
		{
			JOptionPane.showMessageDialog( this, param.getResourceString( "jtp.tplNameReserved" ), param
					.getResourceString( "command.saveas" ), JOptionPane.WARNING_MESSAGE );
			return false;
		}
		for( int i = 0; i < paramTpls.length; i++ )
		{
			// The match ignores case, so typing "Fast" when "fast" exists asks whether to
			// overwrite. Answering yes accepts the name; answering no shows the input dialog
			// again.
			if( tplName.equalsIgnoreCase( paramTpls[i] ) )
			{
				int result = JOptionPane.showConfirmDialog( this, param
						.getResourceString( "jtp.paramTplExist" ), param
						.getResourceString( "command.saveas" ), JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE );
				return result == JOptionPane.YES_OPTION;
			}
		}
		return true;
	}
	protected void loadParamTemplate( String tplName )
	{

		getJTPProxy().setJTPID( jtpID );
		boolean loaded = getJTPProxy().loadParamTemplateData( jtpID, jtpType, tplName );
		// After a failed load the parameters are reset, and the UI is still refreshed below, so
		// the fields show the reset values.
		if( !loaded )
		{
            showLoadErrorDlg(this);
			getJTPProxy().getJTPParam().reset();
		}
		getJTPProxy().setParamDataToUI();
		// Reserved names are not remembered, so the save-as box is never prefilled with a name it
		// would refuse.
		if( !tplName.equals( "default" )
				&& !tplName.equals( "initial" ) )
			loadedParamTplName = tplName;
		repaint();
	}
	protected void setDefaultUI()
	{

	}
	protected void deleteParamTemplate( String tplName )
	{
		getJTPProxy().deleteParamTemplate( jtpID, jtpType, tplName );
	}

	protected void initEditDialog( String title )
	{
		Frame frame = UIUtil.getRootFrame();
		editDialog = new JDialog( frame, title, true );
		ControlUtil.setStyle( editDialog.getRootPane(), "DefaultRootPaneStyle" );
	}

	protected void centerWindow( Container c )
	{
		// Centers c within the JOptionPane root frame, or within this panel if that frame is null.
		// Example: an 800x600 frame and a 300x200 window give the location (250, 200). Only the
		// local size copy is clamped; c keeps its own size.
		Dimension ms = null;
		if( JOptionPane.getRootFrame() != null )
			ms = JOptionPane.getRootFrame().getSize();
		else
			ms = this.getSize();
		Dimension cs = c.getSize();
		if( cs.height > ms.height )
			cs.height = ms.height;
		if( cs.width > ms.width )
			cs.width = ms.width;
		c.setLocation( ( ms.width - cs.width ) / 2, ( ms.height - cs.height ) / 2 );
	}
	protected void approveAction()
	{
		// Steps run in order: permission, UI into proxy, then save default or save node according
		// to isDefault. On failure a warning is shown and the dialog stays open.
		boolean hasPermission = checkPermission();
		if( !hasPermission )
			return;
		boolean isOK = false;
		if( !getJTPProxy().getParamDataFromUI() )
			return;
		if( isDefault )
			isOK = saveDefaultJTPParamData();
		else
			isOK = saveJTPParamData();
		if( isOK )
			this.dispose();
		else
			JOptionPane.showMessageDialog( this, param.getResourceString( "jtpmanager.saveparam.failed.msg" ),
					param.getResourceString( "message.warn" ), JOptionPane.WARNING_MESSAGE );
	}
	/**
	 * Returns false only for the five listed ids. checkPermission calls this with jtpType and
	 * blocks editing only when it returns true.
	 */
	private boolean isJTP( int id )
	{
		boolean type = true;
		if( id == -1 || id == -4 || id == -2 || id == 301 || id == 401 )
		{
			type = false;
		}
		return type;
	}
	private boolean checkPermission()
	{
		// Validity comes from Policy.validate(jtpID, 4, 2) whatever the current job is, and a
		// shared node is always treated as invalid. When editing is blocked, a warning is shown
		// and the edit dialog is closed before returning false.
		boolean validity = false;
		int currentJobID = param.getCurrentJobID();
		if( currentJobID != -1 )
			validity = Policy.validate( this.jtpID, 4, 2 ).isValidate();
		else
			validity = Policy.validate( this.jtpID, 4, 2 ).isValidate();
        if (shareNodeType) {
            validity = false;
        }
		if( isJTP( this.jtpType ) && !validity )
		{
			JOptionPane.showMessageDialog( this, param.getString( "policy.ModifyParameterInvalid",
					"No right to modify processor parameter!" ), param.getString( "message.info",
					"Information" ), JOptionPane.WARNING_MESSAGE );
			dispose();
			return false;
		}
		return true;
	}
	protected void cancelAction()
	{
		dispose();
	}
	/**
	 * Closes only the edit dialog; the panel itself remains, so a view cached by
	 * JtpParamViewFactory can be shown again.
	 */
	protected void dispose()
	{
		if( editDialog != null )
			editDialog.dispose();
	}
	protected JPanel createCtrlPane()
	{
		JPanel pane = new JPanel();
		// The template button sits on the left, and the glue pushes OK and Cancel to the right
		// edge with a 10-pixel gap between them.
		pane.setLayout( new BoxLayout( pane, BoxLayout.X_AXIS ) );
		pane.setOpaque( false );
		JButton btnOK = createApprovedButton();
		JButton btnCancel = createCancelButton();
		btnTpl = createParamTemplateButton();
		ControlUtil.setDialogButtonStyle( new JButton[] { btnOK, btnCancel, btnTpl } );
		pane.add( btnTpl );
		pane.add( Box.createHorizontalGlue() );
		pane.add( btnOK );
		pane.add( Box.createHorizontalStrut( 10 ) );
		pane.add( btnCancel );
		pane.setBorder( BorderFactory.createEmptyBorder( 10, 20, 10, 20 ) );
		return pane;
	}

    
}
