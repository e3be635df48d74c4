/*
 * Shows a centered text message above a small outlined bar with a green block that slides back and
 * forth inside it. A Swing timer fires every 600 ms between animate() and stopAnimate(), and each
 * tick only requests a repaint. The block is moved one step during each paint, so paintComponent
 * both draws the frame and advances the animation.
 */
package com.galvovex.elecroc.manager.backup.down;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.Timer;

public class AnimatedPane extends JPanel implements ActionListener {
	private Timer swingTimer = new Timer(600, this);

	private String message;
	private int blockWidth = 30;
	private int step = 30;
	private int blockX;

	public AnimatedPane(String message) {
		this.message = message;
		this.setOpaque(false);
	}

	public void animate() {
		swingTimer.start();
	}

	public void stopAnimate() {
		swingTimer.stop();
	}

	public void paintComponent(Graphics g) {
		Graphics2D g2d = (Graphics2D) g;
		g2d.setPaintMode();

		g2d.setColor(Color.BLACK);
		FontMetrics metrics = g2d.getFontMetrics(g2d.getFont());
		int strWidth = metrics.stringWidth(message);
		int stringHeight = metrics.getHeight();
		int textX = (getPreferredSize().width - strWidth) / 2;
		int textY = (getPreferredSize().height - stringHeight) / 2 - 10;
		g2d.drawString(message, textX, textY);

		g2d.setColor(Color.BLACK);
		g2d.drawRect(textX, textY + stringHeight, strWidth + 2, 10);
		g2d.setColor(Color.GREEN);
		g2d.clearRect(textX + 1, textY + stringHeight + 1, strWidth, 9);

		// blockX starts at 0, so the first paint places the block just inside the bar's left edge;
		// later paints move it by step.
		blockX = blockX == 0 ? textX + 1 : blockX + step;

		// On overrunning either end, the step is reversed and 2*step undoes the overshoot and
		// moves one step the other way: with textX 100, strWidth 90 and width 30, positions go
		// 101, 131, then 161 overruns 190 and becomes 101.
		if (blockX + blockWidth > textX + strWidth || blockX < textX) {
			step = -step;
			blockX += (2 * step);
		}
		g2d.fillRect(blockX, textY + stringHeight + 1, blockWidth, 9);
	}

	public void actionPerformed(ActionEvent e) {
		repaint();// 重新绘制自己来响应计时器的波动。
	}

}
