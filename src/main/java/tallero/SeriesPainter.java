package tallero;

import java.awt.Graphics;

public interface SeriesPainter {

	/**
	 * Paints one series of the data set into the given graphics.
	 */
	public void paintSeries(DataSet dataset, int i, int j, long l, long l1, Graphics g);
}
