package tallero;

import java.awt.event.MouseEvent;

/**
 * Mouse callback with the shown time range, the panel size, the data set and the event.
 */
public abstract interface RangeClickHandler
{
  /**
   * Same parameters as RangeDragHandler.onDrag, without the move count.
   */
  public abstract void onClick(long start, long end, int width, int height, DataSet dataSet, MouseEvent e);
}
