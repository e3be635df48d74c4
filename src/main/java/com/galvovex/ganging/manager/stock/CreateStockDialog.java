/*
 * Shows a modal dialog in which a Stock is created or edited through StockParamPane. The caller
 * calls showMe, which blocks until the dialog closes, then reads isOkPressed and getStock.
 * Pressing OK runs the pane's own validation and, only when creating, a duplicate-name check
 * against StockService. The dialog closes only when both checks pass.
 */
package com.galvovex.ganging.manager.stock;

import com.galvovex.common.R;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.template.elements.background.Stock;
import com.galvovex.ganging.manager.StockParamPane;
import com.galvovex.ganging.service.StockService;

import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * 纸张编辑对话框
 */
public class CreateStockDialog extends JDialog implements ActionListener {

	private static final long serialVersionUID = -3186413946127394822L;

	private StockParamPane stockParamPane = new StockParamPane();

	private JButton okButton = new JButton(R.DIALOG_OK);
	private JButton cancelButton = new JButton(R.DIALOG_CANCEL);
	/**
	 * Stays false when the dialog is closed in any way other than a valid OK.
	 */
	private boolean okPressed = false;

	private boolean isEdit = false;
	//用于参数校验，判断纸张名称是否存在
	private StockService stockService;

	/**
	 * Opens in create mode with a new default Stock.
	 */
	public CreateStockDialog(Frame owner, String title, StockService stockService) {
		this(owner, title, null, false, stockService);
	}

	public CreateStockDialog(Dialog owner, String title, StockService stockService) {
		this(owner, title, null, false, stockService);
	}

	public CreateStockDialog(Frame owner, String title, Stock stock, boolean isEdit, StockService stockService) {
		// The third argument makes the dialog modal.
		super(owner, title, true);
		this.stockService = stockService;
		initDialog(stock, isEdit);
	}

	public CreateStockDialog(Dialog owner, String title, Stock stock, boolean isEdit, StockService stockService) {
		super(owner, title, true);
		this.stockService = stockService;
		initDialog(stock, isEdit);
	}

	private void initDialog(Stock stock, boolean isEdit) {
		this.isEdit = isEdit;
		// A null stock opens the dialog with a new default Stock.
		stock = stock == null ? new Stock() : stock;
		initComponents();
		// When editing, the name identifies the stock and can't be changed.
		if (isEdit) {
			stockParamPane.setNameEditable(false);
		}
		stockParamPane.setStock(stock);
		// Only the OK button gets this listener; actionPerformed does not check the event source.
		okButton.addActionListener(this);
	}

	private void initComponents() {
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

		JPanel contentPane = new JPanel(new GridBagLayout());
		// The parameter pane takes all extra space in both directions and leaves a 10-pixel gap
		// below it. The button row only stretches across.
		contentPane.add(stockParamPane, new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 10, 0), 0, 0));
		contentPane.add(createCtrlPane(), new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

		UIUtil.installHeaderAndContentPane(this, contentPane);
		UIUtil.configOkCancelButton(okButton, cancelButton);
		UIUtil.setRoundButtonStyle(okButton, cancelButton);
		UIUtil.setAllTransparent(getContentPane(), false);
	}

	public void showMe() {
		pack();
		// Centers on the owner after pack has set the size. Because the dialog is modal,
		// setVisible then blocks until dispose.
		setLocationRelativeTo(getParent());
		setVisible(true);
	}

	private JPanel createCtrlPane() {
		JPanel ctrlPane = new JPanel(new FlowLayout());
		ctrlPane.add(okButton);
		ctrlPane.add(cancelButton);
		return ctrlPane;
	}

	/**
	 * The stock as entered; null while a size is invalid.
	 */
	public Stock getStock() {
		return stockParamPane.getStock();
	}

	public boolean isOkPressed() {
		return okPressed;
	}

	/**
	 * okPressed is set only when validation passes, and the dialog stays open otherwise.
	 */
	public void actionPerformed(ActionEvent e) {
		okPressed = false;
		if (doValidate()) {
			okPressed = true;
			dispose();
		}
	}

	/**
	 * doValidate 校验纸张参数合法性
	 * @return true 校验通过
	 */
	private boolean doValidate() {
		if (stockParamPane.doValidate()) {
			// getStock is read only after the pane has validated, because it returns null while a
			// size is invalid.
			String name = stockParamPane.getStock().getName();
			// The duplicate-name check runs only when creating; when editing the name is kept.
			if (!isEdit && stockService.findByName(name) != null) {
				// Focus goes to the name field before the message is shown, and returning false
				// keeps the dialog open.
				stockParamPane.nameTextFieldRequestFocus();
				JOptionPane.showMessageDialog(this, R.GANGING_PAPER_EXISTTIP, R.GANGING_PARAMETER_ERROR, JOptionPane.ERROR_MESSAGE);
				return false;
			}
			return true;
		}
		return false;
	}
}
