/*
 * Builds a book-style viewer: a toolbar of navigation buttons sits above a split pane. The left
 * side of the split pane holds one tab per data accessor, each listing that source's pages, and
 * the right side scrolls a BookViewPane that shows pages two at a time. Selecting a tab reloads
 * its pages into both its list and the shared viewer, and picking a list entry moves the viewer to
 * the spread that contains it. A toggle starts a background thread that posts a page turn to the
 * event thread every three seconds until the last spread, and any page pick or tab load turns that
 * toggle off first. The worker thread, the viewer and the toolbar buttons are state that every tab
 * panel reaches through the enclosing instance.
 */
package com.galvovex.swing.bookviewer;

import com.galvovex.swing.bookviewer.resources.IconLoader;
import com.galvovex.swing.bookviewer.resources.StringLoader;
import com.galvovex.swing.list.IconTextList;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class BookViewerPane extends JPanel {

    private static final long serialVersionUID = -3105258564503787744L;

    /**
     * Pause between automatic page turns, in milliseconds (3 × 1000 = 3000).
     */
    private static final int TIME_DELAY = 3 * 1000;

    /**
     * Icons for entries in the document and page lists, loaded once per pane when it is created.
     */
    private Image ICON_DOCU = IconLoader.getImageIcon("Docu16.png").getImage();
    private Image ICON_PAGE = IconLoader.getImageIcon("Page16.png").getImage();

    private JToolBar toolbar = new JToolBar();
    private JTabbedPane tab = new JTabbedPane();
    private JScrollPane imageScrollPane = new JScrollPane();

    /**
     * Single viewer shared by every tab, so whichever tab last loaded its pages decides what is
     * shown.
     */
    private BookViewPane bookViewPane = new BookViewPane();

    private List<IDataAccesser> dataAccesserList;
    /**
     * Kept parallel to the tabs, so that index i holds the panel of tab i and the tab listener can
     * map a selected index straight to its panel.
     */
    private List<DocuPanel> docuPanelList = new ArrayList<DocuPanel>();

    public BookViewerPane(List<IDataAccesser> dataAccesserList) {
        // Must be assigned before getMainPane runs, because that method builds one tab per entry
        // of this list.
        this.dataAccesserList = dataAccesserList;
        setPreferredSize(new Dimension(800, 600));

        initToolbar();
        this.setLayout(new BorderLayout());
        add(toolbar, BorderLayout.NORTH);
        add(getMainPane(), BorderLayout.CENTER);
    }

    /**
     * Passes the pages straight to the viewer; initPages and reloadDocuList pass null to clear it.
     */
    public void setPageList(List<Page> pageList) {
        bookViewPane.setPageList(pageList);
    }

    /**
     * These buttons are fields because autoFlipChanged and the tab panels also change their
     * selection and enabled state.
     */
    private JToggleButton autoFlipBtn = new JToggleButton();
    private JButton preEndBtn = new JButton();
    private JButton preBtn = new JButton();
    private JButton nextBtn = new JButton();
    private JButton nextEndBtn = new JButton();

    private void initToolbar() {
        toolbar.setRollover(true);
        toolbar.setFloatable(false);

        // Client property that some look-and-feels read to draw the button in toolbar style; each
        // button below sets the same property.
        autoFlipBtn.putClientProperty("JToolBar.isToolbarButton",
                Boolean.TRUE);
        autoFlipBtn.setIcon(IconLoader.getImageIcon("AutoFlip16.png"));
        autoFlipBtn.setToolTipText(StringLoader.getString(
                "Framework.AutoFlip"));
        autoFlipBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                autoFlipChanged();
            }
        });

        preEndBtn.putClientProperty("JToolBar.isToolbarButton",
                Boolean.TRUE);
        preEndBtn.setIcon(IconLoader.getImageIcon("PreviousEnd16.png"));
        preEndBtn.setToolTipText(StringLoader.getString(
                "Framework.PreviousEnd"));
        preEndBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                bookViewPane.firstPage();
            }
        });

        preBtn.putClientProperty("JToolBar.isToolbarButton",
                Boolean.TRUE);
        preBtn.setIcon(IconLoader.getImageIcon("Previous16.png"));
        preBtn.setToolTipText(StringLoader.getString(
                "Framework.Previous"));
        preBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Steps back one spread. The left index moves by two because two pages show at
                // once, so left page 3 becomes 1.
                if (bookViewPane.hasPreviewPage()) {
                    bookViewPane.setLeftPageIndex(bookViewPane.getLeftPageIndex() - 2);
                }
            }
        });

        nextBtn.putClientProperty("JToolBar.isToolbarButton",
                Boolean.TRUE);
        nextBtn.setIcon(IconLoader.getImageIcon("Next16.png"));
        nextBtn.setToolTipText(StringLoader.getString(
                "Framework.Next"));
        nextBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Steps forward one spread, only when the viewer reports a following page; for
                // example, left index 1 becomes 3.
                if (bookViewPane.hasNextPage()) {
                    bookViewPane.setLeftPageIndex(bookViewPane.getLeftPageIndex() + 2);
                }
            }
        });

        nextEndBtn.putClientProperty("JToolBar.isToolbarButton",
                Boolean.TRUE);
        nextEndBtn.setIcon(IconLoader.getImageIcon("NextEnd16.png"));
        nextEndBtn.setToolTipText(StringLoader.getString(
                "Framework.NextEnd"));
        nextEndBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                bookViewPane.lastPage();
            }
        });

        toolbar.add(autoFlipBtn);
        toolbar.addSeparator();
        toolbar.add(preEndBtn);
        toolbar.add(preBtn);
        toolbar.add(nextBtn);
        toolbar.add(nextEndBtn);
    }

    /**
     * The tabs go on the left with the divider 220 pixels in, and the scrolled viewer goes on the
     * right. Both sides get a 100×100 minimum so that dragging the divider cannot squeeze either
     * one away.
     */
    private JSplitPane getMainPane() {
        JSplitPane mainPane = new JSplitPane();
        mainPane.setBorder(BorderFactory.createLineBorder(Color.DARK_GRAY));
        mainPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        mainPane.setDividerLocation(220);

        for (int i = 0; i < dataAccesserList.size(); i++) {
            IDataAccesser dataAccesser = dataAccesserList.get(i);
            DocuPanel docuPanel = new DocuPanel(dataAccesser);
            tab.addTab(dataAccesser.getName(), docuPanel);
            docuPanelList.add(docuPanel);
        }
        // Loading is lazy: a tab's pages are read only when that tab becomes selected, and they
        // are read again each time it is reselected.
        tab.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                int selected = tab.getSelectedIndex();
                if (selected != -1) {
                    docuPanelList.get(selected).initPages();
                }
            }
        });
        // Adding the first tab selects it before the listener above exists, so no event loads it;
        // the initial tab is loaded here instead. With no accessors the index is -1 and nothing
        // loads.
        if (tab.getSelectedIndex() != -1) {
            docuPanelList.get(tab.getSelectedIndex()).initPages();
        }

        imageScrollPane.setViewportView(bookViewPane);
        // Each resize of the scroll pane resets the viewer and then revalidates and repaints it,
        // so it is laid out again for the new viewport size.
        imageScrollPane.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                bookViewPane.reset();
                bookViewPane.revalidate();
                bookViewPane.repaint();
            }
        });
        tab.setMinimumSize(new Dimension(100, 100));
        imageScrollPane.setMinimumSize(new Dimension(100, 100));
        mainPane.setLeftComponent(tab);
        mainPane.setRightComponent(imageScrollPane);
        return mainPane;
    }

    /**
     * Keeps the toolbar in step with the toggle: the four manual buttons stay disabled while
     * auto-flip runs, and both the worker thread and the viewer's isAutoFlip flag follow the
     * toggle. Code that sets the toggle itself must call this directly, because setSelected fires
     * no action event.
     */
    private void autoFlipChanged() {
        boolean b = autoFlipBtn.isSelected();

        preEndBtn.setEnabled(!b);
        preBtn.setEnabled(!b);
        nextBtn.setEnabled(!b);
        nextEndBtn.setEnabled(!b);

        if (b) {
            start();
            bookViewPane.isAutoFlip = true;
        } else {
            stop();
            bookViewPane.isAutoFlip = false;
        }
    }

    /**
     * Contents of one tab: the page list for one data accessor, kept in sync with the shared
     * viewer. It is an inner class so that it can reach the enclosing pane's toggle, viewer and
     * icons.
     */
    class DocuPanel extends JPanel {

        private static final long serialVersionUID = -8823398871550718133L;

        private IconTextList docuList = new IconTextList();       // 文档列表
        private IconTextList pageList = new IconTextList();       // 页面列表

        private IDataAccesser dataAccesser;

        public DocuPanel(IDataAccesser dataAccesser) {
            this.dataAccesser = dataAccesser;

            setLayout(new BorderLayout());
            add(getPageListPane(), BorderLayout.CENTER);

            // Selection is handled on mouse release or on an Up/Down key release, by which time
            // the list has already moved its selection and pageListSelected reads the new index.
            pageList.addMouseListener(new MouseAdapter() {
                public void mouseReleased(MouseEvent e) {
                    pageListSelected();
                }
            });
            pageList.addKeyListener(new KeyAdapter() {
                public void keyReleased(KeyEvent e) {
                    if (e.getKeyCode() == KeyEvent.VK_UP
                            || e.getKeyCode() == KeyEvent.VK_DOWN) {
                        pageListSelected();
                    }
                }
            });
        }

        /**
         * Stops auto-flip first, then refills the list with one item per page in the accessor's
         * order and gives the viewer the document size and the same pages. A null page list leaves
         * both the list and the viewer empty. The accessor is asked with a null document.
         */
        private void initPages() {
            autoFlipBtn.setSelected(false);
            autoFlipChanged();

            pageList.emptyList();
            List<Page> pages = dataAccesser.getPageList(null);
            if (pages != null) {
                for (Page page : pages) {
                    PageListItem item = new PageListItem(ICON_PAGE, page);
                    pageList.addItem(item);
                }

                Dimension size = dataAccesser.getDocuSize();
                bookViewPane.setPageSize(size.width, size.height);
                setPageList(pages);
            } else {
                pageList.emptyList();
                setPageList(null);
            }
        }

        /**
         * Refills the document list from the accessor, then clears the page list and the viewer so
         * that no pages of an earlier document stay on screen.
         */
        public void reloadDocuList() {
            docuList.emptyList();
            List<Docu> docs = dataAccesser.getDocuList();
            if (docs != null) {
                for (Docu doc : docs) {
                    DocuListItem item = new DocuListItem(ICON_DOCU, doc);
                    docuList.addItem(item);
                }
            }

            pageList.emptyList();
            setPageList(null);
        }

        /**
         * Highlights the list entry for the viewer's left page and scrolls it into view; a left
         * index of -1 maps to entry 0. An index past the end of the list clears the selection
         * instead.
         */
        public void updatePageListSelection() {
            int index = bookViewPane.getLeftPageIndex();
            if (index == -1) {
                index++;
            }
            if (index < pageList.getModel().getSize()) {
                pageList.setSelectedIndex(index);
                pageList.ensureIndexIsVisible(index);
            } else {
                pageList.clearSelection();
            }
        }

        /**
         * Stops auto-flip and moves the viewer to the spread that holds the picked entry. Entries
         * pair as (1,2), (3,4) and so on, with entry 0 alone: an even index i maps to left index
         * i-1 and an odd one maps to itself. So entry 4 gives 3, entry 3 gives 3, and entry 0
         * gives -1.
         */
        private void pageListSelected() {
            int index = pageList.getSelectedIndex();
            if (index != -1) {
                autoFlipBtn.setSelected(false);
                autoFlipChanged();

                if (index % 2 == 0) {
                    bookViewPane.setLeftPageIndex(index - 1);
                } else {
                    bookViewPane.setLeftPageIndex(index);
                }
            }
        }

        /**
         * Wraps the document list in a labelled, scrolled pane with fixed 22-pixel rows and single
         * selection.
         */
        private JPanel getDocListPane() {
            JPanel pane = new JPanel();
            pane.setLayout(new BorderLayout());
            pane.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));

            JLabel infoLabel = new JLabel(StringLoader.getString(
                    "Framework.DocList"));
            docuList.setFixedCellHeight(22);
            docuList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

            pane.add(infoLabel, BorderLayout.NORTH);
            pane.add(new JScrollPane(docuList), BorderLayout.CENTER);

            return pane;
        }

        /**
         * Same layout for the page list; single selection means only one page, and so one spread,
         * is chosen at a time.
         */
        private JPanel getPageListPane() {
            JPanel pane = new JPanel();
            pane.setLayout(new BorderLayout());
            pane.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));

            JLabel infoLabel = new JLabel(StringLoader.getString(
                    "Framework.PageList"));
            pageList.setFixedCellHeight(22);
            pageList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

            pane.add(infoLabel, BorderLayout.NORTH);
            pane.add(new JScrollPane(pageList), BorderLayout.CENTER);

            return pane;
        }

    }

    /**
     * The current auto-flip worker, or null when none runs. The worker keeps looping only while
     * this field still refers to it, so clearing the field is how the loop is told to end.
     */
    private Thread thread;

    /**
     * Creates a worker only if none is set, so repeated calls never stack threads.
     */
    private synchronized void start() {
        if (thread == null) {
            thread = new Thread(new Runnable() {
                public void run() {
                    final Thread me = Thread.currentThread();

                    // Page turns are posted to the event thread instead of done here, because
                    // Swing components must be changed only on that thread.
                    while (thread == me) {
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                // Drops a turn that was queued just before stop() ran, since the
                                // field no longer refers to this thread.
                                if (thread != me) {
                                    return;
                                }
                                if (!bookViewPane.hasNextPage()) {
                                    // At the last spread auto-flip is switched off, which nulls
                                    // the field and ends the loop on its next check.
                                    autoFlipBtn.setSelected(false);
                                    autoFlipChanged();
                                } else {
                                    bookViewPane.nextPage();
                                }
                            }
                        });

                        // An interrupt from stop() only cuts the sleep short; the loop then ends
                        // because the field was already cleared.
                        try {
                            Thread.sleep(TIME_DELAY);
                        } catch (InterruptedException e) {
                        }
                    }

                    thread = null;
                }
            });

            thread.start();
        }
    }

    /**
     * Interrupts the worker so its sleep ends early, and clears the field so that both its loop
     * and any turn it has already queued give up.
     */
    private synchronized void stop() {
        if (thread != null) {
            thread.interrupt();
        }

        thread = null;
        notifyAll();
    }   

}
