package tallero;

import javax.swing.JOptionPane;

/**
 * a task that must run after startup, because it's inside invokeLater:
 * build a tab with panels based on current session state.
 */
class StartupTask implements Runnable {
    final SearchPanel owner;

    StartupTask(SearchPanel searchPanel) {
        owner = searchPanel;
    }

    public void run() {
        Object source = null;
        QueryParams si;
        // we build param set dynamically from plugin
        if (TalleRo.getParam("plugin") != null) {
            // A plugin parameter means the search params are built from the plugin instead of the
            // defaults.
            si = owner.buildSearchParams();
        }
        else {
            // the default to use if no other good reason is apparent
            si = owner.buildDefaultParams();
        }
        // A null result is replaced by the defaults after the error dialog, so a data set is
        // always built.
        if (si == null) {
            // can't expand tabs, show status and recover
            JOptionPane.showMessageDialog(owner, SearchPanel.translate("errinit"), SearchPanel.translate("err"),
                                          JOptionPane.ERROR_MESSAGE);
            si = owner.buildDefaultParams();
        }
        DataSet dataSet = new DataSet(si);
        // either use the view name from the url params, else from the settings, else a hard-coded default
        String viewName = TalleRo.getParam("view");
        if (viewName == null)
            viewName = TalleRo.getSetting("ATKDefaultView", "graph");
        DataViewPanel dp = new DataViewPanel(dataSet, viewName);
        // The filter indexes come from the same params as the data set, so the two stay in step.
        dp.updateFilterIndexes(si);
        owner.showTab(dp);
        AppUtil.loadResults(dataSet, si);

    }
}
