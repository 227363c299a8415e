/*
 * Turns the owner dialog's query parameters into a results view. It hides the dialog, creates a
 * DataSet, opens a DataViewPanel as a tab with its filter indexes and group label set, and then
 * loads the results. The view combo index picks the type: 2 for threshold, 1 for table, anything
 * else for graph.
 */
package tallero;

class OpenResultsTask implements Runnable
{
  final RunActionListener owner;

  OpenResultsTask(RunActionListener listener)
  {
    this.owner = listener;
  }

  public void run()
  {
    // A null buildData means nothing valid to run, so no view is created.
    QueryParams params = this.owner.owner.buildData();
    if (params == null)
    {
      return;
    }
    // The dialog is hidden only after buildData returns parameters, so it stays open when the
    // result is null.
    this.owner.owner.dialog.setVisible(false);
    DataSet data = new DataSet(params);

    int selectedIndex = this.owner.owner.viewCombo.getSelectedIndex();


    if (selectedIndex == 2)
    {
      DataViewPanel view = new DataViewPanel(data, "threshold");
      view.updateFilterIndexes(params);
      view.setGroupLabel(this.owner.owner.getSource());
      TalleRo.getInstance().getAppPanel().showTab(view);
      // The results are loaded after the view has been added to the application panel.
      AppUtil.loadResults(data, params);
    }
    else if (selectedIndex == 1)
    {
      DataViewPanel view = new DataViewPanel(data, "table");
      view.updateFilterIndexes(params);
      view.setGroupLabel(this.owner.owner.getSource());
      TalleRo.getInstance().getAppPanel().showTab(view);
      AppUtil.loadResults(data, params);
    }
    else
    {
      DataViewPanel view = new DataViewPanel(data, "graph");
      view.updateFilterIndexes(params);
      view.setGroupLabel(this.owner.owner.getSource());
      TalleRo.getInstance().getAppPanel().showTab(view);
      AppUtil.loadResults(data, params);
    }
  }
}
