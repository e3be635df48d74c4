/*
 * Modal Swing dialog, kept as a single static instance, that gathers two PDF job resources, a page
 * range for each, a layout option and a report destination. It then runs an external
 * PDFCompare.exe with these as command-line arguments. The two files live in static fields, so
 * callers can set them before or after the dialog exists, and the setters refresh the labels once
 * it does. On OK, pdfCmpGo first runs a helper executable to check for a .NET framework, then
 * builds and runs the command and reports failures in message boxes.
 */
package com.galvovex.elecroc.jtp;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.FileChooserUtil;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.FileChooserFilter;
import com.galvovex.elecroc.common.widget.field.IntField;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceType;
import com.galvovex.elecroc.resource.PDFJobResource;
import com.galvovex.painter.JtpParamViewHeaderPane;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.io.InputStream;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class PDFCompareDialog extends JDialog implements FocusListener{
	/**
	 * Set only by getInstance and never cleared, so after OK, Cancel or the close box disposes the
	 * dialog, the same instance is returned again with its last entered values.
	 */
	public static PDFCompareDialog pdfcmpdialog;
	/**
	 * Static so a file chosen while no dialog exists is kept and shown by the constructor; both
	 * stay null until a setter is called.
	 */
	private static PDFJobResource pdfCmpOldFile;
	private static PDFJobResource pdfCmpNewFile;
	private static SystemParam param = SystemParam.getInstance();

	private Container contentPane;
	private JPanel rootPane;

	private JPanel filePane;
	private JLabel oldFileLab = new JLabel(param.getString("pdfcompare.oldfile", "旧文件:"));
	private JLabel newFileLab = new JLabel(param.getString("pdfcompare.newfile", "新文件:"));
	private JLabel oldFileName = new JLabel();
	private JLabel newFileName = new JLabel();
	private JLabel oldFileSpan;
	private JLabel newFileSpan;
	private IntField oldFileBegin;
	private IntField newFileBegin;
	private JLabel oldFileTo;
	private JLabel newFileTo;
	private IntField oldFileEnd;
	private IntField newFileEnd;

	private JPanel optionPane;
	private ButtonGroup optionGroup;
	private JRadioButton rBtn;
	private JRadioButton pBtn;
	private JRadioButton sBtn;

	private JPanel reportPane;
	private ButtonGroup reportGroup;
	private JRadioButton openBtn;
	private JRadioButton saveBtn;
	private JTextField pathField;
	private JButton browseBtn;

	private JButton okBtn;
	private JButton cancelBtn;

	/**
	 * The parent is used only when the instance is first created; later calls ignore the argument.
	 */
	public static PDFCompareDialog getInstance(Frame parent) {
		if(pdfcmpdialog == null)
			pdfcmpdialog	= new PDFCompareDialog(parent);
		return pdfcmpdialog;
	}

	/**
	 * True only for a PDFJobResource of type PDFS or PDFM on a Windows system, matching the .exe
	 * tools that pdfCmpGo launches.
	 */
	public static boolean isComparable(JobResource jr) {
        return jr instanceof PDFJobResource  && (jr.getType() == JobResourceType.PDFS||jr.getType() == JobResourceType.PDFM)
            && SystemParam.getInstance().isWindowSystem();
    }

	public static void setPdfCmpOldFile(PDFJobResource pjr) {
		pdfCmpOldFile = pjr;
		if(pdfcmpdialog!=null)
			pdfcmpdialog.setOldFileLabel(pdfCmpOldFile);
	}

	public static void setPdfCmpNewFile(PDFJobResource pjr) {
		pdfCmpNewFile = pjr;
		if(pdfcmpdialog!=null)
			pdfcmpdialog.setNewFileLabel(pdfCmpNewFile);
	}

	/**
	 * Uses getTitle(), which already holds the title passed to super in the constructor, so this
	 * works when called from the constructor body.
	 */
	private JPanel createHeaderPane() {
		return new JtpParamViewHeaderPane(getTitle(),null);
    }

	private PDFCompareDialog(Frame parent){
		super(parent, param.getString("pdfcompare.title", "PDF比较"), true);
		// oldFileName and newFileName are created by field initializers, which run before this
		// body, so the labels can be filled here before the rest of the layout exists.
		this.setOldFileLabel(pdfCmpOldFile);
		this.setNewFileLabel(pdfCmpNewFile);
		this.oldFileSpan = new JLabel(param.getString("pdfcompare.scale", "页面范围:"));
		this.newFileSpan = new JLabel(param.getString("pdfcompare.scale", "页面范围:"));
		this.oldFileBegin = new IntField();
		this.newFileBegin = new IntField();
		this.oldFileTo = new JLabel("~");
		this.newFileTo = new JLabel("~");
		this.oldFileEnd = new IntField();
		this.newFileEnd = new IntField();
		oldFileBegin.setHorizontalAlignment(SwingConstants.CENTER);
		newFileBegin.setHorizontalAlignment(SwingConstants.CENTER);
		oldFileEnd.setHorizontalAlignment(SwingConstants.CENTER);
		newFileEnd.setHorizontalAlignment(SwingConstants.CENTER);
		// Each range field has a minimum of 1 and starts at 1; pdfCmpGo passes the field text as
		// it stands, without checking begin against end.
		oldFileBegin.setMin(1);
		newFileBegin.setMin(1);
		oldFileEnd.setMin(1);
		newFileEnd.setMin(1);
		oldFileBegin.setIntValue(1);
		newFileBegin.setIntValue(1);
		oldFileEnd.setIntValue(1);
		newFileEnd.setIntValue(1);

		filePane = new JPanel(new GridBagLayout());
		filePane.setOpaque(false);
		filePane.setBorder(new TitledBorder(param.getString("pdfcompare.filepanetitle", "比较文件")));
		// Grid columns: 0 caption, 1 to 5 file name, 6 range caption, 7 begin, 8 "~", 9 end; row 0
		// is the old file and row 1 the new file.
		filePane.add(oldFileLab, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 20, 0, 10), 0, 0));
		filePane.add(newFileLab, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 10, 10), 0, 0));
		filePane.add(oldFileName, new GridBagConstraints(1, 0, 5, 1, 40.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 10), 0, 0));
		filePane.add(newFileName, new GridBagConstraints(1, 1, 5, 1, 40.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 10), 0, 0));
		filePane.add(oldFileSpan, new GridBagConstraints(6, 0, 1, 1, 1.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
		filePane.add(newFileSpan, new GridBagConstraints(6, 1, 1, 1, 1.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));
		filePane.add(oldFileBegin, new GridBagConstraints(7, 0, 1, 1, 5.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
		filePane.add(newFileBegin, new GridBagConstraints(7, 1, 1, 1, 5.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));
		filePane.add(oldFileTo, new GridBagConstraints(8, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
		filePane.add(newFileTo, new GridBagConstraints(8, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));
		filePane.add(oldFileEnd, new GridBagConstraints(9, 0, 1, 1, 5.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 20), 0, 0));
		filePane.add(newFileEnd, new GridBagConstraints(9, 1, 1, 1, 5.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 20), 0, 0));

		rBtn = new JRadioButton(param.getString("pdfcompare.r", "报表、电子报表、杂志布局"));
		pBtn = new JRadioButton(param.getString("pdfcompare.p", "演示文稿标题、绘图或插图"));
		sBtn = new JRadioButton(param.getString("pdfcompare.s", "扫描的文档"));

		optionGroup = new ButtonGroup();
		optionGroup.add(rBtn);
		optionGroup.add(pBtn);
		optionGroup.add(sBtn);
		// The default option; pdfCmpGo maps rBtn, pBtn and sBtn to the codes 0, 1 and 2.
		rBtn.setSelected(true);
		rBtn.setOpaque(false);
		pBtn.setOpaque(false);
		sBtn.setOpaque(false);

		optionPane = new JPanel(new GridBagLayout());
		optionPane.setOpaque(false);
		optionPane.setBorder(new TitledBorder(param.getString("pdfcompare.optionpanetitle", "比较选项")));
		optionPane.add(rBtn, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(10, 20, 0, 20), 0, 0));
		optionPane.add(pBtn, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 20, 0, 20), 0, 0));
		optionPane.add(sBtn, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 20, 10, 20), 0, 0));

		openBtn = new JRadioButton(param.getString("pdfcompare.open", "比较完成立即查看比较报告"));
		saveBtn = new JRadioButton(param.getString("pdfcompare.save", "比较报告保存到"));

		reportGroup = new ButtonGroup();
		reportGroup.add(openBtn);
		reportGroup.add(saveBtn);
		// With openBtn selected, pdfCmpGo passes an empty quoted report path instead of
		// pathField's text.
		openBtn.setSelected(true);
		openBtn.setOpaque(false);
		saveBtn.setOpaque(false);

		pathField = new JTextField();
		// Focusing the path field runs focusGained, which switches the report choice to saveBtn.
		pathField.addFocusListener(this);
		browseBtn = new JButton("...");
		browseBtn.setToolTipText("Browse");
		// Browsing also selects saveBtn and adds ".pdf" when it is missing; choosing C:\out\report
		// while the field holds a.pdf gives "a.pdf | C:\out\report.pdf", and that joined text
		// becomes one quoted argument.
		browseBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				saveBtn.setSelected(true);
				JFileChooser fchooser = FileChooserUtil.getFileChooser(param.getString("pdfcompare.select", "选择保存目录"));
				FileChooserFilter filter = new FileChooserFilter(true);
				filter.addExtension("pdf");
				filter.setDescription("*.PDF");
				fchooser.setFileFilter(filter);

				File destDir = FileChooserUtil.saveToFile(fchooser, PDFCompareDialog.this, null, false, true);
				// A null result leaves the path field unchanged.
				if (destDir != null) {
					String destpath = destDir.getAbsolutePath();
					if(!destpath.toLowerCase().endsWith(".pdf"))
						destpath += ".pdf";

					String existpath = pathField.getText();
					if(existpath != null && !"".equalsIgnoreCase(existpath.trim()))
						pathField.setText(existpath + " | " + destpath);
					else
						pathField.setText(destpath);
				}

			}
		});
		reportPane = new JPanel(new GridBagLayout());
		reportPane.setOpaque(false);
		reportPane.setBorder(new TitledBorder(param.getString("pdfcompare.reportpanetitle", "比较报告")));
		reportPane.add(openBtn, new GridBagConstraints(0, 0, 3, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(10, 20, 0, 20), 0, 0));
		reportPane.add(saveBtn, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 20, 10, 0), 0, 0));
		reportPane.add(ControlUtil.createBrowsePathPane(pathField, browseBtn), new GridBagConstraints(1, 1, 2, 1, 99, 1.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 20), 0, 0));

		okBtn = new JButton(param.getString("pdfcompare.ok", "比较"));
        cancelBtn = new JButton(param.getString("pdfcompare.cancel", "取消"));

        ECButtonUI ui = ECButtonUI.getDefaultButtonUI();
        ui.installButtonUI(okBtn);
        ui.installButtonUI(cancelBtn);
        // pdfCmpGo runs synchronously on the event thread and may block until the comparer closes
        // its error stream; the dialog is disposed afterwards even when pdfCmpGo showed an error
        // and returned early.
        okBtn.addActionListener(new ActionListener(){
        	public void actionPerformed(ActionEvent e) {
        		pdfCmpGo();
        		dispose();
        	}
        });
        cancelBtn.addActionListener(new ActionListener(){
        	public void actionPerformed(ActionEvent e) {
        		dispose();
        	}
        });

		rootPane = new ECGridPanel(new GridBagLayout());
		rootPane.add(filePane, new GridBagConstraints(0, 0, 6, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 0, 10), 0, 0));
		rootPane.add(optionPane, new GridBagConstraints(0, 1, 6, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 0, 10), 0, 0));
		rootPane.add(reportPane, new GridBagConstraints(0, 2, 6, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 0, 10), 0, 0));
		rootPane.add(okBtn, new GridBagConstraints(2, 3, 1, 1, 1.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 20, 10, 5), 0, 0));
		rootPane.add(cancelBtn, new GridBagConstraints(3, 3, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 5, 10, 20), 0, 0));

		contentPane = getContentPane();
		contentPane.setLayout(new GridBagLayout());
		contentPane.add(createHeaderPane(), new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		contentPane.add(rootPane, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		this.setSize(750, 500);
		// Setting the preferred size keeps pack() at 750x500, and the dialog cannot be resized.
		this.setPreferredSize(new Dimension(750, 500));
		this.setResizable(false);
		this.pack();
	}

	private void pdfCmpGo(){
		try {
			// check the .NET framework needed by PDFCompare.exe
			boolean isInvalid = true;
			StringBuffer cmdTest3 = new StringBuffer("../PDFCompare/CheckFramework2.exe");
			StringBuffer cmdTest2 = new StringBuffer("../PDFCompare/CheckFramework2.exe");
			cmdTest3 .append(" ").append("3.5");
			Process processTest3 = Runtime.getRuntime().exec(cmdTest3.toString());

			// The checker's exit code 1 is taken as "framework not present"; any other code
			// passes. 3.5 is tried first, and 2.0.50727 only when that check returned 1.
			if(processTest3.waitFor()!=1)
				isInvalid = false;

			if(isInvalid){
				cmdTest2.append(" ").append("2.0.50727");
				Process processTest2 = Runtime.getRuntime().exec(cmdTest2.toString());
				if(processTest2.waitFor()!=1)
					isInvalid = false;
			}

			if(isInvalid) {
				JOptionPane.showMessageDialog(this,param.getString("pdfcompare.check.error1", "启动PDF比较失败,请检查是否已安装.NET FRAMEWORK 2.0或以上版本!"),param.getString("message.error", "错误"),JOptionPane.ERROR_MESSAGE);
				return;
			}

			// The finished command is: exe "old" "new" "report" oldBegin oldEnd newBegin newEnd
			// option; with the default settings it ends in "" 1 1 1 1 0.
			StringBuffer cmd = new StringBuffer("../PDFCompare/PDFCompare.exe ");

			if(pdfCmpOldFile==null) {
				JOptionPane.showMessageDialog(this,param.getString("pdfcompare.check.error2", "启动PDF比较失败,请先选择旧文件!"),param.getString("message.error", "错误"),JOptionPane.ERROR_MESSAGE);
				return;
			}
			// Both input paths go through Coder.simpleUrlEncode before quoting, while the report
			// path below is appended exactly as typed.
			cmd.append("\"").append(Coder.simpleUrlEncode(pdfCmpOldFile.getFullPath())).append("\" ");

			if(pdfCmpNewFile==null) {
				JOptionPane.showMessageDialog(this,param.getString("pdfcompare.check.error3", "启动PDF比较失败,请先选择新文件!"),param.getString("message.error", "错误"),JOptionPane.ERROR_MESSAGE);
				return;
			}
			cmd.append("\"").append(Coder.simpleUrlEncode(pdfCmpNewFile.getFullPath())).append("\" ");

			if(openBtn.isSelected())
				cmd.append("\"\" ");
			else
				cmd.append("\"").append(pathField.getText()).append("\" ");
			cmd.append(oldFileBegin.getText()).append(" ");
			cmd.append(oldFileEnd.getText()).append(" ");
			cmd.append(newFileBegin.getText()).append(" ");
			cmd.append(newFileEnd.getText()).append(" ");

			// sBtn needs no check of its own: it gets code 2 whenever neither rBtn nor pBtn is
			// selected.
			if(rBtn.isSelected())
				cmd.append("0");
			else if(pBtn.isSelected())
				cmd.append("1");
			else
				cmd.append("2");

			Process process = Runtime.getRuntime().exec(cmd.toString());
			InputStream processError = process.getErrorStream();
			try {
				// Reads the error stream to its end one byte at a time and counts only the bytes;
				// if the process has not exited when the stream ends, exitValue throws
				// IllegalThreadStateException, which the outer catch prints.
				int count = 0;
				while(processError.read()!=-1)
					count ++;
				// Failure is reported only when the comparer wrote to stderr and also exited with
				// a nonzero code; this box has no parent window, unlike the earlier ones.
				if(count > 0 && process.exitValue()!= 0)
					JOptionPane.showMessageDialog(null,param.getString("pdfcompare.check.error", "启动PDF比较失败!"),param.getString("message.error", "错误"),JOptionPane.ERROR_MESSAGE);
			}  finally {
				IOStreamUtil.close(processError);
			}
		} catch (Exception e) {
			// Errors such as exec failing because an executable is absent are only printed, and no
			// message box is shown for them.
			e.printStackTrace();
		}
	}

	private void setOldFileLabel(PDFJobResource pjr) {
		// A null resource clears both the label and its tooltip; otherwise the label shows the
		// simplified name and the tooltip the full path.
		oldFileName.setText(pjr == null?"":pjr.getSimplifiedName());
		oldFileName.setToolTipText(pjr == null?"":pjr.getFullPath());
	}

	private void setNewFileLabel(PDFJobResource pjr) {
		newFileName.setText(pjr == null?"":pjr.getSimplifiedName());
		newFileName.setToolTipText(pjr == null?"":pjr.getFullPath());
	}

	/**
	 * Keeps the report choice consistent with the user starting to type a save path.
	 */
	public void focusGained(FocusEvent e) {
		saveBtn.setSelected(true);
	}

	public void focusLost(FocusEvent e) {
	}

	/**
	 * Stand-alone launch with no parent and no files set, so both file labels start empty.
	 */
	public static void main(String[] argv) {
 	    PDFCompareDialog pdfCmper = PDFCompareDialog.getInstance(null);
 	    UIUtil.centerScreenLocation(pdfCmper);
 	    pdfCmper.toFront();
 	    pdfCmper.setVisible(true);
	}
}
