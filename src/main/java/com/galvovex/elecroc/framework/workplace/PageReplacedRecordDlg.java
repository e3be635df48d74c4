/*
 * Shows a job's page-substitution log in a non-modal dialog. The top holds a table of every log
 * row; below, a split view lists each original page on the left and, when one is picked, the pages
 * that replaced it on the right. reloadData fetches the log from the server as pipe-separated
 * lines and turns each line into a RecordInfo holding two page resources. It then rebuilds
 * pageReplacedTable, which maps originals to their replacements, and fills both the left list and
 * the table. The table model starts background RefreshDetailWorker jobs that load page details and
 * repaint the table through ResourceChangedAction.callBack. setCurrentJob must run before
 * showPageReplacedRecord, because both server requests are built from the current job id and name.
 */
package com.galvovex.elecroc.framework.workplace;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.INIData;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;
import com.galvovex.elecroc.common.widget.plaf.ECTablePane;
import com.galvovex.elecroc.common.widget.sort.Indexable;
import com.galvovex.elecroc.common.widget.sort.SortableTable;
import com.galvovex.elecroc.common.widget.sort.SortableTableModel;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceType;
import com.galvovex.elecroc.resource.JobResourceUtil;
import com.galvovex.elecroc.resource.PDFJobResource;
import com.galvovex.elecroc.resource.ResourceDataManager;
import com.galvovex.elecroc.resource.event.ResourceEventAdapter;
import com.galvovex.elecroc.resource.event.ResourceSelectionEvent;
import com.galvovex.elecroc.resource.view.AbstractJobResUpdateAction;
import com.galvovex.elecroc.resource.view.RefreshDetailWorker;
import com.galvovex.elecroc.resource.view.ResourceList;
import com.galvovex.elecroc.resource.view.ResourceViewContext;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;

public class PageReplacedRecordDlg extends JDialog {
	
	/**
	 * Shared source of localized strings, the simplified-name display option and server URLs.
	 */
	private static final SystemParam param = SystemParam.getInstance();
	
	/**
	 * Holds -1 until setCurrentJob runs, and closeCurrentJob resets it to -1; the value is sent in
	 * each server request and in every ResourceViewContext built here.
	 */
	private int currentJobID;
	private String currentJobName;
	
	private JPanel topPane = new JPanel();
	private JPanel bottomPane = new JPanel();
	private  JPanel tablePane;
	private SortableTable infoTable;
	private InfoTableModel infoTableModel;
	private JLabel statisticInfoLabel;
	private  JPanel statisticPane;
	private JSplitPane splitPane;
	private JPanel oldPagesPane;
	private JPanel newPagesPane;
	
	private ResourceList oldResContainer;
	private ResourceList newResContainer;
	private JScrollPane oldResScrollPane;
	private JScrollPane newResScrollPane;

	/**
	 * Maps each original page to the pages that replaced it; read by the selection listener.
	 * reloadData rebuilds it, and it becomes null when the log is empty.
	 */
	private Hashtable<PDFJobResource, List<PDFJobResource>> pageReplacedTable = new Hashtable<PDFJobResource, List<PDFJobResource>>();
	/**
	 * Scratch list shared by getPageReplacedTable and getNewRes; getNewRes appends to it, so it is
	 * cleared before each call and its contents copied out.
	 */
	private List<PDFJobResource> newPages = new ArrayList<PDFJobResource>();
	/**
	 * Collects every worker created by the table model.
	 */
	List<RefreshDetailWorker> refreshWorkers = new Vector<RefreshDetailWorker>();

	private JButton clearBtn = new JButton(param
			.getResourceString("command.clear"));
	private JButton refreshBtn = new JButton(param
			.getResourceString("command.refresh"));
	private JButton closeBtn = new JButton(param
			.getResourceString("command.close"));
	
	
	public PageReplacedRecordDlg(JFrame frm) {
		// false makes the dialog non-modal, so the owner frame stays usable while it is open.
		super(frm, false);
		
		currentJobID = -1;
		// jbInit must come first: installListeners attaches to oldResContainer and the buttons,
		// and oldResContainer only exists once createStatisticPane has run inside jbInit.
		jbInit();
		installListeners();

		setSize(new Dimension(950, 600));
		setResizable(true);
		setLocationRelativeTo(frm);
	}

	/**
	 * The top part stacks a heading over the log table, with 12-pixel side gaps and a 4-pixel
	 * bottom gap; the bottom part holds the statistic heading, the split lists and the buttons.
	 */
	private void jbInit() {
		topPane.setPreferredSize(new Dimension(900, 270));
		topPane.setMinimumSize(new Dimension(500, 270));
		topPane.setLayout(new BorderLayout());
		topPane.setOpaque(false);

		bottomPane.setPreferredSize(new Dimension(900, 230));
		bottomPane.setMinimumSize(new Dimension(500, 230));
		bottomPane.setLayout(new BorderLayout());
		bottomPane.setOpaque(false);

		tablePane = createTablePane();
		topPane.add(tablePane, BorderLayout.CENTER);
		topPane.add(createInfoPane(), BorderLayout.NORTH);
		topPane.add(ECGridPanel.createSeparatorPane(12, -1), BorderLayout.WEST);
		topPane.add(ECGridPanel.createSeparatorPane(12, -1), BorderLayout.EAST);
		topPane.add(ECGridPanel.createSeparatorPane(-1, 4), BorderLayout.SOUTH);

		bottomPane.add(createStatisticPane(), BorderLayout.CENTER);
		bottomPane.add(createStatisticInfoPane(), BorderLayout.NORTH);
		bottomPane.add(ECGridPanel.createSeparatorPane(12, -1),
				BorderLayout.WEST);
		bottomPane.add(ECGridPanel.createSeparatorPane(12, -1),
				BorderLayout.EAST);
		bottomPane.add(createCtrlPane(), BorderLayout.SOUTH);

		Box box = Box.createVerticalBox();
		box.setOpaque(false);
		box.add(topPane);
		box.add(bottomPane);

		setLayout(new BorderLayout());
		add(box);
	}

	private JPanel createInfoPane() {
		JLabel infoLabel = new JLabel();
		infoLabel.setText(param.getString("page.replacerecord", "Page Substitution Record")+ ":");
		JPanel pane = new JPanel(new GridBagLayout());
		pane.setOpaque(false);
		pane.add(infoLabel, new GridBagConstraints(0, 0, 1, 1, 1d, 1d,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(6, 12, 2, 0), 0, 0));
		return pane;
	}

	private JPanel createStatisticInfoPane() {
		JLabel statisticLabel = new JLabel();
		statisticLabel
				.setText(param.getString("page.replacestatistics", "Statistic of Page Substitution"));
		statisticInfoLabel = new JLabel();
		// Filled by the selection listener with the substitution count of the chosen page.
		statisticInfoLabel.setForeground(new Color(255, 0, 255));

		JPanel pane = new JPanel(new GridBagLayout());
		pane.setOpaque(false);
		pane.add(statisticLabel, new GridBagConstraints(0, 0, 1, 1, 1d, 1d,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(8, 12, 2, 0), 0, 0));
		pane.add(statisticInfoLabel, new GridBagConstraints(1, 0, 1, 1, 1d, 1d,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(8, 12, 2, 0), 0, 0));

		return pane;
	}

	private JPanel createCtrlPane() {
		JPanel ctrlPane = new JPanel(new GridBagLayout());
		ctrlPane.setOpaque(false);
		ctrlPane.add(clearBtn, new GridBagConstraints(0, 0, 1, 1, 0d, 0d,
				GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(6, 0, 10, 10), 0, 0));
		ctrlPane.add(refreshBtn, new GridBagConstraints(1, 0, 1, 1, 0d, 0d,
				GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(6, 0, 10, 10), 0, 0));
		ctrlPane.add(closeBtn, new GridBagConstraints(2, 0, 1, 1, 0d, 0d,
				GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(6, 0, 10, 10), 0, 0));

		ECButtonUI ui = ECButtonUI.getDefaultButtonUI();
		ui.installButtonUI(clearBtn);
		ui.installButtonUI(refreshBtn);
		ui.installButtonUI(closeBtn);

		return ctrlPane;
	}
	
	private JPanel createTablePane() {
		infoTableModel = new InfoTableModel();
		infoTable = new SortableTable();
		infoTable.setModel(infoTableModel);
		infoTable.enableSort();
		// Preferred column widths come from the model's colsSize.
		infoTable.setColPreferWidth(infoTableModel.getColsSize());
		infoTable.setRowHeight(25);
		return ECTablePane.createTablePane(infoTable);
	}

	private JPanel createStatisticPane() {

		statisticPane = new JPanel(new BorderLayout());

		oldResContainer = new ResourceList(false);
		oldResContainer.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		oldResContainer.getComponent().setOpaque(true);
		oldResScrollPane = new JScrollPane(oldResContainer.getComponent());
		oldPagesPane = new JPanel(new BorderLayout());
		oldPagesPane.add(new JLabel(param.getString("page.finishedPage",
				"Finished Pages")
				+ ":"), BorderLayout.NORTH);
		oldPagesPane.add(oldResScrollPane, BorderLayout.CENTER);

		newResContainer = new ResourceList(false);
		newResContainer.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		newResContainer.setForeground(Color.BLUE);
		newResContainer.getComponent().setOpaque(true);
		newResScrollPane = new JScrollPane(newResContainer.getComponent());
		newPagesPane = new JPanel(new BorderLayout());
		newPagesPane.add(new JLabel(param.getString("page.modifiedPage",
				"Modified Pages")
				+ ":"), BorderLayout.NORTH);

		newPagesPane.add(newResScrollPane, BorderLayout.CENTER);

		// Left side shows the keys of pageReplacedTable; right side shows the replacements of the
		// selected key. A resize weight of 0.5 splits extra width evenly.
		splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		splitPane.setTopComponent(oldPagesPane);
		splitPane.setBottomComponent(newPagesPane);
		splitPane.setDividerLocation(450);
		splitPane.setResizeWeight(0.5);
		splitPane.setDividerSize(5);

		statisticPane.add(splitPane, BorderLayout.CENTER);
		statisticPane.setOpaque(false);
		return statisticPane;
	}

	private void installListeners() {
		oldResContainer
				.addResourceEventListener(new ResourceEventAdapter() {
					public void selectionChanged(ResourceSelectionEvent e) {
						// The list is in single-selection mode, so only the first entry matters.
						List<JobResource> selectedResources = oldResContainer.getSelectedResources();
						if(!selectedResources.isEmpty()){
							PDFJobResource jobResource = (PDFJobResource) selectedResources
									.get(0);
							// The lookup relies on RecordPDFResource.hashCode, which uses only the
							// page id, together with PDFJobResource equality.
							List<PDFJobResource> replacedPages = pageReplacedTable
									.get(jobResource);

							String display = param.isSimplifyDisplay() ? jobResource
									.getSimplifiedName() : jobResource.toString();
							ResourceViewContext rsContext = new ResourceViewContext(
									currentJobID, null);
							newResContainer.setContext(rsContext);
							newResContainer.setData(replacedPages);
							// With the default strings and two replacements the label reads
							// "<name>has been substituted2times", since no spaces are inserted.
							if (replacedPages != null && replacedPages.size() > 0) {
								statisticInfoLabel.setText(display + param.getString("page.beenreplace","has been substituted")
										+ replacedPages.size() + param.getString("page.times","times"));
							} else {
								// Reached when the entry is missing or its list was emptied in
								// getPageReplacedTable because the page is itself a replacement.
								statisticInfoLabel.setText(param.getString("page.hasdel"
										,"The substituted resource has been deleted."));
							}
						} else {
							statisticInfoLabel.setText(" ");
							newResContainer.setData(null);
						}

					}
				});

		clearBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				clearData();
			}
		});

		refreshBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				reloadData();
			}
		});

		// One action serves both the Close button and the Escape key.
		AbstractAction action = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		};

		closeBtn.addActionListener(action);

		// 注册“ESC”键关闭对话框
		this.getRootPane().registerKeyboardAction(action,
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
				JComponent.WHEN_IN_FOCUSED_WINDOW);

		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				dispose();
			}
		});

	}

	public void setCurrentJob(String name, int id) {
		currentJobID = id;
		currentJobName = name;
		setTitle(param.getString("page.replacerecord", "Page Substitution Record")
				+"----[" + currentJobName + "]");
	}

	/**
	 * Reloads before showing, so the content reflects the current job whenever the dialog opens.
	 */
	public void showPageReplacedRecord() {
		this.reloadData();
		setVisible(true);
		toFront();
	}

	public void closeCurrentJob() {
		currentJobID = -1;
	}

	/**
	 * Blocks the caller until the server answers, because getReplacedInfo reads the response on
	 * the calling thread.
	 */
	public void reloadData() {
		List<RecordInfo> infos = this.getReplacedInfo();
		if (pageReplacedTable != null && pageReplacedTable.size() > 0) {
			pageReplacedTable.clear();
		}
		pageReplacedTable = this.getPageReplacedTable(infos);
		this.setPageReplacedData(pageReplacedTable);
		// Clear is enabled only when at least one record came back.
		clearBtn.setEnabled(infos != null && infos.size() > 0);

		infoTableModel.setData(infos);
		infoTableModel.fireTableDataChanged();
		tablePane.doLayout();
	}

	/**
	 * Returns null for null or empty input, which setPageReplacedData treats as "clear both
	 * lists".
	 */
	private Hashtable<PDFJobResource, List<PDFJobResource>> getPageReplacedTable(
			List<RecordInfo> infos) {
		if (infos != null && infos.size() > 0) {
			Hashtable<PDFJobResource, List<PDFJobResource>> hashtable = new Hashtable<PDFJobResource, List<PDFJobResource>>();
			List<PDFJobResource> resTem = new ArrayList<PDFJobResource>();

			// Resets the replaced flag on every page before building the map.
			for (RecordInfo info : infos) {
				info.getBy().setReplaced(false);
				info.getTo().setReplaced(false);
			}

			// Records sharing an original each rebuild the same full list, so repeated puts store
			// identical content; records A→B and A→C give A→[B, C].
			for (RecordInfo infoTo : infos) {
				List<PDFJobResource> newRes = new ArrayList<PDFJobResource>();
				newPages.clear();
				newPages = getNewRes(infoTo, infos);
				newRes.addAll(newPages);
				hashtable.put(infoTo.getBy(), newRes);
				
				resTem.addAll(newRes);
			}
			
			// Pages that are both original and replacement get an empty list: records A→B and B→C
			// first give A→[B] and B→[C], then B, being a replacement, becomes B→[].
			for(PDFJobResource res : resTem){
				if(hashtable.keySet().contains(res)){
					hashtable.put(res, new ArrayList<PDFJobResource>());
				}
			}

			return hashtable;
		}
		return null;
	}

	/**
	 * Appends the target page of every record whose original equals infoTo's original, including
	 * infoTo itself, and returns the shared newPages list.
	 */
	private List<PDFJobResource> getNewRes(RecordInfo infoTo,
			List<RecordInfo> infos) {
		for (RecordInfo infoBy : infos) {
			if (infoTo.getBy().equals(infoBy.getBy())) {

				newPages.add(infoBy.getTo());
			}
		}

		return newPages;
	}

	public void setPageReplacedData(
			Hashtable<PDFJobResource, List<PDFJobResource>> hashtable) {
		// A null or empty map empties both lists instead.
		if (hashtable != null && hashtable.size() > 0) {
			try {
				setCursor(new Cursor(Cursor.WAIT_CURSOR));
				List<PDFJobResource> data = new ArrayList<PDFJobResource>();
				for (PDFJobResource resource : hashtable.keySet()) {
					data.add(resource);
				}
				if (data != null && data.size() > 0) {
					// Hashtable key order is unspecified, so originals are sorted by name before
					// display.
					Collections.sort(data, JobResourceUtil.compareByName(true, true));

					ResourceViewContext rsContext = new ResourceViewContext(currentJobID, null);
					oldResContainer.setContext(rsContext);
					oldResContainer.setData(data);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
		} else {
			this.clearResourceList();
		}
	}
		
	/**
	 * Answering No or closing the prompt changes nothing. On success the local views are emptied
	 * without asking the server again; on failure the data is reloaded from the server.
	 */
	public void clearData() {
		int choice = JOptionPane.showConfirmDialog(this, param.getString("page.suredel"
				,"Are you sure to delete page substitution records?"), param.getResourceString("message.warn"),JOptionPane.YES_NO_OPTION);
		if (choice != JOptionPane.YES_OPTION) {
			return;
		}
		boolean result = clearReplacedInfo();
		if (result) {
			this.clearResourceList();
			statisticInfoLabel.setText(" ");
			clearBtn.setEnabled(false);
			infoTableModel.removeAllElements();
			infoTableModel.fireTableDataChanged();
			tablePane.doLayout();
		} else{
			this.reloadData();
		}
	}
	
	/**
	 * 清空资源列表。主要 在没有页面替换记录时调用。
	 */
	private void clearResourceList() {
		oldResContainer.setData(null);
		newResContainer.setData(null);
	}

	/**
	 * Never returns null; on an exception it returns the records parsed so far, possibly none.
	 */
	private List<RecordInfo> getReplacedInfo() {
		List<RecordInfo> result = new ArrayList<RecordInfo>();

		String requestPath = "/elecroc/ReplaceResource.aspx?act=GetReplacedLog&jobID="
				+ currentJobID + "&jobname=" + Coder.encodeUTF8(currentJobName);

		BufferedReader br = null;

		try {
			URL url = param.getURL(requestPath);
			br = new BufferedReader(new InputStreamReader(url.openStream(),
					"UTF-8"));
			String line = br.readLine();

			// The first line is a status: "-1" means there is no log; otherwise record lines
			// follow.
			if (!"-1".equals(line)) {
				
				int i=1;
				while ((line = br.readLine()) != null) {
					// StringTokenizer merges consecutive delimiters, so an empty field drops the
					// count below 5 and the line is skipped.
					StringTokenizer token = new StringTokenizer(line, "|");

					if (token.countTokens() == 5) {
						//ID没用，用表格顺序代替
						token.nextToken();
						String replacedBy = token.nextToken();
						String replacedTo = token.nextToken();
						String time = token.nextToken();
						String user = token.nextToken();

						// Row numbers 1, 2, 3… follow arrival order and count only accepted lines.
						result.add(new RecordInfo(i++, replacedBy, replacedTo, time,
								user));
					}
				}
			}
		} catch (Exception exp) {
			exp.printStackTrace();
			return result;
		} finally {
			IOStreamUtil.close(br);
		}

		return result;
	}

	/**
	 * Returns true only when the first response line is exactly "0". Any other answer shows an
	 * error dialog; an exception is only printed and yields false.
	 */
	private boolean clearReplacedInfo() {
		boolean result = false;
		
		String requestPath = "/elecroc/ReplaceResource.aspx?act=ClearReplacedLog&jobID="
				+ currentJobID + "&jobname=" + Coder.encodeUTF8(currentJobName);

		BufferedReader br = null;

		try {
			URL url = param.getURL(requestPath);
			br = new BufferedReader(new InputStreamReader(url.openStream(),
					"UTF-8"));

			String line = br.readLine();

			if ("0".equals(line)) {
				result = true;
			} else {
				JOptionPane.showMessageDialog(this,
						param.getString("page.servererror"
								,"Error appears on server while deleting page substitution records."), param
								.getResourceString("message.error"),
						JOptionPane.ERROR_MESSAGE);
			}
		} catch (Exception exp) {
			exp.printStackTrace();
			return result;
		} finally {
			IOStreamUtil.close(br);
		}

		return result;
	}

	/**
	 * One log row. Indexable lets the sortable table read its columns by index.
	 */
	class RecordInfo implements Indexable {
		private int id;
		private RecordPDFResource by;
		private RecordPDFResource to;
		private String time;
		private String user;

		public RecordInfo(int id, String by, String to, String time, String user) {
			this.id = id;
			this.by = new RecordPDFResource();
			this.by.setId(by);
			// The display name is the text before the first "/" with everything up to the first
			// backslash removed, so "dir\p1.pdf/x" gives "p1.pdf". Without a backslash, indexOf
			// returns -1 and the whole part is kept. The full string stays as the id.
			String name = by.split("/")[0];
			name = name.substring(name.indexOf("\\")+1);
			this.by.setName(name);
			this.by.setPath(name);
			this.by.setType(JobResourceType.PDFPage);
			this.to = new RecordPDFResource();
			this.to.setId(to);
			this.to.setType(JobResourceType.PDFPage);
			name = to.split("/")[0];
			name = name.substring(name.indexOf("\\")+1);
			this.to.setName(name);
			this.to.setPath(name);
			this.time = time;
			this.user = user;
		}
		
		/**
		 * Indices match the COLUMN_ constants of InfoTableModel.
		 */
		public Object getValue(int index) {
			Object obj = null;
			switch (index) {
			case 0:
				obj = new Integer(id);
				break;
			case 1:
				obj = by.toString();
				break;
			case 2:
				obj = to.toString();
				break;
			case 3:
				obj = time;
				break;
			case 4:
				obj = user;
				break;

			default:
				// Thrown for any index outside 0 to 4.
				throw new IllegalArgumentException("no this column at run list");
			}
			return obj;
		}
		/**
		 * 结果集中字段值只读
		 */
		public void setValue(Object value, int index) {
			throw new RuntimeException(
					"Unsupported Operation: Can not modify process information");

		}
		public PDFJobResource getBy() {
			return by;
		}
		public PDFJobResource getTo() {
			return to;
		}
		/**
		 * Page resource built from a log entry; it reports no icon and no image.
		 */
		class RecordPDFResource extends PDFJobResource{

			public RecordPDFResource() {
				super();
			}

			@Override
			public Icon getIcon() {
				return null;
			}

			@Override
			public URL getImageURL() {
				return null;
			}

			public boolean hasImage() {
				return false;
			}

			/**
			 * The hash depends only on the inherited id, so two records naming the same page land
			 * in the same bucket.
			 */
			@Override
			public int hashCode() {
				final int prime = 31;
				int result = 1;
				result = prime * result + ((id == null) ? 0 : id.hashCode());
				return result;
			}
			
			
		}
	}

	/**
	 * Rows live in the superclass's data vector, which every accessor here reads.
	 */
	class InfoTableModel extends SortableTableModel<RecordInfo> {
		private static final long serialVersionUID = 7274772342582709519L;
		public final static int COLUMN_ID = 0;
		public final static int COLUMN_REPLECED_BY = 1;
		public final static int COLUMN_REPLAECD_TO = 2;
		public final static int COLUMN_TIME = 3;
		public final static int COLUMN_OPERATOR = 4;

		private String[] columns;
		private Class<?>[] colClss;
		private int[] colsSize;

		public InfoTableModel() {
			super();
			initColumn();
		}

		public int getRowCount() {
			return data.size();
		}

		public int getColumnCount() {
			return columns.length;
		}

		public Class<?> getColumnClass(int index) {
			return colClss[index];
		}

		public boolean isCellEditable(int row, int col) {
			return false;
		}

		public String getColumnName(int col) {
			return columns[col];
		}

		public void removeAllElements() {
			data.removeAllElements();
			this.fireTableDataChanged();
		}

		@Override
		public void setData(List<RecordInfo> data) {
			this.data.removeAllElements();
			ArrayList<JobResource> toResList = new ArrayList<JobResource>();
			ArrayList<JobResource> byResList = new ArrayList<JobResource>();

			for (RecordInfo r : data) {
				this.addElement(r);
				//资源详细信息不完整的刷新
				toResList.add(r.getTo());
				byResList.add(r.getBy());
			}
			//页面替换表中，被替换页面与替换页面一一对应
			this.updateJobResouce(toResList);
			this.updateJobResouce(byResList);
			
			this.fireTableDataChanged();
			repaint();
		}

		public void addElement(Object value) {
			if (value instanceof RecordInfo)
				data.addElement((RecordInfo) value);
		}

		public Object getElementAt(int row) {
			return data.elementAt(row);
		}

		/**
		 * Read by createTablePane to set preferred widths.
		 */
		protected int[] getColsSize() {
			return this.colsSize;
		}

		private void initColumn() {

			String id = param.getResourceString("page.pageID");
			String replacedBy = param.getResourceString("page.finishedPage");
			String replacedTo = param.getResourceString("page.modifiedPage");
			String time = param.getResourceString("page.operatetime");
			String user = param.getResourceString("page.operator");

			columns = new String[] { id, replacedBy, replacedTo, time, user };
			// Widths in column order: id, original, replacement, time, operator.
			colsSize = new int[] { 20, 300, 300, 100, 80 };
			colClss = new Class[] { Integer.class, String.class, String.class,
					String.class, String.class, String.class };
		}
		
		/**
		 * An empty list starts no worker.
		 */
		private void updateJobResouce(List<JobResource> resList) {
			if(resList.size() == 0){
				return;
			}
			RefreshDetailWorker.JobResUpdateAction action = new ResourceChangedAction() {
				
				/**
				 * 更新资源信息
				 */
				public void fillResDetail(List<JobResource> resList) {
					// Fetches details for all listed resources in one call, then updates each
					// resource from the INI section named by its id.
					ResourceViewContext rsContext = new ResourceViewContext(
							currentJobID, null);
					INIData iniFile = ResourceDataManager.getResDetail(
							resList, rsContext);
					for (int i = 0; i < resList.size(); i++) {
						
						JobResource jr = resList.get(i);
						String id = jr.getId();
						if(iniFile==null){
							System.err.println("iniFile null");
						}
						LinkedHashMap<String, String> table = iniFile.getSection(id);
						jr.updateDetail(table);
					}
				} 
				
				@Override
				public void cancel() {
					
				}

				@Override
				public boolean isCanceled() {
					return false;
				}
			};
			
			// Each worker is registered in refreshWorkers before it starts.
			RefreshDetailWorker worker = createRefreshDetailWorker(resList,action);
			worker.execute();
			
		}
		
		private RefreshDetailWorker createRefreshDetailWorker(List<JobResource> resList,RefreshDetailWorker.JobResUpdateAction jobResUpdateAction){
			RefreshDetailWorker worker =  new RefreshDetailWorker(resList,jobResUpdateAction);
			refreshWorkers.add(worker);
			return worker;
		}
		
	}

	/**
	 * callBack runs for each updated resource and refreshes the whole table while holding the
	 * model's lock.
	 */
	protected abstract class ResourceChangedAction extends
			AbstractJobResUpdateAction {

		@Override
		public void callBack(JobResource jr) {

			synchronized (infoTableModel) {
				// A canceled action returns without refreshing the table.
				if (isCanceled())
					return;
					synchronized (infoTableModel) {
						infoTableModel.fireTableDataChanged();
					}
			}

		}

	}
	
}
