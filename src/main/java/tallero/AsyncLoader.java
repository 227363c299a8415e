package tallero;

/**
 * Loads data for the key, publishes it and shows it, with the busy state set around the work.
 */
class AsyncLoader implements Runnable {
    final DataViewPanel owner;
    private final RuleTree key;
    
    AsyncLoader(DataViewPanel owner, RuleTree key) {
        this.owner = owner;
        this.key = key;
    }
    
    public void run() {
        owner.setBusy(true);
        // No try/finally: if loading throws, the panel stays busy.
        DataSet ds = owner.getData().withBuilder(key);
        owner.currentData = ds;
        owner.showData(ds);
        owner.setBusy(false);
    }
}
