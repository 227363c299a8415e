/*
 * Runnable that invalidates the pane's table and validates its scroll pane so the layout is
 * recomputed.
 */
package tallero;

class RelayoutTask implements Runnable {
    final TablePane tablePane;
    
    RelayoutTask(TablePane tablePane) {
        this.tablePane = tablePane;
    }
    
    public void run() {
        tablePane.table.invalidate();
        tablePane.scrollPane.validate();
    }
}
