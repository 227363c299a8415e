package tallero;

/**
 * Refresh applies the filter only once the data set reports ready.
 */
class ViewItemAction
  implements Refreshable
{
  final DataViewPanel controller;
  private final DataSet view;

  ViewItemAction(DataViewPanel controller, DataSet view)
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
