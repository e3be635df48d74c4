/*
 * A background task that asks the server to generate an error report for a process, then polls for
 * the report's file list. Each of its two phases requests a feedback URL every 200 ms until the
 * first response line is "0", the progress dialog reports cancel, or a request returns null.
 * done() disposes the progress dialog under the lock shared with ErrorReportingDialog.
 */
package com.galvovex.elecroc.module.monitor.process;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.DialogUtil;
import javax.swing.SwingWorker;
import com.galvovex.elecroc.common.util.http.HttpUtil;

import java.util.List;
import java.util.Random;

class PrepareReportWorker extends SwingWorker<List<String>, Object>
{
	int procID;
	SystemParam param = SystemParam.getInstance();
	boolean includeInputRes;
	boolean canceled = false;
	ProgressDialog progressDialog;
	Object lock;

	public PrepareReportWorker(int procID, boolean includeInputRes,
			ProgressDialog progressDialog, Object lock)
	{
		this.procID = procID;
		this.includeInputRes = includeInputRes;
		this.progressDialog = progressDialog;
		this.lock = lock;
	}

	@Override
	protected List<String> doInBackground() throws Exception
	{
		Random generator = new Random(); 
		float x = generator.nextFloat();
		// nextFloat is in [0,1), so the id falls between 0 and just under 100,000,000. For
		// example, 0.5 gives 50,000,000.
		int xx = (int)(x * 10000.0f * 10000.0f);
		String resin = includeInputRes ? "1" : "0";
		String aspx = "/elecroc/feedback.aspx?act=genreport&procid=" + procID
				+ "&progressid=" + xx + "&resin=" + resin;
		List<String> strList = null;
		try
		{
			// Phase one repeats the genreport request until status "0". If the dialog is
			// cancelled, this loop exits, the status loop below does not run, and null is
			// returned.
			while (!progressDialog.isCanceled())
			{
				strList = HttpUtil.getHttpResponseData(aspx);
				if (strList == null)
				{
					return null;
				} else if (strList.get(0).equals("0"))
				{
					// now the report is really ready, so get the status info
					// for the report file lists
					break;
				}
				Thread.sleep(200);
			}
			strList = null;
			aspx = "/elecroc/feedback.aspx?act=status&procid=" + procID;
			while (!progressDialog.isCanceled())
			{
				strList = HttpUtil.getHttpResponseData(aspx);
				if (strList == null)
				{
					return null;
				} else if (strList.get(0).equals("0"))
				{
					return strList;
				}else if( strList.get(0).equals( "2" ) ) {
					DialogUtil.showInfoDlg(param
							.getResourceString("mail.absent"));
					return strList;
				}
				Thread.sleep(200);
			}
			return null;
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
	
	@Override
	protected void done() {
		// Same lock the caller holds while deciding whether to show the dialog.
		synchronized ( lock ) {
			progressDialog.dispose();
		}
	}
}
