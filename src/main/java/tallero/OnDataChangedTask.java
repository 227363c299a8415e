package tallero;

class OnDataChangedTask implements Runnable {
    final TablePane tablePane;
    
    OnDataChangedTask(TablePane tablePane) {
        this.tablePane = tablePane;
    }
    
    /**
     * Runnable wrapper so the pane can be validated later, off the caller's stack.
     */
    public void run() {
        tablePane.validate();
    }
}
