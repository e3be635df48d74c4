/*
 * Rule panel that checks up to eight font names, each row pairing an ActionButton with a text
 * field that rejects parentheses, square brackets and question marks. Row i is saved under INIData
 * section "FontName" + i, and the enable flag under FontNameParam. Each button's listener enables
 * its field only while the button is enabled and its action is not Ignore. checkParam2 rejects an
 * enabled rule in which any non-Ignore row has an empty name, and shows the warning later on the
 * event thread.
 */
package com.galvovex.elecroc.jtp.fzPreflight.constraintUI;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.INIData;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.field.FilterField;
import com.galvovex.elecroc.jtp.fzPreflight.param.PreflightParamData;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class FontNamePane extends ConstraintUI {
	private JTextField[] fields;
	private ActionButton[] fontActs;

	private int fontCount ;
	private SystemParam param = SystemParam.getInstance();

	public FontNamePane(String groupNodeName, String nodeName) {
		super(groupNodeName, nodeName);
		init();
		regListeners();
	}

	private void init() {
		enable.setFocusable(false);
		enable.setText(param.getString("fontNamePane.enable","Check if the font name is"));
		// Eight rows fit within the 16 action indexes that an ActionMessage id allows.
		fontCount  = 8;
		fontActs = new ActionButton[fontCount];
		fields = new JTextField[fontCount];
		JPanel pane = new JPanel(new GridLayout(0, 1, 0, 10));
		pane.setOpaque(false);

		for (int i = 0; i < fontCount; i++) {
			fontActs[i] = new ActionButton();
			fontActs[i].setname(param.getString("fontNamePane.fontActs","Font"));
			// A NameField, so the recursive lock makes it read-only through ILockable.
			fields[i] = new NameField();
			fields[i].setColumns(15);
			pane.add(createFlowPane(fontActs[i], fields[i]));
		}
		setLayout(new GridBagLayout());
		add(enable, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						0, 0, 20, 0), 0, 0));
		add(pane, new GridBagConstraints(0, 1, 1, 1, 1, 1,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(0, 20, 0, 0), 0, 0));
	}

	protected boolean checkParam2() {
		// Repeats the check from checkParam, so a disabled rule also passes when checkParam2 is
		// called directly.
		if (!enable.isSelected()) {
			return true;
		}
		for (int i = 0; i < fields.length; i++) {
			// Only the first offending row is reported, and its number is shown one-based, e.g. i
			// = 2 appears as 3.
			if (fontActs[i].getPreflightAction() != PreflightAction.Ignore
					&& fields[i].getText().equals("")) {
				final int index = i;
				// The dialog is deferred with invokeLater so that false returns at once; focus
				// then moves to that row's button.
				SwingUtilities.invokeLater(new Runnable(){
					public void run(){
		                DialogUtil.showWarningDlg(UIUtil.getTopDialog(FontNamePane.this),
		                        param.getResourceString("fontNamePane.fields.blankError", 
		                                new String[]{String.valueOf(index+1)}));				
				
		                fontActs[index].requestFocus();
					}
				});
				return false;
			}
		}
		return true;
	}

	/**
	 * Text field whose lock state is its editability: locked means not editable.
	 */
	public class NameField extends FilterField implements ILockable {
		char[] cs = new char []{ '(',')' ,'[',']','?'};
		public NameField() {
			super(true);
			super.setIllegalChars(cs);
			
		}

		public boolean isLocked() {
			return !isEditable();
		}

		public void lock(boolean lock) {
			setEditable(!lock);
		}
	}


	public void getParamDataFromUI(IParamData paramData) {
		INIData ini = (INIData) ((PreflightParamData) paramData).data;
		String section = "FontNameParam";
		ini.add(section, "FZ_Enable", String.valueOf(enable.isSelected()));

		for (int i = 0; i < fields.length; i++) {
			// Example: row 3 is stored in section FontName3.
			section = "FontName" + i;
			ini.add(section, ACTION_KEY, fontActs[i].getPreflightAction()
					.getSaveValue());
			ini.add(section, "FZ_FontName", fields[i].getText());
		}
		
	}
	
	public void regListeners() {
		for (int i = 0; i < fontActs.length; i++) {
			// Each button enables or disables only the name field in its own row.
			fontActs[i].addPropertyChangeListener(new ActionBtnPropertyListener(fields[i]));
		}
	}

	public void removeListeners() {
	}

	public void setParamDataToUI(IParamData paramData, IProperties properties) {
		INIData ini = (INIData) ((PreflightParamData) paramData).data;
		String section = "FontNameParam";
		enable.setSelected(ini.getBoolean(section, "FZ_Enable", false));

		for (int i = 0; i < fields.length; i++) {
			section = "FontName" + i;
			PreflightAction act = PreflightAction.parseSaveValue(ini.get(
					section, ACTION_KEY));
			fontActs[i].setPreflightAction(act);
			fields[i].setText(ini.get(section, "FZ_FontName"));
		}
	}
	@Override
	public void firePreflightAtionChanged() {
		// The row index is the message index, so the ids run from panel id << 4 plus 0 through
		// plus 7.
		for (int i = 0; i < fontCount; i++) {
			ActionButton actionBtn = fontActs[i];
			// Message text is the button name, a space, then the typed font name.
			String value = actionBtn.getname() + " " + fields[i].getText();
			ActionMessage msg = new ActionMessage(actionBtn.isEnabled(),
					actionBtn.getPreflightAction(), nodeName, groupNodeName,
					value, i);
			fireAtionChanged(msg);
		}
	}
	@Override
	public void toggleSelect() {
		enable.setSelected(!enable.isSelected());		
	}


}
