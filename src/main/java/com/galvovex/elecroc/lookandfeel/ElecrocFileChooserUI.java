/*
 * Skins a JFileChooser on top of the Metal file chooser. After the base components are installed,
 * the buttons in the top pane are restyled as toolbar buttons, and every JButton added to the
 * button panel gets "RoundButtonStyle". Painting draws only the style's background. File icons are
 * looked up through a cache, then the file system view, then the base file view.
 */
package com.galvovex.elecroc.lookandfeel;

import com.galvovex.elecroc.lookandfeel.skin.State;
import com.galvovex.elecroc.lookandfeel.style.FileChooserStyle;
import com.galvovex.elecroc.lookandfeel.style.StyleManager;
import com.galvovex.elecroc.lookandfeel.style.UIWithStyle;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.io.File;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.filechooser.FileView;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicFileChooserUI;
import javax.swing.plaf.metal.MetalFileChooserUI;

public class ElecrocFileChooserUI extends MetalFileChooserUI implements
		UIWithStyle<FileChooserStyle> {

	private JPanel buttonPanel;

	private BasicFileChooserUI.BasicFileView fileView = new ElecrocFileView();

	public ElecrocFileChooserUI(JFileChooser b) {
		super(b);
	}

	public static ComponentUI createUI(JComponent c) {
		return new ElecrocFileChooserUI((JFileChooser) c);
	}

	@Override
	public void installUI(JComponent c) {
		super.installUI(c);

		StyleManager.installUI(c, this);
	}

	@Override
	public void uninstallUI(JComponent c) {
		super.uninstallUI(c);

		StyleManager.uninstallUI(c, this);
	}

	@Override
	public void installComponents(JFileChooser fc) {
		super.installComponents(fc);

		// The top pane is found only when the chooser uses BorderLayout and holds a component in
		// NORTH.
		if (fc.getLayout() instanceof BorderLayout) {
			BorderLayout layout = ((BorderLayout) fc.getLayout());
			Component topPane = layout
					.getLayoutComponent(BorderLayout.NORTH);

			if (topPane != null) {
				updateTopPaneButtonStyles(topPane);
			}
		}
	}

	private void updateTopPaneButtonStyles(Component c) {
		// Walks the tree depth-first. JButton and JToggleButton are checked before Container
		// because both are containers, so a button is styled and its children are not visited.
		if (c instanceof JButton) {
			JButton btn = (JButton) c;
			StyleManager.setStyle(btn, "ToolBarButtonStyle");
		} else if (c instanceof JToggleButton) {
			JToggleButton btn = (JToggleButton) c;
			StyleManager.setStyle(btn, "ToolBarToogleButtonStyle");
		} else if (c instanceof Container) {

			for (Component child : ((Container) c).getComponents()) {
				updateTopPaneButtonStyles(child);
			}
		}
	}

	public State getComponentState(JComponent c) {
		return c.isEnabled() ? State.NORMAL : State.DISABLED;
	}

	public FileChooserStyle getStyle(JComponent c) {
		return (FileChooserStyle) StyleManager.getStyle(c,
				FileChooserStyle.DEFAULT_FILE_CHOOSER_STYLE);
	}

	public void installStyle(JComponent c) {
		FileChooserStyle style = getStyle(c);
		style.installOnComponent(c);
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		FileChooserStyle style = getStyle(c);

		// Only the background is painted here; Swing paints the child components afterwards.
		style.paintFileChooserBackground(getFileChooser(), g);
	}

	@Override
	protected JPanel getButtonPanel() {
		// Created once and reused, so every button the base class adds passes through addImpl.
		if (buttonPanel == null) {
			buttonPanel = new JPanel() {
				@Override
				protected void addImpl(Component comp, Object constraints,
						int index) {
					// The style is set before the button joins the panel.
					if (comp instanceof JButton) {
						StyleManager.setStyle((JComponent) comp,
								"RoundButtonStyle");
					}
					super.addImpl(comp, constraints, index);
				}
			};
		}
		return buttonPanel;
	}

	@Override
	public FileView getFileView(JFileChooser fc) {
		return fileView;
	}

	protected class ElecrocFileView extends BasicFileView {
		@Override
		public Icon getIcon(File f) {
			// A cached icon wins; otherwise the system icon is used, then the base icon, and the
			// result is cached for later calls.
			Icon icon = getCachedIcon(f);

			if (icon != null) {
				return icon;
			}
			if (f != null) {
				icon = getFileChooser().getFileSystemView().getSystemIcon(f);
			}
			if (icon == null) {
				icon = super.getIcon(f);
			}
			cacheIcon(f, icon);
			return icon;
		}
	}
}
