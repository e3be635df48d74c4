/*
 * Adapts the shared imposer layout to double-burn jobs. It shows output resources in a PDF
 * container, hides the blank-page numbering controls and sets up separate right-click menus for
 * the input and output lists. Sorting stores the chosen order in the view context, using slot 0
 * for input and slot 1 for output, and then reloads that list through ResourceDataManager. A
 * rename item opens a dialog and makes two local.aspx requests: one checks whether the new name is
 * taken and one performs the rename. Each request reads a status line from the server, where "0"
 * means success.
 */
package com.galvovex.elecroc.jtp.doubleburn.res;

import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.widget.field.FilterField;
import com.galvovex.elecroc.jtp.resview.ImposerLayout;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceType;
import com.galvovex.elecroc.resource.ResourceDataManager;
import com.galvovex.elecroc.resource.SortType;
import com.galvovex.elecroc.resource.view.PDFResourceContainer;
import com.galvovex.elecroc.resource.view.ResourceViewContext;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

public class DoubleBurnResView extends ImposerLayout
{

	public DoubleBurnResView(ResourceViewContext context)
	{
		super(context);
	}
	
	public void initComponent()
	{
		super.initComponent();
		//将DoubleBurn的OutputResourcesContainer替换成PDFResourceContainer
		orc = new PDFResourceContainer();
		osp.setViewportView(orc.getComponent());

		//不显示空白页码
		this.blankButton.setVisible(false);
		this.startNumLabel.setVisible(false);
		this.startNumField.setVisible(false);
	}

	protected void sortResource(SortType sortType, boolean newOrder)
	{
		// The context settings are written before the fetch, which receives the context and can
		// use the new sort type and direction. If the fetch returns null, the container keeps its
		// current data.
		if(this.inInputContainer)
		{
			context.setDescending(0, newOrder);
			context.setSortType(0, sortType);

			List<JobResource> sortedRes = ResourceDataManager.getInputData(this.context);
			if(sortedRes != null)
				this.irc.setData(sortedRes);
		}
		else
		{
			context.setDescending(1, newOrder);
			context.setSortType(1, sortType);

			List<JobResource> sortedRes = ResourceDataManager.getOutputData(this.context);
			if(sortedRes != null)
				this.orc.setData(sortedRes);
		}
	}

	protected void setOutputContextMenuState()
	{
		addOutputPopupMenu();

		setCommonMenuState();
		resetMenus();
		this.pageRplMenu.setVisible(true);

		this.infoMenuItem.setText(param.getResourceString("job.JobWorkplace.PDFPageInfo"));
		this.byTypeMenuItem.setVisible(false);
		
		this.pasteMenuItem.setEnabled(false);

		// Only the container the menu was opened on is checked for a selection. Download and
		// delete stay off for single PDF pages, and marking is allowed only for PDFS resources.
		boolean selected = inInputContainer ? (this.irc.getSelectedResources().size() > 0) : (this.orc.getSelectedResources().size() > 0);
		boolean enable = selected && (this.selJobResource.getType() != JobResourceType.PDFPage);

		boolean mark = selected && (this.selJobResource.getType() == JobResourceType.PDFS);

		List<JobResource> data = inInputContainer ? this.irc.getData() : this.orc.getData();
		boolean sortEnable = (data != null && !data.isEmpty());
		this.sortMenu.setEnabled(sortEnable);

		this.markMI.setEnabled(mark);
		this.downMI.setVisible(enable);
		this.downMI.setEnabled(enable);
		this.deleteMenuItem.setEnabled(enable);
		this.renameMI.setEnabled(selected);

		this.pdfCmpMenu.setEnabled(selected);

		this.renameMI.setVisible(false);
		
		// 判断是否为共享节点
		boolean isShareNode = this.context.getJtpNode().isShareNode();
		// Runs after all the earlier visibility settings, so on a share node it hides sort, page
		// redirect, delete and empty even where they were just made visible.
		if(isShareNode)
		{
			// 设置内容浏览器右键菜单 输出页"PDF页重定向"和"排序" 显示为false
			this.sortMenu.setVisible(false);
			this.pageRplMenu.setVisible(false);
			this.deleteMenuItem.setVisible(false);
			this.emptyMI.setVisible(false);
		}
	}

	protected void extendsPopupMenu()
	{
		super.extendsPopupMenu();
		// The listener is attached in extendsPopupMenuItemListener, so this method must run first
		// or renameMI would still be null there.
		this.renameMI = new JMenuItem(param.getResourceString("command.rename"));
	}

	protected void extendsPopupMenuItemListener()
	{
		super.extendsPopupMenuItemListener();
		this.renameMI.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				rename_ActionPerform();
			}
		});
	}

	protected void addOutputPopupMenu()
	{
		popupMenu.removeAll();
		popupMenu.add(this.infoMenuItem);
		popupMenu.add(this.previewMenuItem);
		popupMenu.add(this.markMI);
		popupMenu.add(this.downMI);
		popupMenu.add(this.copyMenuItem);
		popupMenu.add(this.pasteMenuItem);
		popupMenu.add(this.pdfCmpMenu);
		popupMenu.add(this.deleteMenuItem);
		popupMenu.add(this.emptyMI);
		popupMenu.add(this.sortMenu);
		popupMenu.add(this.refreshMI);
		popupMenu.add(this.renameMI);
	}

	protected void addInputPopupMenu()
	{
		popupMenu.removeAll();
		popupMenu.add(this.infoMenuItem);
		popupMenu.add(this.submitMenuItem);
		popupMenu.add(this.previewMenuItem);
		popupMenu.add(this.markMI);
		popupMenu.add(this.downMI);
		popupMenu.add(this.copyMenuItem);
		popupMenu.add(this.pasteMenuItem);
		popupMenu.add(this.pdfCmpMenu);
		popupMenu.add(this.pageRplMenu);
		popupMenu.add(this.deleteMenuItem);
		popupMenu.add(this.emptyMI);
		popupMenu.add(this.sortMenu);
		popupMenu.add(this.refreshMI);
	}
	
	protected String getMarkName(String markName)
	{
		// Only names of this shape are passed to the superclass. For example,
		// "123_job_pdf_p0001.pdf" matches: a three-digit number from 100 to 999, a name, a source
		// extension and "p" plus four digits. "099_job_pdf_p0001.pdf" fails because the first
		// digit cannot be 0, so it is returned unchanged.
		String type = "([1-9][0-9]{2})_(.+)_(ps|pdf|tif|tiff|eps|prn)_(p[0-9]{4})\\.pdf";
		if(markName.matches(type))
			return super.getMarkName(markName);
		else
			return markName;
	}

	private JMenuItem renameMI;
	private void rename_ActionPerform()
	{
		if(this.selJobResource == null)
			return;

		// The field is built on first use and reused by later dialogs. The tooltip repeats the
		// whole text, which helps when the name is longer than the 25 visible columns.
		if(this.nameField == null)
		{
			this.nameField = new FilterField();
			nameField.setIllegalChars(FilterField.LIMITED_2);
			this.nameField.setColumns(25);
			this.nameField.addMouseMotionListener(new MouseMotionAdapter()
			{
				public void mouseMoved(MouseEvent mouseevent)
				{
					DoubleBurnResView.this.nameField.setToolTipText(DoubleBurnResView.this.nameField.getText());
				}
			});
		}

		String newName = "";
		// Only a blank name repeats the loop. Every other path returns after one pass, and each
		// pass refills the field with the current name.
		do
		{
			this.nameField.setText(this.selJobResource.getName());
			int ret = -1;
			Object[] msgObjs = new Object[]
			{ param.getString("job.JobWorkplace.NewName", "Please input new name："), this.nameField };
			Object[] btnTxts = new Object[]
			{ param.getString("dialog.OK", "OK"), param.getString("dialog.Cancel", "Cancel") };
			ret = JOptionPane.showOptionDialog(null, msgObjs, param.getString("command.rename", "Rename"), JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null,
					btnTxts, msgObjs[1]);
			// The OK button is at index 0, which equals OK_OPTION. Cancel or closing the dialog
			// returns another value and ends the rename.
			if(ret != JOptionPane.OK_OPTION)
				return;

			newName = this.nameField.getText();
			if(newName == null || newName.trim().equals(""))
			{
				JOptionPane.showMessageDialog(null, param.getString("job.JobWorkplace.NewNameBlank", "Please input name!"), param.getResourceString("message.error"), JOptionPane.ERROR_MESSAGE);
				continue;
			}
			// The check ignores case, so changing "a.pdf" to "A.pdf" counts as no change and
			// closes without calling the server.
			if(newName.equalsIgnoreCase(this.selJobResource.getName()))
				return;

			boolean exists;
			try
			{
				// checkPageResExists reports an unreadable or failed server reply by throwing
				// AssertionError, which is caught here and shown as a failed rename.
				exists = checkPageResExists(context, newName);
			}
			catch(AssertionError e)
			{
				JOptionPane.showMessageDialog(null, param.getString("page.renameFailed", "Rename failed!"), param.getResourceString("message.error"),
						JOptionPane.ERROR_MESSAGE);
				return;
			}
			if(exists)
			{
				ret = JOptionPane.showConfirmDialog(null, param.getString("job.PDFPage.PDFExist", "This file already exists, overwrite?"),
						param.getString("message.info", "Info"), JOptionPane.YES_NO_OPTION);
				if(ret != JOptionPane.YES_OPTION)
					return;
			}

			if(!renamePageRes(this.selJobResource, this.context, newName))
			{
				JOptionPane.showMessageDialog(null, param.getString("page.renameFailed", "Rename failed!"), param.getResourceString("message.error"),
						JOptionPane.ERROR_MESSAGE);
			}
			else
			{
				// On success the output list is reloaded from the server, whichever container the
				// menu was opened on.
				this.orc.setData(ResourceDataManager.getOutputData(context));
			}
			return;
		}
		while(true);
	}

	/**
	 * 判断是否存在同名PDF页
	 */
	private boolean checkPageResExists(ResourceViewContext context, String resID)
	{
		BufferedReader br = null;
		try
		{
			// The server should answer "0" on the first line and "true" or another value on the
			// second. "0" then "true" returns true, and "0" then "false" returns false. Any other
			// status prints the remaining lines to stderr and throws, as does a "0" with no second
			// line.
			int nodeId = context.getJtpNode().getNodeID();
			
			// URL路径
			String urlPath = "/elecroc/local.aspx?act=checkPageResExists&jobID=" + context.getJobID() + "&resID=" + Coder.encodeUTF8(resID) + "&nodeID=" + nodeId;
			URL url = param.getURL(urlPath);
			br = new BufferedReader(new InputStreamReader(url.openStream()));
			String line = null;
			line = br.readLine(); 
			if(line == null || !line.equals("0"))
				while((line = br.readLine()) != null)
					System.err.println(line);
			else
			{
				line = br.readLine();
				if(line != null)
					return line.equals("true");
			}
			throw new AssertionError("unknown result");
		}
		catch(IOException e)
		{
			e.printStackTrace();
			// An I/O failure is also raised as an AssertionError, which rename_ActionPerform reports
			// as a failed rename.
			throw new AssertionError("unknown result");
		}
		finally
		{
			// Closes the reader on every path, including the thrown AssertionError.
			IOStreamUtil.close(br);
		}
	}

	/**
	 * 修改重定向名字
	 */
	private boolean renamePageRes(JobResource rd, ResourceViewContext context, String newName)
	{
		BufferedReader isr = null;
		// Defaults to success. A first line other than "0" or any exception turns it into failure.
		// A reply with no first line leaves res null, and the resulting exception from equals is
		// caught and counted as failure.
		boolean ret = true;
		try
		{
			// The selected resource's id and the new name are each passed through Coder.encodeUTF8
			// before being added to the query.
			String urlPath = "/elecroc/local.aspx?act=renamePageRes&jobID=" + context.getJobID()+"&nodeID="+context.getJtpNode().getNodeID()+"&resID=" + Coder.encodeUTF8(rd.getId()) + "&newName=" + Coder.encodeUTF8(newName);
			URL url = param.getURL(urlPath);
			isr = new BufferedReader(new InputStreamReader(url.openStream()));
			String res = isr.readLine();
			if(!res.equals("0"))
				ret = false;
		}
		catch(Exception e)
		{
			ret = false;
			e.printStackTrace();
		}
		finally
		{
			IOStreamUtil.close(isr);
		}
		return ret;
	}

	/**
	 * Created lazily by rename_ActionPerform and kept for later renames, so text settings persist
	 * between dialogs.
	 */
	private FilterField nameField = null;
}
