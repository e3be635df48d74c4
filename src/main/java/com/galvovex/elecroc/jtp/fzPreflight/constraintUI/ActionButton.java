/*
 * A compact drop-down selector for a PreflightAction: an icon button showing the current action's
 * picture, a small arrow button and a text label sit in one row. Hovering over or clicking the
 * icon, or clicking the arrow, pops up a menu with one entry per action. Picking an entry calls
 * setPreflightAction, which fires a currentAction property change. A listener registered by the
 * constructor then stores the action, swaps the icon and selects the matching radio button, so the
 * stored action changes only through that event. Two separate flags gate input: lock stops the
 * menu from opening, and setLock(false) stops menu picks from taking effect.
 */
package com.galvovex.elecroc.jtp.fzPreflight.constraintUI;

import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.widget.icon.ArrowIcon;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;

public class ActionButton
		extends
			JPanel
		implements
			ILockable {

	private JButton					dropBtn		= new JButton();

	private JLabel					txtLab		= new JLabel();

	private String					action		= "Ignore";
	/**
	 * Checked by IconAction before it applies a pick and set by setLock, so setLock(false) leaves
	 * the menu able to open but makes its entries do nothing.
	 */
	private boolean					unlock		= true;
	/**
	 * Kept in step with the arrow button's enabled state by its property listener and by
	 * setEnabled; showMenu refuses to open while this is false.
	 */
	private boolean					enable		= true;
	/**
	 * One radio per PreflightAction, in values() order, all in a single ButtonGroup so that
	 * selecting one clears the rest; the currentAction listener keeps the selected radio matched
	 * to the stored action.
	 */
	private JRadioButton			radios[];
	private JPopupMenu				menu;

	/**
	 * The action last accepted by the currentAction listener; it is null only until the
	 * constructor's first setPreflightAction.
	 */
	private PreflightAction			currentSatus;

	public static final String		ACTION_CHANGE	= "currentAction";

	/**
	 * Set through ILockable.lock; while it is true, showMenu returns at once.
	 */
	private boolean					locked		= false;

	private JButton iconBtn;

	/**
	 * Holds three icons per action, keyed by its lower-cased save value: the plain key for the
	 * button at rest, the _down suffix while the menu is open, and the _middle suffix for menu
	 * entries.
	 */
	public static final Map<String, Icon>	ICON_MAP					= new HashMap<String, Icon>();

	static {
		PreflightAction[] acts = PreflightAction.values();
		for (PreflightAction act : acts) {
			Icon icon = ResourceLoader.getImageIcon("/images/DropDownButton/"
					+ act.getSaveValue().toLowerCase() + ".png");
			ICON_MAP.put(act.getSaveValue().toLowerCase(), icon);
			icon = ResourceLoader.getImageIcon("/images/DropDownButton/"
					+ act.getSaveValue().toLowerCase() + "_down.png");
			ICON_MAP.put(act.getSaveValue().toLowerCase() + "_down", icon);
			// 菜单图标
			icon = ResourceLoader.getImageIcon("/images/DropDownButton/"
					+ act.getSaveValue().toLowerCase() + "_middle" + ".png");
			ICON_MAP.put(act.getSaveValue().toLowerCase() + "_middle", icon);

		}

	}

	/**
	 * The order matters: init creates the menu, radios and iconBtn that registListen wires up. The
	 * listener must exist before setPreflightAction so that the initial Ignore event is delivered
	 * and currentSatus gets set.
	 */
	public ActionButton() {
		init();
		registListen();
		setPreflightAction(PreflightAction.Ignore);
	}

	private void init() {
		setRequestFocusEnabled(true);
		setFocusable(true);
		// Overriding setVisible ties the icon to the menu state: showing the menu switches to the
		// _down icon of the current action, and hiding it restores the plain one, however the menu
		// gets closed.
		menu = new JPopupMenu() {

			@Override
			public void setVisible(boolean b) {
				super.setVisible(b);
				Icon icon;
				if (b) {
					icon = ICON_MAP.get(getPreflightAction().getSaveValue()
							.toLowerCase()
							+ "_down");

				} else {
					icon = ICON_MAP.get(getPreflightAction().getSaveValue()
							.toLowerCase());

				}
				iconBtn.setIcon(icon);
			}
		};

		PreflightAction[] allAction = PreflightAction.values();
		ButtonGroup radioGroup = new ButtonGroup();
		radios = new JRadioButton[PreflightAction.values().length];
		for (int i = 0; i < radios.length; i++) {
			radios[i] = new JRadioButton(allAction[i].toString());
			radioGroup.add(radios[i]);
		}
		// The first action starts selected, so the group has a selection before the first event
		// arrives.
		radios[0].setSelected(true);

		setLayout(new GridBagLayout());
		setOpaque(false);

		iconBtn = new JButton();

		iconBtn.setContentAreaFilled(false);
		iconBtn.setMargin(new Insets(0, 0, 0, 0));

		iconBtn.setBorder(BorderFactory.createEmptyBorder());

		add(iconBtn, new GridBagConstraints(0, 0, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		add(dropBtn, new GridBagConstraints(1, 0, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 3), 0, 0));
		// Only the label has weight 1, so extra width goes to the label cell while the icon and
		// arrow keep their preferred sizes at the left.
		add(txtLab, new GridBagConstraints(2, 0, 1, 1, 1, 1,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));

		dropBtn.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
		dropBtn.setContentAreaFilled(false);
		dropBtn.setFocusable(false);
		dropBtn.setIcon(new ArrowIcon(12, Color.GRAY, 5));
		dropBtn.setRolloverIcon(new ArrowIcon(12, Color.BLACK, 5));

	}

	private void registListen() {

		// Updates enable whenever the arrow button's enabled property changes, including the
		// changes made by setEnabled.
		dropBtn.addPropertyChangeListener("enabled",
				new PropertyChangeListener() {

					public void propertyChange(PropertyChangeEvent evt) {
						enable = (Boolean) evt.getNewValue();
					}
				});

		iconBtn.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				showMenu();
			}

		});

		// Hovering alone opens the menu: entering the icon, or moving over it, calls showMenu just
		// as a click does.
		iconBtn.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseEntered(MouseEvent e) {
				showMenu();
			}

		});
		iconBtn.addMouseMotionListener(new MouseMotionListener() {

			public void mouseDragged(MouseEvent e) {
			}

			public void mouseMoved(MouseEvent e) {

				showMenu();
			}

		});

		dropBtn.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				showMenu();
			}

		});

		// This listener is the only place the current action changes. A null value is ignored, and
		// firePropertyChange sends nothing when the new action equals the old one, so setting the
		// same action again does no work.
		addPropertyChangeListener(ACTION_CHANGE, new PropertyChangeListener() {

			public void propertyChange(PropertyChangeEvent evt) {
				PreflightAction newValue = (PreflightAction) evt.getNewValue();
				if (newValue == null) {
					return;
				}

				iconBtn.setIcon(ICON_MAP.get(newValue.getSaveValue()
						.toLowerCase()));
				currentSatus = newValue;
				for (JRadioButton radio : radios) {
					if (radio.getText().equals(newValue.toString())) {
						radio.setSelected(true);
					}
				}
			}

		});
		PreflightAction[] acts = PreflightAction.values();

		// Index i pairs the i-th menu entry and the i-th radio with the same action, which relies
		// on the radios having been built in values() order.
		for (int i = 0; i < acts.length; i++) {

			AbstractAction act = new IconAction(this, acts[i]);
			this.menu.add(act);
			this.radios[i].addActionListener(act);
		}

	}

	/**
	 * Centers the menu under the icon and arrow and places it just below this panel. For example,
	 * an icon 20 px wide, an arrow 22 px wide and a 100 px menu give x = 42 / 2 - 50 = -29.
	 */
	private void showMenu() {
		if (!enable) {
			return;
		}
		if (locked) {
			return;
		}
		Dimension d = menu.getPreferredSize();

		menu.show(this, (dropBtn.getWidth() + iconBtn.getWidth()) / 2
				- d.width / 2, getHeight());
	}

	public void setname(String s) {
		if (txtLab != null) {
			txtLab.setText(s);
		}
	}

	public String getname() {
		String s = "";
		if (txtLab != null) {
			s = txtLab.getText();
		}
		return s;
	}

	public boolean isSelected() {
		boolean res = true;
		if (action.equals(PreflightAction.Ignore.toString())) {
			res = false;
		}
		return res;
	}

	public PreflightAction getPreflightAction() {
		return this.currentSatus;
	}

	/**
	 * Goes through a property change instead of assigning the field, so every caller gets the
	 * listener's icon and radio updates.
	 */
	public void setPreflightAction(PreflightAction act) {
		this.firePropertyChange(ACTION_CHANGE, this.currentSatus, act);
	}

	/**
	 * Besides setting the enabled flags, swaps the arrow between a light-blue icon when enabled
	 * and a gray one when disabled; the black rollover icon is set again only on enabling.
	 */
	public void setEnabled(boolean b) {
		this.enable = b;
		super.setEnabled(b);
		this.dropBtn.setEnabled(b);
		if (b) {
			dropBtn.setIcon(new ArrowIcon(12, new Color(125, 183, 233), 5));
			dropBtn.setRolloverIcon(new ArrowIcon(12, Color.BLACK, 5));
		} else {
			dropBtn.setIcon(new ArrowIcon(12, Color.GRAY, 5));
		}
		this.txtLab.setEnabled(b);
		iconBtn.setEnabled(b);

	}

	public void setLock(boolean b) {
		this.unlock = b;
	}

	public class IconAction
			extends
				AbstractAction {

		private ActionButton	btn;
		private PreflightAction			act;


		public IconAction(ActionButton btn, PreflightAction action) {
			this.btn = btn;
			this.act = action;
			putValue(NAME, action.toString());
			putValue(SMALL_ICON, ICON_MAP.get(action.toString().toLowerCase()
					+ "_middle"));
		}

		/**
		 * A pick is applied only while unlock is true.
		 */
		public void actionPerformed(ActionEvent e) {
			if (unlock) {
				btn.setPreflightAction(this.act);
			}
		}

	}

	@Override
	public boolean isLocked() {
		return this.locked;
	}

	@Override
	public void lock(boolean lock) {
		this.locked = lock;
	}

}
