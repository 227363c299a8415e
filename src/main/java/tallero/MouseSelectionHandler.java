package tallero;

import java.awt.event.MouseEvent;

/**
 * Mouse callback with two long values, two ints, the data set and the event.
 */
public abstract interface MouseSelectionHandler
{
  public abstract void handleMouse(long paramLong1, long paramLong2, int paramInt1, int paramInt2, DataSet paramDataSet, MouseEvent paramMouseEvent);
}
