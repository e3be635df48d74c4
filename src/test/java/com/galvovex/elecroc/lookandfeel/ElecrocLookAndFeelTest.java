/*
 * Installs the program's look and feel before each test and puts the previous one back after it.
 * The first test checks that standard Swing components get their delegates from it and that a
 * style and a table colour are registered. The second builds a frame from the program's own
 * widgets, packs it and paints it into an image. Saving and restoring the old look and feel keeps
 * later tests in the same JVM from picking up these delegates.
 */
package com.galvovex.elecroc.lookandfeel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.galvovex.common.components.StatusBar;
import com.galvovex.common.components.UnitValueField;
import com.galvovex.common.field.FilterField;
import com.galvovex.elecroc.common.widget.sort.SortableTable;
import com.galvovex.elecroc.common.widget.sort.SortableTableModel;
import com.galvovex.elecroc.common.widget.xdatepicker.JXDatePicker;

/**
 * Both mains install the look and feel by its class name before building any window. Opens a
 * window, so it runs under Xvfb.
 */
public class ElecrocLookAndFeelTest {

	/**
	 * Whatever look and feel was installed before the test, kept so that restore can put it back.
	 */
	private LookAndFeel oldLookAndFeel;

	@Before
	public void install() throws Exception {
		oldLookAndFeel = UIManager.getLookAndFeel();
		// Installed by class name, as the mains do. UIManager loads the class by that name, so it
		// must be on the classpath and have a public no-argument constructor.
		UIManager.setLookAndFeel("com.galvovex.elecroc.lookandfeel.ElecrocLookAndFeel");
	}

	@After
	public void restore() throws Exception {
		// Without this, components built by later tests would still get this look and feel's
		// delegates.
		UIManager.setLookAndFeel(oldLookAndFeel);
	}

	@Test
	public void installsItsDelegatesAndStyles() {
		assertTrue(UIManager.getLookAndFeel() instanceof ElecrocLookAndFeel);
		// A component looks up its delegate in UIManager when it is built, so these checks hold
		// only after install has run.
		assertTrue(new JButton().getUI() instanceof ElecrocButtonUI);
		assertTrue(new JTextField().getUI() instanceof ElecrocTextFieldUI);
		assertTrue(new JPasswordField().getUI() instanceof ElecrocTextFieldUI);
		assertTrue(new JComboBox().getUI() instanceof ElecrocComboBoxUI);
		assertTrue(new JPanel().getUI() instanceof ElecrocPanelUI);
		// Delegates look their styles up by name; a name missing from the registry gives null.
		assertEquals("DefaultButtonStyle", ((ElecrocButtonUI) new JButton().getUI()).getStyle(new JButton()).getStyleName());
		// UIManager.getColor gives null for a key that was never registered, so this shows that
		// the table colour was put into the defaults.
		assertTrue(UIManager.getColor("Table.evenRowBackground") != null);
	}

	@Test
	public void frameWithTheProgramsWidgetsIsBuiltAndPainted() throws Exception {
		// A one-slot array lets the anonymous Runnable hand its image back, since it can capture
		// only final locals.
		final BufferedImage[] shot = new BufferedImage[1];
		// The frame is built, painted and disposed on the event dispatch thread. invokeAndWait
		// blocks until the runnable ends, so the image is ready for the check below.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				JFrame frame = new JFrame("Elecroc");
				JToolBar toolBar = new JToolBar();
				toolBar.add(new JButton("Tool"));

				JPanel fields = new JPanel();
				fields.add(new UnitValueField(8));
				fields.add(new FilterField(true));
				fields.add(new JXDatePicker());
				fields.add(new JComboBox(new String[] { "a", "b" }));

				// The anonymous model supplies only the column count, and one column is enough for
				// the table to lay out.
				SortableTable<Object[]> table = new SortableTable<Object[]>(new SortableTableModel<Object[]>() {
					public int getColumnCount() {
						return 1;
					}
				});
				table.enableSort();

				StatusBar statusBar = new StatusBar(2, new Component[] { new JLabel("a"), new JLabel("b") },
						new int[] { 100, 100 }, new double[] { 1, 0 });

				frame.add(toolBar, BorderLayout.NORTH);
				frame.add(fields, BorderLayout.CENTER);
				frame.add(new JScrollPane(table), BorderLayout.EAST);
				frame.add(statusBar, BorderLayout.SOUTH);
				// pack sizes the frame from its children's preferred sizes, and the image below
				// takes that size.
				frame.pack();
				frame.setVisible(true);

				// The ARGB image takes the frame's packed size. frame.paint then draws the whole
				// component tree into it off screen.
				shot[0] = new BufferedImage(frame.getWidth(), frame.getHeight(), BufferedImage.TYPE_INT_ARGB);
				Graphics g = shot[0].createGraphics();
				frame.paint(g);
				g.dispose();
				// Disposed inside the runnable, so no window is left open after the test.
				frame.dispose();
			}
		});
		assertTrue(shot[0].getWidth() > 0 && shot[0].getHeight() > 0);
	}
}
