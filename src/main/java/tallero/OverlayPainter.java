package tallero;

import java.awt.Graphics;

/**
 * Paints a graph view's content over the whole of a panel of the given size.
 */
public interface OverlayPainter {

    /**
     * data may be null, and SeriesOverlayPainter then paints nothing.
     */
    void paintOverlay(int width, int height, DataSet data, Graphics g, GraphView view);
}
