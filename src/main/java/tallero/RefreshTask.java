package tallero;

/**
 * Refresh in response to changes in data
 */
class RefreshTask implements Runnable {
  final GraphPanel owner;
  private final DataSet data;

  RefreshTask(GraphPanel graphPanel, DataSet data) {
    owner = graphPanel;
    this.data = data;
  }

  public void run() {
    // The view goes back to the whole time range of the data, because the old range may not fit
    // the new data.
    owner.navigationMode.setMode(NavigationModeHandler.MODE_FULL);
    // apply any zoom interval
    long interval = owner.zoomRange.getSelectedMillis();
    // An interval of zero means no zoom is active, so the data is used as it is.
    if (interval == 0)
      owner.applyData(data);
    else
      owner.applyData(data.withInterval(interval));
    // The view is built only the first time, when the content panel is still empty.
    if (owner.contentPanel.getComponentCount() == 0)
      owner.rebuildView();
    owner.zoomRange.restrictLevels();
    owner.updateZoom();
    owner.refreshSeries();
    owner.legend.rebuildItems();
    owner.contentPanel.repaint();
  }

}
