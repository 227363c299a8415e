/*
 * Zooms the graph view's time range by a factor of two, halving the span on a plain click and
 * doubling it with the meta button. Without data it keeps the view end fixed. With data it keeps
 * the clicked time under the pointer, holds the span at 1000 or more and clips the range to the
 * data endpoints.
 */
package tallero;

import java.awt.event.MouseEvent;

public class MouseZoomHandler implements RangeClickHandler
{
  final GraphView view;

  public MouseZoomHandler(GraphView graphView)
  {
    this.view = graphView;
  }





  // zooms in around the clicked point, or out when the meta button is down
  public void onClick(long viewStart, long viewEnd, int panelWidth, int panelHeight, DataSet data, MouseEvent event)
  {
    if (data == null)
    {
      long span = viewEnd - viewStart;
      if (span == 0L)
      {
        return;
      }

      long newSpan = !event.isMetaDown() ? span / 2L : span * 2L;
      this.view.setTimeRange(new long[] { viewEnd - newSpan, viewEnd });

      return;
    }

    if (data.getColumnCount() == 0)
    {
      return;
    }

    long span = viewEnd - viewStart;
    if (span == 0L)
    {
      return;
    }

    int x = event.getPoint().x;


    TypedValue[] endpoints = data.getEndpoints();

    if (endpoints == null)
    {
      return;
    }

    double factor = 2.0D;
    // For a click at x 200 in a 400-wide panel showing 0 to 8000, fraction is 0.5 and center is
    // 4000, so zooming in gives 2000 to 6000.
    double fraction = 1.0D * x / (1.0D * panelWidth);

    long center = viewStart + (long)(fraction * span);

    long newSpan = (long)(!event.isMetaDown() ? span / factor : span * factor);


    if (newSpan < 1000L)
    {
      newSpan = 1000L;
    }

    double before = fraction;
    double after = 1.0D - before;

    long start = center - (long)(before * newSpan);
    long end = center + (long)(after * newSpan);

    if (start < endpoints[0].toLong())
    {
      start = endpoints[0].toLong();
    }
    if (end > endpoints[1].toLong())
    {
      end = endpoints[1].toLong();
    }
    this.view.setTimeRange(new long[] { start, end });
  }
}
