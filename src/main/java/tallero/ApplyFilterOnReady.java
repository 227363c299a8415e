/*
 * On refresh, has the controller apply its filter to the data set, but only once that data set
 * reports it is ready; until then nothing happens.
 */
package tallero;

class ApplyFilterOnReady
  implements Refreshable
{
  final DataViewPanel controller;
  private final DataSet view;

  ApplyFilterOnReady(DataViewPanel controller, DataSet view)
  {
    this.controller = controller;
    this.view = view;
  }

  public void refresh()
  {
    if (this.view.isReady())
      this.controller.applyFilter(this.view);
  }
}
