/*
 * A small viewer that lists the .tpl files in the directory given as the first argument and
 * previews whichever one is selected. Selecting a file is the only thing that drives loading. The
 * selection listener parses the file into the template pane. It also shows a same-named .png from
 * the same folder in the image pane below, if one exists. The two preview panes are created once
 * and shared with the listener, so each new selection replaces what they show.
 */
package com.galvovex.elecroc.manager.tplmanager;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.ImagePreviewPane;
import com.galvovex.elecroc.module.impostpl.TemplatePane;
import com.galvovex.elecroc.module.impostpl.sheetitems.Template;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 折手模板测试：列出指定目录下的tpl模板并预览模板及同名png图片
 */
public class ImposeTPLTest {
    public static void main(String[] args) {
        // If the system look and feel cannot be set, the error is only printed and the window
        // opens with the default look.
        try {
            //窗口设置为mac或window系统的窗口风格
            UIManager.setLookAndFeel(UIManager.
                                     getSystemLookAndFeelClassName());
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // System parameters are loaded before any component is built.
        SystemParam.getInstance().initLocalSystemParam();
        // A first argument is required, and it must name a readable directory. listFiles returns
        // null for anything else, and the loop over its result would then fail.
        File dir = new File(args[0]);
        // The list left, the previews right; in the previews, the template
        // above and the image below.
        JSplitPane mainSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        JSplitPane previewSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        JList tplFileList = new JList();
        mainSplit.setLeftComponent(new JScrollPane(tplFileList));
        mainSplit.setRightComponent(previewSplit);
        mainSplit.setDividerLocation(150);

        //过滤出.tpl扩展名的文件
        File[] tplFile = dir.listFiles(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                // The match ignores case, so "A.TPL" is listed as well as "a.tpl".
                return name.toLowerCase().endsWith(".tpl");
            }
        });
        DefaultListModel model = new DefaultListModel();
        // Files appear in the order listFiles returns them; nothing sorts them.
        for (File f: tplFile) {
            model.addElement(f);
        }
        tplFileList.setModel(model);
        //File list显示tpl文件名，因为File本身会返回path全名所以用render来渲染
        tplFileList.setCellRenderer(new DefaultListCellRenderer() {
            public Component getListCellRendererComponent(JList list, Object value, int index,
                                                          boolean isSelected, boolean cellHasFocus) {
                // Only the displayed text changes: "/data/a.tpl" shows as "a.tpl". The model still
                // holds the File, so the listener gets the full path.
                value = ( (File) value).getName();
                return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            }
        });
        final TemplatePane prevPane = new TemplatePane();
        final ImagePreviewPane imgPrevPane = new ImagePreviewPane();
        prevPane.setZoomScale(.2f);
        previewSplit.setTopComponent(prevPane);
        previewSplit.setBottomComponent(new JScrollPane(imgPrevPane));
        previewSplit.setDividerLocation(450);
        tplFileList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Intermediate events fired while the selection is still changing are skipped, so
                // each final selection loads once.
                if (!e.getValueIsAdjusting()) {
                    File f = (File) tplFileList.getSelectedValue();
                    // The selection is null when it has been cleared.
                    if (f != null) {
                        try {
                            Template tpl = Template.readFromFile(f);
                            prevPane.setTemplate(tpl);
                        }
                        catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        //修改文件扩展名（名子去掉tpl后缀加png后缀）
                        File imgFile = new File(f.getParent(),
                                                f.getName().substring(0, f.getName().length() - 4)+".png");
                        // When no image exists, the image pane is not reset and keeps the previous
                        // file's image.
                        if (imgFile.exists()) {
                            try {
                                imgPrevPane.setImage(ImageIO.
                                                     read(imgFile));
                            }
                            catch (IOException e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                }
            }
        });
        JFrame frame = new JFrame("折手模板测试");
        frame.getContentPane().add(mainSplit, BorderLayout.CENTER);
        // This size applies when the window is restored; the next line opens it maximized.
        frame.setSize(800, 600);
        frame.setExtendedState(Frame.MAXIMIZED_BOTH);
        frame.setLocationRelativeTo( null );
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        frame.setVisible( true );
    }
}
