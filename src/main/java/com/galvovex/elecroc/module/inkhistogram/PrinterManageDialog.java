/*
 * A dialog that edits a list of Printer objects in a table, backed by a PrinterTableModel that
 * holds the caller's Vector itself. Add opens AddPrinterDialog and appends the printer it returns.
 * Delete removes the selected rows. OK or Enter writes every printer as one element under a
 * Printers root to printers.xml and closes the dialog. Cancel or Escape only disposes it. Adds,
 * removes and cell edits change that shared Vector and its Printer objects directly, so the caller
 * sees them even after Cancel; only the file write depends on OK. Labels come from SystemParam
 * with built-in fallbacks.
 */
package com.galvovex.elecroc.module.inkhistogram;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class PrinterManageDialog extends JDialog {

	private JButton okButton;
	private JPanel bottomBtnPane;
	private JButton cancelButton;
	private JLabel printerListLabel;
	private JPanel rightBtnPane;
	private JButton addButton;
	private JButton removeButton;
	private JTable printerListTable;
	private JScrollPane tableScrollPane;
	private PrinterTableModel printerTableModel;
	private Vector<Printer> currentPrinters;

	/**
	 * The border and the transparency are applied after initComponents, because they need the
	 * components it creates.
	 */
	public PrinterManageDialog(Frame parent, boolean modal, Vector<Printer> existPrinters) {
		super(parent, modal);
		currentPrinters = existPrinters;
		setContentPane(new ECGridPanel(new BorderLayout()));
		initComponents();
		((JComponent) getContentPane()).setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
		
		UIUtil.installButtonUI(new JButton[]{addButton, removeButton, okButton, cancelButton});
		UIUtil.setAllTransparent(getContentPane());
	}
	
	/**
	 * Commits a cell edit still in progress so the typed value reaches the model before saving,
	 * adding or removing rows. The return value of stopCellEditing is not checked.
	 */
	private void stopTable() {
		TableCellEditor editor = printerListTable.getCellEditor();
		if (editor != null) {
			editor.stopCellEditing();
		}
	}

	private void initComponents() {
		printerListLabel = new JLabel();
		tableScrollPane = new JScrollPane();
		printerListTable = new JTable();
		rightBtnPane = new JPanel();
		addButton = new JButton();
		removeButton = new JButton();
		bottomBtnPane = new JPanel();
		okButton = new JButton();
		cancelButton = new JButton();
		
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setTitle(param.getString("output.screen.printerManger", "印刷机管理"));
		getContentPane().setLayout(new BorderLayout(10, 5));
		
		printerListLabel.setText(param.getString("output.screen.printerList", "印刷机列表:"));
		getContentPane().add(printerListLabel, BorderLayout.PAGE_START);
		
		// The model gets this dialog and the same Vector, not a copy.
		printerTableModel = new PrinterTableModel(this, currentPrinters);
		printerListTable.setModel(printerTableModel);
		tableScrollPane.setViewportView(printerListTable);
		getContentPane().add(tableScrollPane, BorderLayout.CENTER);
		
		// The vertical BoxLayout stacks Add above Delete with a 5-pixel strut between them.
		rightBtnPane.setLayout(new BoxLayout(rightBtnPane, BoxLayout.Y_AXIS));
		
		addButton.setText(param.getString("command.add", "添加"));
		addButton.setPreferredSize(new Dimension(70, 25));
		rightBtnPane.add(addButton);
		rightBtnPane.add(Box.createVerticalStrut(5));
		addButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				addPrinter(e);
			}
		});
		
		removeButton.setText(param.getString("command.delete", "删除"));
		removeButton.setPreferredSize(new Dimension(70, 25));
		rightBtnPane.add(removeButton);
		removeButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				removePrinter(e);
			}
		});
		
		getContentPane().add(rightBtnPane, BorderLayout.EAST);
		
		okButton.setText(param.getString("dialog.OK", "确定"));
		okButton.setPreferredSize(new Dimension(75, 25));
		bottomBtnPane.add(okButton);
		ActionListener okActionListener = new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				savePrinter();
			}
		};
		okButton.addActionListener(okActionListener);
		// Because the key is registered WHEN_IN_FOCUSED_WINDOW, Enter saves from any focused
		// component in the dialog, and Escape below likewise cancels.
		okButton.registerKeyboardAction(okActionListener, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
		
		cancelButton.setText(param.getString("dialog.Cancel", "取消"));
		cancelButton.setPreferredSize(new Dimension(75, 25));
		bottomBtnPane.add(cancelButton);
		ActionListener cancelAction = new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				cancelActionPerformed();
			}
		};
		cancelButton.addActionListener(cancelAction);
		cancelButton.registerKeyboardAction(cancelAction, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
		
		getContentPane().add(bottomBtnPane, BorderLayout.PAGE_END);
		// pack sizes the dialog from the preferred sizes set above, so it has to run after every
		// component has been added.
		pack();
	}

	private void cancelActionPerformed() {
		dispose();
	}
	
	/**
	 * Shows the exception's toString text in an error box titled like the dialog.
	 */
	private void showSaveError(Exception e) {
		JOptionPane.showMessageDialog(this, e.toString(), getTitle(), JOptionPane.ERROR_MESSAGE);
	}
	
	/**
	 * Rewrites the whole file from the current model. On any exception the error is shown and
	 * the dialog stays open.
	 */
	protected void savePrinter() {
		try {
			// stop table editing
			stopTable();
			
			// Builds a new DOM each time rather than editing the old file, so rows deleted in the
			// table disappear from the output.
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			Document doc = builder.newDocument();
			
			Vector<Printer> printers = printerTableModel.getCurrentPrinters();
			Element printersEle = doc.createElement("Printers");
			for (Printer p : printers) {
				Element pe = doc.createElement("Printer");
				// Each field becomes an attribute through String.valueOf. Printer elements keep
				// the table's row order.
				pe.setAttribute("Name", p.getName());
				pe.setAttribute("Width", String.valueOf(p.getWidth()));
				pe.setAttribute("Height", String.valueOf(p.getHeight()));
				pe.setAttribute("InkSlotCount", String.valueOf(p.getInkSlotCount()));
				pe.setAttribute("MaxSlotKeyValue", String.valueOf(p.getMaxSlotKeyValue()));
				printersEle.appendChild(pe);
			}
			doc.appendChild(printersEle);
			
			// This relative path resolves against the process working directory, not against the
			// class location.
			File xmlFile = new File("../conf/inkHitogram/printers.xml");
			if (!xmlFile.getParentFile().exists())
				xmlFile.getParentFile().mkdirs();
			if (xmlFile.exists())
				xmlFile.createNewFile();
			
			XMLUtil.saveXml(doc, xmlFile);
			// dispose is reached only when the write succeeded. Any exception in the catches below
			// keeps the dialog open.
			dispose();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			showSaveError(e);
		} catch (TransformerConfigurationException e) {
			e.printStackTrace();
			showSaveError(e);
		} catch (IOException e) {
			e.printStackTrace();
			showSaveError(e);
		} catch (TransformerException e) {
			e.printStackTrace();
			showSaveError(e);
		}
	}

	private void addPrinter(ActionEvent e) {
		stopTable();
		// Removes the table's editor before the row count changes, so no editor is left on a
		// shifted row.
		printerListTable.editingCanceled(new ChangeEvent(printerListTable));
		
		AddPrinterDialog addPrinterDlg = new AddPrinterDialog(this, currentPrinters);
		addPrinterDlg.setLocationRelativeTo(this);
		addPrinterDlg.setVisible(true);
		// A cancelled add leaves the model untouched.
		if (addPrinterDlg.isCancel())
			return;
		
		printerTableModel.add(addPrinterDlg.getNewPrinter());
	}
	
	private void removePrinter(ActionEvent e) {
		stopTable();
		printerListTable.getSelectedRows();
		printerTableModel = (PrinterTableModel) printerListTable.getModel();
		printerListTable.editingCanceled(new ChangeEvent(printerListTable));
		// The selected rows are view indices. No row sorter is installed on this private table, so
		// they equal model indices.
		printerTableModel.remove(printerListTable.getSelectedRows());
	}

	/**
	 * Standalone launcher that exits the JVM when the dialog closes.
	 */
	public static void main(String[] args) {
		PrinterManageDialog dialog = new PrinterManageDialog(new JFrame(), true, null);
		dialog.addWindowListener(new WindowAdapter(){
			public void windowClosed(WindowEvent e) {
				System.exit(0);
			}
		});
		dialog.setVisible(true);
	}
	
	/**
	 * Static, so it is set up when the class is initialised, before the constructor's
	 * initComponents reads labels from it.
	 */
	private static SystemParam param = SystemParam.getInstance();
}
