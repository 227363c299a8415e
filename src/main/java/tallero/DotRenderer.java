package tallero;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.Ellipse2D;

/**
 * Paints each data point as a dot. With a graph panel, the dot takes its size from the panel's
 * point sizes and is registered as a "POINT" hit shape holding its column and row.
 */
public class DotRenderer implements CellPainter {
    final GraphPanel owner;

    public DotRenderer() {
        this(null);
    }

    public DotRenderer(GraphPanel owner) {
        this.owner = owner;
    }

    public boolean paintCell(int column, int row, DataSet data, int xpos, int ypos, Graphics g) {
        int size = owner == null ? 5 : owner.pointSizer.getLineWidth(data, column, row);
        // Centred on the point: size 5 at (100, 50) covers 97.5 to 102.5 across and 47.5 to 52.5
        // down.
        Ellipse2D.Double dot = new Ellipse2D.Double(xpos - size / 2.0, ypos - size / 2.0, size, size);
        ((Graphics2D) g).fill(dot);
        if (owner != null)
            owner.mouseHandler.addSelection(new ShapeEntry("POINT", new Point(column, row), dot));
        // Always true, whether or not a graph panel registered the dot.
        return true;
    }
}
