/*
 * A modal dialog for picking one name from the list passed to the constructor. Because it is
 * modal, showing it blocks the caller until it closes. Afterwards the caller reads
 * isOperationAbandoned and, if that is false, getSelectedPantone. OK clears the abandoned flag,
 * while Cancel and closing the window set it, and all three dispose the dialog.
 */
package com.galvovex.elecroc.manager.proof.spot;

import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 【已过时】
 *       系统色选择对话框
 */
@Deprecated
public class PantoneChooserDlg extends JDialog
{

	private JPanel bgPane;
	private JLabel pantoneNameLab;
	private JComboBox pantoneBox;
	private JPanel bottomPane;
	private JButton okBtn;
	private JButton cancelBtn;
	
	private String[] pantoneCataList;
	/**
	 * Starts false, so a dialog disposed in any other way reads as confirmed.
	 */
	private boolean isAbandoned;

	public PantoneChooserDlg(JDialog owner, String title, String[] pantoneCataList)
	{
		// The true argument makes the dialog modal.
		super(owner, title, true);
		// Has to exist before initialize, which lays out its children.
		this.bgPane = new ECGridPanel();
		this.pantoneCataList = pantoneCataList;
		
		initialize();
		regListeners();
	}

	private void initialize()
	{
		pantoneNameLab = new JLabel("系统专色:");
		// JComboBox preselects the first entry of a non-empty list.
		pantoneBox = new JComboBox(pantoneCataList);
		JPanel contentPane = new JPanel();
		contentPane.add(this.pantoneNameLab);
		contentPane.add(this.pantoneBox);
		
		bottomPane = new JPanel();
		okBtn = new JButton("确定");
		cancelBtn = new JButton("取消");
		// 安装缺省UI
		ECButtonUI myUI = ECButtonUI.getDefaultButtonUI();
		myUI.installButtonUI(new JButton[]{okBtn, cancelBtn});
		this.bottomPane.add(okBtn);
		this.bottomPane.add(cancelBtn);
		
		bgPane.setLayout(new BorderLayout());
		bgPane.add(ECGridPanel.createSeparatorPane(-1, 10), BorderLayout.NORTH);
		bgPane.add(contentPane, BorderLayout.CENTER);
		bgPane.add(bottomPane, BorderLayout.SOUTH);
		UIUtil.setAllTransparent(bgPane);
		this.getContentPane().add(bgPane);
		this.setPreferredSize(new Dimension(400, 90));
	}
	
	public String getSelectedPantone(){
		// With an empty list, getSelectedItem returns null and the toString call throws.
		return pantoneBox.getSelectedItem().toString();
	}
	
	public boolean isOperationAbandoned(){
		return this.isAbandoned;
	}

	public void regListeners()
	{
		this.okBtn.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// The flag is set before dispose so the caller sees it once the modal call
				// returns.
				isAbandoned = false;
				dispose();
			}
		});
		
		this.cancelBtn.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				isAbandoned = true;
				dispose();
			}
		});
		
		this.addWindowListener(new WindowAdapter(){
			
			@Override
			public void windowClosing(WindowEvent e){
				// Closing the window counts as cancelling.
				isAbandoned = true;
				dispose();
			}
		});
	}
}
