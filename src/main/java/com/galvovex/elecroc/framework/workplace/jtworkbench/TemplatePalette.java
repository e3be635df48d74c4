/*
 * Palette list of template names that can be dragged out, with rollover-sized icons from
 * TemplateNameCellRenderer. It registers itself as a JTP list change listener on JTDataManager. On
 * each change, stateChanged reloads the names from JobDataManager, and setData swaps in a new
 * model on the event thread. Nothing fills the list here until the first change event arrives.
 */
package com.galvovex.elecroc.framework.workplace.jtworkbench;

import com.galvovex.elecroc.framework.workplace.JobDataManager;
import com.galvovex.elecroc.framework.workplace.jtworkbench.dnd.TemplateDragHander;
import com.galvovex.painter.PaletteListRolloverEffectMouseEventHandler;

import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 作业模板列表，实现ChangeListener以在JTP列表变化时刷新模板名称
 */
public class TemplatePalette extends JList implements ChangeListener
{
	PaletteListRolloverEffectMouseEventHandler mouseEvtHandler = new PaletteListRolloverEffectMouseEventHandler();

	public TemplatePalette()
	{
		try
		{
			jbInit();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	private void jbInit() throws Exception
	{
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setCellRenderer(new TemplateNameCellRenderer());
		setDragEnabled(true);
		setTransferHandler(new TemplateDragHander());
		addMouseListener(mouseEvtHandler);
		addMouseMotionListener(mouseEvtHandler);
		setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
		setOpaque(false);
		JTDataManager.getSharedInstance().addJTPListChangeListener(this);
	}

	/**
	 * Runs later on the event thread. A fresh model replaces the old one, and the previous
	 * selection is restored only if an equal name is still present.
	 */
	private void setData(final List<String> templateNameList)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				Object oldSel = getSelectedValue();
				DefaultListModel model = new DefaultListModel();
				for (String templatName : templateNameList)
					model.addElement(templatName);
				setModel(model);
				if (oldSel!=null)
				{
					setSelectedValue(oldSel, false);
				}
			}
		});
	}

	/**
	 * The event itself is ignored; the full list is always re-read.
	 */
	public void stateChanged(ChangeEvent e)
	{
		List<String> templateNameList=JobDataManager.getTemplateList();
		setData(templateNameList);
		
	}

}
