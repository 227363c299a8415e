package tallero;

import java.awt.Graphics;

/**
 * Paints one series as a line through the given points. The boolean it returns is decided by each
 * implementation.
 */
public interface SeriesLinePainter {

    /**
     * Gets the graph view along with the data set, so an implementation can read the view's state.
     */
    boolean paintLine(int[] xPoints, int[] yPoints, DataSet dataSet, int series, Graphics g, GraphView graphView);
}
