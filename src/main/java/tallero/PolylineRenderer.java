package tallero;

import java.awt.Graphics;

public class PolylineRenderer
  implements SeriesLinePainter
{

  public PolylineRenderer()
  {
  }

  /**
   * Draws all points of the arrays as one polyline; both arrays must hold at least xPoints.length
   * values.
   */
  public boolean paintLine(int xPoints[], int yPoints[], DataSet dataset, int series, Graphics g, GraphView graphview)
  {
    g.drawPolyline(xPoints, yPoints, xPoints.length);
    return true;
  }
}
