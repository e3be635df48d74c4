/*
 * Decides from timing whether work is slow enough to show a progress dialog, then drives that
 * dialog from a worker thread by posting each change to the event dispatch thread. setProgress,
 * setNote and close are synchronized and share the popped and closed flags; popped is set once
 * under the lock, so one showDialog is queued and updates queued behind it find the dialog's
 * controls created. The dialog sets canceled, which the worker polls through isCanceled; reaching
 * max or calling close ends the monitor for good.
 */
package com.galvovex.elecroc.common.widget;

import java.awt.Component;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * 模态的进度监视器。用法与{@link javax.swing.ProgressMonitor}相同：工作线程调用setProgress、setNote报告进度，
 * 并用isCanceled查询用户是否取消；不同之处是弹出的进度框为模态，阻止用户操作其他窗口，直到工作结束。
 * <p>
 * 进度框总是在事件派发线程中显示和关闭，因此在事件派发线程中调用setProgress不会被模态框阻塞。
 */
public class ModalProgressMonitor
{
    private final Component parentComponent;

    private final Object message;

    private String note;

    private final int min;

    private final int max;

    private int millisToDecideToPopup = 500;

    private int millisToPopup = 2000;

    /**
     * Captured when the monitor is constructed, so the popup delays count from construction, not
     * from the first setProgress.
     */
    private final long startTime = System.currentTimeMillis();

    private JDialog dialog;

    private JProgressBar progressBar;

    private JLabel noteLabel;

    /**
     * Volatile because the dialog's listeners set it on the event dispatch thread while the worker
     * reads it.
     */
    private volatile boolean canceled = false;

    /**
     * Volatile so showDialog, running on the event dispatch thread without the lock, sees a close
     * made before the dialog appeared.
     */
    private volatile boolean closed = false;

    /** 是否已决定弹出进度框；进度框及其控件只在事件派发线程中创建和访问 */
    private boolean popped = false;

    public ModalProgressMonitor(Component parentComponent, Object message, String note, int min, int max)
    {
        this.parentComponent = parentComponent;
        this.message = message;
        this.note = note;
        this.min = min;
        this.max = max;
    }

    /**
     * 报告进度。达到最大值时关闭进度框；进度框尚未弹出时，若经过millisToDecideToPopup后预计总用时
     * 不少于millisToPopup，则弹出进度框。
     */
    public synchronized void setProgress(final int progress)
    {
        if (closed)
        {
            return;
        }
        // Progress at or beyond max ends the monitor, and every later setProgress returns early on
        // closed.
        if (progress >= max)
        {
            close();
            return;
        }
        if (popped)
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    progressBar.setValue(progress);
                }
            });
            return;
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed >= millisToDecideToPopup)
        {
            // No progress yet gives no estimate, so the monitor pops up as if the work would take
            // exactly millisToPopup.
            long predicted = progress > min ? elapsed * (max - min) / (progress - min) : millisToPopup;
            // Example with min 0 and max 100: at 600 ms, progress 20 predicts 3000 ms and pops up
            // under the default 2000 threshold, while progress 50 predicts 1200 ms and waits for a
            // later call.
            if (predicted >= millisToPopup)
            {
                // Set here under the lock rather than in showDialog, so a second call before the
                // queued dialog appears cannot queue another.
                popped = true;
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        showDialog(progress);
                    }
                });
            }
        }
    }

    /**
     * 在事件派发线程中创建并显示模态进度框，直到close将其关闭才返回。
     */
    private void showDialog(int progress)
    {
        progressBar = new JProgressBar(min, max);
        progressBar.setValue(progress);
        noteLabel = new JLabel(note);
        final Object cancelOption = UIManager.getString("OptionPane.cancelButtonText");
        JOptionPane pane = new JOptionPane(new Object[] { message, noteLabel, progressBar },
                JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION, null, new Object[] { cancelOption }, null);
        dialog = pane.createDialog(parentComponent, UIManager.getString("ProgressMonitor.progressText"));
        dialog.setModal(true);
        // Pressing Cancel or closing the window both cancel the work; the worker sees it through
        // isCanceled and ends by calling close.
        pane.addPropertyChangeListener(JOptionPane.VALUE_PROPERTY, new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent evt)
            {
                if (cancelOption.equals(evt.getNewValue()))
                {
                    canceled = true;
                }
            }
        });
        dialog.addWindowListener(new WindowAdapter()
        {
            @Override
            public void windowClosing(WindowEvent e)
            {
                canceled = true;
            }
        });
        // close may already have run before this queued task; skipping setVisible then avoids a
        // modal dialog nobody will close, and close's own queued task still disposes it.
        if (!closed)
        {
            // Blocks here in a nested event loop, so the tasks queued by setProgress, setNote and
            // close still run while the dialog is up.
            dialog.setVisible(true);
        }
    }

    /**
     * 工作结束时关闭进度框。
     */
    public synchronized void close()
    {
        closed = true;
        if (popped)
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    dialog.setVisible(false);
                    dialog.dispose();
                }
            });
        }
    }

    public boolean isCanceled()
    {
        return canceled;
    }

    public synchronized void setNote(final String note)
    {
        // Stored even before the dialog exists, so showDialog builds its label with the latest
        // note.
        this.note = note;
        if (popped)
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    noteLabel.setText(note);
                }
            });
        }
    }

    public String getNote()
    {
        return note;
    }

    public int getMinimum()
    {
        return min;
    }

    public int getMaximum()
    {
        return max;
    }

    public void setMillisToDecideToPopup(int millisToDecideToPopup)
    {
        this.millisToDecideToPopup = millisToDecideToPopup;
    }

    public int getMillisToDecideToPopup()
    {
        return millisToDecideToPopup;
    }

    public void setMillisToPopup(int millisToPopup)
    {
        this.millisToPopup = millisToPopup;
    }

    public int getMillisToPopup()
    {
        return millisToPopup;
    }
}
