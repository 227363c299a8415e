/*
 * Paints one histogram bin as a bar whose height is the bin value's share of the series maximum,
 * both read from the owner's model.
 */
package tallero;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

class BarPanel extends JPanel {
	private int binIndex = 0;
	final HistogramPanel owner;
	
	public BarPanel(HistogramPanel owner, int binIndex) {
		this.owner = owner;
		this.setOpaque(false);
		this.binIndex = binIndex;
	}
	
	@Override
    public void paintComponent(Graphics g) {
		super.paintComponent(g);

		double value = owner.model.getBinValue(owner.seriesIndex, binIndex);
		double max = owner.model.getMaxCount(owner.seriesIndex);

		// A zero maximum leaves the bar empty and keeps the division below from running.
		if (max == 0) { 
			return;
		}

		double ratio = (double) value / (double) max;
		int height = this.getSize().height;
		int width = this.getSize().width;
		// Example: height 120, value 30 and max 60 give ratio 0.5 and a 60-pixel bar.
		int yInset = (int) ((double) height * ratio);
		
		// Moving the origin down puts the bar at the bottom; the opposite translate after drawing
		// restores the origin.
		g.translate(0, height - yInset);
		Color[] colours = new Color[] {  
		  new Color(224, 235, 248),
		  TalleRo.COLOUR_LIGHT_BLUE,
		  new Color(224, 235, 248)
		};
		int[] relativePositions = new int[] {
			0, width / 2, width
		};
		GraphicsUtil.drawHorizontalGradient(g, yInset, width, relativePositions, colours, false);
		g.setColor(TalleRo.COLOUR_LIGHT_BLUE);
		g.drawRect(0, 0, width - 1, yInset - 1);
		
		g.translate(0, -(height - yInset));
	}
	
	public Dimension getPreferredSize() {
		return new Dimension(20, 120);
	}
	
	/**
	 * Minimum equals preferred, so a layout that honours minimum sizes keeps each bar at 20 by
	 * 120.
	 */
	public Dimension getMinimumSize() { 
		return this.getPreferredSize(); 
	}
}
