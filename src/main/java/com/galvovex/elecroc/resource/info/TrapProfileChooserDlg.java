/*
 * Lets the user pick a trap profile on the server and adds the spot names in data to it through an
 * HTTP POST. At construction the profile names and their existing spot lists are fetched into
 * profileMap, which also fills the combo box. setData must supply the names before the add button
 * is clicked. On click, a name already in the chosen profile brings up an overwrite prompt, the
 * other names are kept, and every kept name is converted and sent one per line. The dialog closes
 * after a completed request or when nothing is to be sent, and stays open when the request throws.
 */
package com.galvovex.elecroc.resource.info;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.StringUtils;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;
import com.galvovex.elecroc.model.trap.SimpleProfile;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

public class TrapProfileChooserDlg extends javax.swing.JDialog {
	private static SystemParam param = SystemParam.getInstance();

	private JPanel bgPane = new ECGridPanel();
	private JLabel addLabel = new JLabel();
	private JComboBox trapProfileBox = new JComboBox();
	private JButton importBtn = new JButton();
	private JButton cancelBtn = new JButton();

	private final int width = 400;
	private final int height = 120;

	/**
	 * Spot names to add; each element is cast to String on click. When the chosen profile has no
	 * known spots, this vector itself becomes the send list.
	 */
	private Vector data = new Vector();
	/**
	 * Maps each profile name to its spot list, filled from the server in initialize. It stays
	 * empty if that request fails, which leaves the combo box empty.
	 */
	private HashMap<String, SimpleProfile> profileMap = new HashMap<String, SimpleProfile>();

	/**
	 * Modal, with the import button as default so Enter starts the add. initialize makes a network
	 * request before the dialog is shown.
	 */
	public TrapProfileChooserDlg(JDialog owner) {
		super(owner, true);

		initialize();
		setTitle(param.getResourceString("job.PDFPageInfo.Add2TrapProfileTitle"));
		setSize(width, height);
		getContentPane().add(bgPane);
		setResizable(false);

		UIUtil.setCenterLocation(owner, this);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		getRootPane().setDefaultButton(importBtn);
	}

	public void setData(Vector data) {
		this.data = data;
	}

	private void initialize() {
		// addLabel
		addLabel.setText(param.getResourceString("job.PDFPageInfo.Add2TrapProfileTitle"));
		addLabel.setBounds(20, 20, 210, 25);
		// HashMap iteration order sets the combo order, so names need not appear in the order the
		// server sent them.
		profileMap = getSimpleProfileList();
		Iterator it = profileMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			trapProfileBox.addItem(entry.getKey());
		}
		trapProfileBox.setBounds(230, 20, 140, 25);

		// importBtn
		importBtn.setText(param.getResourceString("command.add"));
		importBtn.setBounds(100, 58, 80, 22);
		importBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				importBtn_actionPerformed();
			}
		});

		// cancelBtn
		cancelBtn.setText(param.getResourceString("word.cancel"));
		cancelBtn.setBounds(200, 58, 80, 22);
		Action closeAction = new AbstractAction() {
			public void actionPerformed(ActionEvent ev) {
				setVisible(false);
				dispose();
			}
		};
		cancelBtn.addActionListener(closeAction);
		// Escape runs the close action anywhere in the focused window.
		cancelBtn.registerKeyboardAction(closeAction, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);

		ECButtonUI ui = ECButtonUI.getDefaultButtonUI();
		ui.installButtonUI(importBtn);
		ui.installButtonUI(cancelBtn);

		bgPane.setLayout(null);
		bgPane.add(addLabel, null);
		bgPane.add(trapProfileBox, null);
		bgPane.add(importBtn, null);
		bgPane.add(cancelBtn, null);
	}

	/**
	 * Characters with code up to 128 pass through unchanged, so a name like "Cyan" is sent as is.
	 * Each character above 128 becomes '#' followed by the hex text StringUtils gives for it.
	 */
	public String convert4Trap(String str) {
		char[] cs = str.toCharArray();
		StringBuffer sb = new StringBuffer();
		for (int i = 0, cslen = cs.length; i < cslen; i++) {
			if (cs[i] > 128) {
				String newStr = "#" + StringUtils.toHexString("" + cs[i]);
				sb.append(newStr);
			} else {
				sb.append(cs[i]);
			}
		}
		return sb.toString();
	}

	private void importBtn_actionPerformed() {
		String profileStr = (String) trapProfileBox.getSelectedItem();
		// With no entry for the selection, as when the combo box is empty, the method returns and
		// the dialog stays open.
		SimpleProfile profile = profileMap.get(profileStr);
		if (profile == null) {
			return;
		}
		ArrayList<String> spotColors = profile.getSpotColors();
		Vector addData = new Vector();
		boolean ignoreAll = false;
		// Without a known spot list for the profile, every name is sent as is, with no prompts.
		if ((spotColors != null) && (spotColors.size() > 0)) {
			for (int i = 0; i < data.size(); i++) {
				String spot = (String) data.elementAt(i);
				if (spotColors.contains(spot))
				{
					if (!ignoreAll) {
						// Result codes as handled here: 0 sends this name; 1 sends the rest; 2
						// skips it; 3 skips it and every later duplicate without asking; 4
						// abandons the add and leaves the dialog open.
						int result =showOverwriteOptionDlg(this, spot);
						 if (result == 0)
                         {
							 addData.add(spot);
                         }
                         else if (result == 1)
                         {
                        	 // Overwrite all sends this name and every later one, keeping the
                        	 // choices made for earlier names.
                        	 addData.addAll(data.subList(i, data.size()));
                             break;
                         }
                         else if (result == 2)
                         {
                        	 
                         }
                         else if (result == 3)
                         {
                             ignoreAll = true;
                         }
                         else if (result == 4)
                         {
                             return;
                         }
					}
				} else {
					// Names not in the profile are sent without asking. A name repeated in data is
					// sent each time, since spotColors is not updated.
					addData.add(spot);
				}
			}
		}else{
			addData = data;
		}
		// Only a non-empty list makes a request; otherwise the dialog just closes.
		if ((addData != null) && (addData.size() > 0)) {
			// The profile name goes URL-encoded in the query and spotName is left empty; the names
			// themselves travel in the body.
			String aspx = "/elecroc/ProfileUtil.aspx?act=addSpot&profileName=" + Coder.encodeUTF8(profileStr) + "&spotName=";
			HttpURLConnection conn = null;
			BufferedOutputStream wr = null;
			BufferedReader rd = null;
			try {
				URL url = param.getURL(aspx);
				conn = (HttpURLConnection) url.openConnection();
				conn.setRequestMethod("POST");
				conn.setRequestProperty("content-type", "application/x-www-form-urlencode");
				conn.setDoOutput(true);
				StringBuffer sb = new StringBuffer();
				// Each converted name is followed by a newline, so the UTF-8 body holds one name
				// per line.
				for (int i = 0, len = addData.size(); i < len; i++) {
					String spot = (String) addData.elementAt(i);
					spot = convert4Trap(spot);
					sb.append(spot);
					sb.append("\n");
				}
				byte[] bytes = null;
				bytes = sb.toString().getBytes("UTF-8");
				// write data to server
				wr = new BufferedOutputStream(conn.getOutputStream());
				wr.write(bytes, 0, bytes.length);
				wr.flush();
				// read response from server
				rd = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
				// The first response line is a status. If the server sends no lines, line is null
				// and equals throws; the catch prints the exception and the dialog stays open.
				String line = rd.readLine();
				// Status 0 is success; any further lines are joined and shown to the user in one
				// information message.
				if (line.equals("0")) {
					boolean b = false;
					StringBuffer temp = new StringBuffer();
					while ((line = rd.readLine()) != null) {
						temp.append(line).append("\n");
						b = true;
					}
					if (b) {
						JOptionPane.showMessageDialog(this, param.getResourceString("job.PDFPageInfo.Add2TrapProfileOverload")+" :\n"+temp.toString(),
								param.getResourceString("message.info"), JOptionPane.INFORMATION_MESSAGE);
					}
				} else if (line.equals("-1")) {
					// For status -1, each following line goes to standard error and shows its own
					// error message, so several lines mean several dialogs. A -1 with no further
					// lines shows nothing.
					while ((line = rd.readLine()) != null) {
						System.err.println(line);
						JOptionPane.showMessageDialog(this, param.getResourceString("job.PDFPageInfo.Add2TrapProfileFail"), "error", JOptionPane.ERROR_MESSAGE);
					}
				}
				// Reached for any status, including values other than 0 and -1.
				setVisible(false);
				dispose();
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				// Closes the writer and reader whether the request succeeded or threw.
				IOStreamUtil.close(wr, rd);
			}
		} else {
			setVisible(false);
			dispose();
		}
	}
	
	/**
	 * The first response line is a status; null or -1 gives an empty map. Each later line is split
	 * on an escaped '|', since split takes a regex. The first field is the profile name and the
	 * rest are its spots: "P|Red|Blue" maps P to [Red, Blue], while a bare "P" maps P to a null
	 * list. A repeated name keeps its last line.
	 */
	private HashMap<String, SimpleProfile> getSimpleProfileList(){
		HashMap<String, SimpleProfile> map = new HashMap<String, SimpleProfile>();
		StringBuffer aspFile = new StringBuffer();
		aspFile.append("/elecroc/filesysutil.aspx?act=profile&dst=trap");
		aspFile.append("&type=listProfileSpot");

		BufferedReader br = null;
		try {
			URL url = param.getURL(aspFile.toString());
			br = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"));

			String read = br.readLine();
			if ((read != null) && (!read.equals("-1"))) {
				while ((read = br.readLine()) != null) {
					String[] profiles = read.split("\\|");
					String fileName = profiles[0];
					int length = profiles.length;
					if (length >= 2) {
						ArrayList<String> spotColors = new ArrayList<String>();
						for (int i = 1; i < length; i++) {
							spotColors.add(profiles[i]);
						}
						map.put(fileName, new SimpleProfile(fileName, spotColors));
					} else {
						map.put(fileName, new SimpleProfile(fileName, null));
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			IOStreamUtil.close(br);
		}
		return map;
	}	
	
	private static int showOverwriteOptionDlg(Component owner, String name)
    {	
        String msg = "\"" + name + "\" " + param.getResourceString("job.PDFPageInfo.Add2TrapProfileExistMsg");
        return DialogUtil.showOverwriteOptionDlg(owner, msg);
    }

	/**
	 * Builds name and modified-time pairs from the plain list request. The first line is skipped
	 * when present, and only lines with exactly two '|' tokens are kept.
	 */
	private Vector getProfileList() {
		Vector v = new Vector();

		StringBuffer aspFile = new StringBuffer();
		aspFile.append("/elecroc/filesysutil.aspx?act=profile&dst=trap");
		aspFile.append("&type=list");

		BufferedReader br = null;
		try {
			URL url = param.getURL(aspFile.toString());
			br = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"));

			String read = br.readLine();
			if (read != null) {
				while ((read = br.readLine()) != null) {
					StringTokenizer token = new StringTokenizer(read, "|");
					if (token.countTokens() == 2) {
						String fileName = token.nextToken();
						String lastModifiedTime = token.nextToken();
						DateFormat formatter;
						try {
							// The time is parsed and printed back with the same pattern, which
							// normalizes its fields. If neither this pattern nor the second one
							// parses it, the time becomes an empty string.
							formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							lastModifiedTime = formatter.format(formatter.parse(lastModifiedTime));
						} catch (ParseException exp) { // format英文版
							formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
							try {
								lastModifiedTime = formatter.format(formatter.parse(lastModifiedTime));
							} catch (ParseException ex) {
								lastModifiedTime = "";
							}
						}
						v.addElement(new String[] { fileName, lastModifiedTime });
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			IOStreamUtil.close(br);
		}
		return v;
	}

	public static void main(String args[]) {
	}
}
