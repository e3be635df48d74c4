/*
 * Lets the user pick pages from a source list, preview the highlighted page, and build an ordered
 * selection in a second list by buttons or one-way drag-and-drop. The left side stacks the source
 * list above an image preview, and the right side holds the arrow buttons beside the selection
 * list. Refresh reloads the source pages for the job parameters and drops selected entries whose
 * names are gone. Submit runs on a background thread and posts the selected actual names to the
 * host's process.aspx with the hot folder destination path. It then parses the per-file result
 * codes, reports a summary, and disposes both the parent dialog and this one.
 */
package com.galvovex.elecroc.importjob;

import com.galvovex.common.util.Coder;
import com.galvovex.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.AccessURL;
import com.galvovex.elecroc.common.DisposeAction;
import com.galvovex.elecroc.common.PatchedTransferHandler;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.framework.workplace.JobDesktop;
import com.galvovex.elecroc.importjob.common.HostUtil;
import com.galvovex.elecroc.jtp.hotfolder.param.HotFolderParamData;
import com.galvovex.elecroc.model.ImagePanel;
import com.galvovex.elecroc.model.ImageSource;
import com.galvovex.painter.JtpParamViewHeaderPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SelectPageDialog extends JDialog {

	/**
	 * Given to every entry that add() builds for the selection list.
	 */
	public static final Icon icon_pdf_color = ResourceLoader.getImageIcon("/images/job/easiprint/color.png");

	private SystemParam param = SystemParam.getInstance();

	private JSplitPane mainSplitPane = new JSplitPane();

	// 文件列表，已选页列表
	private MutableList fileList = new MutableList();
	private MutableList selectedFileList = new MutableList();

	// 文件列表滚动面板
	private JSplitPane verticalSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
	private JScrollPane fileListScrollPane = new JScrollPane(fileList);

	// 已选页列表面板
	private JPanel selectedFileListPanel = new JPanel();
	private JButton upButton = new JButton(ResourceLoader
			.getImageIcon("/images/jtworkplace/arrow_up.png"));

	private JButton downButton = new JButton(ResourceLoader
			.getImageIcon("/images/jtworkplace/arrow_down.png"));

	// 添加，删除按钮
	private JButton addButton = new JButton(ResourceLoader
			.getImageIcon("/images/jtworkplace/arrow_right.png"));

	private JButton removeButton = new JButton(ResourceLoader
			.getImageIcon("/images/jtworkplace/arrow_left.png"));

	// 关闭，刷新，提交按钮
	private JButton submitButton = new JButton(param.getString("conn.submit","提交"));

	private JButton closeButton = new JButton();

	private JButton refButton = new JButton(param.getString("command.refresh",
			"刷新"));

	/**
	 * Initial pages passed in; refresh loads into a local vector, so this field keeps the
	 * constructor's vector.
	 */
	private Vector pageList;

	private JScrollPane selectedFileListScrollPane = new JScrollPane(
			selectedFileList);

	private ImagePanel imagePanel;

	private INIFileAccessor iniFile = new INIFileAccessor();

	/**
	 * Parent dialog; submit disposes it before showing the result message.
	 */
	private JDialog dialog;

	/**
	 * Passed to ImportPDFDataManager when refreshing the source list.
	 */
	private JobParamData jpd;

	/**
	 * Modal over the parent dialog. Build errors in jbInit are only printed, so the dialog is
	 * still constructed.
	 */
	public SelectPageDialog(JDialog dialog, String title, Vector pageList, JobParamData jpd) {
		super(dialog, title, true);
		this.dialog = dialog;
		this.jpd = jpd;
		this.pageList = pageList;
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// Disposal happens here only when imagePanel exists; jbInit assigns it near its start.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				if (imagePanel != null) {
					imagePanel.clearImage();
					dispose();
				}
			}
		});

	}

	private void jbInit() throws Exception {
		// 800x600 window with a 350 px left pane, where the source list takes the top 300 px above
		// the preview.
		setSize(new Dimension(800, 600));
		mainSplitPane.setDividerLocation(350);
		verticalSplitPane.setDividerLocation(300);

		// 图像预览
		imagePanel = new ImagePanel();
		imagePanel.setBorder(BorderFactory.createLineBorder(new Color(205, 211, 220)));
		// 文件列表
		fileList.setFixedCellHeight(25);
		fileList.setCellRenderer(new FileListCellRenderer());
		fileList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		fileList.addElements(pageList);

		// 已选页列表
		selectedFileList.setFixedCellHeight(25);
		selectedFileList.setCellRenderer(new FileListCellRenderer());
		selectedFileList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		// Both lists get the same handler type, but it exports only from fileList and imports only
		// into selectedFileList, so drag runs source to selection.
		fileList.setDragEnabled(true);
		fileList.setTransferHandler(new JobFileTransferHander());
		selectedFileList.setDragEnabled(true);
		selectedFileList.setTransferHandler(new JobFileTransferHander());

		// Glass pane becomes a busy overlay with a wait cursor and a centred loading image; submit
		// shows and hides it.
		glassPane = (JPanel) getGlassPane();
		glassPane.setLayout(new GridBagLayout());
		glassPane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		JLabel progress = new JLabel(ResourceLoader
				.getImageIcon("/images/public/loading.gif"));
		progress.setPreferredSize(new Dimension(300, 10));

		JPanel progressPane = new JPanel(new GridLayout(1, 1, 5, 5));
		progressPane.add(progress);
		progressPane.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));

		glassPane.add(progressPane, new GridBagConstraints());
		glassPane.setVisible(false);

		// 各种操作按钮
		Box buttonBar = Box.createVerticalBox();
		buttonBar.add(addButton);
		buttonBar.add(Box.createVerticalStrut(5));
		buttonBar.add(removeButton);
		buttonBar.add(Box.createVerticalStrut(5));
		buttonBar.add(upButton);
		buttonBar.add(Box.createVerticalStrut(5));
		buttonBar.add(downButton);

		buttonBar.add(Box.createVerticalGlue());

		// The right inset adds the split divider width so the buttons keep a 10 px gap from the
		// divider.
		buttonBar.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10
				+ mainSplitPane.getDividerSize()));

		upButton.setMargin(new Insets(5, 5, 5, 5));
		downButton.setMargin(new Insets(5, 5, 5, 5));
		addButton.setMargin(new Insets(5, 5, 5, 5));
		removeButton.setMargin(new Insets(5, 5, 5, 5));

		// 已选页面板
		selectedFileListPanel.setLayout(new BorderLayout());
		selectedFileListPanel.add(buttonBar, BorderLayout.WEST);
		selectedFileListPanel.add(selectedFileListScrollPane,
				BorderLayout.CENTER);

		// 主分割面板
		verticalSplitPane.add(fileListScrollPane, JSplitPane.TOP);
		verticalSplitPane.add(imagePanel, JSplitPane.BOTTOM);
		mainSplitPane.add(verticalSplitPane, JSplitPane.LEFT);
		mainSplitPane.add(selectedFileListPanel, JSplitPane.RIGHT);
		mainSplitPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		// 窗口下方按钮面板
		JPanel bottomBtnPane = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5,
				10));

		bottomBtnPane.add(refButton);
		bottomBtnPane.add(submitButton);
		bottomBtnPane.add(closeButton);

		ControlUtil.setDialogButtonStyle(new JButton[] { refButton,
				submitButton, closeButton });

		// The same close action is installed on the dialog and drives the close button.
		DisposeAction disposeAction = new DisposeAction(SystemParam
				.getInstance().getResourceString("command.close"));
		disposeAction.installOnDialog(this);
		closeButton.setAction(disposeAction);

		Container content = this.getContentPane();

		JPanel headerPane = new JtpParamViewHeaderPane(param.getString("conn.title","流程互联"),
				ResourceLoader.getImageIcon("/images/jtworkplace/icon_server_connect.png"));

		content.setLayout(new BorderLayout());
		content.add(headerPane, BorderLayout.NORTH);
		content.add(mainSplitPane, BorderLayout.CENTER);
		content.add(bottomBtnPane, BorderLayout.SOUTH);

		fileList.addListSelectionListener(new ListSelectionListener() {

			@Override
			public void valueChanged(ListSelectionEvent e) {

				// Previews once the selection settles; with several rows selected,
				// getSelectedValue gives the lowest index.
				if (!e.getValueIsAdjusting()) {

					Object value = fileList.getSelectedValue();
					if (value != null) {
						preview((JobFile) value, false);
					}
				}
			}

		});

		addButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				add();
			}
		});

		removeButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				remove();
			}
		});

		upButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				up();
			}
		});

		downButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				down();
			}
		});

		submitButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				submit();
			}
		});

		refButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent arg0) {
				Vector pageList = ImportPDFDataManager.getInstance().getPDFFilesData(jpd);
				int length = fileList.getData().size();
				
				// Each pass removes index 0: i-- returns i to 0 and length-- counts down, so 3
				// entries take 3 removals and leave the list empty.
				for(int i= 0;i<length;i++){
					fileList.removeElementAt(i--);
					length--;
				}
				fileList.addElements(pageList);
				
				
				// Selected entries whose display name matches no reloaded page are removed in
				// place, with i-- and size-- keeping the index on the next entry; the survivors
				// are re-added after the list is cleared.
				Vector files = selectedFileList.getData(); 
				int size = files.size();
				
				for(int i=0;i<size;i++){
					int j;
					for(j=0;j<fileList.getData().size();j++){
						// Matching is by getName, not by the actual PDF name.
						if(((JobFile)files.get(i)).getName().equals((((JobFile)fileList.getData().get(j))).getName()))
							break;
					}
					// j reaching the list size means the inner loop found no match.
					if(j>=fileList.getData().size()){
						files.remove(i);
						i--;
						size--;
					}
				}
				
				int lengthSelect = selectedFileList.getData().size();
				
				for(int i= 0;i<lengthSelect;i++){
					selectedFileList.removeElementAt(i--);
					lengthSelect--;
				}
				selectedFileList.addElements(files);
				selectedFileListPanel.revalidate();
				fileListScrollPane.revalidate();
			}
			
		});

	}

	/**
	 * Copies each highlighted source page into the selection as a new JobFile carrying the actual
	 * name, the short name, the colour icon and the PDL file name. A page is skipped when any
	 * selected entry's actual name contains its actual name as a substring, and one warning is
	 * shown if anything was skipped.
	 */
	public void add() {
		// 页面列表中可能用某一页与已选页中值相同的，可是实际文件名不一样，所以提示有重复的就
		// 不再添加，否则都添加
		boolean hasSamePdf = false;
		Object[] addElements = fileList.getSelectedValues();
		for (int i = 0; i < addElements.length; i++) {

			String name = ((JobFile) addElements[i]).getPDFActualName();

			int j = 0;
			for (j = 0; j < selectedFileList.getContents().size(); j++) {
				if (((JobFile) selectedFileList.getContents().elementAt(j))
						.getPDFActualName().contains(name)) {
					hasSamePdf = true;
					break;
				}
			}

			if (j >= selectedFileList.getContents().size()) {
				JobFile file = new JobFile();
				file.setPDFActualName(name);
				// Keeps the text after the last backslash, so "D:\jobs\p1.pdf" becomes "p1.pdf";
				// with no backslash, -1 + 1 gives 0 and the whole name stays.
				name = name.substring(name.lastIndexOf("\\") + 1);
				file.setName(name);
				file.setIcon(icon_pdf_color);
				file.setPdlFileName(((JobFile) addElements[i]).getPdlFileName());
				selectedFileList.addElement(file);
			}

		}

		if (hasSamePdf) {
			JOptionPane.showMessageDialog(this, param
					.getResourceString("conn.add.alert"), param
					.getResourceString("message.warn"),
					JOptionPane.WARNING_MESSAGE);
		}
	}

	/**
	 * Removes by value, one call per highlighted entry.
	 */
	public void remove() {
		Object[] removeElements = selectedFileList.getSelectedValues();
		for (int i = 0; i < removeElements.length; i++)
			selectedFileList.removeElement(removeElements[i]);
	}

	/**
	 * Moves each selected entry up by one, in ascending index order. An entry at index 0, and any
	 * selected entry sitting directly under one that stayed, remains in place. For example,
	 * [0,1,3] becomes [0,1,2]. For [2,3], 2 moves to 1 and then 3 moves to 2, so the block shifts
	 * as a unit.
	 */
	public void up() {
		int[] indices = selectedFileList.getSelectedIndices();
		int len = indices.length;
		if (len > 0) {
			int[] newIndices = new int[len];

			MutableListModel dfm = selectedFileList.getContents();
			Object[] objs = new Object[len];
			int count = 0;
			for (int i = 0; i < len; i++) {
				if (indices[i] == 0) // first page
				{
					count++;
					objs[i] = dfm.elementAt(indices[i]);
					newIndices[i] = indices[i];
				} else if (count > 0) {
					// Compares by identity with the entry that just stayed, which is how a block
					// stuck at the top is detected.
					if (dfm.elementAt(indices[i] - 1) == objs[i - 1]) {
						count++;
						objs[i] = dfm.elementAt(indices[i]);
						newIndices[i] = indices[i];
					} else {

						objs[i] = dfm.elementAt(indices[i]);
						dfm.removeElementAt(indices[i]);

						dfm.insertElementAt(objs[i], indices[i] - 1);
						newIndices[i] = indices[i] - 1;

					}
				} else {
					objs[i] = dfm.elementAt(indices[i]);
					dfm.removeElementAt(indices[i]);

					dfm.insertElementAt(objs[i], indices[i] - 1);
					newIndices[i] = indices[i] - 1;

				}
			}

			// The selection is restored at the new positions, and the list scrolls to the topmost
			// one.
			selectedFileList.setSelectedIndices(newIndices);
			selectedFileList.ensureIndexIsVisible(newIndices[0]);
		}
	}

	/**
	 * Mirror of up(), working from the last selected index backwards against the last index max.
	 * With 5 entries, [3,4] stays put, and [1,2] becomes [2,3].
	 */
	public void down() {
		int[] indices = selectedFileList.getSelectedIndices();
		int len = indices.length;
		if (len > 0) {
			int[] newIndices = new int[len];

			MutableListModel dfm = selectedFileList.getContents();
			int max = dfm.size() - 1;
			Object[] objs = new Object[len];
			int count = 0;
			for (int i = len - 1; i >= 0; i--) {
				if (indices[i] == max) // last page
				{
					count++;
					objs[i] = dfm.elementAt(indices[i]);
					newIndices[i] = indices[i];
				} else if (count > 0) {
					if (dfm.elementAt(indices[i] + 1) == objs[i + 1]) {
						count++;
						objs[i] = dfm.elementAt(indices[i]);
						newIndices[i] = indices[i];
					} else {
						objs[i] = dfm.elementAt(indices[i]);
						dfm.removeElementAt(indices[i]);

						dfm.insertElementAt(objs[i], indices[i] + 1);
						newIndices[i] = indices[i] + 1;
					}
				} else {
					objs[i] = dfm.elementAt(indices[i]);
					dfm.removeElementAt(indices[i]);

					dfm.insertElementAt(objs[i], indices[i] + 1);
					newIndices[i] = indices[i] + 1;

				}
			}

			selectedFileList.setSelectedIndices(newIndices);
			// Scrolls to the bottom-most moved entry, the direction the block travelled.
			selectedFileList.ensureIndexIsVisible(newIndices[len - 1]);
		}
	}

	/**
	 * Runs the upload off the calling thread. With an empty selection it returns before showing
	 * the busy overlay.
	 */
	public void submit() {

		Thread submitThread = new Thread() {
			@SuppressWarnings("deprecation")
			public void run() {

				// 选中文件
				Vector selectedFiles = selectedFileList.getData();

				if (selectedFiles.size() < 1) {
					return;
				}

				setCursor(new Cursor(Cursor.WAIT_CURSOR));
				glassPane.setVisible(true);

				// Reads hot folder settings for the current job and node and keeps only the part
				// before the first '|', so "D:\in|E:\out" gives "D:\in".
				int jobID = JobDesktop.getJobDesktop().getCurJobID();
				int nodeID = SystemParam.getInstance().getCurrentNodeID();
				HotFolderParamData data = new HotFolderParamData();
				int jtpType = -1;
				data.loadParamData(jobID, nodeID, jtpType);
				String path = data.getFZ_Path();
				if(path.contains("|"))
					path=path.substring(0, path.indexOf("|"));

				// 上传数据封装为参数
				StringBuffer param = new StringBuffer();
				for (int i = 0; i < selectedFiles.size(); i++) {
					param.append(((JobFile) selectedFiles.get(i))
							.getPDFActualName());
					param.append("\n");
				}
				AccessURL au = new AccessURL();
				String aspx = null;
				// The destination path is URL-encoded into the query string.
				aspx = "http://" + HostUtil.getInstance().getHostName()
						+ "/elecroc/process.aspx?act=ImportExternRes&DesPath="
						+ Coder.encodeUTF8(path);

				try {
					byte[] bytes = param.toString().getBytes("UTF-8");

					// 通过HTTP传送数据
					String result = au.writeUrl(aspx, bytes, bytes.length);

					// Only the first CRLF-terminated line of the reply is parsed, split on '|'
					// into one code per entry.
					result = result
							.substring(0, result.indexOf("\r\n"));
					String lines[] = result.split("\\|");
					StringBuffer tempbuf = new StringBuffer();
					boolean tempbool = true;
					String[] tempStr = new String[5];
					int nGood = 0;
					int nCounter = 0;
					// "0" counts as a success and any other code as a failure. Known codes fill
					// one message slot each, so repeats add no extra text. "0|-3|0" gives nGood 2,
					// nCounter 1 and the slot 2 message. Unknown non-zero codes are counted but
					// leave tempbool true.
					for (int i = 0; i < lines.length; i++) {
						if (!lines[i].equals("0")) {
							nCounter++;
							if (lines[i].equals("-1")) {
								tempbool = false;
								tempStr[0] = SystemParam.getInstance().getString("conn.error.msg1","Please check out the file permission, or the permission about Change and Read of the first path in Hot Folder")
										+ "\n";
							}
							if (lines[i].equals("-2")) {
								tempbool = false;
								tempStr[1] = SystemParam.getInstance().getString("conn.error.msg2","Try to access the path which is not on the hard driver") + "\n";
							}
							if (lines[i].equals("-3")) {
								tempbool = false;
								tempStr[2] = SystemParam.getInstance().getString("conn.error.msg3","Can not find the designated file") + "\n";
							}
							if (lines[i].equals("-4")) {
								tempbool = false;
								tempStr[3] = SystemParam.getInstance().getString("conn.error.msg4","Please check out the remote network connection") + "\n";
							}
							if (lines[i].equals("-100")) {
								tempbool = false;
								tempStr[4] = SystemParam.getInstance().getString("conn.error.msg5","Unknown error") + "\n";
							}
						} else {
							nGood++;
						}
					}

					String temp = SystemParam.getInstance().getResourceString(
							"conn.success");
					// Only the first %s in each resource string is replaced with the count.
					temp = temp.replaceFirst("%s", String.valueOf(nGood));
					tempbuf.append(temp + "\n");

					temp = SystemParam.getInstance().getResourceString(
							"conn.error");
					temp = temp.replaceFirst("%s", String.valueOf(nCounter));
					tempbuf.append(temp + "\n");

					dialog.dispose();

					// If any known error code came back, the counts and each filled message are
					// shown; otherwise only the success text with nGood.
					if (!tempbool) {
						for (int i = 0; i < 5; i++) {
							if (tempStr[i] != null) {
								tempbuf.append(tempStr[i]);
							}
						}
						DialogUtil.showInfoDlg(null, tempbuf.toString(), SystemParam.getInstance().getResourceString("conn.submit"));
					} else {
						temp = SystemParam.getInstance().getString("conn.result", "成功复制文件");
						temp = temp.replaceFirst("%s", String.valueOf(nGood));
						DialogUtil.showInfoDlg(temp);
					}

				} catch (UnsupportedEncodingException ee) {
					return;
				}

				// Clears the preview, removes the busy overlay and cursor, then closes this
				// dialog.
				if (imagePanel != null) {
					imagePanel.clearImage();
				}
				glassPane.setVisible(false);
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				dispose();
			}
		};
		submitThread.start();
	}

	// 预览
	public void preview(JobFile obj, boolean isSelectedFileList) {
		if (isSelectedFileList)
			selectedFileList.setSelectedValue(obj, true);
		else
			fileList.setSelectedValue(obj, true);

		String loc = obj.getLoc();
		String path = loc.substring(loc.indexOf("|") + 1);
		URL url = null;
		try {
			if (path.indexOf("%") < 0) {
				path = Coder.encodeUTF8(path);
			}
			url = HostUtil.getInstance().getImportURL("/" + path);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

		final URL imgUrl = url;

		if (url != null) {
			imagePanel.setImage(new ImageSource() {

				@Override
				public URL getImageURL() {
					return imgUrl;
				}
			});
		}
	}

	/**
	 * Shows each JobFile's icon and name, with the name also as tooltip, black on white unless
	 * selected. Other values keep the default rendering.
	 */
	class FileListCellRenderer extends DefaultListCellRenderer {

		public FileListCellRenderer() {

		}

		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {
			super.getListCellRendererComponent(list, value, index, isSelected,
					cellHasFocus);

			if (value instanceof JobFile) {
				JobFile file = (JobFile) value;

				setIcon(file.getIcon());

				String fileName = file.getName();

				setText(fileName);
				setToolTipText(fileName);

				setForeground(isSelected ? list.getSelectionForeground()
						: Color.black);
				setBackground(isSelected ? list.getSelectionBackground()
						: Color.white);
			}

			return this;
		}
	}

	/**
	 * Copy-only transfer that exports from fileList alone and accepts drops only on
	 * selectedFileList. Unlike add(), importData inserts the dragged JobFile objects themselves,
	 * skipping any the list model already contains, and leaves the source list unchanged.
	 */
	class JobFileTransferHander extends PatchedTransferHandler {

		public int getSourceActions(JComponent c) {
			return COPY;
		}

		protected Transferable createTransferable(JComponent c) {
			if (c == fileList) {
				Object[] selectedFiles = fileList.getSelectedValues();

				if (selectedFiles == null || selectedFiles.length <= 0) {
					return null;
				}

				JobFile[] jobFiles = new JobFile[selectedFiles.length];

				// Copies the Object[] into a JobFile[], which checks each element's type at
				// runtime.
				System.arraycopy(selectedFiles, 0, jobFiles, 0, jobFiles.length);

				return new JobFileTransferable(jobFiles);
			}

			return null;
		}

		public Icon getVisualRepresentation(Transferable t) {
			// Returning null means no custom drag image.
			return null;
		}

		public boolean canImport(JComponent comp, DataFlavor[] transferFlavors) {
			if (comp == selectedFileList) {
				for (DataFlavor dataFlavor : transferFlavors) {
					// The flavor must be the identical constant object, not just an equal one.
					if (dataFlavor == JobFileTransferable.JOB_FILE_DATA_FLAVOR) {
						return true;
					}
				}
			}

			return false;
		}

		public boolean importData(JComponent comp, Transferable t) {
			try {
				JobFile[] jobFiles = (JobFile[]) t
						.getTransferData(JobFileTransferable.JOB_FILE_DATA_FLAVOR);

				MutableListModel listModel = selectedFileList.getContents();

				for (JobFile jobFile : jobFiles) {
					if (!listModel.contains(jobFile)) {
						selectedFileList.addElement(jobFile);
					}
				}

				return true;
			} catch (UnsupportedFlavorException e) {
				e.printStackTrace();
				return false;
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
		}

		protected void exportDone(JComponent source, Transferable data, int action) {
		}
	}

	/**
	 * Assigned in jbInit and shown by submit while the upload runs.
	 */
	private JPanel glassPane;
}
