/*
 * Wraps a UserMarkPane in a one-tab panel with OK and Cancel buttons and shows it as a modal
 * dialog for editing one UserMark. The constructor builds the widgets and fills the pane from the
 * mark. showDialog then blocks until a button disposes the dialog, and returns the flag that
 * button set. OK first lets the pane validate its input and write it into the mark, and closes
 * only if that succeeds.
 */
package com.galvovex.elecroc.model.output.mark;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class UserMarkDlg extends JPanel {

    // 主窗体
    private JDialog parent;
    // 对话框标题
    private String  title;
    // OK、Cancel 按钮
    private JPanel  controlPane;
    private JTabbedPane paramTab;
    // 自定义套准
    private UserMarkPane userMarkPane;

    private JButton okBtn, cancelBtn;
    private Icon okIcon, cancelIcon, userMarkIcon, helpIcon;

    // 参数
    private UserMark  userMark;
    private MarkParamPane markPane;
    // 确认或取消标志
    // 0：确认
    // 1：取消
    int nReturnFlag;

    public UserMarkDlg(MarkParamPane  parent, String strTitle, UserMark userMark) {

        markPane = parent;
        title = strTitle;
        this.userMark = userMark;
        // Starts at 1 so that closing the window without pressing a button reports cancel.
        nReturnFlag = 1;

        // Any exception while building the widgets is only printed, so the constructor still
        // returns a panel that may be partly built.
        try {
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    // 返回操作标志
    public int showDialog(Component comp) {

        // The dialog owner is the component itself if it is a Frame, otherwise the Frame that owns
        // it, or the shared hidden Frame when there is none.
        Frame frame = (comp instanceof Frame) ? (Frame) comp
                              :JOptionPane.getFrameForComponent(comp);
        // The dialog is modal, so the show call below blocks until okBtn or cancelBtn disposes it,
        // and only then is nReturnFlag read.
        parent = new JDialog(frame, title, true);
        parent.setContentPane(this);
        parent.pack();

        // 设置对话框位置，居中显示
        Dimension  dSizeParent = frame.getSize();
        Dimension  dSize = parent.getSize ();
        Point      point = new Point ();
        // Places the dialog at half the size difference, measured from the screen origin. A frame
        // of 800x600 and a dialog of 400x300 give (200,150), and Math.abs turns a dialog 50 pixels
        // wider than the frame into x = 25.
        point.x = Math.abs ((dSizeParent.width - dSize.width) / 2);
        point.y = Math.abs ((dSizeParent.height - dSize.height) / 2);
        parent.setLocation(point);

        parent.setResizable(false);
        parent.show();
        return nReturnFlag;
    }

    public void dispose() {
        if(parent != null)
            parent.dispose();
    }

    /**
     * Clears the flag back to cancel, refills the pane from the new mark and goes back to the
     * first tab before the next showDialog.
     */
    public void reset(UserMark userMark) {

        this.userMark = userMark;
        nReturnFlag = 1;
        updateData(false);
        paramTab.setSelectedIndex(0);
    }

    public UserMark getUserMark() {
        return userMark;
    }

    private void jbInit() throws Exception {

        okIcon = markPane.getIcon("ok16");
        cancelIcon = markPane.getIcon("cancel16");
        userMarkIcon = markPane.getIcon("mark24");
        helpIcon = markPane.getIcon("help24");

        okBtn = new JButton();
        okBtn.setText(markPane.getString("dialog.OK"));
        okBtn.setIcon(okIcon);
        okBtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                okBtn_actionPerformed(e);
            }
        });
        cancelBtn = new JButton();
        cancelBtn.setText(markPane.getString("dialog.Cancel"));
        cancelBtn.setIcon(cancelIcon);
        cancelBtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                cancelBtn_actionPerformed(e);
            }
        });

        controlPane = new JPanel();
        controlPane.setLayout(new FlowLayout());
        controlPane.add(okBtn);
        controlPane.add(cancelBtn);

        paramTab = new JTabbedPane();

        // 自定义套准
        userMarkPane = new UserMarkPane(markPane, userMark);
        userMarkPane.setRequestFocusEnabled(false);
        paramTab.addTab(markPane.getString("Template.mark.userMarkDlg.customMark"), userMarkIcon, userMarkPane,
                                            markPane.getString("Template.mark.userMarkDlg.customMark.tip"));
        paramTab.setRequestFocusEnabled(false);

        setLayout(new BorderLayout());
        add(paramTab, BorderLayout.CENTER);
        add(controlPane, BorderLayout.SOUTH);

        paramTab.addChangeListener(new ChangeListener() {

            public void stateChanged(ChangeEvent e) {
                // 切换一页时不需要进行判断操作
            }
        });
        // Loads the mark passed to the constructor into the pane's fields.
        updateData(false);
    }

    void okBtn_actionPerformed(ActionEvent e) {

        // A false result means the pane has already shown a warning, so the dialog stays open and
        // the flag is left as it was.
        if(!updateData(true)) {
            return;
        }
        nReturnFlag = 0;
        dispose();
    }

    void cancelBtn_actionPerformed(ActionEvent e) {

        nReturnFlag = 1;
        dispose();
    }

    /**
     * Points the pane at this dialog's current mark before each transfer, so after reset the pane
     * reads and writes the new object.
     */
    private boolean updateData(boolean isUpdated) {

        boolean bRet = false;
        userMarkPane.reset(userMark);
        bRet = userMarkPane.updateData(isUpdated);
        return bRet;
    }

    public static void main(String[] args) {


    }
}
