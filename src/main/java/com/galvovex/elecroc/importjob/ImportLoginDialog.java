/*
 * Shows the login dialog for importing jobs. It fills the server box and user name from login.ini,
 * and on OK it splits an optional ":port" off the entered server (the port defaults to 80) and
 * resolves the host to an IP. It then asks ImportPDFDataManager which kind of server answers there
 * and checks the user against the matching backend. On success it writes the login back to the ini
 * file, stores the URL, IP and user in HostUtil, hides itself and opens SelectJobDialog. serverMap
 * links server names to IPs for every step, and Cancel, Escape and closing the window all dispose
 * the dialog.
 */
package com.galvovex.elecroc.importjob;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.framework.MainDataManager;
import com.galvovex.elecroc.importjob.common.HostUtil;
import com.galvovex.painter.JtpParamViewHeaderPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.URL;
import java.util.HashMap;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

/**
 * 系统的登录界面，以模式对话框的方式显示。
 * <br>获取当前输入，对当前的用户名做格式验证，然后把用户输入的用户名和口令交给服务器进行核对；
 */
public class ImportLoginDialog extends JDialog {

	private static final long serialVersionUID = 7804836750501493629L;
	
	/**
	 * 系统参数配置对象
	 */
	private SystemParam param=SystemParam.getInstance();

	/**
	 * 主框架引用
	 */
	private JFrame frame;
	
	/**
	 * 对话框顶部标题栏
	 */
	private JPanel headerPane;
	
	/**
	 * 对话框主体布局面板
	 */
	private JPanel contentPane = new JPanel();
	
	/**
	 * 用户服务器地址标签
	 */
	private JLabel serverLabel = new JLabel();
	
	/**
	 * 用户服务器地址选择框
	 */
	private JComboBox serverBox=new JComboBox();
	
	/**
	 * 用户名标签
	 */
	private JLabel userLabel = new JLabel();
	
	/**
	 * 用户名输入框
	 */
	private JTextField userField = new JTextField();
	
	/**
	 * 密码标签
	 */
	private JLabel pwdLabel = new JLabel();
	
	/**
	 * 密码输入框
	 */
	private JPasswordField pwdField = new JPasswordField();
	
	/**
	 * 控制按钮布局面板
	 */
	private JPanel controlPane = new JPanel();
	
	/**
	 * 登录按钮
	 */
	private JButton btnOK = new JButton();
	
	/**
	 * 取消按钮
	 */
	private JButton btnCancel = new JButton();
	
	/**
	 * 取消按钮动作监听器
	 */
	private CloseListener closeListener = new CloseListener();
	
	/**
	 * 配置文件句柄
	 */
	File fl=new File("../conf"+File.separator+"login.ini");
	
	/**
	 * 登录配置写入文件对象
	 */
	INIFileAccessor infoFile=new INIFileAccessor(fl,true);
	
	/**
	 * 所有服务器地址列表
	 */
	String serverList=null;
	
	/**
	 * 服务器IP
	 */
	private String serverIPAddress="";
	
	/**
	 * 参数节点的字符间隔标志，区别IP与名称
	 */
	private static char FLAG=8;
	
	/**
	 * Maps a server name to its IP string. initParam fills it from the ini file, doLogin falls
	 * back to it when a DNS lookup fails, and updateLoginConf reads it when it writes the
	 * ServerList entry.
	 */
	private HashMap serverMap = new HashMap();	
	

    /**
     * 创建ImportLoginDialog实例。
     * @param frame
     * @param title
     * @param modal
     */	
	public ImportLoginDialog(JFrame frame, String title, boolean modal) {
		super(frame, title, modal);
		this.frame=frame;
		try {
			// If jbInit throws, the stack trace is printed and construction goes on with whatever
			// had been built by then.
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Closing the window goes through doExit, the same path as Cancel and Escape.
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e){
				doExit();
			}
		});
	}
	
    /**
     * 创建ImportLoginDialog实例。
     */
    public ImportLoginDialog() {
        // This constructor makes a dialog with no owner, an empty title, and no modality.
        this(null, "", false);
    }
	
	/**
	 * 
	 * 初始化界面组件
	 * 
	 */
	private void jbInit() throws Exception {
		//初始化标题栏面板
		headerPane = new JtpParamViewHeaderPane(
				param.getString("conn.title","流程互联"),
				ResourceLoader.getImageIcon("/images/jtworkplace/icon_server_connect.png")
         	);
		
		//初始化登录框组件
		serverLabel.setText(param.getResourceString("framework.LoginDialog.ServerLabel"));
		serverBox.setFont(new Font("Dialog", Font.PLAIN, 12));
		// The box is editable so that a server not in the saved list can be typed in, such as
		// "press1:8080"; doLogin parses that text.
		serverBox.setEditable(true);

		userLabel.setText(param.getResourceString("framework.LoginDialog.UserLabel"));
		
		pwdLabel.setText(param.getResourceString("framework.LoginDialog.PwdLabel"));
		pwdField.setColumns(8);
		
		ControlUtil.layoutLabelComponentMatrix(
				contentPane, 1, true, true, 
				new Component[] {
					serverLabel, serverBox,
					userLabel, userField, 
					pwdLabel, pwdField});
		
		//主体布局面板四边的空隙
		contentPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		//初始化按钮组件
		btnOK.setText(param.getResourceString("dialog.OK"));
		btnCancel.setText(param.getResourceString("dialog.Cancel"));
		
		//控制按钮面板空隙
		controlPane.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		
		//获取按钮默认UI管理器
        ECButtonUI ui = ECButtonUI.getDefaultButtonUI();
        ui.installButtonUI(btnOK);
        ui.installButtonUI(btnCancel);
        
        
		controlPane.add(btnOK);
		controlPane.add(btnCancel);

		getContentPane().add(headerPane, BorderLayout.NORTH);
		getContentPane().add(contentPane, BorderLayout.CENTER);
		getContentPane().add(controlPane, BorderLayout.SOUTH);
		
		btnOK.addActionListener(new ActionListener() {            
            public void actionPerformed(ActionEvent e) {
                // doLogin runs on the event thread, so the wait cursor stays up while the blocking
                // network checks run.
                setCursor(new Cursor(Cursor.WAIT_CURSOR));
                doLogin();
                setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
        });

		btnCancel.addActionListener(closeListener);
		// Escape anywhere in the focused window fires the same closeListener as the Cancel button.
		btnCancel.registerKeyboardAction(
			closeListener,
			KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
			JComponent.WHEN_IN_FOCUSED_WINDOW);
		
		// Enter triggers OK.
		getRootPane().setDefaultButton(btnOK);
		setSize(380, 250);

        //初始化数据
		initParam();
	}

	/**
	 * 载入登录框上的数据
	 */
	private void initParam() {
		// The stored list has the form "name<FLAG>ip;name<FLAG>ip", so two entries give two
		// serverMap keys and two combo items.
		serverList=infoFile.get("ServerList", "ImportPDFServers");
		String flag=String.valueOf(FLAG);
		if(serverList != null){
			StringTokenizer token =new StringTokenizer(serverList,";");
			while(token.hasMoreTokens()){
				String serverParam=token.nextToken();
				int index=serverParam.indexOf(flag);
				// An entry with no FLAG is skipped, and so is one where FLAG comes first, which
				// would give an empty name.
				if(index > 0){
					String serverName=serverParam.substring(0,index);
					// This local shadows the field of the same name, so here the IP only goes into
					// serverMap.
					String serverIPAddress=serverParam.substring(index+1);
					serverMap.put(serverName,serverIPAddress);
					serverBox.addItem(serverName);
				}
			}
		}
		String server = infoFile.get("LastLogin", "ImportPDFServer");
		if(server != null){
			try{
				// Because the box is editable, a saved name that is not in the list is still shown
				// as the selection.
				serverBox.setSelectedItem(server);
			}catch(Exception e){e.printStackTrace();}
		}
		String username=infoFile.get("LastLogin","ImportPDFUserName");
		if(username != null){
			userField.setText(username);
		}		
    }

	/**
	 * 按登录键后的动作
	 */	
	private void doLogin() {		

    	Object obj = serverBox.getSelectedItem(); 
    	
    	// An empty or blank server stops the login with Msg5 before any network call.
    	if(obj == null || ((String)obj).trim().equals("")){
			JOptionPane.showConfirmDialog(
					this,
					param.getResourceString("framework.LoginDialog.Msg5"),
					param.getResourceString("framework.LoginDialog.Title"),
					JOptionPane.DEFAULT_OPTION);
			return;
		} 
		
		String serverAddr = (String)obj;
       	String user      = userField.getText();	
	   	String pwd  	  = new String(pwdField.getPassword());
	   	
	   	// Only an exactly empty user name is refused; a blank-only name and an empty password both
	   	// pass.
	   	if(user.equals("")){
	   		JOptionPane.showConfirmDialog(
				this,
				param.getString(
					"framework.LoginDialog.Msg3",
					"用户名不能为空！"),
				param.getResourceString("framework.LoginDialog.Title"),
				JOptionPane.DEFAULT_OPTION);
			return;
	   	}
	   	
	   	String server=serverAddr;
	   	int port=80;
	   	// For "press1:8080", server becomes "press1" and port becomes 8080; with no colon, the
	   	// whole text is the host and the port stays 80.
	   	int id=serverAddr.indexOf(":");

	   	if( id != -1){
	   		server=serverAddr.substring(0,id);
	   		// If the text after the colon is not a number, parseInt throws, and this method does
	   		// not catch it.
	   		port=Integer.parseInt(serverAddr.substring(id+1));
	   	}

		try{
			// DNS is tried first.
			InetAddress inetAddress=InetAddress.getByName(server);
	   		serverIPAddress=inetAddress.getHostAddress();
	   	
	   	}catch(Exception e){
			// If DNS fails, the IP saved for this name is used; for a name not in serverMap this
			// is null.
			serverIPAddress=(String)serverMap.get(server);
	   	}
        
	   	String[] result=null;
	   	int type=0;

	   	// The result matches ImportPDFDataManager's constants: 1 checks the user through
	   	// MainDataManager by IP, 0 checks through ImportEasiprintData by host name, and 2 is
	   	// turned straight into the "-2" answer.
	   	type = ImportPDFDataManager.getInstance().getSystem(serverIPAddress);

	 	if(type ==1){
			result = MainDataManager.checkUser(serverIPAddress,user,pwd);
		}
		else if(type ==0){
			ImportEasiprintData.getInstance();
			result=ImportEasiprintData.checkUser(server,user,pwd);
		}
		else if(type==2){
			result=new String[]{"-2"};
		}	   	
	   
	   	// "-2" shows Msg1 and "-1" shows the Msg2 error. Any other first value counts as success,
	   	// and result[1] is then used as the user name to save.
	   	if(result[0].equals("-2")){
	   		JOptionPane.showConfirmDialog(
				this,
				param.getResourceString("framework.LoginDialog.Msg1"),
				param.getResourceString("framework.LoginDialog.Title"),
				JOptionPane.YES_NO_OPTION);
	   	}
	   	else if(result[0].equals("-1")){
	   		JOptionPane.showMessageDialog(
				this,
				param.getResourceString("framework.LoginDialog.Msg2"),
				param.getResourceString("framework.LoginDialog.Title"),
				JOptionPane.ERROR_MESSAGE);
	   	}
	   	else
	   	{	
		    boolean valid=true;

            //登录成功
			if(valid == true){
				// Records the resolved IP under the host name so that updateLoginConf can write
				// "name<FLAG>ip" to the ServerList.
				serverMap.put(server,serverIPAddress);
				//更新公共属性配置
				updateLoginConf(server,result[1]);
				//使用户输入信息有效,设置DataManager登录信息	
                try {
                    URL importUrl = new URL("http://" + serverIPAddress + ":" + port);
                    //设置订单url地址
                    HostUtil.getInstance().setImportURL(importUrl);
                    //设置服务器IP
                    HostUtil.getInstance().setImportAddress(serverIPAddress);
                    
                    HostUtil.getInstance().setCurrentUser(user);
                    
                    // The dialog is hidden, not disposed, before the job selection dialog opens.
                    setVisible(false);
                    showJobPane(server);
                } catch (Exception e) {
                	e.printStackTrace();
                }
			}
		}
	}

	/**
	 * 写入全局配置文件内容
	 * @param server 服务器名称
	 * @param user 用户名
	 */	
	private void updateLoginConf(String server,String user)
	{
		// The name saved here is the one returned by the check (result[1]), not the typed text.
		infoFile.add("LastLogin","ImportPDFUserName",user);
		infoFile.add("LastLogin","ImportPDFServer",server);
		
		String flag=String.valueOf(FLAG);
		if(serverList != null){
			// serverList still holds the text read in initParam. The new entry is put in front
			// only when the host name occurs nowhere in that text as a substring, so "press" is
			// not added if "press1" is already listed.
			if(serverList.indexOf(server)<0)
				infoFile.add("ServerList","ImportPDFServers",
							server+flag+serverMap.get(server)+";"+serverList);
		}
		else{
			// With no saved list, the one entry becomes the whole list.
			infoFile.add("ServerList","ImportPDFServers",
						server+flag+serverMap.get(server));

		}
		
		try{
			// A failed save is ignored, and the login still goes ahead.
			infoFile.save();
		}catch(IOException e){}
	}
	
	/**
	 * 关闭对话框的事件处理方法
	 */
	private void doExit() {
		this.dispose();		
	}

	/**
	 * 关闭对话框的动作监听器
	 * 
	 */
	class CloseListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			doExit();	
		}
	}
	
	
	/**
	 * 选择作业界面
	 */
	private void showJobPane(String server){
		// The job dialog gets the same owner frame and the same title key as this dialog's header.
		SelectJobDialog dlg =
			new SelectJobDialog(frame,param.getString("conn.title","流程互联") ,server);
		Dimension frmSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension dlgSize = dlg.getSize();
		// The dialog is centred on the screen; for example, a 1920x1080 screen and a 600x400
		// dialog give the point (660, 340).
		dlg.setLocation((frmSize.width - dlgSize.width) / 2,
					(frmSize.height - dlgSize.height) / 2);
		dlg.setVisible(true);
	}
}
