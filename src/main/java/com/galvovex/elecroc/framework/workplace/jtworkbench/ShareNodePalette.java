/*
 * Shows the shared nodes in a single-selection, draggable palette list whose row icons grow near
 * the mouse, and lets the user delete the selected node from the keyboard. When sharing is not
 * closed in the configuration, the list registers for JTP list changes. On each change,
 * stateChanged fetches the shared nodes, flags each as a share object and hands them to setData,
 * which rebuilds the model on the Swing event thread and keeps the previous selection. A delete
 * keypress first runs checkDelete, then asks for confirmation, then deletes through the data
 * manager.
 */
package com.galvovex.elecroc.framework.workplace.jtworkbench;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.constant.JTPTypeIcons;
import com.galvovex.elecroc.common.widget.icon.ScaledIcon;
import com.galvovex.elecroc.framework.MainDataManager;
import com.galvovex.elecroc.framework.MainFrame;
import com.galvovex.elecroc.framework.workplace.jtworkbench.dnd.shareNodeDragHandler;
import com.galvovex.elecroc.model.job.BaseJob;
import com.galvovex.elecroc.model.jtp.node.JtpNode;
import com.galvovex.elecroc.model.policy.Policy;
import com.galvovex.painter.PaletteListCellRenderer;
import com.galvovex.painter.PaletteListRolloverEffectMouseEventHandler;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ShareNodePalette extends JList implements ChangeListener {
	private SystemParam param = SystemParam.getInstance();
	/**
	 * The renderer sizes icons from the "PaletteListCellRenderer.RolloverRowIndex" client property
	 * of this list; this one handler is registered for both mouse and mouse-motion events.
	 */
	PaletteListRolloverEffectMouseEventHandler mouseEvtHandler = new PaletteListRolloverEffectMouseEventHandler();

	/**
	 * Exceptions from init are printed and swallowed, so a failed setup still yields a list,
	 * possibly only partly configured.
	 */
	public ShareNodePalette() {
		try {
			init();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void init() throws Exception {
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setCellRenderer(new ShareNodeCellRenderer());
		setDragEnabled(true);
		setTransferHandler(new shareNodeDragHandler());
		addMouseListener(mouseEvtHandler);
		addMouseMotionListener(mouseEvtHandler);
		addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				int code = e.getKeyCode();
				// On Windows only Delete triggers removal; on other systems Backspace does too.
				boolean condition = param.isWindowSystem() ? code == KeyEvent.VK_DELETE
						: code == KeyEvent.VK_DELETE || code == KeyEvent.VK_BACK_SPACE;

				if (condition) {
					// The cast relies on the model holding only JtpNode values, which is what
					// setData puts there.
					JtpNode node = (JtpNode) getSelectedValue();
					if (node == null) {
						return;
					}
					// The policy check runs before the confirmation dialog; when it fails,
					// checkDelete has already shown its own warning.
					if (!ShareNodePalette.this.checkDelete(node)) {
						return;
					}
					// Deletion is keyed on the parent node id looked up for this node, not on the
					// node's own id.
					int parent=JTDataManager.getSharedInstance().getParentNode(node.getNodeID());
					boolean ret=false;
					int result = JOptionPane.showConfirmDialog(null, param.getString("sharenode.del.tip","全局节点被其它作业引用，删除本节点将会同时删除其它作业中的引用节点，您确认要删除?"),
									param.getResourceString("word.alert"),
									JOptionPane.OK_CANCEL_OPTION);

					// An OK_CANCEL dialog returns OK_OPTION, which equals YES_OPTION (both 0), so
					// this is the confirm branch; Cancel or closing the dialog leaves the node in
					// place.
					if (result == JOptionPane.YES_OPTION) {
						ret=JTDataManager.getSharedInstance().delShareNode(parent);
						// A false result shows a warning and leaves the list unchanged.
						if(!ret){
							JOptionPane.showMessageDialog(MainFrame.getInstance(),
							param.getString("sharenode.delete.error","删除全局节点失败"),
							param.getResourceString("jt.Template.msgtitle"),JOptionPane.WARNING_MESSAGE);
							return;
						}
					} else {
						return;
					}
				}
			}
		});
		setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
		

		setOpaque(false);
		
		// With sharing closed the listener is never registered, so stateChanged is never called
		// and the palette stays empty.
		if (!SystemParam.getInstance().getConfigData().isCloseShare()) {
			JTDataManager.getSharedInstance().addJTPListChangeListener(this);
		}
	}

	/**
	 * Each row shows the node's JTP object name and an icon chosen from its type, its enabled
	 * state and its distance from the rollover row.
	 */
	class ShareNodeCellRenderer extends PaletteListCellRenderer {
		public Component getListCellRendererComponent(JList list, Object value, int index, 
				boolean isSelected, boolean cellHasFocus) {
			Object o = null;
			String name = null;
			
			if (value instanceof JtpNode) {
				JtpNode jtpObj = (JtpNode) value;
				int type =jtpObj.getJtpObject().getType();
				// Status 0 means enabled; any other status renders the disabled variant.
				boolean enabled = jtpObj.getJtpObject().getStatus()==0?true:false;
				
				Integer rolloverIndex = (Integer) list
						.getClientProperty("PaletteListCellRenderer.RolloverRowIndex");
				// With no rollover (null or -1), or a row more than 3 away, the small icon is
				// used. Example: rollover 5, index 9 gives 4 - 3 = 1 > 0, so small.
				if (rolloverIndex == null || rolloverIndex.intValue() == -1
						|| (Math.abs(rolloverIndex.intValue() - index))
								- 3 > 0) {
					o = JTPTypeIcons.getIconOfSharedNode(type, JTPTypeIcons.IconType.SMALL,enabled);
				} else {
					// Within 3 rows, the middle icon is scaled by 1 - 0.12 × distance: distance 0
					// gives 1.0, 1 gives 0.88, and 3 gives 0.64.
					Icon middleIcon = JTPTypeIcons.getIconOfSharedNode(type, JTPTypeIcons.IconType.MIDDLE,enabled);
					int t = Math.abs(rolloverIndex.intValue() - index);
					ScaledIcon sicon = new ScaledIcon(middleIcon, 1F
							- t * 0.12F);
					sicon.setSmoothImage(true);
					o = sicon;
				}
				setIcon((Icon) o);
				name = jtpObj.getJtpObject().getName();;
			}

			// The text passed on is the node name, which is null when the value is not a JtpNode.
			super.getListCellRendererComponent(list, name, index, isSelected,
					cellHasFocus);

			// The tooltip uses the text between the first "(" and the first ")". For example,
			// "Load(jobA)" gives "jobA". Without both brackets, the whole text is used.
			String tip=this.getText();
			int first=tip.indexOf("(");
			int end=tip.indexOf(")");
			if(first!=-1&&end!=-1){
				 tip=tip.substring(first+1, end);
			}
			
			final String message = String.format("来自于%1$s作业,可使用Delete取消此共享节点",tip );
			// A Chinese locale gets the Chinese message; all others get the English one. Both name
			// the source job and the Delete key.
			if(param.isChineseLocale()){
				setToolTipText( message);
			}else{
				setToolTipText(String.format("From %1$s,Use the Delete key to Cancel the share node", tip));
			}
			// The icon is set again after the superclass call so that this call cannot leave a
			// different icon on the cell.
			setIcon((Icon) o);
			return this;
		}
	
	}
	
	 /**
	  * The owning job name is taken from between the last "(" and the last ")" of the alias. The
	  * job with exactly that name is found, and both the node's JTP object id and that job id must
	  * pass Policy.validate. Otherwise a warning is shown and false is returned.
	  */
	 private boolean checkDelete(JtpNode node){
		 boolean ret=true;
		int beginIndex=node.getAlias().lastIndexOf("(");
		int endIndex=node.getAlias().lastIndexOf(")");
		
		int jobID=0;
		Vector<BaseJob> jobs=null;
		
		String jobName=node.getAlias().substring(beginIndex+1, endIndex);

		jobs=MainDataManager.getInstance().getJobs(
				MainDataManager.UpdatePolicy.INCREASE_UPDATE.getID());
		// The first job with a matching name wins; if none matches, jobID stays 0 and 0 is what
		// gets validated.
		for(BaseJob baseJob:jobs){
			if(baseJob.getJobName().equals(jobName)){
				jobID=baseJob.getJobID();
				break;
			}
		}
		
		if(!Policy.validate(node.getJtpObject().getId(), 4, 1).isValidate()||
				!Policy.validate(jobID, 2, 1).isValidate()){
			JOptionPane
					.showMessageDialog(MainFrame.getInstance(),
							param
									.getResourceString("policy.DeleteJTPInvalid"), //$NON-NLS-1$
							param.getResourceString("message.info"), //$NON-NLS-1$
							JOptionPane.WARNING_MESSAGE);
			ret=false;
		}
		
		return ret;
	 }

	/**
	 * The list is rebuilt later on the event thread with a fresh model. The old selection is
	 * reselected only if an equal element is present, and the list is not scrolled to it.
	 */
	public void setData(final List<JtpNode> jtpObjList) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				Object oldSel = getSelectedValue();
				DefaultListModel model = new DefaultListModel();
				for (JtpNode jtpObject : jtpObjList) {
					model.addElement(jtpObject);
				}
				setModel(model);
				if (oldSel != null) {
					setSelectedValue(oldSel, false);
				}
			}
		});
	}


	/**
	 * Every fetched node is marked as a share object before display, and the fetched order is
	 * kept.
	 */
	public void stateChanged(ChangeEvent e) {
		List<JtpNode> nodeList=JTDataManager.getSharedInstance().listShareNode();
		List<JtpNode> jtpNodeList=new Vector<JtpNode>();
		for(JtpNode jtpNode:nodeList){
			jtpNode.getJtpObject().setShareObject(true);
			jtpNodeList.add(jtpNode);
		}
		setData(jtpNodeList);
	}
}
