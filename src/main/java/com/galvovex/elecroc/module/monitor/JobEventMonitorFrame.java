/*
 * Single window that shows incoming events in a sortable table and runs the actions mapped to
 * them. As an event observer it receives batches in processEvent. For each batch it appends each
 * event as a row, runs the auto-executable actions, stores the highest event ID in the filter,
 * then scrolls and widens the content column. The constructor must build the components before
 * wiring the listeners and loading the filter, because the listeners use those components and
 * processEvent and reset use the filter. Hiding the window makes isActiveObserver report false,
 * while the instance and its rows stay alive.
 */
package com.galvovex.elecroc.module.monitor;

import com.galvovex.ecc.spec.EventObserver;
import com.galvovex.ecc.spec.Filter;
import com.galvovex.ecc.spec.IAction;
import com.galvovex.ecc.spec.IEvent;
import com.galvovex.ecc.work.ActionClass;
import com.galvovex.ecc.work.EventContext;
import com.galvovex.ecc.work.EventMap;
import com.galvovex.ecc.work.EventResourceBundle;
import com.galvovex.ecc.work.EventWorker;
import com.galvovex.elecroc.common.ColorValue;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.common.widget.sort.SortableTable;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumnModel;

/**
 * 事件监控主程序界面
 */
public final class JobEventMonitorFrame
    extends JFrame
    implements EventObserver
{
    private JPanel topPanel = new JPanel();
    private JPanel bottomPanel = new JPanel();
    private JPanel blankPanel = new JPanel();
    private Box controlPanel = Box.createHorizontalBox();
    private SortableTable eventTable = new SortableTable();
    private EventTableModel eventTableModel = new EventTableModel();
    private JScrollPane centerScrollPane = new JScrollPane(eventTable);
    private TableColumnModel tableColModel;
    private Filter filter;
    private FlowLayout flowLayout = new FlowLayout();
    private JButton activeBtn = new JButton();
    private JButton clearBtn = new JButton();
    private JButton closeBtn = new JButton();
    private JCheckBox autoScrollCheckbox = new JCheckBox("自动滚动", true);
    private boolean scrollable = true;
    private FontMetrics fontMetrics;

    /**
     * Created lazily. getInstance is synchronized and the constructor is private, so only one
     * frame is ever built.
     */
    private static JobEventMonitorFrame console = null;

    private JobEventMonitorFrame()
    {
        initialize();
        eventHandler();
        initFilter();
    }

    public static synchronized JobEventMonitorFrame getInstance()
    {
        if(console == null)
            console = new JobEventMonitorFrame();
        return console;
    }

    private void initialize()
    {
        setIconImage(ResourceLoader.getImageIcon("/images/public/frame.png").getImage());
        this.setSize(new Dimension(800, 600));
        this.setTitle(EventResourceBundle.get("ecc.console.title"));

        bottomPanel.setLayout(new BorderLayout());
        blankPanel.setPreferredSize(new Dimension(80, 30));
        flowLayout.setAlignment(FlowLayout.RIGHT);
        ECButtonUI ui = ECButtonUI.getDefaultButtonUI();
        ui.installButtonUI(activeBtn);
        ui.installButtonUI(clearBtn);
        ui.installButtonUI(closeBtn);
        activeBtn.setText(EventResourceBundle.get("ecc.console.btn.view"));
        clearBtn.setText(EventResourceBundle.get("ecc.console.btn.clear"));
        closeBtn.setText(EventResourceBundle.get("ecc.console.btn.close"));
        activeBtn.setPreferredSize(new Dimension(75, 22));
        clearBtn.setPreferredSize(new Dimension(75, 22));
        closeBtn.setPreferredSize(new Dimension(75, 22));
        
        bottomPanel.add(controlPanel, BorderLayout.CENTER);
        getContentPane().add(topPanel, BorderLayout.NORTH);
        getContentPane().add(centerScrollPane, BorderLayout.CENTER);
        getContentPane().add(bottomPanel, BorderLayout.SOUTH);
        controlPanel.add(autoScrollCheckbox);
        controlPanel.add(Box.createHorizontalGlue()); //使按钮靠右排列
        controlPanel.add(activeBtn);
        controlPanel.add(Box.createHorizontalStrut(5)); //增加按钮之间的间距为5
        controlPanel.add(clearBtn);
        controlPanel.add(Box.createHorizontalStrut(5)); //增加按钮之间的间距为5
        controlPanel.add(closeBtn);
        controlPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5)); //控制组件与边界的距离
        
        eventTable.setModel(eventTableModel);
        eventTable.setRowHeight(22);
        // With auto-resize off, columns keep the widths set on them, and a wide content column
        // gives horizontal scrolling instead of squeezing the other columns.
        eventTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        eventTable.enableSort();
        // Uses the table's font so that resizeColumnWidth can size the content column to its
        // widest text.
        fontMetrics = getFontMetrics(eventTable.getFont());

        tableColModel = eventTable.getColumnModel();
        // Columns 0 and 1 prefer 60 and 130 pixels, which is the 190 that resizeTitleColumn
        // subtracts. Column 2 never drops below 290, the starting width in resizeColumnWidth.
        tableColModel.getColumn(0).setPreferredWidth(60);
        tableColModel.getColumn(1).setPreferredWidth(130);
        tableColModel.getColumn(2).setMinWidth(290);
    }

    private void eventHandler()
    {
        eventTable.addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent e)
            {
                // A double press runs the actions of the selected event. A single press on a row
                // clears the scrollable flag; rowAtPoint returns -1 when the press is below the
                // last row.
                if(e.getClickCount() >= 2)
                    viewSelectedAction();
                else
                {
                    int row = eventTable.rowAtPoint(e.getPoint());
                    if(row != -1)
                    {
                        scrollable = false;
                    }
                }
            }
        });
        activeBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                viewSelectedAction();
            }
        });
        clearBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // The current events go to the queue before the model is cleared; in the reverse
                // order the list passed would be empty.
                EventWorker.getInstance().clearEventQueue(eventTableModel.getEvents());
                eventTableModel.clear();
                // clear sends no table event, so the change is announced here.
                eventTableModel.fireTableDataChanged();
                resizeTitleColumn();
            }
        });
        closeBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // The frame is only hidden, not disposed, so the singleton can be shown again with
                // its rows intact. The event context is saved on each close.
                setVisible(false);
                EventContext.getInstance().saveContext();
            }
        });
        centerScrollPane.addComponentListener(new ComponentAdapter()
        {
            public void componentResized(ComponentEvent e)
            {
                // Refits the content column whenever the viewport changes size.
                resizeTitleColumn();
            }
        });
    }

    public void initFilter()
    {
        // The filter class name comes from the context key Filter, with DefaultFilter used when
        // none is set. The class needs a public no-argument constructor. Any failure is printed
        // and leaves the current filter unchanged.
        String className = EventContext.getInstance().getString("Filter",
            "com.galvovex.ecc.filter.DefaultFilter");
        try
        {
            Class cls = Class.forName(className);
            this.filter = (Filter) cls.newInstance();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public Filter getFilter()
    {
        return this.filter;
    }

    public boolean isActiveObserver()
    {
        // A hidden frame reports itself as inactive to the event system.
        return super.isVisible();
    }

    public void reset()
    {
        // Clears the rows, announces the change, then resets the filter's own state.
        eventTableModel.clear();
        eventTableModel.fireTableDataChanged();
        filter.reset();
    }

    public void processEvent(Collection c)
    {
        if(c != null && c.size() > 0)
        {
            Iterator it = c.iterator();
            // Tracks the highest ID in the batch. For IDs 3, 7 and 5 the filter receives 7, and
            // nothing is stored when no ID is above -1.
            int max = -1;
            while(it.hasNext())
            {
                IEvent event = (IEvent) it.next();
                int id = event.getID();
                if(id > max)
                    max = id;
                //更新事件表
                eventTableModel.addEvent(new EventEntry(event));
                //处理当前事件对应的事件动作
                ActionClass[] acs = EventMap.getInstance().getActionClass(event);
                if(acs != null && acs.length > 0)
                {
                    for(int i = 0; i < acs.length; i++)
                    {
                        // Only actions marked auto-executable run here; the others run when the
                        // user views the event.
                        if(acs[i].isAutoExecutable())
                            executeAction(acs[i], event);
                    }
                }
            }
            if(max > -1)
                filter.put("EventID", new Integer(max));
            //重画Table
            doRenderer();
        }
    }
    
    /**
     * 执行当前事件对应的所有事件动作
     * @param event
     */
    public void executeAction(IEvent event)
    {
        // Unlike processEvent, this runs every mapped action, including those not marked
        // auto-executable.
        ActionClass[] acs = EventMap.getInstance().getActionClass(event);
        if(acs != null && acs.length > 0)
        {
            for(int i = 0; i < acs.length; i++)
                executeAction(acs[i], event);
        }
    }

    public void executeAction(ActionClass ac, IEvent event)
    {
        try
        {
            // Each call builds a new action instance by reflection. Exceptions are printed and
            // swallowed, so one failing action does not stop the loop over the others.
            Class cls = Class.forName(ac.getClassName());
            IAction action = (IAction) cls.newInstance();
            action.execute(event);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public void viewSelectedAction()
    {
        // getSelectedRow returns -1 when nothing is selected, and then nothing runs.
        int row = eventTable.getSelectedRow();
        if(row > -1)
        {
            IEvent event = eventTableModel.getEvent(row);
            if(event != null)
                executeAction(event);
        }
    }

    public void doRenderer()
    {
        // Scrolling follows the auto-scroll checkbox, but the content column is refitted every
        // time.
        if(autoScrollCheckbox.isSelected())
            scrollToLastRow();
        resizeColumnWidth();
    }

    private void scrollToLastRow()
    {
        int rows = eventTableModel.getRowCount();
        if(rows > 0)
        {
            // Selecting the last row keeps the newest event highlighted.
            eventTable.setRowSelectionInterval(rows - 1, rows - 1);
            if(rows > 1)
            {
                // The scroll is deferred with invokeLater so it runs after the pending updates
                // from the inserted rows. With a single row there is nothing to scroll.
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        centerScrollPane.getVerticalScrollBar().setValue(
                            centerScrollPane.getVerticalScrollBar().getMaximum());
                    }
                });
            }
        }
    }

    private void resizeColumnWidth()
    {
        int rows = eventTableModel.getRowCount();
        String text;
        // Starts at 290, the minimum width of column 2, so shorter texts never size the column
        // below that.
        int max = 290;
        text = "";
        for(int row = 0; row < rows; row++)
        {
            Object obj = eventTable.getValueAt(row, 2);
            // A ColorValue is measured by its string form; any other value is cast to String.
            if(obj instanceof ColorValue)
                text = obj.toString();
            else
                text = (String) obj;
            // A text raises max only when it is wider than the current width.
            if(fontMetrics.stringWidth(text) > max)
                max = fontMetrics.stringWidth(text);
        }
        int wid = tableColModel.getColumn(0).getWidth()+tableColModel.getColumn(1).getWidth();
        // The free width is the viewport width minus the insets and the current widths of columns
        // 0 and 1.
        int prewid = centerScrollPane.getWidth() - centerScrollPane.getInsets().left -
            centerScrollPane.getInsets().right - wid;
        int scrollHeight = centerScrollPane.getHeight()-centerScrollPane.getInsets().top 
            - centerScrollPane.getInsets().bottom;
        // When the rows are taller than the viewport, a vertical scroll bar takes part of the
        // width.
        if(eventTable.getHeight() > scrollHeight)
        	prewid=prewid-centerScrollPane.getVerticalScrollBar().getWidth();
        // Example: an 800-pixel pane with 2-pixel insets and columns of 60 and 130 leaves 606
        // pixels. A widest text of 700 raises this to 720, and the table then scrolls sideways.
        prewid=Math.max(prewid, max + 20);//确保列宽比文字宽度大
        tableColModel.getColumn(2).setPreferredWidth(prewid);
    }

    void resizeTitleColumn()
    {
        // Fits column 2 to the free width, using a fixed 190 for the first two columns and
        // ignoring text widths. After a clear or a resize the column therefore follows the
        // viewport: an 800-pixel pane with 2-pixel insets gives 606, minus the scroll bar width
        // when the rows overflow.
        int w = centerScrollPane.getWidth() - 190 - centerScrollPane.getInsets().left -
            centerScrollPane.getInsets().right;
        int scrollHeight = centerScrollPane.getHeight()-centerScrollPane.getInsets().top 
			- centerScrollPane.getInsets().bottom;
		if(eventTable.getHeight() > scrollHeight)
			w=w-centerScrollPane.getVerticalScrollBar().getWidth();
        tableColModel.getColumn(2).setPreferredWidth(w);
    }
}
