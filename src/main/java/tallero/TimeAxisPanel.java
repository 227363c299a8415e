package tallero;

import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * Draws the time axis of its GraphView with whatever painter the view holds when painting.
 */
class TimeAxisPanel extends JPanel {
	final GraphView owner;
	
	TimeAxisPanel(GraphView owner) {
		this.owner = owner;
	}
	
	@Override
    public void paintComponent(Graphics g) {
		// Clearing the background first means each repaint starts from an empty area.
		super.paintComponent(g);
		
		// Size is read at paint time so the graph follows resizes.
		int width = this.getSize().width;
		int height = this.getSize().height;

		// Nothing beyond the background is drawn until a time axis painter is set.
		if (owner.timeAxisPainter != null) {
			owner.timeAxisPainter.paintAxis(
				owner.getDataset(), 
				width, 
				height, 
				owner.getTimeRange()[0], 
				owner.getTimeRange()[1],
				g);
		}
	}
}
