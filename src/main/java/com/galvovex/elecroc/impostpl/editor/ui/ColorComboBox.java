/*
 * A drop-down of eight fixed CMYK colours plus a trailing custom entry, which reports choices to
 * its own ChangeListener list. Selecting the custom entry opens a CMYKColorChooser dialog: OK
 * stores the picked colour in that entry, while Cancel restores the previous selection. The
 * skipEvent flag is raised around each programmatic setSelectedItem, so those calls neither reopen
 * the dialog nor notify listeners.
 */
package com.galvovex.elecroc.impostpl.editor.ui;

import com.galvovex.common.R;
import com.galvovex.elecroc.impostpl.template.generator.CMYKColor;
import com.galvovex.elecroc.impostpl.template.generator.CustomCMYKColor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ColorComboBox extends JComboBox {

	private static final long serialVersionUID = 4620327349982079138L;

	/**
	 * The last entry confirmed by the user or set by setSelectedColor; it is null until the first
	 * such selection, so getSelectedColor returns null until then.
	 */
	private ColorIcon selectedColorIcon = null;

	private List<ChangeListener> listeners = new LinkedList<ChangeListener>();
	
	private boolean skipEvent=false;

	public ColorComboBox() {
		super();
		addItem(new ColorIcon(R.COMMON_CMYKBLACK, CMYKColor.CMYK_BLACK));
		addItem(new ColorIcon(R.COMMON_CYAN, CMYKColor.CMYK_CYAN));
		addItem(new ColorIcon(R.COMMON_MEGENTA, CMYKColor.CMYK_MAGENTA));
		addItem(new ColorIcon(R.COMMON_YELLOW, CMYKColor.CMYK_YELLOW));
		addItem(new ColorIcon(R.COMMON_RED, CMYKColor.CMYK_RED));
		addItem(new ColorIcon(R.COMMON_GREEN, CMYKColor.CMYK_GREEN));
		addItem(new ColorIcon(R.COMMON_BLUE, CMYKColor.CMYK_BLUE));
		addItem(new ColorIcon(R.COMMON_BLACKMONO, CMYKColor.CMYK_BLACK_MONO));
		addItem(new ColorIcon(R.WORD_CUSTOM, new CustomCMYKColor(1f, 1f, 1f,
				1f)));
		setMaximumRowCount(9);// 可选的颜色都是9个(8个基本颜色+1个自定义颜色),不会超过9个

		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (skipEvent) return;
				ColorIcon colorIcon = (ColorIcon) getSelectedItem();
				if (colorIcon.getColor() instanceof CustomCMYKColor) {
					CMYKColorChooser colorChooserPane = new CMYKColorChooser(
							colorIcon.getColor());
					
					int r = JOptionPane.showConfirmDialog(SwingUtilities.getWindowAncestor(ColorComboBox.this), colorChooserPane,
							R.GANGING_COLOR_CHOOSE, JOptionPane.OK_CANCEL_OPTION,JOptionPane.PLAIN_MESSAGE);
					boolean pressOk = r==JOptionPane.OK_OPTION;
							
					if (pressOk) {
						CMYKColor color = colorChooserPane.getColor();
						// Rewrapped as CustomCMYKColor so that the instanceof checks here and in
						// setSelectedColor treat it as the custom entry.
						color = new CustomCMYKColor(color.getC(), color.getM(),
								color.getY(), color.getK());
						colorIcon.setColor(color);
						selectedColorIcon = colorIcon;
						fireColorSelectionChange();
					}
					else {
						// Reverts the visible choice without re-entering this listener.
						skipEvent = true;
						setSelectedItem(selectedColorIcon);
						skipEvent = false;
					}
				} else {
					selectedColorIcon = colorIcon;
					fireColorSelectionChange();
				}
			}
		});

	}

	public CMYKColor getSelectedColor() {
		return selectedColorIcon == null ? null : selectedColorIcon.getColor();
	}

	public void setSelectedColor(CMYKColor color) {
		skipEvent =true;
		// Preset colours are matched by equals against every item except the last; if none
		// matches, the previous selection is kept.
		if (!(color instanceof CustomCMYKColor)){
			for (int i = 0; i < getItemCount()-1; ++i) {//最后一个位置是自定义颜色
				ColorIcon colorIcon = (ColorIcon) getItemAt(i);
				if (colorIcon.getColor().equals(color)) {
					selectedColorIcon = colorIcon;
					break;
				}
			}
		} else {
			// Any custom colour overwrites the colour of the single custom entry; for example, a
			// CustomCMYKColor(0.2, 0, 0, 0) replaces its initial (1, 1, 1, 1).
			ColorIcon customColorIcon = (ColorIcon) getItemAt(getItemCount()-1);
			customColorIcon.setColor(color);//设置"自定义"的颜色
			selectedColorIcon = customColorIcon;
		}
		
		setSelectedItem(selectedColorIcon);
		skipEvent = false;
	}

	public void addColorSelectionChangeListener(ChangeListener l) {
		listeners.add(l);
	}

	public void removeColorSelectionChangeListener(ChangeListener l) {
		listeners.remove(l);
	}

	/**
	 * Sends one shared event to the listeners in the order they were added.
	 */
	protected void fireColorSelectionChange() {
		ChangeEvent event = new ChangeEvent(this);
		for (ChangeListener l : listeners) {
			l.stateChanged(event);
		}
	}
}
