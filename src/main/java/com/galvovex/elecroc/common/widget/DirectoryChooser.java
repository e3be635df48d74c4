/*
 * A dialog for browsing folders that a server lists, with a path the user can pick. Each call to
 * loadFoldList requests filesysutil.aspx with act=listfile, the chooser type and the encoded
 * folder, then fills the list from the lines that end in "?". Mouse presses on the list go to
 * doClick, which moves foldPath up or down and reloads, or records a single-clicked name in
 * curFold. Typing a backslash-prefixed network path in the field jumps straight to it. After the
 * modal dialog closes, callers read getRet and then getPathInfo, which joins the loaded folder
 * with curFold.
 */
package com.galvovex.elecroc.common.widget;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

public class DirectoryChooser extends JDialog
{
	/**
	 * Folder icon that DirectoryCellRenderer puts beside every entry, including "..".
	 */
	public static final ImageIcon ICON_FOLD= ResourceLoader.getImageIcon("/images/normalizerjtp/flod.gif");
	private SystemParam param = SystemParam.getInstance();
	/**
	 * Sent as the type query parameter, and also decides whether loadFoldList offers "..".
	 */
	public static final int HOTFOLDER_PATH = 0;
	public static final int IMAGE_PATH = 1;
	public static final int FONT_PATH = 2;
	private JPanel contentPane = new JPanel();
	private BorderLayout borderLayout = new BorderLayout();
	private JPanel pathPanel = new JPanel();
	private JPanel listPanel = new JPanel();
	private JPanel buttonPanel = new JPanel();
	private JButton okButton = new JButton();
	private JButton cancelButton = new JButton();
	private JScrollPane scrollPane = new JScrollPane();
	/**
	 * Holds the names shown; loadFoldList clears its contents and refills them from foldList.
	 */
	private MutableList fileList = new MutableList();
	private JLabel pathLabel = new JLabel();
	private BorderLayout pathborderLayout = new BorderLayout();
	private JTextField pathField = new JTextField();
	private JPanel jtPanel = new JPanel();
	private JLabel jtLabel = new JLabel();
	private JComboBox jtComboBox = new JComboBox();
	private int type;
	/**
	 * True only after OK; doOk and doCancel set it, and getRet returns it.
	 */
	private boolean bret = false;
	/**
	 * Folder being browsed, always starting with "Root" and separated by backslashes; doClick
	 * appends or trims segments, then reloads it.
	 */
	private String foldPath = "Root";
	/**
	 * Copy of the folder last passed to loadFoldList; getPathInfo builds its result from it.
	 */
	private String foldInfo = "Root";
	/**
	 * Name single-clicked in the current listing; loadFoldList resets it to empty.
	 */
	private String curFold = "";
	/**
	 * Scratch list that loadFoldList gathers folder names into before handing them to fileList.
	 */
	private Vector foldList = new Vector();
	/**
	 * When true, adds the job ticket combo box and hides the root "Upload" folder.
	 */
	private boolean isFilter = false;
	private BorderLayout jtPanelLayout = new BorderLayout();
	/**
	 * Set once a network path is typed in; rootNetPath then holds "\\server\share" so that ".." at
	 * that share goes back to Root.
	 */
	private boolean isNetPath = false;
	private String rootNetPath = "";
	
	
	public DirectoryChooser(String title, boolean modal,int type)
	{
		this(title,modal,type,false);	
	}
	
	/**
	 * Dialog-owned variant; isFilter is false, so no job ticket combo is added.
	 */
	public DirectoryChooser(JDialog owner, String title, boolean modal,int type)
	{
		super(owner, title, modal);
		this.type = type;
		isFilter = false;
		jbInit();

		pack();
	}

	public DirectoryChooser(String title, boolean modal,int type,boolean isFilter)
	{    
		// Owned by the application's root frame; isFilter must be assigned before jbInit, which
		// reads it.
		super(UIUtil.getRootFrame(), title, modal);
		this.type = type;
		this.isFilter = isFilter;
		jbInit();
		pack();
	}
	
	/**
	 * Component initialization.
	 */
	private void jbInit()
	{	
		pathField.setEditable(true);
		contentPane.setLayout(borderLayout);
		okButton.setText(param.getResourceString("dialog.OK"));
		okButton.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					doOk();
				}
			}
		);
		
		cancelButton.setText(param.getResourceString("dialog.Cancel"));
		cancelButton.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					doCancel();
				}
			}
		);
		pathLabel.setText(param.getResourceString("normalizerjtp.PSToPDFPanel.PathLocation"));
		pathPanel.setLayout(pathborderLayout);
		pathPanel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		jtPanel.setLayout(jtPanelLayout);
		getContentPane().add(contentPane);
		contentPane.add(pathPanel, BorderLayout.NORTH);
		pathPanel.add(pathLabel, BorderLayout.WEST);
		contentPane.add(buttonPanel, BorderLayout.SOUTH);
		listPanel.setLayout(new BorderLayout());
		listPanel.add(scrollPane, BorderLayout.CENTER);
		// The combo row exists only in filter mode; addJTToList fills it.
		if(isFilter)
		{
			jtLabel.setText(param.getResourceString("job.JTEditor.JTTitle") + ": ");
			jtPanel.add(jtLabel,BorderLayout.WEST);
			jtPanel.add(jtComboBox,BorderLayout.CENTER);			
			listPanel.add(jtPanel,BorderLayout.SOUTH);
		}	
		ECButtonUI.getDefaultButtonUI().installButtonUI(okButton);
		ECButtonUI.getDefaultButtonUI().installButtonUI(cancelButton);
		buttonPanel.add(okButton, null);
		buttonPanel.add(cancelButton, null);
		contentPane.add(listPanel, BorderLayout.CENTER);
		scrollPane.getViewport().add(fileList, null);		
		listPanel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));		
		pathPanel.add(pathField,BorderLayout.CENTER);
		fileList.setFixedCellHeight(25);
		fileList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		fileList.setCellRenderer(new DirectoryCellRenderer());	
		// Fetches the root listing from the server while the dialog is still being built.
		loadFoldList("Root");	
		pathField.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) 
			{
				String inputPath = pathField.getText();
				// Rejecting ':' refuses drive-letter paths, so only the network form below can
				// pass.
				char strchar[] = {':','*','?','<','>','|'};
				for(int i=0;i<inputPath.length();i++){
					for(int j=0;j<strchar.length;j++){
						if(inputPath.charAt(i)==strchar[j]){
							JOptionPane.showMessageDialog(null, 
									param.getResourceString("normalizerjtp.PSToPDFPanel.AlertMessage2"), 
									param.getResourceString("normalizerjtp.PSToPDFPanel.AlertMessageTitle"), 
									JOptionPane.WARNING_MESSAGE);
							return;
						}
					}
				}
				// Accepts text like "\\srv\share\a": two leading backslashes, a third char that is
				// not one, and another backslash later; split on backslash gives ["", "", "srv",
				// "share", "a"], so sa[2] is the server and sa[3] the share.
				if(inputPath.startsWith("\\\\") && inputPath.length() > 2 && inputPath.charAt(2)!='\\' && inputPath.lastIndexOf("\\")>2){
					isNetPath = true;							
					String[] sa = inputPath.split("\\\\");
					if(sa.length < 4 || sa[3].trim().equals("")||sa[3].trim().startsWith("\\")){
						JOptionPane.showMessageDialog(null, 
								param.getResourceString("normalizerjtp.PSToPDFPanel.AlertMessage"), 
								param.getResourceString("normalizerjtp.PSToPDFPanel.AlertMessageTitle"), 
								JOptionPane.WARNING_MESSAGE);
						return;
					}
					rootNetPath = "\\\\"+sa[2].trim()+"\\"+sa[3].trim();
					// Prefixing "Root\" keeps the Root convention; loadFoldList strips it again
					// when it rewrites the field, leaving the typed text.
					loadFoldList("Root\\"+pathField.getText());

				}else{
					// Any other text, such as a bare folder name, only warns and loads nothing.
					JOptionPane.showMessageDialog(null, 
							param.getResourceString("normalizerjtp.PSToPDFPanel.AlertMessage"), 
							param.getResourceString("normalizerjtp.PSToPDFPanel.AlertMessageTitle"), 
							JOptionPane.WARNING_MESSAGE);
				}
			}});
		// Uses presses, so each press of a double click reaches doClick with its click count.
		fileList.addMouseListener(
		new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				doClick(e);
			}
		}
  		);	
	}

	private String getCurrentPath()
	{
		return pathField.getText();
	}
	
	/*
	* Returns the selected path relative to "Root", backslash-separated
	* and ending with a backslash (empty at the root).
	*/
	public String getPathInfo()
	{
		String ret;
		// Strips the "Root\" prefix; e.g. foldInfo "Root\\\srv\share" with curFold "a" gives
		// "\\srv\share\a\", and at the root with nothing clicked it gives "".
		if(foldInfo.startsWith("Root"))
		{
			if (foldInfo.compareTo("Root") == 0)
				ret = "";
			else
				ret = foldInfo.substring("Root".length()+1);				
		}
		else
			ret = foldInfo;
			
		if(ret.length() > 0)
		{
			if(!ret.endsWith("\\"))
				ret += "\\";
		}
		
		ret += curFold;
		
		if(ret.length() > 0)
		{
			if(!ret.endsWith("\\"))
				ret += "\\";
		}	

		// Forward slashes from the path are turned into backslashes so callers see one separator.
		return ret.replace('/', '\\');			
	}
	
	public String getSelectedJTName()
	{
		// Null when the combo is empty or nothing is chosen.
		if(jtComboBox.getSelectedIndex() >= 0)
			return jtComboBox.getSelectedItem().toString();
		else
			return null;
	}	

	private void doClick(MouseEvent e)
	{
		// Does nothing if the press left no item selected.
		if(fileList.getSelectedValue() != null)
		{
			String item = (String)fileList.getSelectedValue();
			if(e.getClickCount() >= 2)
			{
				if(item.equals(".."))
				{
					// At the top of a typed share, e.g. "Root\\\srv\share", ".." cuts back to the
					// text before the first backslash, "Root".
					if(isNetPath&&foldPath.endsWith(rootNetPath)){
						foldPath = foldPath.substring(0,foldPath.indexOf("\\"));
					}else{
						// Otherwise drops the last segment; sepIndex > 0 leaves "Root" untouched
						// when already at the top.
						int sepIndex = foldPath.lastIndexOf("\\");
						if(sepIndex>0)
							foldPath = foldPath.substring(0,sepIndex);
					}
				}
				else
					foldPath = foldPath + "\\" + item;

				loadFoldList(foldPath);
			}

			// A double click's first press sets curFold, but the reload on the second press clears
			// it, and a count of 2 does not set it again.
			if(e.getClickCount() == 1 && !item.equals(".."))
				curFold = item;
		}
	}

	public void loadFoldList(String path)
	{		
		// Both lists are cleared first so a failed request leaves an empty or partial listing
		// rather than the old one.
		foldList.removeAllElements();
		fileList.getContents().removeAllElements();		
		
		// Path state changes before the request, so it reflects the requested folder even if the
		// server call fails.
		foldPath = path;
		foldInfo = foldPath;
		curFold = "";	
		
		// The field shows the path without its "Root" prefix and separator, and is empty at the
		// root.
		if(path.startsWith("Root"))
		{
			if(path.equals("Root"))
				pathField.setText(path.substring("Root".length()).replace('/', '\\') );
			else
				pathField.setText(path.substring("Root".length()+1).replace('/', '\\') );
		}
		else
			pathField.setText(path.replace('/', '\\'));
			
		if (path != null)
		{
			StringBuffer aspFile= new StringBuffer();

			aspFile.append("/elecroc/filesysutil.aspx");
			aspFile.append("?act=").append("listfile");
			aspFile.append("&type=").append(type);
			// The folder, still with its "Root" prefix, is UTF-8 encoded for the query string.
			aspFile.append("&dir=").append(Coder.encodeUTF8(path));
			
			try
			{
				URL url = SystemParam.getInstance().getURL(aspFile.toString());
				
				BufferedReader br = new BufferedReader(new InputStreamReader(url.openStream(),"UTF-8"));				
				String read = null;
				
				// Hot folders always get ".."; image and font choosers get it only below the root,
				// where the field is non-empty.
				if(type == HOTFOLDER_PATH)
					foldList.addElement("..");
				else if((type == IMAGE_PATH ||type == FONT_PATH) && pathField.getText().trim().length()>0)
					foldList.addElement("..");
				
				while((read = br.readLine()) != null)
				{		
					// Only lines ending in "?" are folders, and the marker is removed ("Fonts?"
					// gives "Fonts"); a server "..?" is skipped at Root.
					if(read.endsWith("?") && 
					!(read.equals("..?") && path.equals("Root")))
					{
						// Hot folder paths hide the "Upload" directory at the root
						if(type == HOTFOLDER_PATH && path.equals("Root") && read.equalsIgnoreCase("Upload?") )
							continue;
						// With the job ticket filter, the "Upload" directory at the root is hidden as well
						else if(isFilter && path.equals("Root") && read.equalsIgnoreCase("Upload?") )
							continue;
						else
							foldList.addElement(read.substring(0, read.length() -1));
					}
				}
				br.close();
			}
			catch(MalformedURLException e1)
			{
				// Errors are only printed; whatever was gathered before the failure is still shown
				// below.
				e1.printStackTrace();
			}
			catch(IOException e2)
			{
				e2.printStackTrace();
			}

			if(foldList.size() != 0)
				fileList.addElements(foldList);
		}
	}
	
	public boolean getRet()
	{
		return bret;
	}
	
	public void addJTToList(Vector v)
	{
		jtComboBox.removeAllItems();
		for(int i=0; i<v.size(); i++)
		   jtComboBox.addItem(v.elementAt(i));
	}
	
	/**
	 * Closes the dialog and records acceptance for getRet.
	 */
	void doOk()
	{
		this.dispose();
		bret = true;
	}

	void doCancel()
	{
		this.dispose();
		bret = false;
	}	

	/**
	 * Draws every entry with the folder icon and its name as text.
	 */
	private class DirectoryCellRenderer extends DefaultListCellRenderer
	{
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,boolean cellHasFocus)
		{
			super.getListCellRendererComponent(list,value,index,isSelected,cellHasFocus);
			
			setIcon(ICON_FOLD);
			
			setText((String)value);	
						
			return this;
		}
	}

	/**
	 * Returns the pathField.
	 * @return JTextField
	 */
	public JTextField getPathField() {
		return pathField;
	}

}
