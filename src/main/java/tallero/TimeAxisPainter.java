package tallero;

import java.awt.Graphics;

/**
 * TimeAxisPanel calls this with the graph's time range and its own current size.
 */
public interface TimeAxisPainter {

	/**
	 * Paints the time axis from start to end into a width by height area.
	 */
	public void paintAxis(DataSet dataset, int width, int height, long start, long end, Graphics g);
}
