/*
 * Lists resources after preflight and marks each one with its preflight icon, fetched from the
 * local server. setData shows the list at once and starts a background thread; that thread posts
 * all resource IDs, maps each reply line to a status, stores the status on its resource and
 * repaints.
 */
package com.galvovex.elecroc.jtp.resview;

import com.galvovex.elecroc.common.AccessURL;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.resource.DefaultJobResource;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceCharactor;
import com.galvovex.elecroc.resource.view.ResourceList;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.util.List;

/**
 * 预检后资源列表，刷新资源状态
 *
 */
public class PreflyOutResourceList  extends ResourceList {
	
	public PreflyOutResourceList(boolean isSubmit) {
		super(isSubmit);
	}

    /* (non-Javadoc)
     * @see com.galvovex.elecroc.resource.view.ResourceList#setData(java.util.List)
     * 重写父类中的该方法，在后台线程中更新该数据列表中每个数据元素的预检状态
     */
    public void setData(final List<? extends JobResource> data)
    {
    	
        // The request runs on a new thread while super.setData fills the list immediately, so the
        // icons may update after the list is shown.
        new Thread(new Runnable(){
			public void run() {
		    	updateResStatus(data);
		    	// The icons change off the UI thread, so the list is painted again.
		    	repaint();
			}
        }).start();
    	
    	super.setData(data);
    }
    
    /**
     * 通过preflyStatus的值返回相应的预检图标
     * @param preflyStatus
     * @return
     * @throws Exception
     */
    private JobResourceCharactor pase(int preflyStatus) throws Exception {
    	// Values 0, 1 and 2 map to ok, warn and error; any other value throws.
    	switch (preflyStatus) {
		// 预检ok
		case 0:
			return JobResourceCharactor.NOARMAL;
			
		// 预检warn
		case 1:
			return JobResourceCharactor.PREFLY_WARN;
			
		// 预检error
		case 2:
			return JobResourceCharactor.PREFLY_ERROR;

		default:
			throw new Exception("unkown preflyStatus");
		}
    }
    
    /**
     * 更新列表中的每个数据元素的预检状态的具体实现
     * @param data
     */
    private void updateResStatus(List<? extends JobResource> data) {
    	if (data == null) {
    		return ;
    	}
    	// 发送获取预检状态的请求
    	StringBuffer preflyResID = new StringBuffer();
    	// 收集ID号
    	for (JobResource res : data) {
    		// IDs go one per line with CRLF endings, and the final CRLF is cut before sending, so
    		// IDs 5 and 9 are sent as 5, CRLF, 9.
    		preflyResID.append(res.getId()).append("\r\n");
    	}
    	
    	// An empty list sends no request.
    	if (preflyResID.length() > 0) {
	    	try {
				String aspx = SystemParam.getInstance().getURL("/elecroc/local.aspx") + "?act=getPreflightStatus";
				AccessURL au = new AccessURL();
				
				byte[] bytes = preflyResID.substring(0, preflyResID.length() - 2).getBytes("UTF-8");
				String result = au.writeUrl(aspx, bytes, bytes.length);
				
				// Reply lines are matched to resources by position, so the server must answer in
				// the same order; a reply of 0 CRLF 2 makes the first resource normal and the
				// second an error.
				String[] status = result.split("\\r\\n");
				
				int index = 0;
				for (JobResource res : data) {
					
					// A short reply, a non-number or an unknown status throws, which ends the loop
					// and leaves the later resources unchanged; each resource must be a
					// DefaultJobResource.
					int s = Integer.parseInt(status[index++]); 
					
					JobResourceCharactor chractor = pase(s);
					
					((DefaultJobResource)res).setResCharactor(chractor);
					
				}
				
				
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
    }
    
}
