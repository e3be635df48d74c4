/*
 * Modal dialog that lists the job resources from the job resource service and lets the user select
 * several of them. Each constructor assigns the context and the service, then builds the
 * components, then registers the mouse and button listeners, which need the list and the buttons
 * to exist already. The list stays empty until reloadData is called; showMe then sizes and shows
 * the dialog. A double-click, or the Add button, with a non-empty selection notifies the
 * registered ResourceAddListeners, which can read the chosen items through getAddResources.
 */
package com.galvovex.ganging.view;

import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.components.AreaSelectionList;
import com.galvovex.common.util.UIUtil;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.model.JobResource;
import com.galvovex.ganging.service.JobResourceService;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.LinkedList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

/**
 * 添加任务工作区资源的界面对话框
 * 
 */
public class AddResourceDialog extends JDialog {

	private static final long serialVersionUID = -1110611216012260449L;

	/** 资源列表控件的滚动面板 **/
	private JScrollPane scrollPane;

	/** 资源列表 **/
	private JList resList;

	/** 资源列表标题 **/
	private JLabel listTitleLabel;

	/** 添加按钮 **/
	private JButton addButton;

	/** 关闭按钮 **/
	private JButton closeButton;

	/** 当前可用资源列表 **/
	private List<JobResource> inputResList = new ArrayList<JobResource>();

	private JobResourceService resourceService;
	
	private GangingContext gangingContext;

	/**
	 * Callback for an add request. The event's source is this dialog, so a listener can cast it
	 * and call getAddResources.
	 */
	public interface ResourceAddListener {
		void addResource(EventObject event);
	}

	/** 资源添加事件的监听器 */
	private List<ResourceAddListener> listeners = new LinkedList<ResourceAddListener>();

	/**
	 * Ignores null and any listener already registered, so each listener is called at most once
	 * per add request.
	 */
	public void addResourceAddListener(ResourceAddListener listener) {
		if (listener == null || listeners.contains(listener)) {
			return;
		}

		listeners.add(listener);
	}

	public void removeResourceAddListener(ResourceAddListener listener) {
		if (listener == null) {
			return;
		}

		listeners.remove(listener);
	}

    public AddResourceDialog(Frame owner, GangingContext gangingContext) {
        super(owner, R.COMMAND_ADDFILE, true);
        // The context is assigned before initComponents because the cell renderer created there is
        // given it.
        this.gangingContext = gangingContext;
        resourceService = gangingContext.getServiceFactory().getJobResourceService();
        initComponents();
        regListeners();
    }

    public AddResourceDialog(Dialog owner, GangingContext gangingContext) {
        super(owner, R.COMMAND_ADDFILE, true);
        this.gangingContext = gangingContext;
        resourceService = gangingContext.getServiceFactory().getJobResourceService();

        initComponents();

        regListeners();
    }

    private void initComponents() {
        this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        listTitleLabel = new JLabel(R.WORD_FILELIST + ":", SwingConstants.LEFT);

        resList = new AreaSelectionList();
        resList.setModel(new DefaultListModel<JobResource>());        
        resList.setCellRenderer(new JobResourceListCellRenderer(gangingContext));
        resList.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        resList.setOpaque(false);

        scrollPane = new JScrollPane(resList);
        scrollPane.setOpaque(false);
        scrollPane.getViewport().setOpaque(false);
        scrollPane.setPreferredSize(new Dimension(300, 300));

        this.getContentPane().setLayout(new BorderLayout(0, 5));
        ((JComponent) this.getContentPane()).setBorder(BorderFactory.createEmptyBorder(10, 15, 5,
                15));

        this.getContentPane().add(listTitleLabel, BorderLayout.NORTH);
        this.getContentPane().add(scrollPane, BorderLayout.CENTER);
        this.getContentPane().add(createCtrlPane(), BorderLayout.SOUTH);
        // Runs after createCtrlPane, since that is where addButton and closeButton are created;
        // before that call both are still null.
        UIUtil.configOkCancelButton(addButton, closeButton);

        UIUtil.setAllTransparent(this.getContentPane(), false);
    }

    private JPanel createCtrlPane() {
        JPanel ctrlPane = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 10));

        addButton = new JButton(R.COMMAND_ADD);
        closeButton = new JButton(R.COMMAND_CLOSE);
        UIUtil.setRoundButtonStyle(addButton, closeButton);

        ctrlPane.add(addButton);
        ctrlPane.add(closeButton);

        return ctrlPane;
    }

    /**
     * Clears both the cached list and the list model before refilling them. Repeated reloads
     * therefore show each current resource once, in the order findAll returns them.
     */
    private void refreshData() {
        inputResList.clear();
        ((DefaultListModel<JobResource>) resList.getModel()).clear();

        inputResList.addAll(resourceService.findAll());

        for (JobResource res : inputResList) {
            ((DefaultListModel<JobResource>) resList.getModel()).addElement(res);
        }
    }

    public void reloadData() {
        refreshData();
    }

    /**
     * Returns a new list of the selected resources in ascending index order; the list is empty
     * when nothing is selected.
     */
    public List<JobResource> getAddResources() {
        List<JobResource> addResList = new ArrayList<JobResource>();
        for (Object resource : resList.getSelectedValues()) {
            addResList.add((JobResource) resource);
        }
        return addResList;
    }

    /**
     * Builds one event with this dialog as its source, id 0 and command "AddResource", and passes
     * it to each listener in registration order.
     */
    private void fireResourceAdd() {
        ActionEvent e = new ActionEvent(this, 0, "AddResource");
        for (int i = 0; i < listeners.size(); i++) {
            ResourceAddListener listener = listeners.get(i);
            listener.addResource(e);
        }
    }

    private void regListeners() {
        resList.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                // Only a press with a click count of exactly two counts; a third rapid press
                // reports 3 and is ignored.
                if (e.getClickCount() != 2) {
                    return;
                }

                int[] selIndex = resList.getSelectedIndices();
                if (selIndex.length <= 0) {
                    return;
                }

                fireResourceAdd();
            }
        });

        addButton.addActionListener(new ActionListener() {
            @ImplementsInterface
            public void actionPerformed(ActionEvent e) {
            	
                if (resList.getSelectedIndices().length <= 0) {
                    return;
                }
                
                fireResourceAdd();
            }
        });
    }

    /**
     * Because the dialog is modal, setVisible(true) blocks the caller until the dialog closes, so
     * pack and centering on the parent have to come first.
     */
    public void showMe() {
        pack();
        setLocationRelativeTo(this.getParent());
        setVisible(true);
    }
}
