/*
 * Undecorated "connecting" window with a progress bar over a status label; it centres itself and
 * shows itself as soon as it is constructed. Each call to setVisible(true) starts a 90-second
 * Swing timer, and only setVisible(false) stops it. If the timer fires, the window hides, shows a
 * timeout error and ends the process. setMessage may be called from any thread and applies the
 * update on the event dispatch thread.
 */
package com.galvovex.elecroc.framework.login;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * <p>Description: A window with a progress bar and a progress message,
 *  shown while connecting; it closes the program after a timeout.</p>
 */
public class SplashWindow
    extends JFrame {
    private SystemParam param = SystemParam.getInstance();

    /**
     * 90000 ms is 90 seconds from the moment the window is last shown.
     */
    private final int waittingTime = 90000; //设定最长等待时间（单位：毫秒）
    private final int splashWidth = 445; //Splash主窗口的宽度
    private final int splashHeight = 280; //Splash主窗口的高度

    private JProgressBar progressbar = new JProgressBar();
    /**
     * Field initializers run in textual order, so param is already set when this label reads its
     * text.
     */
    private JLabel progressLabel = new JLabel(param.getResourceString(
        "message.connecting"));

    /**
     * Non-null only while a countdown is running.
     */
    private Timer timer;

    /**
     * <p>构造方法</p>
     * <p>以SplashWindow作为整个系统界面等待窗口</p>
     */
    public SplashWindow() {
        // Must be called before the frame becomes displayable; the setVisible(true) at the end of
        // the constructor comes after it.
        setUndecorated(true);

        JPanel contentPane = new JPanel(new GridBagLayout()); //画布
        contentPane.setBorder(BorderFactory.createLineBorder(Color.GRAY));
        ControlUtil.setStyle(contentPane, "GridPanelStyle");

        // The bar, anchored SOUTH in row 0, and the label, anchored NORTH in row 1, both have
        // weighty 1.0, so they meet around the vertical middle of the window.
        contentPane.add(progressbar,
            new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.SOUTH,
                                   GridBagConstraints.HORIZONTAL, new Insets(20, 40, 10, 40), 0, 0));
        contentPane.add(progressLabel,
                        new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
                                               GridBagConstraints.NORTH,
                                               GridBagConstraints.CENTER,
                                               new Insets(10, 20, 20, 20), 0, 0));
        setContentPane(contentPane); //画布替换

        setSize(splashWidth, splashHeight);
        setLocationRelativeTo(null); //将Splash主窗口置于屏幕中心
        setIconImage(ResourceLoader.getImage(
            "/images/framework/mainframe.gif")); //设定图标
        setTitle(param.getResourceString("message.connecting")); //设定标题
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE); //设定关闭方式
        // Calls the overridden setVisible below, so constructing the window also starts the
        // timeout countdown.
        setVisible(true); //设定可见性
    }

    /**
     * <p>线程安全的消息更新方法</p>
     * <p>更新Splash窗口上进度描述标签和进度条</p>
     * @param msg java.lang.String 进度描述
     * @param progress int 当前进度数
     */
    public void setMessage(final String msg, final int progress) {
        // On the dispatch thread the update is applied at once. Any other thread queues it with
        // invokeLater, and the captured final arguments carry the values across.
        if (SwingUtilities.isEventDispatchThread()) { //是否在事件分派线程中运行
            //直接运行
            progressLabel.setText(msg); //更换进度描述标签
            progressbar.setValue(progress); //更换进度条
        }
        else {
            //作为事件插入事件队列,稍后在事件分派线程中执行
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    progressLabel.setText(msg); //更换进度描述标签
                    progressbar.setValue(progress); //更换进度条
                }
            });
        }

    }

    /**
     * <p>系统窗口可视化设定</p>
     * <p>可视化设为true的同时启动超时计时器</p>
     * @param visible boolean 是否可视
     */
    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible); //设定是否可视

        if (visible) { //设为可视则启动超时计时器
            // Showing again restarts the countdown from the full 90 seconds instead of keeping the
            // old deadline.
            if (timer != null) {
                timer.stop(); //停止上一次显示的计时器
            }
            timer = new Timer(waittingTime,
                                          new ActionListener() {
                //等待waittingTime毫秒后超时处理
                public void actionPerformed(ActionEvent e) {
                    // Hiding first stops and clears this timer, so the action runs at most once.
                    // System.exit(0) follows as soon as showErrorDlg returns.
                    setVisible(false);
                    //显示超时错误信息
                    String msg = param.getResourceString(
                        "framework.LoginDialog.Msg1");
                    DialogUtil.showErrorDlg(SplashWindow.this, msg);
                    System.exit(0); //超时关闭
                }
            });
            timer.start(); //计时器开始

        }
        else { //设为不可视则停止计时器

            // Hiding a window whose timer is already cleared does nothing.
            if (timer == null) {
                return;
            }
            timer.stop(); //取消计数器
            timer = null; //释放资源
        }
    }

    /**
     * Sets the bar directly on the calling thread; setMessage is the variant that switches to the
     * dispatch thread.
     */
    public void setProgress(int progress) {
        progressbar.setValue(progress);
    }
}
