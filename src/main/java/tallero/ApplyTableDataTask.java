/*
 * Runnable that clears the table pane, loads a data set into it, and fits column widths only on
 * the pane's first load.
 */
package tallero;

class ApplyTableDataTask implements Runnable {
    final TablePane tablePane;
    private final DataSet dataSet;
    
    ApplyTableDataTask(TablePane tablePane, DataSet dataSet) {
        this.tablePane = tablePane;
        this.dataSet = dataSet;
    }
    
    public void run() {
        tablePane.resetAll();
        tablePane.applyDataSet(dataSet);
        if (tablePane.firstLoad) {
            tablePane.autoFitColumns();
        }
    }
}
