package tallero;

import java.awt.Graphics;

/**
 * Paints one cell between two coordinates. The boolean it returns is decided by each
 * implementation.
 */
public interface SeriesLinePainter {

    boolean paintCell(int[] coord1, int[] coord2, DataSet dataSet, int extraBand, Graphics g, GraphView graphView);
}
