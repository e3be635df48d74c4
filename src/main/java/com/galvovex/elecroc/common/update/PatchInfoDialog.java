/*
 * Modal dialog that lists the patch descriptors stored on the local disk and shows the selected
 * one in a read-only PatchFileEditor to the right of the list. Each constructor runs the same
 * three steps in a fixed order: build the components, load the list from
 * UpdateManager.getLocalePatchs, then attach the selection listener. Because the listener is
 * attached last, the first entry is selected and shown directly while the list is loaded. After
 * that, every settled selection change replaces the editor's content. Closing the window disposes
 * the dialog.
 */
package com.galvovex.elecroc.common.update;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 
 * 补丁文件信息显示框
 * 
 */
public class PatchInfoDialog extends JDialog {
    private static final long serialVersionUID = -8321705503214366263L;

    private JButton closeButton;

    private JPanel btnPane;

    private JScrollPane listScrollPane;

    private JList infoList;

    private PatchFileEditor patchFileView;

    /** 本地补丁列表 */
    private List<PatchInfo> patchInfoList;

    /** 参数配置文件 */
    private static SystemParam param = SystemParam.getInstance();

    /**
     * Read once when the class loads, using the shared SystemParam, with "Update List" as the
     * fallback text.
     */
    private static final String TITLE = param.getString("common.update.updatelist", "Update List");

    /**
     * 构造函数
     * 
     * @param parentFrame
     *            父框架
     */
    public PatchInfoDialog(Frame parentFrame) {
	// Modal, so setVisible(true) blocks the caller until the dialog is closed.
	super(parentFrame, TITLE, true);
	initComponents();
	// The list must be filled after initComponents has created infoList and patchFileView, and
	// before regListeners runs.
	updatePatchInfoList();
	regListeners();
    }

    /**
     * 构造函数
     * 
     * @param parentDialog
     *            父对话框
     */
    public PatchInfoDialog(Dialog parentDialog) {
	super(parentDialog, TITLE, true);
	initComponents();
	updatePatchInfoList();
	regListeners();
    }

    /** 初始化界面元素 */
    private void initComponents() {
	ECGridPanel contentPane = new ECGridPanel(new BorderLayout(10, 10));
	contentPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
	setContentPane(contentPane);

	setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
	infoList = new JList();
	// With single selection, getSelectedValue always names the one patch being shown.
	infoList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

	listScrollPane = new JScrollPane(infoList);

	closeButton = new JButton(param.getString("command.close", "Close"));

	btnPane = new JPanel();
	btnPane.add(closeButton);

	patchFileView = new PatchFileEditor();
	patchFileView.setEditable(false);

	getContentPane().add(listScrollPane, BorderLayout.CENTER);
	// The list takes the centre and stretches; the details editor keeps its preferred width on the
	// east side.
	getContentPane().add(patchFileView, BorderLayout.EAST);
	getContentPane().add(btnPane, BorderLayout.SOUTH);

	UIUtil.installButtonUI(closeButton);
	UIUtil.configOkCancelButton(closeButton, closeButton);
	UIUtil.setAllTransparent(getContentPane(), false);

	// Runs before updatePatchInfoList, so the packed size is computed while the list is still
	// empty.
	pack();
    }

    /** 注册事件监听器 */
    private void regListeners() {
	infoList.addListSelectionListener(new ViewPatchInfoListener());
    }

    /** 更新本地补丁列表 */
    private void updatePatchInfoList() {
	DefaultListModel model = new DefaultListModel();
	// The list comes back sorted in PatchInfo's natural order, so the row order here matches that
	// order.
	patchInfoList = UpdateManager.getLocalePatchs();
	for (PatchInfo info : patchInfoList) {
	    model.addElement(info);
	}
	infoList.setModel(model);
	// The listener is not registered yet, so the editor is filled by hand to match the initial
	// selection.
	if (patchInfoList != null && !patchInfoList.isEmpty()) {
	    infoList.setSelectedIndex(0);
	    patchFileView.setPatchInfo(patchInfoList.get(0));
	}
    }

    /**
     * 补丁信息查看事件监听器
     * 
     */
    class ViewPatchInfoListener implements ListSelectionListener {
	@Override
	public void valueChanged(ListSelectionEvent e) {
	    // Ignores the intermediate events fired while a selection is still changing, such as
	    // during a mouse drag.
	    if (!e.getValueIsAdjusting()) {
		Object object = infoList.getSelectedValue();
		// A cleared selection gives null, and the editor then keeps the last patch it showed.
		if (object != null) {
		    patchFileView.setPatchInfo((PatchInfo) object);
		}
	    }
	}
    }

    /**
     * 浏览补丁信息事件
     * 
     */
    class ViewPatchInfoAction extends AbstractAction implements MouseListener {
	public ViewPatchInfoAction() {
	    super(param.getString("command.browse", "Browse"));
	}

	/**
	 * Opens a second read-only editor for the selected patch inside a plain message box; does
	 * nothing when no row is selected.
	 */
	public void actionPerformed(ActionEvent e) {
	    PatchInfoDialog thisDialog = PatchInfoDialog.this;
	    PatchInfo patchInfo = (PatchInfo) infoList.getSelectedValue();
	    if (patchInfo != null) {
		PatchFileEditor patchFileEditor = new PatchFileEditor(patchInfo);
		patchFileEditor.setEditable(false);

		JOptionPane.showMessageDialog(thisDialog, patchFileEditor,
			param.getString("common.update.updateinfo",
				"Update Infomation"), JOptionPane.PLAIN_MESSAGE);
	    }
	}

	@Override
	public void mousePressed(MouseEvent e) {
	    // A double left-click calls the action directly; the null event is fine because
	    // actionPerformed never reads it.
	    if (e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e)) {
		this.actionPerformed(null);
	    }
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}
    }
}
