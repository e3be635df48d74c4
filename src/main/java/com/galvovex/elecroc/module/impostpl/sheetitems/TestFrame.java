/*
 * Interactive Swing window that previews how a content rectangle is centred in a page box, rotated
 * by a multiple of 90 degrees and anchored to one of nine positions, and shows the resulting
 * affine matrix. Lazily built getters create spinners, a rotation combo box and a 3 × 3 grid of
 * radio buttons, which are placed by absolute bounds in a control strip on the right. On each
 * paint, the drawing panel's paintComponent reads every control, builds the transform, draws the
 * page box in black and the placed content in red, and writes the six matrix entries into
 * matrixLabel. A background thread repaints the panel every 200 ms, and that is how control
 * changes reach the drawing.
 */
package com.galvovex.elecroc.module.impostpl.sheetitems;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.text.DecimalFormat;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

public class TestFrame extends JFrame {
	private JPanel jContentPane = null;
	private JPanel controlPanel = null;
	/**
	 * start0 to start8 form a 3 × 3 anchor grid in reading order: they sit at x 21, 49, 79 and y
	 * 28, 58, 88, so index = row × 3 + column, with 0 at top-left and 8 at bottom-right.
	 */
	private JRadioButton start0 = null;
	private JRadioButton start1 = null;
	private JRadioButton start2 = null;
	private JRadioButton start3 = null;
	private JRadioButton start4 = null;
	private JRadioButton start5 = null;
	private JRadioButton start6 = null;
	private JRadioButton start7 = null;
	private JRadioButton start8 = null;
	/**
	 * Shared by all nine anchor buttons, so at most one is selected at a time; paintComponent
	 * turns the selected one into contentStart.
	 */
	private ButtonGroup buttonGroup = null;
	private JComboBox rotateComboBox = null;
	private JSpinner bBoxWidSpinner = null;
	private JSpinner bBoxHeiSpinner = null;
	private JSpinner contentWidSpinner = null;
	private JSpinner contentHeiSpinner = null;
	private JLabel bBoxWidthLabel = null;
	private JLabel bBoxHeightLabel = null;
	private JLabel contentWidthLabel = null;
	private JLabel contentHeightLabel = null;
	private JLabel contentPosXLabel = null;
	private JLabel contentPosYLabel = null;
	private JSpinner contentPosXSpinner = null;
	private JSpinner contentPosYSpinner = null;
	private JPanel drawPanel = null;
	private JCheckBox drawOriginConentRectCheckBox = null;
	private JLabel matrixLabel = null;

	/**
	 * This is the default constructor
	 */
	public TestFrame() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		// main later replaces this size with 800 × 600 before showing the frame.
		this.setSize(710, 542);
		this.setContentPane(getJContentPane());
		this.setTitle("JFrame");
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			// The control panel is built before the draw panel so that start0 to start8 and
			// matrixLabel, which paintComponent uses directly rather than through getters, already
			// exist before any paint can happen.
			jContentPane.add(getControlPanel(), BorderLayout.EAST);
			jContentPane.add(getDrawPanel(), BorderLayout.CENTER);
		}
		return jContentPane;
	}

	/**
	 * This method initializes controlPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getControlPanel() {
		if (controlPanel == null) {
			bBoxYLabel = new JLabel();
			bBoxYLabel.setBounds(new Rectangle(119, 180, 103, 16));
			bBoxYLabel.setText("BBoxY");
			bBoxYLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			bBoxXLabel = new JLabel();
			bBoxXLabel.setBounds(new Rectangle(119, 150, 103, 16));
			bBoxXLabel.setText("BBoxX");
			bBoxXLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			matrixLabel = new JLabel();
			matrixLabel.setBounds(new Rectangle(23, 404, 261, 24));
			// Stays empty until the first paint fills it with the current matrix.
			matrixLabel.setText("");
			contentPosYLabel = new JLabel();
			contentPosYLabel.setBounds(new Rectangle(119, 346, 103, 16));
			contentPosYLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			contentPosYLabel.setText("ContnetPosY");
			contentPosXLabel = new JLabel();
			contentPosXLabel.setBounds(new Rectangle(119, 308, 103, 16));
			contentPosXLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			contentPosXLabel.setText("ContentPosX");
			contentHeightLabel = new JLabel();
			contentHeightLabel.setBounds(new Rectangle(119, 267, 103, 16));
			contentHeightLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			contentHeightLabel.setText("ContentHeight");
			contentWidthLabel = new JLabel();
			contentWidthLabel.setBounds(new Rectangle(119, 225, 103, 16));
			contentWidthLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			contentWidthLabel.setText("ContentWidth");
			bBoxHeightLabel = new JLabel();
			bBoxHeightLabel.setBounds(new Rectangle(119, 109, 103, 16));
			bBoxHeightLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			bBoxHeightLabel.setText("BBoxHeight");
			bBoxWidthLabel = new JLabel();
			bBoxWidthLabel.setBounds(new Rectangle(119, 75, 103, 16));
			bBoxWidthLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			bBoxWidthLabel.setText("BBoxWidth");
			controlPanel = new JPanel();
			// Null layout: each child is positioned only by its setBounds rectangle, so moving a
			// control means editing its coordinates.
			controlPanel.setLayout(null);
			// BorderLayout.EAST uses only the preferred width, giving the strip 300 px; the height
			// of 10 has no effect because the east region stretches to the frame's height.
			controlPanel.setPreferredSize(new Dimension(300, 10));
			controlPanel.add(getStart0(), null);
			controlPanel.add(getStart1(), null);
			controlPanel.add(getStart2(), null);
			controlPanel.add(getStart3(), null);
			controlPanel.add(getStart4(), null);
			controlPanel.add(getStart5(), null);
			controlPanel.add(getStart6(), null);
			controlPanel.add(getStart7(), null);
			controlPanel.add(getStart8(), null);
			controlPanel.add(getRotateComboBox(), null);
			controlPanel.add(getBBoxWidSpinner(), null);
			controlPanel.add(getBBoxHeiSpinner(), null);
			controlPanel.add(getContentWidSpinner(), null);
			controlPanel.add(getContentHeiSpinner(), null);
			controlPanel.add(bBoxWidthLabel, null);
			controlPanel.add(bBoxHeightLabel, null);
			controlPanel.add(contentWidthLabel, null);
			controlPanel.add(contentHeightLabel, null);
			controlPanel.add(contentPosXLabel, null);
			controlPanel.add(contentPosYLabel, null);
			controlPanel.add(getContentPosXSpinner(), null);
			controlPanel.add(getContentPosYSpinner(), null);
			controlPanel.add(getDrawOriginConentRectCheckBox(), null);
			controlPanel.add(matrixLabel, null);
			controlPanel.add(bBoxXLabel, null);
			controlPanel.add(bBoxYLabel, null);
			controlPanel.add(getBBoxXSpinner(), null);
			controlPanel.add(getBBoxYSpinner(), null);
		}
		return controlPanel;
	}

	/**
	 * This method initializes start0	
	 * 	
	 * @return javax.swing.JRadioButton	
	 */
	private JRadioButton getStart0() {
		if (start0 == null) {
			start0 = new JRadioButton();
			start0.setBounds(new Rectangle(21, 28, 21, 21));
			getButtonGroup().add(start0);
		}
		return start0;
	}

	/**
	 * This method initializes start1	
	 * 	
	 * @return javax.swing.JRadioButton	
	 */
	private JRadioButton getStart1() {
		if (start1 == null) {
			start1 = new JRadioButton();
			start1.setBounds(new Rectangle(49, 28, 21, 21));
			getButtonGroup().add(start1);
		}
		return start1;
	}

	/**
	 * This method initializes start2	
	 * 	
	 * @return javax.swing.JRadioButton	
	 */
	private JRadioButton getStart2() {
		if (start2 == null) {
			start2 = new JRadioButton();
			start2.setBounds(new Rectangle(79, 28, 21, 21));
			getButtonGroup().add(start2);
		}
		return start2;
	}

	/**
	 * This method initializes start3	
	 * 	
	 * @return javax.swing.JRadioButton	
	 */
	private JRadioButton getStart3() {
		if (start3 == null) {
			start3 = new JRadioButton();
			start3.setBounds(new Rectangle(21, 58, 21, 21));
			getButtonGroup().add(start3);
		}
		return start3;
	}

	/**
	 * This method initializes start4
	 * 	
	 * @return javax.swing.JRadioButton	
	 */
	private JRadioButton getStart4() {
		if (start4 == null) {
			start4 = new JRadioButton();
			start4.setBounds(new Rectangle(49, 58, 21, 21));
			getButtonGroup().add(start4);
		}
		return start4;
	}

	/**
	 * This method initializes start5	
	 * 	
	 * @return javax.swing.JRadioButton	
	 */
	private JRadioButton getStart5() {
		if (start5 == null) {
			start5 = new JRadioButton();
			start5.setBounds(new Rectangle(79, 58, 21, 21));
			getButtonGroup().add(start5);
		}
		return start5;
	}

	/**
	 * This method initializes start6	
	 * 	
	 * @return javax.swing.JRadioButton	
	 */
	private JRadioButton getStart6() {
		if (start6 == null) {
			start6 = new JRadioButton();
			start6.setBounds(new Rectangle(21, 88, 21, 21));
			// Bottom-left is the initial anchor; with the default spinner values it puts the
			// content origin exactly on the page origin, as traced at the anchor switch in
			// paintComponent.
			start6.setSelected(true);
			getButtonGroup().add(start6);
		}
		return start6;
	}

	/**
	 * This method initializes start7	
	 * 	
	 * @return javax.swing.JRadioButton	
	 */
	private JRadioButton getStart7() {
		if (start7 == null) {
			start7 = new JRadioButton();
			start7.setBounds(new Rectangle(49, 88, 21, 21));
			getButtonGroup().add(start7);
		}
		return start7;
	}

	/**
	 * This method initializes start8	
	 * 	
	 * @return javax.swing.JRadioButton	
	 */
	private JRadioButton getStart8() {
		if (start8 == null) {
			start8 = new JRadioButton();
			start8.setBounds(new Rectangle(79, 88, 21, 21));
			getButtonGroup().add(start8);
		}
		return start8;
	}

	/**
	 * This method initializes ButtonGroup	
	 * 	
	 * @return javax.swing.ButtonGroup	
	 */
	private ButtonGroup getButtonGroup() {
		if (buttonGroup == null) {
			buttonGroup = new ButtonGroup();
		}
		return buttonGroup;
	}

	/**
	 * This method initializes rotateComboBox	
	 * 	
	 * @return javax.swing.JComboBox	
	 */
	private JComboBox getRotateComboBox() {
		if (rotateComboBox == null) {
			rotateComboBox = new JComboBox();
			rotateComboBox.setBounds(new Rectangle(121, 32, 153, 22));
			// Only these four angles are offered; paintComponent treats any value other than 0 or
			// 180 as a quarter turn that swaps page width and height.
			rotateComboBox.addItem(new Integer(0));
			rotateComboBox.addItem(new Integer(90));
			rotateComboBox.addItem(new Integer(180));
			rotateComboBox.addItem(new Integer(270));
			rotateComboBox.setSelectedIndex(0);
		}
		return rotateComboBox;
	}

	/**
	 * This method initializes bBoxWidSpinner	
	 * 	
	 * @return javax.swing.JSpinner	
	 */
	private JSpinner getBBoxWidSpinner() {
		if (bBoxWidSpinner == null) {
			bBoxWidSpinner = new JSpinner();
			// Double model from -10000 to 10000 in steps of 0.01; paintComponent reads every
			// spinner as Number, so it works whether a model holds Double or Integer values.
			bBoxWidSpinner.setModel(new SpinnerNumberModel(595.28, -10000, 10000, 0.01));
			bBoxWidSpinner.setBounds(new Rectangle(225, 74, 53, 22));
		}
		return bBoxWidSpinner;
	}

	/**
	 * This method initializes bBoxHeiSpinner	
	 * 	
	 * @return javax.swing.JSpinner	
	 */
	private JSpinner getBBoxHeiSpinner() {
		if (bBoxHeiSpinner == null) {
			bBoxHeiSpinner = new JSpinner();
			bBoxHeiSpinner.setModel(new SpinnerNumberModel(841.89, -10000, 10000, 0.01));
			bBoxHeiSpinner.setBounds(new Rectangle(225, 106, 53, 22));
		}
		return bBoxHeiSpinner;
	}

	/**
	 * This method initializes contentWidSpinner	
	 * 	
	 * @return javax.swing.JSpinner	
	 */
	private JSpinner getContentWidSpinner() {
		if (contentWidSpinner == null) {
			contentWidSpinner = new JSpinner();
			contentWidSpinner.setModel(new SpinnerNumberModel(612, -10000, 10000, 0.01));
			contentWidSpinner.setBounds(new Rectangle(225, 222, 53, 22));
		}
		return contentWidSpinner;
	}

	/**
	 * This method initializes contentHeiSpinner	
	 * 	
	 * @return javax.swing.JSpinner	
	 */
	private JSpinner getContentHeiSpinner() {
		if (contentHeiSpinner == null) {
			contentHeiSpinner = new JSpinner();
			contentHeiSpinner.setModel(new SpinnerNumberModel(792, -10000, 10000, 0.01));
			contentHeiSpinner.setBounds(new Rectangle(225, 265, 53, 22));
		}
		return contentHeiSpinner;
	}

	/**
	 * This method initializes contentPosXSpinner	
	 * 	
	 * @return javax.swing.JSpinner	
	 */
	private JSpinner getContentPosXSpinner() {
		if (contentPosXSpinner == null) {
			contentPosXSpinner = new JSpinner();
			// No model is set, so the JSpinner default number model applies: integer values
			// starting at 0, with no bounds.
			contentPosXSpinner.setBounds(new Rectangle(225, 304, 53, 22));
		}
		return contentPosXSpinner;
	}

	/**
	 * This method initializes contentPosYSpinner	
	 * 	
	 * @return javax.swing.JSpinner	
	 */
	private JSpinner getContentPosYSpinner() {
		if (contentPosYSpinner == null) {
			contentPosYSpinner = new JSpinner();
			contentPosYSpinner.setBounds(new Rectangle(225, 342, 53, 22));
		}
		return contentPosYSpinner;
	}

	/**
	 * This method initializes drawPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getDrawPanel() {
		if (drawPanel == null) {
			drawPanel = new JPanel() {
				@Override
				protected void paintComponent(Graphics g) {
					super.paintComponent(g);
					Graphics2D g2d = (Graphics2D) g;
					// Moves the origin 100 px in from the left and bottom edges; the scale then
					// makes one pixel cover four user units, and its negative y flips the axis so
					// positive y points up the screen.
					g2d.translate(100, getHeight() - 100);
					g2d.scale(0.25, -0.25);
					g2d.setColor(Color.blue);
					// The axes span ±5 panel sizes in user units, which is ±1.25 panel sizes in
					// pixels after the quarter scale, so they always cross the whole visible
					// panel.
					g2d.drawLine(-getWidth() * 5, 0, getWidth() * 5, 0);
					g2d.drawLine(0, -getHeight() * 5, 0, getHeight() * 5);
					
					// Page-space transform, saved so it can be restored after the red rectangle is
					// drawn in the content's rotated frame.
					AffineTransform old = g2d.getTransform();
										
					// The Integer item becomes a double for Math.toRadians and for the 0/180
					// comparison below.
					double contentRotate = (Integer) getRotateComboBox().getSelectedItem();
					// start6 starts selected, and clicking a grouped radio button never clears the
					// selection, so one branch below always matches.
					int contentStart = 0;
					if (start0.isSelected()) {
						contentStart = 0;
					} else if (start1.isSelected()) {
						contentStart = 1;
					} else if (start2.isSelected()) {
						contentStart = 2;
					} else if (start3.isSelected()) {
						contentStart = 3;
					} else if (start4.isSelected()) {
						contentStart = 4;
					} else if (start5.isSelected()) {
						contentStart = 5;
					} else if (start6.isSelected()) {
						contentStart = 6;
					} else if (start7.isSelected()) {
						contentStart = 7;
					} else if (start8.isSelected()) {
						contentStart = 8;
					}
					// Every value is read fresh on each paint; nothing is cached between paints.
					double pageX = ((Number)getBBoxXSpinner().getValue()).doubleValue();
					double pageY = ((Number)getBBoxYSpinner().getValue()).doubleValue();
					double pageWidth = ((Number)getBBoxWidSpinner().getValue()).doubleValue();
					double pageHeight = ((Number)getBBoxHeiSpinner().getValue()).doubleValue();
					
					double contentWidth = ((Number)getContentWidSpinner().getValue()).doubleValue();
					double contentHeight = ((Number)getContentHeiSpinner().getValue()).doubleValue();
					
					double contentPosX = ((Number)getContentPosXSpinner().getValue()).doubleValue();
					double contentPosY = ((Number)getContentPosYSpinner().getValue()).doubleValue();
					
					Rectangle2D r1 = new Rectangle2D.Double(pageX, pageY, pageWidth, pageHeight);
					double w = contentWidth;
					double h = contentHeight;
					// r2 sits at the content's own origin; it is drawn untransformed in grey when
					// the checkbox is on, and through at in red.
					Rectangle2D r2 = new Rectangle2D.Double(0, 0, w, h);
					
					g2d.setColor(Color.BLACK);
					g2d.draw(r1);
					
					// The grey rectangle shows the content before placement, with its corner on
					// the page-space origin, for comparison with the red one.
					if (getDrawOriginConentRectCheckBox().isSelected()) {
						g2d.setColor(Color.LIGHT_GRAY);
						g2d.draw(r2);
						drawRectCorner(g2d, r2);
					}
					
					// This first step centres the content in the page box. With the defaults (page
					// 595.28 × 841.89 at 0,0 and content 612 × 792) it is (-8.36, 24.945).
					AffineTransform at = AffineTransform.getTranslateInstance(
							pageX + (r1.getWidth() - w) / 2, 
							pageY + (r1.getHeight() - h) / 2);
					// The rotation is about the content's own centre, so centred content stays
					// centred. The translate calls after it work in this rotated frame, so the
					// anchor offsets turn with the content.
					at.rotate(Math.toRadians(contentRotate), contentWidth / 2, contentHeight / 2);
					
					// 旋转90度或270度时，页面的宽度、高度进行交换；
					double wid, hei;
					if (contentRotate == 0 || contentRotate == 180) {
						wid = pageWidth;
						hei = pageHeight;
					} else {
						wid = pageHeight;
						hei = pageWidth;
					}
					// Half the slack between page and content along the content's rotated axes. It
					// is negative when the content is larger than the page: at 0 degrees, hgap =
					// (595.28 - 612) / 2 = -8.36.
					double hgap = (wid - contentWidth) / 2;
					double vgap = (hei - contentHeight) / 2;
					// Each case shifts from the centre by ±hgap and ±vgap toward the chosen edge,
					// and contentPosX/Y move inward from that edge; y points up, so +vgap means
					// top. With the defaults and case 6, translate(8.36, -24.945) cancels the
					// centring step, so the matrix is the identity and the content's corner sits
					// on the page origin.
					switch (contentStart) {
					case 0: at.translate(-hgap + contentPosX, vgap - contentPosY); break;
					case 1: at.translate(                 0, vgap - contentPosY); break;
					case 2: at.translate( hgap - contentPosX, vgap - contentPosY); break;
					case 3: at.translate(-hgap + contentPosX, 0                 ); break;
					case 4: break;
					case 5: at.translate( hgap - contentPosX, 0                 ); break;
					case 6: at.translate(-hgap + contentPosX, -vgap + contentPosY); break;
					case 7: at.translate(                 0, -vgap + contentPosY); break;
					case 8: at.translate( hgap - contentPosX, -vgap + contentPosY); break;
					default: throw new IllegalArgumentException();
					}
					
					// Concatenates at onto the page transform, so the red rectangle is drawn in
					// page units under the same quarter scale and flipped y.
					g2d.transform(at);
					g2d.setColor(Color.RED);
					drawRectCorner(g2d, r2);
					g2d.draw(r2);
					
					g2d.setTransform(old);
					
					double[] m = new double[6];
					// getMatrix fills m00, m10, m01, m11, m02, m12, so the label lists the scale
					// and rotation terms first and the translation last.
					at.getMatrix(m);
					matrixLabel.setText(df.format(m[0]) + "  " + 
							df.format(m[1]) + "  " + 
							df.format(m[2]) + "  " + 
							df.format(m[3]) + "  " + 
							df.format(m[4]) + "  " + 
							df.format(m[5]));
				}
				
				// Filled 4 × 4 square centred on the rectangle's (x, y) corner; after the panel's
				// quarter scale it is about one pixel wide, and it marks where the content origin
				// lands.
				private void drawRectCorner(Graphics2D g2d, Rectangle2D r2) {
					 g2d.fill(new Rectangle2D.Double(r2.getX() - 2, r2.getY() - 2, 4, 4));
				}
			};
			// No listeners are attached to the controls; instead this loop repaints the panel
			// every 200 ms, so changes appear within that interval. repaint only queues a paint
			// request for the event thread.
			new Thread() {
				@Override
				public void run() {
					while (true) {
						drawPanel.repaint();
						try {
							sleep(200);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}.start();
		}
		return drawPanel;
	}
	
	/**
	 * Two-decimal format used only for the matrix entries shown in matrixLabel.
	 */
	private DecimalFormat df = new DecimalFormat("0.00");
	private JLabel bBoxXLabel = null;
	private JLabel bBoxYLabel = null;
	private JSpinner bBoxXSpinner = null;
	private JSpinner bBoxYSpinner = null;
	/**
	 * This method initializes drawOriginConentRectCheckBox	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	private JCheckBox getDrawOriginConentRectCheckBox() {
		if (drawOriginConentRectCheckBox == null) {
			drawOriginConentRectCheckBox = new JCheckBox();
			drawOriginConentRectCheckBox.setBounds(new Rectangle(23, 370, 200, 21));
			drawOriginConentRectCheckBox.setText("画出原始的页面内容矩形");
		}
		return drawOriginConentRectCheckBox;
	}

	/**
	 * This method initializes bBoxXSpinner	
	 * 	
	 * @return javax.swing.JSpinner	
	 */
	private JSpinner getBBoxXSpinner() {
		if (bBoxXSpinner == null) {
			bBoxXSpinner = new JSpinner();
			bBoxXSpinner.setBounds(new Rectangle(225, 144, 53, 22));
			// With int, int, int and double arguments the double constructor is chosen, so this
			// model holds Double values starting at 0.0.
			bBoxXSpinner.setModel(new SpinnerNumberModel(0, -10000, 10000, 0.01));
		}
		return bBoxXSpinner;
	}

	/**
	 * This method initializes bBoxYSpinner	
	 * 	
	 * @return javax.swing.JSpinner	
	 */
	private JSpinner getBBoxYSpinner() {
		if (bBoxYSpinner == null) {
			bBoxYSpinner = new JSpinner();
			bBoxYSpinner.setBounds(new Rectangle(225, 176, 53, 22));
			bBoxYSpinner.setModel(new SpinnerNumberModel(0, -10000, 10000, 0.01));
		}
		return bBoxYSpinner;
	}

	public static void main(String[] args) {
		JFrame f = new TestFrame();
		// Replaces the 710 × 542 size set in initialize.
		f.setSize(800, 600);
		// Passing null centres the window on the screen.
		f.setLocationRelativeTo(null);
		// Closing the window exits the JVM, which also ends the endless repaint thread.
		f.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		f.setVisible(true);
	}
	
}
