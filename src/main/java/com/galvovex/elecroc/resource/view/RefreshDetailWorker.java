/*
 * Fills in resource details in batches of up to 128 and reports them through a JobResUpdateAction
 * callback, either on the calling thread or as a task on one static thread pool shared by every
 * instance. Each batch goes to fillResDetail as a sublist, then callBack runs per resource in it.
 * isCanceled is checked before each batch and each callback, so cancelling stops work at the next
 * check.
 */
package com.galvovex.elecroc.resource.view;

import com.galvovex.elecroc.resource.JobResource;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * <p>Description: 更新资源详细信息，如缩略图、资源总大小等工作线程
 * </p>
 */
public class RefreshDetailWorker {
	/**
	 * @Description: 线程池
	 */
	private static ExecutorService THREAD_POOL;

	/**
	 * @Description: 每次请求资源列表的资源数目
	 */
	private static final int RST_SIZE = 128;

	/**
	 * @Description: 最大线程数
	 */
	private static final int MAX_THREAD_COUNT = 128;

	/**
	 * @Description: 最小线程数
	 */
	private static final int MIN_THREAD_COUNT = 2;

	/**
	 * @Description: 需要更新详细信息的作业资源列表
	 */
	private List<JobResource> jobResIdList;

	/**
	 * @Description: 资源更新回调
	 */
	private JobResUpdateAction updateAction;

	/**
	 * <p>Description: 回调函数 
	 * 异步更新完成后回调函数，由资源面板提供具体实现，如果是按照文档、页、插图的方式填充资源信息，
	 * 则资源面板需要提供实现
	 * </p>  
	 */
	public interface JobResUpdateAction {
		
		/**
		 * @param jobResources 待更新详细信息的资源列表
		 */
		public void fillResDetail(List<JobResource> jobResources);

		/**
		 * @return 是否取消
		 */
		public boolean isCanceled();

		/**
		 * @Description: 取消更新
		 */
		public void cancel();

		/**
		 * @param jobResource 作业资源信息
		 * @Description: 更新作业资源的相关信息，如该资源在所有作业资源中的索引值
		 */
		public void callBack(JobResource jobResource); // 通知外部已完成填充
	}

	/**
	 * @param jobResIdList 需要更新详细信息的作业资源列表
	 * @param jobResUpdateCmm
	 * 		  处理响应结果的回调函数
	 */
	public RefreshDetailWorker(List<JobResource> jobResIdList, JobResUpdateAction jobResUpdateCmm) {
		this.jobResIdList = jobResIdList;
		this.updateAction = jobResUpdateCmm;
	}

	/**
	 * @Description: 执行更新任务
	 */
	public void execute() {
		if (jobResIdList == null) {
			return;
		}
		ExecutorService threadPool = getThreadPool();
		Runnable task = new Runnable() {
			
			public void run() {
				executeImmediately();
			}
		};
		// The returned Future is ignored; exceptions are already caught inside executeImmediately.
		threadPool.submit(task); //执行任务，不用等待结果返回
	}

	/**
	 * @Description: 在当前线程中分批查询缩略图等资源详细信息,并按照回调函数callback处理响应结果（如将缩略图等资源信息添加到资源项上）
	 */
	public void executeImmediately() {
		if (jobResIdList == null) {
			return;
		}
		try {
			int resSize = jobResIdList.size();//查询资源大小
			if (resSize == 0) {
				return;
			}
			// Example with 300 resources: batches cover [0,128), [128,256) and [256,300); after
			// the last, fromIndex and toIndex both reach 300 and the loop ends.
			int toIndex = RST_SIZE > resSize ? resSize : RST_SIZE;//查询数目上限 128
			List<JobResource> resList = null;
			for (int fromIndex = 0; fromIndex < toIndex;) {
				if (updateAction.isCanceled()) {//作业资源detail无需更新，直接退出
					break;
				}
				resList = jobResIdList.subList(fromIndex, toIndex);  //得到资源列表		
				updateAction.fillResDetail(resList); //填充资源列表详情
				
				for (JobResource jobResource : resList) {//依次对详细信息刷新资源项detail
					if (updateAction.isCanceled()) {//作业资源detail无需更新，直接退出
						// This break leaves only the inner loop; the check at the top of the next
						// batch ends the outer one.
						break;
					}
					updateAction.callBack(jobResource);//通知该资源已完成填充
				}
				fromIndex = toIndex;//128 -> 256 -> 384...
				// The end index is clamped to the list size so subList never runs past it.
				toIndex = fromIndex + RST_SIZE > resSize ? resSize : fromIndex + RST_SIZE;
			}
		} catch (Exception e) {
			// Any exception, including one thrown by a callback, is printed and ends the remaining
			// batches.
			e.printStackTrace();
		}
	}

	/**
	 * @return 返回线程池THREAD_POOL
	 */
	private static synchronized ExecutorService getThreadPool() {
		// The class-level lock ensures the pool is created once even when several threads call
		// execute together.
		if (THREAD_POOL == null) {

			RejectedExecutionHandler handler = new RejectedExecutionHandler() {
				
				// Rejected tasks are printed and dropped; submit returns normally to the caller.
				public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
					System.out.println("reject");

				}
			};

			BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(2048);
			
			// With a bounded queue of 2048, the pool keeps 2 core threads and adds threads, up to
			// 128, only once the queue is full; extra threads idle for 5 seconds end, and tasks
			// beyond that are rejected.
			THREAD_POOL = new ThreadPoolExecutor(MIN_THREAD_COUNT, MAX_THREAD_COUNT,
					5000L, TimeUnit.MILLISECONDS, workQueue,
					new ThreadFactory() {
						public Thread newThread(Runnable r) {
							return new Thread(r, "RefreshDetailWorkerThread");
						}
					}, handler);
		}
		return THREAD_POOL;
	}
}
