/*
 * Shows a job's hot-folder input resources in a list inside a scroll pane. It loads and saves them
 * through ResourceDataManager using the shared view context. Mouse handlers on the list and on the
 * scroll pane record the resource under the pointer in selJobResource, which then decides the
 * popup-menu state and the info dialog. Deleting and moving are done with requests to
 * /elecroc/local.aspx. A delete posts newline-separated ids and treats a "0" reply as success. The
 * inner move dialog sends a '|'-joined id list plus an encoded destination in the query string.
 * Sorting writes the sort type and direction into slot 0 of the context and then reloads the list.
 */
package com.galvovex.elecroc.jtp.resview;

import com.galvovex.elecroc.common.AccessURL;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.URLBufferedReader;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.CursorUtil;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.KeyboardUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.DirectoryChooser;
import com.galvovex.elecroc.common.widget.field.NetPathField;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.model.output.OutputUtil;
import com.galvovex.elecroc.model.policy.Policy;
import com.galvovex.elecroc.resource.DefaultJobResource;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceUtil;
import com.galvovex.elecroc.resource.ResourceDataManager;
import com.galvovex.elecroc.resource.SortType;
import com.galvovex.elecroc.resource.info.FileInfoDialog;
import com.galvovex.elecroc.resource.view.ResourceList;
import com.galvovex.elecroc.resource.view.ResourceViewContext;
import com.galvovex.painter.CommonHeaderPane;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.URL;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

//热文件夹资源视图，包含输入文件夹的所有表现
public class HotFolderResView extends JtpResourceView {
    /**
     * initialize() runs after super(ctx) has returned, so this class's field initializers,
     * including the move menu item declared at the bottom, have already run when it is called.
     */
    public HotFolderResView(ResourceViewContext ctx) {
        super(ctx);
        initialize();
    }

    //装载数据，从数据源中装载数据
    public void setData() {
        // The context is handed to the list before the data so the list has it when the new rows
        // arrive; with no context the list is emptied instead.
        if (context != null) {
            irc.setContext(context); //首先设置上下文
            irc.setData(ResourceDataManager.getInputData(context));
        } else {
            irc.setData(null);//清空显示
        }
    }

    //清空数据
    public void clearData() {
        irc.setData(null);
    }

    //保存数据
    public void saveData() {
        // Persists the list in its current on-screen order, then resets sort slot 0 of the context
        // to ascending NATURAL.
        List<JobResource> data = irc.getData();
        ResourceDataManager.saveInputData(data, context);
        context.setDescending(0, false);//恢复默认排序
        context.setSortType(0, SortType.NATURAL);
    }

    /**
     * The hot-folder view contributes nothing to a submission, so an immutable empty list is
     * returned.
     */
    public List<JobResource> getSubmitData() {
        return Collections.emptyList();
    }

    //装配组件
    public void initComponent() {
        // The list component becomes the viewport of the inherited scroll pane, and that pane
        // fills the centre of the view.
        irc = new ResourceList(true, 4);
        isp.setViewportView(irc.getComponent());
        //装配资源视图
        add(isp, BorderLayout.CENTER);
    }

    //构建弹出菜单
    protected void extendsPopupMenu() {
        // The menu order is info, move, delete, sort submenu, refresh; only the move item's
        // listener is attached here, and the others are wired elsewhere.
        infoMenuItem.setText(param.getResourceString("job.JobWorkplace.FileInformation"));
        popupMenu.add(infoMenuItem);
        popupMenu.add(move);
        popupMenu.add(deleteMenuItem);
        popupMenu.add(sortMenu);
        popupMenu.add(refreshMI);

        move.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                moveResouce();
            }
        });
    }

    /**
     * Opens the move dialog only when at least one resource is selected.
     */
    private void moveResouce() {
        List<JobResource> data = irc.getSelectedResources();
        if (data.size() <= 0) {
            return;//直接返回,不显示
        }
        Frame frame = UIUtil.getRootFrame();
        moveDialog dialog = new moveDialog(frame, param.getResourceString("command.move"), true);
        // The dialog's constructor centres it before pack() has given it a size, so it is centred
        // again here after packing.
        dialog.pack();
        UIUtil.setCenterLocation(frame, dialog);
        dialog.setVisible(true);
    }

    //注册弹出菜单事件处理
    protected void extendsPopupMenuItemListener() {
        // Name and time sorting go through sortResource, which reloads from the data manager with
        // new context settings.
        byNameMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                sortResource(SortType.NAME, false);
            }
        });
        byTypeMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {

                // Type sorting is done on the in-memory list with JobResourceUtil.compareByType(),
                // and saveData then stores that order and resets the context sort to ascending
                // NATURAL.
                List<JobResource> data = irc.getData();
                Collections.sort(data, JobResourceUtil.compareByType());

                irc.setData(data);
                saveData();
            }
        });
        byTimeUpMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                sortResource(SortType.TIME, false);  //按时间升序
            }
        });
        byTimeDownMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Same as ascending time except the descending flag is true.
                sortResource(SortType.TIME, true); //时间降序
            }
        });
    }

    protected void eventHandler() {
        // The same handlers go on both the list and its scroll pane, so a popup trigger on the
        // pane's blank area also shows the menu.
        outputEventHandle(irc.getComponent());
        outputEventHandle(isp);
    }

    //输出页面及列表事件处理
    private void outputEventHandle(JComponent comp) {
        //处理鼠标点击事件，显示弹出菜单
        comp.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                // Focus moves to the list only while the top frame is active, so keyboard
                // shortcuts reach the list without taking focus from another window; any exception
                // here is only printed.
                inInputContainer = true;
                try {
                    if (UIUtil.getTopFrame(HotFolderResView.this).isActive()) {
                        irc.getComponent().requestFocusInWindow();
                    }
                } catch (Exception ee) {
                    ee.printStackTrace(System.err);
                }
            }

            public void mousePressed(MouseEvent e) {
                // Records the resource under the pointer, and the later click and release handlers
                // rely on it, so a press must come before them.
                selJobResource = irc.resourceAtPoint(e.getPoint());
            }

            public void mouseClicked(MouseEvent evt) {
                // A double-click that is not a popup trigger opens the file-info dialog for the
                // pressed resource.
                if (evt.getClickCount() > 1 && !KeyboardUtil.isShowPopup(evt)) {
                    showResourceInfo();
                }
            }

            public void mouseReleased(MouseEvent e) {
                //显示弹出菜单
                if (KeyboardUtil.isShowPopup(e)) {
                    // Menu items are enabled or disabled before the menu is shown, using the
                    // resource found on the last press.
                    setInputContextMenuState();
                    showPopupMenu(popupMenu, e);
                }
            }
        });
        //键盘事件
        comp.addKeyListener(new BasicKeyListener(true));
    }

    private void setInputContextMenuState() {
        // Info and delete are usable only when the last press landed on a resource; move and the
        // sort items are left as they are.
        boolean enabled = selJobResource != null;
        infoMenuItem.setEnabled(enabled);
        deleteMenuItem.setEnabled(enabled);
    }

    //添加键盘监视器
    protected class BasicKeyListener extends KeyAdapter {
        /**
         * Chooses which list Ctrl+A selects: irc when true, orc when false; this view always
         * passes true.
         */
        private boolean isInput = true;//是否作用在输入列表

        protected BasicKeyListener(boolean isInput) {
            this.isInput = isInput;
        }

        public void keyPressed(KeyEvent evt) {
            int keyCode = evt.getKeyCode();
            switch (keyCode) {
                // Backspace and Delete both fall through to the same call, which deletes only the
                // selected resources and never the whole list.
                case KeyEvent.VK_BACK_SPACE:
                case KeyEvent.VK_DELETE:
                    deleteResource(false); //按删除时也是只删除选中的
                    break;
                case KeyEvent.VK_A:
                    // Plain A is ignored; only A with the control modifier selects every row.
                    if (KeyboardUtil.isControlDown(evt)) {
                        if (isInput) {
                            irc.selectAll();
                        } else {
                            orc.selectAll();
                        }
                    }
                    break;
            }
        }
    }

    //显示热文件夹文件信息
    protected void showResourceInfo() {
        // Nothing happens when no resource was under the last press; otherwise the dialog shows
        // two lines, name and then path, each after its localized label.
        if (selJobResource != null) {
            StringBuffer buffer = new StringBuffer(param.getResourceString("job.SourcePage.FileName"));
            buffer.append(" ");
            buffer.append(selJobResource.getName());
            buffer.append("\n");
            buffer.append(param.getResourceString("job.SourcePage.FileLocation"));
            buffer.append(" ");
            buffer.append(selJobResource.getPath());

            Frame frame = UIUtil.getRootFrame();
            FileInfoDialog dg = new FileInfoDialog(frame, param.getResourceString("job.SourcePage.FileInfoTitle"), true);
            dg.setInfo(buffer.toString());
            // The argument 2 matches the two lines built above.
            dg.packInfoPane(2);
            dg.pack();
            UIUtil.setCenterLocation(frame, dg);
            dg.setVisible(true);
        }

    }

    //执行删除动作
    protected void deleteResource(boolean delAll) {
        // delAll picks the whole list or only the selection, and an empty choice returns before
        // any policy check or dialog.
        List<JobResource> data = delAll ? irc.getData() : irc.getSelectedResources();
        if (data.size() <= 0) {
            return;//直接返回
        }

        //检查前提条件
        if (!Policy.validate(param.getCurrentJobID(), 2, 1).isValidate()) {
            // When the policy check fails, the user is warned and the cursor is reset, and nothing
            // is deleted.
            JOptionPane.showMessageDialog(null,
                    param.getResourceString("policy.ClearJobResourceInvalid"),
                    param.getResourceString("message.info"),
                    JOptionPane.WARNING_MESSAGE);
            UIUtil.setUICursor(CursorUtil.CURSOR_DEFAULT);
            return;
        }

        int result = JOptionPane.showConfirmDialog(null,
                param.getResourceString("page.msg1"),
                param.getResourceString("jt.JTGraph.msgtitle1"), JOptionPane.OK_CANCEL_OPTION);

        // The busy cursor is set after the confirm dialog closes, even on cancel; the final line
        // always restores the default cursor.
        UIUtil.setUICursor(CursorUtil.CURSOR_BUSY);

        if (result == JOptionPane.OK_OPTION) {
            // The list is reloaded from the data manager after an OK whether or not the server
            // delete succeeded, so it shows what is left on the server.
            if (!deleteHotfolderRes(data,context.getJtpNode().getNodeID(),context.getJobID())) {
                DialogUtil.showErrorDlg(this, param.getString("fm.msg.delResourceError", "Delete resource failed!"));
            }
            if (context != null) {
                irc.setData(ResourceDataManager.getInputData(context));
            }
        }
        UIUtil.setUICursor(CursorUtil.CURSOR_DEFAULT);
    }

    //排序方法
    protected void sortResource(SortType type, boolean isDescending) {
        // Slot 0 of the context holds the input list's sort settings; they are stored before the
        // reload so getInputData sees them.
        context.setDescending(0, isDescending);
        context.setSortType(0, type);

        List<JobResource> data = ResourceDataManager.getInputData(context);
        // If the reload returns null, the list shown keeps its previous contents.
        if (data != null) {
            irc.setData(data);
        }
    }
    private  boolean deleteHotfolderRes(List<JobResource> data,int nodeID,int jobID)
    {
        boolean deleted=false;
        StringBuffer sb=new StringBuffer();
        // Each id is followed by a newline, so ids "a" and "b" give the body "a\nb\n" with a
        // trailing newline.
        for(int i=0, n=data.size(); i<n; i++)
        {
            JobResource jr=data.get(i);
            sb.append(jr.getId());
            sb.append('\n');
        }
        AccessURL au=new AccessURL();
        String aspx="/elecroc/local.aspx?act=deleteHotfolderRes&jobID="+jobID+"&nodeID="+nodeID;

        try{
            URL url= param.getURL(aspx);
            byte [] bytes=sb.toString().getBytes("UTF-8");
            // The UTF-8 bytes are sent with their exact length as the request body, and the first
            // reply line is returned.
            String line =au.writeUrl(url.toString(),bytes,bytes.length);

            // Only a reply of "0" after trimming counts as success; any other reply or any
            // exception leaves the result false.
            if(line.trim().equals("0"))
            {
                deleted=true;
            }
        }
        catch(Exception e) {
            e.printStackTrace(System.err);
        }

        return deleted;
    }

    /**
     * Modal dialog that asks for a network destination path and moves the resources currently
     * selected in irc there.
     */
    class moveDialog extends JDialog {
        private JLabel moveLabel = new JLabel(param.getResourceString("message.move.tip"));
        private NetPathField movePath = new NetPathField();
        private JButton fileBtn = new JButton(param.getResourceString("command.browse"));//浏览按钮
        private JPanel contentPane = new JPanel();
        private JButton okBtn;       //确定按钮
        private JButton cancelBtn;  //取消按钮

        /**
         * Builds the same buttons, layout and listeners as the other constructor, but with no
         * owner, no title and no centring.
         */
        public moveDialog() {
            okBtn = new JButton(param.getResourceString("dialog.OK"));
            cancelBtn = new JButton(param.getResourceString("dialog.Cancel"));
            initialize();
            regListeners();
        }

        public moveDialog(Frame frame, String title, boolean modal) {
            super(frame, title, modal);
            okBtn = new JButton(param.getResourceString("dialog.OK"));
            cancelBtn = new JButton(param.getResourceString("dialog.Cancel"));
            initialize();
            regListeners();
            //设置位置
            UIUtil.setCenterLocation(frame, this);
        }

        //获得窗口标题面板
        private JPanel createHeaderPane() {
            return new CommonHeaderPane(getTitle(), null);
        }

        private void initialize() {
            movePath.setColumns(25);

            contentPane.setLayout(new GridBagLayout());
            // Row 0 is the header across all three columns; row 1 is label, path field and browse
            // button, where only the field takes extra width (weightx 1.0); row 2 holds the
            // centred button row across all columns.
            contentPane.add(createHeaderPane(), new GridBagConstraints(0, 0, 3, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 0), 0, 0));
            contentPane.add(moveLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    new Insets(10, 20, 0, 0), 0, 0));
            contentPane.add(movePath, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    new Insets(10, 0, 0, 0), 0, 0));
            contentPane.add(fileBtn, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    new Insets(10, 0, 0, 20), 0, 0));

            JPanel btnPane = new JPanel(new FlowLayout());
            btnPane.setOpaque(false);
            btnPane.add(okBtn);
            btnPane.add(cancelBtn);
            contentPane.add(btnPane, new GridBagConstraints(0, 2, 3, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 0), 0, 0));

            setContentPane(contentPane);
            // Making OK the default button lets Enter run the same checks and move as clicking it.
            getRootPane().setDefaultButton(okBtn);
            getRootPane().setOpaque(false);
            //设置组件样式
            ControlUtil.setStyle(movePath, "BrowseTextFieldStyle");
            ControlUtil.setStyle(fileBtn, "BrowseButtonStyle");

            ECButtonUI ui = ECButtonUI.getDefaultButtonUI();
            ui.installButtonUI(cancelBtn);
            ui.installButtonUI(okBtn);
        }

        public void moveTo(String sources, String dest) throws IOException {

            String filePath = sources;
            // Only the destination is URL-encoded here; sources is inserted into the query as
            // given, for example "7|9".
            String destPath = Coder.encodeUTF8(dest);

            StringBuilder buf = new StringBuilder();
            buf.append("/elecroc/local.aspx");
            buf.append("?act=").append("move");
            buf.append("&path=").append(filePath);
            buf.append("&destpath=").append(destPath);
            URL url = SystemParam.getInstance().getURL(buf.toString());
            URLBufferedReader reader = new URLBufferedReader(url);
            String line = reader.readLine();

            // The body is read only when the first line is "0". Each later line then shows its own
            // dialog: a success message for "0" and an error message for anything else. The reader
            // is closed only on this path.
            if (line.equals("0")) {

                while ((line = reader.readLine()) != null) {
                    if (!"0".equals(line)) {
                        JOptionPane.showMessageDialog(this,
                                                      param.
                                                      getResourceString
                                                      (
                                                              "message.move.error"),
                                                      param.
                                                      getResourceString(
                                                              "word.error"),
                                                      JOptionPane.
                                                      ERROR_MESSAGE);
                    } else {
                        JOptionPane.showMessageDialog(this,
                                                      param.
                                                      getResourceString
                                                      (
                                                              "message.move.succ"),
                                                      param.
                                                      getResourceString(
                                                              "profile.alertitle"),
                                                      JOptionPane.
                                                      INFORMATION_MESSAGE);
                        continue;
                    }
                }
                reader.close();
            }
        }

        //目录树选择事件
        private void fileBtn_actionPerformed() {
            // The chooser is modal in effect here: getRet() is read only after setVisible returns,
            // and true means a directory was picked.
            DirectoryChooser dc = new DirectoryChooser(param.getResourceString("output.p2.outputPath"),
                    true, 0);
            dc.setSize(280, 400);
            UIUtil.setCenterLocation(dc);
            dc.setVisible(true);
            if (dc.getRet()) {
                String path = movePath.getText();
                // Picked paths are appended with ';' as separator: "p1" plus a pick of "p2" gives
                // "p1;p2", "p1;" gives "p1;p2", and an empty field gives just "p2".
                if (path.length() > 0 && !path.endsWith(";")) {
                    path += ";";
                }
                path += dc.getPathInfo();
                movePath.setText(path);
            }
        }

        private void regListeners() {
            fileBtn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    fileBtn_actionPerformed();
                }
            });

            okBtn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {

                    if (checkParam()) {
                        // The selection is read when OK is pressed, not when the dialog opened.
                        // Each resource is cast to DefaultJobResource for its id, and the ids are
                        // joined with '|' with no trailing separator.
                        List<JobResource> data = irc.getSelectedResources();
                        String[] resources = new String[data.size()];
                        StringBuilder ids = new StringBuilder();
                        for (int i = 0; i < data.size(); i++) {
                            resources[i] = ((DefaultJobResource) data.get(i)).getId();
                            ids.append(resources[i]);
                            if (i != data.size() - 1) {
                                ids.append('|');
                            }
                        }

                        try {
                            // An IOException from the request is only printed; the dialog is
                            // disposed anyway once the path has passed checkParam.
                            moveTo(ids.toString(),
                                   movePath.getText());
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                        dispose();
                    }
                }
            });

            cancelBtn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    dispose();
                }
            });
        }

        private boolean checkParam() {

            String path = movePath.getText();
            // An empty path and a path that OutputUtil.isNetPath rejects both show a warning,
            // return focus to the field and keep the dialog open.
            if (path.equals("")) {
                JOptionPane.showMessageDialog(this, param.getResourceString("output.p2.nonePath"),
                        param.getResourceString("param.AlertTitle"), JOptionPane.WARNING_MESSAGE);
                movePath.requestFocus();
                return false;
            }
            if (!OutputUtil.isNetPath(path)) {
                JOptionPane.showMessageDialog(this, param.getResourceString("output.p2.specifiedPathFormatError"),
                        param.getResourceString("param.AlertTitle"), JOptionPane.WARNING_MESSAGE);
                movePath.requestFocus();
                return false;
            }
            return true;
        }
    }

    /**
     * Popup item that opens the move dialog; its listener is attached in extendsPopupMenu.
     */
    private JMenuItem move = new JMenuItem(param.getResourceString("command.move"));  //移动
}
