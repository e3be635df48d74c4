/*
 * Writes the media, stock and template files selected in a resource manager dialog into a zip file
 * the user chooses. actionPerformed gets a destination from a file chooser keyed by
 * RSKey.IMPORT_EXPORT and restricted to .zip. It opens a ZipOutputStream, delegates to
 * exportResourceFiles, closes the stream, reports success and opens the destination's folder.
 * exportResourceFiles turns each media and stock element into a node file named by its element id,
 * and uses each template's node file directly. It hands every file to copyFile, which adds one zip
 * entry per file and collects failures instead of stopping, so one unreadable file does not end
 * the export; the failures are listed afterwards.
 */
package com.galvovex.ganging.actions.resource;

import com.galvovex.common.R;
import javax.swing.filechooser.FileNameExtensionFilter;
import com.galvovex.common.util.FileChooserUtil;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.elecroc.impostpl.template.elements.background.Media;
import com.galvovex.elecroc.impostpl.template.elements.background.Stock;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.manager.resource.ResourceManagerDialog;
import com.galvovex.ganging.node.NodeFile;
import com.galvovex.ganging.node.TemplateFileNode;
import com.galvovex.ganging.service.FileSystemService;
import com.galvovex.ganging.service.ServiceFactory;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.prefs.Preferences;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class ExportResourceAction extends AbstractAction {

	private static final long serialVersionUID = 4652813653616200186L;

	private ServiceFactory serviceFactory;

	private ResourceManagerDialog resourceManager;

	/**
	 * Only the service factory is kept from the context; unlike the other resource actions, no
	 * icon, command key or accelerator is installed.
	 */
	public ExportResourceAction(GangingContext gangingContext, ResourceManagerDialog resourceManager) {

		putValue(Action.NAME, R.COMMAND_EXPORT);
		putValue(Action.SHORT_DESCRIPTION, getValue(Action.NAME));

		this.serviceFactory = gangingContext.getServiceFactory();
		this.resourceManager = resourceManager;
	}

	public void actionPerformed(ActionEvent e) {

		Window owner = UIUtil.windowForEvent(e);

		Preferences pref = serviceFactory.getPreferencesService().userRootNode();
		JFileChooser fc = FileChooserUtil.getFileChooser(RSKey.IMPORT_EXPORT.getPrefKey(), RSKey.IMPORT_EXPORT.getPrefNode(pref));
		FileNameExtensionFilter filter = new FileNameExtensionFilter(R.COMMON_ZIP + "(*.zip)", "zip");
		fc.setFileFilter(filter);

		// A null destination skips the export entirely.
		File destFile = FileChooserUtil.saveToFile(fc, owner, null, true, true);

		if (destFile != null) {

			Set<Media> selectedMediaFileSet = resourceManager.getSelectedMediaSet();
			Set<Stock> selectedStockFileSet = resourceManager.getSelectedStockSet();
			Set<TemplateFileNode> selectedTemplateFileSet = resourceManager.getSelectedTemplateFileSet();

			try {

				// Only I/O errors raised while opening the file, or from the stream calls made
				// directly in this block, reach the catch below. Per-file read and write errors
				// are caught inside copyFile and only reported in the failure list.
				ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(destFile));

				// copy
				exportResourceFiles(owner, zos, selectedMediaFileSet, selectedStockFileSet, selectedTemplateFileSet);

				zos.close();
				// The success message follows close, so it appears only when the stream has been
				// closed without an IOException, even if some files were listed as failed.
				JOptionPane.showMessageDialog(owner, R.GANGING_EXPORTDONE + "!", R.COMMAND_EXPORT, JOptionPane.INFORMATION_MESSAGE);

				// open file explorer
				serviceFactory.getFileSystemService().openFile(destFile.getParent());
			} catch (IOException ex) {

				ex.printStackTrace();

				String tip = R.GANGING_OPEN_FAIL;
				// The "%1" placeholder in the failure text is replaced by the destination's file
				// name.
				tip = tip.replaceFirst("%1", destFile.getName());
				JOptionPane.showMessageDialog(owner, tip, R.MESSAGE_ERROR, JOptionPane.ERROR_MESSAGE);

				return;
			}
		}
	}

	// export resource files
	private void exportResourceFiles(Component win, ZipOutputStream zos, Set<Media> exportMediaSet, Set<Stock> exportStockSet, Set<TemplateFileNode> exportTplFileSet) {

		List<NodeFile> failedFileList = new ArrayList<NodeFile>();

		// 导出媒体和纸张文件到压缩包
		FileSystemService fileSystemService = serviceFactory.getFileSystemService();

		for (Media media : exportMediaSet) {

			// Media and stock files are looked up by element id under fixed folders; an id
			// printing as 42 becomes "42.xml" under "media/" or "stock/".
			NodeFile mediaFile = fileSystemService.createNodeFile("media/", media.getElementID().toString() + ".xml");
			copyFile(mediaFile, zos, failedFileList);
		}

		for (Stock stock : exportStockSet) {

			NodeFile stockFile = fileSystemService.createNodeFile("stock/", stock.getElementID().toString() + ".xml");
			copyFile(stockFile, zos, failedFileList);
		}

		// 导出模板文件到压缩包
		for (TemplateFileNode tplNode : exportTplFileSet) {

			copyFile(tplNode.getNodeFile(), zos, failedFileList);
		}

		// The warning is built only when at least one file failed. Its text is a header line
		// followed by one path per line, with no newline after the last path.
		if (!failedFileList.isEmpty()) {

			StringBuilder failedFileNames = new StringBuilder(R.GANGING_FILES_EXPORT_FAIL + "!\n");

			for (int i = 0; i < failedFileList.size(); i++) {

				failedFileNames.append(failedFileList.get(i).getPath());
				if (i < failedFileList.size() - 1) {
					failedFileNames.append("\n");
				}
			}

			UIUtil.showLongMessageDialog(win, failedFileNames.toString(), R.COMMAND_EXPORT, JOptionPane.WARNING_MESSAGE);
		}
	}

	// copy a file into the zip, recording it on failure
	private void copyFile(NodeFile remoteFile, ZipOutputStream zos, List<NodeFile> failedFileList) {

		try {

			// 读流
			byte[] buffer = new byte[1024];

			InputStream ris = remoteFile.openInputStream();
			// The zip entry name is the file's path passed through
			// ResourceManagerAction.encodeFileName, so the entries follow the same path layout as
			// the files they come from.
			zos.putNextEntry(new ZipEntry(ResourceManagerAction.encodeFileName(remoteFile.getPath())));

			int n = -1;
			// Up to 1024 bytes are read per pass and only the n bytes actually read are written,
			// so a short final chunk is not padded.
			while ((n = ris.read(buffer)) != -1) {

				zos.write(buffer, 0, n);
			}

			zos.closeEntry();
			ris.close();
		} catch (IOException e) {

			// An IOException at any step records the file and returns, letting the caller go on
			// with the next file.
			e.printStackTrace();
			failedFileList.add(remoteFile);
		}
	}
}
