/*
 * Holds the table being loaded: startLoad shows the loading panel and runs QueryRefreshTask on a
 * new thread, and getData falls back to the view's data until a table is given.
 */
package tallero;

class DataLoader {
    DataSet data;
    final DataViewPanel owner;

    DataLoader(DataViewPanel dataViewPanel) {
        owner = dataViewPanel;
    }

    public void startLoad(DataSet table) {
        data = table;
        owner.loadingPanel.setVisible(true);
        Thread refreshTask = new Thread(new QueryRefreshTask(this));
        refreshTask.start();
    }

    public DataSet getData() {
        return data == null ? owner.getData() : data;
    }
}
