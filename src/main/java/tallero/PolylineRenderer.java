package tallero;

import java.awt.Graphics;

public class PolylineRenderer
  implements SeriesLinePainter
{

  public PolylineRenderer()
  {
  }

  /**
   * Draws all points of the arrays as one polyline; both arrays must hold at least ai.length
   * values.
   */
  public boolean paintCell(int ai[], int ai1[], DataSet dataset, int i, Graphics g, GraphView graphview)
  {
    g.drawPolyline(ai, ai1, ai.length);
    return true;
  }
}
