/*
 * An editor for imposition node parameters with three tabs (parameters, signature templates and
 * naming) and a row of template, refresh, OK and Cancel buttons. loadJTPParamData obtains a
 * ServiceFactory for the node and hands it to the signature panel, and getImposeTPLList uses the
 * same factory. showEditDialog first calls resetStatus, which rebuilds the tabs depending on
 * whether default parameters are being edited, and then shows the dialog. OK checks naming
 * conflicts with the server before saving. Cancel or closing the window restores backed-up
 * parameters when isImposeParamChanged is set.
 */
package com.galvovex.elecroc.jtp.impo.param;

import com.galvovex.elecroc.common.AccessURL;
import com.galvovex.elecroc.common.constant.JTPTypeIcons;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.http.HttpUtil;
import com.galvovex.elecroc.composer.GangingFactory;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.elecroc.jtp.JtpConfigInfo;
import com.galvovex.elecroc.jtp.imposer.param.NamePanel;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamView;
import com.galvovex.elecroc.model.jtp.node.JtpNodeInfo;
import com.galvovex.ganging.service.ImposeTPLService;
import com.galvovex.ganging.service.ServiceFactory;
import com.galvovex.painter.JtpParamViewHeaderPane;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class Impose extends JtpParamView {

	private static final long serialVersionUID = -6522160110090684550L;

	ImposeParamPanel imposPane;
	SignaturePanel sinaturePane;


	ImposeParamProxy imposProxy;
    NamePanel namePanel;
    JTabbedPane tabbedPane;
	private JButton refreshButton;

	private WindowListener listener;
	
	private boolean isImposeParamChanged;

	private ServiceFactory serviceFactory = null;
	/**
	 * Constructor.
	 * @param classInfo
	 */
	public Impose(JtpConfigInfo classInfo) {
		// initUI relies on the panels that createContentPane builds during the superclass
		// constructor. imposProxy is only assigned afterwards, so it is null while the panels are
		// being built.
		super(classInfo);
		initUI();
		listener = createWindowListener();
		imposProxy = new ImposeParamProxy(this);
	}

	protected JPanel createCtrlPane() {
		JPanel pane = new JPanel();
		pane.setLayout(new BoxLayout(pane, BoxLayout.X_AXIS));
		pane.setOpaque(false);
		// initial button panel
		refreshButton = createRefreshButton();
		// Starts disabled; the tab change listener in createContentPane enables it only while the
		// signature tab is selected.
		refreshButton.setEnabled(false);
		JButton btnOK = createApprovedButton();
		JButton btnCancel = createCancelButton();
		JButton btnTpl = createParamTemplateButton();
		ControlUtil.setDialogButtonStyle(new JButton[]{btnOK,btnCancel,btnTpl,refreshButton});
		pane.add(btnTpl);
		pane.add(Box.createHorizontalGlue());
		pane.add(refreshButton);
		pane.add(Box.createHorizontalStrut(10));
		pane.add(btnOK);
		pane.add(Box.createHorizontalStrut(10));
		pane.add(btnCancel);
		pane.setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 20));
		return pane;
	}

	/**
	 * Assigns refreshButton as well as returning it, so the assignment in createCtrlPane stores
	 * the same object.
	 */
	private JButton createRefreshButton(){
		refreshButton = new JButton(param.getResourceString("command.refresh"));
		refreshButton.setMargin(new Insets(0, 0, 0, 0));
		ActionListener refreshAction = new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				sinaturePane.refreshSignatureTPLList();
			}
		};
		// F5 and a button click share one listener, and both reload the signature template list.
		refreshButton.registerKeyboardAction(refreshAction, KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0),JComponent.WHEN_IN_FOCUSED_WINDOW);
		refreshButton.addActionListener(refreshAction);
		return refreshButton;
	}
	
	/**
	 * Returns the panel which contain the main contents of JTP. 
	 */
	protected JComponent createContentPane() {
		//create sub pane for new Impose dialog
		imposPane = new ImposeParamPanel(this);
		// The signature panel is built on top of imposPane, so imposPane has to be created first.
		sinaturePane = new SignaturePanel(imposPane);
		// create tabbed pane to host JTP editing panes
		namePanel = new NamePanel();
		tabbedPane = ControlUtil.createJtpParamDlgTabbedPane();
		tabbedPane.addTab(param.getResourceString("word.parameters"), imposPane);
		tabbedPane.addTab(param.getResourceString("word.templates"), sinaturePane);
		tabbedPane.addTab(param.getResourceString("manage.naming"), namePanel);
		tabbedPane.setSelectedIndex(0);
		tabbedPane.addChangeListener(new ChangeListener(){

			@Override
			public void stateChanged(ChangeEvent event) {
				// Keeps the refresh button tied to the templates tab. Every other tab disables it.
				if( tabbedPane.getSelectedComponent().equals(sinaturePane) ){
					refreshButton.setEnabled(true);
				}
				else{
					refreshButton.setEnabled(false);
				}
			}});
		return this.tabbedPane;
	}

	/**
	 * Returns the proxy object for JTP node parameters.
	 */
	public JtpParamProxy getJTPProxy() {
		return imposProxy;
	}

	/**
     * Returns the proxy object for JTP node parameters.
     */
	public ImposeParamProxy getImposProxy(){
		return imposProxy;
	}
	/**
	 * Invoked when 'OK' button is clicked.
	 */
	protected void approveAction() {
		// The server naming check runs only when naming is enabled; otherwise the dialog saves
		// directly.
		if( namePanel.enabledCheckBox.isSelected() ){
			INIFileAccessor iniFile = new INIFileAccessor();
			// The proxy first gathers the naming fields into the parameter object, which then
			// writes them into the INI buffer sent to the server.
			imposProxy.getNamingParamData_com();
			imposProxy.getImposParam().saveNamingParam_com(iniFile);

			iniFile.add("FZ_Naming", "NamingType", "Business");
			// jobID and nodeID are inherited fields. The request sends the whole INI buffer as the
			// body.
			String aspx = "/elecroc/jtparam.aspx?act=checkImposerNaming&jobID="+jobID+"&curNodeID="+nodeID;
			byte[] buf = AccessURL.getBytes(iniFile.dumpObject());
			HttpUtil.HttpResult result = HttpUtil.writeByteData2(aspx,buf, buf.length);
			String responseText = result.getResponBuffer().toString();
			// A reply such as "Conflict:7" is split on the colon and shown as "Node7" in the
			// warning.
			if( responseText.startsWith("Conflict")){
				String cflNode = "Node"+responseText.split(":")[1];
				DialogUtil.showWarningDlg(editDialog, param.getResourceString("impos.p3.namingConflict",new String[]{cflNode}));
				// Returning before super.approveAction keeps the dialog open so the user can
				// change the naming.
				return;
			}
		}
		super.approveAction();
	}
	
	/**
	 * Invoked when 'Cancel' button is clicked.
	 */
	protected void cancelAction() {
		// The backup comes from imposProxy.backupParams and is written back for this job, node and
		// type.
		if( isImposeParamChanged ){
			ImposeParamData data = imposProxy.getBackupParams();
			if( data!=null ){
				data.saveParamData(jobID, nodeID, jtpType);
			}
		}
		super.cancelAction();
	}
	
	/**
	 * Posts params to job.aspx with the given action and job ID. It returns true only when
	 * AccessURL reports a result of 0.
	 */
	public boolean processTPL(String params,String action){
		StringBuffer buf = new StringBuffer();
		buf.append("http://").append(param.getHostName());
		buf.append("/elecroc/job.aspx"); 
		buf.append("?act=").append(action);
		buf.append("&jobID=").append(getJobID());
		AccessURL url = new AccessURL();
		byte[] data = AccessURL.getBytes(params);
		url.writeUrl(buf.toString(), data, data.length);
		return url.getAccessResult() == 0;
	}

	public List<Template> getImposeTPLList(){
		if( serviceFactory!=null ){
			ImposeTPLService tplService =serviceFactory.getImposeTPLService(); 
			return tplService.findAll();
		}
		// Before a factory is set, an empty list is returned instead of querying a service.
		return Collections.<Template>emptyList();
	}
	int getJobID(){
		// When default parameters are being edited, -1 is sent in place of a real job ID.
		return this.isEditDefaultParam()?-1:this.jobID;
	}
	

	/**
     * 1.restore panels to initial state;
     * 2.should call this method before display dialog;
	 */
	private void resetStatus() {
		isImposeParamChanged = false;
		tabbedPane.setSelectedIndex(0);
		// In default mode the templates tab is removed, leaving [parameters, naming]. The
		// tab-count check stops a second removal.
		if( this.isEditDefaultParam() ){
			if( tabbedPane.getTabCount()>1 )
				tabbedPane.remove(this.sinaturePane);
		}
		else if( tabbedPane.getTabCount()==2 ){
			tabbedPane.remove(this.namePanel);
		    tabbedPane.addTab(param.getResourceString("word.templates"), sinaturePane);
		    tabbedPane.addTab(param.getResourceString("manage.naming"), namePanel);
			imposProxy.backupParams();
		}
		// Only reloads templates when the templates tab is present, that is, more than two tabs.
		if( tabbedPane.getTabCount()>2 )
			sinaturePane.refreshSignatureTPLList();
	}
	
	public void showEditDialog()
	{	
		resetStatus();
		// The dialog is created lazily on the first call and reused after that.
		if( editDialog==null )
			initEditDialog(param.getResourceString("impos.paramTitle.new"));
		editDialog.addWindowListener(listener);
        editDialog.setContentPane(this);
        editDialog.pack();
        editDialog.setResizable(false);
        // The fixed size set here overrides the size chosen by pack.
        editDialog.setSize(696, 670);
        centerWindow(editDialog);
        editDialog.setVisible(true);
	}

    protected JPanel createTitlePane() {
        return new JtpParamViewHeaderPane(param.getResourceString("impos.paramTitle.new"),
                JTPTypeIcons.getMiddleIcon(jtpType, true));
    }

	private void initUI(){
		imposPane.setOpaque(false);
		sinaturePane.setOpaque(false);
		namePanel.setOpaque(false);
	}
	
	private WindowListener createWindowListener(){
		return new WindowAdapter(){
			@Override
			public void windowClosing(WindowEvent evt){
				// Closing the window is treated exactly like Cancel, including restoring the
				// backup.
				cancelAction();
			}
		};
	}

	@Override
	public boolean loadJTPParamData(JtpNodeInfo nodeInfo) {
		// The factory is set before the superclass loads the data, so the signature panel already
		// has it when loading runs.
		ServiceFactory factory =GangingFactory.getInstance().getServiceFactory(nodeInfo);
		this.setServiceFactory(factory);
		return super.loadJTPParamData(nodeInfo);
	}

	public ServiceFactory getServiceFactory() {
		return serviceFactory;
	}

	public void setServiceFactory(ServiceFactory serviceFactory) {
		this.serviceFactory = serviceFactory;
		// Forwards the factory to the signature panel, which therefore has to exist before this is
		// called.
		this.sinaturePane.setServiceFactory(serviceFactory);
	}
}
