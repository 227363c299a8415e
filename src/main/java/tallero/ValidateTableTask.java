/*
 * Runnable that validates the whole table pane so its component layout is recomputed.
 */
package tallero;

class ValidateTableTask implements Runnable {
    final TablePane tablePane;
    
    ValidateTableTask(TablePane tablePane) {
        this.tablePane = tablePane;
    }
    
    public void run() {
        tablePane.validate();
    }
}
