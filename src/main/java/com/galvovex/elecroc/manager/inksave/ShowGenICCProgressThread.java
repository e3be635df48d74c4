/*
 * Runs a modal progress dialog for server-side ICC generation of one plan while this thread polls
 * the generation status every five seconds. start() launches the poller and then blocks in
 * setVisible(true) until the dialog is disposed. Each poll fetches status off the event thread and
 * hands the UI update to invokeLater, while the poller breaks on the same final conditions. The
 * cancelled flag is set by the Cancel button or a failed status and shared between both threads
 * through synchronized accessors.
 */
package com.galvovex.elecroc.manager.inksave;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

class ShowGenICCProgressThread extends Thread implements ActionListener
{
    private SystemParam param = SystemParam.getInstance();
    private boolean cancelled = false;
    private JDialog dialog = null;
    private JProgressBar progressBar = new JProgressBar();
    private String planName;
    private JFrame frame;

    public ShowGenICCProgressThread(String planName, Component parentComponent)
    {
        super("ShowGenICCProgress Thread");
        this.planName = planName;
        frame = UIUtil.getTopFrame(parentComponent);
        JLabel nodeLabel = new JLabel(param.getResourceString("inksave.generatingPlanPrompt"),
                JLabel.LEFT);
        JButton cancelButton = new JButton(param.getResourceString("word.cancel"));
        UIUtil.installButtonUI(new JButton[] { cancelButton });
        cancelButton.addActionListener(this);

        JPanel p = new ECGridPanel(new GridBagLayout());
        p.add(nodeLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));
        p.add(progressBar, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(0, 10, 10, 10), 0, 0));
        p.add(cancelButton, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(0, 10, 10, 10), 0, 0));

        dialog = new JDialog(frame, param.getResourceString("inksave.generateProgressDlgTitle"), true);
        dialog.setContentPane(p);
        // The window's close button does nothing, so the dialog ends only through Cancel,
        // completion, failure or the end of run().
        dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        dialog.pack();
        dialog.setSize(300, dialog.getHeight());
        dialog.setResizable(false);
        dialog.setLocationRelativeTo(dialog.getOwner());
    }

    @Override
    public void run()
    {
        while (!isCancelled())
        {
            final GenICCProcessStatus status = InkSavePlanManager.getInkSaveICCGenProgressStatus(planName);
            SwingUtilities.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    // Drops a status that arrives after cancelling, so a late update can't call
                    // finish or show an error for a dismissed dialog.
                    if (isCancelled())
                    {
                        return;
                    }
                    // A null status (request failed) or an error status marks the run cancelled
                    // and asks for a non-forced server cancel before showing the error message.
                    if (status == null || status.isError())
                    {
                        cancel();
                        InkSavePlanManager.cancelICCGenProcess(planName, false);
                        dialog.dispose();
                        DialogUtil.showErrorDlg(frame, param.getResourceString("inksave.generatePlanFailedPrompt"));
                    }
                    else if (status.isFinished() || status.getProgress() >= 100)
                    {
                        InkSavePlanManager.finishICCGenProcess(planName);
                        dialog.dispose();
                    }
                    else
                    {
                        progressBar.setValue(status.getProgress());
                    }
                }
            });
            // Uses the same status as the queued update to stop polling, so no further request is
            // sent after a failure or completion.
            if (status == null || status.isError() || status.isFinished() || status.getProgress() >= 100)
            {
                break;
            }
            try
            {
                // An interrupt only shortens this wait; the loop still ends only on the cancel
                // flag or a final status.
                Thread.sleep(5000);
            }
            catch (InterruptedException ex)
            {
            }
        }
        // Disposing here closes the dialog however the loop ended, which releases the caller
        // blocked in start().
        dialog.dispose();
    }

    @Override
    public void start()
    {
        super.start();
        dialog.setVisible(true); // 模式对话框，所以这里停在了这一行上
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        cancel();
        // The Cancel button forces the server to stop generation; this request runs on the event
        // thread and waits until it returns.
        InkSavePlanManager.cancelICCGenProcess(planName, true);
        dialog.dispose();
    }

    private synchronized boolean isCancelled()
    {
        return cancelled;
    }

    private synchronized void cancel()
    {
        cancelled = true;
    }
}
