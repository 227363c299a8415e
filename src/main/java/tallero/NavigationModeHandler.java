/*
 * Sets the host panel's plot time range whenever data changes, according to the mode. Full shows
 * the whole data range, shift keeps the current span but moves it to end at the newest data, and
 * keep sets the current range again unchanged. Null or empty data leaves the range alone.
 */
package tallero;

public class NavigationModeHandler
  implements DataChangeListener
{
  public static final int MODE_FULL = 0;
  public static final int MODE_KEEP = 1;
  public static final int MODE_SHIFT = 2;
  /**
   * Any value other than MODE_FULL and MODE_SHIFT, including unknown values passed to setMode,
   * acts as MODE_KEEP.
   */
  private int mode;
  final GraphPanel host;

  public NavigationModeHandler(GraphPanel graphPanel)
  {
    this.host = graphPanel;
    this.mode = MODE_FULL;
  }

  public void setMode(int mode)
  {
    this.mode = mode;
  }

  public void notifyDataChanged(DataSet data)
  {


    if (data == null)
    {
      return;
    }

    if (data.getRowCount() == 0)
    {
      return;
    }

    if (this.mode == MODE_FULL)
    {
      // show the whole data range
      TypedValue[] endpoints = data.getEndpoints();
      if (endpoints == null)
      {
        return;
      }

      long start = endpoints[0].toLong();
      long end = endpoints[1].toLong();
      this.host.plot.setTimeRange(new long[] { start, end });
    }
    else if (this.mode == MODE_SHIFT)
    {
      // keep the current span, moved to end at the newest data
      TypedValue[] endpoints = data.getEndpoints();



      if (endpoints == null)
      {
        return;
      }

      long end = endpoints[1].toLong();



      long[] range = this.host.plot.getTimeRange();


      long span = range[1] - range[0];

      this.host.plot.setTimeRange(new long[] { end - span, end });
    }
    else
    {
      long[] range = this.host.plot.getTimeRange();
      this.host.plot.setTimeRange(new long[] { range[0], range[1] });
    }
  }
}
