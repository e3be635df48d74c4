/*
 * Runs staged batches of tasks in the background and drives a progress pane. startProcess runs the
 * pre-actions in order on the calling thread and starts the worker only if all of them return
 * true. doInBackground submits the first list to the pool, starts a 250 ms progress sampler and
 * blocks in poll, which moves to the next list only when every future of the current one is done.
 * Progress is finishedSize from completed lists plus the live count sum, published to process.
 * done runs the post-actions and marks the pane; cancelProcess stops both executors and cancels
 * every task.
 */
package com.galvovex.elecroc.manager.backup.task;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.DialogUtil;
import javax.swing.SwingWorker;
import com.galvovex.elecroc.model.manager.IProcessManager;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class TaskDispatcher extends SwingWorker<Boolean, BigDecimal> implements IProcessManager {

    private List<Callable<Boolean>> preActionList;
    private List<Callable<Boolean>> postActionList;
    //按先后顺序提交
    private List<ITask>[] taskListArray;

    /**
     * Thread count from SystemParam; it caps how many tasks of one list run at once.
     */
    protected final int POOL_SIZE = SystemParam.getInstance().getMaxThreadCount();
    protected ExecutorService executorSvc = Executors.newScheduledThreadPool(POOL_SIZE);
    /**
     * Runs only the progress sampler scheduled by refreshUI.
     */
    protected ScheduledExecutorService scheduleSvc = Executors.newSingleThreadScheduledExecutor();

    /**
     * Index into taskListArray of the list now running; poll advances it and submitTaskList reads
     * it.
     */
    private int index = 0;
    //存储ITask和Future
    protected Map<ITask, Future<Boolean>> taskMap = new Hashtable<ITask, Future<Boolean>>();

    protected TaskProcessingPane pane;
    private BigDecimal totalSize;
    /**
     * Sum of getCount over all lists already finished; process adds it to each sample of the
     * current list.
     */
    private BigDecimal finishedSize = new BigDecimal(0);

    /**
     * Written by cancelProcess and poll on different threads and read by the poll loop, hence
     * volatile.
     */
    protected volatile Boolean canceled = false;
    protected volatile Boolean isError = false;

    public TaskDispatcher(BigDecimal totalSize, List<Callable<Boolean>> preActionList, List<ITask>[] taskListArray,
            List<Callable<Boolean>> postActionList, TaskProcessingPane pane) {
        this.totalSize = totalSize;
        this.preActionList = preActionList;
        this.taskListArray = taskListArray;
        this.postActionList = postActionList;
        this.pane = pane;

    }

    /**
     * Returns false without submitting anything when there is no list or an error was already
     * flagged; otherwise it returns true once poll ends, whether through completion, error or
     * cancel.
     */
    @Override
    protected Boolean doInBackground() throws Exception {
        if (isError || taskListArray == null || taskListArray.length == 0)
            return false;

        submitTaskList();

        refreshUI();

        poll();
        return true;
    }

    /**
     * Replaces taskMap with the futures of taskListArray[index]; once the executor is shut down it
     * stops submitting and leaves the map partly filled.
     */
    private void submitTaskList() {
        synchronized (this) {
            taskMap.clear();
            List<ITask> taskList = taskListArray[index];
            for (ITask task : taskList) {
                if (executorSvc.isShutdown())
                    return;
                Future<Boolean> future = executorSvc.submit(task);
                taskMap.put(task, future);
            }
            return;

        }
    }

    private void refreshUI() {
        //以固定的比率刷新
        Runnable refreshCmd = new Runnable() {

            @Override
            public void run() {
                try {
                    BigDecimal processedSize = new BigDecimal(0);
                    synchronized (this) {
                        for (ITask task : taskMap.keySet()) {
                            long count = task.getCount();
                            processedSize = processedSize.add(new BigDecimal(task.getCount()));
                        }

                        // Publishes the count sum of the current list only; process adds
                        // finishedSize. Example: tasks at 30 and 70 publish 100.
                        publish(processedSize);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        };
        // The first sample runs at once, then every 250 ms until done or cancelProcess shuts this
        // executor down.
        scheduleSvc.scheduleAtFixedRate(refreshCmd, 0, 250, TimeUnit.MILLISECONDS);
    }

    private void poll() {
        if (isError)
            return;
        try {
            while (true) {
                if (canceled)
                    break;
                boolean bSleep = false;
                for (Map.Entry<ITask, Future<Boolean>> entry : taskMap.entrySet()) {
                    Future future = entry.getValue();
                    ITask task = entry.getKey();
                    if (task.isError()) {
                        isError = true;
                        pane.setError(isError);
                    }
                    // Any unfinished future makes the loop sleep and check again; after an error
                    // it still waits for the current list, then stops without submitting the next.
                    if (!future.isDone() && !future.isCancelled()) {
                        bSleep = true;
                        break;
                    }
                }
                // Reached only when every future of the current list is done or cancelled.
                if (!bSleep)
                    if (index == (taskListArray.length - 1)) { //全部完成
                        break;
                    } else {
                        synchronized (this) {

                            //完成当前任务列表
                            for (ITask task : taskMap.keySet()) {
                                // Counts are read before submitTaskList clears taskMap, so the
                                // finished list's total moves into finishedSize and later samples
                                // cover only the new list.
                                finishedSize = finishedSize.add(new BigDecimal(task.getCount()));
                            }
                            // After an error the index still advances, but nothing more is
                            // submitted and the loop ends.
                            index++;
                            if (!isError) {
                                //提交下一个任务列表 
                                submitTaskList();
                                continue;
                            } else {
                                break;
                            }
                        }

                    }
                // Checks for finished lists, errors and cancel every 1.5 s; an interrupt lands in
                // the catch and ends polling.
                Thread.sleep(1500);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void process(List<BigDecimal> chunks) {
        // Only the first sample of the batch SwingWorker delivers is used.
        BigDecimal size = finishedSize.add(chunks.get(0));
        // The ratio is kept to two decimals before scaling, and totalSize must be non-zero or
        // divide throws. Example: finished 400 plus sample 105 over 1000 gives 0.505, which
        // HALF_DOWN rounds to 0.50, so 50.
        int percent = (int) (size.divide(totalSize, 2, RoundingMode.HALF_DOWN).floatValue() * 100);
        if (percent > 100)
            percent = 100;
        // The bar never moves backwards; a lower percent is dropped.
        if (percent > pane.getPercent()) {
            pane.setPercent(percent);
            pane.repaint();
        }

    }

    /**
     * Runs on the caller's thread; a false result or any exception from a pre-action stops the
     * chain, shows an error dialog and never starts the worker.
     */
    @Override
    public void startProcess() {
        pane.reset();
        boolean ok = true;
        if (preActionList != null && preActionList.size() > 0) {
            try {
                for (Callable<Boolean> c : preActionList) {
                    boolean bRet = c.call();
                    if (bRet == false) {
                        ok = false;
                        break;
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                ok = false;
            }
        }
        if (ok) {
            execute();
        } else {
            DialogUtil.showErrorDlg("Error");
        }
    }

    /**
     * isError is cleared so done does not mark the pane as failed. Tasks of every list are asked
     * to cancel, including lists never submitted.
     */
    @Override
    public void cancelProcess() {
        canceled = true;
        isError = false;
        scheduleSvc.shutdown();
        executorSvc.shutdown();
        for (List<ITask> taskList : this.taskListArray) {
            for (ITask task : taskList)
                try {
                    task.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
        // Interrupts pool threads still running, after each task was asked to cancel its own
        // stream.
        executorSvc.shutdownNow();

    }

    /**
     * Shutting down here also stops the sampler after normal completion. Post-actions are skipped
     * once canceled is set, and an exception from one skips the rest.
     */
    @Override
    public void done() {
        scheduleSvc.shutdown();
        executorSvc.shutdown();
        if (postActionList != null && postActionList.size() > 0) {
            try {
                for (Callable<Boolean> c : postActionList) {
                    if (canceled)
                        continue;
                    c.call();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        pane.setError(isError);
        if (!canceled) {
            pane.setDone(true);
            pane.repaint();
        }

    }

    /**
     * Sets SwingWorker's bound progress property; the pane's percent is driven by process, not by
     * this.
     */
    public void updateProgress(int percent) {
        setProgress(percent);
    }

}
