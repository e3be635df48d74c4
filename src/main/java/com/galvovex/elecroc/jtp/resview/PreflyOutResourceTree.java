/*
 * Shows job resources in a PDF resource tree and colours each node by its preflight result. After
 * each data load it fetches those results from the server in a background worker. setData and
 * updateData first pass the list to the parent, then start a refresh worker that runs
 * UpdateStatusAction. That action posts the IDs of the non-page resources in one request, maps
 * each returned code to a character and stores it on the resource. The renderer reads that
 * character when painting, so the character on each resource is the only state the renderer and
 * the worker share.
 */
package com.galvovex.elecroc.jtp.resview;

import com.galvovex.elecroc.common.AccessURL;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.resource.DefaultJobResource;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceCharactor;
import com.galvovex.elecroc.resource.JobResourceType;
import com.galvovex.elecroc.resource.view.PDFResourceContainer;
import com.galvovex.elecroc.resource.view.PDFTreeCellRenderer;
import com.galvovex.elecroc.resource.view.ResourceTree;

import java.awt.Color;
import java.awt.Component;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTree;

public class PreflyOutResourceTree extends PDFResourceContainer {

	public PreflyOutResourceTree(){
		PDFTreeCellRenderer render=new PDFTreeCellRenderer(){
			public Component getTreeCellRendererComponent(
					JTree tree,
					Object value,
					boolean sel,
					boolean expanded,
					boolean leaf,
					int row,
					boolean hasFocus){
				// The parent renderer builds the component and only its foreground is changed
				// here: warnings paint magenta (255,0,255), errors paint red, and every other
				// character keeps the parent's colour.
				JComponent com=(JComponent) super.getTreeCellRendererComponent(tree,value,sel,expanded,leaf,row,hasFocus);
				if(value instanceof JobResource){
					JobResource jr=(JobResource) value;
					JobResourceCharactor chractor=jr.getResCharactor();
					switch (chractor) {
					case PREFLY_WARN:
						com.setForeground(new Color(255,0,255));
						break;
					case PREFLY_ERROR:
						com.setForeground(Color.RED);
						break;
					default:
						break;
					}
				}
				return com;
			}
			
		};
		this.setCellRenderer(render);
	}

	@Override
	public void setData(List<? extends JobResource> data) {
		super.setData(data);
		// The parent gets the list first, so the tree shows the resources before the status
		// request runs; each call starts its own worker.
		createRefreshDetailWorker(data, new UpdateStatusAction()).execute();
	}
	
	@Override
	public void updateData(List<? extends JobResource> data) {
		super.updateData(data);
		createRefreshDetailWorker(data, new UpdateStatusAction()).execute();
	}

	/**
	 * Maps a server status code to a character: 0 is normal, 1 is warning and 2 is error; any
	 * other value throws, which ends the update loop and shows the error dialog.
	 */
	private JobResourceCharactor pase(int preflyStatus) throws Exception{
		switch (preflyStatus) {
		case 0:
			return JobResourceCharactor.NOARMAL;
		case 1:
			return JobResourceCharactor.PREFLY_WARN;
		case 2:
			return JobResourceCharactor.PREFLY_ERROR;

		default:
			throw new Exception("unkown preflyStatus");
		}
	}
	
	private class UpdateStatusAction extends ResourceTree.ResChangedAction{
		@Override
		public void fillResDetail(List<JobResource> data) {
			if(data==null)
				return;
			// IDs are joined with CRLF; PDFPage entries are skipped here and again when the reply
			// is read, so the n-th reply line belongs to the n-th non-page resource.
			StringBuffer preflyResID=new StringBuffer();
			for(JobResource res:data){
				if(res.getType()==JobResourceType.PDFPage)
					continue;
				// Checked for each resource, so a cancelled refresh stops before sending anything.
				if(isCanceled())
					return;
				preflyResID.append(res.getId()).append("\r\n");
			}
			if(preflyResID.length()>0){
				try {
					String aspx=SystemParam.getInstance().getURL("/elecroc/local.aspx")+"?act=getPreflightStatus";
					AccessURL au=new AccessURL();
					// The substring drops the trailing CRLF, e.g. IDs 7 and 9 are sent as
					// "7\r\n9".
					byte[] bytes=preflyResID.substring(0, preflyResID.length()-2).getBytes("UTF-8");
					String result=au.writeUrl(aspx, bytes, bytes.length);
					// A reply with fewer lines than resources throws on the index; resources
					// already updated keep their new character.
					String[] status=result.split("\\r\\n");
					int index=0;
					for(JobResource res:data){
						if(res.getType()==JobResourceType.PDFPage)
							continue;
						if(isCanceled())
							return;
						int s=Integer.parseInt(status[index++]);
						JobResourceCharactor chractor=PreflyOutResourceTree.this.pase(s);
						((DefaultJobResource) res).setResCharactor(chractor);
					}
				} catch (Exception e1) {
					// Any failure (request, number parsing, unknown code, short reply) ends here
					// with a localized error dialog.
					e1.printStackTrace();
					DialogUtil.showErrorDlg(SystemParam.getInstance().getResourceString("preflight.update.error"));
				}
			}
		}
	}
}
