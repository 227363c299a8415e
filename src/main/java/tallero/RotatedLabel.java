package tallero;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Toolkit;

import javax.swing.JPanel;

/**
 * A label that has been rotated through 90 degrees anticlockwise.
 * 
 * 
 */
public class RotatedLabel extends JPanel {
	
	private String text;
	
	public RotatedLabel(String text, Color color) {		
		
		this.setOpaque(false);
		
		this.text = text;
		
		final Font font = GraphicsUtil.bodyFont;
		final FontMetrics metrics = Toolkit.getDefaultToolkit().getFontMetrics(font);
		
		// The width and height are swapped from the text size because the text is drawn rotated a
		// quarter turn.
		final Dimension size = new Dimension(metrics.getHeight(), metrics.stringWidth(text));
		
		this.setPreferredSize(size);
		this.setMinimumSize(size);
		
		this.setForeground(color);
	}
	
	public void paintComponent(Graphics g) {
		
		super.paintComponent(g);

		if (text == null) {
			return;
		}
		
		final Dimension size = this.getPreferredSize();
		final Graphics2D graphics = (Graphics2D) g;
		
		// rotate and translate the graphics object, so that the text will be drawn oriented correctly
		graphics.rotate(-Math.PI/2);
		// After rotating -90°, translating by -height shifts the text back into the visible area
		// of the panel.
		graphics.translate(-size.height, 0);
		
		graphics.setFont(GraphicsUtil.bodyFont);
		graphics.setColor(getForeground());
		
		final FontMetrics metrics = g.getFontMetrics();
		final int ascent = metrics.getAscent();
		
		graphics.drawString(text, 0, ascent);		// offset vertically by the ascent so the text starts at the top edge
														
		// reset the transforms back to how they were before			
		graphics.translate(size.height, 0);
		graphics.rotate(Math.PI/2);
			
	}
}
