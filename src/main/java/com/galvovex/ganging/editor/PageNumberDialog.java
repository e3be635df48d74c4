/*
 * Provides one shared non-modal dialog where the user types the front and back page numbers that a
 * page-numbering edit mode applies. The back number follows the front by pairing odd and even
 * pages. The back field is disabled for single-sided work, and updatePageNumber advances both
 * fields after a number has been placed. Callers obtain the dialog through getInstance, show or
 * hide it with showPageNumberDialog, and read numbers with getPageNumber. Hiding or closing the
 * dialog leaves the page-number mode in both the stored mode manager and the active signature
 * workspace.
 */
package com.galvovex.ganging.editor;

import com.galvovex.common.DisposeAction;
import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.field.IntField;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.WorkspaceContext;
import com.galvovex.elecroc.impostpl.editor.WorkspaceEditModeManager;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeListener;
import com.galvovex.elecroc.impostpl.editor.mode.SetPageNumberMode;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.WorkStyle;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.framework.SignatureWorkSpace;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 页码设置对话框。此对话框为非模态对话框，其默认显示在工作状态窗口右上角。
 */

public class PageNumberDialog extends JDialog implements StateChangeListener
{
    private static final long serialVersionUID = -7644097248750082322L;

    private GangingContext gangingContext;

    private JPanel pageNumberPane;

    private JLabel frontLabel;

    private JLabel backLabel;

    private IntField frontPageNoField;

    private IntField backPageNoField;

    private JButton resetButton;

    private JButton closeButton;

    // 记录上一次设置页码
    private PageNumber lastPageNumber = new PageNumber();

    // 记录当前页码
    private PageNumber currentNumber = new PageNumber();;

    // 工作方式为
    private WorkStyle workStyle = WorkStyle.SHEETWISE;

    // 当前正在执行页码设置任务的模式管理器。
    private WorkspaceEditModeManager currentModeManager;

    /**
     * The single instance; created by getInstance and reused for every later call.
     */
    private static PageNumberDialog pageNumberDialog = null;

    /**
     * 获取本类的唯一实例
     * 
     * @param owner
     *            Window
     * @param gangingContext
     *            GangingContext
     * @return PageNumberDialog
     */
    public synchronized static PageNumberDialog getInstance(Window owner,
            GangingContext gangingContext)
    {
        // Only the first call builds the dialog; later owner and context arguments are ignored. An
        // owner that is not a Dialog is cast to Frame.
        if (pageNumberDialog == null)
        {
            if (owner instanceof Dialog)
            {
                pageNumberDialog = new PageNumberDialog((Dialog) owner,
                        gangingContext);
            }
            else
            {
                pageNumberDialog = new PageNumberDialog((Frame) owner,
                        gangingContext);
            }
        }
        return pageNumberDialog;
    }

    /**
     * 私有构造函数
     * 
     * @param owner
     *            Dialog
     * @param gangingContext
     *            GangingContext
     */
    private PageNumberDialog(Dialog owner, GangingContext gangingContext)
    {
        // false makes the dialog non-modal so the workspace stays usable while it is open.
        super(owner, false);
        this.gangingContext = gangingContext;
        initComponents();
        regListeners();
    }

    /**
     * 私有构造函数
     * 
     * @param owner
     *            Frame
     * @param gangingContext
     *            GangingContext
     */
    private PageNumberDialog(Frame owner, GangingContext gangingContext)
    {
        super(owner, false);
        this.gangingContext = gangingContext;
        initComponents();
        regListeners();
    }

    /**
     * 初始化页面
     */
    private void initComponents()
    {
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(createPageNumberPane(), BorderLayout.CENTER);
        getContentPane().add(createCtrlPane(), BorderLayout.SOUTH);

        // Placed from the owner's position at construction only: an owner at (100, 50) that is
        // 1200 wide puts the dialog at (1115, 185), near the owner's top right.
        Point loc = getOwner().getLocation();
        setLocation(loc.x + getOwner().getWidth() - 185, loc.y + 135);

        setTitle(R.COMMAND_PAGENUMBER_SET);
        pack();
    }

    /**
     * 创建页码设置页面
     * 
     * @return JPanel
     */
    private JPanel createPageNumberPane()
    {
        // 创建“正面页码面板”
        pageNumberPane = new JPanel(new GridBagLayout());
        // 表面
        frontLabel = new JLabel(Side.FRONT.getDisplayName());
        backLabel = new JLabel(Side.BACK.getDisplayName());

        // Both fields accept 1 to 1000; front starts at 1 and back at 2.
        frontPageNoField = new IntField(1, 1000, 1);
        frontPageNoField.setColumns(5);
        frontPageNoField.setHorizontalAlignment(IntField.CENTER);
        frontPageNoField.setTooltipEnable(true);
        frontPageNoField.selectAll();

        backPageNoField = new IntField(1, 1000, 2);
        backPageNoField.setColumns(5);
        backPageNoField.setHorizontalAlignment(IntField.CENTER);
        backPageNoField.setTooltipEnable(true);

        // 页面布局
        pageNumberPane.add(frontLabel, new GridBagConstraints(0, 0, 1, 1, 0,
                0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(10, 10, 10, 5), 0, 0));
        pageNumberPane.add(frontPageNoField, new GridBagConstraints(1, 0, 1, 1,
                1, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(10, 0, 10, 10), 0, 0));

        pageNumberPane.add(backLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0,
                        10, 0, 5), 0, 0));
        pageNumberPane.add(backPageNoField, new GridBagConstraints(1, 1, 1, 1,
                1, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 10), 0, 0));

        return pageNumberPane;
    }

    /**
     * 创建控制面板
     * 
     * @return JPanel
     */
    private JPanel createCtrlPane()
    {
        JPanel ctrlPane = new JPanel(new FlowLayout());
        resetButton = new JButton(R.COMMAND_RESET);
        // Close disposes the dialog, which fires windowClosed and leaves the page-number mode.
        DisposeAction closeAction = new DisposeAction(R.COMMAND_CLOSE);
        closeButton = new JButton(closeAction);
        closeAction.installOnDialog(this);
        ctrlPane.add(resetButton);
        ctrlPane.add(closeButton);
		  UIUtil.setRoundButtonStyle(resetButton, closeButton);
        return ctrlPane;
    }

    /**
     * 设置工作方式
     * 
     * @param workStyle
     *            WorkStyle
     */
    public void setWorkStyle(WorkStyle workStyle)
    {
        this.workStyle = workStyle;
        updateState();
    }

    private void updateState()
    {
        // Single-sided work has no back page, so the back field is disabled; every other style
        // enables it.
        if (workStyle == WorkStyle.SINGLE_SIDED)
        {
            backPageNoField.setEnabled(false);
        }
        else
        {
            backPageNoField.setEnabled(true);
        }
    }

    /**
     * 重置页码
     */
    private void resetPageNumber()
    {
        frontPageNoField.setIntValue(1);
        backPageNoField.setIntValue(2);
    }

    /**
     * 获取正面页码
     * 
     * @return int - 正面页码数字
     */
    private int getFrontPageNumber()
    {
        int frontPageNumber = frontPageNoField.getIntValue();
        // A value of 0 or less is treated as page 1.
        if (frontPageNumber <= 0)
        {
            frontPageNumber = 1;
        }
        return frontPageNumber;
    }

    /**
     * 获取反面页码
     * 
     * @return int - 反面页码数字
     */
    private int getBackPageNumber()
    {
        int backPageNumber = backPageNoField.getIntValue();
        // A non-positive back value is derived from the front number instead.
        if (backPageNumber <= 0)
        {
            backPageNumber = getBackPageNumber(getFrontPageNumber());
        }
        return backPageNumber;
    }

    /**
     * 获得与正面页码对应的反面页码
     * 
     * @return int
     */
    private int getBackPageNumber(int frontPageNumber)
    {
        // Pairs pages so an odd front takes the next page and an even front the previous one: 5
        // gives 6, 6 gives 5, and 0 or less gives 2.
        int backPageNo = frontPageNumber;
        if (frontPageNumber <= 0)
        {
            backPageNo = 2;
        }
        else if (frontPageNumber % 2 == 0)
        {
            backPageNo = frontPageNumber - 1;
        }
        else
        {
            backPageNo = frontPageNumber + 1;
        }
        return backPageNo;
    }

    /**
     * 获取上一次设置的页码数字
     * 
     * @return PageNumber
     */
    private PageNumber getLastPageNumber()
    {
        return lastPageNumber;
    }

    /**
     * 设置上一次所设置的页码。
     * 
     * @param lastPageNumber
     *            The lastPageNumber to set.
     */
    public void setLastPageNumber(PageNumber lastPageNumber)
    {
        this.lastPageNumber = lastPageNumber;
    }

    /**
     * 获取当前页码数字.
     * 
     * @return PageNumber.
     */
    private PageNumber getCurrentPageNumber()
    {
        // Reads both fields at call time, so the result reflects whatever is currently typed.
        currentNumber = new PageNumber(getFrontPageNumber(), getBackPageNumber());
        return currentNumber;
    }

    /**
     * 获取当前正在设置的页码,或上一次添加的页码。 如果按着Shift键，返回上一次所设置的页码；否则返回当前页码。
     * 
     * @param isShiftDown
     *            boolean
     * @return PageNumber
     */
    public PageNumber getPageNumber(boolean isShiftDown)
    {
        PageNumber pageNumber = null;
        if (isShiftDown)
        {
            // Reads through the static instance, which is this same dialog when it was obtained
            // from getInstance.
            pageNumber = pageNumberDialog.getLastPageNumber();
        }
        else
        {
            pageNumber = pageNumberDialog.getCurrentPageNumber();
        }
        return pageNumber;
    }

    /**
     * 添加页码后更新页码设置窗口的状态。
     */
    public void updatePageNumber()
    {
        int frontPageNumber = getFrontPageNumber();
        // Single-sided work advances by one page. Otherwise an odd front jumps by 3 and an even
        // front by 1, giving fronts 1, 4, 5, 8 with backs 2, 3, 6, 7.
        switch (workStyle)
        {
        case SINGLE_SIDED:
            frontPageNumber++;
            break;
        default:
            if (frontPageNumber % 2 == 1)
            {
                frontPageNumber += 3;
            }
            else
            {
                frontPageNumber++;
            }
        }
        // Past the 1000 limit the front wraps to 1; for example, front 1000 in double-sided work
        // becomes 1001, then 1, with back 2.
        if (frontPageNumber > 1000)
        {
            frontPageNumber = 1;
        }
        int backPageNumber = getBackPageNumber(frontPageNumber);
        if (backPageNumber > 1000)
        {
            frontPageNumber = 1;
        }
        // Both fields are written, even when the back field is disabled.
        frontPageNoField.setIntValue(frontPageNumber);
        backPageNoField.setIntValue(backPageNumber);
    }

    /**
     * 状态发生改变
     * 
     * @param event
     *            StateChangeEvent
     */
    public void stateChanged(StateChangeEvent event)
    {
        EventType eventType = event.getEventType();
        if (eventType == EventType.UNDO_REDO && currentModeManager != null
                && currentModeManager.getCurrentMode() instanceof SetPageNumberMode)
        {
        }
    }

    private void regListeners()
    {
        // 重设按钮
        resetButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Reset restores the pair 1 and 2.
                resetPageNumber();
            }
        });

        // 正面页码变化后的事件
        frontPageNoField.addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyReleased(KeyEvent e)
            {
                // Recomputes the back number after each key release so it tracks the front while
                // typing; a non-positive front leaves the back untouched.
                int frontPageNumber = frontPageNoField.getIntValue();
                if (frontPageNumber <= 0)
                {
                    return;
                }
                int backPageNumber = getBackPageNumber(frontPageNumber);
                backPageNoField.setIntValue(backPageNumber);
            }
        });

        // 恢复缺省值
        FocusListener focusListener = new FocusAdapter()
        {
            @Override
            @ImplementsInterface
            public void focusLost(FocusEvent e)
            {
                IntField intField = (IntField) e.getSource();
                if (intField == frontPageNoField)
                {
                    // On leaving the front field, a non-positive value becomes 1, and the back,
                    // derived from that non-positive value, becomes 2.
                    int frontPageNumber = frontPageNoField.getIntValue();
                    if (frontPageNumber <= 0)
                    {
                        frontPageNoField.setIntValue(1);
                        int backPageNumber = getBackPageNumber(frontPageNumber);
                        backPageNoField.setIntValue(backPageNumber);
                    }
                }
                else if (intField == backPageNoField)
                {
                    // A non-positive back is replaced with the partner of the front field's raw
                    // value.
                    if (backPageNoField.getIntValue() <= 0)
                    {
                        int backPageNumber = getBackPageNumber(frontPageNoField
                                .getIntValue());
                        backPageNoField.setIntValue(backPageNumber);
                    }
                }
                // Selecting all text in both fields lets the next entry overwrite rather than
                // append.
                frontPageNoField.selectAll();
                backPageNoField.selectAll();
            }
        };
        frontPageNoField.addFocusListener(focusListener);
        backPageNoField.addFocusListener(focusListener);

        // 此组件变为可见后会触发此事件。
        addComponentListener(new ComponentAdapter()
        {
            @Override
            public void componentShown(ComponentEvent e)
            {
                // Refreshes the back field's enabled state each time the dialog appears, in case
                // the work style changed while it was hidden.
                updateState();
            }
        });

        // 此组件关闭后会触发此事件。
        addWindowListener(new WindowAdapter()
        {
            @Override
            public void windowClosed(WindowEvent e)
            {
                // Closing exits the page-number mode, and the dialog is then marked hidden.
                exitSetPageNumberMode();
                // 隐藏此组件.
                setVisible(false);
            }
        });

        // 此组件隐藏后会触发此事件。
        addComponentListener(new ComponentAdapter()
        {
            @Override
            public void componentHidden(ComponentEvent e)
            {
                // Hiding, including through showPageNumberDialog with false, also exits the
                // page-number mode.
                exitSetPageNumberMode();
            }
        });
    }

    /**
     * 显示或隐藏此组件。
     * 
     * @param modeManager
     *            WorkspaceEditModeManager
     * @param isVisible
     *            boolean
     */
    public void showPageNumberDialog(WorkspaceEditModeManager modeManager,
            boolean isVisible)
    {
        if (pageNumberDialog != null)
        {
            pageNumberDialog.setCurrentModeManager(modeManager);
            // The context must also be a WorkspaceContext, or this cast throws.
            WorkspaceContext workspaceContext = (WorkspaceContext) gangingContext;
            WorkSpacePane activeWorkspace = workspaceContext
                    .getActiveWorkspace();
            // The work style is taken from the active sheet only when both a workspace and a mode
            // manager exist; otherwise the previous style stays.
            if (activeWorkspace != null && modeManager != null)
            {
                pageNumberDialog.setWorkStyle(activeWorkspace.getSheet()
                        .getWorkStyle());
            }
            // Visibility changes only when it differs from the requested state, so a call with the
            // current state triggers no shown or hidden handling.
            if (isVisible != pageNumberDialog.isVisible())
            {
                pageNumberDialog.setVisible(isVisible);
            }
        }
    }

    /**
     * 设置当前正在执行页码设置任务的模式管理器。
     * 
     * @param modeManager
     *            The modeManager to set.
     */
    public void setCurrentModeManager(WorkspaceEditModeManager modeManager)
    {
        this.currentModeManager = modeManager;
    }

    /**
     * 获取当前正在执行页码设置任务的模式管理器。
     * 
     * @return Returns the modeManager.
     */
    public WorkspaceEditModeManager getCurrentModeManager()
    {
        return currentModeManager;
    }

    /**
     * 退出页码设置模式
     */
    private void exitSetPageNumberMode()
    {
        if (currentModeManager != null)
        {
            // Only a manager still in SetPageNumberMode is switched back to its default mode on
            // both sides.
            if (currentModeManager.getCurrentMode() instanceof SetPageNumberMode)
            {
                currentModeManager.exitToDefaultModeOnBothSides();
            }
        }

        // The active signature workspace is also told to leave the mode, whatever state the
        // manager was in.
        if (gangingContext != null)
        {
            SignatureWorkSpace signatureWorkSpace = gangingContext
                    .getWorkspaceContent().getActiveSignatureWorkSpace();
            if (signatureWorkSpace != null)
            {
                // 结束页码设置，恢复为默认的模式管理器。
                signatureWorkSpace.exitSetPageNumberMode();
            }
        }
    }
}
