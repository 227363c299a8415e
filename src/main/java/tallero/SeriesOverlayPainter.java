/*
 * For each data column, asks the view's scale for a value range from the visible time range and
 * the column's units, then has the view's segment painter draw that column. Missing data, no
 * columns, or no scale or segment painter skips painting.
 */
package tallero;

import java.awt.Graphics;

public class SeriesOverlayPainter implements OverlayPainter
{
  public void paintOverlay(int x, int y, DataSet data, Graphics g, GraphView view)
  {
    long start = view.getTimeRange()[0];
    long end = view.getTimeRange()[1];



    if (data == null)
    {
      return;
    }

    if (data.getColumnCount() == 0)
    {
      return;
    }

    if (view.getScale() == null)
    {
      return;
    }

    if (view.getSegmentPainter() == null)
    {
      return;
    }

    for (int column = 0; column < data.getColumnCount(); column++)
    {
      String units = data.getColumnUnits(column);


      TypedValue[] range = view.getScale().computeRange(start, end, units, column, data);




      view.getSegmentPainter().draw(range[0], range[1], start, end, column, x, y, g, view);
    }
  }
}
