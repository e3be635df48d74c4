/*
 * A Swing panel that lists archived jobs or resources from a shared XML index and lets the user
 * add, delete and restore them. Rows come from ArchiveDataManager for the type chosen in the combo
 * box, and refreshTable loads them into the table model for that type. Add and delete edit
 * ../conf/archive/archives.xml directly, under the section for the current type, and then call
 * refreshTable. Upload reads the selected row from the model for the current type, builds a resume
 * command and starts a ResumeProcessManager. The selected type and the model the table currently
 * shows are the state that every action relies on.
 */
package com.galvovex.elecroc.manager.archive2;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.FileUtil;
import com.galvovex.elecroc.common.util.KeyboardUtil;
import com.galvovex.elecroc.common.util.StringUtils;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.common.util.http.DownloadUploadUtil;
import com.galvovex.elecroc.common.util.http.ICommand;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;
import com.galvovex.elecroc.common.widget.plaf.ECTablePane;
import com.galvovex.elecroc.common.widget.sort.SortableTable;
import com.galvovex.elecroc.manager.archive2.JobResumeCommand.JobResumeSevice;
import com.galvovex.elecroc.manager.archive2.JtpIdReassignTableModel.JobReassignInfo;
import com.galvovex.elecroc.model.PreferencesUtil;
import com.galvovex.elecroc.model.PreferencesUtil.DirectoryChooserOp;
import com.galvovex.elecroc.model.manager.Info;
import com.galvovex.elecroc.model.manager.InfoTableModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ZippedFileManagePane extends ECGridPanel
{
    /**
     * Source of every label and message text in this panel, looked up by key.
     */
    private SystemParam param = SystemParam.getInstance();

	// controls
	private JPanel        topPane;
	private JLabel        typeLab;
	/**
	 * The selected type decides which model the table shows, which XML section add and delete
	 * edit, and which restore path upload takes. Changing it calls refreshTable.
	 */
	private JComboBox     archivesTypeBox;

	private JPanel        tablePane;
	private SortableTable table;
	/**
	 * Two-column model for job archives: name in column 0, path in column 1. It is created at
	 * startup and reused on every refresh.
	 */
	private InfoTableModel fileTableModel;
    /**
     * Three-column model for resources: name, RefResourceType, then path in column 2. It stays
     * null until refreshTable first runs with RESOURCE selected.
     */
    private InfoTableModel refTableModel;

	private JButton       uploadBtn;
	private JButton       removeBtn;
	private JButton		  addBtn;
	private JButton       refreshBtn;

	private JPopupMenu    popupMenu;
	private JMenuItem     uploadItem;
	private JMenuItem     addArcItem;
	private JMenuItem     removeArcItem;

	/**
	 * prerestoreCmm runs before an existing job is replaced. refreshCmm is handed to the process
	 * manager for job restores only.
	 */
	private ICommand prerestoreCmm, refreshCmm;

	public ZippedFileManagePane(ICommand prerestoreCmm, ICommand refreshCmm) {
        this.prerestoreCmm = prerestoreCmm;
        this.refreshCmm = refreshCmm;
		// initialize must run first, because regListeners attaches listeners to the components it
		// creates.
		initialize();
		regListeners();
	}

	private void initialize() {
		topPane = new JPanel(new GridBagLayout());
		typeLab = new JLabel(param.getString("Archive.wizard.ResourceTypeArchived", "Archived file"));
		// The box offers only JOB and RESOURCE, so the TIFF branches below are reached only if the
		// selection holds TIFF.
		ArchivesType[] types = new ArchivesType[] { ArchivesType.JOB, ArchivesType.RESOURCE };
		archivesTypeBox = new JComboBox<> (types);
		archivesTypeBox.setSelectedItem(ArchivesType.JOB);
		topPane.add(typeLab, new GridBagConstraints(1,0, 1,1, 1,1, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(4,0,4,0), 0,0));
		topPane.add(archivesTypeBox, new GridBagConstraints(2,0, 1,1, 0,1, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(4,6,4,95), 0,0));

		String[] columnNames = new String[] {
			param.getString("Archive.wizard.archivedFileName", "Archive name"),
			param.getString("Archive.wizard.archivedFileDir", "Path"),
		};
		fileTableModel = new InfoTableModel(columnNames);
		// The first fill uses JOB to match the preselected item. Unlike refreshTable, it does not
		// call refreshIndexInfo first.
		fileTableModel.setData(ArchiveDataManager.getArchives(ArchivesType.JOB));
		table = new SortableTable(fileTableModel);
		// Single selection, so the upload and delete actions act on one row.
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setRowHeight(22);

		uploadBtn = new JButton(param.getString("command.restore", "Upload"));
		removeBtn = new JButton(param.getString("command.delete", "Delete"));
		addBtn    = new JButton(param.getString("command.add", "Add"));
		refreshBtn = new JButton(param.getString("command.refresh", "Refresh"));
		JPanel ctrlPane = ECGridPanel.createCtrlPane(new JButton[] {uploadBtn, addBtn, removeBtn, refreshBtn}, new Dimension(75, 20));

		popupMenu  = new JPopupMenu();
		uploadItem = new JMenuItem(param.getString("command.restore", "Upload"));
		addArcItem = new JMenuItem(param.getString("command.add", "Add"));
		removeArcItem = new JMenuItem(param.getString("command.delete", "Delete"));
		popupMenu.add(uploadItem);
		popupMenu.add(addArcItem);
		popupMenu.add(removeArcItem);
		tablePane = ECTablePane.createTablePane(table);

		setLayout(new BorderLayout());
		add(topPane, BorderLayout.NORTH);
		add(ctrlPane, BorderLayout.EAST);
		add(tablePane, BorderLayout.CENTER);
		add(ECGridPanel.createSeparatorPane(12, -1), BorderLayout.WEST);
		add(ECGridPanel.createSeparatorPane(-1, 12), BorderLayout.SOUTH);
	}

	private void regListeners() {
		archivesTypeBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				refreshTable();
			}
		});
		uploadBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				upload();
			}
		});
		addBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				addArcFile();
			}
		});
		removeBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				remove();
			}
		});
		refreshBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				refreshTable();
			}
		});
		uploadItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				upload();
			}
		});
		addArcItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				addArcFile();
			}
		});
		removeArcItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				remove();
			}
		});
		table.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
			    // The popup opens only for the platform's popup trigger and only while the table
			    // has a selected column.
			    if (KeyboardUtil.isShowPopup(e) && table.getSelectedColumn() >= 0) {
			        popupMenu.show(table, e.getX(), e.getY());
			    }
			}
		});
	}

	/**
	 * Guard for remove and upload: when no row is selected, it shows a warning and returns false
	 * so the action stops.
	 */
	private boolean checkSelected() {
		if (table.getSelectedRow() < 0) {
			String message = param.getString("Archive.wizard.selectArchivedFile", "Please select archived file!");
			DialogUtil.showWarningDlg(this, message);
			return false;
		}
		return true;
	}

	/**
	 * Rebuilds the index for the selected type, loads its rows into the matching model and makes
	 * that model the table's model. Example: the first switch to RESOURCE creates the three-column
	 * model, so the path column moves from index 1 to index 2.
	 */
	void refreshTable() {
		ArchivesType type = (ArchivesType) archivesTypeBox.getSelectedItem();
		ArchiveDataManager.refreshIndexInfo(type);
		Vector<Info> data = ArchiveDataManager.getArchives(type);

		if (type == ArchivesType.RESOURCE) {
			if (refTableModel == null) {
			    refTableModel = new InfoTableModel(new String[] {
	    			param.getString("Archive.wizard.archivedFile", "Archived File Name"),
	    			param.getString("Archive.wizard.archivedFileType", "Archived File Type"),
			    	param.getString("Archive.wizard.archivedFileDir", "Archived File Path"),
	    		});
			}
			refTableModel.setData(data);
			// Firing after setData tells any view already bound to this model that all rows
			// changed.
			refTableModel.fireTableDataChanged();
			table.setModel(refTableModel);
		}
		else {
    		fileTableModel.setData(data);
    		fileTableModel.fireTableDataChanged();
    		table.setModel(fileTableModel);
		}
		// Re-validates the pane so its layout follows the column change when the model is swapped.
		tablePane.validate();
	}

	/**
	 * Picks files or a folder for the current type, writes one ArcFile record per pick into the
	 * index section for that type, saves the XML and refreshes the table.
	 */
	private void addArcFile() {
	    ArchivesType type = (ArchivesType) archivesTypeBox.getSelectedItem();
        JDialog owner = UIUtil.getTopDialog(this);
	    File[] selectedFiles = null;
	    // A bitmap archive is a folder. It must contain ArchiveInfo.xml and at least one image
	    // file accepted by the filter below.
	    if (type == ArchivesType.TIFF ) {
	        JFileChooser fileChooser = new JFileChooser();
	        fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
	        String lastOpenedDir = getLastOpenedDir("Tiff", DirectoryChooserOp.Upload);
	        fileChooser.setCurrentDirectory(new File(lastOpenedDir));
            int selected = fileChooser.showOpenDialog(owner);
            if (selected != JFileChooser.APPROVE_OPTION) {
                return;
            }
            File selectedDir = fileChooser.getSelectedFile();
            saveCurrentDir("Tiff", DirectoryChooserOp.Upload, selectedDir);
            String pathName = selectedDir.getAbsolutePath();
            if (!new File(pathName + File.separator + "ArchiveInfo.xml").exists()) {
                DialogUtil.showWarningDlg(owner, param.getString("Archive.wizard.wrongTiffPath", "Bitmap archive folder is invalid!"));
                return;
            }
            File[] tiffFiles = new File(pathName).listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    // The accepted extension depends on locale: .tif under English, .emp under
                    // Chinese. Under any other locale nothing matches, so the warning below is
                    // shown.
                    if (param.isEnglishLocale() && pathname.getName().endsWith(".tif")) {
                        return true;
                    }
                    if (param.isChineseLocale() && pathname.getName().endsWith(".emp")) {
                        return true;
                    }
                    return false;
                }
            });
            if (tiffFiles == null || tiffFiles.length < 1) {
                DialogUtil.showWarningDlg(owner, param.getString("Archive.wizard.wrongTiffArchivedPath", "Invalid file path, there is no tiff file in the directory!"));
                return;
	        }
            // The folder itself is recorded, not the image files inside it.
            selectedFiles = new File[] {selectedDir};
	    }
	    else {
            boolean isJobArc = type == ArchivesType.JOB;
            String approveText = param.getString("Archive.wizard.addArchivedFile", " Add files");
            // Job archives accept .arc1 and .arc, and resource archives accept .arc2. The catalog
            // below keeps a separate remembered folder per kind.
            String[] suf = isJobArc ? new String[]{".arc1", ".arc" } : new String[]{".arc2" };
            String desc = isJobArc ? param.getString("Archive.wizard.jobArchive", "Founder Elecroc job archive(\".arc\",\".arc1\")") : param.getString("Archive.wizard.resourceArchive", "Founder Elecroc resource archive(\".arc2\")");
            String catalog = isJobArc? "Job" : "Ref";
            String lastOpenedDir = getLastOpenedDir(catalog, DirectoryChooserOp.Upload);
            selectedFiles = DownloadUploadUtil.chooseFile2Import(owner, suf, lastOpenedDir, approveText, desc);
            // The folder is remembered only when at least one file came back and the first one
            // exists.
            if ( selectedFiles.length > 0 && selectedFiles[0].exists() ) {
                saveCurrentDir(catalog, DirectoryChooserOp.Upload, selectedFiles[0]);
            }
	    }

	    try {
	        // A relative path, so it is resolved against the process's working directory.
	        String xmlPath = "../conf/archive/archives.xml";
	        Document doc = XMLUtil.loadXMLDocument(new FileInputStream(xmlPath), "UTF-8");
	        Element root = doc.getDocumentElement();
    		Element contextNode = XMLUtil.selectSingleElement(root,
    		        type == ArchivesType.JOB ? "/Archives/Jobs" : (type == ArchivesType.TIFF ? "/Archives/Tiff" : "/Archives/Resources") );

    		for (File file : selectedFiles) {
            	String path = file.getAbsolutePath();
            	// The record is looked up by absolute path, so adding a file again reuses its
            	// element instead of creating a second one. appendChild on an element already in
            	// the document moves it to the end of the section.
            	Element e = XMLUtil.selectSingleElement(contextNode, "//ArcFile[@path=\"" + path + "\"]");
            	if (e == null) {
            		e = doc.createElement("ArcFile");
            	}
    			e.setAttribute("name", file.getName());
    			e.setAttribute("path", path);
    			// For a resource, ArchiveInfo.xml is extracted from the archive into ../temp and
    			// the RefType of its RefInfo is copied to the record's type attribute. If there is
    			// no RefInfo element, no type is set.
    			if (type == ArchivesType.RESOURCE) {
    			    File archiveInfoFile = new File("../temp/ArchiveInfo.xml");
    			    FileUtil.extractFile(file, "ArchiveInfo.xml", archiveInfoFile);
    			    Document infoDoc = XMLUtil.loadXMLDocument(new FileInputStream(archiveInfoFile), "UTF-8");
    			    Element my = infoDoc.getDocumentElement();
					Element refInfoNode = XMLUtil.selectSingleElement(my, "//RefInfo");
					if (refInfoNode != null) {
					    e.setAttribute("type", refInfoNode.getAttribute("RefType"));
					}
    			}
    			contextNode.appendChild(e);
            }
    		XMLUtil.saveXml(doc, xmlPath);
	    }
	    catch (Exception e) {
	    	e.printStackTrace();
	    }
	    refreshTable();
	}

	/**
	 * The confirm dialog has three outcomes. Yes removes the index records and the archive files
	 * on disk, No removes only the records, and Cancel or closing the dialog does nothing.
	 */
	private void remove() {
		if (!checkSelected()) return;

		boolean isRemoveArcFile = false;
		String message = param.getString("Archive.wizard.deleteArchivedFile", "Delete archived files at same time?");
		int r = JOptionPane.showConfirmDialog(
				this, message,
				param.getString("Archive.wizard.deleteRecord", "Record delete"),
				JOptionPane.YES_NO_CANCEL_OPTION);
		if (r == JOptionPane.CANCEL_OPTION || r == JOptionPane.CLOSED_OPTION) {
			return;
		}
		else if (r == JOptionPane.YES_OPTION) {
			isRemoveArcFile = true;
		}
		// process yes or no
		ArchivesType type = (ArchivesType) archivesTypeBox.getSelectedItem();
		try {
            String xmlPath = "../conf/archive/archives.xml";
            Document doc = XMLUtil.loadXMLDocument(new FileInputStream(xmlPath), "UTF-8");
        	Element root = doc.getDocumentElement();
            boolean isJob = type == ArchivesType.JOB;
    		boolean isRef = type == ArchivesType.RESOURCE;
            String xpath = isJob ? "/Archives/Jobs" : (isRef ? "/Archives/Resources" : "/Archives/Tiff");
    		Element contextNode = XMLUtil.selectSingleElement(root, xpath);
    		// Under single selection this holds at most one row.
    		int[] rows = table.getSelectedRows();
    		Vector<?> data = isRef ? refTableModel.getData() : fileTableModel.getData();
    		for (int i : rows) {
    			Info info = (Info) data.get(i);
    			String name = (String) info.getValue(0);
    			// The path column is 2 in the resource model (name, type, path) and 1 in the job
    			// model (name, path).
    			String path = (String) info.getValue(isRef ? 2 : 1);
    			File arcPath = new File(path);
    			if (arcPath.exists() && isRemoveArcFile ) {
    			    // A directory archive loses only its .emp and .jpg files and its
    			    // ArchiveInfo.xml. The folder and any other files are left in place.
    			    if (arcPath.isDirectory()) {
    			        File[] empFiles = arcPath.listFiles(new FileFilter() {
    			            public boolean accept(File pathname) {
    			                if (pathname.getName().endsWith(".emp") || pathname.getName().endsWith(".jpg")) {
    			                    return true;
    			                }
    			                return false;
    			            }
    			        });
                        FileUtil.delete(empFiles);
                        FileUtil.delete(new File[] {new File(arcPath.getAbsolutePath() + File.separator +"ArchiveInfo.xml")});
    			    }
    			    else {
    			        arcPath.delete();
    			    }
    			}
    			// The index record is matched by path, not by name. The first ArcFile with that
    			// path in the section is removed.
    			Element archNode = XMLUtil.selectSingleElement(contextNode, "./ArcFile[@path=\"" + path + "\"]");
    			if (archNode != null) contextNode.removeChild(archNode);
    		}
    		XMLUtil.removeBlankLine(contextNode);
            XMLUtil.saveXml(doc, xmlPath);
        }
        catch (Exception e) {
        	e.printStackTrace();
        }
		refreshTable();
	}

	/**
	 * Sends the restore to the job, resource or bitmap path according to the selected type. Any
	 * other type does nothing.
	 */
	private void upload() {
		if (!checkSelected()) return;
		ArchivesType type = (ArchivesType) archivesTypeBox.getSelectedItem();
		if (type == ArchivesType.JOB) {
			resumeJob();
		}
		else if (type == ArchivesType.RESOURCE) {
			resumeRes();
		}
		else if (type == ArchivesType.TIFF) {
            resumeTiff();
        }
	}

	/**
	 * Kept as a field only for job restores, so that getOwner can parent confirmation dialogs to
	 * the running progress dialog.
	 */
	private ResumeProcessManager processManager;

    private void resumeJob() {
        // Cleared first so that getOwner falls back to the panel's top dialog until the new
        // manager has been assigned.
        processManager = null;
        int row = table.getSelectedRow();
        // The job model is read directly, and the archive path is in column 1.
        Info info = (Info) fileTableModel.getData().get(row);
        final String path = (String) info.getValue(1);
        File zipFile = new File(path);
        final JDialog owner = UIUtil.getTopDialog(this);
        if (!zipFile.exists()) {
            String message = param.getString("Archive.wizard.fileNotExist", "The file does not exist!");
            DialogUtil.showWarningDlg(owner, message);
            return;
        }
        try {
            // Callbacks for the job resume command. getJtpMapStr shows the ID reassignment dialog
            // and reads its mapping once setVisible returns. removeExsitJob asks the user before
            // an existing job is replaced.
            JobResumeSevice jobService = new JobResumeSevice() {
                @Override
                public String getJtpMapStr(int newJobID,
                        Vector<JobReassignInfo> data) {
                    JtpIdReassignDialog reassignDlg = new JtpIdReassignDialog(owner, newJobID, data);
                    reassignDlg.setVisible(true);
                    return reassignDlg.getJtpMapStr();
                }
                @Override
                public boolean removeExsitJob() {
                    String jobName = StringUtils.trimRight(FileUtil.getFileName(path), '.');
                    String message = param.getString("Archive.wizard.jobExist1", "The job \"") +
                                    jobName  +
                                    param.getString("Archive.wizard.jobExist2", " \" already exist. Replace the existing file?");
                    int r = DialogUtil.showConfirmDlg(
                                            getOwner(owner),
                                            message,
                                            param.getString("word.alert", "Alert"));
                    if (r != JOptionPane.OK_OPTION) {
                        return false;
                    }
                    // A non-null result from prerestoreCmm is treated as an error message: it is
                    // shown and the replace is refused by returning false.
                    message = prerestoreCmm.execute(jobName);
                    if (message != null) {
                        DialogUtil.showErrorDlg(owner, message, param.getString("word.error", "Error"));
                        return false;
                    }
                    return true;
                }};

                ResumeCommond resumeCmd = new JobResumeCommand(path, owner, true, jobService);
                processManager = new ResumeProcessManager(owner, resumeCmd, refreshCmm);
                processManager.startProcess();
        }
        catch (FileNotFoundException fileExp) {
            fileExp.printStackTrace();
            DialogUtil.showErrorDlg(this, param.getString("Archive.wizard.pathNotExist", "The select path does not exist!"));
        }
    }

    /**
     * Returns the progress dialog while a job restore manager exists, otherwise the owner passed
     * in.
     */
    private JDialog getOwner(JDialog owner) {
        if ( processManager != null ) return processManager.getProcessDlg();
        return owner;
    }

    /**
     * Reads the resource model: column 1 holds the RefResourceType and column 2 the path. The
     * process manager here is local and gets no refresh command.
     */
    private void resumeRes() {
		int r = table.getSelectedRow();
		Info info = (Info) refTableModel.getData().get(r);
		RefResourceType refType = (RefResourceType) info.getValue(1);
		String path = (String) info.getValue(2);
	    JDialog owner = UIUtil.getTopDialog(this);
	    try {
	        ResumeCommond resumeCmd = new ResumeCommond(path, refType, owner);
	        ResumeProcessManager processManager = new ResumeProcessManager(owner, resumeCmd);
	        processManager.startProcess();
	    }
	    catch (FileNotFoundException fileExp) {
	        fileExp.printStackTrace();
	        DialogUtil.showErrorDlg(this, param.getString("Archive.wizard.pathNotExist", "The select path does not exist!"));
	    }
	}

	private void resumeTiff() {
        int r = table.getSelectedRow();
        Info info = (Info) fileTableModel.getData().get(r);
        String path = (String) info.getValue(1);
        File tiffDir = new File(path);
        // A missing folder ends the restore silently, with no warning, unlike the job path.
        if (!tiffDir.exists()) return;

        JDialog owner = UIUtil.getTopDialog(this);
        try {
            ResumeCommond resumeCmd = new TiffResumeCommond(path, owner, ArchivesType.TIFF);
            ResumeProcessManager processManager = new ResumeProcessManager(owner, resumeCmd);
            processManager.startProcess();
        }
        catch (FileNotFoundException fileExp) {
            fileExp.printStackTrace();
            DialogUtil.showErrorDlg(this, param.getString("Archive.wizard.pathNotExist", "The select path does not exist!"));
        }
    }

    /**
     * Remembered folders are stored per this class, catalog ("Job", "Ref" or "Tiff") and
     * operation.
     */
    private String getLastOpenedDir(String catalog, DirectoryChooserOp op) {
        return PreferencesUtil.getDefaultDirPath(ZippedFileManagePane.class, catalog, op);
    }

    private void saveCurrentDir(String catalog, DirectoryChooserOp op, File f) {
        PreferencesUtil.saveCurrentDir(ZippedFileManagePane.class, catalog, op, f);
    }
}
