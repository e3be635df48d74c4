/*
 * Tracks a long server-side task. The subclass's execute() starts it and returns an id, then
 * start() polls it from a background thread through query(), which reads a progress line and a
 * return-code line from PollAsync. The latest ReturnStruct lives in the shared field struct and is
 * handed to the fire, finish and fireFailMessage hooks. Polling ends once the code is no longer
 * "NULL" or the timeout is used up.
 */
package com.galvovex.elecroc.common.util.http;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.StringUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

/**
 * 在服务器端执行长时间任务适用，定时查询执行进度和执行结果
 */
public abstract class IAsync {
	
	//超时时间，120秒
	private static final int DEFAULT_TIMEOUT = 2*60*1000;
	
	//从http请求获取返回值超时时间
	private static final int CONNECT_TIMEOUT = 15000;
	
	//主动刷新进行状态的时间间隔
	private static final int INTERVAL_TIME = 1500;
	
	private SystemParam param;
	private ReturnStruct struct;
	private int timeout;
	/**
	 * Counts polls across the object's lifetime; start() does not reset it.
	 */
	private int count;
	
	/**
	 * constructor of class
	 */
	public IAsync(){		
		this(DEFAULT_TIMEOUT);
	}
	
	/**
	 * constructor of class
	 * @param timeout the timeout in milliseconds.
	 */
	public IAsync(int timeout){
		param = SystemParam.getInstance();
		this.timeout = 0;
		this.count = 0;
		this.timeout = timeout;
	}
	
	/**
	 * execute interface
	 * @return the guid
	 */
	protected abstract String execute();

	/**
	 * @return a struct which contains the progress and the return code of the process
	 */
	public ReturnStruct query(String guid) {
		BufferedReader in = null;
		String retCode = "NULL";
		int progress = 0;
		try {
			String aspx = "/elecroc/verify.aspx?act=PollAsync&ID="
					+ Coder.encodeUTF8(guid);
			URL url = param.getURL(aspx);

			URLConnection con = url.openConnection();
			con.setConnectTimeout(CONNECT_TIMEOUT);
			con.setReadTimeout(CONNECT_TIMEOUT);
			in = new BufferedReader(new InputStreamReader(con.getInputStream()));

			// A failed query keeps retCode "NULL", so the polling loop keeps trying.
			progress = StringUtils.getInteger(in.readLine());
			retCode = in.readLine();
			struct = new ReturnStruct(progress, retCode);
		} catch (Exception ex) {
			ex.printStackTrace();
			struct = new ReturnStruct(progress, retCode);
		}finally{
			IOStreamUtil.close(in);
		}
		return struct;
	}

	protected void fire(ReturnStruct struct) {		
		this.struct = struct;
	}
	
	protected void finish(ReturnStruct struct){
		this.struct = struct;
	}
	
	protected void fireFailMessage(ReturnStruct struct){
		this.struct = struct;
	}

	/**
	 * create a new thread to process the process
	 */
	public void start() {
		
		
		// execute runs synchronously on the caller's thread before polling starts.
		String guid = this.execute();
		
		
		new java.lang.Thread(new Runnable() {
			public void run() {
				try {
					// With the default 120000 ms, counts 0 through 79 pass, so there are at most
					// 80 polls, each after a 1500 ms sleep.
					while (count++ * INTERVAL_TIME < timeout
								&& (struct == null || struct.getRetCode()
											.equals("NULL"))) {
						java.lang.Thread.sleep(INTERVAL_TIME);
						struct = query(guid);
						fire(struct);
					} 
					//query completely over whether it succeed or not.
					finish(struct);
				} catch (Exception e) {
					fireFailMessage(struct);
					e.printStackTrace();
				}
			}
	}).start();
	}
}
