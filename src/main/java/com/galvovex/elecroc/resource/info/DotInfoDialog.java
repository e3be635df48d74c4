/*
 * Shows the dot properties of one or more DotJobResource objects in a dialog, one DotInfoPane per
 * resource. After construction, setDotJobResource must be called: it builds the panes and loads
 * the first resource, and the others are fetched through DotInfoDataManager only when their tab is
 * first selected. Each result is cached in jobInfoData, so a tab is fetched again only if its
 * earlier load returned null. The close button, Enter and Escape all dispose the dialog.
 */
package com.galvovex.elecroc.resource.info;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;
import com.galvovex.elecroc.resource.DotJobResource;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.view.ResourceViewContext;
import com.galvovex.painter.JtpParamViewHeaderPane;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A dot resource information dialog.
 * 
 */
public class DotInfoDialog extends JDialog
{
	private SystemParam param = SystemParam.getInstance();

	/** Button to close the dialog */
	private JButton closeButton = new JButton(param.getString("command.close", "Close"));

	/** Tabbed pane in which each sub pane shows the information for one resource. */
	private JTabbedPane tabbedPane = new JTabbedPane();
	/**
	 * Parallel to resources and jobInfoData: index i of all three arrays refers to the same
	 * resource.
	 */
	private DotInfoPane[] infoPanes = null;

	/** button panel */
	private JPanel buttonPane;

	/** The resources for which we show the information */
	private DotJobResource[] resources;

	/** Storage for information about the resource */
	private DotInfoData[] jobInfoData;

	/**
	 * the context in which this dialog was created
	 */
	private ResourceViewContext context;

	/**
	 * With isInput, decides whether hideFromInfo is called on each pane; it is skipped only when
	 * both are true, and the two-argument constructor leaves both false.
	 */
	private boolean isShare;

	private boolean isInput;

	public DotInfoDialog(String title, boolean modal)
	{
		super(UIUtil.getRootFrame(), title, modal);

		if (title.equals(""))
			setTitle(param.getString("resource.tiff.tiffInfoTile", "Tiff info"));

		initComponents();
	}

	public DotInfoDialog(String title, boolean modal, boolean isShare, boolean isInput)
	{
		super(UIUtil.getRootFrame(), title, modal);

		if (title.equals(""))
			setTitle(param.getString("resource.tiff.tiffInfoTile", "Tiff info"));

		this.isInput = isInput;
		this.isShare = isShare;

		initComponents();
	}

	private void initComponents()
	{
		setContentPane(new ECGridPanel(new BorderLayout()));

		buttonPane = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 10));
		buttonPane.setOpaque(false);
		buttonPane.add(closeButton);

		ECButtonUI.getDefaultButtonUI().installButtonUI(closeButton);

		add(tabbedPane, BorderLayout.CENTER);
		add(buttonPane, BorderLayout.SOUTH);
		tabbedPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		tabbedPane.addChangeListener(new ChangeListener()
		{
			public void stateChanged(ChangeEvent e)
			{
				int selectedIndex = tabbedPane.getSelectedIndex();
				// Skips index -1, which occurs while tabbedPane.removeAll empties the tabs.
				if (selectedIndex >= 0)
				{
					updateDotJobResInfo(selectedIndex);
				}
			}
		});

		Action closeAction = new AbstractAction()
		{
			public void actionPerformed(ActionEvent e)
			{
				dispose();
			}
		};

		closeButton.addActionListener(closeAction);

		getRootPane().setDefaultButton(closeButton);
		// Escape is bound to the same action as the close button, so both dispose the dialog.
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
				.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "CloseDialog");
		getRootPane().getActionMap().put("CloseDialog", closeAction);
	}

	/**
	 * Sets the resources to display information about.
	 * 
	 * @param resources
	 *            the resources to display information about
	 * @param context
	 *            the context in which this dialog was requested
	 */
	public void setDotJobResource(DotJobResource[] resources, ResourceViewContext context)
	{
		// resources needs at least one element, because its first entry supplies the title; an
		// empty array throws here.
		setTitle(param.getString("resource.tiff.tiffInfoTile", "Tiff info") + " - "
				+ resources[0].getTiffName());

		this.context = context;

		this.resources = resources;

		this.jobInfoData = new DotInfoData[this.resources.length];
		this.infoPanes = new DotInfoPane[this.resources.length];

		getContentPane().removeAll();
		tabbedPane.removeAll();

		int n = 0;
		for (DotJobResource res : this.resources)
		{
			DotInfoPane infoPane = new DotInfoPane(res.getJtpID());

			if (!isShare || !isInput)
			{
				infoPane.hideFromInfo();
			}
			// Stored before addTab because adding the first tab selects it, which fires the change
			// listener and loads index 0 into this pane straight away.
			infoPanes[n++] = infoPane;
			tabbedPane.addTab(res.getSeparation(), infoPane);
			if (resources.length > 1)
				infoPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		}

		// With a single resource the pane goes directly into the content pane with no tabs; adding
		// it here moves it out of the tabbed pane.
		if (infoPanes.length == 1)
		{
			getContentPane().add(infoPanes[0], BorderLayout.CENTER);
			getContentPane().add(buttonPane, BorderLayout.SOUTH);
		}
		else
		{
			getContentPane().add(tabbedPane, BorderLayout.CENTER);
			getContentPane().add(buttonPane, BorderLayout.SOUTH);
		}
		

		pack();

		// Ensures the first resource is loaded; this does nothing if the tab listener already
		// filled index 0.
		updateDotJobResInfo(0);

		// The header is added after pack(), so the packed size does not include it.
		getContentPane().add(createHeaderpane(), BorderLayout.NORTH);
	}

	private JPanel createHeaderpane()
	{
		return new JtpParamViewHeaderPane(
				param.getString("resource.tiff.tiffInfoTile", "Tiff info"), null);
	}

	/** Loads the information for the resource at index i once and shows it in its pane. */
	private void updateDotJobResInfo(int i)
	{
		// A null entry means the resource is not loaded yet or its last load returned null; in
		// both cases the fetch runs again.
		DotInfoData infoData = jobInfoData[i];

		if (infoData == null)
		{
			infoData = getDotInfo(resources[i], context);
			jobInfoData[i] = infoData;
			infoPanes[i].setData(infoData);
		}
	}

	private static DotInfoData getDotInfo(JobResource jr, ResourceViewContext context)
	{
		return DotInfoDataManager.getDotInfo(jr, context);
	}
}
