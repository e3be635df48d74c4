/*
 * Edits three network-login settings: domain or workgroup name, user name and password. It keeps
 * them in the text file ../conf/netConect.ncf, resolved against the working directory, instead of
 * in the ConfigData it is given. setConfigData reads that file line by line into the fields.
 * saveConfig narrows the file's permissions and then rebuilds the whole file from the fields
 * through getConfigStr. Each setting is one Key=value line, so the format getConfigStr writes is
 * the same one setConfigData parses.
 */
package com.galvovex.elecroc.manager.config;

import com.galvovex.elecroc.common.ConfigData;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class MacConnectNetPane extends JPanel implements IConfigable {
		
	
	private JPanel contentPan = new JPanel();
	private JLabel userLab = new JLabel();
	private JLabel pwLab = new JLabel();
	private JLabel netNameLab = new JLabel();
	private JTextField userField = new JTextField();
	private JPasswordField passwordField = new JPasswordField();
	private JTextField netNameField = new JTextField();
	
	public MacConnectNetPane() {
		init();
	}
	
	private void init() {
		
		contentPan.setOpaque(false);
		contentPan.setLayout(null);
		contentPan.setBorder(new TitledBorder("Net Config"));
		
		netNameLab.setText("Domain or WorkGroup Name:");
		netNameLab.setBounds(25, 40, 180, 20);
		
		userLab.setText("User Name:");
		userLab.setBounds(25, 80, 90, 20);
		
		pwLab.setBounds(25, 120, 90, 20);
		pwLab.setText("Pass Word:");
		
		netNameField.setBounds(205, 40, 120, 26);
		userField.setBounds(205, 80, 120, 26);
		passwordField.setBounds(205, 120, 120, 26);
		
		contentPan.setBounds(15, 15, 350, 200);
		contentPan.add(netNameLab, null);
		contentPan.add(netNameField, null);
		contentPan.add(userLab, null);
		contentPan.add(userField, null);
		contentPan.add(pwLab, null);
		contentPan.add(passwordField, null);
		
		this.setLayout(null);
		this.add(contentPan, null);
		
	}
	
	public Component getView() {
        return this;
    }
	
	/**
	 * cd is ignored, and a missing file leaves the fields as they are. A key is matched anywhere
	 * in a line and its value is everything after the first '=', so "UserName=a=b" yields "a=b".
	 * When a key appears on several lines, the last one wins.
	 */
	public void setConfigData(ConfigData cd) {		
		File mount = new File("../conf/netConect.ncf");
		if(!mount.exists()){
			return;
		}
		try {
			FileInputStream fis = new FileInputStream(mount);
			BufferedReader br = new BufferedReader(new InputStreamReader(fis, "utf-8"));
			String line;
			// each line is "Key=value"
			while ((line = br.readLine()) != null) {
				if (line.indexOf("NetName=") != -1) {
					netNameField.setText(line.substring(line.indexOf('=') + 1));
				}
				if (line.indexOf("UserName=") != -1) {
					userField.setText(line.substring(line.indexOf('=') + 1));
				}
				if (line.indexOf("PassWord=") != -1) {
					passwordField.setText(line.substring(line.indexOf('=') + 1));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	 /**
	  * The file is created if needed and its permissions are set before the stream opens. The
	  * FileOutputStream then truncates the file and writes all three lines again. Any failure is
	  * only printed.
	  */
	 public void saveConfig() {
		 File mount = new File("../conf/netConect.ncf");
		 try{
			 if (!mount.exists()) {
				 mount.createNewFile();
			 }
			 restrictToOwner(mount);
			 FileOutputStream fos = new FileOutputStream(mount);
			 BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(fos,"utf-8"));
			 bw.write(getConfigStr());
			 bw.close();			 
		 }catch(Exception e){
			 e.printStackTrace();
		 }
	 }
	 
	public boolean checkParam() {
		
		return true;
	}

	/**
	 * Each pair first clears the permission for everybody (ownerOnly false) and then grants it to
	 * the owner alone. The result is read and write for the owner and execute for nobody.
	 */
	private static void restrictToOwner(File file) {
		file.setReadable(false, false);
		file.setReadable(true, true);
		file.setWritable(false, false);
		file.setWritable(true, true);
		file.setExecutable(false, false);
	}

	/**
	 * Copies the characters returned by getPassword into a string, then emits the NetName,
	 * UserName and PassWord lines in that order, each ending in '\n'.
	 */
	private String getConfigStr(){
		String netName = netNameField.getText();
		String userName = userField.getText();
		char[] pa = passwordField.getPassword();
		StringBuilder sb = new StringBuilder();
		StringBuilder sbPa = new StringBuilder();
		for(int i=0;i<pa.length;i++){
			sbPa.append(pa[i]);
		}
		sb.append("NetName=").append(netName).append('\n')
		.append("UserName=").append(userName).append('\n')
		.append("PassWord=").append(sbPa.toString()).append('\n');
		return sb.toString();
		
	}
}
